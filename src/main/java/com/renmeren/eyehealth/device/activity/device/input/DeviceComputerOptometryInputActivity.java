/*
 * Activity for entering computer-refraction results by hand: sphere, cylinder and axis per eye,
 * flat and steep curvature with their angles per eye, pupil distance, and an optional mirror-type
 * key. Every input field has a MyWatcher that trims keystrokes to a numeric shape and sets the
 * field's selected state while its value lies outside its range. saveData repeats the range
 * checks, toasts and stops at the first failing field, and otherwise packs the non-empty values
 * into a DeviceComputerOptometryUpdateDto for the base class to upload. examDataCheck asks the
 * server which exam items a patient has, then shows a check dialog or enables the matching entries
 * of a six-item grid through showPatientInfo; the grid choice sets currentTopic and whether the
 * mirror-type row shows.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.adapter.MirrorTypeAdapter;
import com.renmeren.eyehealth.device.adapter.VisionComputerTypeBeanAdapter;
import com.renmeren.eyehealth.device.bean.VisionComputerTypeBean;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.NetworkUtil;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataCheckInputRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataCheckInputResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.JsonBean;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceComputerOptometryUpdateDto;
import com.renmeren.eyehealth.device.utils.DisplayUtils;
import com.renmeren.eyehealth.device.utils.SpaceItemDecoration;
import com.renmeren.eyehealth.device.utils.XClickUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * des:电脑验光输入Activity
 */

public class DeviceComputerOptometryInputActivity extends BaseActivity {

    /**
     * Created on the first open of the mirror-type picker and reused afterwards.
     */
    private AlertDialog dlg_mirror;
    private RecyclerView mirror_recyclerView;
    private MirrorTypeAdapter mMirrorTypeAdapter;

    /**
     * The two-letter prefixes od and os mark the right and left eye, matching the parameter docs
     * of save_computer_optometryData; the selected state of each field doubles as its out-of-range
     * marker.
     */
    private EditText ed_odsph,ed_odcyl,ed_osaxs,ed_odaxs,ed_ossph,ed_oscyl
            ,ed_odkflat,ed_odaflat,ed_oskflat,ed_osaflat,ed_odksteep,ed_odasteep
            ,ed_osksteep,ed_osasteep,ed_pd;

    private TextView tv_mirror;//镜片类型

    /**
     * Holds the enum key of the chosen mirror type, not its display text; empty means none chosen,
     * and it is uploaded as null in that case.
     */
    private String mirror = "";//选中的镜片类型编号
    private VisionComputerTypeBeanAdapter mVisionComputerTypeBeanAdapter;
    /**
     * Built once in getVisionTypeBeanList with six entries; the usable and selected flags on each
     * entry are the only per-patient state the grid keeps.
     */
    private List<VisionComputerTypeBean> mVisionComputerTypeBeanList;
    private RecyclerView computer_type_recyclerView;
    /**
     * The same list object is handed to mMirrorTypeAdapter, so changes here are what the mirror
     * dialog displays.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> mMirrorTypeBeansList = new ArrayList<>();

    /**
     * Filled by examDataCheck from the server reply and read again by showPatientInfo to decide
     * which grid entries become usable.
     */
    private List<DeviceExamDataCheckInputResponse.CheckItemsBean> checkItemsBeans = new ArrayList<>();

    /**
     * Row holding the mirror-type button; shown only while a grid entry whose mirror flag is true
     * is selected.
     */
    private LinearLayout mirror_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views already exist if the base class
        // looks them up during its own onCreate.
        setContentView(R.layout.device_activity_computeroptometry_input);
        super.onCreate(savedInstanceState);

    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        // Loads the mirror-type enum into the adapter before the dialog that displays it is ever
        // built.
        getMirrorTypeList();
        LinearLayout innear_ll = findViewById(R.id.innear_ll);

        ed_odsph= findViewById(R.id.ed_input_computeroptometry_odsph);
        ed_odcyl = findViewById(R.id.ed_input_computeroptometry_odcyl);
        ed_osaxs= findViewById(R.id.ed_input_computeroptometry_osaxs);
        ed_odaxs= findViewById(R.id.ed_input_computeroptometry_odaxs);
        ed_ossph= findViewById(R.id.ed_input_computeroptometry_ossph);
        ed_oscyl= findViewById(R.id.ed_input_computeroptometry_oscyl);
        ed_odkflat= findViewById(R.id.ed_input_computeroptometry_odkflat);
        ed_odaflat= findViewById(R.id.ed_input_computeroptometry_odaflat);
        ed_oskflat= findViewById(R.id.ed_input_computeroptometry_oskflat);
        ed_osaflat = findViewById(R.id.ed_input_computeroptometry_osaflat);
        ed_odksteep = findViewById(R.id.ed_input_computeroptometry_odksteep);
        ed_odasteep = findViewById(R.id.ed_input_computeroptometry_odasteep);
        ed_osksteep = findViewById(R.id.ed_input_computeroptometry_osksteep);
        ed_osasteep = findViewById(R.id.ed_input_computeroptometry_osasteep);
        ed_pd = findViewById(R.id.ed_input_computeroptometry_pd);

