/*
 * Collects a manually entered visual chart result and hands it to the base activity's upload
 * routine. Two three-cell grids hold uncorrected and corrected readings for the right eye, left
 * eye and both eyes; tapping a cell opens one shared bottom dialog of vision enum values, and the
 * chosen display text is stored in that cell. On save, each filled cell's text is mapped back to
 * its enum key and written into a VisualChartWithMirrorUpdateDto, together with the rectify and
 * mirror keys picked in two right-side dialogs. Before entry, a network check of the order's check
 * items decides whether the base check dialog or the patient info is shown, and which of six exam
 * types become usable.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.adapter.MirrorTypeAdapter;
import com.renmeren.eyehealth.device.adapter.RectifyTypeAdapter;
import com.renmeren.eyehealth.device.adapter.VisionComputerTypeBeanAdapter;
import com.renmeren.eyehealth.device.adapter.VisionInputAdapter;
import com.renmeren.eyehealth.device.adapter.VisionInputContentAdapter;
import com.renmeren.eyehealth.device.bean.VisionComputerTypeBean;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.NetworkUtil;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataCheckInputRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataCheckInputResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.JsonBean;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.VisualChartWithMirrorUpdateDto;
import com.renmeren.eyehealth.device.utils.DisplayUtils;
import com.renmeren.eyehealth.device.utils.SpaceItemDecoration;
import com.renmeren.eyehealth.device.utils.XClickUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.ScreenUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Supplies the hooks BaseActivity calls for this screen: view setup, saving, the emptiness test,
 * reset, the exam data check, upload-count storage, the title and the current topic.
 */
public class DeviceVisionInputVActivity extends BaseActivity {

    /**
     * Grid of the six exam types; initView hides it right after it is built, but its items still
     * receive usable and selected flags.
     */
    private  RecyclerView vision_type_recyclerView;
    /**
     * Six exam types in a fixed order, filled once in getVisionTypeBeanList; their usable and
     * selected flags are changed by showPatientInfo, resetVisionTypeBeanList and the grid's click
     * handler, which keeps at most one selected.
     */
    private List<VisionComputerTypeBean> mVisionComputerTypeBeanList;
    private VisionComputerTypeBeanAdapter mVisionComputerTypeBeanAdapter;

    private TextView tv_mirror;
    private RecyclerView mirror_recyclerView;
    /**
     * Mirror type dialog, built on first open and reused for every later open.
     */
    private AlertDialog dlg_mirror;
    private MirrorTypeAdapter mMirrorTypeAdapter;
    private TextView tv_refy;
    /**
     * Rectify type dialog, built on first open and reused the same way.
     */
    private AlertDialog dlg_head;
    private RecyclerView rectify_recyclerView;
    private TextView tv_cancel;
    private RectifyTypeAdapter mRectifyTypeAdapter;
    private Button btn_mirror;
    /**
     * Bottom dialog shared by all six reading cells; its item listener is replaced on every open
     * so it writes to the cell that opened it.
     */
    private AlertDialog dlg_visionInput;
    private RecyclerView vision_recyclerView;
    private VisionInputAdapter mVisionInputAdapter;
    private VisionInputContentAdapter mVisionInputContentAdapter;
    /**
     * Enum key of the chosen rectify type; an empty string means nothing is chosen and is sent as
     * null.
     */
    private String str_refy = "";
    /**
     * Enum key of the chosen mirror type; same empty-means-null rule as str_refy.
     */
    private String mirror = "";
    /**
     * Adapter for the corrected row; mVisionInputContentAdapter serves the uncorrected row, and
     * both rows use the same adapter class.
     */
    private VisionInputContentAdapter mVisionRectifyInputContentAdapter;

