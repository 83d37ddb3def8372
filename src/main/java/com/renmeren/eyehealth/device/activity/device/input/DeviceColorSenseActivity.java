/*
 * Shows the "ColourSenseType" enum entries as a single-choice list and uploads the chosen entry's
 * key as a DeviceColourSenseUpdateDto. An item click stores the key in value and updates the
 * selection. saveData, isDataEmpty and resetView all work from that one field. initView must load
 * the list before wiring the RecyclerView, because the adapter is created during that load.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.adapter.ColorSenseTypeAdapter;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceColourSenseUpdateDto;

import java.util.ArrayList;
import java.util.List;

public class DeviceColorSenseActivity extends BaseActivity {

    private ColorSenseTypeAdapter mColorSenseTypeAdapter;
    /**
     * Key of the chosen enum entry. It is empty when nothing is selected, which isDataEmpty treats
     * as no data.
     */
    private String value = "";
    /**
     * The adapter receives this same list object, so setSingleChoose and setClearStatus operate on
     * the data it shows.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> mColorSenseTypeEnumBeansList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set first so that any view lookup during super.onCreate can find it.
        setContentView(R.layout.device_activity_colorsense);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_ColorSense;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_ColorSense;
    }

    @Override
    public void initView() {
        // Called first because it creates mColorSenseTypeAdapter, so the null check below passes
        // and the adapter is attached.
        getColorSenseTypeList();

        RecyclerView colorSenseRecyclerView = findViewById(R.id.colorsense_recyclerView);
        colorSenseRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        colorSenseRecyclerView.setNestedScrollingEnabled(false);
        if (mColorSenseTypeAdapter != null) {
            colorSenseRecyclerView.setAdapter(mColorSenseTypeAdapter);
            mColorSenseTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // Stores the key of the tapped entry rather than its position, so the upload
                    // does not depend on list order.
                    value = mColorSenseTypeAdapter.getData().get(position).getKey();

                    setSingleChoose(mColorSenseTypeEnumBeansList, position, mColorSenseTypeAdapter);
                }
            });
        }
    }

    //上传检测结果
    @Override
    protected void saveData() {
        try {

            DeviceColourSenseUpdateDto dto = new DeviceColourSenseUpdateDto();

            // With no selection the dto is still uploaded, with its state field left unset.
            if (!TextUtils.isEmpty(value)) {
                dto.setColourSenseState(value);
            }
            deviceExamDataUpdate(dto);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isDataEmpty() {
        // The double negation reduces to TextUtils.isEmpty(value).
        return !(!TextUtils.isEmpty(value));

    }

    @Override
    protected void resetView() {
       // Clears both the stored key and the displayed selection, so saveData and the list stay in
       // agreement.
       value = "";
       setClearStatus(mColorSenseTypeEnumBeansList,mColorSenseTypeAdapter);
    }

    private void getColorSenseTypeList() {
        // Clears before adding, so calling this again replaces the entries instead of duplicating
        // them, and it reuses any existing adapter.
        mColorSenseTypeEnumBeansList.clear();
        mColorSenseTypeEnumBeansList.addAll(getEnumBeans("ColourSenseType"));
        if (mColorSenseTypeAdapter == null) {
            mColorSenseTypeAdapter = new ColorSenseTypeAdapter();
        }
        mColorSenseTypeAdapter.setNewData(mColorSenseTypeEnumBeansList);
        mColorSenseTypeAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getUploadCount() {
        try {
            // If reading throws, the previous uploadCount is returned.
            uploadCount = pare.readcolorsenseupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            pare.writecolorsenseupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Uses the stored colour-sense name unless it is empty, and otherwise falls back to "色觉".
        return !"".equals(pare.readColorSenseName()) ? pare.readColorSenseName() : "色觉";
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_ColourSense_ExamResult;
    }
}
