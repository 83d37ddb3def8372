/*
 * Runs the slit-lamp exam screen, where image packets arrive over a socket connection and are
 * combined with findings entered by hand for each eye before everything is saved.
 * messageReceivedData checks each packet, places the image bytes into a right-eye or left-eye list
 * of at most nine, and replies with a success or failure acknowledgement. The checkbox lists, the
 * single-choice pickers and the image grids keep their state in paired right and left fields that
 * resetView clears for the next patient. Saving relies on isDataEmpty having run first, because
 * its call to setImageStatus writes the images to files and marks them for upload. saveData then
 * uploads the right-eye files one at a time, then the left-eye files, and finally fills one
 * DeviceSlitLampUpdateDto and passes it to deviceExamDataUpdate.
 */
package com.renmeren.eyehealth.device.activity.device.network.newsocket;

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
import com.renmeren.eyehealth.device.bean.examresult.ImageExamResultBean;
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
import com.renmeren.eyehealth.device.utils.ByteUtil;
import com.renmeren.eyehealth.device.utils.DataUtils;
import com.renmeren.eyehealth.device.utils.DateUtil;
import com.renmeren.eyehealth.device.utils.ImageUtil;
import com.renmeren.eyehealth.device.utils.SingleCommonEnumsBottomSheetDialog;
import com.renmeren.eyehealth.device.utils.XClickUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

import top.melsalor.serverlibrary.server.HexUtil;

/**
 * 裂隙灯
 */
public class DeviceSlitLampNetWorkActivity extends DeviceBaseNewSocketNetWorkActivity {

    /**
     * Grid adapters for each eye. Both are built on the byte lists below, and setImages is called
     * on them after every change to those lists.
     */
    private RetcamTypeNetWorkImagePickerAdapter rightNetWorkImageAdapter;
    private RetcamTypeNetWorkImagePickerAdapter leftNetWorkImageAdapter;

    /**
     * Count of images received per eye. Once a list is full, count % maxImgCount picks the slot to
     * overwrite. A delete resets the count to the list size, and resetView sets it back to 0.
     */
    private int rIndex = 0;
    private int lIndex = 0;
    /**
     * Read from the launching intent in onCreate. When true, initView hides the connection status
     * text.
     */
    private boolean input = false;
    /**
     * The three right-eye (od) and three left-eye (os) image views. The only thing this class does
     * with them is clear them in resetView.
     */
    private ImageView odImg1, odImg2, odImg3, osImg1, osImg2, osImg3;

    private String odResult = "", osResult = "";

    /**
     * Adapters for the checkbox-style lists, eyelid and eye margin, one per eye. Each row toggles
     * between key "0" and key "1".
     */
    private EnumDataListAdapter mRSlitLampEyelidAdapter;
    private EnumDataListAdapter mLSlitLampEyelidAdapter;
    private EnumDataListAdapter mREyeMarginAdapter;
    private EnumDataListAdapter mLEyeMarginAdapter;

    /**
     * Rows behind the checkbox lists. Each row's selected flag and its key change together, so a
     * selected row always has key "1" and a cleared row has key "0".
     */
    private List<GetEnumResponse.ResultBean.EnumBean> rEyelidBeans = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> lEyelidBeans = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mREyeMarginBeans = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLEyeMarginBeans = new ArrayList<>();

    /**
     * Option lists for the single-choice pickers, one list per eye and per finding. getDataList
     * fills them, onClick shows them, and the save methods turn the shown text back into a key
     * with them.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> mRSlitLampEyelashTypeEnumBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLSlitLampEyelashTypeEnumBeansList = new ArrayList<>();

    private List<GetEnumResponse.ResultBean.EnumBean> mRAtriaList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLAtriaList = new ArrayList<>();

    private List<GetEnumResponse.ResultBean.EnumBean> mRConjunctivalHyperemiaBeans = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLConjunctivalHyperemiaBeans = new ArrayList<>();

    private List<GetEnumResponse.ResultBean.EnumBean> mRUpperConjunctivalHyperemiaBeans = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLUpperConjunctivalHyperemiaBeans = new ArrayList<>();

    private List<GetEnumResponse.ResultBean.EnumBean> mRLowerConjunctivalHyperemiaBeans = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLLowerConjunctivalHyperemiaBeans = new ArrayList<>();

    private List<GetEnumResponse.ResultBean.EnumBean> mRSlitLampTearsQualityEnumBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLSlitLampTearsQualityEnumBeansList = new ArrayList<>();

    private List<GetEnumResponse.ResultBean.EnumBean> mRSlitLampTearsQualityDataEnumBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLSlitLampTearsQualityDataEnumBeansList = new ArrayList<>();

    /**
     * Text views that show the value chosen in a picker. An empty, trimmed text means nothing was
     * chosen, and both isDataEmpty and the save methods test exactly that.
     */
    private TextView tv_REyelashHygiene;
    private TextView tv_LEyelashHygiene;

    private TextView tv_RAtria;
    private TextView tv_LAtria;

    private TextView tv_RConjunctivalHyperemia;
    private TextView tv_LConjunctivalHyperemia;

    private TextView tv_RUpperConjunctivalHyperemia;
    private TextView tv_LUpperConjunctivalHyperemia;

    private TextView tv_RLowerConjunctivalHyperemia;
    private TextView tv_LLowerConjunctivalHyperemia;

    private TextView tv_RTearsQuality;
    private TextView tv_LTearsQuality;

    private TextView tv_RTearsQualityData;
    private TextView tv_LTearsQualityData;

    /**
     * Raw image bytes received for each eye. messageReceivedData keeps each list at no more than
     * maxImgCount entries, and the adapters and the file export in changeRightImageStatus and
     * changeLeftImageStatus read from them.
     */
    private ArrayList<byte[]> rightNetWorkBytesList = new ArrayList<>(9);
    private ArrayList<byte[]> leftNetWorkBytesList = new ArrayList<>(9);

    /**
     * Created the first time it is needed and then reused for every delete prompt. onDestroy
     * cancels it and sets it back to null.
     */
    private AlertDialog deleteNetWorkDialog;
    //设置图片的最大数量
    private int maxImgCount = 9;

    //存储右眼的图片
    private ArrayList<ImageItem> rightSelImageList = new ArrayList<>();

    //存储左眼的图片
    private ArrayList<ImageItem> leftSelImageList = new ArrayList<>();

    // 存储右眼的图片对应的url
    private ArrayList<String> upLoadRightImagePathStringList = new ArrayList<>();
    // 存储左眼的图片对应的url
    private ArrayList<String> upLoadLeftImagePathStringList = new ArrayList<>();

    /**
     * Rebuilt on each save, mapping a position to an uploaded URL so the URL can go into the
     * matching numbered image slot of the DTO.
     */
    private Map<Integer, String> upLoadRightImagePathStringMap = new HashMap<>();
    private Map<Integer, String> upLoadLeftImagePathStringMap = new HashMap<>();

    // 存储右眼的图片对应的url and 是否需要上传标记
    private ArrayList<ImageItem> rightSelImageListData = new ArrayList<>();

    // 存储左眼的图片对应的url and 是否需要上传标记
    private ArrayList<ImageItem> leftSelImageListData = new ArrayList<>();

