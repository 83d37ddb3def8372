/*
 * Records accommodative sensitivity for the right eye, the left eye and both eyes: a free-text
 * value and a single choice from an enum list shown in a two-column grid. initView first builds
 * the three lists and adapters from the SensitivityType enum. It then attaches each adapter with
 * an item-click listener that stores the tapped item's key in odpass, ospass or oupass. saveData
 * copies only non-empty texts and keys into the DTO before calling deviceExamDataUpdate,
 * isDataEmpty is true only when all six are blank, and resetView clears them all.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.adapter.SensitivityAdapter;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceSensitivityUpdateDto;
import com.renmeren.eyehealth.device.utils.MyWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 调节灵敏度录入页面
 */
public class DeviceSensitivityActivity extends BaseActivity {
    /**
     * Value fields for right (ed_r), left (ed_l) and both eyes (ed_u); each gets its own MyWatcher
     * in initView.
     */
    private EditText ed_r, ed_l, ed_u;
    /**
     * One adapter per eye, created on first use by the get*SensitivityTypeList methods and bound
     * to its grid in initView.
     */
    private SensitivityAdapter mRSensitivityAdapter;
    private SensitivityAdapter mLSensitivityAdapter;
    private SensitivityAdapter mUSensitivityAdapter;
    //右眼数据-按序存
    private List<GetEnumResponse.ResultBean.EnumBean> mRSensitivityTypeEnumBeansList = new ArrayList<>();
    //左眼数据-按序存
    private List<GetEnumResponse.ResultBean.EnumBean> mLSensitivityTypeEnumBeansList = new ArrayList<>();
    //双眼数据-按序存
    private List<GetEnumResponse.ResultBean.EnumBean> mUSensitivityTypeEnumBeansList = new ArrayList<>();
    /**
     * Key of the selected enum item for each eye; an empty string means nothing is chosen, which
     * saveData and isDataEmpty both rely on.
     */
    private String odpass = "";
    private String ospass = "";
    private String oupass = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_sensitivity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Must run before the adapter null checks below, because it is what creates the three
        // adapters; if moved after them, no grid would get an adapter or click listener.
        getSensitivityTypeList();
        ed_r = findViewById(R.id.ed_input_resensitivity_od);
        ed_l = findViewById(R.id.ed_input_resensitivity_os);
        ed_u = findViewById(R.id.ed_input_resensitivity_ou);
        ed_r.addTextChangedListener(new MyWatcher(2, 2));
        ed_l.addTextChangedListener(new MyWatcher(2, 2));
        ed_u.addTextChangedListener(new MyWatcher(2, 2));

