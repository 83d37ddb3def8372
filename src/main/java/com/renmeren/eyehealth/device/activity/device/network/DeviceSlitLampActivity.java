/*
 * Runs a slit-lamp examination screen: it receives eye images from a connected device, answers
 * each packet through minaClient, lets the operator record findings for each eye, and submits
 * everything as one DeviceSlitLampUpdateDto. messageReceivedData checks each framed packet and
 * keeps up to nine image payloads per eye. setImageStatus, run from isDataEmpty, writes those
 * payloads to local JPEG files and queues them for upload. saveData then uploads the queued files
 * one at a time through chained callbacks, and uploadDto copies the resulting URLs and the form
 * choices into the dto before handing it to deviceExamDataUpdate. resetView returns the counters,
 * lists and views to their empty state.
 */
package com.renmeren.eyehealth.device.activity.device.network;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lcw.library.imagepicker.activity.ImagePreNetWorkBytesImagesActivity;
import com.lcw.library.imagepicker.manager.SelectionManager;
import com.lcw.library.imagepicker.utils.DataNetWorkByteImageUtil;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.adapter.EnumDataListAdapter;
import com.renmeren.eyehealth.device.adapter.RetcamTypeNetWorkImagePickerAdapter;
import com.renmeren.eyehealth.device.bean.ImageItem;
import com.renmeren.eyehealth.device.listener.OnSingleCallbackClearListener;
import com.renmeren.eyehealth.device.listener.OnSingleCallbackConfirmListener;
import com.renmeren.eyehealth.device.newadd.AliYunOssUploadOrDownFileConfig;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.NetworkUtil;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.JsonBean;
import com.renmeren.eyehealth.device.newadd.net.bean.StsUploadResponseRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.StsUploadResponseResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceSlitLampUpdateDto;
import com.renmeren.eyehealth.device.utils.DataUtils;
import com.renmeren.eyehealth.device.utils.DateUtil;
import com.renmeren.eyehealth.device.utils.ImageUtil;
import com.renmeren.eyehealth.device.utils.SingleCommonEnumsBottomSheetDialog;
import com.renmeren.eyehealth.device.utils.XClickUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.melsalor.serverlibrary.server.HexUtil;

/**
 * Overrides methods of DeviceBaseOldSocketNetWorkActivity for device and topic identifiers, packet
 * handling, the emptiness check, saving, resetting and the stored upload counter. Findings and
 * image lists exist twice, with fields starting with R, r or right for one eye and L, l or left
 * for the other. The two sides are written as mirrored copies, so a change to one side normally
 * needs the same change on the other.
 */
public class DeviceSlitLampActivity extends DeviceBaseOldSocketNetWorkActivity {
    /**
     * Counts right-eye image packets handled by messageReceivedData; once nine images are held,
     * rIndex % maxImgCount picks the slot to overwrite. Deleting an image resets it to the list
     * size, and resetView sets it back to 0.
     */
    private int rIndex = 0;//左右眼已接收图片计数
    /**
     * Left-eye counterpart of rIndex, used the same way for leftNetWorkBytesList.
     */
    private int lIndex = 0;
    /**
     * Copied from the "input" intent extra in onCreate; when true, initView hides the connection
     * status text.
     */
    private boolean input = false;

    private String odResult = "", osResult = "";//左右眼结果值

    /**
     * These six image views are looked up in initView and only touched again by resetView, which
     * blanks them through Glide.
     */
    private ImageView odImg1;
    private ImageView odImg2;
    private ImageView odImg3;
    private ImageView osImg1;
    private ImageView osImg2;
    private ImageView osImg3;

    /**
     * Each list holds three beans from getEyelidDataList; a tap flips a bean's selected flag and
     * its key between "0" and "1" together, and saveEyelid sends the keys by position.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> rEyelidBeans = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> lEyelidBeans = new ArrayList<>();
    /**
     * Adapters are created once and reused; the bean lists above are their data and are handed
     * back with setNewData after every change.
     */
    private EnumDataListAdapter mLSlitLampEyelidAdapter, mRSlitLampEyelidAdapter;
    //右眼睑缘
    private List<GetEnumResponse.ResultBean.EnumBean> mREyeMarginBeans = new ArrayList<>();
    private EnumDataListAdapter mREyeMarginAdapter;
    //左眼睑缘
    private List<GetEnumResponse.ResultBean.EnumBean> mLEyeMarginBeans = new ArrayList<>();
    private EnumDataListAdapter mLEyeMarginAdapter;

    //右睫毛卫生
    private List<GetEnumResponse.ResultBean.EnumBean> mRSlitLampEyelashTypeEnumBeansList = new ArrayList<>();
    //左睫毛卫生
    private List<GetEnumResponse.ResultBean.EnumBean> mLSlitLampEyelashTypeEnumBeansList = new ArrayList<>();

    //左睫毛卫生
    private TextView tv_LEyelashHygiene;
    //右睫毛卫生
    private TextView tv_REyelashHygiene;

    //左心房
    private List<GetEnumResponse.ResultBean.EnumBean> mLAtriaList = new ArrayList<>();
    /**
     * Each tv_ field shows the value picked from its paired enum list; an empty text means nothing
     * was chosen, and both isDataEmpty and the save methods treat it as absent.
     */
    private TextView tv_LAtria;
    //右心房
    private List<GetEnumResponse.ResultBean.EnumBean> mRAtriaList = new ArrayList<>();
    private TextView tv_RAtria;
    //左球结充血
    private List<GetEnumResponse.ResultBean.EnumBean> mLConjunctivalHyperemiaBeans = new ArrayList<>();
    private TextView tv_LConjunctivalHyperemia;
    //右球结充血
    private List<GetEnumResponse.ResultBean.EnumBean> mRConjunctivalHyperemiaBeans = new ArrayList<>();
    private TextView tv_RConjunctivalHyperemia;
    //左上球结充血
    private List<GetEnumResponse.ResultBean.EnumBean> mLUpperConjunctivalHyperemiaBeans = new ArrayList<>();
    private TextView tv_LUpperConjunctivalHyperemia;
    //右上球结充血
    private List<GetEnumResponse.ResultBean.EnumBean> mRUpperConjunctivalHyperemiaBeans = new ArrayList<>();
    private TextView tv_RUpperConjunctivalHyperemia;
    //左下球结充血
    private List<GetEnumResponse.ResultBean.EnumBean> mLLowerConjunctivalHyperemiaBeans = new ArrayList<>();
    private TextView tv_LLowerConjunctivalHyperemia;
    //右下球结充血
    private List<GetEnumResponse.ResultBean.EnumBean> mRLowerConjunctivalHyperemiaBeans = new ArrayList<>();
    private TextView tv_RLowerConjunctivalHyperemia;

    //左眼泪液质量
    private List<GetEnumResponse.ResultBean.EnumBean> mLSlitLampTearsQualityEnumBeansList = new ArrayList<>();
    private TextView tv_LTearsQuality;
    //右眼泪液质量
    private List<GetEnumResponse.ResultBean.EnumBean> mRSlitLampTearsQualityEnumBeansList = new ArrayList<>();
    private TextView tv_RTearsQuality;
    //左眼泪液数据
    private List<GetEnumResponse.ResultBean.EnumBean> mLSlitLampTearsQualityDataEnumBeansList = new ArrayList<>();
    private TextView tv_LTearsQualityData;
    //右眼泪液数据
    private List<GetEnumResponse.ResultBean.EnumBean> mRSlitLampTearsQualityDataEnumBeansList = new ArrayList<>();
    private TextView tv_RTearsQualityData;

    //机器采集的图片数据
    private ArrayList<byte[]> rightNetWorkBytesList = new ArrayList<>(9);
    /**
     * Raw image payloads from the device, one list per eye. The same list objects are given to the
     * picker adapters, so every change is followed by setImages to redraw; messageReceivedData
     * keeps at most maxImgCount entries by overwriting once full.
     */
    private ArrayList<byte[]> leftNetWorkBytesList = new ArrayList<>(9);
    /**
     * Upper bound of stored images per eye and the modulus for choosing which slot to overwrite.
     * uploadRightImage and uploadLeftImage only have setters for positions 0 to 9, so images past
     * the tenth would not reach the dto.
     */
    private int maxImgCount = 9;
    /**
     * Local JPEG files written from the byte lists by changeRightImageStatus and
     * changeLeftImageStatus; cleared whenever a new payload arrives for that eye.
     */
    private ArrayList<ImageItem> rightSelImageList = new ArrayList<>();
    private ArrayList<ImageItem> leftSelImageList = new ArrayList<>();
    /**
     * URLs of images uploaded during a save, in upload order; uploadRightImage and uploadLeftImage
     * turn position i into ImagePath(i+1).
     */
    private ArrayList<String> upLoadRightImagePathStringList = new ArrayList<>();
    private ArrayList<String> upLoadLeftImagePathStringList = new ArrayList<>();
    /**
     * Upload queues built from the local file lists: an item still flagged isSelected is waiting,
     * and a successful upload clears its flag so the next check moves on.
     */
    private ArrayList<ImageItem> rightSelImageListData = new ArrayList<>();
    private ArrayList<ImageItem> leftSelImageListData = new ArrayList<>();


