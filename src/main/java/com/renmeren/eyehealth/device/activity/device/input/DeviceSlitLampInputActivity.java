/*
 * Manual entry screen for slit-lamp findings on both eyes: eyelid and lid-margin checklists,
 * single-choice fields filled from bottom-sheet option lists, and up to maxImgCount photos per eye
 * picked from the gallery. Choices live in per-eye bean lists and in the text of each field, and
 * resetView clears them together. isDataEmpty must run before saveData, because it marks every
 * image with a path as pending and fills the lists saveData walks. saveData then uploads pending
 * right images one at a time, then left ones, each through a credential request and an OSS upload.
 * Only after the last upload does it fill the DTO and submit it.
 */
package com.renmeren.eyehealth.device.activity.device.input;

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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.activity.ImagePreActivity;
import com.lcw.library.imagepicker.data.MediaFile;
import com.lcw.library.imagepicker.manager.SelectionManager;
import com.lcw.library.imagepicker.utils.DataUtil;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.adapter.EnumDataListAdapter;
import com.renmeren.eyehealth.device.adapter.ImagePickerNewAdapter;
import com.renmeren.eyehealth.device.bean.ImageItem;
import com.renmeren.eyehealth.device.listener.OnSingleCallbackClearListener;
import com.renmeren.eyehealth.device.listener.OnSingleCallbackConfirmListener;
import com.renmeren.eyehealth.device.newadd.AliYunOssUploadOrDownFileConfig;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.NetworkUtil;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.JsonBean;
import com.renmeren.eyehealth.device.newadd.net.bean.StsUploadResponseRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.StsUploadResponseResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceSlitLampUpdateDto;
import com.renmeren.eyehealth.device.utils.GlideLoader;
import com.renmeren.eyehealth.device.utils.SingleCommonEnumsBottomSheetDialog;
import com.renmeren.eyehealth.device.utils.XClickUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 裂隙灯手动录入类
 */
public class DeviceSlitLampInputActivity extends BaseActivity {

    //调用Gallery的请求码
    private static final int RIGHT_REQUEST_SELECT_IMAGES_CODE = 0x01;
    /**
     * The two picker request codes must differ, since setImages tells from the code alone which
     * eye's result came back.
     */
    private static final int LEFT_REQUEST_SELECT_IMAGES_CODE = 0x02;

    /**
     * Both are set back to empty by resetView.
     */
    private String odIndex = "";
    private String osIndex = "";

    /**
     * Built over rightSelImageList itself, and setImages is later called with that same list after
     * each change, so the list and the adapter share one backing object.
     */
    private ImagePickerNewAdapter rightAdapter;
    //右眼选中的图片
    private ArrayList<String> rightMImagePaths;
    //记录右眼已选中的图片
    private ArrayList<ImageItem> rightSelImageList = new ArrayList<>();
    /**
     * Adapter position that marks a tap on the add tile; setAdapterItemClickListener opens the
     * picker for this value and a preview for any other.
     */
    private static int IMAGE_ITEM_ADD = -1;
    /**
     * One cap serves three roles: the picker's max count, the adapter capacity, and the test in
     * getPosition and showDeleteDialog that decides whether an add tile shifts positions by one.
     */
    private int maxImgCount = 9;
    /**
     * Created lazily on the first delete and reused afterwards; onDestroy cancels it and sets it
     * back to null.
     */
    private AlertDialog deleteDialog;

    /**
     * Left-eye counterpart of rightAdapter, also built over its own selection list.
     */
    private ImagePickerNewAdapter leftAdapter;
    //左眼选中的图片
    private ArrayList<String> leftMImagePaths;
    //记录左眼已选中的图片
    private ArrayList<ImageItem> leftSelImageList = new ArrayList<>();

    /**
     * URLs of uploaded images in upload order, appended by the upload success callbacks and
     * cleared by setImageStatus at the start of each save.
     */
    private ArrayList<String> upLoadRightImagePathStringList = new ArrayList<>();
    private ArrayList<String> upLoadLeftImagePathStringList = new ArrayList<>();
    /**
     * Rebuilt from the URL lists inside uploadRightImage and uploadLeftImage, mapping upload order
     * to a DTO slot.
     */
    private Map<Integer, String> upLoadRightImagePathStringMap = new HashMap<>();
    private Map<Integer, String> upLoadLeftImagePathStringMap = new HashMap<>();

    /**
     * Images with a path, taken from the shown lists by changeRightImagesStatus and
     * changeLeftImagesStatus; isSelected true on an item here means it still waits for upload.
     */
    private ArrayList<ImageItem> rightSelImageListData = new ArrayList<>();
    private ArrayList<ImageItem> leftSelImageListData = new ArrayList<>();

    /**
     * Checklist adapters; each bean carries a selected flag plus a key of "0" or "1", and the two
     * are toggled together.
     */
    private EnumDataListAdapter mRSlitLampEyelidAdapter;
    private EnumDataListAdapter mLSlitLampEyelidAdapter;
    /**
     * Three beans per eye from getEyelidDataList; isDataEmpty reads the flag while saveEyelid
     * sends the key, so the two have to stay in step.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> rEyelidBeans = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> lEyelidBeans = new ArrayList<>();

    /**
     * Lid-margin checklists, handled exactly like the eyelid ones.
     */
    private EnumDataListAdapter mREyeMarginAdapter;
    private EnumDataListAdapter mLEyeMarginAdapter;
    private List<GetEnumResponse.ResultBean.EnumBean> mREyeMarginBeans = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLEyeMarginBeans = new ArrayList<>();

    /**
     * Each single-choice finding pairs a TextView per eye, whose text is the chosen value, with a
     * bean list per eye that supplies the options and maps the text back to a key on save.
     */
    private TextView tv_REyelashHygiene;
    private TextView tv_LEyelashHygiene;
    private List<GetEnumResponse.ResultBean.EnumBean> mRSlitLampEyelashTypeEnumBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLSlitLampEyelashTypeEnumBeansList = new ArrayList<>();

    private TextView tv_RAtria;
    private TextView tv_LAtria;
    private List<GetEnumResponse.ResultBean.EnumBean> mRAtriaList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLAtriaList = new ArrayList<>();

    private TextView tv_RConjunctivalHyperemia;
    private TextView tv_LConjunctivalHyperemia;
    private List<GetEnumResponse.ResultBean.EnumBean> mRConjunctivalHyperemiaBeans = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLConjunctivalHyperemiaBeans = new ArrayList<>();

    private TextView tv_RUpperConjunctivalHyperemia;
    private TextView tv_LUpperConjunctivalHyperemia;
    private List<GetEnumResponse.ResultBean.EnumBean> mRUpperConjunctivalHyperemiaBeans = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLUpperConjunctivalHyperemiaBeans = new ArrayList<>();

    private TextView tv_RLowerConjunctivalHyperemia;
    private TextView tv_LLowerConjunctivalHyperemia;
    private List<GetEnumResponse.ResultBean.EnumBean> mRLowerConjunctivalHyperemiaBeans = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLLowerConjunctivalHyperemiaBeans = new ArrayList<>();

    private TextView tv_RTearsQuality;
    private TextView tv_LTearsQuality;
    private List<GetEnumResponse.ResultBean.EnumBean> mRSlitLampTearsQualityEnumBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLSlitLampTearsQualityEnumBeansList = new ArrayList<>();

