/*
 * Fills in the strabismus exam form through overrides of BaseActivity. The eye position state is a
 * single choice from a three-column grid, held in ocularMovement as the chosen enum key. The ten
 * text fields are read through text(), which turns blanks into null. saveData copies both into a
 * DeviceStrabismusUpdateDto and hands it to the inherited deviceExamDataUpdate, and resetView
 * clears the choice and every field.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.adapter.StrabismusTypeAdapter;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceStrabismusUpdateDto;
import com.renmeren.eyehealth.device.utils.MyWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Strabismus form: the eye position state chosen from the "StrabismusType" enum (sent as
 * OcularMovement), the horizontal and vertical deviations near and far (two readings each), the
 * physiological angle (AxisOculi) and the head position. Empty fields are not sent.
 */
public class DeviceStrabsimActivity extends BaseActivity {

    /**
     * Filled from the StrabismusType enum in getStrabismusTypeList, and passed to the inherited
     * setSingleChoose and setClearStatus to mark or clear the chosen item.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> mStrabismusTypeEnumBeansList = new ArrayList<>();
    private StrabismusTypeAdapter mStrabismusTypeAdapter;
    /**
     * Key of the chosen state, or empty when none is chosen; saveData and isDataEmpty both read
     * empty as nothing chosen.
     */
    private String ocularMovement = "";