        RecyclerView mSensitivityRRecyclerView = findViewById(R.id.sensitivity_r_recyclerView);
        RecyclerView mSensitivityLRecyclerView = findViewById(R.id.sensitivity_l_recyclerView);
        RecyclerView mSensitivityURecyclerView = findViewById(R.id.sensitivity_u_recyclerView);
        setLayoutManager(mSensitivityRRecyclerView);
        setLayoutManager(mSensitivityLRecyclerView);
        setLayoutManager(mSensitivityURecyclerView);
        if (mRSensitivityAdapter != null) {
            mSensitivityRRecyclerView.setAdapter(mRSensitivityAdapter);
            mRSensitivityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The key is read from the adapter's data at the tapped position, and that
                    // same position goes to setSingleChoose along with this eye's own list and
                    // adapter.
                    odpass = mRSensitivityAdapter.getData().get(position).getKey();
                    setSingleChoose(mRSensitivityTypeEnumBeansList, position, mRSensitivityAdapter);
                }
            });
        }
        if (mLSensitivityAdapter != null) {
            mSensitivityLRecyclerView.setAdapter(mLSensitivityAdapter);
            mLSensitivityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ospass = mLSensitivityAdapter.getData().get(position).getKey();
                    setSingleChoose(mLSensitivityTypeEnumBeansList, position, mLSensitivityAdapter);
                }
            });
        }
        if (mUSensitivityAdapter != null) {
            mSensitivityURecyclerView.setAdapter(mUSensitivityAdapter);
            mUSensitivityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    oupass = mUSensitivityAdapter.getData().get(position).getKey();
                    setSingleChoose(mUSensitivityTypeEnumBeansList, position, mUSensitivityAdapter);
                }
            });
        }
    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_Sensitivity;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_Sensitivity;
    }

    @Override
    protected void resetView() {
        ed_l.setText("");
        ed_r.setText("");
        ed_u.setText("");
        // Focus returns to the right-eye field so the next entry starts there.
        ed_r.setFocusable(true);
        ed_r.setFocusableInTouchMode(true);
        ed_r.requestFocus();
        //置空右眼，左眼数据
        odpass = "";
        // Each key is reset to empty alongside a setClearStatus call on the same eye's list and
        // adapter, so the stored key and the list are cleared together.
        setClearStatus(mRSensitivityTypeEnumBeansList, mRSensitivityAdapter);
        ospass = "";
        setClearStatus(mLSensitivityTypeEnumBeansList, mLSensitivityAdapter);
        oupass = "";
        setClearStatus(mUSensitivityTypeEnumBeansList, mUSensitivityAdapter);
    }

    @Override
    protected void saveData() {
        try {
            String text_ol = ed_l.getText().toString();
            String text_ou = ed_u.getText().toString();
            String text_or = ed_r.getText().toString();
            DeviceSensitivityUpdateDto dto = new DeviceSensitivityUpdateDto();
            // Empty fields are skipped rather than sent as empty strings; for example a right-eye
            // value of 12 plus a left-eye choice sets only RSensitivity and LResult, leaving the
            // other four setters uncalled.
            if (!"".equals(text_or)) {
                dto.setRSensitivity(text_or);
            }
            if (!"".equals(text_ol)) {
                dto.setLSensitivity(text_ol);
            }
            if (!"".equals(text_ou)) {
                dto.setUSensitivity(text_ou);
            }
            if (!"".equals(odpass)) {
                dto.setRResult(odpass);
            }
            if (!"".equals(ospass)) {
                dto.setLResult(ospass);
            }
            if (!"".equals(oupass)) {
                dto.setUResult(oupass);
            }
            // Exceptions are caught below: out-of-memory shows a toast, anything else is only
            // logged, and in both cases the method simply ends.
            deviceExamDataUpdate(dto);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isDataEmpty() {
        String textol = ed_l.getText().toString();
        String textou = ed_u.getText().toString();
        // Empty only when all three texts and all three selected keys are empty strings; any one
        // filled counts as data.
        return (ed_r.getText().toString()).isEmpty() && textol.isEmpty() && textou.isEmpty()
                && odpass.isEmpty() && oupass.isEmpty() && ospass.isEmpty();
    }

    /**
     * 从枚举里获取调节灵敏度列表（RLU）
     */
    private void getSensitivityTypeList() {
        getRSensitivityTypeList();
        getLSensitivityTypeList();
        getUSensitivityTypeList();
    }

    /**
     * 从枚举里获取调节灵敏度列表（R）
     */
    private void getRSensitivityTypeList() {
        // Clearing first keeps repeated calls from appending a second copy of the enum items; the
        // adapter is made only once and then given the refilled list.
        mRSensitivityTypeEnumBeansList.clear();
        mRSensitivityTypeEnumBeansList.addAll(getEnumBeans("SensitivityType"));
        if (mRSensitivityAdapter == null) {
            mRSensitivityAdapter = new SensitivityAdapter();
        }
        mRSensitivityAdapter.setNewData(mRSensitivityTypeEnumBeansList);
    }

    /**
     * 从枚举里获取调节灵敏度列表（L）
     */
    private void getLSensitivityTypeList() {
        // Same as the right-eye version but with its own list and adapter, so the three eyes never
        // share a list object.
        mLSensitivityTypeEnumBeansList.clear();
        mLSensitivityTypeEnumBeansList.addAll(getEnumBeans("SensitivityType"));
        if (mLSensitivityAdapter == null) {
            mLSensitivityAdapter = new SensitivityAdapter();
        }
        mLSensitivityAdapter.setNewData(mLSensitivityTypeEnumBeansList);
    }

    /**
     * 从枚举里获取调节灵敏度列表（U）
     */
    private void getUSensitivityTypeList() {
        mUSensitivityTypeEnumBeansList.clear();
        mUSensitivityTypeEnumBeansList.addAll(getEnumBeans("SensitivityType"));
        if (mUSensitivityAdapter == null) {
            mUSensitivityAdapter = new SensitivityAdapter();
        }
        mUSensitivityAdapter.setNewData(mUSensitivityTypeEnumBeansList);
    }

    /**
     * 设置网格布局为两列
     */
    private void setLayoutManager(RecyclerView recyclerView) {
        // A missing view is skipped instead of failing.
        if (recyclerView == null) {
            return;
        }
        // Two columns per row for the enum choices.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Nested scrolling is turned off so the grid does not scroll on its own inside a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected int getUploadCount() {
        try {
            // Falls back to the existing uploadCount if reading the stored counter throws.
            uploadCount = pare.readsensitivityupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            pare.writesensitivityupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Uses the stored custom name when it is non-empty, otherwise the built-in title.
        return "".equals(pare.readSensitivityName()) ? "调节灵敏度" : pare.readSensitivityName();
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_Sensitivity_ExamResult;
    }
}