    private TextView tv_RTearsQualityData;
    private TextView tv_LTearsQualityData;
    private List<GetEnumResponse.ResultBean.EnumBean> mRSlitLampTearsQualityDataEnumBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLSlitLampTearsQualityDataEnumBeansList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any findViewById made while the superclass
        // runs already sees this screen's views.
        setContentView(R.layout.device_activity_slitamp_gerenal_input);
        super.onCreate(savedInstanceState);
    }

    /**
     * getDataList runs first, so every option list is filled before the fields get their click
     * listeners.
     */
    @Override
    protected void initView() {
        //初始化数据集合
        getDataList();

        //初始化右眼数据
        initRightImageRecyclerView();

        //初始化左眼数据
        initLeftImageRecyclerView();

        //初始化右眼睑数据
        initREyelidRecyclerView();

        //初始化左眼睑数据
        initLEyelidRecyclerView();

        //初始化右睑缘数据
        initREyeMarginRecyclerView();

        //初始化左睑缘数据
        initLEyeMarginRecyclerView();

        //初始化右睫毛卫生数据
        initREyelashHygieneView();

        //初始化左睫毛卫生数据
        initLEyelashHygieneView();

        //初始化右房水闪辉数据
        initRAtriaView();

        //初始化左房水闪辉数据
        initLAtriaView();

        //初始化右结膜充血数据
        initRConjunctivalHyperemiaView();

        //初始化左结膜充血数据
        initLConjunctivalHyperemiaView();

        //初始化右上结膜充血数据
        initRUpperConjunctivalHyperemiaView();

        //初始化左上结膜充血数据
        initLUpperConjunctivalHyperemiaView();

        //初始化右下结膜充血数据
        initRLowerConjunctivalHyperemiaView();

        //初始化左下结膜充血数据
        initLLowerConjunctivalHyperemiaView();

        //初始化右泪液质数据
        initRTearsQualityView();

        //初始化左泪液质数据
        initLTearsQualityView();

        //初始化右泪河（泪液量）数据
        initRTearsQualityDataView();

        //初始化左泪河（泪液量）数据
        initLTearsQualityDataView();
    }

    /**
     * Wires the right-eye photo list. A tap goes through setAdapterItemClickListener with the
     * right-eye request code and lists, and a delete tap opens the confirmation tagged "right".
     */
    private void initRightImageRecyclerView() {
        RecyclerView right_image_recyclerView = findViewById(R.id.right_image_recyclerView);
        // With nested scrolling off, the list moves with the surrounding page instead of scrolling
        // on its own.
        right_image_recyclerView.setNestedScrollingEnabled(false);
        right_image_recyclerView.setHasFixedSize(true);
        right_image_recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The null check keeps one adapter, and so one backing list, if this runs again.
        if (rightAdapter == null) {
            rightAdapter = new ImagePickerNewAdapter(DeviceSlitLampInputActivity.this, rightSelImageList, maxImgCount);
        }

        right_image_recyclerView.setAdapter(rightAdapter);

        rightAdapter.setOnItemClickListener(new ImagePickerNewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // rightMImagePaths is passed at tap time, so the picker gets the paths from the
                // latest result.
                setAdapterItemClickListener(view, position, rightMImagePaths, RIGHT_REQUEST_SELECT_IMAGES_CODE, rightSelImageList);
            }
        });

        rightAdapter.setOnDeleteItemClickListener(new ImagePickerNewAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                showDeleteDialog(position, "right");
            }
        });
    }

    /**
     * Shared by both eyes. It first clears the picker library's shared selection, then drops taps
     * XClickUtil reports as a fast repeat within 1000. After that it either opens the gallery for
     * the add tile or previews the tapped image among all images that have a path.
     */
    private void setAdapterItemClickListener(View view, int position, ArrayList<String> mImagePaths, int code, ArrayList<ImageItem> selImageList) {
        SelectionManager.getInstance().removeAll();
        if (XClickUtil.isFastDoubleClick(view, 1000)) {
            return;
        }
        if (position == IMAGE_ITEM_ADD) {
            goIntoGallery(mImagePaths, code);
        } else {
            // getPosition turns the adapter position into an index into selImageList.
            showBigImage(getMediaFileList(selImageList), getPosition(position, selImageList));
        }
    }

    /**
     * Below the cap, image positions sit one above their list indexes because of the add tile; at
     * the cap the position is the index. Example: with 3 images, position 2 gives index 1; with 9
     * images, position 2 gives index 2.
     */
    private int getPosition(int position, ArrayList<ImageItem> selImageList) {
        if (selImageList.size() < maxImgCount) {
            return position - 1;
        } else {
            return position;
        }
    }

    /**
     * 将image转成MediaFile
     *
     * @param imageItems 需要转换的图片
     * @return MediaFile集合
     */
    private List<MediaFile> getMediaFileList(ArrayList<ImageItem> imageItems) {
        // Builds a fresh list on every call and skips items whose path is null.
        List<MediaFile> mediaFileList = new ArrayList<>();
        List<ImageItem> mImageList = new ArrayList<>(imageItems);
        for (int i = 0; i < mImageList.size(); i++) {
            if (mImageList.get(i).path != null) {
                MediaFile mediaFile = new MediaFile(mImageList.get(i).path);
                mediaFileList.add(mediaFile);
            }
        }
        return mediaFileList;
    }

    /**
     * Opens the picker for photos only, with the camera allowed and GIFs kept, capped at
     * maxImgCount and preselecting mImagePaths. The chosen paths come back through
     * onActivityResult under mCode.
     */
    private void goIntoGallery(ArrayList<String> mImagePaths, int mCode) {
        ImagePicker.getInstance()
                .setTitle("选择图片")//设置标题
                .showCamera(true)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(false)//设置是否展示视频
                .filterGif(false)//设置是否过滤gif图片
                .setMaxCount(maxImgCount)//设置最大选择图片数目
                .setSingleType(true)//设置图片视频不能同时选择
                .setImagePaths(mImagePaths)//保存上一次选择图片的状态，如果不需要可以忽略
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(DeviceSlitLampInputActivity.this, mCode);//mCode为Intent调用的请求码
    }

    /**
     * Same wiring as the right-eye list, using the left request code, the left lists and the
     * "left" delete tag.
     */
    private void initLeftImageRecyclerView() {
        RecyclerView left_image_recyclerView = findViewById(R.id.left_image_recyclerView);
        left_image_recyclerView.setNestedScrollingEnabled(false);
        left_image_recyclerView.setHasFixedSize(true);
        left_image_recyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (leftAdapter == null) {
            leftAdapter = new ImagePickerNewAdapter(DeviceSlitLampInputActivity.this, leftSelImageList, maxImgCount);
        }

        left_image_recyclerView.setAdapter(leftAdapter);

        leftAdapter.setOnItemClickListener(new ImagePickerNewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setAdapterItemClickListener(view, position, leftMImagePaths, LEFT_REQUEST_SELECT_IMAGES_CODE, leftSelImageList);
            }
        });

        leftAdapter.setOnDeleteItemClickListener(new ImagePickerNewAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                showDeleteDialog(position, "left");
            }
        });
    }

    /**
     * Right-eye eyelid checklist. A tap flips both the selected flag and the key of the tapped
     * bean, then hands the same list back to the adapter to redraw.
     */
    private void initREyelidRecyclerView() {
        RecyclerView mREyelid_recyclerView = findViewById(R.id.REyelid_recyclerView);
        mREyelid_recyclerView.setNestedScrollingEnabled(false);
        mREyelid_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (mRSlitLampEyelidAdapter == null) {
            mRSlitLampEyelidAdapter = new EnumDataListAdapter();
        }
        // addAll appends, so calling this again would add a second set of three beans; resetEyelid
        // clears the beans in place instead.
        rEyelidBeans.addAll(getEyelidDataList());
        mRSlitLampEyelidAdapter.setNewData(rEyelidBeans);
        mREyelid_recyclerView.setAdapter(mRSlitLampEyelidAdapter);
        mRSlitLampEyelidAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                rEyelidBeans.get(i).setSelected(!rEyelidBeans.get(i).isSelected());
                // A key of "0" becomes "1" and any other key becomes "0". Starting from "0", the
                // key therefore mirrors the flag: "0" when unselected, "1" when selected.
                rEyelidBeans.get(i).setKey("0".equals(rEyelidBeans.get(i).getKey()) ? "1" : "0");
                mRSlitLampEyelidAdapter.setNewData(rEyelidBeans);
            }
        });
    }

    /**
     * New beans on each call, so the two eyes never share objects. The order decides the DTO
     * field: index 0 goes to Eyelid1, 1 to Eyelid2, 2 to Eyelid3.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> getEyelidDataList() {
        List<GetEnumResponse.ResultBean.EnumBean> enumBeans = new ArrayList<>();
        enumBeans.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.tubercle)));
        enumBeans.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.Redness_swelling)));
        enumBeans.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.Defect)));
        return enumBeans;
    }

    /**
     * Left-eye copy of the eyelid checklist, with its own beans and adapter.
     */
    private void initLEyelidRecyclerView() {
        RecyclerView mLEyelid_recyclerView = findViewById(R.id.LEyelid_recyclerView);
        mLEyelid_recyclerView.setNestedScrollingEnabled(false);
        mLEyelid_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (mLSlitLampEyelidAdapter == null) {
            mLSlitLampEyelidAdapter = new EnumDataListAdapter();
        }
        lEyelidBeans.addAll(getEyelidDataList());
        mLSlitLampEyelidAdapter.setNewData(lEyelidBeans);
        mLEyelid_recyclerView.setAdapter(mLSlitLampEyelidAdapter);
        mLSlitLampEyelidAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                lEyelidBeans.get(i).setSelected(!lEyelidBeans.get(i).isSelected());
                lEyelidBeans.get(i).setKey("0".equals(lEyelidBeans.get(i).getKey()) ? "1" : "0");
                mLSlitLampEyelidAdapter.setNewData(lEyelidBeans);
            }
        });
    }


    /**
     * Right-eye lid-margin checklist, using the same toggle rule as the eyelid list.
     */
    private void initREyeMarginRecyclerView() {
        RecyclerView mREyeMargin_recyclerView = findViewById(R.id.REyemargin_recyclerView);
        mREyeMargin_recyclerView.setNestedScrollingEnabled(false);
        mREyeMargin_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (mREyeMarginAdapter == null) {
            mREyeMarginAdapter = new EnumDataListAdapter();
        }
        mREyeMarginBeans.addAll(getEyeMarginDataList());
        mREyeMarginAdapter.setNewData(mREyeMarginBeans);
        mREyeMargin_recyclerView.setAdapter(mREyeMarginAdapter);
        mREyeMarginAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                mREyeMarginBeans.get(i).setSelected(!mREyeMarginBeans.get(i).isSelected());
                mREyeMarginBeans.get(i).setKey("0".equals(mREyeMarginBeans.get(i).getKey()) ? "1" : "0");
                mREyeMarginAdapter.setNewData(mREyeMarginBeans);
            }
        });
    }

    /**
     * Order decides the DTO field: index 0 goes to Eyemargin1, 1 to Eyemargin2, 2 to Eyemargin3.
     * The second label's string is also used by the eyelid list, but the beans are separate.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> getEyeMarginDataList() {
        List<GetEnumResponse.ResultBean.EnumBean> enumBeans = new ArrayList<>();
        enumBeans.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.Meibomian_gland_obstruction)));
        enumBeans.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.Redness_swelling)));
        enumBeans.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.Scales)));
        return enumBeans;
    }

    /**
     * Left-eye copy of the lid-margin checklist.
     */
    private void initLEyeMarginRecyclerView() {
        RecyclerView mLEyeMargin_recyclerView = findViewById(R.id.LEyemargin_recyclerView);
        mLEyeMargin_recyclerView.setNestedScrollingEnabled(false);
        mLEyeMargin_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (mLEyeMarginAdapter == null) {
            mLEyeMarginAdapter = new EnumDataListAdapter();
        }
        mLEyeMarginBeans.addAll(getEyeMarginDataList());
        mLEyeMarginAdapter.setNewData(mLEyeMarginBeans);
        mLEyeMargin_recyclerView.setAdapter(mLEyeMarginAdapter);
        mLEyeMarginAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                mLEyeMarginBeans.get(i).setSelected(!mLEyeMarginBeans.get(i).isSelected());
                mLEyeMarginBeans.get(i).setKey("0".equals(mLEyeMarginBeans.get(i).getKey()) ? "1" : "0");
                mLEyeMarginAdapter.setNewData(mLEyeMarginBeans);
            }
        });
    }

    /**
     * Each of these init methods looks up one single-choice field and sends its taps to this
     * activity's onClick, which picks the matching bean list by view id.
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
     * The manual-entry device code from Consts, distinct from the examination type returned below.
     */
    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_SlitampInput;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_Slitamp;
    }

    /**
     * Returns the form to empty. Checklist beans go back to unselected with key "0", field texts
     * are blanked and their bean lists go through setClearStatus, and all image state is emptied.
     * Then Glide's memory cache is dropped and a collection is requested; a failure there is only
     * printed.
     */
    @Override
    protected void resetView() {
        odIndex = "";
        osIndex = "";
        resetEyelid();
        resetEyeMargin();
        clearEyelashHygiene();
        clearAtria();
        clearConjunctivalHyperemia();
        clearUpperConjunctivalHyperemia();
        clearLowerConjunctivalHyperemia();
        clearTearsQuality();
        clearTearsQualityData();
        // clearImage uses rightAdapter and leftAdapter, so those must already exist from initView.
        clearImage();
        try {
            Glide.get(DeviceSlitLampInputActivity.this).clearMemory();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties both eyes' image state: the picker library selection, the shown lists, the upload
     * URLs and maps, and the pending snapshots. The path lists are replaced with new empty lists,
     * so the next picker opens with nothing preselected.
     */
    private void clearImage() {
        SelectionManager.getInstance().removeAll();
        rightSelImageList.clear();
        // The adapter gets back the same list it already holds, now empty, so it redraws with no
        // thumbnails.
        rightAdapter.setImages(rightSelImageList);
        rightMImagePaths = new ArrayList<>();
        upLoadRightImagePathStringList.clear();
        upLoadRightImagePathStringMap.clear();
        leftSelImageList.clear();
        leftAdapter.setImages(leftSelImageList);
        leftMImagePaths = new ArrayList<>();
        upLoadLeftImagePathStringList.clear();
        upLoadLeftImagePathStringMap.clear();
        rightSelImageListData.clear();
        leftSelImageListData.clear();
    }

    /**
     * Blank text is what marks a single-choice field as unset, since isDataEmpty and the save
     * methods test only the text.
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
     * Beans are reset in place rather than rebuilt, because the adapters and click listeners hold
     * these same list objects.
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
     * Starts the save chain and returns once the first request is sent; the DTO is filled and
     * submitted later from a callback. The failure branches of the upload callbacks close the
     * progress dialog opened here. Running out of memory while starting shows a toast; other
     * exceptions are only printed.
     */
    @Override
    protected void saveData() {
        try {
            DeviceSlitLampUpdateDto deviceSlitLampUpdateDto = new DeviceSlitLampUpdateDto();
            openProgressDialog();
            //先判断是否有右眼图片,有->循环，一张一张上传
            checkAndSaveRImage(deviceSlitLampUpdateDto);

        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isDataEmpty() {
        //将有路径的图片标记为待上传
        setImageStatus();
        // A checklist counts as filled when any bean on either eye is selected.
        boolean isEyelidEmpty = !isEyelidSelected(rEyelidBeans) &&
                !isEyelidSelected(lEyelidBeans);
        boolean isEyeMarginEmpty = !isEyeMarginSelected(mREyeMarginBeans) &&
                !isEyeMarginSelected(mLEyeMarginBeans);
        // Text fields are trimmed first, so text made only of spaces counts as empty.
        boolean isHygieneEmpty = TextUtils.isEmpty(tv_REyelashHygiene.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_LEyelashHygiene.getText().toString().trim());
        boolean isAtriaEmpty = TextUtils.isEmpty(tv_RAtria.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_LAtria.getText().toString().trim());
        boolean isHyperemiaEmpty = TextUtils.isEmpty(tv_RConjunctivalHyperemia.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_LConjunctivalHyperemia.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_RUpperConjunctivalHyperemia.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_LUpperConjunctivalHyperemia.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_RLowerConjunctivalHyperemia.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_LLowerConjunctivalHyperemia.getText().toString().trim());
        boolean isQualityEmpty = TextUtils.isEmpty(tv_RTearsQuality.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_LTearsQuality.getText().toString().trim());
        boolean isQualityDataEmpty = TextUtils.isEmpty(tv_RTearsQualityData.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_LTearsQualityData.getText().toString().trim());
        // isImageSelected is true when no image in the list is marked, so these two are true when
        // that eye has no pending photo.
        boolean isImageRightEmpty = isImageSelected(rightSelImageListData);
        boolean isImageLeftEmpty = isImageSelected(leftSelImageListData);

        // True only when every part is empty; a single choice or photo on either eye makes the
        // form non-empty.
        return isEyelidEmpty && isEyeMarginEmpty && isHygieneEmpty &&
                isAtriaEmpty && isHyperemiaEmpty && isQualityEmpty &&
                isQualityDataEmpty && isImageRightEmpty && isImageLeftEmpty;
    }

    /**
     * Returns true when no item has isSelected set, and also for an empty list.
     */
    private boolean isImageSelected(ArrayList<ImageItem> selImageList) {
        boolean hasSelectedImage = false;
        for (int i = 0; i < selImageList.size(); i++) {
            if (selImageList.get(i).isSelected) {
                hasSelectedImage = true;
                break;
            }
        }
        return !hasSelectedImage;
    }

    /**
     * True as soon as one bean is selected, false for an empty list; isEyelidSelected below
     * applies the same test.
     */
    private boolean isEyeMarginSelected(List<GetEnumResponse.ResultBean.EnumBean> enumList) {
        boolean hasSelected = false;
        for (int i = 0; i < enumList.size(); i++) {
            if (enumList.get(i).isSelected()) {
                hasSelected = true;
                break;
            }
        }
        return hasSelected;
    }

    private boolean isEyelidSelected(List<GetEnumResponse.ResultBean.EnumBean> enumList) {
        boolean hasSelected = false;
        for (int i = 0; i < enumList.size(); i++) {
            if (enumList.get(i).isSelected()) {
                hasSelected = true;
                break;
            }
        }
        return hasSelected;
    }

    /**
     * Rebuilds the pending-image snapshots from the shown lists and empties the URL lists, so each
     * save uploads the current photos and collects fresh URLs.
     */
    private void setImageStatus() {
        changeRightImagesStatus();
        changeLeftImagesStatus();

        upLoadRightImagePathStringList.clear();
        upLoadLeftImagePathStringList.clear();
    }


    /**
     * Copies each eye's eyelid keys into the DTO by position. HashMap order does not matter,
     * because each index has its own setter, and any index past 2 matches no case. Example: right
     * keys "1","0","0" set REyelid1 to "1" and REyelid2 and REyelid3 to "0".
     */
    private void saveEyelid(DeviceSlitLampUpdateDto deviceSlitLampUpdateDto) {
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

        // Every bean's key is written, unselected ones as "0", so all three fields are always set
        // for each eye.
        for (Map.Entry<Integer, String> entry : rEyelidMap.entrySet()) {
            String value = entry.getValue();
            switch (entry.getKey()) {
                case 0:
                    deviceSlitLampUpdateDto.setREyelid1(value);
                    break;
                case 1:
                    deviceSlitLampUpdateDto.setREyelid2(value);
                    break;
                case 2:
                    deviceSlitLampUpdateDto.setREyelid3(value);
                    break;
            }
        }

        for (Map.Entry<Integer, String> entry : lEyelidMap.entrySet()) {
            String value = entry.getValue();
            switch (entry.getKey()) {
                case 0:
                    deviceSlitLampUpdateDto.setLEyelid1(value);
                    break;
                case 1:
                    deviceSlitLampUpdateDto.setLEyelid2(value);
                    break;
                case 2:
                    deviceSlitLampUpdateDto.setLEyelid3(value);
                    break;
            }
        }

    }

    /**
     * Copies lid-margin keys by position into the Eyemargin1 to Eyemargin3 fields of each eye, in
     * the same way as saveEyelid.
     */
    private void saveEyeMargin(DeviceSlitLampUpdateDto deviceSlitLampUpdateDto) {
        Map<Integer, String> rEyemarginMap = new HashMap<>();
        Map<Integer, String> lEyemarginMap = new HashMap<>();
        rEyemarginMap.clear();
        lEyemarginMap.clear();

        for (int i = 0; i < mREyeMarginBeans.size(); i++) {
            rEyemarginMap.put(i, mREyeMarginBeans.get(i).getKey());
        }

        for (int i = 0; i < mLEyeMarginBeans.size(); i++) {
            lEyemarginMap.put(i, mLEyeMarginBeans.get(i).getKey());
        }

        for (Map.Entry<Integer, String> entry : rEyemarginMap.entrySet()) {
            String value = entry.getValue();
            switch (entry.getKey()) {
                case 0:
                    deviceSlitLampUpdateDto.setREyemargin1(value);
                    break;
                case 1:
                    deviceSlitLampUpdateDto.setREyemargin2(value);
                    break;
                case 2:
                    deviceSlitLampUpdateDto.setREyemargin3(value);
                    break;
            }
        }

        for (Map.Entry<Integer, String> entry : lEyemarginMap.entrySet()) {
            String value = entry.getValue();
            switch (entry.getKey()) {
                case 0:
                    deviceSlitLampUpdateDto.setLEyemargin1(value);
                    break;
                case 1:
                    deviceSlitLampUpdateDto.setLEyemargin2(value);
                    break;
                case 2:
                    deviceSlitLampUpdateDto.setLEyemargin3(value);
                    break;
            }
        }

    }

    /**
     * Fills all fourteen per-eye option lists. Each filler clears its list first, so running this
     * again replaces the options rather than appending.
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
        List<GetEnumResponse.ResultBean.EnumBean> enumBeans = new ArrayList<>();
        enumBeans.addAll(getEnumBeans("SlitLampEyelashType"));
        return enumBeans;
    }

    /**
     * Clearing first keeps a repeat call from doubling the options.
     */
    private void getRSlitLampEyelashTypeList() {
        mRSlitLampEyelashTypeEnumBeansList.clear();
        mRSlitLampEyelashTypeEnumBeansList.addAll(getSlitLampEyelashTypeList());
    }

    private void getLSlitLampEyelashTypeList() {
        mLSlitLampEyelashTypeEnumBeansList.clear();
        mLSlitLampEyelashTypeEnumBeansList.addAll(getSlitLampEyelashTypeList());
    }
    //睫毛卫生结束

    //房水闪辉
    private List<GetEnumResponse.ResultBean.EnumBean> getAtriaList() {
        // Two fixed options built from string resources. A bean's first argument is its key and
        // the second its shown value: the dialog shows the value, and saving maps it back to the
        // key.
        List<GetEnumResponse.ResultBean.EnumBean> enumBeans = new ArrayList<>();
        enumBeans.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.one), getString(R.string.you)));
        enumBeans.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.zero), getString(R.string.wu)));
        return enumBeans;
    }

    private void getRAtriaList() {
        mRAtriaList.clear();
        mRAtriaList.addAll(getAtriaList());
    }

    private void getLAtriaList() {
        mLAtriaList.clear();
        mLAtriaList.addAll(getAtriaList());
    }
    //房水闪辉结束


    //结膜充血
    private List<GetEnumResponse.ResultBean.EnumBean> getConjunctivalHyperemiaList() {
        // Four options whose key and shown value come from the same resource. This one builder
        // serves the plain, upper and lower fields of both eyes, and each list gets its own new
        // beans.
        List<GetEnumResponse.ResultBean.EnumBean> enumBeans = new ArrayList<>();
        enumBeans.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.one), getString(R.string.one)));
        enumBeans.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.two), getString(R.string.two)));
        enumBeans.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.three), getString(R.string.three)));
        enumBeans.add(new GetEnumResponse.ResultBean.EnumBean(getString(R.string.four), getString(R.string.four)));
        return enumBeans;
    }

    private void getRConjunctivalHyperemiaList() {
        mRConjunctivalHyperemiaBeans.clear();
        mRConjunctivalHyperemiaBeans.addAll(getConjunctivalHyperemiaList());
    }

    private void getLConjunctivalHyperemiaList() {
        mLConjunctivalHyperemiaBeans.clear();
        mLConjunctivalHyperemiaBeans.addAll(getConjunctivalHyperemiaList());
    }

    /**
     * Upper and lower fields reuse the same four options as the plain field.
     */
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
    //结膜充血结束

    //泪液质
    private List<GetEnumResponse.ResultBean.EnumBean> getTearsQualityTypeList() {
        // Options come from getEnumBeans for the tears type.
        List<GetEnumResponse.ResultBean.EnumBean> enumBeans = new ArrayList<>();
        enumBeans.addAll(getEnumBeans("SlitLampTearsType"));
        return enumBeans;
    }

    private void getRTearsQualityTypeList() {
        mRSlitLampTearsQualityEnumBeansList.clear();
        mRSlitLampTearsQualityEnumBeansList.addAll(getTearsQualityTypeList());
    }

    private void getLTearsQualityTypeList() {
        mLSlitLampTearsQualityEnumBeansList.clear();
        mLSlitLampTearsQualityEnumBeansList.addAll(getTearsQualityTypeList());
    }

    //泪液质结束
    //泪液量
    private List<GetEnumResponse.ResultBean.EnumBean> getTearsQualityDataTypeList() {
        // Options come from getEnumBeans for the tears data type.
        List<GetEnumResponse.ResultBean.EnumBean> enumBeans = new ArrayList<>();
        enumBeans.addAll(getEnumBeans("SlitLampTearsDataType"));
        return enumBeans;
    }

    private void getRTearsQualityDataTypeList() {
        mRSlitLampTearsQualityDataEnumBeansList.clear();
        mRSlitLampTearsQualityDataEnumBeansList.addAll(getTearsQualityDataTypeList());
    }

    private void getLTearsQualityDataTypeList() {
        mLSlitLampTearsQualityDataEnumBeansList.clear();
        mLSlitLampTearsQualityDataEnumBeansList.addAll(getTearsQualityDataTypeList());
    }
    //泪液量结束

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_REyelashHygiene:
                showSingleCommonEnumsBottomSheetDialog(mRSlitLampEyelashTypeEnumBeansList, tv_REyelashHygiene);
                break;
            case R.id.tv_LEyelashHygiene:
                showSingleCommonEnumsBottomSheetDialog(mLSlitLampEyelashTypeEnumBeansList, tv_LEyelashHygiene);
                break;
            case R.id.tv_RAtria:
                showSingleCommonEnumsBottomSheetDialog(mRAtriaList, tv_RAtria);
                break;
            case R.id.tv_LAtria:
                showSingleCommonEnumsBottomSheetDialog(mLAtriaList, tv_LAtria);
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
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the superclass has seen the result; setImages ignores request codes other
        // than its own two.
        setImages(requestCode, resultCode, data);
    }

    /**
     * Only RESULT_OK replaces the shown images. The picker's "selectItems" list becomes the new
     * path list, and one new ImageItem per path replaces the old items, so a result is the whole
     * selection, not an addition. Any other result leaves both lists as they were.
     */
    private void setImages(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RIGHT_REQUEST_SELECT_IMAGES_CODE:
                if (resultCode == RESULT_OK) {
                    rightMImagePaths = data.getStringArrayListExtra("selectItems");
                    rightSelImageList.clear();
                    for (int i = 0; i < rightMImagePaths.size(); i++) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.path = rightMImagePaths.get(i);
                        rightSelImageList.add(imageItem);
                    }
                    rightAdapter.setImages(rightSelImageList);
                }
                break;
            case LEFT_REQUEST_SELECT_IMAGES_CODE:
                if (resultCode == RESULT_OK) {
                    leftMImagePaths = data.getStringArrayListExtra("selectItems");
                    leftSelImageList.clear();
                    for (int i = 0; i < leftMImagePaths.size(); i++) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.path = leftMImagePaths.get(i);
                        leftSelImageList.add(imageItem);
                    }
                    leftAdapter.setImages(leftSelImageList);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The files are passed through the library's DataUtil singleton rather than in the intent, and
     * the preview opens at the given index with the choose control hidden.
     */
    private void showBigImage(List<MediaFile> mediaFileList, int position) {
        DataUtil.getInstance().setMediaData(mediaFileList);
        Intent intent = new Intent(DeviceSlitLampInputActivity.this, ImagePreActivity.class);
        intent.putExtra("imagePosition", position);
        intent.putExtra("isChooseVisible", false);
        startActivity(intent);
    }

    /**
     * Marks each right image that has a path as pending and collects it into
     * rightSelImageListData. The items are the same objects as in the shown list, so the flag is
     * set on those too.
     */
    private void changeRightImagesStatus() {
        rightSelImageListData.clear();
        for (int i = 0; i < rightSelImageList.size(); i++) {
            if (rightSelImageList.get(i).path != null) {
                rightSelImageList.get(i).isSelected = true;
                rightSelImageListData.add(rightSelImageList.get(i));
            }
        }
    }

    private void changeLeftImagesStatus() {
        leftSelImageListData.clear();
        for (int i = 0; i < leftSelImageList.size(); i++) {
            if (leftSelImageList.get(i).path != null) {
                leftSelImageList.get(i).isSelected = true;
                leftSelImageListData.add(leftSelImageList.get(i));
            }
        }
    }

    /**
     * One step of the right-eye upload chain. It starts an upload for the first item still pending
     * and stops there; the success callback unmarks that item and calls back in. With nothing
     * pending, control passes to the left eye. Example: two pending images give three calls, and
     * the third hands over to checkAndSaveLImage.
     */
    private void checkAndSaveRImage(DeviceSlitLampUpdateDto deviceSlitLampUpdateDto) {
        boolean isHaveImageSelected = false;
        for (int i = 0; i < rightSelImageListData.size(); i++) {
            if (rightSelImageListData.get(i).isSelected) {
                isHaveImageSelected = true;
                saveRImage(i, rightSelImageListData.get(i).path, deviceSlitLampUpdateDto);
                break;
            }
        }
        if (!isHaveImageSelected) {
            checkAndSaveLImage(deviceSlitLampUpdateDto);
        }

    }

    /**
     * Left-eye step of the chain. When no left image is pending, uploadDto builds and sends the
     * DTO, so the submit happens only once every image in both eyes has uploaded.
     */
    private void checkAndSaveLImage(DeviceSlitLampUpdateDto deviceSlitLampUpdateDto) {
        boolean isHaveImageSelected = false;
        for (int i = 0; i < leftSelImageListData.size(); i++) {
            if (leftSelImageListData.get(i).isSelected) {
                isHaveImageSelected = true;
                saveLImage(i, leftSelImageListData.get(i).path, deviceSlitLampUpdateDto);
                break;
            }
        }
        if (!isHaveImageSelected) {
            uploadDto(deviceSlitLampUpdateDto);
        }
    }

    /**
     * Requests upload credentials for this file with type 1, then uploads the file with them. Only
     * a 200 response with a body and a result goes on. Any other response, a network failure or a
     * failed upload shows a toast, closes the progress dialog and ends the chain without
     * submitting.
     */
    private void saveRImage(int i, String rImagePath, DeviceSlitLampUpdateDto deviceSlitLampUpdateDto) {
        StsUploadResponseRequest stsUploadResponseRequest = new StsUploadResponseRequest();
        stsUploadResponseRequest.setFileName(rImagePath);
        stsUploadResponseRequest.setFileType(1);
        NetworkUtil.getInstance().stsUploadResponse(new Callback<JsonBean<StsUploadResponseResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call, Response<JsonBean<StsUploadResponseResponse>> response) {
                JsonBean jsonBean = response.body();
                if (response.code() == 200 && jsonBean != null && jsonBean.getResult() != null) {
                    // The credentials from this response are applied before the listener is set
                    // and the upload starts.
                    AliYunOssUploadOrDownFileConfig aliYunOssUploadOrDownFileConfig = AliYunOssUploadOrDownFileConfig.getInstance(DeviceSlitLampInputActivity.this);
                    aliYunOssUploadOrDownFileConfig.initOss(((StsUploadResponseResponse) jsonBean.getResult()).getAccessKeyId(),
                            ((StsUploadResponseResponse) jsonBean.getResult()).getAccessKeySecret(),
                            ((StsUploadResponseResponse) jsonBean.getResult()).getSecurityToken(),
                            ((StsUploadResponseResponse) jsonBean.getResult()).getEndPoint());
                    // A new listener is set for every image, and it carries this image's index and
                    // the shared DTO into the next step.
                    aliYunOssUploadOrDownFileConfig.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                        @Override
                        public void onUploadFileSuccess(String ossFileFullName) {
                            Log.e("zlc", "onUploadFileSuccess->" + ossFileFullName);
                            // The stored URL is a fixed prefix plus the object name from the
                            // credential response, not the name passed to this callback. List
                            // order follows upload order, which is the order of
                            // rightSelImageListData.
                            upLoadRightImagePathStringList.add("https://resource.example/" + ((StsUploadResponseResponse) jsonBean.getResult()).getOssFileFullName());
                            // Unmarking before recursing is what moves the chain forward; without
                            // it, the next call would pick this image again.
                            rightSelImageListData.get(i).isSelected = false;
                            checkAndSaveRImage(deviceSlitLampUpdateDto);
                        }

                        @Override
                        public void onUploadFileFailed(String toString) {
                            Log.e("zlc", "onUploadFileFailed->" + toString);
                            ToastUtils.show("存储失败,图片上传失败->" + toString);
                            closeProgressDialog();
                        }
                    });
                    // The local file goes to the bucket and object name given by the credential
                    // response.
                    aliYunOssUploadOrDownFileConfig.uploadFile(((StsUploadResponseResponse) jsonBean.getResult()).getBucket(), ((StsUploadResponseResponse) jsonBean.getResult()).getOssFileFullName(), rImagePath);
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
        }, stsUploadResponseRequest);
    }

    /**
     * Left-eye copy of saveRImage. On success it appends to the left URL list and continues with
     * checkAndSaveLImage.
     */
    private void saveLImage(int i, String lImagePath, DeviceSlitLampUpdateDto deviceSlitLampUpdateDto) {
        StsUploadResponseRequest stsUploadResponseRequest = new StsUploadResponseRequest();
        stsUploadResponseRequest.setFileName(lImagePath);
        stsUploadResponseRequest.setFileType(1);
        NetworkUtil.getInstance().stsUploadResponse(new Callback<JsonBean<StsUploadResponseResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call, Response<JsonBean<StsUploadResponseResponse>> response) {
                JsonBean jsonBean = response.body();
                if (response.code() == 200 && jsonBean != null && jsonBean.getResult() != null) {
                    AliYunOssUploadOrDownFileConfig aliYunOssUploadOrDownFileConfig = AliYunOssUploadOrDownFileConfig.getInstance(DeviceSlitLampInputActivity.this);
                    aliYunOssUploadOrDownFileConfig.initOss(((StsUploadResponseResponse) jsonBean.getResult()).getAccessKeyId(),
                            ((StsUploadResponseResponse) jsonBean.getResult()).getAccessKeySecret(),
                            ((StsUploadResponseResponse) jsonBean.getResult()).getSecurityToken(),
                            ((StsUploadResponseResponse) jsonBean.getResult()).getEndPoint());
                    aliYunOssUploadOrDownFileConfig.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                        @Override
                        public void onUploadFileSuccess(String ossFileFullName) {
                            Log.e("zlc", "onUploadFileSuccess->" + ossFileFullName);
                            upLoadLeftImagePathStringList.add("https://resource.example/" + ((StsUploadResponseResponse) jsonBean.getResult()).getOssFileFullName());
                            leftSelImageListData.get(i).isSelected = false;
                            checkAndSaveLImage(deviceSlitLampUpdateDto);
                        }

                        @Override
                        public void onUploadFileFailed(String toString) {
                            Log.e("zlc", "onUploadFileFailed->" + toString);
                            ToastUtils.show("存储失败,图片上传失败->" + toString);
                            closeProgressDialog();
                        }
                    });
                    aliYunOssUploadOrDownFileConfig.uploadFile(((StsUploadResponseResponse) jsonBean.getResult()).getBucket(), ((StsUploadResponseResponse) jsonBean.getResult()).getOssFileFullName(), lImagePath);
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
        }, stsUploadResponseRequest);
    }

    /**
     * Fills the image fields, then the findings, then submits; it is reached only after the last
     * image upload succeeded or when there were no images.
     */
    private void uploadDto(DeviceSlitLampUpdateDto deviceSlitLampUpdateDto) {
        uploadRightImage(deviceSlitLampUpdateDto);
        uploadLeftImage(deviceSlitLampUpdateDto);
        saveResultData(deviceSlitLampUpdateDto);

    }

    /**
     * Copies every finding into the DTO, and only then calls deviceExamDataUpdate, so nothing is
     * sent before every setter has run.
     */
    private void saveResultData(DeviceSlitLampUpdateDto deviceSlitLampUpdateDto) {
        saveEyelid(deviceSlitLampUpdateDto);
        saveEyeMargin(deviceSlitLampUpdateDto);
        saveHygiene(deviceSlitLampUpdateDto);
        saveAtria(deviceSlitLampUpdateDto);
        saveHyperemia(deviceSlitLampUpdateDto);
        saveQuality(deviceSlitLampUpdateDto);
        saveQualityData(deviceSlitLampUpdateDto);
        deviceExamDataUpdate(deviceSlitLampUpdateDto);
    }

    /**
     * An empty field is skipped, leaving its DTO field unset. Otherwise getKeySingleChoose maps
     * the shown text back to a key through that eye's bean list.
     */
    private void saveQualityData(DeviceSlitLampUpdateDto deviceSlitLampUpdateDto) {
        if (!TextUtils.isEmpty(tv_RTearsQualityData.getText().toString().trim())) {
            deviceSlitLampUpdateDto.setRTearsQualityData(getKeySingleChoose(mRSlitLampTearsQualityDataEnumBeansList, tv_RTearsQualityData.getText().toString().trim()));
        }

        if (!TextUtils.isEmpty(tv_LTearsQualityData.getText().toString().trim())) {
            deviceSlitLampUpdateDto.setLTearsQualityData(getKeySingleChoose(mLSlitLampTearsQualityDataEnumBeansList, tv_LTearsQualityData.getText().toString().trim()));
        }

    }

    private void saveQuality(DeviceSlitLampUpdateDto deviceSlitLampUpdateDto) {
        if (!TextUtils.isEmpty(tv_RTearsQuality.getText().toString().trim())) {
            deviceSlitLampUpdateDto.setRTearsQuality(getKeySingleChoose(mRSlitLampTearsQualityEnumBeansList, tv_RTearsQuality.getText().toString().trim()));
        }

        if (!TextUtils.isEmpty(tv_LTearsQuality.getText().toString().trim())) {
            deviceSlitLampUpdateDto.setLTearsQuality(getKeySingleChoose(mLSlitLampTearsQualityEnumBeansList, tv_LTearsQuality.getText().toString().trim()));
        }

    }

    /**
     * All six hyperemia fields follow the same rule, each with its own bean list.
     */
    private void saveHyperemia(DeviceSlitLampUpdateDto deviceSlitLampUpdateDto) {
        if (!TextUtils.isEmpty(tv_RConjunctivalHyperemia.getText().toString().trim())) {
            deviceSlitLampUpdateDto.setRConjunctivalHyperemia(getKeySingleChoose(mRConjunctivalHyperemiaBeans, tv_RConjunctivalHyperemia.getText().toString().trim()));
        }

        if (!TextUtils.isEmpty(tv_LConjunctivalHyperemia.getText().toString().trim())) {
            deviceSlitLampUpdateDto.setLConjunctivalHyperemia(getKeySingleChoose(mLConjunctivalHyperemiaBeans, tv_LConjunctivalHyperemia.getText().toString().trim()));
        }

        if (!TextUtils.isEmpty(tv_RUpperConjunctivalHyperemia.getText().toString().trim())) {
            deviceSlitLampUpdateDto.setRUpperConjunctivalHyperemia(getKeySingleChoose(mRUpperConjunctivalHyperemiaBeans, tv_RUpperConjunctivalHyperemia.getText().toString().trim()));
        }

        if (!TextUtils.isEmpty(tv_LUpperConjunctivalHyperemia.getText().toString().trim())) {
            deviceSlitLampUpdateDto.setLUpperConjunctivalHyperemia(getKeySingleChoose(mLUpperConjunctivalHyperemiaBeans, tv_LUpperConjunctivalHyperemia.getText().toString().trim()));
        }

        if (!TextUtils.isEmpty(tv_RLowerConjunctivalHyperemia.getText().toString().trim())) {
            deviceSlitLampUpdateDto.setRLowerConjunctivalHyperemia(getKeySingleChoose(mRLowerConjunctivalHyperemiaBeans, tv_RLowerConjunctivalHyperemia.getText().toString().trim()));
        }

        if (!TextUtils.isEmpty(tv_LLowerConjunctivalHyperemia.getText().toString().trim())) {
            deviceSlitLampUpdateDto.setLLowerConjunctivalHyperemia(getKeySingleChoose(mLLowerConjunctivalHyperemiaBeans, tv_LLowerConjunctivalHyperemia.getText().toString().trim()));
        }

    }

    private void saveAtria(DeviceSlitLampUpdateDto deviceSlitLampUpdateDto) {
        if (!TextUtils.isEmpty(tv_RAtria.getText().toString().trim())) {
            deviceSlitLampUpdateDto.setRAtria(getKeySingleChoose(mRAtriaList, tv_RAtria.getText().toString().trim()));
        }

        if (!TextUtils.isEmpty(tv_LAtria.getText().toString().trim())) {
            deviceSlitLampUpdateDto.setLAtria(getKeySingleChoose(mLAtriaList, tv_LAtria.getText().toString().trim()));
        }
    }

    private void saveHygiene(DeviceSlitLampUpdateDto deviceSlitLampUpdateDto) {
        if (!TextUtils.isEmpty(tv_REyelashHygiene.getText().toString().trim())) {
            deviceSlitLampUpdateDto.setREyelashHygiene(getKeySingleChoose(mRSlitLampEyelashTypeEnumBeansList, tv_REyelashHygiene.getText().toString().trim()));
        }

        if (!TextUtils.isEmpty(tv_LEyelashHygiene.getText().toString().trim())) {
            deviceSlitLampUpdateDto.setLEyelashHygiene(getKeySingleChoose(mLSlitLampEyelashTypeEnumBeansList, tv_LEyelashHygiene.getText().toString().trim()));
        }

    }

    /**
     * Writes left-eye URLs into LImagePath1 to LImagePath10 by upload order, and keys above 9
     * match no case. Example: three uploads set paths 1 to 3 and leave 4 to 10 untouched.
     */
    private void uploadLeftImage(DeviceSlitLampUpdateDto deviceSlitLampUpdateDto) {
        upLoadLeftImagePathStringMap.clear();
        for (int i = 0; i < upLoadLeftImagePathStringList.size(); i++) {
            upLoadLeftImagePathStringMap.put(i, upLoadLeftImagePathStringList.get(i));
        }
        for (Map.Entry<Integer, String> entry : upLoadLeftImagePathStringMap.entrySet()) {
            String value = entry.getValue();
            switch (entry.getKey()) {
                case 0:
                    deviceSlitLampUpdateDto.setLImagePath1(value);
                    break;
                case 1:
                    deviceSlitLampUpdateDto.setLImagePath2(value);
                    break;
                case 2:
                    deviceSlitLampUpdateDto.setLImagePath3(value);
                    break;
                case 3:
                    deviceSlitLampUpdateDto.setLImagePath4(value);
                    break;
                case 4:
                    deviceSlitLampUpdateDto.setLImagePath5(value);
                    break;
                case 5:
                    deviceSlitLampUpdateDto.setLImagePath6(value);
                    break;
                case 6:
                    deviceSlitLampUpdateDto.setLImagePath7(value);
                    break;
                case 7:
                    deviceSlitLampUpdateDto.setLImagePath8(value);
                    break;
                case 8:
                    deviceSlitLampUpdateDto.setLImagePath9(value);
                    break;
                case 9:
                    deviceSlitLampUpdateDto.setLImagePath10(value);
                    break;
            }
        }
    }

    /**
     * Right-eye counterpart, filling RImagePath1 to RImagePath10 in upload order.
     */
    private void uploadRightImage(DeviceSlitLampUpdateDto deviceSlitLampUpdateDto) {
        upLoadRightImagePathStringMap.clear();
        for (int i = 0; i < upLoadRightImagePathStringList.size(); i++) {
            upLoadRightImagePathStringMap.put(i, upLoadRightImagePathStringList.get(i));
        }
        for (Map.Entry<Integer, String> entry : upLoadRightImagePathStringMap.entrySet()) {
            String value = entry.getValue();
            switch (entry.getKey()) {
                case 0:
                    deviceSlitLampUpdateDto.setRImagePath1(value);
                    break;
                case 1:
                    deviceSlitLampUpdateDto.setRImagePath2(value);
                    break;
                case 2:
                    deviceSlitLampUpdateDto.setRImagePath3(value);
                    break;
                case 3:
                    deviceSlitLampUpdateDto.setRImagePath4(value);
                    break;
                case 4:
                    deviceSlitLampUpdateDto.setRImagePath5(value);
                    break;
                case 5:
                    deviceSlitLampUpdateDto.setRImagePath6(value);
                    break;
                case 6:
                    deviceSlitLampUpdateDto.setRImagePath7(value);
                    break;
                case 7:
                    deviceSlitLampUpdateDto.setRImagePath8(value);
                    break;
                case 8:
                    deviceSlitLampUpdateDto.setRImagePath9(value);
                    break;
                case 9:
                    deviceSlitLampUpdateDto.setRImagePath10(value);
                    break;
            }
        }
    }

    /**
     * One dialog is created lazily and reused. Each call shows it if hidden, sets its layout again
     * and rebinds both buttons, so they act on this call's position and eye.
     */
    private void showDeleteDialog(int i, String from) {
        if (deleteDialog == null) {
            deleteDialog = new AlertDialog.Builder(this, R.style.Dialog).create();
        }
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }

        Window window = deleteDialog.getWindow();
        window.setContentView(R.layout.device_dialog_back_input);
        Button btn_sure = window.findViewById(R.id.btn_dialog_sure);
        Button btn_cancle = window.findViewById(R.id.btn_dialog_cancle);
        TextView tv_title = window.findViewById(R.id.dialog_title_tv);
        TextView tv_content = window.findViewById(R.id.dialog_content_tv);
        tv_title.setText("提示");
        tv_content.setText("确认要删除此张图片吗?");
        // Neither back nor an outside touch closes it, so only the two buttons can.
        deleteDialog.setCancelable(false);
        deleteDialog.setCanceledOnTouchOutside(false);
        btn_sure.setTextColor(Color.RED);

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.cancel();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.cancel();
                // A position of -1 removes nothing.
                if (i != -1) {
                    if (from.equals("right")) {
                        // The offset depends on the add tile. With maxImgCount paths there is none
                        // and the position is the index; otherwise the index is one less. Example:
                        // with 4 images, deleting at position 2 removes index 1. Both lists are
                        // trimmed at the same index, so the picker's preselection stays in step
                        // with the thumbnails.
                        if (rightMImagePaths.size() == maxImgCount) {
                            rightMImagePaths.remove(i);
                            rightSelImageList.remove(i);
                        } else {
                            rightMImagePaths.remove(i - 1);
                            rightSelImageList.remove(i - 1);
                        }
                        // The adapter is handed the trimmed list to redraw.
                        rightAdapter.setImages(rightSelImageList);
                    } else if (from.equals("left")) {
                        if (leftMImagePaths.size() == maxImgCount) {
                            leftMImagePaths.remove(i);
                            leftSelImageList.remove(i);
                        } else {
                            leftMImagePaths.remove(i - 1);
                            leftSelImageList.remove(i - 1);
                        }
                        leftAdapter.setImages(leftSelImageList);
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the reused delete dialog and drops the reference when the screen is destroyed.
        if (deleteDialog != null) {
            deleteDialog.cancel();
            deleteDialog = null;
        }
    }

    /**
     * Reads the stored count through pare; if reading throws, the current uploadCount value is
     * returned unchanged.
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
     * Writes the current uploadCount through pare; a failure is only printed.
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
        // Uses the stored name unless it equals the empty string, in which case the fixed title is
        // shown.
        return !"".equals(pare.readSlitLampName()) ? pare.readSlitLampName() : "裂隙灯";
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_SlitLamp_ExamResult;
    }

    /**
     * Does nothing for a null view. The current text goes to setSingleChoose with the option list
     * before the sheet opens. Confirming writes the chosen bean's value into the view, and
     * clearing blanks it. The text is the only record of the choice, which saving maps back to a
     * key.
     */
    private void showSingleCommonEnumsBottomSheetDialog(List<GetEnumResponse.ResultBean.EnumBean> enumBeans, TextView tv) {
        if (tv == null) {
            return;
        }
        String tagValue = tv.getText().toString().trim();
        setSingleChoose(enumBeans, tagValue);

        new SingleCommonEnumsBottomSheetDialog(DeviceSlitLampInputActivity.this)
                .isCancelable(true)
                .items(enumBeans
                        , new OnSingleCallbackConfirmListener() {
                            @Override
                            public void onSingleCallbackConfirmed(SingleCommonEnumsBottomSheetDialog dialog, int position) {
                                // The shown value, not the key, is written, so getKeySingleChoose
                                // has to find it in the same list when saving.
                                tv.setText(enumBeans.get(position).getValue());
                            }
                        }, new OnSingleCallbackClearListener() {
                    @Override
                    public void onSingleCallbackClear(SingleCommonEnumsBottomSheetDialog dialog) {
                        tv.setText("");
                    }
                })
                .show();
    }

}