    /**
     * Rectify choices loaded from the "RectifyType" enum; the rectify dialog's adapter shows this
     * list.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> mRectifyTypeEnumBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mMirrorTypeBeansList = new ArrayList<>();
    /**
     * Vision enum values plus a trailing "清空" entry with an empty key; it is both the option list
     * of the edit dialog and the lookup table that turns stored display text back into keys at
     * upload time.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> mVisionInputBeansList = new ArrayList<>();
    /**
     * Check items from the latest examDataCheck response; cleared before each request and read
     * again by showPatientInfo to decide which exam types are usable.
     */
    private List<DeviceExamDataCheckInputResponse.CheckItemsBean> checkItemsBeans = new ArrayList<>();
    /**
     * Three uncorrected cells: index 0 right eye, 1 left eye, 2 both eyes. Each value holds the
     * display text picked in the dialog; "" or "清空" means no reading.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> mVisionContentBeansList = new ArrayList<>(3);
    /**
     * Three corrected cells with the same eye-by-index layout as mVisionContentBeansList.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> mVisionRectifyContentBeansList = new ArrayList<>(3);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so any view lookup the base class makes during
        // its own onCreate finds this layout.
        setContentView(R.layout.device_activity_visioninput);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        // Enum lists and their adapters are prepared first so the rectify, mirror and vision
        // dialogs have filled adapters when first opened.
        getDataList();
        tv_mirror = (TextView) findViewById(R.id.tv_visioninput_mirror);
        btn_mirror = (Button) findViewById(R.id.btn_visioninput_mirror);
        btn_mirror.setOnClickListener(this);
        tv_refy = (TextView) findViewById(R.id.tv_visioninput_refy);
        Button btn_refy = (Button) findViewById(R.id.btn_visioninput_refy);
        btn_refy.setOnClickListener(this);

        getVisionTypeBeanList();
        setVisionContentView();

        // The type grid stays built and wired but invisible; its items still get their usable
        // flags from showPatientInfo.
        vision_type_recyclerView.setVisibility(View.GONE);
    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_VisionInput;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_VisualChart;
    }

    @Override
    protected void saveData() {
        // The topic is always the plain visual chart result here, replacing any topic a type click
        // set. The uncorrected and corrected fields are filled before saveResultData, because that
        // step adds the rectify and mirror keys and then sends the DTO.
        currentTopic = Topic.Device_VisualChart_ExamResult;
        VisualChartWithMirrorUpdateDto visualChartWithMirrorUpdateDto = new VisualChartWithMirrorUpdateDto();
        upLoadVisionData(visualChartWithMirrorUpdateDto);
        upLoadVisionRectifyData(visualChartWithMirrorUpdateDto);
        saveResultData(visualChartWithMirrorUpdateDto);
    }

    @Override
    protected boolean isDataEmpty() {
        //右眼（裸视(S/+|-C)）
        //左眼（裸视(S/+|-C)）
        //双眼（裸视(S/+|-C)）
        //右眼（矫视(S/+|-C)）
        //左眼（矫视（S/+|-C)）
        //双眼（矫视（S/+|-C)）
        return isListDataEmpty(mVisionContentBeansList) && isListDataEmpty(mVisionRectifyContentBeansList);
    }

    /**
     * Returns false at the first value that is neither empty nor "清空"; a list whose values are all
     * blank, or an empty list, returns true. Example: ["", "清空", ""] gives true, while ["", X, ""]
     * gives false at index 1.
     */
    private boolean isListDataEmpty(List<GetEnumResponse.ResultBean.EnumBean> mVisionContentBeansList) {
        boolean isDataEmpty = false;
        for (int i = 0; i < mVisionContentBeansList.size(); i++) {
            if (!TextUtils.isEmpty(mVisionContentBeansList.get(i).getValue()) && !"清空".equals(mVisionContentBeansList.get(i).getValue())) {
                return isDataEmpty;
            }
        }
        isDataEmpty = true;
        return isDataEmpty;
    }


    private boolean saveExam() {
        int selectedPosition = getSelectedPosition();
        if (selectedPosition == -1) {
            ToastUtils.show("请先选择一个检查项");
            return true;
        }
        if (mVisionComputerTypeBeanList.get(selectedPosition).isMirrorTypeVisible()
                && TextUtils.isEmpty(mirror)) {
            ToastUtils.show("请先选择一个镜类型");
            return true;
        }
        return false;
    }

