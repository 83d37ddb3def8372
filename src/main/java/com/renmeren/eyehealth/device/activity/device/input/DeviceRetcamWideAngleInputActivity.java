/*
 * Lets the user fill 30 image slots, six in each of five regions, by picking or shooting one photo
 * per slot, then uploads the picked photos and submits their URLs as one exam record. Each region
 * has its own item list, grid adapter, picker request code and remembered click position. A click
 * stores the position and opens the picker, and onActivityResult uses the request code to route
 * the result back into that slot, marking it pending. saveData starts a sequential chain: in each
 * region in turn, the first pending slot is uploaded (credential request, then OSS upload), its
 * URL is written into the shared DTO, and the region is scanned again; when no slot is pending,
 * the DTO is sent. A failure stops the chain and closes the progress dialog, but the DTO and the
 * pending flags survive, so the next save resumes; resetView clears both.
 */
package com.renmeren.eyehealth.device.activity.device.input;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.activity.ImagePreActivity;
import com.lcw.library.imagepicker.data.MediaFile;
import com.lcw.library.imagepicker.manager.SelectionManager;
import com.lcw.library.imagepicker.utils.DataUtil;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.adapter.RetcamWideImageAdapter;
import com.renmeren.eyehealth.device.bean.ImageItem;
import com.renmeren.eyehealth.device.newadd.AliYunOssUploadOrDownFileConfig;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.NetworkUtil;
import com.renmeren.eyehealth.device.newadd.net.bean.JsonBean;
import com.renmeren.eyehealth.device.newadd.net.bean.StsUploadResponseRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.StsUploadResponseResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.RetCamWideAngleEditUpdateDto;
import com.renmeren.eyehealth.device.utils.DisplayUtils;
import com.renmeren.eyehealth.device.utils.GlideLoader;
import com.renmeren.eyehealth.device.utils.XClickUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @desc 200°眼底照相录入
 */
public class DeviceRetcamWideAngleInputActivity extends BaseActivity {

    /**
     * The request codes also serve as region keys: setCurrentClickPosition and setImages switch on
     * them to find a region's position, list and adapter, so all five values must stay distinct.
     */
    private static final int POSITIVE_REQUEST_SELECT_IMAGES_CODE = 100;
    private static final int UPPER_REQUEST_SELECT_IMAGES_CODE = 101;
    private static final int LOWER_REQUEST_SELECT_IMAGES_CODE = 102;
    private static final int INNERNOSE_REQUEST_SELECT_IMAGES_CODE = 103;
    private static final int OUTER_REQUEST_SELECT_IMAGES_CODE = 104;

    /**
     * Adapter for the first region's grid; it shows positiveImageItems, the same list the upload
     * chain later scans.
     */
    private RetcamWideImageAdapter positiveWideImageAdapter;
    /**
     * Six slots for this region. ImageItem.path holds the local picked file (null or empty means
     * an empty slot), and isSelected means "picked but not yet uploaded".
     */
    private List<ImageItem> positiveImageItems = new ArrayList<>(6);
    /**
     * Slot index of the last click in this region, -1 until a click. The picker result only
     * carries the request code, so the slot must be remembered here between the click and
     * onActivityResult.
     */
    private int positive_SelectedPosition = -1;

    private RetcamWideImageAdapter upperWideImageAdapter;
    private List<ImageItem> upperImageItems = new ArrayList<>(6);
    private int upper_SelectedPosition = -1;

    private RetcamWideImageAdapter lowerWideImageAdapter;
    private List<ImageItem> lowerImageItems = new ArrayList<>(6);
    private int lower_SelectedPosition = -1;

    private RetcamWideImageAdapter innerNoseWideImageAdapter;
    private List<ImageItem> innerNoseImageItems = new ArrayList<>(6);
    private int innerNose_SelectedPosition = -1;

    private RetcamWideImageAdapter outerWideImageAdapter;
    private List<ImageItem> outerImageItems = new ArrayList<>(6);
    private int outer_SelectedPosition = -1;

    /**
     * One dialog is reused for delete confirmations from all five grids; it is built lazily and
     * released in onDestroy.
     */
    private AlertDialog deleteDialog;
    /**
     * Filled one URL at a time by the upload chain. It is kept between save attempts, so URLs from
     * uploads that finished before a later failure are not lost; resetView drops it.
     */
    private RetCamWideAngleEditUpdateDto pendingUpdateDto;
    private static final int SIZE_COUNT = 6;//注意！->录入6张图片
    private static final int maxCount = 1;//注意！->每张录入一张图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so any view lookup the base class makes
        // during its own onCreate finds this layout's views.
        setContentView(R.layout.activity_retcam_wide_angle_input);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getWriteDeviceType() {
        // The same constant serves as both the device type here and the examination type below.
        return Consts.DeviceNo_RetcamWideAngle;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_RetcamWideAngle;
    }

    @Override
    protected void initView() {
        // my_scrollView comes from the base class and may be null. It gets 15dp horizontal padding
        // and no vertical padding.
        if (my_scrollView != null) {
            my_scrollView.setPadding(DisplayUtils.dip2px(this, 15), DisplayUtils.dip2px(this, 0), DisplayUtils.dip2px(this, 15), DisplayUtils.dip2px(this, 0));
        }

        initPositiveView();
        initUpperView();
        initLowerView();
        initInnerNoseView();
        initOuterView();
    }

    /**
     * Wraps a single path, so the preview shows exactly one image.
     */
    private void showPreView(String path) {
        List<MediaFile> mediaFileList = new ArrayList<>();
        mediaFileList.add(new MediaFile(path));
        showBigImage(mediaFileList);
    }