        // Watcher arguments are digits before the dot, digits after it, minimum and maximum:
        // sphere and cylinder allow 2 and 2 within -99.99 to 99.99, for example "12.34".
        ed_odsph.addTextChangedListener(new MyWatcher(ed_odsph,2,2,"-99.99","99.99"));
        ed_odcyl.addTextChangedListener(new MyWatcher(ed_odcyl,2,2,"-99.99","99.99"));
        ed_ossph.addTextChangedListener(new MyWatcher(ed_ossph,2,2,"-99.99","99.99"));
        ed_oscyl.addTextChangedListener(new MyWatcher(ed_oscyl,2,2,"-99.99","99.99"));

        // Axis fields take up to three digits and no decimals within 0 to 180; PD takes 2 and 1
        // within 0 to 99.9.
        ed_odaxs.addTextChangedListener(new MyWatcher(ed_odaxs,3,0,"0","180"));
        ed_osaxs.addTextChangedListener(new MyWatcher(ed_osaxs,3,0,"0","180"));
        ed_pd.addTextChangedListener(new MyWatcher(ed_pd,2,1,"0","99.9"));

        // Curvature K values allow three integer and two decimal digits within -999.99 to 999.99,
        // while their paired angle fields use the 0 to 180 axis rules.
        ed_odkflat.addTextChangedListener(new MyWatcher(ed_odkflat,3,2,"-999.99","999.99"));
        ed_odksteep.addTextChangedListener(new MyWatcher(ed_odksteep,3,2,"-999.99","999.99"));
        ed_odaflat.addTextChangedListener(new MyWatcher(ed_odaflat,3,0,"0","180"));
        ed_odasteep.addTextChangedListener(new MyWatcher(ed_odasteep,3,0,"0","180"));
        ed_osaflat.addTextChangedListener(new MyWatcher(ed_osaflat,3,0,"0","180"));
        ed_osasteep.addTextChangedListener(new MyWatcher(ed_osasteep,3,0,"0","180"));

        ed_oskflat.addTextChangedListener(new MyWatcher(ed_oskflat,3,2,"-999.99","999.99"));
        ed_osksteep.addTextChangedListener(new MyWatcher(ed_osksteep,3,2,"-999.99","999.99"));

        tv_mirror = findViewById(R.id.tv_visioninput_mirror);