    /**
     * Sets the layout and then reads the input flag from the launching intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Puts the layout in place before super.onCreate runs, so the views can be found by
        // whatever setup the base class does during its own onCreate.
        setContentView(R.layout.device_activity_slitamp);
        super.onCreate(savedInstanceState);
        // The same extra is read again, straight from the intent, in getWriteDeviceType.
        input = getIntent().getBooleanExtra("input", false);
    }

    /**
     * 设置 右眼图片选择View
     */
    private void initRightRecyclerView() {
        // Sets up the right-eye image grid. Tapping an image opens a full-size preview, and the
        // delete icon asks for confirmation before the image is removed.
        RecyclerView recyclerView = findViewById(R.id.right_slimp_image_recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Builds the adapter only once, so calling this again reuses the same adapter, which is
        // bound to rightNetWorkBytesList.
        if (rightNetWorkImageAdapter == null) {
            rightNetWorkImageAdapter = new RetcamTypeNetWorkImagePickerAdapter(DeviceSlitLampNetWorkActivity.this, rightNetWorkBytesList, maxImgCount);
        }
        recyclerView.setAdapter(rightNetWorkImageAdapter);

        //点击跳转到大图界面 进行预览
        rightNetWorkImageAdapter.setOnItemClickListener(new RetcamTypeNetWorkImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Drops a second tap on the same view that comes within 1000 ms, so the preview
                // activity does not open twice.
                if (XClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                showNetWorkBytesBigImage(rightNetWorkBytesList, position);
            }
        });
        //设置删除
        rightNetWorkImageAdapter.setOnDeleteItemClickListener(new RetcamTypeNetWorkImagePickerAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                // The "right" tag tells the shared delete dialog which list and which counter to
                // change.
                showDeleteNetWorkDialog(position, "right");
            }
        });
    }

    /**
     * 设置 左眼图片选择View
     */
    private void initLeftRecyclerView() {
        // Does the same setup as initRightRecyclerView, but for the left-eye grid,
        // leftNetWorkBytesList and the "left" delete tag.
        RecyclerView recyclerView = findViewById(R.id.left_slimp_image_recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (leftNetWorkImageAdapter == null) {
            leftNetWorkImageAdapter = new RetcamTypeNetWorkImagePickerAdapter(DeviceSlitLampNetWorkActivity.this, leftNetWorkBytesList, maxImgCount);
        }
        recyclerView.setAdapter(leftNetWorkImageAdapter);

        //点击跳转到大图界面 进行预览
        leftNetWorkImageAdapter.setOnItemClickListener(new RetcamTypeNetWorkImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (XClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                showNetWorkBytesBigImage(leftNetWorkBytesList, position);
            }
        });

        //设置删除
        leftNetWorkImageAdapter.setOnDeleteItemClickListener(new RetcamTypeNetWorkImagePickerAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                showDeleteNetWorkDialog(position, "left");
            }
        });
    }

    /**
     * 跳转到大图 预览界面
     *
     * @param imageItemList 原始图片数据
     * @param position      当前点击的位置
     */
    private void showNetWorkBytesBigImage(List<byte[]> imageItemList, int position) {
        // Gives the whole byte list to the image library's singleton and passes only the tapped
        // position in the intent, so large image data does not travel through the Intent. The
        // selection control in the preview is turned off.
        DataNetWorkByteImageUtil.getInstance().setMediaData(imageItemList);
        Intent intent = new Intent(DeviceSlitLampNetWorkActivity.this, ImagePreNetWorkBytesImagesActivity.class);
        intent.putExtra("imagePosition", position);
        intent.putExtra("isChooseVisible", false);
        startActivity(intent);
    }

    /**
     * 弹窗-删除图片
     *
     * @param position 图片的索引
     * @param params   "right" 右眼 / "left" 左眼
     */
    private void showDeleteNetWorkDialog(int position, String params) {
        //判斷dialog是否為空？
        if (deleteNetWorkDialog == null) {
            // Built once, using the app's Dialog style. Later calls reuse it and only set up its
            // content and listeners again.
            deleteNetWorkDialog = new AlertDialog.Builder(DeviceSlitLampNetWorkActivity.this, R.style.Dialog).create();
        }
        //判斷dialog是否顯示出來？
        if (!deleteNetWorkDialog.isShowing()) {
            // The dialog is shown before its window content is replaced, so the custom layout
            // below is installed after show().
            deleteNetWorkDialog.show();
        }
        Window window = deleteNetWorkDialog.getWindow();
        // The layout is set again on every call. That gives fresh buttons, and the new listeners
        // capture the current position and eye tag.
        window.setContentView(R.layout.device_dialog_back_input);
        Button ok_btn = window.findViewById(R.id.btn_dialog_sure);
        Button cancel_btn = window.findViewById(R.id.btn_dialog_cancle);
        TextView title_tv = window.findViewById(R.id.dialog_title_tv);

        TextView content_tv = window.findViewById(R.id.dialog_content_tv);

        title_tv.setText("提示");
        content_tv.setText("确认要删除此张图片吗?");

        // The user must press one of the two buttons; a back press or a tap outside the dialog
        // does not close it.
        deleteNetWorkDialog.setCancelable(false);
        deleteNetWorkDialog.setCanceledOnTouchOutside(false);

        ok_btn.setTextColor(Color.RED);

        // Cancel only closes the dialog; the image list is not touched.
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteNetWorkDialog.cancel();
            }
        });

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog first and then removes the image from the list for the chosen
                // eye.
                deleteNetWorkDialog.cancel();
                // A position of -1 means no valid item, so nothing is removed.
                if (position != -1) {
                    if (params.equals("right")) {
                        rightNetWorkBytesList.remove(position);
                        rightNetWorkImageAdapter.setImages(rightNetWorkBytesList);
                        // Setting the counter to the new size keeps the ring order correct. For
                        // example, deleting one of 9 images leaves 8, so the next image is
                        // appended, and the one after that overwrites slot 0.
                        rIndex = rightNetWorkBytesList.size();
                    } else if (params.equals("left")) {
                        leftNetWorkBytesList.remove(position);
                        leftNetWorkImageAdapter.setImages(leftNetWorkBytesList);
                        lIndex = leftNetWorkBytesList.size();
                    }
                }
            }
        });
    }

    /**
     * Sets up the right-eye eyelid checkbox list from getEyelidDataList. Tapping a row flips its
     * selected flag and its key.
     */
    private void initREyelidRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.REyelid_recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (mRSlitLampEyelidAdapter == null) {
            mRSlitLampEyelidAdapter = new EnumDataListAdapter();
        }
        // Appends to the list rather than replacing it, so the list holds exactly three rows only
        // while this method runs once per activity. initView calls it once.
        rEyelidBeans.addAll(getEyelidDataList());
        mRSlitLampEyelidAdapter.setNewData(rEyelidBeans);
        recyclerView.setAdapter(mRSlitLampEyelidAdapter);

        mRSlitLampEyelidAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the selected flag and the key together, so selected always goes with key
                // "1" and cleared with key "0". saveEyelid sends these keys.
                rEyelidBeans.get(position).setSelected(!rEyelidBeans.get(position).isSelected());
                rEyelidBeans.get(position).setKey("0".equals(rEyelidBeans.get(position).getKey()) ? "1" : "0");
                mRSlitLampEyelidAdapter.setNewData(rEyelidBeans);
            }
        });
    }

    /**
     * Builds three new rows, all starting at key "0". Their order gives positions 0, 1 and 2,
     * which saveEyelid writes into the numbered eyelid slots 1, 2 and 3.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> getEyelidDataList() {
        List<GetEnumResponse.ResultBean.EnumBean> list = new ArrayList<>();
        list.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.tubercle)));
        list.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.Redness_swelling)));
        list.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.Defect)));
        return list;
    }

    /**
     * Does the same as initREyelidRecyclerView for the left eye. It gets its own new rows, so the
     * two eyes never share a selection.
     */
    private void initLEyelidRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.LEyelid_recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (mLSlitLampEyelidAdapter == null) {
            mLSlitLampEyelidAdapter = new EnumDataListAdapter();
        }
        lEyelidBeans.addAll(getEyelidDataList());
        mLSlitLampEyelidAdapter.setNewData(lEyelidBeans);
        recyclerView.setAdapter(mLSlitLampEyelidAdapter);

        mLSlitLampEyelidAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                lEyelidBeans.get(position).setSelected(!lEyelidBeans.get(position).isSelected());
                lEyelidBeans.get(position).setKey("0".equals(lEyelidBeans.get(position).getKey()) ? "1" : "0");
                mLSlitLampEyelidAdapter.setNewData(lEyelidBeans);
            }
        });
    }

    /**
     * Sets up the right-eye eye-margin checkbox list. The toggle rule is the same as for the
     * eyelid list: the selected flag and the "0"/"1" key change together.
     */
    private void initREyeMarginRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.REyemargin_recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (mREyeMarginAdapter == null) {
            mREyeMarginAdapter = new EnumDataListAdapter();
        }
        mREyeMarginBeans.addAll(getEyeMarginDataList());
        mREyeMarginAdapter.setNewData(mREyeMarginBeans);
        recyclerView.setAdapter(mREyeMarginAdapter);

        mREyeMarginAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mREyeMarginBeans.get(position).setSelected(!mREyeMarginBeans.get(position).isSelected());
                mREyeMarginBeans.get(position).setKey("0".equals(mREyeMarginBeans.get(position).getKey()) ? "1" : "0");
                mREyeMarginAdapter.setNewData(mREyeMarginBeans);
            }
        });
    }

    /**
     * Builds three eye-margin rows, all at key "0". Their positions 0, 1 and 2 map to slots 1, 2
     * and 3 of the eye-margin fields in saveEyeMargin.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> getEyeMarginDataList() {
        List<GetEnumResponse.ResultBean.EnumBean> list = new ArrayList<>();
        list.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.Meibomian_gland_obstruction)));
        list.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.Redness_swelling)));
        list.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.Scales)));
        return list;
    }

    private void initLEyeMarginRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.LEyemargin_recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (mLEyeMarginAdapter == null) {
            mLEyeMarginAdapter = new EnumDataListAdapter();
        }
        mLEyeMarginBeans.addAll(getEyeMarginDataList());
        mLEyeMarginAdapter.setNewData(mLEyeMarginBeans);
        recyclerView.setAdapter(mLEyeMarginAdapter);

        mLEyeMarginAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mLEyeMarginBeans.get(position).setSelected(!mLEyeMarginBeans.get(position).isSelected());
                mLEyeMarginBeans.get(position).setKey("0".equals(mLEyeMarginBeans.get(position).getKey()) ? "1" : "0");
                mLEyeMarginAdapter.setNewData(mLEyeMarginBeans);
            }
        });
    }

    /**
     * Each of these small init methods finds one picker text view and sends its clicks to this
     * activity's onClick, which opens the option sheet that matches that view.
     */
    private void initREyelashHygieneView() {
        tv_REyelashHygiene = findViewById(R.id.tv_REyelashHygiene);
        tv_REyelashHygiene.setOnClickListener(this);
    }

    private void initLEyelashHygieneView() {
        tv_LEyelashHygiene = findViewById(R.id.tv_LEyelashHygiene);
        tv_LEyelashHygiene.setOnClickListener(this);
    }

    private void initRAtriaView() {
        tv_RAtria = findViewById(R.id.tv_RAtria);
        tv_RAtria.setOnClickListener(this);
    }

    private void initLAtriaView() {
        tv_LAtria = findViewById(R.id.tv_LAtria);
        tv_LAtria.setOnClickListener(this);
    }

    private void initRConjunctivalHyperemiaView() {
        tv_RConjunctivalHyperemia = findViewById(R.id.tv_RConjunctivalHyperemia);
        tv_RConjunctivalHyperemia.setOnClickListener(this);
    }

    private void initLConjunctivalHyperemiaView() {
        tv_LConjunctivalHyperemia = findViewById(R.id.tv_LConjunctivalHyperemia);
        tv_LConjunctivalHyperemia.setOnClickListener(this);
    }

    private void initRUpperConjunctivalHyperemiaView() {
        tv_RUpperConjunctivalHyperemia = findViewById(R.id.tv_RUpperConjunctivalHyperemia);
        tv_RUpperConjunctivalHyperemia.setOnClickListener(this);
    }

    private void initLUpperConjunctivalHyperemiaView() {
        tv_LUpperConjunctivalHyperemia = findViewById(R.id.tv_LUpperConjunctivalHyperemia);
        tv_LUpperConjunctivalHyperemia.setOnClickListener(this);
    }

    private void initRLowerConjunctivalHyperemiaView() {
        tv_RLowerConjunctivalHyperemia = findViewById(R.id.tv_RLowerConjunctivalHyperemia);
        tv_RLowerConjunctivalHyperemia.setOnClickListener(this);
    }

    private void initLLowerConjunctivalHyperemiaView() {
        tv_LLowerConjunctivalHyperemia = findViewById(R.id.tv_LLowerConjunctivalHyperemia);
        tv_LLowerConjunctivalHyperemia.setOnClickListener(this);
    }

    private void initRTearsQualityView() {
        tv_RTearsQuality = findViewById(R.id.tv_RTearsQuality);
        tv_RTearsQuality.setOnClickListener(this);
    }

    private void initLTearsQualityView() {
        tv_LTearsQuality = findViewById(R.id.tv_LTearsQuality);
        tv_LTearsQuality.setOnClickListener(this);
    }

    private void initRTearsQualityDataView() {
        tv_RTearsQualityData = findViewById(R.id.tv_RTearsQualityData);
        tv_RTearsQualityData.setOnClickListener(this);
    }

    private void initLTearsQualityDataView() {
        tv_LTearsQualityData = findViewById(R.id.tv_LTearsQualityData);
        tv_LTearsQualityData.setOnClickListener(this);
    }

    /**
     * Picks the device code for outgoing packets from the "input" extra: a default false selects
     * the networked slit-lamp code, and true selects the manual-input code.
     */
    @Override
    protected String getWriteDeviceType() {
        return !getIntent().getBooleanExtra("input", false) ? Consts.DeviceNo_NEW_Slitamp : Consts.DeviceNo_SlitampInput;
    }

    /**
     * The exam type is always the slit-lamp code, whatever the input flag says.
     */
    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_Slitamp;
    }

    /**
     * Builds the whole form. The option lists are loaded first, then the views are found and the
     * checkbox lists, pickers and image grids are set up.
     */
    @Override
    protected void initView() {
        // Must come first, because the pickers wired below read these lists when they are tapped.
        getDataList();//获取数据源

        tv_status_ip = findViewById(R.id.tv_slitamp_status_ip);
        tv_status_ip.setText(getCurrentIPAddress(this));

        RadioGroup conjunctive_RG_od = findViewById(R.id.rg_conjunctive_od);
        RadioGroup conjunctive_RG_os = findViewById(R.id.rg_conjunctive_os);
        RadioGroup corneal_RG_od = findViewById(R.id.rg_corneal_od);
        RadioGroup corneal_RG_os = findViewById(R.id.rg_corneal_os);
        RadioGroup crystal_RG_od = findViewById(R.id.rg_crystal_od);
        RadioGroup crystal_RG_os = findViewById(R.id.rg_crystal_os);
        RadioGroup atria_RG_od = findViewById(R.id.rg_atria_od);
        RadioGroup atria_RG_os = findViewById(R.id.rg_atria_os);

        odImg1 = findViewById(R.id.img_device_slitamp_od1);
        odImg2 = findViewById(R.id.img_device_slitamp_od2);
        odImg3 = findViewById(R.id.img_device_slitamp_od3);
        osImg1 = findViewById(R.id.img_device_slitamp_os1);
        osImg2 = findViewById(R.id.img_device_slitamp_os2);
        osImg3 = findViewById(R.id.img_device_slitamp_os3);
        tv_status = findViewById(R.id.tv_slitamp_status);
        // In input mode no device connects, so the connection status line is hidden.
        if (!input) {
            tv_status.setVisibility(View.VISIBLE);
        } else {
            tv_status.setVisibility(View.GONE);
        }

        //region 眼睑、睑缘、睫毛卫生
        initREyelidRecyclerView();
        initLEyelidRecyclerView();
        initREyeMarginRecyclerView();
        initLEyeMarginRecyclerView();
        initREyelashHygieneView();
        initLEyelashHygieneView();
        //endregion

        //region 房角
        initRAtriaView();
        initLAtriaView();
        //endregion

        //region 结膜充血
        initRConjunctivalHyperemiaView();
        initLConjunctivalHyperemiaView();
        initRUpperConjunctivalHyperemiaView();
        initLUpperConjunctivalHyperemiaView();
        initRLowerConjunctivalHyperemiaView();
        initLLowerConjunctivalHyperemiaView();
        //endregion

        //region 泪液质量
        initRTearsQualityView();
        initLTearsQualityView();
        //endregion

        //region 泪液质量数据
        initRTearsQualityDataView();
        initLTearsQualityDataView();
        //endregion

        //region 图片选择
        initRightRecyclerView();
        initLeftRecyclerView();
        //endregion
    }

    /**
     * Reads one socket packet. The layout is: bytes 0 and 1 are 0x22 0x22, byte 2 is the packet
     * type, byte 3 is the device type, bytes 4 to 7 hold a length, and only type 0x02 carries a
     * result. Image packets add a 64-byte screening id at offset 8, an 8-byte tag at 72, an eye
     * byte at 80, 14 bytes of exam time at 81, and the image from offset 95. Every image packet
     * that is handled gets a type 0x05 reply of nine bytes: the tag followed by 0x01 for success
     * or 0x02 for failure.
     */
    @Override
    protected void messageReceivedData(byte[] receivedData) {
        // The reply payload. It is replaced by afterData once the tag has been read, so a failure
        // caught before that point sends this blank array back in place of a tag.
        byte[] resultData = new byte[9];
        try {
            // A packet shorter than 8 bytes, or one without the two-byte 0x22 header, is ignored
            // and gets no reply.
            if (receivedData.length >= 8 && receivedData[0] == 0x22 && receivedData[1] == 0x22) {
                //解析server返回过来的数据包 packageType 包类型
                byte packageType = receivedData[2];
                //clientWriteType 设备类型
                byte clientWriteType = receivedData[3];
                // Packets meant for another device type are dropped without a reply. The value
                // compared is getDeviceTypeByte(), which is 9 here.
                if (clientWriteType != getDeviceTypeByte()) return;
                // Heartbeat (0x03) packets are only logged, and type 0x01 packets are accepted but
                // do nothing.
                if (packageType == 0x03) {
                    Log.e("zlc", "收到TCP server返回的心跳包");
                } else if (packageType == 0x01) {//检查状态及参数获取
                } else if (packageType == 0x02) {//检查结果或图片数据
                    // 95 is the size of the fixed header plus the image metadata, so any shorter
                    // packet cannot hold an image.
                    if (receivedData.length >= 95) {
                        Log.e("zlc", "检查结果为图片数据，message.length->" + receivedData.length);
                        // Bytes 8 to 71 hold the screening id, which is decoded later as UTF-8.
                        byte[] byteScreeningId = new byte[64];
                        System.arraycopy(receivedData, 8, byteScreeningId, 0, 64);
                        byte[] byteUniqueTag = new byte[8];
                        // Bytes 72 to 79 hold the tag that is echoed back in the acknowledgement.
                        System.arraycopy(receivedData, 72, byteUniqueTag, 0, 8);
                        // The eye byte at offset 80 decides the branch below: 0x01 is the right
                        // eye, 0x02 the left eye, and 0x03 is skipped without any reply.
                        byte eyeTag = receivedData[80];//EyeTag 01：右眼 02 左眼
                        byte[] byteExamTime = new byte[14];
                        // Bytes 81 to 94 hold the exam time, 14 bytes long.
                        System.arraycopy(receivedData, 81, byteExamTime, 0, 14);
                        // The reply is nine bytes: the eight tag bytes followed by one status byte
                        // at index 8, which is filled in later.
                        byte[] afterData = new byte[9];
                        System.arraycopy(byteUniqueTag, 0, afterData, 0, 8);
                        resultData = afterData;
                        // Bytes 4 to 7 are read as an int by HexUtil, using the byte order that
                        // helper applies.
                        int imageSize = HexUtil.bytesToInt(new byte[]{receivedData[4], receivedData[5], receivedData[6], receivedData[7]}, 0);
                        Log.e("zlc", "imageLength->" + imageSize);
                        byte[] dataBytes;
                        // The length field counts everything from offset 8 on. Taking away the 87
                        // metadata bytes (64 + 8 + 1 + 14) leaves the image size. For example, a
                        // field of 1087 means a 1000-byte image at offsets 95 to 1094, so the
                        // packet must be at least 1095 bytes long.
                        int dataBytesLength = imageSize - 87;//这里是图片数据的全长
                        // A negative size, or one running past the end of the packet, is refused
                        // with a 0x02 reply before any array is allocated, which also keeps the
                        // arraycopy below within bounds.
                        if (dataBytesLength < 0 || dataBytesLength > receivedData.length - 95) {
                            Log.e("zlc", "图片数据长度与包长不符，dataBytesLength->" + dataBytesLength);
                            resultData[8] = 0x02;//失败
                            byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, clientWriteType, resultData);
                            if (minaClient != null) {
                                minaClient.sendMessage(sendMessage);
                            }
                            return;
                        }
                        //针对OOM的情况单独处理
                        try {
                            // A large image can fail to allocate here. In that case the handler
                            // requests garbage collection and sends a 0x02 failure reply instead
                            // of letting the error end the packet handling.
                            dataBytes = new byte[dataBytesLength];
                            System.arraycopy(receivedData, 95, dataBytes, 0, dataBytesLength);
                        } catch (OutOfMemoryError error) {
                            Log.e("zlc", "oom异常，回收资源并通知系统重发");
                            System.gc();//回收资源
                            error.printStackTrace();
                            resultData[8] = 0x02;//失败
                            byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, clientWriteType, resultData);
                            if (minaClient != null) {
                                minaClient.sendMessage(sendMessage);//这里需要回传一个失败的表明
                            }
                            return;
                        }
                        Log.e("zlc", "dataBytes.length" + dataBytes.length);

                        // The screening id is decoded as a fixed 64-byte UTF-8 block, so any
                        // padding bytes stay in the string. The tag and the exam time are decoded
                        // by the project's byte helpers.
                        String screeningId = new String(byteScreeningId, StandardCharsets.UTF_8);
                        long uniqueTag = ByteUtil.bytes2Long(byteUniqueTag);
                        String examTime = HexUtil.byte2str(byteExamTime);

                        // The parsed result is collected into this bean here; this method does not
                        // read it again.
                        ImageExamResultBean imageExamResultBean = new ImageExamResultBean();
                        imageExamResultBean.setScreeningId(screeningId);
                        imageExamResultBean.setUniqueTag(uniqueTag);
                        imageExamResultBean.setEyeTag(eyeTag);
                        imageExamResultBean.setExamTime(examTime);
                        imageExamResultBean.setData(dataBytes);
                        // eyeTag 0x03 的数据不处理
                        if (eyeTag != 0x03) {
                            // Right-eye branch. It clears the file list built for uploads, so it
                            // has to be built again by setImageStatus before the next save.
                            if (eyeTag == 0x01) {//01：右眼
                                Log.e("zlc", "rIndex" + rIndex);
                                rightSelImageList.clear();
                                // While fewer than maxImgCount images are stored, a new image is
                                // appended to the list.
                                if (rightNetWorkBytesList.size() < maxImgCount) {
                                    try {
                                        // An image of length zero is still acknowledged as a
                                        // success, and the counter still advances, but nothing is
                                        // stored.
                                        if (dataBytesLength != 0) {
                                            rightNetWorkBytesList.add(dataBytes);
                                        }
                                        // Acknowledges success by setting the status byte to 0x01
                                        // and sending the packet with reply type 0x05.
                                        resultData[8] = 0x01;
                                        byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, clientWriteType, resultData);
                                        if (minaClient != null) {
                                            minaClient.sendMessage(sendMessage);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        resultData[8] = 0x02;
                                        byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, clientWriteType, resultData);
                                        if (minaClient != null) {
                                            minaClient.sendMessage(sendMessage);
                                        }
                                    }
                                } else {
                                    // When the list is full, a new image replaces an old one in
                                    // ring order instead of growing the list.
                                    try {
                                        if (dataBytesLength != 0) {
                                            // For example, with 9 images stored, rIndex 9
                                            // overwrites slot 0 and rIndex 10 overwrites slot 1,
                                            // so the oldest image is always the one replaced.
                                            rightNetWorkBytesList.set(rIndex % maxImgCount, dataBytes);
                                        }
                                        resultData[8] = 0x01;
                                        byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, clientWriteType, resultData);
                                        if (minaClient != null) {
                                            minaClient.sendMessage(sendMessage);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        resultData[8] = 0x02;
                                        byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, clientWriteType, resultData);
                                        if (minaClient != null) {
                                            minaClient.sendMessage(sendMessage);
                                        }
                                    }
                                }
                                // Advances on every right-eye packet that gets this far, even if
                                // the image was empty.
                                rIndex = rIndex + 1;
                                // Passes the changed list back to the grid so that it redraws.
                                rightNetWorkImageAdapter.setImages(rightNetWorkBytesList);
                            } else if (eyeTag == 0x02) {//左眼
                                Log.e("zlc", "lIndex" + lIndex);
                                leftSelImageList.clear();
                                if (leftNetWorkBytesList.size() < maxImgCount) {
                                    try {
                                        if (dataBytesLength != 0) {
                                            leftNetWorkBytesList.add(dataBytes);
                                        }
                                        resultData[8] = 0x01;
                                        byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, clientWriteType, resultData);
                                        if (minaClient != null) {
                                            minaClient.sendMessage(sendMessage);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        resultData[8] = 0x02;
                                        byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, clientWriteType, resultData);
                                        if (minaClient != null) {
                                            minaClient.sendMessage(sendMessage);
                                        }
                                    }
                                } else {
                                    try {
                                        if (dataBytesLength != 0) {
                                            leftNetWorkBytesList.set(lIndex % maxImgCount, dataBytes);
                                        }
                                        resultData[8] = 0x01;
                                        byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, clientWriteType, resultData);
                                        if (minaClient != null) {
                                            minaClient.sendMessage(sendMessage);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        resultData[8] = 0x02;
                                        byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, clientWriteType, resultData);
                                        if (minaClient != null) {
                                            minaClient.sendMessage(sendMessage);
                                        }
                                    }
                                }
                                lIndex = lIndex + 1;
                                leftNetWorkImageAdapter.setImages(leftNetWorkBytesList);
                            }
                        }
                    } else {
                        // A type 0x02 packet shorter than 95 bytes is only logged, and no reply is
                        // sent.
                        Log.e("zlc", "包类型为图片数据但总包长小于95");
                    }
                }
            }
        } catch (Exception e) {
            // Any other exception while handling a packet sends a 0x02 failure reply, using this
            // activity's own device type byte.
            e.printStackTrace();
            resultData[8] = 0x02;
            byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, getDeviceTypeByte(), resultData);
            if (minaClient != null) {
                minaClient.sendMessage(sendMessage);
            }
        }
    }

    /**
     * Starts saving. It opens the progress dialog and begins the upload chain with the right-eye
     * images. The rest of the work happens asynchronously in the upload callbacks, so this method
     * returns before the save is finished.
     */
    @Override
    protected void saveData() {
        try {
            DeviceSlitLampUpdateDto updateDto = new DeviceSlitLampUpdateDto();
            // Each failure path in the upload callbacks closes this dialog.
            openProgressDialog();
            //判断图片是否已经全部上传-->进行上传
            //region 先上传右眼数据
            checkAndSaveRImage(updateDto);
            //endregion
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断表单数据是否为空
     *
     * @return true 为空
     */
    @Override
    protected boolean isDataEmpty() {
        //判断 这个人的数据是否为空，
        setImageStatus();
        // The form counts as empty only when no checkbox row is selected, every picker text is
        // blank, and no image is waiting to be uploaded. Because it first calls setImageStatus,
        // which writes the received images to files and marks them for upload, it must run before
        // saveData for those images to be uploaded.
        return !isEyelidSelected(rEyelidBeans) && !isEyelidSelected(lEyelidBeans) &&
                !isEyeMarginSelected(mREyeMarginBeans) && !isEyeMarginSelected(mLEyeMarginBeans) &&
                TextUtils.isEmpty(tv_REyelashHygiene.getText().toString().trim()) && TextUtils.isEmpty(tv_LEyelashHygiene.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_RAtria.getText().toString().trim()) && TextUtils.isEmpty(tv_LAtria.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_RConjunctivalHyperemia.getText().toString().trim()) && TextUtils.isEmpty(tv_LConjunctivalHyperemia.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_RUpperConjunctivalHyperemia.getText().toString().trim()) && TextUtils.isEmpty(tv_LUpperConjunctivalHyperemia.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_RLowerConjunctivalHyperemia.getText().toString().trim()) && TextUtils.isEmpty(tv_LLowerConjunctivalHyperemia.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_RTearsQuality.getText().toString().trim()) && TextUtils.isEmpty(tv_LTearsQuality.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_RTearsQualityData.getText().toString().trim()) && TextUtils.isEmpty(tv_LTearsQualityData.getText().toString().trim()) &&
                !isImageSelected(rightSelImageListData) &&
                !isImageSelected(leftSelImageListData);
    }

    /**
     * Returns true as soon as any item is still marked for upload. An empty list gives false.
     */
    private boolean isImageSelected(ArrayList<ImageItem> imageItemList1) {
        boolean flag = false;//false:代表无数据，上传的时候需要读提示
        for (int i = 0; i < imageItemList1.size(); i++) {
            if (imageItemList1.get(i).isSelected) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Returns true if any eye-margin row is selected. The loop stops at the first selected row.
     */
    private boolean isEyeMarginSelected(List<GetEnumResponse.ResultBean.EnumBean> beans) {
        boolean flag = false;//false:代表无数据，上传的时候需要读提示
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).isSelected()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Gives the same test as isEyeMarginSelected, applied to the eyelid rows.
     */
    private boolean isEyelidSelected(List<GetEnumResponse.ResultBean.EnumBean> beans) {
        boolean flag = false;//false:代表无数据，上传的时候需要读提示
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).isSelected()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Gets the images ready for upload. Received bytes become files, every file with a path is
     * marked for upload in the *ListData lists, and the URL lists are cleared so that the coming
     * uploads refill them in order.
     */
    private void setImageStatus() {
        //确认右眼图片
        changeRightImageStatus();
        //确认左眼图片
        changeLeftImageStatus();
        //标记需要上传的图片
        changeRightImagesStatus(rightSelImageList);
        changeLeftImagesStatus(leftSelImageList);
        // Clearing the URL lists here prevents URLs from an earlier save from being sent with this
        // one.
        upLoadRightImagePathStringList.clear();
        upLoadLeftImagePathStringList.clear();
    }

    /**
     * Uploads the first right-eye image that is still marked. When that upload succeeds, the item
     * is unmarked and this method is called again, so images go up one at a time in list order.
     * When none are left, the left eye starts.
     */
    private void checkAndSaveRImage(DeviceSlitLampUpdateDto updateDto) {
        for (int i = 0; i < rightSelImageListData.size(); i++) {
            if (rightSelImageListData.get(i).isSelected) {
                // Returns straight after starting one upload; the next step comes from that
                // upload's success callback.
                saveRImages(i, rightSelImageListData.get(i).path, updateDto);//递归
                return;
            }
        }
        //开启左眼图片的上传
        checkAndSaveLImage(updateDto);
    }

    /**
     * Left-eye version of the chain. When no marked image is left, it moves on to building and
     * sending the DTO.
     */
    private void checkAndSaveLImage(DeviceSlitLampUpdateDto updateDto) {
        for (int i = 0; i < leftSelImageListData.size(); i++) {
            if (leftSelImageListData.get(i).isSelected) {
                // Only one upload runs at a time, which keeps the URLs in
                // upLoadLeftImagePathStringList in the same order as the images.
                saveLImages(i, leftSelImageListData.get(i).path, updateDto);//递归
                return;
            }
        }
        //开启dto的保存上传工作
        uploadDto(updateDto);
    }

    /**
     * Asks the server for temporary upload credentials for a file, uploads the file to object
     * storage with them, then continues the right-eye chain. Any failure shows a toast and closes
     * the progress dialog, so the chain stops and the DTO is never sent.
     */
    private void saveRImages(int index, String fileName, DeviceSlitLampUpdateDto updateDtoPic) {
        //region 右眼的图片数据
        StsUploadResponseRequest responseRequest = new StsUploadResponseRequest();
        responseRequest.setFileName(fileName);
        // File type 1 is sent for every image from this screen.
        responseRequest.setFileType(1);
        NetworkUtil.getInstance().stsUploadResponse(new retrofit2.Callback<JsonBean<StsUploadResponseResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call, Response<JsonBean<StsUploadResponseResponse>> response) {
                JsonBean<StsUploadResponseResponse> temp = response.body();
                // Continues only with an HTTP 200 that has both a body and a result; otherwise it
                // reports the code and stops.
                if (response.code() == 200 && temp != null && temp.getResult() != null) {
                    Log.e("zlc", temp.getResult().getOssFileFullName());
                    AliYunOssUploadOrDownFileConfig aliYunOssUploadOrDownFileConfig = AliYunOssUploadOrDownFileConfig.getInstance(DeviceSlitLampNetWorkActivity
                            .this);
                    // Sets up the shared upload helper with the credentials and endpoint from this
                    // response. It is a single instance, so its upload listener is replaced for
                    // each file.
                    aliYunOssUploadOrDownFileConfig.initOss(temp.getResult().getAccessKeyId(), temp.getResult().getAccessKeySecret(), temp.getResult().getSecurityToken(), temp.getResult().getEndPoint());
                    aliYunOssUploadOrDownFileConfig.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                        @Override
                        public void onUploadFileSuccess(String result) {
                            Log.e("zlc", "onUploadFileSuccess->" + result);
                            // The stored URL is a fixed prefix followed by the object name the
                            // server assigned, not the local file name.
                            upLoadRightImagePathStringList.add("https://resource.example/" + temp.getResult().getOssFileFullName());
                            // Unmarks this item so the next call to checkAndSaveRImage moves on to
                            // the following one. If this line were missing, the same file would be
                            // uploaded again and again.
                            rightSelImageListData.get(index).isSelected = false;
                            checkAndSaveRImage(updateDtoPic);
                        }

                        @Override
                        public void onUploadFileFailed(String result) {
                            Log.e("zlc", "onUploadFileFailed->" + result);
                            ToastUtils.show("OSS上传失败");
                            // A failed upload leaves the item marked and stops the chain. Any URLs
                            // already collected stay in their list until the next setImageStatus
                            // clears it.
                            closeProgressDialog();
                        }
                    });
                    aliYunOssUploadOrDownFileConfig.uploadFile(temp.getResult().getBucket(), temp.getResult().getOssFileFullName(), fileName);
                } else {
                    // Any status other than 200, or a missing body or result, ends the save here.
                    ToastUtils.show("获取上传信息失败->code->" + response.code());
                    closeProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<JsonBean<StsUploadResponseResponse>> call, Throwable t) {
                // A network failure before any credentials arrive also ends the save.
                ToastUtils.show("获取上传信息失败->Throwable->" + t.getMessage());
                closeProgressDialog();
            }
        }, responseRequest);
        //endregion
    }

    /**
     * Left-eye counterpart of saveRImages. On success it adds to upLoadLeftImagePathStringList,
     * unmarks the left item and continues with checkAndSaveLImage.
     */
    private void saveLImages(int index, String fileName, DeviceSlitLampUpdateDto updateDtoPic) {
        StsUploadResponseRequest responseRequest = new StsUploadResponseRequest();
        responseRequest.setFileName(fileName);
        responseRequest.setFileType(1);
        NetworkUtil.getInstance().stsUploadResponse(new retrofit2.Callback<JsonBean<StsUploadResponseResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call, Response<JsonBean<StsUploadResponseResponse>> response) {
                JsonBean<StsUploadResponseResponse> temp = response.body();
                if (response.code() == 200 && temp != null && temp.getResult() != null) {
                    Log.e("zlc", temp.getResult().getOssFileFullName());
                    AliYunOssUploadOrDownFileConfig aliYunOssUploadOrDownFileConfig = AliYunOssUploadOrDownFileConfig.getInstance(DeviceSlitLampNetWorkActivity
                            .this);
                    aliYunOssUploadOrDownFileConfig.initOss(temp.getResult().getAccessKeyId(), temp.getResult().getAccessKeySecret(), temp.getResult().getSecurityToken(), temp.getResult().getEndPoint());
                    aliYunOssUploadOrDownFileConfig.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                        @Override
                        public void onUploadFileSuccess(String result) {
                            Log.e("zlc", "onUploadFileSuccess->" + result);
                            upLoadLeftImagePathStringList.add("https://resource.example/" + temp.getResult().getOssFileFullName());
                            leftSelImageListData.get(index).isSelected = false;
                            checkAndSaveLImage(updateDtoPic);
                        }

                        @Override
                        public void onUploadFileFailed(String result) {
                            Log.e("zlc", "onUploadFileFailed->" + result);
                            ToastUtils.show("OSS上传失败");
                            closeProgressDialog();
                        }
                    });
                    aliYunOssUploadOrDownFileConfig.uploadFile(temp.getResult().getBucket(), temp.getResult().getOssFileFullName(), fileName);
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
        }, responseRequest);
    }

    /**
     * Runs once every marked image has uploaded. It fills the image URL fields first and then the
     * form fields, and the form step ends by sending the DTO.
     */
    private void uploadDto(DeviceSlitLampUpdateDto updateDto) {
        uploadRightImage(updateDto);
        uploadLeftImage(updateDto);

        // By this point both URL lists are complete, because the upload chain only gets here after
        // every upload has succeeded.
        saveDataResult(updateDto);
    }

    /**
     * Copies every form section into the DTO and then sends it. The sending must stay last, or
     * sections added after it would be missing from the data sent.
     */
    private void saveDataResult(DeviceSlitLampUpdateDto updateDto) {
        saveEyelid(updateDto);
        saveEyeMargin(updateDto);
        saveHygiene(updateDto);
        saveAtria(updateDto);
        saveHyperemia(updateDto);
        saveQuality(updateDto);
        saveQualityData(updateDto);
        // The DTO is sent only after every field above has been set.
        deviceExamDataUpdate(updateDto);
    }

    /**
     * Only writes a field when its text view shows a value; getKeySingleChoose turns that shown
     * text back into the option's key. A blank text leaves the DTO field as it was.
     */
    private void saveQualityData(DeviceSlitLampUpdateDto updateDto) {
        if (!TextUtils.isEmpty(tv_RTearsQualityData.getText().toString().trim())) {
            String rTearsQuality = getKeySingleChoose(mRSlitLampTearsQualityDataEnumBeansList, tv_RTearsQualityData.getText().toString().trim());
            updateDto.setRTearsQualityData(rTearsQuality);
        }
        if (!TextUtils.isEmpty(tv_LTearsQualityData.getText().toString().trim())) {
            String lTearsQuality = getKeySingleChoose(mLSlitLampTearsQualityDataEnumBeansList, tv_LTearsQualityData.getText().toString().trim());
            updateDto.setLTearsQualityData(lTearsQuality);
        }
    }

    /**
     * Same rule for tear quality, using the SlitLampTearsType option lists.
     */
    private void saveQuality(DeviceSlitLampUpdateDto updateDto) {
        if (!TextUtils.isEmpty(tv_RTearsQuality.getText().toString().trim())) {
            String rTearsQuality = getKeySingleChoose(mRSlitLampTearsQualityEnumBeansList, tv_RTearsQuality.getText().toString().trim());
            updateDto.setRTearsQuality(rTearsQuality);
        }
        if (!TextUtils.isEmpty(tv_LTearsQuality.getText().toString().trim())) {
            String lTearsQuality = getKeySingleChoose(mLSlitLampTearsQualityEnumBeansList, tv_LTearsQuality.getText().toString().trim());
            updateDto.setLTearsQuality(lTearsQuality);
        }
    }

    /**
     * Covers the six conjunctival hyperemia pickers: general, upper and lower, for each eye. Each
     * uses its own option list, and a blank text is skipped.
     */
    private void saveHyperemia(DeviceSlitLampUpdateDto updateDto) {
        if (!TextUtils.isEmpty(tv_RConjunctivalHyperemia.getText().toString().trim())) {
            String rConjunctivalHyperemia = getKeySingleChoose(mRConjunctivalHyperemiaBeans, tv_RConjunctivalHyperemia.getText().toString().trim());
            updateDto.setRConjunctivalHyperemia(rConjunctivalHyperemia);
        }
        if (!TextUtils.isEmpty(tv_LConjunctivalHyperemia.getText().toString().trim())) {
            String lConjunctivalHyperemia = getKeySingleChoose(mLConjunctivalHyperemiaBeans, tv_LConjunctivalHyperemia.getText().toString().trim());
            updateDto.setLConjunctivalHyperemia(lConjunctivalHyperemia);
        }
        if (!TextUtils.isEmpty(tv_RUpperConjunctivalHyperemia.getText().toString().trim())) {
            String rConjunctivalHyperemia = getKeySingleChoose(mRUpperConjunctivalHyperemiaBeans, tv_RUpperConjunctivalHyperemia.getText().toString().trim());
            updateDto.setRUpperConjunctivalHyperemia(rConjunctivalHyperemia);
        }
        if (!TextUtils.isEmpty(tv_LUpperConjunctivalHyperemia.getText().toString().trim())) {
            String lConjunctivalHyperemia = getKeySingleChoose(mLUpperConjunctivalHyperemiaBeans, tv_LUpperConjunctivalHyperemia.getText().toString().trim());
            updateDto.setLUpperConjunctivalHyperemia(lConjunctivalHyperemia);
        }
        if (!TextUtils.isEmpty(tv_RLowerConjunctivalHyperemia.getText().toString().trim())) {
            String rConjunctivalHyperemia = getKeySingleChoose(mRLowerConjunctivalHyperemiaBeans,tv_RLowerConjunctivalHyperemia.getText().toString().trim());
            updateDto.setRLowerConjunctivalHyperemia(rConjunctivalHyperemia);
        }
        if (!TextUtils.isEmpty(tv_LLowerConjunctivalHyperemia.getText().toString().trim())) {
            String lConjunctivalHyperemia = getKeySingleChoose(mLLowerConjunctivalHyperemiaBeans, tv_LLowerConjunctivalHyperemia.getText().toString().trim());
            updateDto.setLLowerConjunctivalHyperemia(lConjunctivalHyperemia);
        }
    }

    /**
     * Turns the shown text of each eye's picker back into its key, using the two-entry lists from
     * getAtriaList.
     */
    private void saveAtria(DeviceSlitLampUpdateDto updateDto) {
        if (!TextUtils.isEmpty(tv_RAtria.getText().toString().trim())) {
            String rAtria = getKeySingleChoose(mRAtriaList, tv_RAtria.getText().toString().trim());
            updateDto.setRAtria(rAtria);
        }
        if (!TextUtils.isEmpty(tv_LAtria.getText().toString().trim())) {
            String lAtria = getKeySingleChoose(mLAtriaList, tv_LAtria.getText().toString().trim());
            updateDto.setLAtria(lAtria);
        }
    }

    /**
     * Eyelash hygiene fields, using the SlitLampEyelashType option lists.
     */
    private void saveHygiene(DeviceSlitLampUpdateDto updateDto) {
        if (!TextUtils.isEmpty(tv_REyelashHygiene.getText().toString().trim())) {
            String rEyelashHygiene = getKeySingleChoose(mRSlitLampEyelashTypeEnumBeansList, tv_REyelashHygiene.getText().toString().trim());
            updateDto.setREyelashHygiene(rEyelashHygiene);
        }
        if (!TextUtils.isEmpty(tv_LEyelashHygiene.getText().toString().trim())) {
            String lEyelashHygiene = getKeySingleChoose(mLSlitLampEyelashTypeEnumBeansList, tv_LEyelashHygiene.getText().toString().trim());
            updateDto.setLEyelashHygiene(lEyelashHygiene);
        }
    }

    /**
     * Puts the left-eye URLs into the DTO by their upload order. Position 0 goes to LImagePath1,
     * and so on up to position 9 and LImagePath10; any higher position is ignored.
     */
    private void uploadLeftImage(DeviceSlitLampUpdateDto updateDto) {
        // The map is rebuilt from the list on each save, so old entries cannot leak in.
        upLoadLeftImagePathStringMap.clear();
        for (int i = 0; i < upLoadLeftImagePathStringList.size(); i++) {
            upLoadLeftImagePathStringMap.put(i, upLoadLeftImagePathStringList.get(i));
        }
        Set<Map.Entry<Integer, String>> entries = upLoadLeftImagePathStringMap.entrySet();
        for (Map.Entry<Integer, String> entry : entries) {
            String path = entry.getValue();
            int index = entry.getKey();
            // Each case matches one numbered DTO field. With 9 images stored at most, slots 1 to 9
            // are the ones that get filled.
            switch (index) {
                case 0:
                    updateDto.setLImagePath1(path);
                    break;
                case 1:
                    updateDto.setLImagePath2(path);
                    break;
                case 2:
                    updateDto.setLImagePath3(path);
                    break;
                case 3:
                    updateDto.setLImagePath4(path);
                    break;
                case 4:
                    updateDto.setLImagePath5(path);
                    break;
                case 5:
                    updateDto.setLImagePath6(path);
                    break;
                case 6:
                    updateDto.setLImagePath7(path);
                    break;
                case 7:
                    updateDto.setLImagePath8(path);
                    break;
                case 8:
                    updateDto.setLImagePath9(path);
                    break;
                case 9:
                    updateDto.setLImagePath10(path);
                    break;
            }
        }
    }


    /**
     * Right-eye version of uploadLeftImage. It puts positions 0 to 9 of
     * upLoadRightImagePathStringList into RImagePath1 to RImagePath10.
     */
    private void uploadRightImage(DeviceSlitLampUpdateDto updateDto) {
        upLoadRightImagePathStringMap.clear();
        for (int i = 0; i < upLoadRightImagePathStringList.size(); i++) {
            upLoadRightImagePathStringMap.put(i, upLoadRightImagePathStringList.get(i));
        }
        Set<Map.Entry<Integer, String>> entries = upLoadRightImagePathStringMap.entrySet();
        for (Map.Entry<Integer, String> entry : entries) {
            String path = entry.getValue();
            int index = entry.getKey();
            switch (index) {
                case 0:
                    updateDto.setRImagePath1(path);
                    break;
                case 1:
                    updateDto.setRImagePath2(path);
                    break;
                case 2:
                    updateDto.setRImagePath3(path);
                    break;
                case 3:
                    updateDto.setRImagePath4(path);
                    break;
                case 4:
                    updateDto.setRImagePath5(path);
                    break;
                case 5:
                    updateDto.setRImagePath6(path);
                    break;
                case 6:
                    updateDto.setRImagePath7(path);
                    break;
                case 7:
                    updateDto.setRImagePath8(path);
                    break;
                case 8:
                    updateDto.setRImagePath9(path);
                    break;
                case 9:
                    updateDto.setRImagePath10(path);
                    break;
            }
        }
    }

    /**
     * Writes each eyelid row's "0"/"1" key into the numbered DTO fields. Rows 0, 1 and 2 go to
     * Eyelid1, Eyelid2 and Eyelid3 for each eye. Rows that were never selected still send "0".
     */
    private void saveEyelid(DeviceSlitLampUpdateDto updateDto) {
        Map<Integer, String> reyelidMap = new HashMap<>();
        Map<Integer, String> leyelidMap = new HashMap<>();
        reyelidMap.clear();
        leyelidMap.clear();
        // The row order from getEyelidDataList decides which numbered field each finding goes
        // into.
        for (int i = 0; i < rEyelidBeans.size(); i++) {
            reyelidMap.put(i, rEyelidBeans.get(i).getKey());
        }
        for (int i = 0; i < lEyelidBeans.size(); i++) {
            leyelidMap.put(i, lEyelidBeans.get(i).getKey());
        }
        Set<Map.Entry<Integer, String>> entries = reyelidMap.entrySet();
        for (Map.Entry<Integer, String> entry : entries) {
            String key = entry.getValue();
            int index = entry.getKey();
            switch (index) {
                case 0:
                    updateDto.setREyelid1(key);
                    break;
                case 1:
                    updateDto.setREyelid2(key);
                    break;
                case 2:
                    updateDto.setREyelid3(key);
                    break;
            }
        }
        Set<Map.Entry<Integer, String>> entries1 = leyelidMap.entrySet();
        for (Map.Entry<Integer, String> entry : entries1) {
            String key = entry.getValue();
            int index = entry.getKey();
            switch (index) {
                case 0:
                    updateDto.setLEyelid1(key);
                    break;
                case 1:
                    updateDto.setLEyelid2(key);
                    break;
                case 2:
                    updateDto.setLEyelid3(key);
                    break;
            }
        }
    }

    /**
     * Same mapping as saveEyelid for the three eye-margin rows. Every row is sent, whether
     * selected ("1") or not ("0").
     */
    private void saveEyeMargin(DeviceSlitLampUpdateDto updateDto) {
        Map<Integer, String> reyemarginMap = new HashMap<>();
        Map<Integer, String> leyemarginMap = new HashMap<>();
        reyemarginMap.clear();
        leyemarginMap.clear();
        for (int i = 0; i < mREyeMarginBeans.size(); i++) {
            reyemarginMap.put(i, mREyeMarginBeans.get(i).getKey());
        }
        for (int i = 0; i < mLEyeMarginBeans.size(); i++) {
            leyemarginMap.put(i, mLEyeMarginBeans.get(i).getKey());
        }

        Set<Map.Entry<Integer, String>> entries = reyemarginMap.entrySet();
        for (Map.Entry<Integer, String> entry : entries) {
            String key = entry.getValue();
            int index = entry.getKey();
            switch (index) {
                case 0:
                    updateDto.setREyemargin1(key);
                    break;
                case 1:
                    updateDto.setREyemargin2(key);
                    break;
                case 2:
                    updateDto.setREyemargin3(key);
                    break;
            }
        }
        Set<Map.Entry<Integer, String>> entries1 = leyemarginMap.entrySet();
        for (Map.Entry<Integer, String> entry : entries1) {
            String key = entry.getValue();
            int index = entry.getKey();
            switch (index) {
                case 0:
                    updateDto.setLEyemargin1(key);
                    break;
                case 1:
                    updateDto.setLEyemargin2(key);
                    break;
                case 2:
                    updateDto.setLEyemargin3(key);
                    break;
            }
        }
    }

    /**
     * Gets the screen ready for the next exam. It resets the ring counters, clears every checkbox
     * list, picker and image list, and empties the six image views before freeing Glide's memory
     * cache.
     */
    @Override
    protected void resetView() {
        rIndex = 0;
        lIndex = 0;
        odResult = "";
        osResult = "";

        // Reset order does not matter here: each helper touches only its own lists and views.
        resetEyelid();
        resetEyeMargin();
        clearEyelashHygiene();
        clearAtria();
        clearConjunctivalHyperemia();
        clearUpperConjunctivalHyperemia();
        clearLowerConjunctivalHyperemia();
        clearTearsQuality();
        clearTearsQualityData();

        //图片的清空
        clearImage();
        try {
            // Loading a null byte array tells Glide to clear whatever each view shows. Errors are
            // caught, so a failure here does not stop the rest of the reset.
            Glide.with(this).load((byte[]) null).into(odImg1);
            Glide.with(this).load((byte[]) null).into(odImg2);
            Glide.with(this).load((byte[]) null).into(odImg3);
            Glide.with(this).load((byte[]) null).into(osImg1);
            Glide.with(this).load((byte[]) null).into(osImg2);
            Glide.with(this).load((byte[]) null).into(osImg3);
            Glide.get(this).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A second try block frees the memory cache and requests garbage collection, even if the
        // view clearing above failed.
        try {
            Glide.get(this).clearMemory();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties all image state for both eyes: received bytes, exported files, upload marks and
     * collected URLs. The grids are told about the empty lists.
     */
    private void clearImage() {//清空图片数据
        // Also clears the image picker library's global selection, so that no image chosen earlier
        // stays selected.
        SelectionManager.getInstance().removeAll();
        rightSelImageList.clear();
        upLoadRightImagePathStringList.clear();
        upLoadRightImagePathStringMap.clear();
        leftSelImageList.clear();
        rightNetWorkBytesList.clear();
        rightNetWorkImageAdapter.setImages(rightNetWorkBytesList);
        leftNetWorkBytesList.clear();
        leftNetWorkImageAdapter.setImages(leftNetWorkBytesList);
        upLoadLeftImagePathStringList.clear();
        upLoadLeftImagePathStringMap.clear();
        rightSelImageListData.clear();
        leftSelImageListData.clear();
    }

    /**
     * Each clear method blanks both text views and then resets the selection state in the matching
     * option lists through setClearStatus.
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
     * Puts every eye-margin row back to unselected with key "0", so the selected flag and the key
     * stay matched, then refreshes both adapters.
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
     * Same reset for the eyelid rows of both eyes.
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
     * Writes each non-empty right-eye image to a .jpg file and adds its path to rightSelImageList,
     * marked for upload. Null or empty entries are skipped.
     */
    private void changeRightImageStatus() {
        rightSelImageList.clear();
        for (int i = 0; i < rightNetWorkBytesList.size(); i++) {
            // Entries that are empty or null produce no file; an empty one can come from a
            // zero-length image overwriting a full slot.
            if (rightNetWorkBytesList.get(i) == null || rightNetWorkBytesList.get(i).length == 0) {
                continue;
            }
            String currentUTCDataString = DateUtil.getCurrentUTCDateString();
            // The file name is "r", the list position and the current UTC time string, for example
            // "r0" + time + ".jpg". Because of the position, two images from the same second still
            // get different names.
            String filePath = ImageUtil.newByte2File(DeviceSlitLampNetWorkActivity.this, rightNetWorkBytesList.get(i), "r" + i + currentUTCDataString + ".jpg");
            ImageItem imageItem = new ImageItem();
            imageItem.path = filePath;
            imageItem.isSelected = true;
            rightSelImageList.add(imageItem);
        }
    }

    /**
     * Left-eye counterpart of changeRightImageStatus, naming its files with an "l" prefix.
     */
    private void changeLeftImageStatus() {
        leftSelImageList.clear();
        for (int i = 0; i < leftNetWorkBytesList.size(); i++) {
            if (leftNetWorkBytesList.get(i) == null || leftNetWorkBytesList.get(i).length == 0) {
                continue;
            }
            String currentUTCDataString = DateUtil.getCurrentUTCDateString();
            String filePath = ImageUtil.newByte2File(DeviceSlitLampNetWorkActivity.this, leftNetWorkBytesList.get(i), "l" + i + currentUTCDataString + ".jpg");
            ImageItem imageItem = new ImageItem();
            imageItem.path = filePath;
            imageItem.isSelected = true;
            leftSelImageList.add(imageItem);
        }
    }

    /**
     * Copies every file item that has a path into rightSelImageListData and marks it for upload.
     * The upload chain works through this list.
     */
    private void changeRightImagesStatus(ArrayList<ImageItem> imageItemList) {
        rightSelImageListData.clear();
        // A null list is treated as an empty one, so rightSelImageListData just stays empty.
        if (imageItemList == null) {
            imageItemList = new ArrayList<>();
        }
        for (int i = 0; i < imageItemList.size(); i++) {
            // Items whose path is null are left out, so they are never uploaded.
            if (imageItemList.get(i).path != null) {
                imageItemList.get(i).isSelected = true;
                rightSelImageListData.add(imageItemList.get(i));
            }
        }
    }

    /**
     * Left-eye counterpart of changeRightImagesStatus; it fills leftSelImageListData.
     */
    private void changeLeftImagesStatus(ArrayList<ImageItem> imageItemList) {
        leftSelImageListData.clear();
        if (imageItemList == null) {
            imageItemList = new ArrayList<>();
        }
        for (int i = 0; i < imageItemList.size(); i++) {
            if (imageItemList.get(i).path != null) {
                imageItemList.get(i).isSelected = true;
                leftSelImageListData.add(imageItemList.get(i));
            }
        }
    }

    /**
     * Closes the delete dialog, if one was made, and clears the reference after the base class has
     * torn down. Exceptions are only logged.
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
            e.printStackTrace();
        }
    }

    /**
     * Fills all fourteen picker option lists, one per eye for each finding. Each call clears its
     * list first, so running it again does not duplicate options.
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

    //睫毛卫生
    private List<GetEnumResponse.ResultBean.EnumBean> getSlitLampEyelashTypeList() {
        // The eyelash hygiene options come from the enum set named "SlitLampEyelashType", which is
        // loaded through the base class.
        List<GetEnumResponse.ResultBean.EnumBean> list = new ArrayList<>();
        list.addAll(getEnumBeans("SlitLampEyelashType"));
        return list;
    }

    /**
     * Each eye's list is filled by a separate call, so the right and left lists are different list
     * objects.
     */
    private void getRSlitLampEyelashTypeList() {
        mRSlitLampEyelashTypeEnumBeansList.clear();
        mRSlitLampEyelashTypeEnumBeansList.addAll(getSlitLampEyelashTypeList());
    }

    private void getLSlitLampEyelashTypeList() {
        mLSlitLampEyelashTypeEnumBeansList.clear();
        mLSlitLampEyelashTypeEnumBeansList.addAll(getSlitLampEyelashTypeList());
    }

    //房角
    private List<GetEnumResponse.ResultBean.EnumBean> getAtriaList() {
        // Two options, each with a key and a display value taken from string resources. saveAtria
        // sends the key.
        List<GetEnumResponse.ResultBean.EnumBean> list = new ArrayList<>();
        list.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.one), getString(R.string.you)));
        list.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.zero), getString(R.string.wu)));
        return list;
    }

    private void getRAtriaList() {
        mRAtriaList.clear();
        mRAtriaList.addAll(getAtriaList());
    }

    private void getLAtriaList() {
        mLAtriaList.clear();
        mLAtriaList.addAll(getAtriaList());
    }

    //结膜充血
    private List<GetEnumResponse.ResultBean.EnumBean> getConjunctivalHyperemiaList() {
        // Four options whose key and shown value come from the same string resource each time.
        // Every call builds new bean objects, so the six hyperemia lists never share a bean.
        List<GetEnumResponse.ResultBean.EnumBean> list = new ArrayList<>();
        list.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.one), getString(R.string.one)));
        list.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.two), getString(R.string.two)));
        list.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.three), getString(R.string.three)));
        list.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.four), getString(R.string.four)));

        return list;
    }

    /**
     * Gives the right-eye general hyperemia picker its own new set of four options.
     */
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

    //泪液质量
    private List<GetEnumResponse.ResultBean.EnumBean> getTearsQualityTypeList() {
        // Tear quality options come from the enum set "SlitLampTearsType".
        List<GetEnumResponse.ResultBean.EnumBean> list = new ArrayList<>();
        list.addAll(getEnumBeans("SlitLampTearsType"));
        return list;
    }

    private void getRTearsQualityTypeList() {
        mRSlitLampTearsQualityEnumBeansList.clear();
        mRSlitLampTearsQualityEnumBeansList.addAll(getTearsQualityTypeList());
    }

    private void getLTearsQualityTypeList() {
        mLSlitLampTearsQualityEnumBeansList.clear();
        mLSlitLampTearsQualityEnumBeansList.addAll(getTearsQualityTypeList());
    }

    //泪液质量数据
    private List<GetEnumResponse.ResultBean.EnumBean> getTearsQualityDataTypeList() {
        // Tear quality data options come from the enum set "SlitLampTearsDataType".
        List<GetEnumResponse.ResultBean.EnumBean> list = new ArrayList<>();
        list.addAll(getEnumBeans("SlitLampTearsDataType"));
        return list;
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
     * The base class handles the click first. After that, the view id selects the option list and
     * text view for the single-choice sheet.
     */
    @Override
    public void onClick(View v) {
        // Placed before the switch so the base class still handles its own views; ids that are not
        // listed below do nothing more here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_RAtria:
                showSingleCommonEnumsBottomSheetDialog(mRAtriaList, tv_RAtria);
                break;
            case R.id.tv_LAtria:
                showSingleCommonEnumsBottomSheetDialog(mLAtriaList, tv_LAtria);
                break;
            case R.id.tv_REyelashHygiene:
                showSingleCommonEnumsBottomSheetDialog(mRSlitLampEyelashTypeEnumBeansList, tv_REyelashHygiene);
                break;
            case R.id.tv_LEyelashHygiene:
                showSingleCommonEnumsBottomSheetDialog(mLSlitLampEyelashTypeEnumBeansList, tv_LEyelashHygiene);
                break;
            case R.id.tv_RConjunctivalHyperemia:
                showSingleCommonEnumsBottomSheetDialog(mRConjunctivalHyperemiaBeans, tv_RConjunctivalHyperemia);
                break;
            case R.id.tv_LConjunctivalHyperemia:
                showSingleCommonEnumsBottomSheetDialog(mLConjunctivalHyperemiaBeans, tv_LConjunctivalHyperemia);
                break;

            case R.id.tv_RUpperConjunctivalHyperemia:
                showSingleCommonEnumsBottomSheetDialog(mRUpperConjunctivalHyperemiaBeans, tv_RUpperConjunctivalHyperemia);
                break;
            case R.id.tv_LUpperConjunctivalHyperemia:
                showSingleCommonEnumsBottomSheetDialog(mLUpperConjunctivalHyperemiaBeans, tv_LUpperConjunctivalHyperemia);
                break;
            case R.id.tv_RLowerConjunctivalHyperemia:
                showSingleCommonEnumsBottomSheetDialog(mRLowerConjunctivalHyperemiaBeans, tv_RLowerConjunctivalHyperemia);
                break;
            case R.id.tv_LLowerConjunctivalHyperemia:
                showSingleCommonEnumsBottomSheetDialog(mLLowerConjunctivalHyperemiaBeans, tv_LLowerConjunctivalHyperemia);
                break;
            case R.id.tv_RTearsQuality:
                showSingleCommonEnumsBottomSheetDialog(mRSlitLampTearsQualityEnumBeansList, tv_RTearsQuality);
                break;
            case R.id.tv_LTearsQuality:
                showSingleCommonEnumsBottomSheetDialog(mLSlitLampTearsQualityEnumBeansList, tv_LTearsQuality);
                break;
            case R.id.tv_RTearsQualityData:
                showSingleCommonEnumsBottomSheetDialog(mRSlitLampTearsQualityDataEnumBeansList, tv_RTearsQualityData);
                break;
            case R.id.tv_LTearsQualityData:
                showSingleCommonEnumsBottomSheetDialog(mLSlitLampTearsQualityDataEnumBeansList, tv_LTearsQualityData);
                break;
        }
    }

    /**
     * Reads this device's stored upload count. If the read throws, the count the field already
     * held is returned.
     */
    @Override
    protected int getUploadCount() {
        try {
            // Uses the store entry kept only for the slit lamp, so the count does not mix with
            // other devices.
            uploadCount = pare.readslitampupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    /**
     * Writes the current count back to the same slit-lamp entry; a failure is only logged.
     */
    @Override
    protected void saveUploadCount() {
        try {
            pare.writeslitampupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Uses the configured device name unless it is an empty string, in which case the default
        // slit-lamp title is shown.
        return !"".equals(pare.readSlitLampName()) ? pare.readSlitLampName() : "裂隙灯";
    }

    @Override
    protected String getCurrentTopic() {
        // The topic under which the base class handles this screen's exam results.
        return Topic.Device_SlitLamp_ExamResult;
    }

    /**
     * Opens a single-choice bottom sheet over the given options. The text view's current value is
     * used to preselect the option, and the view's text is updated when the user confirms or
     * clears.
     */
    private void showSingleCommonEnumsBottomSheetDialog(List<GetEnumResponse.ResultBean.EnumBean> enumBeands, TextView tv) {
        // A null view would leave the callbacks with nowhere to write, so the sheet is not opened.
        if (tv == null) return;
        String initChoose = tv.getText().toString().trim();
        // Marks the option whose value matches the shown text, so the sheet opens with the current
        // choice selected.
        setSingleChoose(enumBeands, initChoose);
        SingleCommonEnumsBottomSheetDialog singleCommonEnumsBottomSheetDialog = new SingleCommonEnumsBottomSheetDialog(DeviceSlitLampNetWorkActivity.this).isCancelable(true)
                .items(enumBeands, new OnSingleCallbackConfirmListener() {
                    @Override
                    public void onSingleCallbackConfirmed(SingleCommonEnumsBottomSheetDialog choose, int pos) {
                        // The view shows the option's display value; the save methods later map
                        // that value back to its key.
                        tv.setText(enumBeands.get(pos).getValue());
                    }
                }, new OnSingleCallbackClearListener() {
                    @Override
                    public void onSingleCallbackClear(SingleCommonEnumsBottomSheetDialog choose) {
                        // Clearing empties the text, and an empty text makes the save methods skip
                        // this field.
                        tv.setText("");
                    }
                });
        singleCommonEnumsBottomSheetDialog.show();
    }

    @Override
    protected String getClientWriteDevice() {
        // Device code 9 as a string. It must match getDeviceTypeByte.
        return "9";
    }

    @Override
    protected byte getDeviceTypeByte() {
        // Byte 3 of each incoming packet must equal this value, and every reply is tagged with it.
        return 9;
    }

}
