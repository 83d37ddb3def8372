/*
 * Collects a read-write analyzer exam result on a form with two single-choice text fields,
 * pen-holding posture and read/write speed, and a two-column grid of write-posture options that
 * allows several choices. Each option list is filled from getEnumBeans in initView, before the
 * grid is wired, because that fill creates the grid's adapter. The text fields are set and cleared
 * through a bottom-sheet dialog, and grid items toggle in place with key "0" kept exclusive of the
 * rest. saveData turns the text values and selected grid keys into a
 * DeviceReadWriteAnalyzerUpdateDto for deviceExamDataUpdate, and isDataEmpty and resetView read
 * and clear the same three sources.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.adapter.WritePostureTypeAdapter;
import com.renmeren.eyehealth.device.listener.OnSingleCallbackClearListener;
import com.renmeren.eyehealth.device.listener.OnSingleCallbackConfirmListener;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceReadWriteAnalyzerUpdateDto;
import com.renmeren.eyehealth.device.utils.SingleCommonEnumsBottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Device_Read_Write_Analyzer_InputActivity extends BaseActivity {

    private TextView tv_pen_holding_posture;
    private WritePostureTypeAdapter mWritePostureTypeAdapter;
    private TextView tv_read_write_speed;

    @Override
    protected void onCreate(Bundle bundle) {
        // The layout is set before super.onCreate, so this screen's views exist before the
        // superclass's creation work runs.
        setContentView(R.layout.activity_device__read__write__analyzer);
        super.onCreate(bundle);
    }

    @Override
    protected void initView() {
        // Must run first, because getWrite_postureEnumBeanList creates mWritePostureTypeAdapter;
        // without it the null check below would skip attaching the grid and its click handler.
        getDataList();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.write_posture_recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        if (mWritePostureTypeAdapter != null) {
            recyclerView.setAdapter(mWritePostureTypeAdapter);
            mWritePostureTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Toggling goes by the item's key rather than its position, so
                    // setWritePostureEnumSelectedStatus finds the matching entry in
                    // write_postureEnumBeanList.
                    String key = mWritePostureTypeAdapter.getData().get(position).getKey();
                    setWritePostureEnumSelectedStatus(key);
                }
            });
        }



        tv_pen_holding_posture = findViewById(R.id.tv_pen_holding_posture);
        tv_read_write_speed = findViewById(R.id.tv_read_write_speed);

        tv_pen_holding_posture.setOnClickListener(this);
        tv_read_write_speed.setOnClickListener(this);
    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_Read_Write_Analyzer;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_Read_Write_Analyzer;
    }

    @Override
    protected void resetView() {
        // An empty text is what saveData and isDataEmpty later treat as no choice.
        tv_pen_holding_posture.setText("");
        tv_read_write_speed.setText("");

        setClearStatus(pen_holding_postureEnumBeanList);
        // The write-posture list is cleared through the overload that also takes the adapter,
        // since its selection state is shown in the grid rather than in a text field.
        setClearStatus(write_postureEnumBeanList,mWritePostureTypeAdapter);
        setClearStatus(read_write_speedEnumBeanList);
    }

    /**
     * Options for the pen-holding posture field; the dialog writes an item's value into
     * tv_pen_holding_posture, and saveData passes that text back with this list.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> pen_holding_postureEnumBeanList = new ArrayList<>();
    /**
     * 获取 握笔姿势 数据源
      */
    private void getPen_holding_postureEnumBeanList(){
        // Clearing before addAll means repeated calls replace the options instead of appending
        // duplicates.
        pen_holding_postureEnumBeanList.clear();
        pen_holding_postureEnumBeanList.addAll(getEnumBeans("PenHoldingPostureType"));
    }

    private List<GetEnumResponse.ResultBean.EnumBean> write_postureEnumBeanList = new ArrayList<>();
    /**
     * 获取 写字姿势 数据源
    */
    private void getWrite_postureEnumBeanList(){
        write_postureEnumBeanList.clear();
        write_postureEnumBeanList.addAll(getEnumBeans("WritePostureType"));

        if (mWritePostureTypeAdapter == null) {
            mWritePostureTypeAdapter = new WritePostureTypeAdapter();
        }
        // The adapter is created once and reused; each call rebinds it to the refreshed list.
        mWritePostureTypeAdapter.setNewData(write_postureEnumBeanList);
    }

    private List<GetEnumResponse.ResultBean.EnumBean> read_write_speedEnumBeanList = new ArrayList<>();
    /**
     * 获取 当前阅读写字速度 数据源
     */
    private void getRead_write_speedEnumBeanList(){
        read_write_speedEnumBeanList.clear();
        read_write_speedEnumBeanList.addAll(getEnumBeans("ReadWriteSpeedType"));
    }

    private void getDataList(){
        getPen_holding_postureEnumBeanList();
        getWrite_postureEnumBeanList();
        getRead_write_speedEnumBeanList();
    }

    /**
     * Toggles the item with the given key, then keeps key "0" exclusive: acting on "0" clears
     * every other item, and acting on any other key clears "0". For example, with 1 and 2
     * selected, tapping 0 leaves only 0 selected, and tapping 1 next leaves only 1. A key not in
     * the list toggles nothing, but as a non-"0" key it still clears "0".
     */
    private void setWritePostureEnumSelectedStatus(String key) {
        int size = write_postureEnumBeanList.size();
        
        for (int i = 0; i < size; i++) {
            if (key.equals(write_postureEnumBeanList.get(i).getKey())) {
                write_postureEnumBeanList.get(i).setSelected(!write_postureEnumBeanList.get(i).isSelected());
                break;
            }
        }

        mWritePostureTypeAdapter.notifyDataSetChanged();
        if("0".equals(key)){

            for (int i = 0; i < size; i++) {
                if(!"0".equals(write_postureEnumBeanList.get(i).getKey())){
                    write_postureEnumBeanList.get(i).setSelected(false);
                }
            }
        }else{
            for (int i = 0; i < size; i++) {

                if("0".equals(write_postureEnumBeanList.get(i).getKey())){
                    write_postureEnumBeanList.get(i).setSelected(false);
                    break;
                }
            }
        }
        // A second refresh after the exclusivity pass redraws the items it cleared.
        mWritePostureTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own click ids first; ids not matched in the switch are
        // ignored here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_pen_holding_posture:
                showSingleCommonEnumsBottomSheetDialog(pen_holding_postureEnumBeanList,tv_pen_holding_posture);
                break;
            case R.id.tv_read_write_speed:
                showSingleCommonEnumsBottomSheetDialog(read_write_speedEnumBeanList,tv_read_write_speed);
                break;
        }
    }

    @Override
    protected void saveData() {
        DeviceReadWriteAnalyzerUpdateDto readWriteAnalyzerUpdateDto = new DeviceReadWriteAnalyzerUpdateDto();

        // A blank field skips the setter, so the DTO gets no pen-holding posture rather than an
        // empty one.
        if (!TextUtils.isEmpty(tv_pen_holding_posture.getText().toString().trim())) {
            readWriteAnalyzerUpdateDto.setPenHoldingPosture(getKeySingleChoose(pen_holding_postureEnumBeanList,tv_pen_holding_posture.getText().toString().trim()));
        }

        if (!TextUtils.isEmpty(tv_read_write_speed.getText().toString().trim())) {
            readWriteAnalyzerUpdateDto.setReadWriteSpeed(getKeySingleChoose(read_write_speedEnumBeanList,tv_read_write_speed.getText().toString().trim()));
        }

        // Posture flags are filled in after the text fields, and only then is the finished DTO
        // sent.
        saveWritePosture(readWriteAnalyzerUpdateDto);

        deviceExamDataUpdate(readWriteAnalyzerUpdateDto);
    }

    @Override
    protected boolean isDataEmpty() {
        // True only when both text fields are blank after trimming and no write-posture item is
        // selected; any single choice makes the form non-empty.
        boolean state = TextUtils.isEmpty(tv_pen_holding_posture.getText().toString().trim())
                && TextUtils.isEmpty(tv_read_write_speed.getText().toString().trim())
                && !isWritePostureSelected()
                ;

        return state;
    }

    private boolean isWritePostureSelected(){
        boolean state = false;
        for (int i = 0; i < write_postureEnumBeanList.size(); i++) {
            if (write_postureEnumBeanList.get(i).isSelected()) {
                state = true;
                break;
            }
        }
        return state;
    }

    /**
     * 本台设备写字姿势处理
     */
    private void saveWritePosture(DeviceReadWriteAnalyzerUpdateDto readWriteAnalyzerUpdateDto){
        // Selected items are first gathered by key, so a key that appears more than once sets its
        // flag only once.
        Map<String,Object> map = new HashMap<>();
        map.clear();
        for (int i = 0; i < write_postureEnumBeanList.size(); i++) {
            if (write_postureEnumBeanList.get(i).isSelected()) {
                map.put(write_postureEnumBeanList.get(i).getKey(),write_postureEnumBeanList.get(i).getValue());
            }
        }
        // Keys "0" to "3" each set one posture flag to true; any other key is ignored, and flags
        // for unselected keys are never set.
        for (Map.Entry<String, Object> stringObjectEntry : map.entrySet()) {
            String key = stringObjectEntry.getKey();
            switch (key){
                case "0" :
                    readWriteAnalyzerUpdateDto.setWritePostureNormal(true);
                    break;
                case "1" :
                    readWriteAnalyzerUpdateDto.setWritePostureTooClose(true);
                    break;
                case "2" :
                    readWriteAnalyzerUpdateDto.setWritePostureCrookedHead(true);
                    break;
                case "3" :
                    readWriteAnalyzerUpdateDto.setWritePostureCrookedBody(true);
                    break;
            }
        }
    }

    @Override
    protected int getUploadCount() {
        try {
            // If the stored read throws, the current value of uploadCount is returned unchanged.
            uploadCount=pare.readreadwriteanalyzerupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            // A failed write is only logged, and the in-memory count stays as it is.
            pare.writereadwriteanalyzerupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    protected String getStringTitle() {
        // The stored analyzer name is used unless it is an empty string, in which case a fixed
        // default title is shown.
        return !"".equals(pare.readReadWriteAnalyzerName())?pare.readReadWriteAnalyzerName():"读写分析仪";
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_ReadWriteAnalyzer_ExamResult;
    }


    private void showSingleCommonEnumsBottomSheetDialog(List<GetEnumResponse.ResultBean.EnumBean> dataList, TextView textView) {
        if (textView == null) {
            return;
        }

        // The field's current text goes to setSingleChoose before the dialog is built, so the
        // list's state follows what the field shows.
        setSingleChoose(dataList,textView.getText().toString().trim());


        SingleCommonEnumsBottomSheetDialog chooseEyeBottomSheetDialog = new SingleCommonEnumsBottomSheetDialog(Device_Read_Write_Analyzer_InputActivity.this);
        chooseEyeBottomSheetDialog.isCancelable(true).items(dataList, new OnSingleCallbackConfirmListener(){

            @Override
            public void onSingleCallbackConfirmed(SingleCommonEnumsBottomSheetDialog dialog, int index) {
                // The field keeps the item's value text rather than its key; saveData hands that
                // text back with the list.
                textView.setText(dataList.get(index).getValue());
            }

        }, new OnSingleCallbackClearListener(){

            @Override
            public void onSingleCallbackClear(SingleCommonEnumsBottomSheetDialog dialog) {
                // An emptied field is skipped by saveData and counts as no choice in isDataEmpty.
                textView.setText("");
            }

        }).show();
    }

}