    /**
     * Sets the layout before calling the base onCreate, so the views exist before any base-class
     * setup runs; the input flag is read only after that call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_slitamp);
        super.onCreate(savedInstanceState);
        // A missing extra counts as false, which selects the device-connected mode.
        input = getIntent().getBooleanExtra("input", false);

    }

    //右侧机器采集图片
    private RetcamTypeNetWorkImagePickerAdapter rightNetWorkImageAdapter;
    /**
     * Sets up the right-eye image list. Item taps open a full-screen preview and delete taps open
     * the confirmation dialog with the tag "right".
     */
    private void initRightRecyclerView() {
        RecyclerView rightImageRV = findViewById(R.id.right_slimp_image_recyclerView);
        rightImageRV.setNestedScrollingEnabled(false);
        rightImageRV.setHasFixedSize(true);
        rightImageRV.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built once with the live byte list and maxImgCount, so a second call
        // reuses it instead of detaching the list.
        if (rightNetWorkImageAdapter == null) {
            rightNetWorkImageAdapter = new RetcamTypeNetWorkImagePickerAdapter(this, rightNetWorkBytesList, maxImgCount);
        }
        rightImageRV.setAdapter(rightNetWorkImageAdapter);
        rightNetWorkImageAdapter.setOnItemClickListener((view, position) -> {
            // Taps within 1000 ms on the same view are ignored, which keeps a double tap from
            // opening two preview screens.
            if (XClickUtil.isFastDoubleClick(view, 1000L)) {
                return;
            }
            showNetWorkBytesBigImage(rightNetWorkBytesList, position);
        });
        rightNetWorkImageAdapter.setOnDeleteItemClickListener((view, position) -> {
            // The tag tells showDeleteNetWorkDialog which byte list and counter to change.
            showDeleteNetWorkDialog(position, "right");
        });
    }
    //左侧机器采集图片
    private RetcamTypeNetWorkImagePickerAdapter leftNetWorkImageAdapter;
    /**
     * Mirror of initRightRecyclerView for the left-eye list; delete taps pass the tag "left".
     */
    private void initLeftRecyclerView() {
        RecyclerView leftImageRV = findViewById(R.id.left_slimp_image_recyclerView);
        leftImageRV.setNestedScrollingEnabled(false);
        leftImageRV.setHasFixedSize(true);
        leftImageRV.setLayoutManager(new LinearLayoutManager(this));
        if (leftNetWorkImageAdapter == null) {
            leftNetWorkImageAdapter = new RetcamTypeNetWorkImagePickerAdapter(this, leftNetWorkBytesList, maxImgCount);
        }
        leftImageRV.setAdapter(leftNetWorkImageAdapter);
        leftNetWorkImageAdapter.setOnItemClickListener((view, position) -> {
            if (XClickUtil.isFastDoubleClick(view, 1000L)) {
                return;
            }
            showNetWorkBytesBigImage(leftNetWorkBytesList, position);
        });
        leftNetWorkImageAdapter.setOnDeleteItemClickListener((view, position) -> {
            showDeleteNetWorkDialog(position, "left");
        });
    }
    /**
     * 显示大图
     * @param selectedImages 大图集合
     * @param position 对应的item索引下标
     */
    private void showNetWorkBytesBigImage(List<byte[]> selectedImages, int position) {
        // The byte list goes to the preview screen through the DataNetWorkByteImageUtil singleton,
        // while the intent carries only the start position and a flag hiding the choose control.
        DataNetWorkByteImageUtil.getInstance().setMediaData(selectedImages);
        Intent intent = new Intent(this, ImagePreNetWorkBytesImagesActivity.class);
        intent.putExtra("imagePosition", position);
        intent.putExtra("isChooseVisible", false);
        startActivity(intent);
    }

    /**
     * One dialog instance is reused for every delete prompt and is cancelled and dropped in
     * onDestroy.
     */
    private AlertDialog deleteNetWorkDialog;
    /**
     * Shows the shared confirmation dialog and, on confirm, removes the image at position from the
     * list named by netWorkImageType ("right" or "left"; any other tag changes nothing).
     */
    private void showDeleteNetWorkDialog(int position, String netWorkImageType) {
        if (deleteNetWorkDialog == null) {
            deleteNetWorkDialog = new AlertDialog.Builder(this, R.style.Dialog).create();
        }
        // Calling show() only when hidden keeps a second delete tap from stacking another show on
        // the same dialog.
        if (!deleteNetWorkDialog.isShowing()) {
            deleteNetWorkDialog.show();
        }
        Window window = deleteNetWorkDialog.getWindow();
        // The custom layout is set on the window after show(), replacing the dialog's default
        // content; the buttons are then looked up inside that layout.
        window.setContentView(R.layout.device_dialog_back_input);
        Button ok = (Button) window.findViewById(R.id.btn_dialog_sure);//获取确定控件
        Button cancel = (Button) window.findViewById(R.id.btn_dialog_cancle);//获取取消控件
        TextView title = (TextView) window.findViewById(R.id.dialog_title_tv);
        TextView content = (TextView) window.findViewById(R.id.dialog_content_tv);

        title.setText("提示");
        content.setText("确认要删除此张图片吗?");

        // Back press and outside taps cannot close it, so the dialog ends only through one of the
        // two buttons.
        deleteNetWorkDialog.setCancelable(false);
        deleteNetWorkDialog.setCanceledOnTouchOutside(false);
        ok.setTextColor(Color.RED);
        cancel.setOnClickListener(v -> {
            deleteNetWorkDialog.cancel();
        });
        // Listeners are bound again on every call, so the confirm action always uses the latest
        // position and tag.
        ok.setOnClickListener(v -> {
            deleteNetWorkDialog.cancel();
            // A position of -1 means no valid item and leaves the lists untouched.
            if (position != -1) {
                if (netWorkImageType.equals("right")) {
                    rightNetWorkBytesList.remove(position);
                    rightNetWorkImageAdapter.setImages(rightNetWorkBytesList);
                    // Setting the counter to the new size keeps the ring overwrite in step.
                    // Example: removing one of nine right images leaves size 8, so rIndex becomes
                    // 8 and the next image is appended rather than overwriting.
                    rIndex = rightNetWorkBytesList.size();
                } else if (netWorkImageType.equals("left")) {
                    leftNetWorkBytesList.remove(position);
                    leftNetWorkImageAdapter.setImages(leftNetWorkBytesList);
                    lIndex = leftNetWorkBytesList.size();
                }
            }
        });
    }