        Button btn_mirror = findViewById(R.id.btn_visioninput_mirror);
        mirror_ll = findViewById(R.id.mirror_ll);
        btn_mirror.setOnClickListener(this);
        // Must run before the next line, because getVisionTypeBeanList is what assigns
        // computer_type_recyclerView.
        getVisionTypeBeanList();
        computer_type_recyclerView.setVisibility(View.GONE);
    }

    /**
     * 获取检查申请的设备类型编号
     * @return
     */
    @Override
    protected String getWriteDeviceType() {
        // Device number sent when the entered data is written, distinct from the examination type
        // returned by getExaminationType.
        return Consts.DeviceNo_ComputerInput;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_Computer;
    }

    /**
     * 保存数据到服务器
     */
    @Override
    protected void saveData() {
        // All fifteen values are read first; the checks below then run in a fixed order and the
        // first failing field toasts its range and aborts, so at most one message appears per save
        // attempt.
        try {
            String odsph = ed_odsph.getText().toString();
            String ossph = ed_ossph.getText().toString();
            String odcyl = ed_odcyl.getText().toString();
            String oscyl = ed_oscyl.getText().toString();
            String osaxs = ed_osaxs.getText().toString();
            String odaxs = ed_odaxs.getText().toString();
            String odkflat = ed_odkflat.getText().toString();
            String odaflat = ed_odaflat.getText().toString();
            String oskflat = ed_oskflat.getText().toString();
            String osaflat = ed_osaflat.getText().toString();
            String odksteep = ed_odksteep.getText().toString();
            String odasteep = ed_odasteep.getText().toString();
            String osksteep = ed_osksteep.getText().toString();
            String osasteep = ed_osasteep.getText().toString();
            String pd = ed_pd.getText().toString();

            // The min and max strings only feed the toast text; the range actually enforced is the
            // last argument, checked symmetrically, so "100" fails with 100 > 99.99.
            if(save_od_sph(odsph,ed_odsph,"SPH","-99.99","99.99",99.99))return;
            if(save_od_sph(ossph,ed_ossph,"SPH","-99.99","99.99",99.99))return;

            if(save_od_sph(odcyl,ed_odcyl,"CYL","-99.99","99.99",99.99))return;
            if(save_od_sph(oscyl,ed_oscyl,"CYL","-99.99","99.99",99.99))return;

            // Axis values are parsed as whole numbers and must lie in 0 to 180.
            if(save_od_axs(odaxs,ed_odaxs,"AXS"))return;
            if(save_od_axs(osaxs,ed_osaxs,"AXS"))return;

            // Each eye's curvature pair is checked as a K value within ±999.99 and an angle within
            // 0 to 180, both reported under the same label string.
            if(save_od_sph(odkflat,ed_odkflat,"\u66f2\u7387(\u5e73)","-999.99","999.99",999.99))return;
            if(save_od_axs(odaflat,ed_odaflat,"\u66f2\u7387(\u5e73)"))return;

            if(save_od_sph(oskflat,ed_oskflat,"\u66f2\u7387(\u5e73)","-999.99","999.99",999.99))return;
            if(save_od_axs(osaflat,ed_osaflat,"\u66f2\u7387(\u5e73)"))return;

            if(save_od_sph(odksteep,ed_odksteep,"\u66f2\u7387(\u9661)","-999.99","999.99",999.99))return;
            if(save_od_axs(odasteep,ed_odasteep,"\u66f2\u7387(\u9661)"))return;

            if(save_od_sph(osksteep,ed_osksteep,"\u66f2\u7387(\u9661)","-999.99","999.99",999.99))return;
            if(save_od_axs(osasteep,ed_osasteep,"\u66f2\u7387(\u9661)"))return;

            if(save_pd(pd))return;

            // currentTopic, later returned by getCurrentTopic, is set just before the DTO is built
            // and handed to the base class.
            currentTopic = Topic.Device_ComputerOptometry_ExamResult;
            save_computer_optometryData(odsph,ossph,odcyl,oscyl,osaxs,odaxs,odkflat,odaflat,oskflat,osaflat,odksteep,odasteep,osksteep,osasteep,pd);


        }catch (OutOfMemoryError e) {
            // OutOfMemoryError is not an Exception, so it needs its own catch to reach a toast;
            // any other exception from the steps above gets the data-format toast.
            e.printStackTrace();
            ToastUtils.show("\u5b58\u50a8\u5931\u8d25,\u5185\u5b58\u4e0d\u8db3");
        }catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("\u5b58\u50a8\u5931\u8d25,\u6570\u636e\u683c\u5f0f\u4e0d\u6b63\u786e");
        }

    }

    /**
     * 判断EditText是否为空
     * @return
     */
    @Override
    protected boolean isDataEmpty() {
        String odsph = ed_odsph.getText().toString();
        String ossph = ed_ossph.getText().toString();
        String odcyl = ed_odcyl.getText().toString();
        String oscyl = ed_oscyl.getText().toString();
        String osaxs = ed_osaxs.getText().toString();
        String odaxs = ed_odaxs.getText().toString();

        String odkflat = ed_odkflat.getText().toString();
        String odaflat = ed_odaflat.getText().toString();
        String oskflat = ed_oskflat.getText().toString();
        String osaflat = ed_osaflat.getText().toString();

        String odksteep = ed_odksteep.getText().toString();
        String odasteep = ed_odasteep.getText().toString();
        String osksteep = ed_osksteep.getText().toString();
        String osasteep = ed_osasteep.getText().toString();

        String pd = ed_pd.getText().toString();

        // Each curvature pair counts as empty only when both its K value and its angle are blank.
        boolean odkflatempty = false;
        if (odkflat.isEmpty() && odaflat.isEmpty()){
            odkflatempty = true;
        }
        boolean oskflatempty = false;
        if (oskflat.isEmpty() && osaflat.isEmpty()){
            oskflatempty = true;
        }
        boolean odksteepempty = false;
        if (odksteep.isEmpty() && odasteep.isEmpty()){
            odksteepempty = true;
        }
        boolean osksteepempty = false;
        if (osksteep.isEmpty() && osasteep.isEmpty()){
            osksteepempty = true;
        }

        // Returns true only when every single field and every curvature pair is blank; entering
        // just "62" in PD, for example, makes the form non-empty.
        return odsph.isEmpty() && ossph.isEmpty() && odcyl.isEmpty() && oscyl.isEmpty()
                && osaxs.isEmpty() && odaxs.isEmpty()
                && pd.isEmpty()
                && odkflatempty && oskflatempty
                && odksteepempty && osksteepempty
                ;
    }

    private boolean saveExam(){
        int selectPosition = getSelectedPosition();
        if (selectPosition == -1){
            ToastUtils.show("请先选择一个检查项");
            return true;
        }
        if (mVisionComputerTypeBeanList.get(selectPosition).isMirrorTypeVisible()
                && TextUtils.isEmpty(mirror)){
            ToastUtils.show("请先选择一个镜类型");
            return true;
        }
        return false;
    }

    /**
     * 保存操作
     * @param odsph 右SPH
     * @param ossph 左SPH
     * @param odcyl 右CYL
     * @param oscyl 左CYL
     * @param osaxs 左AXS
     * @param odaxs 右AXS
     * @param odkflat 右Flat K
     * @param odaflat 右Flat A
     * @param oskflat 左Flat K
     * @param osaflat 左Flat A
     * @param odksteep 右Steep K
     * @param odasteep 右Steep A
     * @param osksteep 左Steep K
     * @param osasteep 左Steep A
     * @param pd 瞳距
     */
    private void save_computer_optometryData(String odsph,String ossph,String odcyl,String oscyl
            ,String osaxs,String odaxs,String odkflat,String odaflat,String oskflat
            ,String osaflat,String odksteep,String odasteep,String osksteep,String osasteep,String pd){


        // Only non-empty strings are copied into the DTO, so a blank field leaves the matching DTO
        // property at whatever default the DTO class gives it.
        DeviceComputerOptometryUpdateDto deviceUpdateDto = new DeviceComputerOptometryUpdateDto();

        if (!"".equals(odsph))deviceUpdateDto.setRSPH(odsph);
        if (!"".equals(ossph))deviceUpdateDto.setLSPH(ossph);
        if (!"".equals(odcyl))deviceUpdateDto.setRCYL(odcyl);
        if (!"".equals(oscyl))deviceUpdateDto.setLCYL(oscyl);
        if (!"".equals(osaxs))deviceUpdateDto.setLAXS(osaxs);
        if (!"".equals(odaxs))deviceUpdateDto.setRAXS(odaxs);

        if (!"".equals(odkflat))deviceUpdateDto.setRKFlat(odkflat);
        if (!"".equals(odaflat))deviceUpdateDto.setRAFlat(odaflat);
        if (!"".equals(oskflat))deviceUpdateDto.setLKFlat(oskflat);
        if (!"".equals(osaflat))deviceUpdateDto.setLAFlat(osaflat);
        if (!"".equals(odksteep))deviceUpdateDto.setRKSteep(odksteep);
        if (!"".equals(odasteep))deviceUpdateDto.setRASteep(odasteep);
        if (!"".equals(osksteep))deviceUpdateDto.setLKSteep(osksteep);
        if (!"".equals(osasteep))deviceUpdateDto.setLASteep(osasteep);

        if (!"".equals(pd))deviceUpdateDto.setPD(pd);

        //上传的是镜类型编号mirror而不是名字
        deviceUpdateDto.setMirrorType(TextUtils.isEmpty(mirror)?null:mirror);

        // Upload, progress and result handling are left to the base class's deviceExamDataUpdate.
        deviceExamDataUpdate(deviceUpdateDto);
    }

    private void setMirrorType(DeviceComputerOptometryUpdateDto deviceUpdateDto){

        int selectPosition = getSelectedPosition();
        if (selectPosition == -1) {
            deviceUpdateDto.setMirrorType(null);
        }else {
            if (mVisionComputerTypeBeanList.get(selectPosition).isMirrorTypeVisible()){
                deviceUpdateDto.setMirrorType(TextUtils.isEmpty(mirror)?null:mirror);
            }else {
                deviceUpdateDto.setMirrorType(null);
            }
        }

    }

    /**
     * Returns the index of the first grid entry flagged selected, or -1 when none is; the click
     * handler keeps at most one flagged.
     */
    private int getSelectedPosition(){
        int selectPosition = -1;
        for (int i = 0; i < mVisionComputerTypeBeanList.size(); i++){
            if (mVisionComputerTypeBeanList.get(i).isSelected()){
                selectPosition = i;
                return selectPosition;
            }
        }
        return selectPosition;
    }

    /**
     * Returns true to make saveData stop; "120" fails with 120 > 99.9 and toasts "PD的值范围0-99.9".
     * An empty value passes and the field's mark is cleared.
     */
    private boolean save_pd(String pd){

        try {

            if(!"".equals(pd)){
                double pdsum = Double.parseDouble(pd);
                if (pdsum < 0 || pdsum > 99.9){
                    toastMessage(ed_pd,"PD","0","99.9");
                    return true;
                }
            }

        }catch (Exception e){

        }
        setEditTextAble(ed_pd);
        return false;
    }

    /**
     * Uses Integer.parseInt, so the value must be a whole number; a value it cannot parse lands in
     * the catch and the method still clears the mark and returns false.
     */
    private boolean save_od_axs(String axs,EditText editText,String s){
        String strerr = s;
        try {
            if(!"".equals(axs)){
                int odaxssum = Integer.parseInt(axs);
                if (odaxssum < 0 || odaxssum > 180){

                    toastMessage(editText,strerr,"0","180");
                    return true;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        setEditTextAble(editText);
        return false;
    }

    /**
     * Shared by sphere, cylinder and curvature K checks; type becomes the toast label, and a lone
     * "-" is rejected before parsing since it is not a number.
     */
    private boolean save_od_sph(String s,EditText editText,String type,String min,String max,double rang){
        String strerr = type;

        try {
            if ("-".equals(s)){
                toastMessage(editText,strerr,min,max);
                return true;
            }

            if(!"".equals(s)){
                double odsphsum = Double.parseDouble(s);
                if (odsphsum < -rang || odsphsum > rang){
                    toastMessage(editText,strerr,min,max);
                    return true;
                }
            }

        }catch (Exception e){
        }
        setEditTextAble(editText);
        return false;
    }

    /**
     * 重置界面
     */
    @Override
    protected void resetView() {
        // Setting empty text also runs each field's watcher, which clears its selected mark as
        // well.
        ed_odsph.setText("");
        ed_ossph.setText("");
        ed_odcyl.setText("");
        ed_oscyl.setText("");
        ed_odaxs.setText("");
        ed_osaxs.setText("");

        ed_odkflat.setText("");
        ed_odaflat.setText("");
        ed_odksteep.setText("");
        ed_odasteep.setText("");

        ed_osaflat.setText("");
        ed_oskflat.setText("");
        ed_osksteep.setText("");
        ed_osasteep.setText("");

        ed_pd.setText("");

        // Focus goes back to the right-eye sphere field so entry for the next patient starts
        // there.
        ed_odsph.setFocusable(true);
        ed_odsph.setFocusableInTouchMode(true);
        ed_odsph.requestFocus();

        setEditTextAble(ed_odsph);
        setEditTextAble(ed_ossph);

        setEditTextAble(ed_odcyl);
        setEditTextAble(ed_oscyl);

        setEditTextAble(ed_odaxs);
        setEditTextAble(ed_osaxs);

        setEditTextAble(ed_odkflat);
        setEditTextAble(ed_odaflat);
        setEditTextAble(ed_oskflat);
        setEditTextAble(ed_osaflat);

        setEditTextAble(ed_odksteep);
        setEditTextAble(ed_odasteep);
        setEditTextAble(ed_osksteep);
        setEditTextAble(ed_osasteep);

        setEditTextAble(ed_pd);
        // The chosen mirror type, its label, the mirror row, the dialog's single-choice state and
        // the grid flags are all cleared so nothing carries over to the next patient.
        mirror = "";
        tv_mirror.setText("");
        mirror_ll.setVisibility(View.GONE);

        setClearStatus(mMirrorTypeBeansList,mMirrorTypeAdapter);
        resetVisionTypeBeanList();
    }

    /**
     * 弹出toast
     * @param editText 传入EditText
     * @param strerr 提示的项目名称
     * @param min 传入要弹出的最小值
     * @param max 传入要弹出的最大值
     */
    private void toastMessage(EditText editText,String strerr,String min,String max){
        // Nothing happens for an empty label; otherwise the toast reads label, range text, min,
        // "-" and max, and the field is marked with its selected state.
        if (!TextUtils.isEmpty(strerr)) {
            ToastUtils.show(strerr + "的值范围" + min + "-" + max);
            editText.setSelected(true);
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_visioninput_mirror:
                // Clicks on the mirror button within 1000 ms of the last are ignored, keeping
                // repeated taps from reopening the dialog.
                if(XClickUtil.isFastDoubleClick(v,1000))return;
                showNewMirrorDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void examDataCheck(String patientId,String examRecordId, String orderNumber ) {
        // Reset here and decided afresh from the reply, so a previous patient's result does not
        // decide which view is shown.
        isCheckDialogShow = false;
        DeviceExamDataCheckInputRequest deviceExamDataCheckInputRequest = new DeviceExamDataCheckInputRequest();
        deviceExamDataCheckInputRequest.setExamRecordId(examRecordId);
        deviceExamDataCheckInputRequest.setOrdernumber(orderNumber);
        deviceExamDataCheckInputRequest.setPatientid(patientId);
        deviceExamDataCheckInputRequest.setTenantId(tenantId);

        // Cleared before the request so that a failed or rejected reply leaves no stale items for
        // showPatientInfo.
        checkItemsBeans.clear();
        NetworkUtil.getInstance().deviceExamDataCheck(new Callback<JsonBean<DeviceExamDataCheckInputResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<DeviceExamDataCheckInputResponse>> call, Response<JsonBean<DeviceExamDataCheckInputResponse>> response) {
                JsonBean<DeviceExamDataCheckInputResponse> bean = response.body();
                // Only an HTTP 200 with a body and a result counts; every other case shares the
                // failure toast in the else branch.
                if (response.code() == 200 && bean != null && bean.getResult() != null) {

                    closeProgressDialog();
                    // When the server reports failure, its message is shown and the method
                    // returns; the progress dialog was already closed just above.
                    if (bean.getResult().isSuccessed()) {
                        if (bean.getResult().getCheckItems() != null){
                            checkItemsBeans.addAll(bean.getResult().getCheckItems());
                        }
                    }else {
                        errorMessage = bean.getResult().getMsg();
                        ToastUtils.show(errorMessage);
                        return;
                    }
                    // Collects the reply's items whose examination type matches any grid entry, in
                    // grid order; an item is added once per grid entry it matches.
                    List<DeviceExamDataCheckInputResponse.CheckItemsBean> mCheckItemsBeans = new ArrayList<>();
                    mCheckItemsBeans.clear();
                    isCheckDialogShow = false;
                    int visionTypeLength = checkItemsBeans.size();
                    boolean equalsVisionType = false;
                    for (int i = 0; i < mVisionComputerTypeBeanList.size(); i++){
                        for (int j = 0; j < visionTypeLength; j++){
                            if (mVisionComputerTypeBeanList.get(i).getExaminationType().equals(checkItemsBeans.get(j).getExaminationType())
                            ){
                                mCheckItemsBeans.add(checkItemsBeans.get(j));
                                equalsVisionType = true;
                            }
                        }
                    }
                    // If no item matches the six grid types, the patient has nothing to enter on
                    // this screen.
                    if (!equalsVisionType){
                        errorMessage = "\u6ca1\u6709\u8be5\u68c0\u67e5\u9879";
                        ToastUtils.show(errorMessage);
                        return;
                    }

                    // 从头统计连续状态为2的检查项，全部为2时弹出检查对话框
                    int size = mCheckItemsBeans.size();
                    int checkItemsBeansSize = 0;
                    for (int i = 0; i < size; i++){
                        if (mCheckItemsBeans.get(i).getCheckItemStatus() == 2){
                            checkItemsBeansSize += 1;
                        }else {
                            break;
                        }
                    }
                    // With statuses 2, 2, 1 the count stops at 2, differs from 3, and the patient
                    // info path is taken; with 2, 2 every item counts and the check dialog
                    // appears.
                    if (checkItemsBeansSize == size) {
                        isCheckDialogShow = true;
                    }

                    if (isCheckDialogShow) {
                        showCheckDialog(patientId,examRecordId,orderNumber);
                    }else {
                        showPatientInfo(patientId , examRecordId , orderNumber);
                    }

                } else {
                    Log.e("devtag", "\u68c0\u67e5\u6821\u9a8c\u5931\u8d25->response.code()->" + response.code());
                    errorMessage = "\u68c0\u67e5\u6821\u9a8c\u5931\u8d25";
                    ToastUtils.show(errorMessage);
                    closeProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<JsonBean<DeviceExamDataCheckInputResponse>> call, Throwable t) {
                Log.e("devtag", "\u4fdd\u5b58\u5931\u8d25->Throwable->" + t.getMessage());
                errorMessage = "\u68c0\u67e5\u6821\u9a8c\u5931\u8d25";
                ToastUtils.show(errorMessage);
                closeProgressDialog();
            }
        },deviceExamDataCheckInputRequest);
    }

    @Override
    protected void showPatientInfo(String patientName, String ordersource, String ordernumber) {
        // After the base class shows the patient, the grid is reset and then only entries whose
        // type appears in checkItemsBeans become usable, so a previous patient's entries cannot
        // stay enabled.
        super.showPatientInfo(patientName, ordersource, ordernumber);
        resetVisionTypeBeanList();
        // Clearing currentTopic means no grid entry counts as chosen until the user taps one.
        currentTopic = "";
        mirror_ll.setVisibility(View.GONE);
        int visionTypeLength = checkItemsBeans.size();

        for (int i = 0; i < mVisionComputerTypeBeanList.size(); i++){
            for (int j = 0; j < visionTypeLength; j++){
                if (mVisionComputerTypeBeanList.get(i).getExaminationType().equals(checkItemsBeans.get(j).getExaminationType())
                ){
                    mVisionComputerTypeBeanList.get(i).setUsable(true);
                }
            }
        }
        mVisionComputerTypeBeanAdapter.notifyDataSetChanged();
    }

    //显示镜类型
    private void showNewMirrorDialog() {

        // show() runs before the window is customised because an AlertDialog installs its own
        // content when first shown; the custom layout set afterwards replaces it.
        if (null == dlg_mirror) {
            dlg_mirror = new AlertDialog.Builder(this, R.style.right_dialog).create();
            dlg_mirror.show();
            Window dialogWindow = dlg_mirror.getWindow();
            // 设置位置
            dialogWindow.setGravity(Gravity.RIGHT);
            dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
            // 设置自定义view
            dialogWindow.setContentView(R.layout.device_dialog_new_mirror);
            mirror_recyclerView = dialogWindow.findViewById(R.id.mirror_recyclerView);
            mirror_recyclerView.setLayoutManager(new LinearLayoutManager(DeviceComputerOptometryInputActivity.this));
            mirror_recyclerView.setAdapter(mMirrorTypeAdapter);
        }else {
            dlg_mirror.show();
        }
        // The listener is set on every open; a tap stores the item's key for upload, shows its
        // value text, closes the dialog and marks that item as the single choice.
        mMirrorTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dlg_mirror.dismiss();
                mirror = mMirrorTypeAdapter.getData().get(position).getKey();
                tv_mirror.setText(mMirrorTypeAdapter.getData().get(position).getValue());

                setSingleChoose(mMirrorTypeBeansList,position,mMirrorTypeAdapter);


            }
        });
    }

    private void getMirrorTypeList() {
        // Cleared then refilled in place, so the adapter, which holds this same list, sees the new
        // enum values.
        mMirrorTypeBeansList.clear();
        mMirrorTypeBeansList.addAll(getEnumBeans("MirrorType"));
        if (mMirrorTypeAdapter == null)
            mMirrorTypeAdapter = new MirrorTypeAdapter();
        mMirrorTypeAdapter.setNewData(mMirrorTypeBeansList);
        mMirrorTypeAdapter.notifyDataSetChanged();
    }

    //判断EditText是否在范围内
    private boolean setInputEditTextEnable(EditText et ,String min, String max){
        //判断是否输入了东西
        if (et == null) return false;
        // Returns true when the field should be marked out of range; a value that cannot be parsed
        // throws to the caller, where MyWatcher.afterTextChanged catches it.
        String string_value = et.getText().toString().trim();

        //没有输入则不标记
        if (TextUtils.isEmpty(string_value)) {
            return false;
        } else {
            // A lone minus sign is not yet a number and is flagged at once.
            if ("-".equals(string_value)){
                return true;
            }
            // Example: PD "100" against max "99.9" gives 100 > 99.9 and returns true.
            double firstvalue = Double.parseDouble(string_value);
            double minvalue = Double.parseDouble(min);
            double maxvalue = Double.parseDouble(max);

            if (firstvalue < minvalue || firstvalue >  maxvalue) {
                return true;
            } else {
                return false;
            }
        }
    }

    private void setEditTextAble(EditText editText){
        // Clearing the selected state removes the out-of-range mark that toastMessage and
        // MyWatcher set.
        editText.setSelected(false);
    }

    //电脑验光检查类型列表
    private void getVisionTypeBeanList() {
        // Builds the six-entry grid of computer-refraction exam types in three columns with 8 dp
        // spacing converted to pixels.
        mVisionComputerTypeBeanList = new ArrayList<>();
        computer_type_recyclerView = findViewById(R.id.computer_type_recyclerView);
        computer_type_recyclerView.setNestedScrollingEnabled(false);
        int spanCount = 3;
        int space = 8;
        int itemSpace = DisplayUtils.dip2px(DeviceComputerOptometryInputActivity.this, space);
        SpaceItemDecoration mSpaceItemDecoration = new SpaceItemDecoration(itemSpace, spanCount);
        computer_type_recyclerView.addItemDecoration(mSpaceItemDecoration);
        computer_type_recyclerView.setLayoutManager(new GridLayoutManager(DeviceComputerOptometryInputActivity.this, spanCount));
        if (mVisionComputerTypeBeanAdapter == null)
            mVisionComputerTypeBeanAdapter = new VisionComputerTypeBeanAdapter(mVisionComputerTypeBeanList);
        computer_type_recyclerView.setAdapter(mVisionComputerTypeBeanAdapter);
        // The last constructor argument is the mirror flag: it is true for the second, third,
        // fifth and sixth entries, whose selection reveals the mirror-type row.
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChart), Consts.DeviceNo_Computer, Topic.Device_ComputerOptometry_ExamResult,false));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartMirrorNoMydriasis), Consts.DeviceNo_ComputerOptometryMirrorNoMydriasis, Topic.Device_ComputerOptometryMirrorNoMydriasis_ExamResult,true));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartNoMirrorNoMydriasis), Consts.DeviceNo_ComputerOptometryNoMirrorNoMydriasis, Topic.Device_ComputerOptometryNoMirrorNoMydriasis_ExamResult,true));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartMydriasis), Consts.DeviceNo_ComputerOptometryMydriasis, Topic.Device_ComputerOptometryMydriasis_ExamResult,false));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartMirrorMydriasis), Consts.DeviceNo_ComputerOptometryMirrorMydriasis, Topic.Device_ComputerOptometryMirrorMydriasis_ExamResult,true));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartNoMirrorMydriasis), Consts.DeviceNo_ComputerOptometryNoMirrorMydriasis, Topic.Device_ComputerOptometryNoMirrorMydriasis_ExamResult,true));
        mVisionComputerTypeBeanAdapter.notifyDataSetChanged();
        // Taps only act on the item's button view, and need a current patient and an entry made
        // usable by showPatientInfo.
        mVisionComputerTypeBeanAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.item_vision_btn){
                    if (patient == null) {
                        ToastUtils.show(getResources()
                                .getString(R.string.str_toast_content));
                        return;
                    }

                    if (!mVisionComputerTypeBeanList.get(position).isUsable()) {
                        ToastUtils.show("当前项未开单");
                        return;
                    }

                    // Every entry is deselected before the tapped one is selected, keeping a
                    // single selection that getSelectedPosition relies on.
                    for (int i = 0; i < mVisionComputerTypeBeanList.size(); i++){
                        mVisionComputerTypeBeanList.get(i).setSelected(false);
                    }
                    mVisionComputerTypeBeanList.get(position).setSelected(true);
                    mVisionComputerTypeBeanAdapter.notifyDataSetChanged();
                    currentTopic = mVisionComputerTypeBeanList.get(position).getCurrentTopic();
                    // The mirror row follows the tapped entry's flag, so switching to an entry
                    // without it hides the row.
                    if (mVisionComputerTypeBeanList.get(position).isMirrorTypeVisible()) {
                        mirror_ll.setVisibility(View.VISIBLE);
                    }else {
                        mirror_ll.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    private void resetVisionTypeBeanList(){
        // Marks every entry unusable and unselected; showPatientInfo re-enables entries after
        // calling this.
        for (int i = 0; i < mVisionComputerTypeBeanList.size(); i++){
            mVisionComputerTypeBeanList.get(i).setUsable(false);
            mVisionComputerTypeBeanList.get(i).setSelected(false);
        }
        mVisionComputerTypeBeanAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getUploadCount() {
        // If the stored count cannot be read, the field keeps its previous value and that is
        // returned.
        try {
            uploadCount = pare.readoptoupcount();
        }catch (Exception e){
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        // Persists the current uploadCount; a failure is only printed.
        try {
            pare.writeoptoupcount(uploadCount);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected String getStringTitle() {
        // Uses the stored display name when it is non-empty, otherwise the default title "电脑验光".
        return !"".equals(pare.readComputerOptoName()) ? pare.readComputerOptoName() : "电脑验光";
    }

    @Override
    protected String getCurrentTopic() {
        return currentTopic;
    }

    /**
     * Rewrites the text after each keystroke into a number with at most beforeDot integer and
     * afterDot decimal digits and an optional leading sign, then marks the field when the value is
     * outside minValue to maxValue. Each edit of the Editable inside afterTextChanged triggers the
     * watcher again, so judge makes one correction and returns, leaving further fixes to the
     * nested call.
     */
    class MyWatcher implements TextWatcher {
        private EditText mEditText;
        /**
         * Start offset of the latest change from onTextChanged; judge treats the character there
         * as the one just typed.
         */
        private int cursor = 0; //光标位置
        /**
         * -1 would disable the integer-digit limit; every watcher in this class is given a
         * positive value.
         */
        private int beforeDot;      //小数点前的位数
        private int afterDot;       //小数点后的位数
        private String minValue;    //输入数据的最小值
        private String maxValue;    //输入数据的最大值

        MyWatcher(EditText editText,int beforeDot,int afterDot,String minValue,String maxValue) {
            this.beforeDot = beforeDot;
            this.afterDot = afterDot;
            this.mEditText = editText;
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stored because the Editable passed to afterTextChanged no longer says where the
            // change happened.
            cursor = start;

        }


        @Override
        public void afterTextChanged(Editable s) {
            try {

                // The mark is cleared first so that, if judge throws, for example on a lone "+",
                // the field is left unmarked rather than stale.
                mEditText.setSelected(false);
                judge(s);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private void judge(Editable s) {
            String mText  = s.toString();         //输入的文本
            int index_dot = -1;
            index_dot = mText.indexOf(".");       //小数点的位置
//            以小数点开头时在前面补"0"
            if(index_dot ==0){
                // ".5" becomes "0.5"; the insert re-runs this watcher, which finishes the
                // remaining checks.
                s.insert(0,"0");
                return;
            }

            // Same fix after a sign: "-.5" becomes "-0.5".
            if(mText.startsWith("-")&&index_dot==1){
                s.insert(1,"0");
                return;
            }

            if(mText.startsWith("+")&&index_dot==1){
                s.insert(1,"0");
                return;
            }



//            针对 00 ++ -+ +- --的简单处理
            if(mText.equals("00")){
                // Each of these two-character inputs keeps only its first character, so "--"
                // becomes "-" and "+-" becomes "+".
                s.delete(1,2);
                return;
            }

            if(mText.equals("--")){
                s.delete(1,2);
                return;
            }
            if(mText.equals("++")){
                s.delete(1,2);
                return;
            }
            if(mText.equals("-+")){
                s.delete(1,2);
                return;
            }
            if(mText.equals("+-")){
                s.delete(1,2);
                return;
            }

            // A sign anywhere but the first position is dropped when it is the last character, so
            // "5-" becomes "5".
            if(mText.length()>1){
                String cut = mText.substring(mText.length()-1,mText.length());
                if(cut.equals("-")){
                    s.delete(mText.length()-1,mText.length());
                    return;
                }
            }

            if(mText.length()>1){
                String cut = mText.substring(mText.length()-1,mText.length());
                if(cut.equals("+")){
                    s.delete(mText.length()-1,mText.length());
                    return;
                }
            }

//            使用光标位置删除非法字符
            if(cursor!=0&&mText.length()>cursor){
//                处理光标后面的字符串
                String lastString = mText.substring(cursor,cursor+1);
                // A sign typed in the middle of the text is removed.
                if(lastString.equals("-")||lastString.equals("+")){
                    s.delete(cursor,cursor+1);
                    return;
                }
               // A dot is kept only if it is now the first dot in the text; a second dot typed
               // after it is removed, so "1.2" with "." typed at the end stays "1.2".
               if(cursor!=mText.indexOf(".")){
                   if(lastString.equals(".")){
                       s.delete(cursor,cursor+1);
                       return;
                   }
               }else{
                   String sun = mText.substring(mText.indexOf(".")+1,mText.length());
                   if(sun.contains(".")){
                       s.delete(mText.indexOf(".")+sun.indexOf("."),mText.indexOf(".")+sun.indexOf(".")+1);
                       return;
                   }

               }
            }

            // Leading zeros of the integer part are dropped: "05" becomes "5", while "0.5" is left
            // as it is.
            if(mText.startsWith("0")&&mText.length()>1){
                if(index_dot==-1||index_dot>1){
                    s.delete(0,1);
                    return;
                }

            }
            // Same after a sign: "-05" becomes "-5", "+07" becomes "+7".
            if(mText.startsWith("-0")&&mText.length()>2){
                if(index_dot==-1||index_dot>2){
                    s.delete(1,2);
                    return;
                }
            }
            if(mText.startsWith("+0")&&mText.length()>2){
                if(index_dot==-1||index_dot>2){
                    s.delete(1,2);
                    return;
                }
            }

            if(index_dot<0&&beforeDot==-1){
                return;
            }

            // Without a dot the integer part is capped; with beforeDot 2, typing "123" deletes the
            // character at index 2 and leaves "12".
            if(index_dot<0&&beforeDot!=-1){
                if(mText.startsWith("-")||mText.startsWith("+")){
                    if(mText.length()>beforeDot+1){
                        s.delete(beforeDot,beforeDot+1);
                    }
                }else {
                    if(mText.length()>beforeDot){
                        s.delete(beforeDot,beforeDot+1);
                    }
                }
                return;
            }
            // With a dot present, an integer part longer than beforeDot loses the character just
            // typed; "12.5" with "3" typed at index 2 returns to "12.5".
            if(index_dot>0&&beforeDot!=-1){
                if(mText.startsWith("-")||mText.startsWith("+")){
                    if(index_dot>beforeDot+1){
                        s.delete(cursor, cursor + 1);
                    }
                }else {

                    if(index_dot>beforeDot){
                        s.delete(cursor,cursor+1);
                    }
                }
            }



//            小数点后出现的末尾非法字符直接删除
            if(mText.length()-index_dot-1>=1&&afterDot!=-1){
                // A trailing sign or a further dot after the decimal part is removed.
                String sub = mText.substring(mText.length()-1,mText.length());
                if("-".equals(sub)||"+".equals(sub)){
                    s.delete(mText.length()-1,mText.length());
                    return;
                }
                if(".".equals(sub)){
                    s.delete(mText.length()-1,mText.length());
                    return;
                }
            }
//            处理多余后缀，小数位数超过afterDot时删除多出的一位
            if(mText.length()-index_dot-1>afterDot&&afterDot!=-1){
//                mText.length()-index_dot-1 表示后面的个数 需要删除的位置为(index_dot+afterDot)的后一位，即为index_dot+afterDot+1
               s.delete(index_dot+afterDot+1,index_dot+afterDot+2);
            }

            // Runs only when no earlier step returned, so the range mark reflects text the watcher
            // has already accepted.
            if (setInputEditTextEnable(mEditText,minValue,maxValue)) {
                mEditText.setSelected (true);
            } else {
                mEditText.setSelected (false);
            }

        }

    }

}