    private void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.setFocusableInTouchMode(false);
        // Nested scrolling is off, so the grid does not scroll on its own and moves with the
        // surrounding scroll view.
        recyclerView.setNestedScrollingEnabled(false);
        // Two columns lay the six slots out as three rows. Because even positions map to R fields
        // and odd positions to L fields in the set...ImageUrl methods, each row pairs the R and L
        // image of one kind.
        GridLayoutManager gridManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridManager);
    }

    //后
    private void initPositiveView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.positive_recyclerView);
        setRecyclerView(recyclerView);

        // The adapter is created only once and reused if initView runs again; listeners and data
        // are set again either way.
        if (positiveWideImageAdapter == null) {
            positiveWideImageAdapter = new RetcamWideImageAdapter(this, positiveImageItems);
        }

        recyclerView.setAdapter(positiveWideImageAdapter);
        positiveWideImageAdapter.setOnItemClickListener(new RetcamWideImageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks from every grid go through one handler; the request code tells it which
                // region was clicked, and the list gives the slot's current path.
                adapterOnItemClickListener(view, position, POSITIVE_REQUEST_SELECT_IMAGES_CODE, positiveImageItems);
            }
        });
        positiveWideImageAdapter.setOnDeleteItemClickListener(new RetcamWideImageAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                // Delete asks for confirmation first and only changes this region's local slot.
                showDeleteDialog(positiveImageItems, position, positiveWideImageAdapter);
            }
        });

        initPositiveData();
    }

    private void initPositiveData() {
        // Clearing first means a repeat call still yields exactly six slots, not twelve. Labels
        // come in pairs: indexes 2k and 2k+1 share a label, and setPositiveImageUrl sends the even
        // index to the R field and the odd one to the L field.
        positiveImageItems.clear();
        positiveImageItems.add(new ImageItem(getResources().getString(R.string.SyntheticColourPhotoPositive_str)));//SyntheticColourPhotoPositive合成彩色照片(后极)
        positiveImageItems.add(new ImageItem(getResources().getString(R.string.SyntheticColourPhotoPositive_str)));
        positiveImageItems.add(new ImageItem(getResources().getString(R.string.ChoroidogramPositive_str)));//ChoroidogramPositive脉络膜照(后极)
        positiveImageItems.add(new ImageItem(getResources().getString(R.string.ChoroidogramPositive_str)));
        positiveImageItems.add(new ImageItem(getResources().getString(R.string.RetinogramPositive_str)));//RetinogramPositive视网膜照(后极)
        positiveImageItems.add(new ImageItem(getResources().getString(R.string.RetinogramPositive_str)));
        // The adapter already holds this same list; setImages is called so it redraws with the new
        // labels.
        positiveWideImageAdapter.setImages(positiveImageItems);
    }

    //上
    private void initUpperView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.upper_recyclerView);
        setRecyclerView(recyclerView);

        if (upperWideImageAdapter == null) {
            upperWideImageAdapter = new RetcamWideImageAdapter(this, upperImageItems);
        }

        recyclerView.setAdapter(upperWideImageAdapter);
        upperWideImageAdapter.setOnItemClickListener(new RetcamWideImageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapterOnItemClickListener(view, position, UPPER_REQUEST_SELECT_IMAGES_CODE, upperImageItems);
            }
        });
        upperWideImageAdapter.setOnDeleteItemClickListener(new RetcamWideImageAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                showDeleteDialog(upperImageItems, position, upperWideImageAdapter);
            }
        });

        initUpperData();
    }

    private void initUpperData() {
        // Same six-slot, paired-label layout as the first region, with this region's labels;
        // setUpperImageUrl relies on this order.
        upperImageItems.clear();
        upperImageItems.add(new ImageItem(getResources().getString(R.string.SyntheticColourPhotoUpper_str)));
        upperImageItems.add(new ImageItem(getResources().getString(R.string.SyntheticColourPhotoUpper_str)));
        upperImageItems.add(new ImageItem(getResources().getString(R.string.ChoroidogramUpper_str)));
        upperImageItems.add(new ImageItem(getResources().getString(R.string.ChoroidogramUpper_str)));
        upperImageItems.add(new ImageItem(getResources().getString(R.string.RetinogramUpper_str)));
        upperImageItems.add(new ImageItem(getResources().getString(R.string.RetinogramUpper_str)));
        upperWideImageAdapter.setImages(upperImageItems);
    }

    //下
    private void initLowerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.lower_recyclerView);
        setRecyclerView(recyclerView);

        if (lowerWideImageAdapter == null) {
            lowerWideImageAdapter = new RetcamWideImageAdapter(this, lowerImageItems);
        }

        recyclerView.setAdapter(lowerWideImageAdapter);
        lowerWideImageAdapter.setOnItemClickListener(new RetcamWideImageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapterOnItemClickListener(view, position, LOWER_REQUEST_SELECT_IMAGES_CODE, lowerImageItems);
            }
        });
        lowerWideImageAdapter.setOnDeleteItemClickListener(new RetcamWideImageAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                showDeleteDialog(lowerImageItems, position, lowerWideImageAdapter);
            }
        });

        initLowerData();
    }

    private void initLowerData() {
        // Same paired layout, matched by index to the setters in setLowerImageUrl.
        lowerImageItems.clear();
        lowerImageItems.add(new ImageItem(getResources().getString(R.string.SyntheticColourPhotoLower_str)));
        lowerImageItems.add(new ImageItem(getResources().getString(R.string.SyntheticColourPhotoLower_str)));
        lowerImageItems.add(new ImageItem(getResources().getString(R.string.ChoroidogramLower_str)));
        lowerImageItems.add(new ImageItem(getResources().getString(R.string.ChoroidogramLower_str)));
        lowerImageItems.add(new ImageItem(getResources().getString(R.string.RetinogramLower_str)));
        lowerImageItems.add(new ImageItem(getResources().getString(R.string.RetinogramLower_str)));
        lowerWideImageAdapter.setImages(lowerImageItems);
    }


    //内鼻
    private void initInnerNoseView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.innerNose_recyclerView);
        setRecyclerView(recyclerView);

        if (innerNoseWideImageAdapter == null) {
            innerNoseWideImageAdapter = new RetcamWideImageAdapter(this, innerNoseImageItems);
        }

        recyclerView.setAdapter(innerNoseWideImageAdapter);
        innerNoseWideImageAdapter.setOnItemClickListener(new RetcamWideImageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapterOnItemClickListener(view, position, INNERNOSE_REQUEST_SELECT_IMAGES_CODE, innerNoseImageItems);
            }
        });
        innerNoseWideImageAdapter.setOnDeleteItemClickListener(new RetcamWideImageAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                showDeleteDialog(innerNoseImageItems, position, innerNoseWideImageAdapter);
            }
        });

        initInnerNoseData();
    }

    private void initInnerNoseData() {
        // Same paired layout, matched by index to the setters in setInnerNoseImageUrl.
        innerNoseImageItems.clear();
        innerNoseImageItems.add(new ImageItem(getResources().getString(R.string.SyntheticColourPhotoInnerNose_str)));
        innerNoseImageItems.add(new ImageItem(getResources().getString(R.string.SyntheticColourPhotoInnerNose_str)));
        innerNoseImageItems.add(new ImageItem(getResources().getString(R.string.ChoroidogramInnerNose_str)));
        innerNoseImageItems.add(new ImageItem(getResources().getString(R.string.ChoroidogramInnerNose_str)));
        innerNoseImageItems.add(new ImageItem(getResources().getString(R.string.RetinogramInnerNose_str)));
        innerNoseImageItems.add(new ImageItem(getResources().getString(R.string.RetinogramInnerNose_str)));
        innerNoseWideImageAdapter.setImages(innerNoseImageItems);
    }

    //外侧
    private void initOuterView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.outer_recyclerView);
        setRecyclerView(recyclerView);

        if (outerWideImageAdapter == null) {
            outerWideImageAdapter = new RetcamWideImageAdapter(this, outerImageItems);
        }

        recyclerView.setAdapter(outerWideImageAdapter);
        outerWideImageAdapter.setOnItemClickListener(new RetcamWideImageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapterOnItemClickListener(view, position, OUTER_REQUEST_SELECT_IMAGES_CODE, outerImageItems);
            }
        });
        outerWideImageAdapter.setOnDeleteItemClickListener(new RetcamWideImageAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                showDeleteDialog(outerImageItems, position, outerWideImageAdapter);
            }
        });

        initOuterData();
    }

    private void initOuterData() {
        // Same paired layout, matched by index to the setters in setOuterImageUrl.
        outerImageItems.clear();
        outerImageItems.add(new ImageItem(getResources().getString(R.string.SyntheticColourPhotoOuterTemporal_str)));
        outerImageItems.add(new ImageItem(getResources().getString(R.string.SyntheticColourPhotoOuterTemporal_str)));
        outerImageItems.add(new ImageItem(getResources().getString(R.string.ChoroidogramOuterTemporal_str)));
        outerImageItems.add(new ImageItem(getResources().getString(R.string.ChoroidogramOuterTemporal_str)));
        outerImageItems.add(new ImageItem(getResources().getString(R.string.RetinogramOuterTemporal_str)));
        outerImageItems.add(new ImageItem(getResources().getString(R.string.RetinogramOuterTemporal_str)));
        outerWideImageAdapter.setImages(outerImageItems);

    }

    private void adapterOnItemClickListener(View view, int position, int requestCode, List<ImageItem> imageItems) {
        // A second click on the same view within 1000 ms is ignored, so the picker or the preview
        // does not open twice.
        if (XClickUtil.isFastDoubleClick(view, 1000L)) {
            return;
        }
        // The position is stored before the picker starts, because the result later reaches
        // onActivityResult with only the request code.
        setCurrentClickPosition(position, requestCode);
        String path = imageItems.get(position).path;
        // An empty slot (null or "") opens the picker; a filled slot only opens a preview, so
        // replacing an image means deleting it first.
        if (TextUtils.isEmpty(path)) {
            goIntoGallery(requestCode);
        } else {
            //预览
            showPreView(path);
        }
    }

    private void goIntoGallery(int requestCode) {
        // Clears the picker's shared selection so an earlier pick is not preselected. With
        // maxCount 1, the result holds at most one path.
        SelectionManager.getInstance().removeAll();
        ImagePicker.getInstance()
                .setTitle("选择图片")//设置标题
                .showCamera(true)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(false)//设置是否展示视频
                .filterGif(false)//设置是否过滤gif图片
                .setMaxCount(maxCount)//设置最大选择图片数目
                .setSingleType(true)//设置图片视频不能同时选择
                .setImagePaths(null)//不保留上一次选择图片的状态
                .setImageLoader(new GlideLoader())
                .start(this, requestCode);
    }

    private void setCurrentClickPosition(int position, int requestCode) {
        // A request code not listed leaves every stored position unchanged.
        switch (requestCode) {
            case POSITIVE_REQUEST_SELECT_IMAGES_CODE:
                positive_SelectedPosition = position;
                break;
            case UPPER_REQUEST_SELECT_IMAGES_CODE:
                upper_SelectedPosition = position;
                break;
            case LOWER_REQUEST_SELECT_IMAGES_CODE:
                lower_SelectedPosition = position;
                break;
            case INNERNOSE_REQUEST_SELECT_IMAGES_CODE:
                innerNose_SelectedPosition = position;
                break;
            case OUTER_REQUEST_SELECT_IMAGES_CODE:
                outer_SelectedPosition = position;
                break;
        }
    }

    private void showBigImage(List<MediaFile> mediaFiles) {
        // The media list is handed over through the library's shared DataUtil, not through the
        // intent. The preview starts at index 0 with the choose control hidden.
        DataUtil.getInstance().setMediaData(mediaFiles);
        Intent intent = new Intent(this, ImagePreActivity.class);
        intent.putExtra("imagePosition", 0);
        intent.putExtra("isChooseVisible", false);
        startActivity(intent);
    }

    //后
    private void resetPositiveImageData() {
        // Only the paths are cleared; the labels stay, so the grid shows six empty slots again.
        // The stored click position goes back to -1.
        for (int i = 0; i < positiveImageItems.size(); i++) {
            positiveImageItems.get(i).path = null;
        }
        positiveWideImageAdapter.setImages(positiveImageItems);
        positive_SelectedPosition = -1;
    }

    //上
    private void resetUpperImageData() {
        for (int i = 0; i < upperImageItems.size(); i++) {
            upperImageItems.get(i).path = null;
        }
        upperWideImageAdapter.setImages(upperImageItems);
        upper_SelectedPosition = -1;
    }

    //下
    private void resetLowerImageData() {
        for (int i = 0; i < lowerImageItems.size(); i++) {
            lowerImageItems.get(i).path = null;
        }
        lowerWideImageAdapter.setImages(lowerImageItems);
        lower_SelectedPosition = -1;
    }

    //内鼻
    private void resetInnerNoseImageData() {
        for (int i = 0; i < innerNoseImageItems.size(); i++) {
            innerNoseImageItems.get(i).path = null;
        }
        innerNoseWideImageAdapter.setImages(innerNoseImageItems);
        innerNose_SelectedPosition = -1;
    }

    //外
    private void resetOuterImageData() {
        for (int i = 0; i < outerImageItems.size(); i++) {
            outerImageItems.get(i).path = null;
        }
        outerWideImageAdapter.setImages(outerImageItems);
        outer_SelectedPosition = -1;
    }

    @Override
    protected void resetView() {
        // Clears the picker selection, empties every slot and drops the DTO, so the next save
        // builds a new record object.
        SelectionManager.getInstance().removeAll();

        resetImageData();
        pendingUpdateDto = null;

    }

    private void resetImageData() {
        resetPositiveImageData();

        resetUpperImageData();

        resetLowerImageData();

        resetInnerNoseImageData();

        resetOuterImageData();
    }

    /**
     * The DTO is kept across saves until the view is reset, so URLs of images already uploaded
     * stay in it. It is passed along the whole callback chain and collects one URL per uploaded
     * image before it is sent.
     */
    @Override
    protected void saveData() {
        // An existing DTO is reused after a failed attempt. Example: first-region slots 0 and 1
        // are pending; slot 0 uploads, its URL goes into setRSyntheticColourPhotoPositive and its
        // flag is cleared, then slot 1 fails. The next save skips slot 0 and starts at slot 1, and
        // slot 0's URL is still in this DTO.
        if (pendingUpdateDto == null) {
            pendingUpdateDto = new RetCamWideAngleEditUpdateDto();
        }
        final RetCamWideAngleEditUpdateDto retCamWideAngleEditUpdateDto = pendingUpdateDto;

        // The progress dialog opens before the chain starts; each failure handler closes it.
        openProgressDialog();
        // The chain always starts with the first region and runs positive, upper, lower, inner
        // nose, outer, then updateData.
        checkSavePositiveImage(retCamWideAngleEditUpdateDto);
    }

    @Override
    protected boolean isDataEmpty() {
        // True only when none of the 30 slots has a path; one filled slot anywhere makes it false.
        return isImageDataSelected(positiveImageItems) && isImageDataSelected(upperImageItems)
                && isImageDataSelected(lowerImageItems) && isImageDataSelected(innerNoseImageItems)
                && isImageDataSelected(outerImageItems);
    }

    //返回true表示列表中没有任何已选图片
    private boolean isImageDataSelected(List<ImageItem> images) {
        // Example: paths [null, "", "/a.jpg", ...] give false at i=0 and i=1, then i=2 sets true
        // and breaks, so the method returns false. An empty list returns true.
        boolean retVal = false;
        for (int i = 0; i < images.size(); i++) {
            if (TextUtils.isEmpty(images.get(i).path)) {
                retVal = false;
            } else {
                retVal = true;
                break;
            }
        }
        return !retVal;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the base class still sees its own results. Any exception from
        // routing the result is printed and swallowed, so a malformed picker result does not end
        // the activity.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            setImages(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setImages(int requestCode, int resultCode, Intent data) {
        // Results with other request codes fall through untouched.
        switch (requestCode) {
            case POSITIVE_REQUEST_SELECT_IMAGES_CODE:
                adapterSetImages(resultCode, data, positiveImageItems, positive_SelectedPosition, positiveWideImageAdapter);
                break;
            case UPPER_REQUEST_SELECT_IMAGES_CODE:
                adapterSetImages(resultCode, data, upperImageItems, upper_SelectedPosition, upperWideImageAdapter);
                break;
            case LOWER_REQUEST_SELECT_IMAGES_CODE:
                adapterSetImages(resultCode, data, lowerImageItems, lower_SelectedPosition, lowerWideImageAdapter);
                break;
            case INNERNOSE_REQUEST_SELECT_IMAGES_CODE:
                adapterSetImages(resultCode, data, innerNoseImageItems, innerNose_SelectedPosition, innerNoseWideImageAdapter);
                break;
            case OUTER_REQUEST_SELECT_IMAGES_CODE:
                adapterSetImages(resultCode, data, outerImageItems, outer_SelectedPosition, outerWideImageAdapter);
                break;
        }
    }

    private void adapterSetImages(int resultCode, Intent data, List<ImageItem> imageItems, int selectedPosition, RetcamWideImageAdapter imageAdapter) {
        // Only RESULT_OK changes anything; a cancelled pick leaves the slot as it was. Only the
        // first path in "selectItems" is used, because the picker allows one image.
        if (resultCode == RESULT_OK) {
            ArrayList<String> imagePaths = data.getStringArrayListExtra("selectItems");
            if (imagePaths != null && imagePaths.size() != 0) {
                imageItems.get(selectedPosition).path = imagePaths.get(0);
                // Marks the slot as pending, so the next saveData uploads it.
                imageItems.get(selectedPosition).isSelected = true;
            }
            // The adapter is refreshed even when no path came back.
            imageAdapter.setImages(imageItems);
        }
    }

    //后
    private void upLoadPositiveImage(int position, String path, RetCamWideAngleEditUpdateDto retCamWideAngleEditUpdateDto) {
        //获取上传信息
        StsUploadResponseRequest stsUploadResponseRequest = getStsUploadResponseRequest(path);
        // Two async steps: first ask the server for temporary credentials, a bucket and an object
        // name for this file, then upload the file to OSS with them. Success writes the URL and
        // continues the chain; every failure branch shows a toast, closes the dialog and stops,
        // leaving this slot pending.
        NetworkUtil.getInstance().stsUploadResponse(new Callback<JsonBean<StsUploadResponseResponse>>() {

            @Override
            public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call, Response<JsonBean<StsUploadResponseResponse>> response) {
                final JsonBean<StsUploadResponseResponse> temp = response.body();
                // Only HTTP 200 with a body and a result continues; anything else is handled like
                // a failure.
                if (response.code() == 200 && temp != null && temp.getResult() != null) {
                    AliYunOssUploadOrDownFileConfig aliYunOssUploadOrDownFileConfig = getAliYunOssUploadOrDownFileConfig(temp);
                    // The listener is set on the shared config object before the upload starts, so
                    // the callback carries this slot's position and DTO.
                    aliYunOssUploadOrDownFileConfig.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                        @Override
                        public void onUploadFileSuccess(String filePath) {
                            String url = uploadFileSuccess(filePath, temp);
                            setPositiveImageUrl(position, url, retCamWideAngleEditUpdateDto);
                        }

                        @Override
                        public void onUploadFileFailed(String filePath) {
                            upLoadFileFailed(filePath);
                        }
                    });
                    // The object key comes from the server response; the local path is the file
                    // that is sent.
                    aliYunOssUploadOrDownFileConfig.uploadFile(temp.getResult().getBucket(), temp.getResult().getOssFileFullName(), path);
                } else {
                    upLoadFailCode(response);
                }
            }

            @Override
            public void onFailure(Call<JsonBean<StsUploadResponseResponse>> call, Throwable t) {
                uploadFailure(t);
            }
        }, stsUploadResponseRequest);
    }

    private void uploadFailure(Throwable t) {
        // Getting the credentials failed at the network level: the message is shown, the dialog
        // closes and the chain ends.
        ToastUtils.show("获取上传信息失败->Throwable->" + t.getMessage());
        closeProgressDialog();
    }

    private StsUploadResponseRequest getStsUploadResponseRequest(String fileName) {
        StsUploadResponseRequest stsUploadResponseRequest = new StsUploadResponseRequest();
        // The server receives the local path as the file name, together with file type 1.
        stsUploadResponseRequest.setFileName(fileName);
        stsUploadResponseRequest.setFileType(1);
        return stsUploadResponseRequest;
    }

    //后
    private void setPositiveImageUrl(int position, String url, RetCamWideAngleEditUpdateDto retCamWideAngleEditUpdateDto) {
        // The pending flag is cleared before scanning again; without this, checkSavePositiveImage
        // would find the same slot and upload it again and again.
        positiveImageItems.get(position).isSelected = false;
        // Even positions set R fields and odd positions set L fields. Example: position 3 sets
        // setLChoroidogramPositive.
        switch (position) {
            case 0:
                //合成彩色照片（后极）
                retCamWideAngleEditUpdateDto.setRSyntheticColourPhotoPositive(url);
                break;
            case 1:
                //合成彩色照片（后极）
                retCamWideAngleEditUpdateDto.setLSyntheticColourPhotoPositive(url);
                break;
            case 2:
                //脉络膜照（后极）
                retCamWideAngleEditUpdateDto.setRChoroidogramPositive(url);
                break;
            case 3:
                //脉络膜照（后极）
                retCamWideAngleEditUpdateDto.setLChoroidogramPositive(url);
                break;
            case 4:
                //视网膜照（后极）
                retCamWideAngleEditUpdateDto.setRRetinogramPositive(url);
                break;
            case 5:
                //视网膜照（后极）
                retCamWideAngleEditUpdateDto.setLRetinogramPositive(url);
                break;
        }
        // Scans the same region again: the next pending slot is uploaded, or the chain moves on to
        // the next region.
        checkSavePositiveImage(retCamWideAngleEditUpdateDto);
    }

    //上
    private void setUpperImageUrl(int position, String url, RetCamWideAngleEditUpdateDto retCamWideAngleEditUpdateDto) {
        // The pending flag is cleared first, as in setPositiveImageUrl. Example: position 4 sets
        // setRRetinogramUpper.
        upperImageItems.get(position).isSelected = false;
        switch (position) {
            case 0:
                //合成彩色照片（上极）
                retCamWideAngleEditUpdateDto.setRSyntheticColourPhotoUpper(url);
                break;
            case 1:
                //合成彩色照片（上极）
                retCamWideAngleEditUpdateDto.setLSyntheticColourPhotoUpper(url);
                break;
            case 2:
                //脉络膜照（上极）
                retCamWideAngleEditUpdateDto.setRChoroidogramUpper(url);
                break;
            case 3:
                //脉络膜照（上极）
                retCamWideAngleEditUpdateDto.setLChoroidogramUpper(url);
                break;
            case 4:
                //视网膜照（上极）
                retCamWideAngleEditUpdateDto.setRRetinogramUpper(url);
                break;
            case 5:
                //视网膜照（上极）
                retCamWideAngleEditUpdateDto.setLRetinogramUpper(url);
                break;

        }
        // Continues the scan in this region.
        checkSaveUpperImage(retCamWideAngleEditUpdateDto);
    }

    //下
    private void setLowerImageUrl(int position, String url, RetCamWideAngleEditUpdateDto retCamWideAngleEditUpdateDto) {
        // Same even-R, odd-L mapping. Example: position 1 sets setLSyntheticColourPhotoLower.
        lowerImageItems.get(position).isSelected = false;
        switch (position) {
            case 0:
                //合成彩色照片（下极）
                retCamWideAngleEditUpdateDto.setRSyntheticColourPhotoLower(url);
                break;
            case 1:
                //合成彩色照片（下极）
                retCamWideAngleEditUpdateDto.setLSyntheticColourPhotoLower(url);
                break;
            case 2:
                //脉络膜照（下极）
                retCamWideAngleEditUpdateDto.setRChoroidogramLower(url);
                break;
            case 3:
                //脉络膜照（下极）
                retCamWideAngleEditUpdateDto.setLChoroidogramLower(url);
                break;
            case 4:
                //视网膜照（下极）
                retCamWideAngleEditUpdateDto.setRRetinogramLower(url);
                break;
            case 5:
                //视网膜照（下极）
                retCamWideAngleEditUpdateDto.setLRetinogramLower(url);
                break;
        }
        checkSaveLowerImage(retCamWideAngleEditUpdateDto);
    }

    //内鼻
    private void setInnerNoseImageUrl(int position, String url, RetCamWideAngleEditUpdateDto retCamWideAngleEditUpdateDto) {
        // Same even-R, odd-L mapping. Example: position 2 sets setRChoroidogramInnerNose.
        innerNoseImageItems.get(position).isSelected = false;
        switch (position) {
            case 0:
                //合成彩色照片（内鼻侧）
                retCamWideAngleEditUpdateDto.setRSyntheticColourPhotoInnerNose(url);
                break;
            case 1:
                //合成彩色照片（内鼻侧）
                retCamWideAngleEditUpdateDto.setLSyntheticColourPhotoInnerNose(url);
                break;
            case 2:
                //脉络膜照（内鼻侧）
                retCamWideAngleEditUpdateDto.setRChoroidogramInnerNose(url);
                break;
            case 3:
                //脉络膜照（内鼻侧）
                retCamWideAngleEditUpdateDto.setLChoroidogramInnerNose(url);
                break;
            case 4:
                //视网膜照（内鼻侧）
                retCamWideAngleEditUpdateDto.setRRetinogramInnerNose(url);
                break;
            case 5:
                //视网膜照（内鼻侧）
                retCamWideAngleEditUpdateDto.setLRetinogramInnerNose(url);
                break;
        }
        checkSaveInnerNoseImage(retCamWideAngleEditUpdateDto);
    }

    //外
    private void setOuterImageUrl(int position, String url, RetCamWideAngleEditUpdateDto retCamWideAngleEditUpdateDto) {
        // Same even-R, odd-L mapping. Example: position 5 sets setLRetinogramOuterTemporal.
        outerImageItems.get(position).isSelected = false;
        switch (position) {
            case 0:
                //合成彩色照片（外颞侧）
                retCamWideAngleEditUpdateDto.setRSyntheticColourPhotoOuterTemporal(url);
                break;
            case 1:
                //合成彩色照片（外颞侧）
                retCamWideAngleEditUpdateDto.setLSyntheticColourPhotoOuterTemporal(url);
                break;
            case 2:
                //脉络膜照（外颞侧）
                retCamWideAngleEditUpdateDto.setRChoroidogramOuterTemporal(url);
                break;
            case 3:
                //脉络膜照（外颞侧）
                retCamWideAngleEditUpdateDto.setLChoroidogramOuterTemporal(url);
                break;
            case 4:
                //视网膜照（外颞侧）
                retCamWideAngleEditUpdateDto.setRRetinogramOuterTemporal(url);
                break;
            case 5:
                //视网膜照（外颞侧）
                retCamWideAngleEditUpdateDto.setLRetinogramOuterTemporal(url);
                break;
        }
        // After the last region, checkSaveOuterImage ends the chain by calling updateData once
        // nothing is pending.
        checkSaveOuterImage(retCamWideAngleEditUpdateDto);
    }

    //上
    private void upLoadUpperImage(int position, String path, RetCamWideAngleEditUpdateDto retCamWideAngleEditUpdateDto) {
        //获取上传信息
        StsUploadResponseRequest stsUploadResponseRequest = getStsUploadResponseRequest(path);
        // Same two-step upload as upLoadPositiveImage; on success it continues through
        // setUpperImageUrl.
        NetworkUtil.getInstance().stsUploadResponse(new Callback<JsonBean<StsUploadResponseResponse>>() {

            @Override
            public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call, Response<JsonBean<StsUploadResponseResponse>> response) {
                final JsonBean<StsUploadResponseResponse> temp = response.body();
                if (response.code() == 200 && temp != null && temp.getResult() != null) {
                    AliYunOssUploadOrDownFileConfig aliYunOssUploadOrDownFileConfig = getAliYunOssUploadOrDownFileConfig(temp);
                    aliYunOssUploadOrDownFileConfig.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                        @Override
                        public void onUploadFileSuccess(String filePath) {
                            String url = uploadFileSuccess(filePath, temp);
                            setUpperImageUrl(position, url, retCamWideAngleEditUpdateDto);
                        }

                        @Override
                        public void onUploadFileFailed(String filePath) {
                            upLoadFileFailed(filePath);
                        }
                    });
                    aliYunOssUploadOrDownFileConfig.uploadFile(temp.getResult().getBucket(), temp.getResult().getOssFileFullName(), path);
                } else {
                    upLoadFailCode(response);
                }
            }

            @Override
            public void onFailure(Call<JsonBean<StsUploadResponseResponse>> call, Throwable t) {
                uploadFailure(t);
            }
        }, stsUploadResponseRequest);
    }

    //下
    private void upLoadLowerImage(int position, String path, RetCamWideAngleEditUpdateDto retCamWideAngleEditUpdateDto) {
        //获取上传信息
        StsUploadResponseRequest stsUploadResponseRequest = getStsUploadResponseRequest(path);
        // Same two-step upload; on success it continues through setLowerImageUrl.
        NetworkUtil.getInstance().stsUploadResponse(new Callback<JsonBean<StsUploadResponseResponse>>() {

            @Override
            public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call, Response<JsonBean<StsUploadResponseResponse>> response) {
                final JsonBean<StsUploadResponseResponse> temp = response.body();
                if (response.code() == 200 && temp != null && temp.getResult() != null) {
                    AliYunOssUploadOrDownFileConfig aliYunOssUploadOrDownFileConfig = getAliYunOssUploadOrDownFileConfig(temp);
                    aliYunOssUploadOrDownFileConfig.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                        @Override
                        public void onUploadFileSuccess(String filePath) {
                            String url = uploadFileSuccess(filePath, temp);
                            setLowerImageUrl(position, url, retCamWideAngleEditUpdateDto);
                        }

                        @Override
                        public void onUploadFileFailed(String filePath) {
                            upLoadFileFailed(filePath);
                        }
                    });
                    aliYunOssUploadOrDownFileConfig.uploadFile(temp.getResult().getBucket(), temp.getResult().getOssFileFullName(), path);
                } else {
                    upLoadFailCode(response);
                }
            }

            @Override
            public void onFailure(Call<JsonBean<StsUploadResponseResponse>> call, Throwable t) {
                uploadFailure(t);
            }
        }, stsUploadResponseRequest);
    }

    //内鼻
    private void upLoadInnerNoseImage(int position, String path, RetCamWideAngleEditUpdateDto retCamWideAngleEditUpdateDto) {
        //获取上传信息
        StsUploadResponseRequest stsUploadResponseRequest = getStsUploadResponseRequest(path);
        // Same two-step upload; on success it continues through setInnerNoseImageUrl.
        NetworkUtil.getInstance().stsUploadResponse(new Callback<JsonBean<StsUploadResponseResponse>>() {

            @Override
            public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call, Response<JsonBean<StsUploadResponseResponse>> response) {
                final JsonBean<StsUploadResponseResponse> temp = response.body();
                if (response.code() == 200 && temp != null && temp.getResult() != null) {
                    AliYunOssUploadOrDownFileConfig aliYunOssUploadOrDownFileConfig = getAliYunOssUploadOrDownFileConfig(temp);
                    aliYunOssUploadOrDownFileConfig.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                        @Override
                        public void onUploadFileSuccess(String filePath) {
                            String url = uploadFileSuccess(filePath, temp);
                            setInnerNoseImageUrl(position, url, retCamWideAngleEditUpdateDto);
                        }

                        @Override
                        public void onUploadFileFailed(String filePath) {
                            upLoadFileFailed(filePath);
                        }
                    });
                    aliYunOssUploadOrDownFileConfig.uploadFile(temp.getResult().getBucket(), temp.getResult().getOssFileFullName(), path);
                } else {
                    upLoadFailCode(response);
                }
            }

            @Override
            public void onFailure(Call<JsonBean<StsUploadResponseResponse>> call, Throwable t) {
                uploadFailure(t);
            }
        }, stsUploadResponseRequest);
    }

    private String uploadFileSuccess(String filePath, JsonBean<StsUploadResponseResponse> temp) {
        Log.e("zlc", "onUploadFileSuccess->" + filePath);
        // The stored URL is a fixed host prefix plus the object name from the credential response;
        // filePath is only logged.
        return "https://resource.example/" + temp.getResult().getOssFileFullName();
    }

    private void upLoadFailCode(Response<JsonBean<StsUploadResponseResponse>> response) {
        // A non-200 code, or a 200 without body or result, shows the code, closes the dialog and
        // ends the chain.
        ToastUtils.show("获取上传信息失败->code->" + response.code());
        closeProgressDialog();
    }

    //外
    private void upLoadOuterImage(int position, String path, RetCamWideAngleEditUpdateDto retCamWideAngleEditUpdateDto) {
        //获取上传信息
        StsUploadResponseRequest stsUploadResponseRequest = getStsUploadResponseRequest(path);
        // Same two-step upload; on success it continues through setOuterImageUrl.
        NetworkUtil.getInstance().stsUploadResponse(new Callback<JsonBean<StsUploadResponseResponse>>() {

            @Override
            public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call, Response<JsonBean<StsUploadResponseResponse>> response) {
                final JsonBean<StsUploadResponseResponse> temp = response.body();
                if (response.code() == 200 && temp != null && temp.getResult() != null) {
                    AliYunOssUploadOrDownFileConfig aliYunOssUploadOrDownFileConfig = getAliYunOssUploadOrDownFileConfig(temp);
                    aliYunOssUploadOrDownFileConfig.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                        @Override
                        public void onUploadFileSuccess(String filePath) {
                            String url = uploadFileSuccess(filePath, temp);
                            setOuterImageUrl(position, url, retCamWideAngleEditUpdateDto);
                        }

                        @Override
                        public void onUploadFileFailed(String filePath) {
                            upLoadFileFailed(filePath);
                        }
                    });
                    aliYunOssUploadOrDownFileConfig.uploadFile(temp.getResult().getBucket(), temp.getResult().getOssFileFullName(), path);
                } else {
                    upLoadFailCode(response);
                }
            }

            @Override
            public void onFailure(Call<JsonBean<StsUploadResponseResponse>> call, Throwable t) {
                uploadFailure(t);
            }
        }, stsUploadResponseRequest);
    }

    private AliYunOssUploadOrDownFileConfig getAliYunOssUploadOrDownFileConfig(JsonBean<StsUploadResponseResponse> temp) {
        Log.e("zlc", temp.getResult().toString());
        // The shared config instance is initialised again before every upload, with the temporary
        // key, secret, token and endpoint from that response.
        AliYunOssUploadOrDownFileConfig aliYunOssUploadOrDownFileConfig = AliYunOssUploadOrDownFileConfig.getInstance(this);
        aliYunOssUploadOrDownFileConfig.initOss(
                temp.getResult().getAccessKeyId(),
                temp.getResult().getAccessKeySecret(),
                temp.getResult().getSecurityToken(),
                temp.getResult().getEndPoint()
        );
        return aliYunOssUploadOrDownFileConfig;
    }

    private void upLoadFileFailed(String filePath) {
        Log.e("zlc", "onUploadFileFailed->" + filePath);
        // The OSS upload failed: the chain stops as with the other failures, and this slot stays
        // pending.
        ToastUtils.show("OSS上传失败");
        closeProgressDialog();
    }

    private void updateData(RetCamWideAngleEditUpdateDto retCamWideAngleEditUpdateDto) {
        // Final step: the filled DTO goes to the base class's deviceExamDataUpdate. It is reached
        // only when no slot in any region is pending.
        deviceExamDataUpdate(retCamWideAngleEditUpdateDto);
    }

    private void checkSavePositiveImage(RetCamWideAngleEditUpdateDto retCamWideAngleEditUpdateDto) {
        // Scans in index order, uploads only the first pending slot and returns; the upload
        // callback resumes the scan. So at most one upload is in flight at a time.
        for (int i = 0; i < positiveImageItems.size(); i++) {
            if (positiveImageItems.get(i).isSelected) {
                upLoadPositiveImage(i, positiveImageItems.get(i).path, retCamWideAngleEditUpdateDto);
                return;
            }
        }
        // Nothing is pending in this region, so the next region is checked.
        checkSaveUpperImage(retCamWideAngleEditUpdateDto);
    }

    private void checkSaveUpperImage(RetCamWideAngleEditUpdateDto retCamWideAngleEditUpdateDto) {
        for (int i = 0; i < upperImageItems.size(); i++) {
            if (upperImageItems.get(i).isSelected) {
                upLoadUpperImage(i, upperImageItems.get(i).path, retCamWideAngleEditUpdateDto);
                return;
            }
        }
        // Next region: lower.
        checkSaveLowerImage(retCamWideAngleEditUpdateDto);
    }

    private void checkSaveLowerImage(RetCamWideAngleEditUpdateDto retCamWideAngleEditUpdateDto) {
        for (int i = 0; i < lowerImageItems.size(); i++) {
            if (lowerImageItems.get(i).isSelected) {
                upLoadLowerImage(i, lowerImageItems.get(i).path, retCamWideAngleEditUpdateDto);
                return;
            }
        }
        // Next region: inner nose.
        checkSaveInnerNoseImage(retCamWideAngleEditUpdateDto);
    }

    private void checkSaveInnerNoseImage(RetCamWideAngleEditUpdateDto retCamWideAngleEditUpdateDto) {
        for (int i = 0; i < innerNoseImageItems.size(); i++) {
            if (innerNoseImageItems.get(i).isSelected) {
                upLoadInnerNoseImage(i, innerNoseImageItems.get(i).path, retCamWideAngleEditUpdateDto);
                return;
            }
        }
        // Next region: outer.
        checkSaveOuterImage(retCamWideAngleEditUpdateDto);
    }

    private void checkSaveOuterImage(RetCamWideAngleEditUpdateDto retCamWideAngleEditUpdateDto) {
        for (int i = 0; i < outerImageItems.size(); i++) {
            if (outerImageItems.get(i).isSelected) {
                upLoadOuterImage(i, outerImageItems.get(i).path, retCamWideAngleEditUpdateDto);
                return;
            }
        }
        // Every region has been checked, so the record is submitted.
        updateData(retCamWideAngleEditUpdateDto);
    }

    private void showDeleteDialog(List<ImageItem> imageItems, int position, RetcamWideImageAdapter imageAdapter) {
        // The dialog is created once; show is skipped if it is already visible.
        if (deleteDialog == null) {
            deleteDialog = new AlertDialog.Builder(this, R.style.Dialog).create();
        }
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
        Window window = deleteDialog.getWindow();
        // The content view and listeners are rebuilt on every call, so the buttons act on the slot
        // and grid of the latest delete click.
        window.setContentView(R.layout.device_dialog_back_input);
        Button btn_dialog_sure = (Button) window.findViewById(R.id.btn_dialog_sure);
        Button btn_dialog_cancle = (Button) window.findViewById(R.id.btn_dialog_cancle);
        TextView dialog_title_tv = (TextView) window.findViewById(R.id.dialog_title_tv);
        dialog_title_tv.setText("提示");
        TextView dialog_content_tv = (TextView) window.findViewById(R.id.dialog_content_tv);
        dialog_content_tv.setText("确认要删除此张图片吗?");
        // Back and outside touches cannot dismiss the dialog; only the two buttons close it.
        deleteDialog.setCancelable(false);
        deleteDialog.setCanceledOnTouchOutside(false);
        btn_dialog_sure.setTextColor(Color.RED);
        btn_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.cancel();
            }
        });
        btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.cancel();
                // Confirming clears the path and the pending flag, so the slot shows empty, can be
                // picked again, and is skipped by the next save.
                ImageItem imageItem = imageItems.get(position);
                imageItem.path = null;
                imageItem.isSelected = false;
                imageAdapter.setImages(imageItems);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is cancelled and the reference dropped when the activity is destroyed, so the
        // dialog window does not outlive it.
        if (deleteDialog != null) {
            deleteDialog.cancel();
            deleteDialog = null;
        }
    }

    @Override
    protected int getUploadCount() {
        try {
            // The count is read from pare; if the read throws, the trace is printed and the
            // previous uploadCount is returned.
            uploadCount = pare.readWideAngleupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            // Writes the current uploadCount; an exception is printed and ignored.
            pare.writeWideAngleupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Uses the stored name when it is not "", otherwise the fixed default title; the stored
        // name is read twice.
        return "".equals(pare.readWideAngleName()) ? "200°眼底照相" : pare.readWideAngleName();
    }

    @Override
    protected String getCurrentTopic() {
        // The topic constant for this device's exam result.
        return Topic.Device_RetcamWideAngle_ExamResult;
    }
}