    //初始化右眼睑
    private void initREyelidRecyclerView() {
        // Nested scrolling is turned off so the list scrolls with the surrounding page instead of
        // on its own.
        RecyclerView mREyelidRv = findViewById(R.id.REyelid_recyclerView);
        mREyelidRv.setNestedScrollingEnabled(false);
        mREyelidRv.setLayoutManager(new LinearLayoutManager(this));
        if (mRSlitLampEyelidAdapter == null) {
            mRSlitLampEyelidAdapter = new EnumDataListAdapter();
        }
        // Appends the three fixed beans; the list starts empty, so positions 0 to 2 line up with
        // REyelid1 to REyelid3 in saveEyelid.
        rEyelidBeans.addAll(getEyelidDataList());
        mRSlitLampEyelidAdapter.setNewData(rEyelidBeans);
        mREyelidRv.setAdapter(mRSlitLampEyelidAdapter);
        mRSlitLampEyelidAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The selected flag drives isDataEmpty, while the key drives the value sent by
                // saveEyelid, so both are flipped together. Example: a first tap on a bean turns
                // key "0" into "1" and selected on; a second tap restores both.
                rEyelidBeans.get(position).setSelected(!rEyelidBeans.get(position).isSelected());
                rEyelidBeans.get(position).setKey("0".equals(rEyelidBeans.get(position).getKey()) ? "1" : "0");
                // Handing the same list back makes the adapter redraw the changed item.
                mRSlitLampEyelidAdapter.setNewData(rEyelidBeans);
            }
        });
    }
    /**
     * Builds three new beans on each call, so the two eyes never share bean objects. All start
     * with key "0" (not selected), and their order fixes which numbered dto field each one fills.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> getEyelidDataList() {
        List<GetEnumResponse.ResultBean.EnumBean> mDataBeans = new ArrayList<>();
        mDataBeans.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.tubercle)));
        mDataBeans.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.Redness_swelling)));
        mDataBeans.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.Defect)));
        return mDataBeans;
    }
    //初始化左眼睑
    private void initLEyelidRecyclerView() {
        // Mirror of initREyelidRecyclerView for the left eye, filling lEyelidBeans and the left
        // adapter.
        RecyclerView mLEyelidRv = findViewById(R.id.LEyelid_recyclerView);
        mLEyelidRv.setNestedScrollingEnabled(false);
        mLEyelidRv.setLayoutManager(new LinearLayoutManager(this));
        if (mLSlitLampEyelidAdapter == null) {
            mLSlitLampEyelidAdapter = new EnumDataListAdapter();
        }
        lEyelidBeans.addAll(getEyelidDataList());
        mLSlitLampEyelidAdapter.setNewData(lEyelidBeans);
        mLEyelidRv.setAdapter(mLSlitLampEyelidAdapter);
        mLSlitLampEyelidAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                lEyelidBeans.get(position).setSelected(!lEyelidBeans.get(position).isSelected());
                lEyelidBeans.get(position).setKey("0".equals(lEyelidBeans.get(position).getKey()) ? "1" : "0");
                mLSlitLampEyelidAdapter.setNewData(lEyelidBeans);
            }
        });
    }

    //初始换右眼睑缘
    private void initREyeMarginRecyclerView() {
        // Same setup as the eyelid lists, using the three eye-margin beans; positions 0 to 2 map
        // to REyemargin1 to REyemargin3 in saveEyeMargin.
        RecyclerView mREyeMarginRecyclerView = findViewById(R.id.REyemargin_recyclerView);
        mREyeMarginRecyclerView.setNestedScrollingEnabled(false);
        mREyeMarginRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (mREyeMarginAdapter == null) {
            mREyeMarginAdapter = new EnumDataListAdapter();
        }
        mREyeMarginBeans.addAll(getEyeMarginDataList());
        mREyeMarginAdapter.setNewData(mREyeMarginBeans);
        mREyeMarginRecyclerView.setAdapter(mREyeMarginAdapter);
        mREyeMarginAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips selected and the "0"/"1" key together, exactly as the eyelid lists do.
                mREyeMarginBeans.get(position).setSelected(!mREyeMarginBeans.get(position).isSelected());
                mREyeMarginBeans.get(position).setKey("0".equals(mREyeMarginBeans.get(position).getKey()) ? "1" : "0");
                mREyeMarginAdapter.setNewData(mREyeMarginBeans);
            }
        });
    }
    /**
     * Builds three new beans starting at key "0"; their order sets the numbered eye-margin dto
     * fields.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> getEyeMarginDataList() {
        List<GetEnumResponse.ResultBean.EnumBean> mDataBeans = new ArrayList<>();
        mDataBeans.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.Meibomian_gland_obstruction)));
        mDataBeans.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.Redness_swelling)));
        mDataBeans.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.Scales)));
        return mDataBeans;
    }

    //初始换左眼睑缘
    private void initLEyeMarginRecyclerView() {
        // Mirror of initREyeMarginRecyclerView for the left eye.
        RecyclerView mLEyeMarginRecyclerView = findViewById(R.id.LEyemargin_recyclerView);
        mLEyeMarginRecyclerView.setNestedScrollingEnabled(false);
        mLEyeMarginRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (mLEyeMarginAdapter == null) {
            mLEyeMarginAdapter = new EnumDataListAdapter();
        }
        mLEyeMarginBeans.addAll(getEyeMarginDataList());
        mLEyeMarginAdapter.setNewData(mLEyeMarginBeans);
        mLEyeMarginRecyclerView.setAdapter(mLEyeMarginAdapter);
        mLEyeMarginAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mLEyeMarginBeans.get(position).setSelected(!mLEyeMarginBeans.get(position).isSelected());
                mLEyeMarginBeans.get(position).setKey("0".equals(mLEyeMarginBeans.get(position).getKey()) ? "1" : "0");
                mLEyeMarginAdapter.setNewData(mLEyeMarginBeans);
            }
        });
    }

    //右睫毛卫生
    private void initREyelashHygieneView() {
        // The activity itself is the click listener; onClick matches the view id to its enum list
        // and opens the choice sheet.
        tv_REyelashHygiene = findViewById(R.id.tv_REyelashHygiene);
        tv_REyelashHygiene.setOnClickListener(this);
    }
    //左睫毛卫生
    private void initLEyelashHygieneView() {
        tv_LEyelashHygiene = findViewById(R.id.tv_LEyelashHygiene);
        tv_LEyelashHygiene.setOnClickListener(this);
    }

    //右心房
    private void initRAtriaView() {
        tv_RAtria = findViewById(R.id.tv_RAtria);
        tv_RAtria.setOnClickListener(this);
    }
    //左心房
    private void initLAtriaView() {
        tv_LAtria = findViewById(R.id.tv_LAtria);
        tv_LAtria.setOnClickListener(this);
    }
    //右球结充血
    private void initRConjunctivalHyperemiaView() {
        tv_RConjunctivalHyperemia = findViewById(R.id.tv_RConjunctivalHyperemia);
        tv_RConjunctivalHyperemia.setOnClickListener(this);
    }
    //左球结充血
    private void initLConjunctivalHyperemiaView() {
        tv_LConjunctivalHyperemia = findViewById(R.id.tv_LConjunctivalHyperemia);
        tv_LConjunctivalHyperemia.setOnClickListener(this);
    }

    //右上球结充血
    private void initRUpperConjunctivalHyperemiaView() {
        tv_RUpperConjunctivalHyperemia = findViewById(R.id.tv_RUpperConjunctivalHyperemia);
        tv_RUpperConjunctivalHyperemia.setOnClickListener(this);
    }
    //左上球结充血
    private void initLUpperConjunctivalHyperemiaView() {
        tv_LUpperConjunctivalHyperemia = findViewById(R.id.tv_LUpperConjunctivalHyperemia);
        tv_LUpperConjunctivalHyperemia.setOnClickListener(this);
    }

    //右下球结充血
    private void initRLowerConjunctivalHyperemiaView() {
        tv_RLowerConjunctivalHyperemia = findViewById(R.id.tv_RLowerConjunctivalHyperemia);
        tv_RLowerConjunctivalHyperemia.setOnClickListener(this);
    }
    //左下球结充血
    private void initLLowerConjunctivalHyperemiaView() {
        tv_LLowerConjunctivalHyperemia = findViewById(R.id.tv_LLowerConjunctivalHyperemia);
        tv_LLowerConjunctivalHyperemia.setOnClickListener(this);
    }

    //右眼泪液质量
    private void initRTearsQualityView() {
        tv_RTearsQuality = findViewById(R.id.tv_RTearsQuality);
        tv_RTearsQuality.setOnClickListener(this);
    }
    //左眼泪液质量
    private void initLTearsQualityView() {
        tv_LTearsQuality = findViewById(R.id.tv_LTearsQuality);
        tv_LTearsQuality.setOnClickListener(this);
    }

    //右眼泪液数据
    private void initRTearsQualityDataView() {
        tv_RTearsQualityData = findViewById(R.id.tv_RTearsQualityData);
        tv_RTearsQualityData.setOnClickListener(this);
    }
    //左眼泪液数据
    private void initLTearsQualityDataView() {
        tv_LTearsQualityData = findViewById(R.id.tv_LTearsQualityData);
        tv_LTearsQualityData.setOnClickListener(this);
    }

    /**
     * The value depends on the "input" extra, read again from the intent here rather than from the
     * input field.
     */
    @Override
    protected String getWriteDeviceType() {
        if (!getIntent().getBooleanExtra("input", false)) {
            return Consts.DeviceNo_Slitamp;
        } else {
            return Consts.DeviceNo_SlitampInput;
        }
    }

    /**
     * Unlike getWriteDeviceType, this returns the same device number whether or not the screen is
     * in input mode.
     */
    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_Slitamp;
    }

    /**
     * Fills the enum lists before building the views, so every choice field already has its
     * options when it first becomes clickable.
     */
    @Override
    protected void initView() {
        getDataList();
        tv_status_ip = findViewById(R.id.tv_slitamp_status_ip);
        // The status text starts with this device's current IP address from the base class.
        tv_status_ip.setText(getCurrentIPAddress(this));

        RadioGroup rg_conjunctive_od = (RadioGroup) findViewById(R.id.rg_conjunctive_od);
        RadioGroup rg_conjunctive_os = (RadioGroup) findViewById(R.id.rg_conjunctive_os);
        RadioGroup rg_corneal_od = (RadioGroup) findViewById(R.id.rg_corneal_od);//角膜
        RadioGroup rg_corneal_os = (RadioGroup) findViewById(R.id.rg_corneal_os);
        RadioGroup rg_crystal_od = (RadioGroup) findViewById(R.id.rg_crystal_od);//晶状体
        RadioGroup rg_crystal_os = (RadioGroup) findViewById(R.id.rg_crystal_os);
        RadioGroup rg_atria_od = (RadioGroup) findViewById(R.id.rg_atria_od);//心房
        RadioGroup rg_atria_os = (RadioGroup) findViewById(R.id.rg_atria_os);

        odImg1 = (ImageView) findViewById(R.id.img_device_slitamp_od1);
        odImg2 = (ImageView) findViewById(R.id.img_device_slitamp_od2);
        odImg3 = (ImageView) findViewById(R.id.img_device_slitamp_od3);
        osImg1 = (ImageView) findViewById(R.id.img_device_slitamp_os1);
        osImg2 = (ImageView) findViewById(R.id.img_device_slitamp_os2);
        osImg3 = (ImageView) findViewById(R.id.img_device_slitamp_os3);

        tv_status = (TextView) findViewById(R.id.tv_slitamp_status);
        // In input mode there is no device connection to report, so the status text is hidden.
        if (!input) {
            tv_status.setVisibility(View.VISIBLE);
        } else {
            tv_status.setVisibility(View.GONE);
        }
        // The tap-to-toggle lists are filled here; the choice fields only need their views and
        // click listener, since their options were loaded by getDataList above.
        initREyelidRecyclerView();
        initLEyelidRecyclerView();
        initREyeMarginRecyclerView();
        initLEyeMarginRecyclerView();
        initREyelashHygieneView();
        initLEyelashHygieneView();

        initRAtriaView();
        initLAtriaView();
        initRConjunctivalHyperemiaView();
        initLConjunctivalHyperemiaView();
        initRUpperConjunctivalHyperemiaView();
        initLUpperConjunctivalHyperemiaView();
        initRLowerConjunctivalHyperemiaView();
        initLLowerConjunctivalHyperemiaView();
        initRTearsQualityView();
        initLTearsQualityView();
        initRTearsQualityDataView();
        initLTearsQualityDataView();
        //两侧机器采集图片
        initRightRecyclerView();
        initLeftRecyclerView();
    }

    /**
     * Handles one framed packet from the device: checks the header, copies out the payload, stores
     * it as a left or right image, and replies with status 0x01 on success or 0x02 on failure.
     * Packets that are too short, badly marked, meant for another device or not of type 0x02 are
     * dropped without any reply.
     */
    @Override
    protected void messageReceivedData(byte[] data) {

        // Allocated before the try so the outer catch always has a reply code array to send; it is
        // filled from the packet once the device byte matches.
        byte[] receiveOrderType = new byte[14];

        try {
            // A packet shorter than 23 bytes cannot hold the fixed header: two marker bytes, type,
            // eye selector, device byte, a 14-byte reply code and a 4-byte length.
            if (data.length < 18 + 5) {
                return;
            }
            // Both leading bytes must be 0x21, otherwise the packet is ignored.
            if (data[0] != 0x21 || data[1] != 0x21) {
                //包头不对，不合法的数据
                return;
            }

            Log.e(TAG, "messageReceived: --------" + data[4]);
            // Only packets whose byte 4 equals getDeviceTypeByte() are handled; anything else
            // falls through without a reply.
            if (data[4] == getDeviceTypeByte()) {//判断是否是当前设备发来的消息

                // Bytes 5 to 18 are saved first so that every reply for this packet, success or
                // failure, is built with the same code by DataUtils.getSendMessage.
                receiveOrderType = new byte[14];
                // 先保留回复码
                System.arraycopy(data, 5, receiveOrderType, 0, 14);

                // Packets whose byte 2 is not 0x02 are dropped after the reply code has been
                // saved, again without a reply.
                if (data[2] != 0x02) {//只处理0x02类型的消息
                    return;
                }
                // Bytes 19 to 22 hold the payload length, decoded by HexUtil.bytesToInt; the
                // payload itself starts at byte 23.
                int len = HexUtil.bytesToInt(new byte[]{data[19], data[20], data[21], data[22]}, 0);
                // The declared length must fit in what actually arrived after the 23-byte header.
                // Example: a 1,023-byte packet allows len from 0 to 1,000; a claimed 1,001 or a
                // negative value gets a 0x02 reply and nothing is stored.
                if (len < 0 || len > data.length - 23) {
                    //长度字段与实际数据不符，回复失败
                    byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), data[3], (byte) 0x02, receiveOrderType);
                    minaClient.sendMessage(sendMessage);
                    return;
                }
                byte[] contentData;
                // A length that passes the check can still be large; if the array cannot be
                // allocated, the device gets a 0x02 reply and a garbage collection is requested
                // before returning.
                try {
                    contentData = new byte[len];
                } catch (OutOfMemoryError outOfMemoryError) {
                    outOfMemoryError.printStackTrace();
                    //内存不足，回复失败
                    byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), data[3], (byte) 0x02, receiveOrderType);
                    minaClient.sendMessage(sendMessage);
                    System.gc();
                    return;
                }
                // Copies exactly len bytes from offset 23; the check above keeps the copy inside
                // data.
                System.arraycopy(data, 23, contentData, 0, len);

                // Byte 3 picks the handling: 0x03 and any value other than 0x01 or 0x02 end here
                // with no reply, 0x02 is a left-eye image and 0x01 a right-eye image.
                if (data[3] == 0x03) {//不处理
                    return;
                } else if (data[3] == 0x02) {//左眼图片数据
                    Log.e(TAG, "messageReceived: 左眼");
                    // Local files made from earlier payloads are discarded, so the next
                    // setImageStatus rebuilds them from the current byte list.
                    leftSelImageList.clear();
                    //收发成功后，master回复
                    if (leftNetWorkBytesList.size() < maxImgCount) {
                        // Below nine stored images the payload is appended; a zero-length payload
                        // is not stored but is still acknowledged with 0x01.
                        try {
                            if (len != 0) {
                                leftNetWorkBytesList.add(contentData);
                            }
                            // Status 0x01 acknowledges this packet, addressed with the same byte 3
                            // and the saved reply code; the catch below answers 0x02 instead.
                            byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), data[3], (byte) 0x01, receiveOrderType);
                            minaClient.sendMessage(sendMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                            byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), data[3], (byte) 0x02, receiveOrderType);
                            minaClient.sendMessage(sendMessage);
                        }
                    } else {
                        // With nine images held the list works as a ring, and lIndex % maxImgCount
                        // picks the slot to overwrite.
                        try {
                            if (len != 0) {
                                // Example: the tenth left image arrives with lIndex 9 and replaces
                                // slot 0, and the eleventh uses lIndex 10 and replaces slot 1.
                                // After a deletion from a full list lIndex becomes 8, so the next
                                // image appends and the one after replaces slot 0.
                                leftNetWorkBytesList.set(lIndex % maxImgCount, contentData);
                            }
                            byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), data[3], (byte) 0x01, receiveOrderType);
                            minaClient.sendMessage(sendMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                            byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), data[3], (byte) 0x02, receiveOrderType);
                            minaClient.sendMessage(sendMessage);
                        }
                    }
                    // The counter advances for every left-eye packet that gets this far, including
                    // zero-length ones and ones whose store threw.
                    lIndex++;
                    // The adapter gets the same list again so it redraws the new or replaced
                    // image.
                    leftNetWorkImageAdapter.setImages(leftNetWorkBytesList);
                } else if (data[3] == 0x01) {//右眼图片数据
                    Log.e(TAG, "messageReceived: 右眼");
                    rightSelImageList.clear();
                    //收发成功后，master回复
                    if (rightNetWorkBytesList.size() < maxImgCount) {
                        try {
                            if (len != 0) {
                                rightNetWorkBytesList.add(contentData);
                            }
                            byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), data[3], (byte) 0x01, receiveOrderType);
                            minaClient.sendMessage(sendMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                            byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), data[3], (byte) 0x02, receiveOrderType);
                            minaClient.sendMessage(sendMessage);
                        }
                    } else {
                        try {
                            if (len != 0) {
                                // Same ring rule as the left side, with rIndex choosing the slot.
                                rightNetWorkBytesList.set(rIndex % maxImgCount, contentData);
                            }
                            byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), data[3], (byte) 0x01, receiveOrderType);
                            minaClient.sendMessage(sendMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                            byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), data[3], (byte) 0x02, receiveOrderType);
                            minaClient.sendMessage(sendMessage);
                        }
                    }
                    rIndex++;
                    rightNetWorkImageAdapter.setImages(rightNetWorkBytesList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception in the steps above is answered with 0x02 using receiveOrderType
            // as it stands, which is still unfilled if the failure came before the reply code was
            // copied.
            byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), data[3], (byte) 0x02, receiveOrderType);
            minaClient.sendMessage(sendMessage);
        }
    }

    /**
     * Starts the save: shows the progress dialog and begins the upload chain, which ends in
     * uploadDto once no queued image is left. Only images queued by an earlier setImageStatus run
     * are uploaded, since that is the only place the queues are filled.
     */
    @Override
    protected void saveData() {
        try {
            DeviceSlitLampUpdateDto dto = new DeviceSlitLampUpdateDto();
            // The progress dialog is closed in this class only by the upload failure callbacks; on
            // the success path the chain ends in deviceExamDataUpdate.
            openProgressDialog();
            checkAndSaveRImage(dto);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when no eyelid or margin item is selected, every choice field is blank and no
     * image is queued. It first runs setImageStatus, so each call also writes the received
     * payloads to new JPEG files, rebuilds both upload queues and empties the URL lists.
     */
    @Override
    protected boolean isDataEmpty() {
        setImageStatus();
        boolean isData;
        // The image checks at the end read the queues that setImageStatus just rebuilt, so any
        // stored non-empty payload counts as data.
        isData = isEyelidSelected(rEyelidBeans) ||
                isEyelidSelected(lEyelidBeans) ||
                isEyeMarginSelected(mREyeMarginBeans) ||
                isEyeMarginSelected(mLEyeMarginBeans) ||
                !TextUtils.isEmpty(tv_REyelashHygiene.getText().toString().trim()) ||
                !TextUtils.isEmpty(tv_LEyelashHygiene.getText().toString().trim()) ||

                !TextUtils.isEmpty(tv_RAtria.getText().toString().trim()) ||
                !TextUtils.isEmpty(tv_LAtria.getText().toString().trim()) ||

                !TextUtils.isEmpty(tv_RConjunctivalHyperemia.getText().toString().trim()) ||
                !TextUtils.isEmpty(tv_LConjunctivalHyperemia.getText().toString().trim()) ||

                !TextUtils.isEmpty(tv_RUpperConjunctivalHyperemia.getText().toString().trim()) ||
                !TextUtils.isEmpty(tv_LUpperConjunctivalHyperemia.getText().toString().trim()) ||

                !TextUtils.isEmpty(tv_RLowerConjunctivalHyperemia.getText().toString().trim()) ||
                !TextUtils.isEmpty(tv_LLowerConjunctivalHyperemia.getText().toString().trim()) ||

                !TextUtils.isEmpty(tv_RTearsQuality.getText().toString().trim()) ||
                !TextUtils.isEmpty(tv_LTearsQuality.getText().toString().trim()) ||

                !TextUtils.isEmpty(tv_RTearsQualityData.getText().toString().trim()) ||
                !TextUtils.isEmpty(tv_LTearsQualityData.getText().toString().trim()) ||
                isImageSelected(rightSelImageListData) ||
                isImageSelected(leftSelImageListData);
        // The flag says whether anything is present, so it is inverted to answer the emptiness
        // question.
        return !isData;
    }

    /**
     * Stops at the first item flagged isSelected; an empty list gives false.
     */
    private boolean isImageSelected(ArrayList<ImageItem> selImageList) {
        boolean isSelected = false;
        for (int i = 0; i < selImageList.size(); i++) {
            if (selImageList.get(i).isSelected) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * Same first-match scan as isImageSelected, over enum beans and their selected flag.
     */
    private boolean isEyeMarginSelected(List<GetEnumResponse.ResultBean.EnumBean> eyeMarginEnumBeans) {
        boolean isSelected = false;
        for (int i = 0; i < eyeMarginEnumBeans.size(); i++) {
            if (eyeMarginEnumBeans.get(i).isSelected()) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * Same scan as isEyeMarginSelected, applied to the eyelid lists.
     */
    private boolean isEyelidSelected(List<GetEnumResponse.ResultBean.EnumBean> eyelidEnumBeans) {
        boolean isSelected = false;
        for (int i = 0; i < eyelidEnumBeans.size(); i++) {
            if (eyelidEnumBeans.get(i).isSelected()) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * 将机器采集的图片数据重新存储为本地.jpg图片
     */
    private void setImageStatus() {
        //将右眼图片数据存储为本地图片
        changeRightImageStatus();
        //将左眼图片数据存储为本地图片
        changeLeftImageStatus();
        //将本地图片转换为待上传的集合
        changeRightImagesStatus(rightSelImageList);
        changeLeftImagesStatus(leftSelImageList);
        // The URL lists are emptied so the next upload chain refills them from position 0 in
        // upload order.
        upLoadRightImagePathStringList.clear();
        upLoadLeftImagePathStringList.clear();
    }

    /**
     * Uploads the first right-eye file still queued and returns at once; the success callback
     * clears that item's flag and calls this method again. When none is left, control passes to
     * the left side.
     */
    private void checkAndSaveRImage(DeviceSlitLampUpdateDto dto) {
        for (int i = 0; i < rightSelImageListData.size(); i++) {
            if (rightSelImageListData.get(i).isSelected) {
                // Example: with three queued right images, the chain calls saveRImages for index
                // 0, then 1, then 2, and the fourth call finds nothing and moves to
                // checkAndSaveLImage.
                saveRImages(i, rightSelImageListData.get(i).path, dto);
                return;
            }
        }
        checkAndSaveLImage(dto);
    }

    /**
     * Left-eye half of the chain; with no queued left image left it builds and sends the dto
     * through uploadDto.
     */
    private void checkAndSaveLImage(DeviceSlitLampUpdateDto dto) {
        for (int i = 0; i < leftSelImageListData.size(); i++) {
            if (leftSelImageListData.get(i).isSelected) {
                saveLImages(i, leftSelImageListData.get(i).path, dto);
                return;
            }
        }
        //图片存储完毕
        uploadDto(dto);
    }

    /**
     * Requests upload credentials for one local file, uploads it with the OSS helper, records its
     * URL and resumes checkAndSaveRImage. Index i is the queue position whose flag is cleared
     * after success.
     */
    private void saveRImages(int i, String localPath, DeviceSlitLampUpdateDto dto) {
        StsUploadResponseRequest request = new StsUploadResponseRequest();
        request.setFileName(localPath);
        // The request names the local path and file type 1; the response supplies the key, token,
        // endpoint, bucket and object name used below.
        request.setFileType(1);
        // The call is asynchronous, so this method returns at once and the chain continues only
        // from the callbacks.
        NetworkUtil.getInstance().stsUploadResponse(new Callback<JsonBean<StsUploadResponseResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call, Response<JsonBean<StsUploadResponseResponse>> response) {
                JsonBean<StsUploadResponseResponse> temp = response.body();
                // Anything other than HTTP 200 with a body and a result goes to the error branch,
                // which shows the code and stops the chain.
                if (response.code() == 200 && temp != null && temp.getResult() != null) {
                    Log.e("upload", String.valueOf(temp.getResult().getOssFileFullName()));
                    // The helper comes from getInstance and is set up again with the fresh
                    // credentials on every upload; the listener set below replaces the previous
                    // one.
                    AliYunOssUploadOrDownFileConfig aliYunOssUploadOrDownFileConfig = AliYunOssUploadOrDownFileConfig.getInstance(DeviceSlitLampActivity.this);
                    aliYunOssUploadOrDownFileConfig.initOss(temp.getResult().getAccessKeyId(),
                            temp.getResult().getAccessKeySecret(),
                            temp.getResult().getSecurityToken(),
                            temp.getResult().getEndPoint()
                    );
                    aliYunOssUploadOrDownFileConfig.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                        @Override
                        public void onUploadFileSuccess(String url) {
                            Log.e("upload", "onUploadFileSuccess->" + url);
                            // The stored URL is a fixed prefix joined with the object name from
                            // the credential response, not the url passed to this callback.
                            upLoadRightImagePathStringList.add("https://resource.eyecare.example/" + temp.getResult().getOssFileFullName());
                            // Clearing the flag before calling checkAndSaveRImage again is what
                            // moves the chain to the next file; without it the same file would be
                            // uploaded again.
                            rightSelImageListData.get(i).isSelected = false;
                            checkAndSaveRImage(dto);
                        }

                        @Override
                        public void onUploadFileFailed(String msg) {
                            // A failed upload closes the progress dialog and stops the chain.
                            // Items already uploaded keep isSelected false and their URLs stay in
                            // the list, so a repeated save without a new setImageStatus starts
                            // from the first item still flagged.
                            Log.e("upload", "onUploadFileFailed->" + msg);
                            ToastUtils.show("OSS上传失败");
                            closeProgressDialog();
                        }
                    });
                    //指定上传名称
                    aliYunOssUploadOrDownFileConfig.uploadFile(temp.getResult().getBucket(), temp.getResult().getOssFileFullName(), localPath);
                } else {
                    // A bad credential response stops the chain with the response code in the
                    // toast.
                    ToastUtils.show("获取上传信息失败->code->" + response.code());
                    closeProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<JsonBean<StsUploadResponseResponse>> call, Throwable t) {
                // Network failure while fetching credentials also stops the chain and closes the
                // progress dialog.
                ToastUtils.show("获取上传信息失败->Throwable->" + t.getMessage());
                closeProgressDialog();
            }
        }, request);
    }

    /**
     * Left-eye twin of saveRImages, filling upLoadLeftImagePathStringList and resuming
     * checkAndSaveLImage.
     */
    private void saveLImages(int i, String localPath, DeviceSlitLampUpdateDto dto) {
        StsUploadResponseRequest request = new StsUploadResponseRequest();
        request.setFileName(localPath);
        request.setFileType(1);
        NetworkUtil.getInstance().stsUploadResponse(new Callback<JsonBean<StsUploadResponseResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call, Response<JsonBean<StsUploadResponseResponse>> response) {
                JsonBean<StsUploadResponseResponse> temp = response.body();
                if (response.code() == 200 && temp != null && temp.getResult() != null) {
                    Log.e("upload", String.valueOf(temp.getResult().getOssFileFullName()));
                    AliYunOssUploadOrDownFileConfig aliYunOssUploadOrDownFileConfig = AliYunOssUploadOrDownFileConfig.getInstance(DeviceSlitLampActivity.this);
                    aliYunOssUploadOrDownFileConfig.initOss(temp.getResult().getAccessKeyId(),
                            temp.getResult().getAccessKeySecret(),
                            temp.getResult().getSecurityToken(),
                            temp.getResult().getEndPoint()
                    );
                    aliYunOssUploadOrDownFileConfig.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                        @Override
                        public void onUploadFileSuccess(String url) {
                            Log.e("upload", "onUploadFileSuccess->" + url);
                            // Same fixed prefix plus object name as on the right side.
                            upLoadLeftImagePathStringList.add("https://resource.eyecare.example/" + temp.getResult().getOssFileFullName());
                            // Clearing the flag advances the left chain to its next queued file.
                            leftSelImageListData.get(i).isSelected = false;
                            checkAndSaveLImage(dto);
                        }

                        @Override
                        public void onUploadFileFailed(String msg) {
                            Log.e("upload", "onUploadFileFailed->" + msg);
                            ToastUtils.show("OSS上传失败");
                            closeProgressDialog();
                        }
                    });
                    //指定上传名称
                    aliYunOssUploadOrDownFileConfig.uploadFile(temp.getResult().getBucket(), temp.getResult().getOssFileFullName(), localPath);
                } else {
                    ToastUtils.show("获取上传信息失败->code->" + response.code());
                    closeProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<JsonBean<StsUploadResponseResponse>> call, Throwable t) {
                ToastUtils.show("获取上传信息失败->Throwable->" + t.getMessage());
                closeProgressDialog();
            }
        }, request);
    }

    /**
     * Runs only after both upload queues are empty: copies the URL lists into the image path
     * fields, then the findings, then sends.
     */
    private void uploadDto(DeviceSlitLampUpdateDto dto) {
        uploadRightImage(dto);//右眼图片地址
        uploadLeftImage(dto);//左眼图片地址
        saveDataResult(dto);//诊断结果
    }

    /**
     * Copies every finding into the dto, then hands it to deviceExamDataUpdate, which must stay
     * last so the dto is complete when sent.
     */
    private void saveDataResult(DeviceSlitLampUpdateDto dto) {
        saveEyelid(dto);//眼睑
        saveEyeMargin(dto);//睑缘
        saveHygiene(dto);//卫生
        saveAtria(dto);//心房
        saveHyperemia(dto);//充血
        saveQuality(dto);//泪液
        saveQualityData(dto);//泪液数据
        // Sending happens here and nowhere else in this class, so the upload chain has to reach
        // uploadDto for any data to go out.
        deviceExamDataUpdate(dto);
    }

    /**
     * A blank text leaves the dto field unset; otherwise the shown text and its enum list go to
     * getKeySingleChoose and the result is stored. The same pattern is used by saveQuality,
     * saveHyperemia, saveAtria and saveHygiene.
     */
    private void saveQualityData(DeviceSlitLampUpdateDto dto) {
        if (!TextUtils.isEmpty(tv_RTearsQualityData.getText().toString().trim())) {
            dto.setRTearsQualityData(getKeySingleChoose(mRSlitLampTearsQualityDataEnumBeansList, tv_RTearsQualityData.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_LTearsQualityData.getText().toString().trim())) {
            dto.setLTearsQualityData(getKeySingleChoose(mLSlitLampTearsQualityDataEnumBeansList, tv_LTearsQualityData.getText().toString().trim()));
        }
    }

    /**
     * Tear quality for each eye, set only when its text is not blank.
     */
    private void saveQuality(DeviceSlitLampUpdateDto dto) {
        if (!TextUtils.isEmpty(tv_RTearsQuality.getText().toString().trim())) {
            dto.setRTearsQuality(getKeySingleChoose(mRSlitLampTearsQualityEnumBeansList, tv_RTearsQuality.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_LTearsQuality.getText().toString().trim())) {
            dto.setLTearsQuality(getKeySingleChoose(mLSlitLampTearsQualityEnumBeansList, tv_LTearsQuality.getText().toString().trim()));
        }
    }

    /**
     * Covers the three conjunctival hyperemia fields for each eye; each pair is checked
     * separately, so one eye can be sent while the other is left unset.
     */
    private void saveHyperemia(DeviceSlitLampUpdateDto dto) {
        if (!TextUtils.isEmpty(tv_RConjunctivalHyperemia.getText().toString().trim())) {
            dto.setRConjunctivalHyperemia(getKeySingleChoose(mRConjunctivalHyperemiaBeans, tv_RConjunctivalHyperemia.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_LConjunctivalHyperemia.getText().toString().trim())) {
            dto.setLConjunctivalHyperemia(getKeySingleChoose(mLConjunctivalHyperemiaBeans, tv_LConjunctivalHyperemia.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_RUpperConjunctivalHyperemia.getText().toString().trim())) {
            dto.setRUpperConjunctivalHyperemia(getKeySingleChoose(mRUpperConjunctivalHyperemiaBeans, tv_RUpperConjunctivalHyperemia.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_LUpperConjunctivalHyperemia.getText().toString().trim())) {
            dto.setLUpperConjunctivalHyperemia(getKeySingleChoose(mLUpperConjunctivalHyperemiaBeans, tv_LUpperConjunctivalHyperemia.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_RLowerConjunctivalHyperemia.getText().toString().trim())) {
            dto.setRLowerConjunctivalHyperemia(getKeySingleChoose(mRLowerConjunctivalHyperemiaBeans, tv_RLowerConjunctivalHyperemia.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_LLowerConjunctivalHyperemia.getText().toString().trim())) {
            dto.setLLowerConjunctivalHyperemia(getKeySingleChoose(mLLowerConjunctivalHyperemiaBeans, tv_LLowerConjunctivalHyperemia.getText().toString().trim()));
        }
    }

    /**
     * Both eyes use the two-entry list from getAtriaList.
     */
    private void saveAtria(DeviceSlitLampUpdateDto dto) {
        if (!TextUtils.isEmpty(tv_RAtria.getText().toString().trim())) {
            dto.setRAtria(getKeySingleChoose(mRAtriaList, tv_RAtria.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_LAtria.getText().toString().trim())) {
            dto.setLAtria(getKeySingleChoose(mLAtriaList, tv_LAtria.getText().toString().trim()));
        }
    }

    /**
     * Eyelash hygiene for each eye, backed by the enum lists loaded by name in
     * getSlitLampEyelashTypeList.
     */
    private void saveHygiene(DeviceSlitLampUpdateDto dto) {
        if (!TextUtils.isEmpty(tv_REyelashHygiene.getText().toString().trim())) {
            dto.setREyelashHygiene(getKeySingleChoose(mRSlitLampEyelashTypeEnumBeansList, tv_REyelashHygiene.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_LEyelashHygiene.getText().toString().trim())) {
            dto.setLEyelashHygiene(getKeySingleChoose(mLSlitLampEyelashTypeEnumBeansList, tv_LEyelashHygiene.getText().toString().trim()));
        }
    }

    /**
     * Rebuilt from the URL list on each call, with the list position as key.
     */
    private Map<Integer, String> upLoadLeftImagePathStringMap = new HashMap<>();
    /**
     * Writes each uploaded left-eye URL to the numbered field for its position: position 0 goes to
     * LImagePath1, position 8 to LImagePath9.
     */
    private void uploadLeftImage(DeviceSlitLampUpdateDto dto) {
        upLoadLeftImagePathStringMap.clear();
        for (int i = 0; i < upLoadLeftImagePathStringList.size(); i++) {
            upLoadLeftImagePathStringMap.put(i, upLoadLeftImagePathStringList.get(i));
        }
        // HashMap order does not matter here because each key chooses its own setter; a key above
        // 9 matches no case and is skipped.
        for (Map.Entry<Integer, String> integerStringEntry : upLoadLeftImagePathStringMap.entrySet()) {
            String value = integerStringEntry.getValue();
            switch (integerStringEntry.getKey()) {
                case 0:
                    dto.setLImagePath1(value);
                    break;
                case 1:
                    dto.setLImagePath2(value);
                    break;
                case 2:
                    dto.setLImagePath3(value);
                    break;
                case 3:
                    dto.setLImagePath4(value);
                    break;
                case 4:
                    dto.setLImagePath5(value);
                    break;
                case 5:
                    dto.setLImagePath6(value);
                    break;
                case 6:
                    dto.setLImagePath7(value);
                    break;
                case 7:
                    dto.setLImagePath8(value);
                    break;
                case 8:
                    dto.setLImagePath9(value);
                    break;
                case 9:
                    dto.setLImagePath10(value);
                    break;
            }
        }
    }

    /**
     * Right-eye twin of upLoadLeftImagePathStringMap.
     */
    private Map<Integer, String> upLoadRightImagePathStringMap = new HashMap<>();
    /**
     * Same mapping as uploadLeftImage for the right-eye URLs, position i to RImagePath(i+1).
     */
    private void uploadRightImage(DeviceSlitLampUpdateDto dto) {
        upLoadRightImagePathStringMap.clear();
        for (int i = 0; i < upLoadRightImagePathStringList.size(); i++) {
            upLoadRightImagePathStringMap.put(i, upLoadRightImagePathStringList.get(i));
        }
        for (Map.Entry<Integer, String> integerStringEntry : upLoadRightImagePathStringMap.entrySet()) {
            String value = integerStringEntry.getValue();
            switch (integerStringEntry.getKey()) {
                case 0:
                    dto.setRImagePath1(value);
                    break;
                case 1:
                    dto.setRImagePath2(value);
                    break;
                case 2:
                    dto.setRImagePath3(value);
                    break;
                case 3:
                    dto.setRImagePath4(value);
                    break;
                case 4:
                    dto.setRImagePath5(value);
                    break;
                case 5:
                    dto.setRImagePath6(value);
                    break;
                case 6:
                    dto.setRImagePath7(value);
                    break;
                case 7:
                    dto.setRImagePath8(value);
                    break;
                case 8:
                    dto.setRImagePath9(value);
                    break;
                case 9:
                    dto.setRImagePath10(value);
                    break;
            }
        }
    }

    /**
     * Sends every eyelid key by position, selected or not, so an unselected item is sent as "0".
     * Example: if only the middle right item was tapped once, REyelid1, REyelid2 and REyelid3
     * become "0", "1" and "0".
     */
    private void saveEyelid(DeviceSlitLampUpdateDto dto) {
        Map<Integer, String> rEyelidMap = new HashMap<>();
        Map<Integer, String> lEyelidMap = new HashMap<>();
        rEyelidMap.clear();
        lEyelidMap.clear();
        for (int i = 0; i < rEyelidBeans.size(); i++) {
            rEyelidMap.put(i, rEyelidBeans.get(i).getKey());
        }
        for (int i = 0; i < lEyelidBeans.size(); i++) {
            lEyelidMap.put(i, lEyelidBeans.get(i).getKey());
        }

        // Only positions 0 to 2 have fields, which matches the three beans built by
        // getEyelidDataList.
        for (Map.Entry<Integer, String> integerStringEntry : rEyelidMap.entrySet()) {
            String value = integerStringEntry.getValue();
            switch (integerStringEntry.getKey()) {
                case 0:
                    dto.setREyelid1(value);
                    break;
                case 1:
                    dto.setREyelid2(value);
                    break;
                case 2:
                    dto.setREyelid3(value);
                    break;
            }
        }
        for (Map.Entry<Integer, String> integerStringEntry : lEyelidMap.entrySet()) {
            String value = integerStringEntry.getValue();
            switch (integerStringEntry.getKey()) {
                case 0:
                    dto.setLEyelid1(value);
                    break;
                case 1:
                    dto.setLEyelid2(value);
                    break;
                case 2:
                    dto.setLEyelid3(value);
                    break;
            }
        }
    }

    /**
     * Same position-based copy as saveEyelid for the eye-margin beans, into the numbered
     * eye-margin fields.
     */
    private void saveEyeMargin(DeviceSlitLampUpdateDto dto) {
        Map<Integer, String> rEyeMarginMap = new HashMap<>();
        Map<Integer, String> lEyeMarginMap = new HashMap<>();
        rEyeMarginMap.clear();
        lEyeMarginMap.clear();
        for (int i = 0; i < mREyeMarginBeans.size(); i++) {
            rEyeMarginMap.put(i, mREyeMarginBeans.get(i).getKey());
        }
        for (int i = 0; i < mLEyeMarginBeans.size(); i++) {
            lEyeMarginMap.put(i, mLEyeMarginBeans.get(i).getKey());
        }

        for (Map.Entry<Integer, String> integerStringEntry : rEyeMarginMap.entrySet()) {
            String value = integerStringEntry.getValue();
            switch (integerStringEntry.getKey()) {
                case 0:
                    dto.setREyemargin1(value);
                    break;
                case 1:
                    dto.setREyemargin2(value);
                    break;
                case 2:
                    dto.setREyemargin3(value);
                    break;
            }
        }
        for (Map.Entry<Integer, String> integerStringEntry : lEyeMarginMap.entrySet()) {
            String value = integerStringEntry.getValue();
            switch (integerStringEntry.getKey()) {
                case 0:
                    dto.setLEyemargin1(value);
                    break;
                case 1:
                    dto.setLEyemargin2(value);
                    break;
                case 2:
                    dto.setLEyemargin3(value);
                    break;
            }
        }
    }

    /**
     * Puts the screen back to its empty state: counters to zero, all selections and texts cleared,
     * image lists and queues emptied, and the six image views blanked.
     */
    @Override
    protected void resetView() {

        // Zeroing the counters together with clearImage emptying the byte lists keeps the ring
        // overwrite starting from slot 0 again.
        rIndex = 0;
        lIndex = 0;
        odResult = "";
        osResult = "";

        resetEyelid();
        resetEyeMargin();

        clearEyelashHygiene();
        clearAtria();
        clearConjunctivalHyperemia();
        clearUpperConjunctivalHyperemia();
        clearLowerConjunctivalHyperemia();
        clearTearsQuality();
        clearTearsQualityData();

        // Runs before the Glide calls, so the image lists are emptied even if clearing the views
        // throws.
        clearImage();
        try {
            // Loading a null byte array into each view makes Glide clear what it shows.
            Glide.with(DeviceSlitLampActivity.this).load((byte[]) null).into(odImg1);
            Glide.with(DeviceSlitLampActivity.this).load((byte[]) null).into(odImg2);
            Glide.with(DeviceSlitLampActivity.this).load((byte[]) null).into(odImg3);
            Glide.with(DeviceSlitLampActivity.this).load((byte[]) null).into(osImg1);
            Glide.with(DeviceSlitLampActivity.this).load((byte[]) null).into(osImg2);
            Glide.with(DeviceSlitLampActivity.this).load((byte[]) null).into(osImg3);
            Glide.get(DeviceSlitLampActivity.this).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Memory is cleared again in its own try, so a failure in the block above does not skip
        // it.
        try {
            Glide.get(DeviceSlitLampActivity.this).clearMemory();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties every image list, queue and URL map on both sides and redraws both adapters with
     * their now empty lists; SelectionManager's selection is also cleared.
     */
    private void clearImage() {
        SelectionManager.getInstance().removeAll();
        rightSelImageList.clear();
        upLoadRightImagePathStringList.clear();
        upLoadRightImagePathStringMap.clear();
        leftSelImageList.clear();

        rightNetWorkBytesList.clear();
        // The adapters hold the same list objects, so they are refreshed right after each list is
        // cleared.
        rightNetWorkImageAdapter.setImages(rightNetWorkBytesList);
        leftNetWorkBytesList.clear();
        leftNetWorkImageAdapter.setImages(leftNetWorkBytesList);

        upLoadLeftImagePathStringList.clear();
        upLoadLeftImagePathStringMap.clear();

        rightSelImageListData.clear();
        leftSelImageListData.clear();
    }

    /**
     * Each clear method blanks a pair of text views, which is what isDataEmpty and the save
     * methods read, and passes the matching enum lists to setClearStatus.
     */
    private void clearTearsQualityData() {
        tv_RTearsQualityData.setText("");
        tv_LTearsQualityData.setText("");
        setClearStatus(mRSlitLampTearsQualityDataEnumBeansList);
        setClearStatus(mLSlitLampTearsQualityDataEnumBeansList);
    }

    private void clearTearsQuality() {
        tv_RTearsQuality.setText("");
        tv_LTearsQuality.setText("");
        setClearStatus(mRSlitLampTearsQualityEnumBeansList);
        setClearStatus(mLSlitLampTearsQualityEnumBeansList);
    }

    private void clearLowerConjunctivalHyperemia() {
        tv_RLowerConjunctivalHyperemia.setText("");
        tv_LLowerConjunctivalHyperemia.setText("");
        setClearStatus(mRLowerConjunctivalHyperemiaBeans);
        setClearStatus(mLLowerConjunctivalHyperemiaBeans);
    }

    private void clearUpperConjunctivalHyperemia() {
        tv_RUpperConjunctivalHyperemia.setText("");
        tv_LUpperConjunctivalHyperemia.setText("");
        setClearStatus(mRUpperConjunctivalHyperemiaBeans);
        setClearStatus(mLUpperConjunctivalHyperemiaBeans);
    }

    private void clearConjunctivalHyperemia() {
        tv_RConjunctivalHyperemia.setText("");
        tv_LConjunctivalHyperemia.setText("");
        setClearStatus(mRConjunctivalHyperemiaBeans);
        setClearStatus(mLConjunctivalHyperemiaBeans);
    }

    private void clearAtria() {
        tv_RAtria.setText("");
        tv_LAtria.setText("");
        setClearStatus(mRAtriaList);
        setClearStatus(mLAtriaList);
    }

    private void clearEyelashHygiene() {
        tv_REyelashHygiene.setText("");
        tv_LEyelashHygiene.setText("");
        setClearStatus(mRSlitLampEyelashTypeEnumBeansList);
        setClearStatus(mLSlitLampEyelashTypeEnumBeansList);
    }

    /**
     * Restores every eye-margin bean to unselected with key "0", the state getEyeMarginDataList
     * creates, then redraws both adapters.
     */
    private void resetEyeMargin() {
        for (int i = 0; i < mREyeMarginBeans.size(); i++) {
            mREyeMarginBeans.get(i).setSelected(false);
            mREyeMarginBeans.get(i).setKey("0");
        }
        mREyeMarginAdapter.setNewData(mREyeMarginBeans);
        for (int i = 0; i < mLEyeMarginBeans.size(); i++) {
            mLEyeMarginBeans.get(i).setSelected(false);
            mLEyeMarginBeans.get(i).setKey("0");
        }
        mLEyeMarginAdapter.setNewData(mLEyeMarginBeans);
    }

    /**
     * Same reset as resetEyeMargin for the eyelid beans.
     */
    private void resetEyelid() {
        for (int i = 0; i < rEyelidBeans.size(); i++) {
            rEyelidBeans.get(i).setSelected(false);
            rEyelidBeans.get(i).setKey("0");
        }
        mRSlitLampEyelidAdapter.setNewData(rEyelidBeans);
        for (int i = 0; i < lEyelidBeans.size(); i++) {
            lEyelidBeans.get(i).setSelected(false);
            lEyelidBeans.get(i).setKey("0");
        }
        mLSlitLampEyelidAdapter.setNewData(lEyelidBeans);
    }

    /**
     * Writes each stored right-eye payload to a local JPEG and queues it. Null or zero-length
     * entries are skipped, so the file list can be shorter than the byte list.
     */
    private void changeRightImageStatus() {
        rightSelImageList.clear();
        for (int i = 0; i < rightNetWorkBytesList.size(); i++) {
            if (rightNetWorkBytesList.get(i) != null && rightNetWorkBytesList.get(i).length != 0) {
                String currentUTCDateString = DateUtil.getCurrentUTCDateString();
                // The name is "r", the list index, the current UTC date string and ".jpg"; for
                // index 2 it starts with "r2". The path returned by ImageUtil.newByte2File is kept
                // as written.
                String files = ImageUtil.newByte2File(DeviceSlitLampActivity.this, rightNetWorkBytesList.get(i), "r" + i + currentUTCDateString + ".jpg");
                ImageItem mImageItem = new ImageItem();
                mImageItem.path = files;
                // Marked selected so the next step queues it for upload.
                mImageItem.isSelected = true;
                rightSelImageList.add(mImageItem);
            }
        }
    }

    /**
     * Left-eye twin of changeRightImageStatus, with file names starting with "l".
     */
    private void changeLeftImageStatus() {
        leftSelImageList.clear();
        for (int i = 0; i < leftNetWorkBytesList.size(); i++) {
            if (leftNetWorkBytesList.get(i) != null && leftNetWorkBytesList.get(i).length != 0) {
                String currentUTCDateString = DateUtil.getCurrentUTCDateString();
                String files = ImageUtil.newByte2File(DeviceSlitLampActivity.this, leftNetWorkBytesList.get(i), "l" + i + currentUTCDateString + ".jpg");
                ImageItem mImageItem = new ImageItem();
                mImageItem.path = files;
                mImageItem.isSelected = true;
                leftSelImageList.add(mImageItem);
            }
        }
    }

    /**
     * Rebuilds the right upload queue from the given file list: every item with a path is flagged
     * selected and added. A null list is treated as empty and gives an empty queue.
     */
    private void changeRightImagesStatus(ArrayList<ImageItem> selImageList) {
        rightSelImageListData.clear();
        if (selImageList == null) {
            selImageList = new ArrayList<>();
        }
        for (int i = 0; i < selImageList.size(); i++) {
            // Items whose path is null are left out, so a file that failed to write is not
            // uploaded.
            if (selImageList.get(i).path != null) {
                selImageList.get(i).isSelected = true;
                rightSelImageListData.add(selImageList.get(i));
            }
        }
    }

    /**
     * Left-eye twin of changeRightImagesStatus.
     */
    private void changeLeftImagesStatus(ArrayList<ImageItem> selImageList) {
        leftSelImageListData.clear();
        if (selImageList == null) {
            selImageList = new ArrayList<>();
        }
        for (int i = 0; i < selImageList.size(); i++) {
            if (selImageList.get(i).path != null) {
                selImageList.get(i).isSelected = true;
                leftSelImageListData.add(selImageList.get(i));
            }
        }
    }

    /**
     * Cancels and drops the shared delete dialog after the base teardown, so it is not left
     * showing over a destroyed activity; errors during cancel are ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (deleteNetWorkDialog != null) {
                deleteNetWorkDialog.cancel();
                deleteNetWorkDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads the option lists behind the choice fields for both eyes; called from initView before
     * those fields get their listeners.
     */
    private void getDataList() {
        getRSlitLampEyelashTypeList();
        getLSlitLampEyelashTypeList();

        getRAtriaList();
        getLAtriaList();
        getRConjunctivalHyperemiaList();
        getLConjunctivalHyperemiaList();
        getRUpperConjunctivalHyperemiaList();
        getLUpperConjunctivalHyperemiaList();
        getRLowerConjunctivalHyperemiaList();
        getLLowerConjunctivalHyperemiaList();
        getRTearsQualityTypeList();
        getLTearsQualityTypeList();
        getRTearsQualityDataTypeList();
        getLTearsQualityDataTypeList();
    }

    /**
     * Returns a new list of the beans that getEnumBeans gives for "SlitLampEyelashType", so each
     * eye gets its own list object.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> getSlitLampEyelashTypeList() {
        List<GetEnumResponse.ResultBean.EnumBean> mDataBeans = new ArrayList<>();
        mDataBeans.addAll(getEnumBeans("SlitLampEyelashType"));
        return mDataBeans;
    }

    /**
     * Clearing first means a repeated call replaces the options instead of appending duplicates;
     * every get...List method below follows this pattern.
     */
    private void getRSlitLampEyelashTypeList() {
        mRSlitLampEyelashTypeEnumBeansList.clear();
        mRSlitLampEyelashTypeEnumBeansList.addAll(getSlitLampEyelashTypeList());
    }

    private void getLSlitLampEyelashTypeList() {
        mLSlitLampEyelashTypeEnumBeansList.clear();
        mLSlitLampEyelashTypeEnumBeansList.addAll(getSlitLampEyelashTypeList());
    }

    /**
     * Two options whose keys and values both come from string resources.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> getAtriaList() {
        List<GetEnumResponse.ResultBean.EnumBean> mDataBeans = new ArrayList<>();
        mDataBeans.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.one), getString(R.string.you)));
        mDataBeans.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.zero), getString(R.string.wu)));
        return mDataBeans;
    }

    private void getRAtriaList() {
        mRAtriaList.clear();
        mRAtriaList.addAll(getAtriaList());
    }

    private void getLAtriaList() {
        mLAtriaList.clear();
        mLAtriaList.addAll(getAtriaList());
    }

    /**
     * Four options whose key and shown value use the same resource, so the text saved in the view
     * is also the key looked up at save time.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> getConjunctivalHyperemiaList() {
        List<GetEnumResponse.ResultBean.EnumBean> mDataBeans = new ArrayList<>();
        mDataBeans.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.one), getString(R.string.one)));
        mDataBeans.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.two), getString(R.string.two)));
        mDataBeans.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.three), getString(R.string.three)));
        mDataBeans.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.four), getString(R.string.four)));
        return mDataBeans;
    }

    private void getRConjunctivalHyperemiaList() {
        mRConjunctivalHyperemiaBeans.clear();
        mRConjunctivalHyperemiaBeans.addAll(getConjunctivalHyperemiaList());
    }

    private void getLConjunctivalHyperemiaList() {
        mLConjunctivalHyperemiaBeans.clear();
        mLConjunctivalHyperemiaBeans.addAll(getConjunctivalHyperemiaList());
    }

    private void getRUpperConjunctivalHyperemiaList() {
        mRUpperConjunctivalHyperemiaBeans.clear();
        mRUpperConjunctivalHyperemiaBeans.addAll(getConjunctivalHyperemiaList());
    }

    private void getLUpperConjunctivalHyperemiaList() {
        mLUpperConjunctivalHyperemiaBeans.clear();
        mLUpperConjunctivalHyperemiaBeans.addAll(getConjunctivalHyperemiaList());
    }

    private void getRLowerConjunctivalHyperemiaList() {
        mRLowerConjunctivalHyperemiaBeans.clear();
        mRLowerConjunctivalHyperemiaBeans.addAll(getConjunctivalHyperemiaList());
    }

    private void getLLowerConjunctivalHyperemiaList() {
        mLLowerConjunctivalHyperemiaBeans.clear();
        mLLowerConjunctivalHyperemiaBeans.addAll(getConjunctivalHyperemiaList());
    }

    /**
     * Options for tear quality, loaded by the enum name "SlitLampTearsType".
     */
    private List<GetEnumResponse.ResultBean.EnumBean> getTearsQualityTypeList() {
        List<GetEnumResponse.ResultBean.EnumBean> mDataBeans = new ArrayList<>();
        mDataBeans.addAll(getEnumBeans("SlitLampTearsType"));
        return mDataBeans;
    }

    private void getRTearsQualityTypeList() {
        mRSlitLampTearsQualityEnumBeansList.clear();
        mRSlitLampTearsQualityEnumBeansList.addAll(getTearsQualityTypeList());
    }

    private void getLTearsQualityTypeList() {
        mLSlitLampTearsQualityEnumBeansList.clear();
        mLSlitLampTearsQualityEnumBeansList.addAll(getTearsQualityTypeList());
    }

    /**
     * Options for tear data, loaded by the enum name "SlitLampTearsDataType".
     */
    private List<GetEnumResponse.ResultBean.EnumBean> getTearsQualityDataTypeList() {
        List<GetEnumResponse.ResultBean.EnumBean> mDataBeans = new ArrayList<>();
        mDataBeans.addAll(getEnumBeans("SlitLampTearsDataType"));
        return mDataBeans;
    }

    private void getRTearsQualityDataTypeList() {
        mRSlitLampTearsQualityDataEnumBeansList.clear();
        mRSlitLampTearsQualityDataEnumBeansList.addAll(getTearsQualityDataTypeList());
    }

    private void getLTearsQualityDataTypeList() {
        mLSlitLampTearsQualityDataEnumBeansList.clear();
        mLSlitLampTearsQualityDataEnumBeansList.addAll(getTearsQualityDataTypeList());
    }

    /**
     * Routes a tap on any choice field to the bottom sheet for its own enum list and text view;
     * other ids only reach the base handler.
     */
    @Override
    public void onClick(View view) {
        // The base handler runs first for every click, including ids handled below.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_LAtria:
                showSingleCommonEnumsBottomSheetDialog(mLAtriaList, tv_LAtria);
                break;
            case R.id.tv_LConjunctivalHyperemia:
                showSingleCommonEnumsBottomSheetDialog(mLConjunctivalHyperemiaBeans, tv_LConjunctivalHyperemia);
                break;
            case R.id.tv_LEyelashHygiene:
                showSingleCommonEnumsBottomSheetDialog(mLSlitLampEyelashTypeEnumBeansList, tv_LEyelashHygiene);
                break;
            case R.id.tv_LLowerConjunctivalHyperemia:
                showSingleCommonEnumsBottomSheetDialog(mLLowerConjunctivalHyperemiaBeans, tv_LLowerConjunctivalHyperemia);
                break;
            case R.id.tv_LTearsQuality:
                showSingleCommonEnumsBottomSheetDialog(mLSlitLampTearsQualityEnumBeansList, tv_LTearsQuality);
                break;
            case R.id.tv_LTearsQualityData:
                showSingleCommonEnumsBottomSheetDialog(mLSlitLampTearsQualityDataEnumBeansList, tv_LTearsQualityData);
                break;
            case R.id.tv_LUpperConjunctivalHyperemia:
                showSingleCommonEnumsBottomSheetDialog(mLUpperConjunctivalHyperemiaBeans, tv_LUpperConjunctivalHyperemia);
                break;
            case R.id.tv_RAtria:
                showSingleCommonEnumsBottomSheetDialog(mRAtriaList, tv_RAtria);
                break;
            case R.id.tv_RConjunctivalHyperemia:
                showSingleCommonEnumsBottomSheetDialog(mRConjunctivalHyperemiaBeans, tv_RConjunctivalHyperemia);
                break;
            case R.id.tv_REyelashHygiene:
                showSingleCommonEnumsBottomSheetDialog(mRSlitLampEyelashTypeEnumBeansList, tv_REyelashHygiene);
                break;
            case R.id.tv_RLowerConjunctivalHyperemia:
                showSingleCommonEnumsBottomSheetDialog(mRLowerConjunctivalHyperemiaBeans, tv_RLowerConjunctivalHyperemia);
                break;
            case R.id.tv_RTearsQuality:
                showSingleCommonEnumsBottomSheetDialog(mRSlitLampTearsQualityEnumBeansList, tv_RTearsQuality);
                break;
            case R.id.tv_RTearsQualityData:
                showSingleCommonEnumsBottomSheetDialog(mRSlitLampTearsQualityDataEnumBeansList, tv_RTearsQualityData);
                break;
            case R.id.tv_RUpperConjunctivalHyperemia:
                showSingleCommonEnumsBottomSheetDialog(mRUpperConjunctivalHyperemiaBeans, tv_RUpperConjunctivalHyperemia);
                break;
        }
    }

    /**
     * Reads the stored upload counter into the uploadCount field; if the read throws, the previous
     * field value is returned.
     */
    @Override
    protected int getUploadCount() {
        try {
            uploadCount = pare.readslitampupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    /**
     * Writes the current uploadCount back; errors are only printed.
     */
    @Override
    protected void saveUploadCount() {
        try {
            pare.writeslitampupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the stored device name unless it is an empty string, in which case the fixed title is
     * shown.
     */
    @Override
    protected String getStringTitle() {
        return (!"".equals(pare.readSlitLampName())) ? pare.readSlitLampName() : "裂隙灯";
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_SlitLamp_ExamResult;
    }

    /**
     * The same value is parsed with Integer.parseInt in every reply built by messageReceivedData,
     * so it has to be a numeric string.
     */
    @Override
    protected String getClientWriteDevice() {
        return Consts.DeviceNo_Slitamp;
    }

    /**
     * Opens a single-choice sheet for one field: the current text is marked as the selection,
     * confirming copies the picked value into the text view, and clearing empties it, which makes
     * the save methods skip that field.
     */
    private void showSingleCommonEnumsBottomSheetDialog(List<GetEnumResponse.ResultBean.EnumBean> enumBeans, TextView mTextView) {
        if (mTextView == null) {
            return;
        }
        // Marking the current text first lets the sheet open on the option already chosen.
        setSingleChoose(enumBeans, mTextView.getText().toString().trim());
        new SingleCommonEnumsBottomSheetDialog(this)
                .isCancelable(true)
                .items(enumBeans,
                        new OnSingleCallbackConfirmListener() {
                            @Override
                            public void onSingleCallbackConfirmed(SingleCommonEnumsBottomSheetDialog dialog, int position) {
                                // Only the value is shown; the key is looked up again from this
                                // text by getKeySingleChoose at save time.
                                mTextView.setText(enumBeans.get(position).getValue());
                            }
                        }
                        , new OnSingleCallbackClearListener() {
                            @Override
                            public void onSingleCallbackClear(SingleCommonEnumsBottomSheetDialog dialog) {
                                mTextView.setText("");
                            }
                        })
                .show();
    }

    /**
     * messageReceivedData compares byte 4 of every packet with this value and ignores packets that
     * do not match.
     */
    @Override
    protected byte getDeviceTypeByte() {
        return 15;
    }
}