    /**
     * Turns each filled uncorrected cell into an enum key: index 0 goes to setRVision, 1 to
     * setLVision, 2 to setUVision. The key comes from the first entry in mVisionInputBeansList
     * whose value equals the cell text; text that matches no entry leaves that field unset.
     * Example: cells [X, "", "清空"] give the map {0: X}, so only setRVision is called, with X's
     * key.
     */
    private void upLoadVisionData(VisualChartWithMirrorUpdateDto visualChartWithMirrorUpdateDto) {
        Map<Integer, String> uploadMap = getUploadMap(mVisionContentBeansList);
        Iterator<Map.Entry<Integer, String>> iterator = uploadMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> next = iterator.next();
            int postion = next.getKey();
            switch (postion) {
                case 0:
                    if (mVisionInputBeansList != null)
                        for (GetEnumResponse.ResultBean.EnumBean mVisionInputBeans : mVisionInputBeansList
                        ) {
                            // The inner break keeps the first matching entry if two entries share
                            // the same value text.
                            if (next.getValue().equals(mVisionInputBeans.getValue())) {
                                visualChartWithMirrorUpdateDto.setRVision(mVisionInputBeans.getKey());
                                break;
                            }
                        }
                    break;
                case 1:
                    if (mVisionInputBeansList != null)
                        for (GetEnumResponse.ResultBean.EnumBean mVisionInputBeans : mVisionInputBeansList
                        ) {
                            if (next.getValue().equals(mVisionInputBeans.getValue())) {
                                visualChartWithMirrorUpdateDto.setLVision(mVisionInputBeans.getKey());
                                break;
                            }
                        }
                    break;
                case 2:
                    if (mVisionInputBeansList != null)
                        for (GetEnumResponse.ResultBean.EnumBean mVisionInputBeans : mVisionInputBeansList
                        ) {
                            if (next.getValue().equals(mVisionInputBeans.getValue())) {
                                visualChartWithMirrorUpdateDto.setUVision(mVisionInputBeans.getKey());
                                break;
                            }
                        }
                    break;
            }
        }
    }

    /**
     * Maps cell index to text for every cell holding a real reading, skipping empty and "清空"
     * values; keeping the index is what tells the callers which eye a reading belongs to. HashMap
     * order does not matter because each index sets a different field.
     */
    private Map<Integer, String> getUploadMap(List<GetEnumResponse.ResultBean.EnumBean> mVisionContentBeansList) {
        Map<Integer, String> uploadMap = new HashMap<>();
        uploadMap.clear();
        for (int i = 0; i < mVisionContentBeansList.size(); i++) {
            if (!TextUtils.isEmpty(mVisionContentBeansList.get(i).getValue()) && !"清空".equals(mVisionContentBeansList.get(i).getValue()))
                uploadMap.put(i, mVisionContentBeansList.get(i).getValue());
        }
        return uploadMap;
    }

    /**
     * Same text-to-key translation as upLoadVisionData, but for the corrected row: index 0 to
     * setRVisionRectify, 1 to setLVisionRectify, 2 to setUVisionRectify.
     */
    private void upLoadVisionRectifyData(VisualChartWithMirrorUpdateDto visualChartWithMirrorUpdateDto) {
        Map<Integer, String> uploadMap = getUploadMap(mVisionRectifyContentBeansList);
        Iterator<Map.Entry<Integer, String>> iterator = uploadMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> next = iterator.next();
            int postion = next.getKey();
            switch (postion) {
                case 0:
                    if (mVisionInputBeansList != null)
                        for (GetEnumResponse.ResultBean.EnumBean mVisionInputBeans : mVisionInputBeansList
                        ) {
                            if (next.getValue().equals(mVisionInputBeans.getValue())) {
                                visualChartWithMirrorUpdateDto.setRVisionRectify(mVisionInputBeans.getKey());
                                break;
                            }
                        }
                    break;
                case 1:
                    if (mVisionInputBeansList != null)
                        for (GetEnumResponse.ResultBean.EnumBean mVisionInputBeans : mVisionInputBeansList
                        ) {
                            if (next.getValue().equals(mVisionInputBeans.getValue())) {
                                visualChartWithMirrorUpdateDto.setLVisionRectify(mVisionInputBeans.getKey());
                                break;
                            }
                        }
                    break;
                case 2:
                    if (mVisionInputBeansList != null)
                        for (GetEnumResponse.ResultBean.EnumBean mVisionInputBeans : mVisionInputBeansList
                        ) {
                            if (next.getValue().equals(mVisionInputBeans.getValue())) {
                                visualChartWithMirrorUpdateDto.setUVisionRectify(mVisionInputBeans.getKey());
                                break;
                            }
                        }
                    break;
            }
        }
    }

    private void saveResultData(VisualChartWithMirrorUpdateDto visualChartWithMirrorUpdateDto) {
        // Empty selections are sent as null rather than empty strings; the DTO then goes to the
        // base deviceExamDataUpdate for sending.
        visualChartWithMirrorUpdateDto.setRectify(TextUtils.isEmpty(str_refy) ? null : str_refy);
        visualChartWithMirrorUpdateDto.setMirrorType(TextUtils.isEmpty(mirror) ? null : mirror);
        deviceExamDataUpdate(visualChartWithMirrorUpdateDto);
    }

    private void setMirrorType(VisualChartWithMirrorUpdateDto visualChartWithMirrorUpdateDto) {
        int selectedPosition = getSelectedPosition();
        if (selectedPosition != -1 && mVisionComputerTypeBeanList.get(selectedPosition).isMirrorTypeVisible()) {
            visualChartWithMirrorUpdateDto.setMirrorType(TextUtils.isEmpty(mirror) ? null : mirror);
        } else {
            visualChartWithMirrorUpdateDto.setMirrorType(null);
        }
    }

    /**
     * Returns the index of the first selected exam type, or -1 when none is selected.
     */
    private int getSelectedPosition() {
        int selectedPosition = -1;
        for (int i = 0; i < mVisionComputerTypeBeanList.size(); i++) {
            if (mVisionComputerTypeBeanList.get(i).isSelected()) {
                selectedPosition = i;
                break;
            }
        }
        return selectedPosition;
    }

    @Override
    protected void resetView() {
        str_refy = "";
        tv_refy.setText("");
        mirror = "";
        tv_mirror.setText("");
        setClearStatus(mRectifyTypeEnumBeansList, mRectifyTypeAdapter);
        setClearStatus(mMirrorTypeBeansList, mMirrorTypeAdapter);
        btn_mirror.setVisibility(View.GONE);
        tv_mirror.setVisibility(View.GONE);
        resetVisionTypeBeanList();
        resetVisionContentList(mVisionContentBeansList, mVisionInputContentAdapter);
        resetVisionContentList(mVisionRectifyContentBeansList, mVisionRectifyInputContentAdapter);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so clicks on views the base class handles still reach it; only
        // the two picker buttons are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_visioninput_mirror:
                showNewMirrorDialog();
                break;
            case R.id.btn_visioninput_refy:
                showNewHeadDialog();
                break;
        }
    }

    @Override
    protected void examDataCheck(String patientid, String examrecordid, String ordernumber) {
        // Reset before the request so a failed or early-returning response leaves the check dialog
        // flag false.
        isCheckDialogShow = false;
        DeviceExamDataCheckInputRequest request = new DeviceExamDataCheckInputRequest();
        request.setExamRecordId(examrecordid);
        request.setOrdernumber(ordernumber);
        request.setPatientid(patientid);
        request.setTenantId(tenantId);
        // Cleared before the request so the list, and showPatientInfo after it, see only this
        // response's items.
        checkItemsBeans.clear();
        NetworkUtil.getInstance().deviceExamDataCheck(new Callback<JsonBean<DeviceExamDataCheckInputResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<DeviceExamDataCheckInputResponse>> call, Response<JsonBean<DeviceExamDataCheckInputResponse>> response) {
                JsonBean<DeviceExamDataCheckInputResponse> resultBeanJsonBean = response.body();
                // Only a 200 response with a non-null body and result counts as an answer;
                // anything else goes to the generic "检查校验失败" branch.
                if (response.code() == 200 && resultBeanJsonBean != null && resultBeanJsonBean.getResult() != null) {
                    closeProgressDialog();
                    // A result that reports failure shows the server's message and stops the flow.
                    if (!resultBeanJsonBean.getResult().isSuccessed()) {
                        errorMessage = resultBeanJsonBean.getResult().getMsg();
                        ToastUtils.show(errorMessage);
                        return;
                    }
                    if (resultBeanJsonBean.getResult().getCheckItems() != null) {
                        checkItemsBeans.addAll(resultBeanJsonBean.getResult().getCheckItems());
                    }
                    List<DeviceExamDataCheckInputResponse.CheckItemsBean> checkItemsBeans2 = new ArrayList<>();
                    checkItemsBeans2.clear();
                    isCheckDialogShow = false;
                    int devicesize = checkItemsBeans.size();
                    boolean isContainsDeviceNo = false;
                    // Keeps the check items whose examination type equals one of the six exam
                    // types. When none match, the order has nothing for this screen, so a toast is
                    // shown and neither dialog nor patient info appears.
                    for (int i = 0; i < mVisionComputerTypeBeanList.size(); i++) {
                        for (int j = 0; j < devicesize; j++) {
                            if (mVisionComputerTypeBeanList.get(i).getExaminationType().equals(checkItemsBeans.get(j).getExaminationType())) {
                                checkItemsBeans2.add(checkItemsBeans.get(j));
                                isContainsDeviceNo = true;
                            }
                        }
                    }
                    if (!isContainsDeviceNo) {
                        errorMessage = "没有该检查项";
                        ToastUtils.show(errorMessage);
                        return;
                    }

                    int nouploadedsize = checkItemsBeans2.size();
                    int nouploadedcount = 0;
                    // Counts items with status 2 from the start and stops at the first other
                    // status; the check dialog appears only when every matched item has status 2.
                    // Example: statuses [2, 2] count 2 of 2, so showCheckDialog; [2, 1, 2] stop at
                    // the second item with a count of 1, so showPatientInfo. At least one item
                    // matched above, so the size here is never zero.
                    for (int i = 0; i < nouploadedsize; i++) {
                        if (checkItemsBeans2.get(i).getCheckItemStatus() != 2) {
                            break;
                        } else {
                            nouploadedcount++;
                        }
                    }
                    if (nouploadedcount == nouploadedsize) {
                        isCheckDialogShow = true;
                    }
                    if (isCheckDialogShow) {
                        showCheckDialog(patientid, examrecordid, ordernumber);
                    } else {
                        showPatientInfo(patientid, examrecordid, ordernumber);
                    }
                } else {
                    Log.e("zlc", "检查校验失败->response.code()->" + response.code());
                    errorMessage = "检查校验失败";
                    ToastUtils.show(errorMessage);
                    closeProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<JsonBean<DeviceExamDataCheckInputResponse>> call, Throwable t) {
                Log.e("zlc", "保存失败->Throwable->" + t.getMessage());
                errorMessage = "检查校验失败";
                ToastUtils.show(errorMessage);
                closeProgressDialog();
            }
        }, request);
    }

    @Override
    protected void showPatientInfo(String patientid, String examrecordid, String ordernumber) {
        super.showPatientInfo(patientid, examrecordid, ordernumber);
        resetVisionTypeBeanList();
        currentTopic = "";
        btn_mirror.setVisibility(View.GONE);
        tv_mirror.setVisibility(View.GONE);
        // 获取检查项的长度
        int devicesize = checkItemsBeans.size();
        for (int i = 0; i < mVisionComputerTypeBeanList.size(); i++) {
            for (int j = 0; j < devicesize; j++) {
                if (mVisionComputerTypeBeanList.get(i).getExaminationType().equals(checkItemsBeans.get(j).getExaminationType())) {
                    mVisionComputerTypeBeanList.get(i).setUsable(true);

                }
            }
        }
        mVisionComputerTypeBeanAdapter.notifyDataSetChanged();


    }


    private void getDataList() {
        getRectifyTypeList();
        getMirrorTypeList();
        getVisionInputList();
    }

    private void getRectifyTypeList() {
        // clear and addAll keep the same list instance, so the adapter, setSingleChoose and
        // setClearStatus all work on one list.
        mRectifyTypeEnumBeansList.clear();
        mRectifyTypeEnumBeansList.addAll(getEnumBeans("RectifyType"));
        if (mRectifyTypeAdapter == null) {
            mRectifyTypeAdapter = new RectifyTypeAdapter();
        }
        mRectifyTypeAdapter.setNewData(mRectifyTypeEnumBeansList);
        mRectifyTypeAdapter.notifyDataSetChanged();
    }

    private void getMirrorTypeList() {
        mMirrorTypeBeansList.clear();
        // Loads mirror choices from the "MirrorType" enum into the same list instance, reusing the
        // adapter if it already exists.
        mMirrorTypeBeansList.addAll(getEnumBeans("MirrorType"));
        if (mMirrorTypeAdapter == null) {
            mMirrorTypeAdapter = new MirrorTypeAdapter();
        }
        mMirrorTypeAdapter.setNewData(mMirrorTypeBeansList);
        mMirrorTypeAdapter.notifyDataSetChanged();
    }

    private void getVisionInputList() {
        mVisionInputBeansList.clear();
        mVisionInputBeansList.addAll(getEnumBeans("VisionType"));
        // An extra "清空" option with an empty key lets the user blank a cell from the dialog; cells
        // holding it count as empty in isListDataEmpty and are skipped by getUploadMap.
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


    /**
     * Opens the rectify type picker. On first use the dialog is shown before its window is
     * configured, so the custom layout set on the window replaces the default AlertDialog content;
     * setLayout(-2, -1) means wrap-content width and full height, docked to the right.
     */
    private void showNewHeadDialog() {
        if (dlg_head == null) {
            dlg_head = new AlertDialog.Builder(this, R.style.right_dialog).create();
            dlg_head.show();
            Window window = dlg_head.getWindow();
            window.setGravity(Gravity.RIGHT);
            window.setLayout(-2, -1);
            window.setContentView(R.layout.device_dialog_new_vision);
            rectify_recyclerView = (RecyclerView) window.findViewById(R.id.rectify_recyclerView);
            rectify_recyclerView.setLayoutManager(new LinearLayoutManager(this));
            rectify_recyclerView.setAdapter(mRectifyTypeAdapter);
            tv_cancel = (TextView) window.findViewById(R.id.tv_visioninput_dialog_cancel);
        } else {
            dlg_head.show();
        }
        // Listeners are attached again on every open. Picking an item closes the dialog, stores
        // its key in str_refy, shows its text in tv_refy and marks only that row as chosen.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg_head.dismiss();
            }
        });
        mRectifyTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dlg_head.dismiss();
                str_refy = mRectifyTypeAdapter.getData().get(position).getKey();
                tv_refy.setText(mRectifyTypeAdapter.getData().get(position).getValue());

                setSingleChoose(mRectifyTypeEnumBeansList, position, mRectifyTypeAdapter);
            }
        });
    }


    /**
     * Opens the mirror type picker with the same build-once, show-then-configure pattern as
     * showNewHeadDialog; this dialog has no cancel control.
     */
    private void showNewMirrorDialog() {
        if (dlg_mirror == null) {
            dlg_mirror = new AlertDialog.Builder(this, R.style.right_dialog).create();
            dlg_mirror.show();
            Window window = dlg_mirror.getWindow();
            window.setGravity(Gravity.RIGHT);
            window.setLayout(-2, -1);
            window.setContentView(R.layout.device_dialog_new_mirror);
            mirror_recyclerView = (RecyclerView) window.findViewById(R.id.mirror_recyclerView);
            mirror_recyclerView.setLayoutManager(new LinearLayoutManager(this));
            mirror_recyclerView.setAdapter(mMirrorTypeAdapter);
        } else {
            dlg_mirror.show();
        }
        // Picking an item closes the dialog, stores its key in mirror, shows its text in tv_mirror
        // and marks only that row as chosen.
        mMirrorTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dlg_mirror.dismiss();
                mirror = mMirrorTypeAdapter.getData().get(position).getKey();
                tv_mirror.setText(mMirrorTypeAdapter.getData().get(position).getValue());

                setSingleChoose(mMirrorTypeBeansList, position, mMirrorTypeAdapter);
            }
        });

    }

    /**
     * Opens the shared vision value picker for the cell at currentPosition in enumBeans and
     * refreshes mAdapter afterwards. The dialog is full width and four columns wide; its height is
     * 80% of the screen minus the status bar, e.g. a 1920 px screen with a 60 px status bar gives
     * 1536 - 60 = 1476 px.
     */
    private void showNewEditDialog(final List<GetEnumResponse.ResultBean.EnumBean> enumBeans, final BaseQuickAdapter mAdapter, final int currentPosition) {
        int screenHeight = getScreenHeight(this);
        if (dlg_visionInput == null) {
            dlg_visionInput = new AlertDialog.Builder(this, R.style.bottom_dialog).create();

            dlg_visionInput.show();
            Window window = dlg_visionInput.getWindow();
            window.setLayout(-1, (int) (screenHeight * 0.8 - ScreenUtils.getStatusBarHeight()));
            window.setContentView(R.layout.vision_input_dialog);
            window.setGravity(Gravity.BOTTOM);
            vision_recyclerView = (RecyclerView) window.findViewById(R.id.vision_input_recyclerView);
            vision_recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            vision_recyclerView.setAdapter(mVisionInputAdapter);
        } else {
            dlg_visionInput.show();
        }
        // The listener is replaced on each open because one dialog and one adapter serve all six
        // cells; the closure fixes which list, adapter and index this open writes to.
        mVisionInputAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 忽略一秒内的重复点击
                if (XClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                dlg_visionInput.dismiss();
                // The display text, not the key, is stored in the cell; upLoadVisionData and
                // upLoadVisionRectifyData look the key up again by this text.
                enumBeans.get(currentPosition).setValue(mVisionInputAdapter.getData().get(position).getValue());

                mAdapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * Screen height in pixels as reported by Display.getSize for the default display.
     */
    private static int getScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        manager.getDefaultDisplay().getSize(outSize);
        int screenHeight = outSize.y;
        return screenHeight;
    }


    /**
     * Builds the six-type grid with three columns and 8 dp spacing; each entry pairs a title, a
     * device number and a result topic. A tap on an item's button is accepted only with a patient
     * loaded and a usable type; it then makes that type the only selected one, sets currentTopic
     * to its topic, and shows the mirror controls only when that type reports the mirror type as
     * visible.
     */
    private void getVisionTypeBeanList() {
        mVisionComputerTypeBeanList = new ArrayList<>();
        vision_type_recyclerView = (RecyclerView) findViewById(R.id.vision_type_recyclerView);
        vision_type_recyclerView.setNestedScrollingEnabled(false);
        int space = DisplayUtils.dip2px(this, 8);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(space, 3);
        vision_type_recyclerView.addItemDecoration(spaceItemDecoration);
        vision_type_recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        if (mVisionComputerTypeBeanAdapter == null) {
            mVisionComputerTypeBeanAdapter = new VisionComputerTypeBeanAdapter(mVisionComputerTypeBeanList);
        }
        vision_type_recyclerView.setAdapter(mVisionComputerTypeBeanAdapter);
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChart), Consts.DeviceNo_VisualChart, Topic.Device_VisualChart_ExamResult, false));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartMirrorNoMydriasis), Consts.DeviceNo_VisualChartMirrorNoMydriasis, Topic.Device_VisualChartMirrorNoMydriasis_ExamResult, true));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartNoMirrorNoMydriasis), Consts.DeviceNo_VisualChartNoMirrorNoMydriasis, Topic.Device_VisualChartNoMirrorNoMydriasis_ExamResult, true));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartMydriasis), Consts.DeviceNo_VisualChartMydriasis, Topic.Device_VisualChartMydriasis_ExamResult, false));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartMirrorMydriasis), Consts.DeviceNo_VisualChartMirrorMydriasis, Topic.Device_VisualChartMirrorMydriasis_ExamResult, true));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartNoMirrorMydriasis), Consts.DeviceNo_VisualChartNoMirrorMydriasis, Topic.Device_VisualChartNoMirrorMydriasis_ExamResult, true));

        mVisionComputerTypeBeanAdapter.notifyDataSetChanged();
        mVisionComputerTypeBeanAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.item_vision_btn) {
                    if (patient != null) {
                        if (mVisionComputerTypeBeanList.get(position).isUsable()) {
                            for (int i = 0; i < mVisionComputerTypeBeanList.size(); i++) {
                                mVisionComputerTypeBeanList.get(i).setSelected(false);
                            }
                            mVisionComputerTypeBeanList.get(position).setSelected(true);
                            mVisionComputerTypeBeanAdapter.notifyDataSetChanged();
                            currentTopic = mVisionComputerTypeBeanList.get(position).getCurrentTopic();
                            if (mVisionComputerTypeBeanList.get(position).isMirrorTypeVisible()) {
                                tv_mirror.setVisibility(View.VISIBLE);
                                btn_mirror.setVisibility(View.VISIBLE);
                            } else {
                                tv_mirror.setVisibility(View.GONE);
                                btn_mirror.setVisibility(View.GONE);
                            }
                        } else {
                            // Types not listed in the last check response stay unusable and only
                            // produce this toast.
                            ToastUtils.show("当前项未开单");
                        }
                    } else {
                        ToastUtils.show(getResources().getString(R.string.str_toast_content));
                    }
                }
            }
        });
    }

    /**
     * Clears both flags on every type, so no type is usable until showPatientInfo marks it again.
     */
    private void resetVisionTypeBeanList() {
        for (int i = 0; i < mVisionComputerTypeBeanList.size(); i++) {
            mVisionComputerTypeBeanList.get(i).setUsable(false);
            mVisionComputerTypeBeanList.get(i).setSelected(false);
        }
        mVisionComputerTypeBeanAdapter.notifyDataSetChanged();
    }


    /**
     * Blanks the values in place rather than removing cells, so each row keeps its three cells and
     * their eye order; a null list or adapter is skipped.
     */
    private void resetVisionContentList(List<GetEnumResponse.ResultBean.EnumBean> visionContentBeansList, BaseQuickAdapter visionContentAdpater) {
        if (visionContentBeansList != null && visionContentAdpater != null) {
            for (int i = 0; i < visionContentBeansList.size(); i++) {
                visionContentBeansList.get(i).setValue("");
            }
            visionContentAdpater.notifyDataSetChanged();
        }
    }

    private void setVisionContentView() {
        setVisionInputContentView();
        setVisionInputRectifyContentView();
    }

    /**
     * Builds the corrected row: a three-column grid with three blank cells, where a tap opens the
     * edit dialog aimed at this row's list and the tapped index.
     */
    private void setVisionInputRectifyContentView() {
        RecyclerView vision_recyclerView = (RecyclerView) findViewById(R.id.vision_rectify_recyclerView);
        vision_recyclerView.setNestedScrollingEnabled(false);
        vision_recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        if (mVisionRectifyInputContentAdapter == null) {
            mVisionRectifyInputContentAdapter = new VisionInputContentAdapter();
        }
        vision_recyclerView.setAdapter(mVisionRectifyInputContentAdapter);
        // Exactly three cells are added, matching the three eye indexes the upload switch handles.
        mVisionRectifyContentBeansList.add(new GetEnumResponse.ResultBean.EnumBean());
        mVisionRectifyContentBeansList.add(new GetEnumResponse.ResultBean.EnumBean());
        mVisionRectifyContentBeansList.add(new GetEnumResponse.ResultBean.EnumBean());
        mVisionRectifyInputContentAdapter.setNewData(mVisionRectifyContentBeansList);
        mVisionRectifyInputContentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                showNewEditDialog(mVisionRectifyContentBeansList, mVisionRectifyInputContentAdapter, position);
            }
        });
    }

    /**
     * Builds the uncorrected row the same way, with a tap opening the edit dialog aimed at
     * mVisionContentBeansList.
     */
    private void setVisionInputContentView() {
        RecyclerView vision_recyclerView = (RecyclerView) findViewById(R.id.vision_content_recyclerView);
        vision_recyclerView.setNestedScrollingEnabled(false);
        vision_recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        if (mVisionInputContentAdapter == null) {
            mVisionInputContentAdapter = new VisionInputContentAdapter();
        }
        vision_recyclerView.setAdapter(mVisionInputContentAdapter);
        mVisionContentBeansList.add(new GetEnumResponse.ResultBean.EnumBean());
        mVisionContentBeansList.add(new GetEnumResponse.ResultBean.EnumBean());
        mVisionContentBeansList.add(new GetEnumResponse.ResultBean.EnumBean());
        mVisionInputContentAdapter.setNewData(mVisionContentBeansList);
        mVisionInputContentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                showNewEditDialog(mVisionContentBeansList, mVisionInputContentAdapter, position);
            }
        });
    }

    @Override
    protected int getUploadCount() {
        try {
            // If reading the stored count throws, the exception is only printed and the previous
            // uploadCount is returned.
            uploadCount = pare.readvisionupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            // A failed write is only printed; the in-memory uploadCount stays as it is.
            pare.writevisionupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Uses the stored input device name as the title, falling back to "视力" when the stored
        // name is an empty string.
        return !"".equals(pare.readInputDeviceName()) ? pare.readInputDeviceName() : "视力";
    }

    @Override
    protected String getCurrentTopic() {
        // Set by saveData or by a type click, and cleared to "" in showPatientInfo.
        return currentTopic;
    }
}
