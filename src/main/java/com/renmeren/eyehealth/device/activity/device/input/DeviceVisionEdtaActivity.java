/*
 * Records a visual-chart EDTA exam by hand: two three-cell grids hold uncorrected and corrected
 * vision, and a right-side dialog picks the refraction type. initView loads the enum option lists
 * first, then builds the grids. Tapping a cell opens one shared bottom sheet, and the chosen
 * option's display text is written into that cell. On save, each filled cell's text is looked up
 * again in the option list to get its key; cells 0, 1 and 2 go to the R, L and U fields of a
 * VisualChartWithMirrorUpdateDto, together with the refraction key, before deviceExamDataUpdate
 * sends it. resetView blanks cells and selections but keeps the rows.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.adapter.MirrorTypeAdapter;
import com.renmeren.eyehealth.device.adapter.RectifyTypeAdapter;
import com.renmeren.eyehealth.device.adapter.VisionInputAdapter;
import com.renmeren.eyehealth.device.adapter.VisionInputContentAdapter;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.VisualChartWithMirrorUpdateDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 新视力 edta
 */

public class DeviceVisionEdtaActivity extends BaseActivity {
    //屈光性质
    private String str_refy = "";
    /**
     * Refraction-type options loaded from the "RectifyType" enum; the dialog's single-choice marks
     * are kept on these beans and cleared by resetView.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> mRectifyTypeEnumBeansList = new ArrayList<GetEnumResponse.ResultBean.EnumBean>();
    private List<GetEnumResponse.ResultBean.EnumBean> mMirrorTypeBeansList = new ArrayList<GetEnumResponse.ResultBean.EnumBean>();
    /**
     * Options for the vision bottom sheet: the "VisionEDTAType" enum plus a trailing "清空" entry
     * with an empty key. Save-time lookups match cell text against the values here, so it must be
     * loaded before anything is saved.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> mVisionInputBeansList = new ArrayList<GetEnumResponse.ResultBean.EnumBean>();
    /**
     * Row position is meaningful: 0, 1 and 2 are sent through setRVision, setLVision and
     * setUVision. The 3 is only the initial capacity; the rows themselves are appended in
     * setVisionEdtaContentView.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> mVisionEdtaContentBeansList = new ArrayList<GetEnumResponse.ResultBean.EnumBean>(3); //裸视三行
    private List<GetEnumResponse.ResultBean.EnumBean> mVisionEdtaRectifyContentBeansList = new ArrayList<GetEnumResponse.ResultBean.EnumBean>(3); //矫正三行
    //弹框使用
    private RecyclerView rectify_recyclerView;
    /**
     * Grid inside the bottom sheet, set once when the sheet is first built. The same-named locals
     * in the two setup methods are separate variables.
     */
    private RecyclerView vision_recyclerView;
    private AlertDialog dlg_head; // 屈光性质弹框
    private BottomSheetDialog dlg_visionInput;
    private VisionInputContentAdapter mVisionEdtaInputContentAdapter;
    private VisionInputContentAdapter mVisionEdtaRectifyInputContentAdapter;
    private RectifyTypeAdapter mRectifyTypeAdapter;
    private MirrorTypeAdapter mMirrorTypeAdapter;
    private VisionInputAdapter mVisionInputAdapter;

