/*
 * Records a phoria result: a state chosen from a three-column grid of enum items, plus an optional
 * numeric value. The grid's items come from the "PhorometerType" enum list. Clicking an item
 * stores its key in state, and setEditTextEnabled then turns the input on only for keys "1" and
 * "2". saveData forces the value's sign from state: "1" gives a negative value and "2" a positive
 * one. It then sends the value together with the state. isDataEmpty treats the screen as empty
 * until a state is picked.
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
import com.renmeren.eyehealth.device.adapter.PhorometerTypeAdapter;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DevicePhorometerUpdateDto;
import com.renmeren.eyehealth.device.utils.MyWatcher;

import java.util.ArrayList;
import java.util.List;

public class DevicePhorometerActivity extends BaseActivity {

    private EditText ed_phorometer;
    private List<GetEnumResponse.ResultBean.EnumBean> mPhorometerTypeEnumBeansList = new ArrayList<>();
    private PhorometerTypeAdapter mPhorometerTypeAdapter;
    /**
     * Holds the key of the clicked enum item, or "" before a choice or after resetView.
     */
    private String state = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_phorometer);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // This must run before the adapter check below, because it is what creates
        // mPhorometerTypeAdapter.
        getPhorometerTypeList();
        ed_phorometer = findViewById(R.id.ed_input_phorometer);
        ed_phorometer.addTextChangedListener(new MyWatcher(2, 1));
        RecyclerView rv_phorometer = findViewById(R.id.phorometer_recyclerView);
        rv_phorometer.setNestedScrollingEnabled(false);
        rv_phorometer.setLayoutManager(new GridLayoutManager(this, 3));     // 设置三列
        // The adapter already exists here, because getPhorometerTypeList creates it above, so this
        // branch runs.
        if (mPhorometerTypeAdapter != null) {
            rv_phorometer.setAdapter(mPhorometerTypeAdapter);
            mPhorometerTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The key is read from the adapter's own data, which is the list passed to
                    // setNewData.
                    state = mPhorometerTypeAdapter.getData().get(position).getKey();
                    setClickStatus(position);
                }
            });
        }
    }

    private void setClickStatus(int position) {
        setSingleChoose(mPhorometerTypeEnumBeansList, position, mPhorometerTypeAdapter);
        setEditTextEnabled(ed_phorometer);
    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_Phorometer;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_Phorometer;
    }

    @Override
    protected void resetView() {
        ed_phorometer.setText("");
        state = "";
        setClearStatus(mPhorometerTypeEnumBeansList, mPhorometerTypeAdapter);
    }

    @Override
    protected void saveData() {
        try {
            //判断是否输入数值
            String phou = ed_phorometer.getText().toString();
            // For state "1", an empty entry or a lone "-" shows a toast and returns, so nothing is
            // sent.
            if ("1".equals(state)) {
                if (phou.isEmpty() || "-".equals(phou)) {
                    ToastUtils.show(getResources().getString(R.string.str_check_info_content));
                    return;
                } else {
                    if (!"".equals(phou)) {
                        // Any "+" is removed and a "-" is added if missing. For example, "3.5" and
                        // "+3.5" both become "-3.5".
                        phou = phou.replace("+", "");
                        if (!phou.startsWith("-")) {
                            phou = "-" + phou;
                        }
                    }
                }
            }
            if ("2".equals(state)) {
                if (phou.isEmpty() || "-".equals(phou)) {
                    ToastUtils.show(getResources().getString(R.string.str_check_info_content));
                    return;
                } else {
                    if (!"".equals(phou)) {
                        // This mirrors state "1": "-1.5" becomes "+1.5", and "2" becomes "+2".
                        phou = phou.replace("-", "");
                        if (!phou.startsWith("+")) {
                            phou = "+" + phou;
                        }
                    }
                }
            }
            DevicePhorometerUpdateDto devicePhorometerUpdateDto = new DevicePhorometerUpdateDto();
            // For state "0" no value is set, even if the field still holds text. The state itself
            // is always sent.
            if (!"".equals(phou) && !"0".equals(state))
                devicePhorometerUpdateDto.setPhorometer(phou);
            devicePhorometerUpdateDto.setPhorometerState(state);
            deviceExamDataUpdate(devicePhorometerUpdateDto);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isDataEmpty() {
        // Only the state choice counts, so text typed without a chosen state is still treated as
        // empty.
        if (TextUtils.isEmpty(state))
            return true;
        else
            return false;
    }

    /**
     * 获取隐斜状态
     */
    private void getPhorometerTypeList() {
        mPhorometerTypeEnumBeansList.clear();
        // The list is cleared before refilling, so calling this again does not duplicate items.
        mPhorometerTypeEnumBeansList.addAll(getEnumBeans("PhorometerType"));
        if (mPhorometerTypeAdapter == null) {
            mPhorometerTypeAdapter = new PhorometerTypeAdapter();
        }
        mPhorometerTypeAdapter.setNewData(mPhorometerTypeEnumBeansList);
        mPhorometerTypeAdapter.notifyDataSetChanged();
    }

    /**
     * 根据隐斜状态，判断输入框是否可用
     */
    private void setEditTextEnabled(EditText ed) {
        // Every key other than "1" and "2" falls into the disabled branch, including "0" and any
        // unexpected key. For "1" and "2", focus moves to the field so the value can be typed at
        // once.
        switch (state) {
            case "0":
            default:
                ed.setEnabled(false);
                ed.setFocusable(false);
                ed.setFocusableInTouchMode(false);
                break;

            case "1":
            case "2":
                ed.setEnabled(true);
                ed.setFocusable(true);
                ed.setFocusableInTouchMode(true);
                ed.requestFocus();
                break;
        }
    }

    @Override
    protected int getUploadCount() {
        try {
            // If reading fails, the previous value of uploadCount is returned.
            uploadCount = pare.readphoreupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }



    @Override
    protected void saveUploadCount() {
        try {
            pare.writephoreupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        return "".equals(pare.readPhorometerName()) ? "隐斜计" : pare.readPhorometerName();
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_Phorometer_ExamResult;
    }
}