    private EditText ed_axis_oculi;
    private EditText ed_hdata1_near;
    private EditText ed_hdata2_near;
    private EditText ed_vdata1_near;
    private EditText ed_vdata2_near;
    private EditText ed_hdata1_far;
    private EditText ed_hdata2_far;
    private EditText ed_vdata1_far;
    private EditText ed_vdata2_far;
    private EditText ed_head_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, which looks up the common views and calls
        // initView.
        setContentView(R.layout.device_activity_strabismus);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Must run before the adapter check below, because it is what creates
        // mStrabismusTypeAdapter; without it the grid would get no adapter and no click listener.
        getStrabismusTypeList();
        RecyclerView strabismus_recyclerView = findViewById(R.id.strabismus_recyclerView);
        strabismus_recyclerView.setNestedScrollingEnabled(false);
        strabismus_recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        if (mStrabismusTypeAdapter != null) {
            strabismus_recyclerView.setAdapter(mStrabismusTypeAdapter);
            mStrabismusTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The key is taken from the tapped item before setSingleChoose marks that
                    // position in the list.
                    ocularMovement = mStrabismusTypeAdapter.getData().get(position).getKey();
                    setSingleChoose(mStrabismusTypeEnumBeansList, position, mStrabismusTypeAdapter);
                }
            });
        }
        ed_axis_oculi = findViewById(R.id.ed_strabismus_axis_oculi);
        // The angle field gets MyWatcher(2, 1) and the eight deviation fields get MyWatcher(3, 1).
        // The head position field below gets no watcher, so its text is not limited by one.
        ed_axis_oculi.addTextChangedListener(new MyWatcher(2, 1));
        ed_hdata1_near = findViewById(R.id.ed_strabismus_hdata1_near);
        ed_hdata1_near.addTextChangedListener(new MyWatcher(3, 1));
        ed_hdata2_near = findViewById(R.id.ed_strabismus_hdata2_near);
        ed_hdata2_near.addTextChangedListener(new MyWatcher(3, 1));
        ed_vdata1_near = findViewById(R.id.ed_strabismus_vdata1_near);
        ed_vdata1_near.addTextChangedListener(new MyWatcher(3, 1));
        ed_vdata2_near = findViewById(R.id.ed_strabismus_vdata2_near);
        ed_vdata2_near.addTextChangedListener(new MyWatcher(3, 1));
        ed_hdata1_far = findViewById(R.id.ed_strabismus_hdata1_far);
        ed_hdata1_far.addTextChangedListener(new MyWatcher(3, 1));
        ed_hdata2_far = findViewById(R.id.ed_strabismus_hdata2_far);
        ed_hdata2_far.addTextChangedListener(new MyWatcher(3, 1));
        ed_vdata1_far = findViewById(R.id.ed_strabismus_vdata1_far);
        ed_vdata1_far.addTextChangedListener(new MyWatcher(3, 1));
        ed_vdata2_far = findViewById(R.id.ed_strabismus_vdata2_far);
        ed_vdata2_far.addTextChangedListener(new MyWatcher(3, 1));
        ed_head_position = findViewById(R.id.ed_strabismus_head_position);
    }

    @Override
    protected String getWriteDeviceType() {
        // The device type and the examination type both use the same strabismus device number.
        return Consts.DeviceNo_Strabismus;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_Strabismus;
    }

    @Override
    protected void resetView() {
        ocularMovement = "";
        // Clears the highlighted item as well as the key, so the grid and ocularMovement agree
        // after a reset.
        setClearStatus(mStrabismusTypeEnumBeansList, mStrabismusTypeAdapter);
        // getInputs lists all ten fields, so a field added to the form must also be added there to
        // be reset and checked.
        for (EditText ed : getInputs()) {
            ed.setText("");
        }
    }

    @Override
    protected void saveData() {
        try {
            DeviceStrabismusUpdateDto dto = new DeviceStrabismusUpdateDto();
            // The state is set only when one is chosen; otherwise it stays unset in the dto, like
            // an empty field.
            if (!TextUtils.isEmpty(ocularMovement)) {
                dto.setOcularMovement(ocularMovement);
            }
            // an empty field is left null, so it is not sent
            dto.setAxisOculi(text(ed_axis_oculi));
            dto.setHData1Near(text(ed_hdata1_near));
            dto.setHData2Near(text(ed_hdata2_near));
            dto.setVData1Near(text(ed_vdata1_near));
            dto.setVData2Near(text(ed_vdata2_near));
            dto.setHData1Far(text(ed_hdata1_far));
            dto.setHData2Far(text(ed_hdata2_far));
            dto.setVData1Far(text(ed_vdata1_far));
            dto.setVData2Far(text(ed_vdata2_far));
            dto.setHeadPosition(text(ed_head_position));
            deviceExamDataUpdate(dto);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty until a state is chosen or any field holds a value.
     */
    @Override
    protected boolean isDataEmpty() {
        // A chosen state alone is enough for the form to count as filled.
        if (!TextUtils.isEmpty(ocularMovement)) {
            return false;
        }
        for (EditText ed : getInputs()) {
            // text() trims, so a field holding only spaces counts as empty.
            if (!TextUtils.isEmpty(text(ed))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a new array from the current fields on each call, so it is only useful after initView
     * has found them.
     */
    private EditText[] getInputs() {
        return new EditText[]{ed_axis_oculi, ed_hdata1_near, ed_hdata2_near, ed_vdata1_near, ed_vdata2_near,
                ed_hdata1_far, ed_hdata2_far, ed_vdata1_far, ed_vdata2_far, ed_head_position};
    }

    /**
     * The trimmed input, or null when it is empty.
     */
    private String text(EditText ed) {
        String value = ed.getText().toString().trim();
        // For example, "  12.5 " gives "12.5" and "   " gives null.
        return value.isEmpty() ? null : value;
    }

    /**
     * 获取斜视眼位状态
     */
    private void getStrabismusTypeList() {
        mStrabismusTypeEnumBeansList.clear();
        // Reads the options through the inherited getEnumBeans with the StrabismusType key; the
        // list is cleared first so repeated calls add no duplicates.
        mStrabismusTypeEnumBeansList.addAll(getEnumBeans(Consts.StrabismusType));
        // The adapter is created once and reused on any later call.
        if (mStrabismusTypeAdapter == null) {
            mStrabismusTypeAdapter = new StrabismusTypeAdapter();
        }
        mStrabismusTypeAdapter.setNewData(mStrabismusTypeEnumBeansList);
        mStrabismusTypeAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getUploadCount() {
        try {
            // If the read fails, the previous uploadCount is returned unchanged.
            uploadCount = pare.readstrabsisupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            pare.writestrabsisupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Falls back to the fixed title when the stored name is empty. The name is read twice,
        // once for the test and once for the result.
        return "".equals(pare.readStrabismusName()) ? "斜视" : pare.readStrabismusName();
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_Strabismus_ExamResult;
    }
}