    private TextView tv_refy;
    private TextView tv_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is installed before super.onCreate, so any view lookups the base class makes
        // while it is being created find this layout's views.
        setContentView(R.layout.device_activity_visionedta);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_VisualChartEDTA;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_VisualChartEDTA;
    }

    @Override
    public void initView() {
        // Option lists must be filled before the grids and dialogs use them, because the cell
        // setup and later lookups read these lists.
        getDataList();
        tv_refy = (TextView) findViewById(R.id.tv_visioninput_refy); //屈光性质
        Button btn_refy = (Button) findViewById(R.id.btn_visioninput_refy);
        btn_refy.setOnClickListener(this);
        setVisionContentView();
    }


    /**
     * 设置裸眼与矫正三行
     */
    private void setVisionContentView() {
        setVisionEdtaContentView();
        setVisionEdtaRectifyContentView();
    }

    /**
     * 矫正三行edta
     */
    private void setVisionEdtaRectifyContentView() {
        // Same setup as the uncorrected grid. The rows here feed the Rectify variants of the DTO
        // fields.
        RecyclerView vision_recyclerView = (RecyclerView) findViewById(R.id.visionedta_rectify_recyclerView);
        vision_recyclerView.setNestedScrollingEnabled(false);
        vision_recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        if (mVisionEdtaRectifyInputContentAdapter == null) {
            mVisionEdtaRectifyInputContentAdapter = new VisionInputContentAdapter();
        }

        // Each call appends three blank rows. Their values stay null or empty until picked, which
        // isListDataEmpty and getUploadMap treat as unset.
        mVisionEdtaRectifyContentBeansList.add(new GetEnumResponse.ResultBean.EnumBean());
        mVisionEdtaRectifyContentBeansList.add(new GetEnumResponse.ResultBean.EnumBean());
        mVisionEdtaRectifyContentBeansList.add(new GetEnumResponse.ResultBean.EnumBean());

        vision_recyclerView.setAdapter(mVisionEdtaRectifyInputContentAdapter);
        mVisionEdtaRectifyInputContentAdapter.setNewData(mVisionEdtaRectifyContentBeansList);
        mVisionEdtaRectifyInputContentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes this grid's own list and adapter, so the shared bottom sheet writes into
                // the tapped corrected cell.
                showNewEditDialog(mVisionEdtaRectifyContentBeansList, mVisionEdtaRectifyInputContentAdapter, position);
            }
        });
    }


    /**
     * 裸眼三行 edta
     */
    private void setVisionEdtaContentView() {
        RecyclerView vision_recyclerView = (RecyclerView) findViewById(R.id.visionedta_content_recyclerView);
        vision_recyclerView.setNestedScrollingEnabled(false);
        vision_recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        if (mVisionEdtaInputContentAdapter == null) {
            mVisionEdtaInputContentAdapter = new VisionInputContentAdapter();
        }

        // Cell values start blank and hold display text, not keys. Keys are resolved only in
        // upLoadVisionData.
        vision_recyclerView.setAdapter(mVisionEdtaInputContentAdapter);
        mVisionEdtaContentBeansList.add(new GetEnumResponse.ResultBean.EnumBean());
        mVisionEdtaContentBeansList.add(new GetEnumResponse.ResultBean.EnumBean());
        mVisionEdtaContentBeansList.add(new GetEnumResponse.ResultBean.EnumBean());
        mVisionEdtaInputContentAdapter.setNewData(mVisionEdtaContentBeansList);
        mVisionEdtaInputContentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showNewEditDialog(mVisionEdtaContentBeansList, mVisionEdtaInputContentAdapter, position);

            }
        });
    }


    @Override
    protected void saveData() {
        // One DTO collects uncorrected values, corrected values and the refraction key before the
        // single deviceExamDataUpdate call.
        VisualChartWithMirrorUpdateDto dto = new VisualChartWithMirrorUpdateDto();
        upLoadVisionData(dto);
        upLoadVisionRectifyData(dto);
        saveResultData(dto);
    }

    @Override
    protected boolean isDataEmpty() {
        // Reports empty only if both grids are empty. A single filled cell in either grid makes
        // the exam count as entered.
        return isListDataEmpty(mVisionEdtaContentBeansList) && isListDataEmpty(mVisionEdtaRectifyContentBeansList);
    }

    /**
     * Returns false at the first cell whose value is neither empty nor "清空". For example, values
     * "", "清空", "X" give false at index 2. An empty list gives true.
     */
    private boolean isListDataEmpty(List<GetEnumResponse.ResultBean.EnumBean> mList) {
        boolean isEmpty = true; //默认数据为空
        for (int i = 0; i < mList.size(); i++) {
            String str_data = mList.get(i).getValue();
            if (TextUtils.isEmpty(str_data) || "清空".equals(str_data)) {
                isEmpty = true;
            } else {
                isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }

    /**
     * 上传裸眼视力
     */
    private void upLoadVisionData(VisualChartWithMirrorUpdateDto dto) {
        // Only cells with real values are iterated. If a cell's text matches no option value, its
        // DTO field is simply not set.
        Map<Integer, String> mVisionMap = getUploadMap(mVisionEdtaContentBeansList);
        for (Map.Entry<Integer, String> entry : mVisionMap.entrySet()) {
            int index = entry.getKey();
            switch (index) {
                case 0:
                    if (mVisionInputBeansList != null) {
                        for (GetEnumResponse.ResultBean.EnumBean mVisionBean : mVisionInputBeansList) {
                            // The first option whose display value equals the cell text supplies
                            // the key. Because the "清空" sentinel is filtered out by getUploadMap,
                            // its empty key is never sent.
                            if (entry.getValue().equals(mVisionBean.getValue())) {
                                dto.setRVision(mVisionBean.getKey());
                                break;
                            }
                        }
                    }
                    break;
                case 1:
                    if (mVisionInputBeansList != null) {
                        for (GetEnumResponse.ResultBean.EnumBean mVisionBean : mVisionInputBeansList) {
                            if (entry.getValue().equals(mVisionBean.getValue())) {
                                dto.setLVision(mVisionBean.getKey());
                                break;
                            }
                        }
                    }
                    break;
                case 2:
                    if (mVisionInputBeansList != null) {
                        for (GetEnumResponse.ResultBean.EnumBean mVisionBean : mVisionInputBeansList) {
                            if (entry.getValue().equals(mVisionBean.getValue())) {
                                dto.setUVision(mVisionBean.getKey());
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 上传矫正视力
     */
    private void upLoadVisionRectifyData(VisualChartWithMirrorUpdateDto dto) {
        // Mirrors upLoadVisionData for the corrected grid, with the same option list and the same
        // position-to-field mapping.
        Map<Integer, String> mVisionRectifyMap = getUploadMap(mVisionEdtaRectifyContentBeansList);
        for (Map.Entry<Integer, String> entry : mVisionRectifyMap.entrySet()) {
            int index = entry.getKey();
            switch (index) {
                case 0:
                    if (mVisionInputBeansList != null) {
                        for (GetEnumResponse.ResultBean.EnumBean mVisionBean : mVisionInputBeansList) {
                            if (entry.getValue().equals(mVisionBean.getValue())) {
                                dto.setRVisionRectify(mVisionBean.getKey());
                                break;
                            }
                        }
                    }
                    break;
                case 1:
                    if (mVisionInputBeansList != null) {
                        for (GetEnumResponse.ResultBean.EnumBean mVisionBean : mVisionInputBeansList) {
                            if (entry.getValue().equals(mVisionBean.getValue())) {
                                dto.setLVisionRectify(mVisionBean.getKey());
                                break;
                            }
                        }
                    }
                    break;

                case 2:
                    if (mVisionInputBeansList != null) {
                        for (GetEnumResponse.ResultBean.EnumBean mVisionBean : mVisionInputBeansList) {
                            if (entry.getValue().equals(mVisionBean.getValue())) {
                                dto.setUVisionRectify(mVisionBean.getKey());
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    private void saveResultData(VisualChartWithMirrorUpdateDto dto) {
        // An empty key means no refraction type was chosen, and it is sent as null rather than "".
        dto.setRectify(TextUtils.isEmpty(str_refy) ? null : str_refy);
        deviceExamDataUpdate(dto);
    }


    /**
     * 获取可上传的map
     */
    private Map<Integer, String> getUploadMap(List<GetEnumResponse.ResultBean.EnumBean> mVisionList) {
        // Keys are row indexes, so the position survives skipping blank cells. For example, values
        // "", "X", "清空" give a map {1="X"}, and only the L field is set.
        Map<Integer, String> mMap = new HashMap<>();
        mMap.clear();
        for (int i = 0; i < mVisionList.size(); i++) {
            String str_vision = mVisionList.get(i).getValue();
            if (!TextUtils.isEmpty(str_vision) && !"清空".equals(str_vision)) {
                mMap.put(i, mVisionList.get(i).getValue());
            }
        }
        return mMap;
    }

    @Override
    protected void resetView() {
        // Clears the stored refraction key along with its label. Otherwise the next save would
        // resend the previous choice.
        str_refy = "";
        tv_refy.setText("");
        // setClearStatus comes from the base class and clears the choice marks on these option
        // lists.
        setClearStatus(mRectifyTypeEnumBeansList, mRectifyTypeAdapter);
        setClearStatus(mMirrorTypeBeansList, mMirrorTypeAdapter);

        resetVisionContentList(mVisionEdtaContentBeansList, mVisionEdtaInputContentAdapter);
        resetVisionContentList(mVisionEdtaRectifyContentBeansList, mVisionEdtaRectifyInputContentAdapter);
    }


    /**
     * Blanks values in place instead of removing rows, so each grid keeps three cells and their
     * positions. It does nothing if the list or adapter is null.
     */
    private void resetVisionContentList(List<GetEnumResponse.ResultBean.EnumBean> mList, BaseQuickAdapter bqAdapter) {
        if (mList != null && bqAdapter != null) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setValue("");
            }
            bqAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_visioninput_refy:  //屈光性质
                showNewHeadDialog();
                break;
        }
    }

    /**
     * 获取数据集合
     */
    private void getDataList() {
        getRectifyTypeList();
        getMirrorTypeList();
        getVisionInputList();
    }


    /**
     * 屈光性质
     */
    private void getRectifyTypeList() {
        mRectifyTypeEnumBeansList.clear();
        mRectifyTypeEnumBeansList.addAll(getEnumBeans("RectifyType"));
        if (mRectifyTypeAdapter == null) {
            mRectifyTypeAdapter = new RectifyTypeAdapter();
        }
        mRectifyTypeAdapter.setNewData(mRectifyTypeEnumBeansList);
        mRectifyTypeAdapter.notifyDataSetChanged();

    }

    /**
     * 获取MirrorType集合
     */
    private void getMirrorTypeList() {
        mMirrorTypeBeansList.clear();
        mMirrorTypeBeansList.addAll(getEnumBeans("MirrorType"));
        if (mMirrorTypeAdapter == null) {
            mMirrorTypeAdapter = new MirrorTypeAdapter();
        }
        mMirrorTypeAdapter.setNewData(mMirrorTypeBeansList);
        mMirrorTypeAdapter.notifyDataSetChanged();
    }

    /**
     * 获取视力输入的集合
     */
    private void getVisionInputList() {
        mVisionInputBeansList.clear();
        mVisionInputBeansList.addAll(getEnumBeans("VisionEDTAType"));
        // Sentinel option: choosing it writes "清空" into the cell, which the emptiness check and
        // the upload map both treat as no value.
        GetEnumResponse.ResultBean.EnumBean enumBean = new GetEnumResponse.ResultBean.EnumBean();
        enumBean.setKey("");
        enumBean.setValue("清空");
        mVisionInputBeansList.add(enumBean);
        if (mVisionInputAdapter == null) {
            mVisionInputAdapter = new VisionInputAdapter();
        }
        mVisionInputAdapter.setNewData(mVisionInputBeansList);
        mVisionInputAdapter.notifyDataSetChanged();
    }


    // 屈光性质弹框
    private void showNewHeadDialog() {
        if (dlg_head == null) {
            // Built once and reused. Later opens only call show(), and the views looked up here
            // stay cached in the fields.
            dlg_head = new AlertDialog.Builder(DeviceVisionEdtaActivity.this, R.style.right_dialog).create();
            // The dialog is shown before its window content is replaced. An AlertDialog builds its
            // own content when first shown, which would overwrite a layout set earlier.
            dlg_head.show();
            Window window = dlg_head.getWindow();
            window.setGravity(Gravity.RIGHT);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setContentView(R.layout.device_dialog_new_vision);
            rectify_recyclerView = (RecyclerView) window.findViewById(R.id.rectify_recyclerView);
            rectify_recyclerView.setLayoutManager(new LinearLayoutManager(this));
            tv_cancel = (TextView) window.findViewById(R.id.tv_visioninput_dialog_cancel);

        } else {
            dlg_head.show();
        }
        if (mRectifyTypeAdapter != null) {
            rectify_recyclerView.setAdapter(mRectifyTypeAdapter);
            // The listener stores the option's key for upload and its display value for the label,
            // then marks only this position as chosen in the option list.
            mRectifyTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    dlg_head.dismiss();
                    str_refy = mRectifyTypeAdapter.getData().get(position).getKey();
                    tv_refy.setText(mRectifyTypeAdapter.getData().get(position).getValue());
                    setSingleChoose(mRectifyTypeEnumBeansList,position,mRectifyTypeAdapter);
                }
            });
        }
        // Re-registered on every open; it only dismisses the dialog without changing the current
        // choice.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg_head.dismiss();
            }
        });
    }


    /**
     * vision数据弹框
     */
    private void showNewEditDialog(final List<GetEnumResponse.ResultBean.EnumBean> enumBeans, final BaseQuickAdapter baseQuickAdapter, final int currentPosition) {
        // One bottom sheet serves both grids. The views inside it are looked up only on first
        // creation.
        if (dlg_visionInput == null) {
            dlg_visionInput = new BottomSheetDialog(this, R.style.bottom_dialog);
            dlg_visionInput.setContentView(R.layout.vision_input_dialog);
            dlg_visionInput.show();
            vision_recyclerView = (RecyclerView) dlg_visionInput.findViewById(R.id.vision_input_recyclerView);
            vision_recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        } else {
            dlg_visionInput.show();
        }
        if (mVisionInputAdapter != null) {
            vision_recyclerView.setAdapter(mVisionInputAdapter);
            // Re-registered on every open so that it captures the list, adapter and cell position
            // passed in this call. A listener kept from an earlier open would write into the
            // previously tapped cell.
            mVisionInputAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    dlg_visionInput.dismiss();
                    // Stores the display value, not the key, so the cell shows readable text. The
                    // key is resolved against this same option list when saving.
                    enumBeans.get(currentPosition).setValue(mVisionInputAdapter.getData().get(position).getValue());
                    baseQuickAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected int getUploadCount() {
        try {
            // Reads the persisted count into the inherited uploadCount. If the read throws, the
            // earlier in-memory value is returned unchanged.
            uploadCount = pare.readvisionedtaupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            // Write failures are only printed, so the persisted count can lag behind the in-memory
            // one.
            pare.writevisionedtaupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Uses the configured name unless it equals "", in which case the default title is shown.
        return !"".equals(pare.readVisualChartEDTAName()) ? pare.readVisualChartEDTAName() : "视力EDTA";
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_VisualChartEDTA_ExamResult;
    }
}
