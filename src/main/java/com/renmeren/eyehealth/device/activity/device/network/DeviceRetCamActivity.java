/*
 * Drives one fundus-camera exam screen in two modes chosen by the boolean intent extra "input". In
 * network mode, images arrive as socket frames through messageReceivedData and are kept as raw
 * bytes per eye. In input mode, the user picks them from the gallery. Each eye also has a normal
 * toggle, single-choice finding fields picked from bottom sheets and two multi-choice lists;
 * choosing a finding clears that eye's normal flag, and turning normal on clears the findings.
 * isDataEmpty writes received bytes to files and queues every image with a path, and saveData
 * reads that queue, uploads one image at a time (right eye before left), then fills a
 * RetCamUpdateDto and passes it to deviceExamDataUpdate.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.activity.ImagePreActivity;
import com.lcw.library.imagepicker.activity.ImagePreNetWorkBytesImagesActivity;
import com.lcw.library.imagepicker.data.MediaFile;
import com.lcw.library.imagepicker.manager.SelectionManager;
import com.lcw.library.imagepicker.utils.DataNetWorkByteImageUtil;
import com.lcw.library.imagepicker.utils.DataUtil;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.adapter.EnumDataListMultipleChoiceAdapter;
import com.renmeren.eyehealth.device.adapter.ImagePickerRetcamAdapter;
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
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.RetCamUpdateDto;
import com.renmeren.eyehealth.device.utils.DataUtils;
import com.renmeren.eyehealth.device.utils.DateUtil;
import com.renmeren.eyehealth.device.utils.DisplayUtils;
import com.renmeren.eyehealth.device.utils.GlideLoader;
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
 * Members used here but not declared here, such as minaClient, pare, uploadCount, tv_status,
 * net_work_ll, my_scrollView, getEnumBeans, getKeySingleChoose, setSingleChoose, setClearStatus,
 * the progress dialog calls and deviceExamDataUpdate, are inherited from the socket device base
 * activity.
 */
public class DeviceRetCamActivity extends DeviceBaseOldSocketNetWorkActivity {
    /**
     * Request codes for the gallery picker; setImages uses them to tell which eye a returned
     * selection belongs to.
     */
    private static final int RIGHT_REQUEST_SELECT_IMAGES_CODE = 1;
    private static final int LEFT_REQUEST_SELECT_IMAGES_CODE = 2;
    /**
     * Fixed image views and their select buttons, three per eye; taps on the image views toggle
     * the matching ImageObject through onClick.
     */
    private ImageView img_od1, img_od2, img_od3, img_os1, img_os2, img_os3;
    private ImageButton ib_od1, ib_od2, ib_od3, ib_os1, ib_os2, ib_os3;
    /**
     * Three ImageObject entries per eye, index 0 to 2, pairing a select button with a selected
     * flag; initView and resetView rebuild both lists.
     */
    private List<ImageObject> rImages, lImages;
    /**
     * Next DTO slot for saveRImage and saveLImage: the right eye fills imagePath1 to 3 and the
     * left eye imagePath4 to 6, so they start at 1 and 4, and resetView restores those values.
     */
    private int rCurrentSavePosition = 1, lCurrentSavePosition = 4;
    /**
     * Byte arrays wrapped by the ImageObject entries; resetView sets them to null and loads that
     * null into the image views.
     */
    private byte[] rImageData1, rImageData2, rImageData3, lImageData1;
    /**
     * Count of frames accepted per eye since the last reset or network delete; once an eye's byte
     * list is full, messageReceivedData takes this count modulo maxImgCount to pick the slot to
     * overwrite.
     */
    private int rIndex = 0, lIndex = 0;

    /**
     * Copied from the "input" intent extra in initView; true selects gallery input mode, false
     * selects network mode, where frames arrive from the device.
     */
    private boolean input = false;
    private RecyclerView right_image_input_recyclerView;
    private RecyclerView left_image_input_recyclerView;
    private RecyclerView right_image_recyclerView;
    private RecyclerView left_image_recyclerView;
    private LinearLayout retcam_type_images_ll;
    /**
     * Upper bound shared by both byte lists, both adapter pairs, the gallery picker and the
     * position offsets in getPosition and showDeleteDialog.
     */
    private int maxImgCount = 9;
    private RecyclerView Rconus_recyclerView;
    private RecyclerView Lconus_recyclerView;
    private RecyclerView Rmacula_lutea_recyclerView;
    private RecyclerView Lmacula_lutea_recyclerView;

    /**
     * Paths returned by the picker, kept in the same order as rightSelImageList so one delete
     * index can remove from both; setImages replaces it on each picker result.
     */
    private ArrayList<String> rightInputMImagePaths;
    /**
     * Items shown by the right input adapter; in network mode isDataEmpty rebuilds it from the
     * received bytes, and saveData checks the items' selected flags.
     */
    private ArrayList<ImageItem> rightSelImageList = new ArrayList<>();
    private ImagePickerRetcamAdapter rightImageInputAdapter;

    private ArrayList<String> leftInputMImagePaths;
    private ArrayList<ImageItem> leftSelImageList = new ArrayList<>();
    private ImagePickerRetcamAdapter leftImageInputAdapter;

    /**
     * Uploaded image URLs in upload order; uploadRightImage and uploadLeftImage copy entry i into
     * the DTO slot for index i.
     */
    private ArrayList<String> upLoadRightImagePathStringList = new ArrayList<>();
    private ArrayList<String> upLoadLeftImagePathStringList = new ArrayList<>();
    /**
     * Scratch maps from list index to URL, refilled from the URL lists each time the DTO is
     * filled.
     */
    private Map<Integer, String> upLoadRightImagePathStringMap = new HashMap<>();
    private Map<Integer, String> upLoadLeftImagePathStringMap = new HashMap<>();

    /**
     * Upload queue built by changeRightImagesStatus and changeLeftImagesStatus: an item whose
     * isSelected is true has not been uploaded yet, and saveRImages or saveLImages clears the flag
     * after a successful upload.
     */
    private ArrayList<ImageItem> rightSelImageListData = new ArrayList<>();
    private ArrayList<ImageItem> leftSelImageListData = new ArrayList<>();

    /**
     * Raw image payloads from the device, at most maxImgCount per eye; the network adapters
     * display these same list objects.
     */
    private ArrayList<byte[]> rightNetWorkBytesList = new ArrayList<>(9);
    private ArrayList<byte[]> leftNetWorkBytesList = new ArrayList<>(9);
    private RetcamTypeNetWorkImagePickerAdapter rightNetWorkImageAdapter;
    private RetcamTypeNetWorkImagePickerAdapter leftNetWorkImageAdapter;

    private LinearLayout ll_retcam_type_od_normal, ll_retcam_type_os_normal;
    private TextView tv_tessellated_retina_od, tv_tessellated_retina_os;
    private TextView tv_cup_disc_ratio_od, tv_cup_disc_ratio_os;
    private TextView tv_pathologic_od, tv_pathologic_os;
    private TextView tv_other_od, tv_other_os;
    /**
     * Normal flag per eye, kept twice: as a boolean for the row's selected state and as "0" or "1"
     * for the DTO. Both change together in onClick and in the reset methods.
     */
    private boolean isRResultNormalSelected = false;
    private boolean isLResultNormalSelected = false;
    private String RResultNormal = "0", LResultNormal = "0";

    /**
     * Options for each single-choice field, one list per eye, filled by getDataList; the field's
     * text view shows the chosen value, and saving maps that text back to a key.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> mRLeopardFundusEnumBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLLeopardFundusEnumBeansList = new ArrayList<>();

    private List<GetEnumResponse.ResultBean.EnumBean> mRRingDiscEnumBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLRingDiscEnumBeansList = new ArrayList<>();

    /**
     * Multi-choice lists built locally; each item's key flips between "0" and "1" along with its
     * selected flag, and the key is copied to the DTO as is.
     */
    private EnumDataListMultipleChoiceAdapter mRCurvedSpotAdapter;
    private EnumDataListMultipleChoiceAdapter mLCurvedSpotAdapter;
    private List<GetEnumResponse.ResultBean.EnumBean> RCurvedSpotList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> LCurvedSpotList = new ArrayList<>();

    private EnumDataListMultipleChoiceAdapter mRMacularAdapter;
    private EnumDataListMultipleChoiceAdapter mLMacularAdapter;
    private List<GetEnumResponse.ResultBean.EnumBean> RMacularList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> LMacularList = new ArrayList<>();

    private List<GetEnumResponse.ResultBean.EnumBean> mRAdvancedPathologicalMyopiaEnumBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLAdvancedPathologicalMyopiaEnumBeansList = new ArrayList<>();

    private List<GetEnumResponse.ResultBean.EnumBean> mRRetcamOtherEnumBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLRetcamOtherEnumBeansList = new ArrayList<>();

    /**
     * Created on first use and reused for every delete; onDestroy cancels both.
     */
    private AlertDialog deleteDialog;
    private AlertDialog deleteNetWorkDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookups made while the base class's
        // onCreate runs find this layout's views.
        setContentView(R.layout.device_activity_retcam);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Pairs an image's bytes with its select button and selected flag for the fixed three-slot
     * image views.
     */
    private static class ImageObject {
        private byte[] imageBytes;
        private ImageButton imageButton;
        private boolean isSelected;

        ImageObject(byte[] imageBytes, ImageButton imageButton, boolean isSelected) {
            this.imageBytes = imageBytes;
            this.imageButton = imageButton;
            this.isSelected = isSelected;
        }

        public byte[] getImageBytes() {
            return imageBytes;
        }

        public void setImageBytes(byte[] imageBytes) {
            this.imageBytes = imageBytes;
        }

        public ImageButton getImageButton() {
            return imageButton;
        }

        public void setImageButton(ImageButton imageButton) {
            this.imageButton = imageButton;
        }

        boolean isSelected() {
            return isSelected;
        }

        void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * Toggles one right-eye slot (0 to 2, passed from onClick) and swaps the button icon to match
     * the new flag; the icon always follows the flag after the call.
     */
    private void onRightImageCheckChange(int position) {
        rImages.get(position).setSelected(!rImages.get(position).isSelected());
        if (rImages.get(position).isSelected()) {
            rImages.get(position).getImageButton().setImageResource(R.mipmap.icon_select_image);
        } else {
            rImages.get(position).getImageButton().setImageResource(R.mipmap.icon_unselect_image);
        }
    }

    /**
     * Left-eye counterpart of onRightImageCheckChange, working on lImages.
     */
    private void onLeftImageCheckChange(int position) {
        lImages.get(position).setSelected(!lImages.get(position).isSelected());
        if (lImages.get(position).isSelected()) {
            lImages.get(position).getImageButton().setImageResource(R.mipmap.icon_select_image);
        } else {
            lImages.get(position).getImageButton().setImageResource(R.mipmap.icon_unselect_image);
        }
    }

    /**
     * Handles one frame from the device. Bytes 0 and 1 must be 0x21, byte 2 must be 0x02, byte 3
     * picks the eye (0x01 right, 0x02 left), and byte 4 must equal getDeviceTypeByte. Bytes 5 to
     * 18 are echoed in every reply, bytes 19 to 22 give the payload length, and the payload starts
     * at byte 23. Stored frames get a reply with status 0x01 and failed ones 0x02. Frames that
     * fail the header, type or byte-2 checks, or carry another eye byte, get no reply.
     */
    @Override
    protected void messageReceivedData(byte[] hex) {
        // Allocated before any check so the outer catch always has a 14-byte block to echo in its
        // 0x02 reply.
        byte[] data = new byte[14];
        try {
            // 23 is the header size, so a shorter frame cannot hold the length field; such frames
            // are dropped without a reply.
            if (hex.length < 23 || hex[0] != 0x21 || hex[1] != 0x21) {
                return;
            }
            Log.e(TAG, "messageReceivedData: --------" + hex[4]);
            // Frames meant for another device type are ignored silently, before any reply data is
            // copied.
            if (hex[4] != getDeviceTypeByte()) {
                return;
            }
            data = new byte[14];
            System.arraycopy(hex, 5, data, 0, data.length);
            if (hex[2] != 0x02) {
                return;
            }
            int dataLenth = 0;
            // The four length bytes are handed to HexUtil.bytesToInt from offset 0.
            byte[] lengthByte = new byte[]{hex[19], hex[20], hex[21], hex[22]};
            dataLenth = HexUtil.bytesToInt(lengthByte, 0);
            // The length must fit the bytes actually present. A 100-byte frame allows at most 77
            // payload bytes; a negative or larger value is answered with 0x02 and the frame is
            // dropped.
            if (dataLenth < 0 || dataLenth > hex.length - 23) {
                byte[] newbyte = DataUtils
                        .getSendMessage(Integer.parseInt(getClientWriteDevice()), hex[3], (byte) 0x02, data);
                minaClient.sendMessage(newbyte);
                return;
            }
            byte[] imgeBytes;
            // A failed allocation is caught as OutOfMemoryError, answered with 0x02 and dropped,
            // so the handler returns normally.
            try {
                imgeBytes = new byte[dataLenth];
            } catch (OutOfMemoryError error) {
                System.gc();
                error.printStackTrace();
                byte[] newbyte = DataUtils
                        .getSendMessage(Integer.parseInt(getClientWriteDevice()), hex[3], (byte) 0x02, data);
                minaClient.sendMessage(newbyte);
                return;
            }
            System.arraycopy(hex, 23, imgeBytes, 0, imgeBytes.length);
            // Shows the network image container as soon as a payload passes the checks; this
            // happens before the eye byte is tested, so a frame with an unknown eye byte still
            // makes it visible.
            retcam_type_images_ll.setVisibility(View.VISIBLE);
            // Eye byte 0x02 fills the left list and 0x01 further down fills the right list; any
            // other value stores nothing and sends no reply.
            if (hex[3] == 0x02) {
                Log.e("zlc", "lIndex" + lIndex);
                // Drops items built from earlier bytes; isDataEmpty rebuilds this list from
                // leftNetWorkBytesList when it next runs.
                leftSelImageList.clear();
                // Frames append until the list holds maxImgCount (9) images. After that, frames
                // overwrite slots in a ring. With 9 slots, lIndex 9 writes slot 0, lIndex 10 writes
                // slot 1, and so on.
                // Because the delete dialog sets lIndex back to the list size, the ring starts
                // only once the list is full.
                if (leftNetWorkBytesList.size() < maxImgCount) {
                    try {
                        // A zero-length payload stores nothing but is still answered with 0x01,
                        // and lIndex still advances below.
                        if (imgeBytes.length != 0) {
                            leftNetWorkBytesList.add(imgeBytes);
                        }
                        byte[] newbyte = DataUtils
                                .getSendMessage(Integer.parseInt(getClientWriteDevice()), hex[3], (byte) 0x01, data);
                        minaClient.sendMessage(newbyte);
                    } catch (Exception e) {
                        e.printStackTrace();
                        byte[] newbyte = DataUtils
                                .getSendMessage(Integer.parseInt(getClientWriteDevice()), hex[3], (byte) 0x02, data);
                        minaClient.sendMessage(newbyte);
                    }
                } else {
                    try {
                        if (imgeBytes.length != 0) {
                            leftNetWorkBytesList.set(lIndex % maxImgCount, imgeBytes);
                        }
                        byte[] newbyte = DataUtils
                                .getSendMessage(Integer.parseInt(getClientWriteDevice()), hex[3], (byte) 0x01, data);
                        minaClient.sendMessage(newbyte);
                    } catch (Exception e) {
                        e.printStackTrace();
                        byte[] newbyte = DataUtils
                                .getSendMessage(Integer.parseInt(getClientWriteDevice()), hex[3], (byte) 0x02, data);
                        minaClient.sendMessage(newbyte);
                    }
                }

                // Advanced for every accepted left frame, empty ones included; the adapter is then
                // handed the list so it redraws.
                lIndex++;
                leftNetWorkImageAdapter.setImages(leftNetWorkBytesList);
            } else if (hex[3] == 0x01) {
                // Same append-then-overwrite scheme as the left eye, driven by rIndex: with the
                // right list full and rIndex at 12, the payload replaces slot 3.
                Log.e("zlc", "rIndex" + rIndex);
                // Cleared for the same reason as leftSelImageList in the left branch.
                rightSelImageList.clear();
                if (rightNetWorkBytesList.size() < maxImgCount) {
                    try {
                        if (imgeBytes.length != 0) {
                            rightNetWorkBytesList.add(imgeBytes);
                        }
                        byte[] newbyte = DataUtils
                                .getSendMessage(Integer.parseInt(getClientWriteDevice()), hex[3], (byte) 0x01, data);
                        minaClient.sendMessage(newbyte);
                    } catch (Exception e) {
                        e.printStackTrace();
                        byte[] newbyte = DataUtils
                                .getSendMessage(Integer.parseInt(getClientWriteDevice()), hex[3], (byte) 0x02, data);
                        minaClient.sendMessage(newbyte);
                    }
                } else {
                    try {
                        if (imgeBytes.length != 0) {
                            // A zero-length payload leaves the slot unchanged but is still
                            // answered with 0x01.
                            rightNetWorkBytesList.set(rIndex % maxImgCount, imgeBytes);
                        }
                        byte[] newbyte = DataUtils
                                .getSendMessage(Integer.parseInt(getClientWriteDevice()), hex[3], (byte) 0x01, data);
                        minaClient.sendMessage(newbyte);
                    } catch (Exception e) {
                        e.printStackTrace();
                        byte[] newbyte = DataUtils
                                .getSendMessage(Integer.parseInt(getClientWriteDevice()), hex[3], (byte) 0x02, data);
                        minaClient.sendMessage(newbyte);
                    }
                }

                // Advanced for every accepted right frame, then the right adapter is handed the
                // updated list.
                rIndex++;
                rightNetWorkImageAdapter.setImages(rightNetWorkBytesList);
            }

        } catch (Exception e) {
            // Any other exception from parsing or storing is answered with 0x02, using whatever
            // reply block was copied before the failure.
            e.printStackTrace();
            byte[] newbyte = DataUtils
                    .getSendMessage(Integer.parseInt(getClientWriteDevice()), hex[3], (byte) 0x02, data);
            minaClient.sendMessage(newbyte);
        }
    }

    /**
     * Refuses to save an eye that has selected images but no result. With that eye's normal flag
     * "0", all its single-choice texts empty and no multi-choice item ticked, one selected right
     * image shows a toast and stops, while no images and no result passes. It reads
     * rightSelImageList and leftSelImageList, whose flags isDataEmpty sets, then starts the upload
     * chain whose last step sends the DTO.
     */
    @Override
    protected void saveData() {
        boolean rightFlag = false;
        for (int i = 0; i < rightSelImageList.size(); i++) {
            if (rightSelImageList.get(i).isSelected) {
                rightFlag = true;
                break;
            }
        }
        boolean leftFlag = false;
        for (int i = 0; i < leftSelImageList.size(); i++) {
            if (leftSelImageList.get(i).isSelected) {
                leftFlag = true;
                break;
            }
        }

        // Right eye is checked before the left, so when both eyes fail only the right-eye toast
        // appears.
        if ("0".equals(RResultNormal) &&
                TextUtils.isEmpty(tv_tessellated_retina_od.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_cup_disc_ratio_od.getText().toString().trim()) &&
                !isCurvedSpotListSelected(RCurvedSpotList) && !isMacularListSelected(RMacularList) &&
                TextUtils.isEmpty(tv_pathologic_od.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_other_od.getText().toString().trim()) && rightFlag) {
            ToastUtils.show("请先选择一种右眼检查结果");
            return;
        }
        if ("0".equals(LResultNormal) &&
                TextUtils.isEmpty(tv_tessellated_retina_os.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_cup_disc_ratio_os.getText().toString().trim()) &&
                !isCurvedSpotListSelected(LCurvedSpotList) && !isMacularListSelected(LMacularList) &&
                TextUtils.isEmpty(tv_pathologic_os.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_other_os.getText().toString().trim()) && leftFlag) {
            ToastUtils.show("请先选择一种左眼检查结果");
            return;
        }

        RetCamUpdateDto retCamUpdateDto = new RetCamUpdateDto();
        // Cleared so URLs from an earlier, interrupted save cannot shift the index-to-slot mapping
        // in uploadDto.
        upLoadRightImagePathStringList.clear();
        upLoadLeftImagePathStringList.clear();

        // Each failure branch in the upload chain closes this dialog; none of the success steps
        // shown here does.
        openProgressDialog();
        checkAndSaveRImage(retCamUpdateDto);
    }

    //判断多选列表是否选中
    private boolean isCurvedSpotListSelected(List<GetEnumResponse.ResultBean.EnumBean> list) {
        boolean isSelected = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * Same test as isCurvedSpotListSelected, used for the macular lists.
     */
    private boolean isMacularListSelected(List<GetEnumResponse.ResultBean.EnumBean> list) {
        boolean isSelected = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    //判断是否为空、包括文字、图片、还有选项
    @Override
    protected boolean isDataEmpty() {
        // Has side effects before it tests anything: it writes each received payload to a new
        // file, adds it to the eye's selection list and rebuilds both upload queues that the save
        // chain reads. It returns true only when both normal flags are "0", all eight
        // single-choice texts are empty, no multi-choice item is ticked on either eye and neither
        // selection list holds a selected item.
        changeRightImageStatus();
        changeLeftImageStatus();
        changeRightImagesStatus(rightSelImageList);
        changeLeftImagesStatus(leftSelImageList);

        // changeRightImagesStatus has just set isSelected on every item with a path, so these
        // flags are true whenever either list holds an image with a path.
        boolean rightFlag = false;
        for (int i = 0; i < rightSelImageList.size(); i++) {
            if (rightSelImageList.get(i).isSelected) {
                rightFlag = true;
                break;
            }
        }
        boolean leftFlag = false;
        for (int i = 0; i < leftSelImageList.size(); i++) {
            if (leftSelImageList.get(i).isSelected) {
                leftFlag = true;
                break;
            }
        }

        return "0".equals(RResultNormal) &&
                "0".equals(LResultNormal) &&
                TextUtils.isEmpty(tv_tessellated_retina_od.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_tessellated_retina_os.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_cup_disc_ratio_od.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_cup_disc_ratio_os.getText().toString().trim()) &&
                !isCurvedSpotListSelected(RCurvedSpotList) && !isCurvedSpotListSelected(LCurvedSpotList) &&
                !isMacularListSelected(RMacularList) && !isMacularListSelected(LMacularList) &&
                TextUtils.isEmpty(tv_pathologic_od.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_pathologic_os.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_other_od.getText().toString().trim()) &&
                TextUtils.isEmpty(tv_other_os.getText().toString().trim()) &&
                !rightFlag && !leftFlag;
    }

    /**
     * Uploads the first still-selected right item, if any. saveRImages calls back here after each
     * success, so three queued images take three passes before the chain moves to the left eye. A
     * failure ends the chain, and the items not yet uploaded stay selected.
     */
    private void checkAndSaveRImage(RetCamUpdateDto rCamUpdateDto) {
        for (int i = 0; i < rightSelImageListData.size(); i++) {
            if (rightSelImageListData.get(i).isSelected) {
                String saveImagePath = rightSelImageListData.get(i).path;
                saveRImages(i, saveImagePath, rCamUpdateDto);
                return;
            }
        }
        checkAndSaveLImage(rCamUpdateDto);
    }

    /**
     * Left-eye step of the same chain; when no left item is still selected, it finishes with
     * uploadDto.
     */
    private void checkAndSaveLImage(RetCamUpdateDto retCamUpdateDto) {
        for (int i = 0; i < leftSelImageListData.size(); i++) {
            if (leftSelImageListData.get(i).isSelected) {
                String saveImagePath = leftSelImageListData.get(i).path;
                saveLImages(i, saveImagePath, retCamUpdateDto);
                return;
            }
        }
        uploadDto(retCamUpdateDto);
    }

    /**
     * Writes one payload to a file named from "r", rCurrentSavePosition and the DTO's clinic date
     * with spaces removed. It uploads the file, stores the URL in the DTO slot for the current
     * position (1 to 3) and advances the position before returning to checkAndSaveRImage. Null or
     * empty bytes skip straight to checkAndSaveRImage; a position above 3 still uploads but sets
     * no slot.
     */
    private void saveRImage(byte[] imgRBytes, RetCamUpdateDto rCamUpdateDto) {
        if (imgRBytes == null || imgRBytes.length == 0) {
            checkAndSaveRImage(rCamUpdateDto);
            return;
        }

        String uploadTimeTemp = rCamUpdateDto.getClinicDate();
        uploadTimeTemp = uploadTimeTemp.replace(" ", "");
        String saveImagePath = ImageUtil.newByte2File(this, imgRBytes, "r" + rCurrentSavePosition + uploadTimeTemp + ".jpg");
        // An empty path from newByte2File means the file could not be written; the chain stops
        // here and the dialog closes.
        if (TextUtils.isEmpty(saveImagePath)) {
            ToastUtils.show("图片无法存储，请检查SD卡");
            closeProgressDialog();
            return;
        }

        StsUploadResponseRequest request = new StsUploadResponseRequest();
        request.setFileName(saveImagePath);
        request.setFileType(1);
        // Each image takes two steps: the server call returns temporary OSS credentials, a bucket
        // and an object name, then the OSS singleton uploads the local file under that object
        // name.
        NetworkUtil.getInstance().stsUploadResponse(new Callback<JsonBean<StsUploadResponseResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call, Response<JsonBean<StsUploadResponseResponse>> response) {
                JsonBean body = response.body();
                // Only HTTP 200 with a non-null result continues; every other outcome shows a
                // toast and closes the progress dialog.
                if (response.code() == 200) {
                    if (body != null && body.getResult() != null) {
                        Log.e("zlc", ((StsUploadResponseResponse) body.getResult()).getOssFileFullName());
                        AliYunOssUploadOrDownFileConfig aliYunOssUploadOrDownFileConfig = AliYunOssUploadOrDownFileConfig.getInstance(DeviceRetCamActivity.this);
                        aliYunOssUploadOrDownFileConfig.initOss(((StsUploadResponseResponse) body.getResult()).getAccessKeyId(), ((StsUploadResponseResponse) body.getResult()).getAccessKeySecret(), ((StsUploadResponseResponse) body.getResult()).getSecurityToken(), ((StsUploadResponseResponse) body.getResult()).getEndPoint());
                        // The listener is set on a shared singleton, so it belongs to this image
                        // only while uploads run one at a time, as this chain runs them.
                        aliYunOssUploadOrDownFileConfig.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                            @Override
                            public void onUploadFileSuccess(String path) {
                                Log.e("zlc", "onUploadFileSuccess->" + path);
                                // The stored URL is built from the object name in the credential
                                // response, not from the path passed to this callback.
                                switch (rCurrentSavePosition) {
                                    case 1:
                                        rCamUpdateDto.setImagePath1("https://files.retina-cdn.example/" + ((StsUploadResponseResponse) body.getResult()).getOssFileFullName());
                                        break;
                                    case 2:
                                        rCamUpdateDto.setImagePath2("https://files.retina-cdn.example/" + ((StsUploadResponseResponse) body.getResult()).getOssFileFullName());
                                        break;
                                    case 3:
                                        rCamUpdateDto.setImagePath3("https://files.retina-cdn.example/" + ((StsUploadResponseResponse) body.getResult()).getOssFileFullName());
                                        break;
                                }

                                rCurrentSavePosition += 1;
                                checkAndSaveRImage(rCamUpdateDto);
                            }

                            @Override
                            public void onUploadFileFailed(String path) {
                                Log.e("zlc", "onUploadFileFailed->" + path);
                                ToastUtils.show("OSS上传失败");
                                closeProgressDialog();
                            }
                        });
                        aliYunOssUploadOrDownFileConfig.uploadFile(((StsUploadResponseResponse) body.getResult()).getBucket(), ((StsUploadResponseResponse) body.getResult()).getOssFileFullName(), saveImagePath);
                    } else {
                        ToastUtils.show("获取上传信息失败->code->" + response.code());
                        closeProgressDialog();
                    }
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
     * Left counterpart of saveRImage: files are named with "l", and lCurrentSavePosition selects
     * imagePath4 to 6.
     */
    private void saveLImage(byte[] imgLBytes, RetCamUpdateDto retCamUpdateDto) {
        if (imgLBytes == null || imgLBytes.length == 0) {
            checkAndSaveLImage(retCamUpdateDto);
            return;
        }

        String uploadTimeTemp = retCamUpdateDto.getClinicDate();
        uploadTimeTemp = uploadTimeTemp.replace(" ", "");
        String saveImagePath = ImageUtil.newByte2File(this, imgLBytes, "l" + lCurrentSavePosition + uploadTimeTemp + ".jpg");
        if (TextUtils.isEmpty(saveImagePath)) {
            ToastUtils.show("图片无法存储，请检查SD卡");
            closeProgressDialog();
            return;
        }

        StsUploadResponseRequest request = new StsUploadResponseRequest();
        request.setFileName(saveImagePath);
        request.setFileType(1);
        NetworkUtil.getInstance().stsUploadResponse(new Callback<JsonBean<StsUploadResponseResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call, Response<JsonBean<StsUploadResponseResponse>> response) {
                JsonBean body = response.body();
                if (response.code() == 200) {
                    if (body != null && body.getResult() != null) {
                        Log.e("zlc", ((StsUploadResponseResponse) body.getResult()).getOssFileFullName());
                        AliYunOssUploadOrDownFileConfig aliYunOssUploadOrDownFileConfig = AliYunOssUploadOrDownFileConfig.getInstance(DeviceRetCamActivity.this);
                        aliYunOssUploadOrDownFileConfig.initOss(((StsUploadResponseResponse) body.getResult()).getAccessKeyId(), ((StsUploadResponseResponse) body.getResult()).getAccessKeySecret(), ((StsUploadResponseResponse) body.getResult()).getSecurityToken(), ((StsUploadResponseResponse) body.getResult()).getEndPoint());
                        aliYunOssUploadOrDownFileConfig.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                            @Override
                            public void onUploadFileSuccess(String path) {
                                Log.e("zlc", "onUploadFileSuccess->" + path);
                                switch (lCurrentSavePosition) {
                                    case 4:
                                        retCamUpdateDto.setImagePath4("https://files.retina-cdn.example/" + ((StsUploadResponseResponse) body.getResult()).getOssFileFullName());
                                        break;
                                    case 5:
                                        retCamUpdateDto.setImagePath5("https://files.retina-cdn.example/" + ((StsUploadResponseResponse) body.getResult()).getOssFileFullName());
                                        break;
                                    case 6:
                                        retCamUpdateDto.setImagePath6("https://files.retina-cdn.example/" + ((StsUploadResponseResponse) body.getResult()).getOssFileFullName());
                                        break;
                                }

                                lCurrentSavePosition += 1;
                                checkAndSaveLImage(retCamUpdateDto);
                            }

                            @Override
                            public void onUploadFileFailed(String path) {
                                Log.e("zlc", "onUploadFileFailed->" + path);
                                ToastUtils.show("OSS上传失败");
                                closeProgressDialog();
                            }
                        });
                        aliYunOssUploadOrDownFileConfig.uploadFile(((StsUploadResponseResponse) body.getResult()).getBucket(), ((StsUploadResponseResponse) body.getResult()).getOssFileFullName(), saveImagePath);
                    } else {
                        ToastUtils.show("获取上传信息失败->code->" + response.code());
                        closeProgressDialog();
                    }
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
     * Final step of the chain: copies both URL lists into the DTO, then fills the result fields
     * and sends it. Right URLs land in imagePath1 to 3 and imagePathR1 onward, left URLs in
     * imagePath4 to 6 and imagePathL1 onward.
     */
    private void uploadDto(RetCamUpdateDto retCamUpdateDto) {
        uploadRightImage(retCamUpdateDto);
        uploadLeftImage(retCamUpdateDto);
        saveDataResult(retCamUpdateDto);
    }

    /**
     * Index i of the left URL list picks the slot: 0 to 2 go to imagePath4 to 6 and 3 to 9 go to
     * imagePathL1 to L7, so a fifth URL (index 4) lands in imagePathL2. Indexes above 9 get no
     * slot. The HashMap's iteration order does not matter because each key has its own setter.
     */
    private void uploadLeftImage(RetCamUpdateDto retCamUpdateDto) {
        upLoadLeftImagePathStringMap.clear();
        for (int i = 0; i < upLoadLeftImagePathStringList.size(); i++) {
            upLoadLeftImagePathStringMap.put(i, upLoadLeftImagePathStringList.get(i));
        }
        for (Map.Entry<Integer, String> entry : upLoadLeftImagePathStringMap.entrySet()) {
            String path = entry.getValue();
            switch (entry.getKey()) {
                case 0:
                    retCamUpdateDto.setImagePath4(path);
                    break;
                case 1:
                    retCamUpdateDto.setImagePath5(path);
                    break;
                case 2:
                    retCamUpdateDto.setImagePath6(path);
                    break;
                case 3:
                    retCamUpdateDto.setImagePathL1(path);
                    break;
                case 4:
                    retCamUpdateDto.setImagePathL2(path);
                    break;
                case 5:
                    retCamUpdateDto.setImagePathL3(path);
                    break;
                case 6:
                    retCamUpdateDto.setImagePathL4(path);
                    break;
                case 7:
                    retCamUpdateDto.setImagePathL5(path);
                    break;
                case 8:
                    retCamUpdateDto.setImagePathL6(path);
                    break;
                case 9:
                    retCamUpdateDto.setImagePathL7(path);
                    break;
            }
        }
    }

    /**
     * Same mapping for the right eye: 0 to 2 fill imagePath1 to 3 and 3 to 9 fill imagePathR1 to
     * R7; an empty list sets no image field.
     */
    private void uploadRightImage(RetCamUpdateDto retCamUpdateDto) {
        upLoadRightImagePathStringMap.clear();
        for (int i = 0; i < upLoadRightImagePathStringList.size(); i++) {
            upLoadRightImagePathStringMap.put(i, upLoadRightImagePathStringList.get(i));
        }
        for (Map.Entry<Integer, String> entry : upLoadRightImagePathStringMap.entrySet()) {
            String path = entry.getValue();
            switch (entry.getKey()) {
                case 0:
                    retCamUpdateDto.setImagePath1(path);
                    break;
                case 1:
                    retCamUpdateDto.setImagePath2(path);
                    break;
                case 2:
                    retCamUpdateDto.setImagePath3(path);
                    break;
                case 3:
                    retCamUpdateDto.setImagePathR1(path);
                    break;
                case 4:
                    retCamUpdateDto.setImagePathR2(path);
                    break;
                case 5:
                    retCamUpdateDto.setImagePathR3(path);
                    break;
                case 6:
                    retCamUpdateDto.setImagePathR4(path);
                    break;
                case 7:
                    retCamUpdateDto.setImagePathR5(path);
                    break;
                case 8:
                    retCamUpdateDto.setImagePathR6(path);
                    break;
                case 9:
                    retCamUpdateDto.setImagePathR7(path);
                    break;
            }
        }
    }

    /**
     * Fills every result field before deviceExamDataUpdate, so the DTO is complete when it is
     * sent.
     */
    private void saveDataResult(RetCamUpdateDto retCamUpdateDto) {
        saveResultNormal(retCamUpdateDto);
        saveLeopardFundus(retCamUpdateDto);
        saveRingDisc(retCamUpdateDto);
        saveCurvedSpot(retCamUpdateDto);
        saveMacular(retCamUpdateDto);
        saveAdvancedPathologicalMyopia(retCamUpdateDto);
        saveRetcamOther(retCamUpdateDto);
        deviceExamDataUpdate(retCamUpdateDto);
    }

    private void saveResultNormal(RetCamUpdateDto retCamUpdateDto) {
        retCamUpdateDto.setRResultNormal(RResultNormal);
        retCamUpdateDto.setLResultNormal(LResultNormal);
    }

    /**
     * Maps the displayed option text back to its key with getKeySingleChoose and that eye's option
     * list; an empty field leaves the DTO property untouched.
     */
    private void saveLeopardFundus(RetCamUpdateDto retCamUpdateDto) {
        if (!TextUtils.isEmpty(tv_tessellated_retina_od.getText().toString().trim())) {
            retCamUpdateDto.setRLeopardFundus(getKeySingleChoose(mRLeopardFundusEnumBeansList, tv_tessellated_retina_od.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_tessellated_retina_os.getText().toString().trim())) {
            retCamUpdateDto.setLLeopardFundus(getKeySingleChoose(mLLeopardFundusEnumBeansList, tv_tessellated_retina_os.getText().toString().trim()));
        }
    }

    /**
     * Same text-to-key mapping for the cup-to-disc ratio fields.
     */
    private void saveRingDisc(RetCamUpdateDto retCamUpdateDto) {
        if (!TextUtils.isEmpty(tv_cup_disc_ratio_od.getText().toString().trim())) {
            retCamUpdateDto.setRRingDisc(getKeySingleChoose(mRRingDiscEnumBeansList, tv_cup_disc_ratio_od.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_cup_disc_ratio_os.getText().toString().trim())) {
            retCamUpdateDto.setLRingDisc(getKeySingleChoose(mLRingDiscEnumBeansList, tv_cup_disc_ratio_os.getText().toString().trim()));
        }
    }

    /**
     * Copies each item's key into a numbered slot by position. Ticking only the second right item
     * sends RCurvedSpot1 "0", RCurvedSpot2 "1" and RCurvedSpot3 "0". Only indexes 0 to 2 have
     * setters, matching the three items from getCurvedSpotDataList.
     */
    private void saveCurvedSpot(RetCamUpdateDto retCamUpdateDto) {
        Map<Integer, String> rCurvedSpotMap = new HashMap<>();
        Map<Integer, String> lCurvedSpotMap = new HashMap<>();
        rCurvedSpotMap.clear();
        lCurvedSpotMap.clear();
        for (int i = 0; i < RCurvedSpotList.size(); i++) {
            rCurvedSpotMap.put(i, RCurvedSpotList.get(i).getKey());
        }
        for (int i = 0; i < LCurvedSpotList.size(); i++) {
            lCurvedSpotMap.put(i, LCurvedSpotList.get(i).getKey());
        }

        for (Map.Entry<Integer, String> entry : rCurvedSpotMap.entrySet()) {
            String value = entry.getValue();
            switch (entry.getKey()) {
                case 0:
                    retCamUpdateDto.setRCurvedSpot1(value);
                    break;
                case 1:
                    retCamUpdateDto.setRCurvedSpot2(value);
                    break;
                case 2:
                    retCamUpdateDto.setRCurvedSpot3(value);
                    break;
            }
        }

        for (Map.Entry<Integer, String> entry : lCurvedSpotMap.entrySet()) {
            String value = entry.getValue();
            switch (entry.getKey()) {
                case 0:
                    retCamUpdateDto.setLCurvedSpot1(value);
                    break;
                case 1:
                    retCamUpdateDto.setLCurvedSpot2(value);
                    break;
                case 2:
                    retCamUpdateDto.setLCurvedSpot3(value);
                    break;
            }
        }
    }

    /**
     * Same positional copy for the two macular items into Macular1 and Macular2 of each eye;
     * unticked items send "0".
     */
    private void saveMacular(RetCamUpdateDto retCamUpdateDto) {
        Map<Integer, String> rMacularMap = new HashMap<>();
        Map<Integer, String> lMacularMap = new HashMap<>();
        rMacularMap.clear();
        lMacularMap.clear();
        for (int i = 0; i < RMacularList.size(); i++) {
            rMacularMap.put(i, RMacularList.get(i).getKey());
        }
        for (int i = 0; i < LMacularList.size(); i++) {
            lMacularMap.put(i, LMacularList.get(i).getKey());
        }

        for (Map.Entry<Integer, String> entry : rMacularMap.entrySet()) {
            String value = entry.getValue();
            switch (entry.getKey()) {
                case 0:
                    retCamUpdateDto.setRMacular1(value);
                    break;
                case 1:
                    retCamUpdateDto.setRMacular2(value);
                    break;
            }
        }

        for (Map.Entry<Integer, String> entry : lMacularMap.entrySet()) {
            String value = entry.getValue();
            switch (entry.getKey()) {
                case 0:
                    retCamUpdateDto.setLMacular1(value);
                    break;
                case 1:
                    retCamUpdateDto.setLMacular2(value);
                    break;
            }
        }
    }

    /**
     * Same text-to-key mapping as saveLeopardFundus for the pathological myopia fields.
     */
    private void saveAdvancedPathologicalMyopia(RetCamUpdateDto retCamUpdateDto) {
        if (!TextUtils.isEmpty(tv_pathologic_od.getText().toString().trim())) {
            retCamUpdateDto.setRAdvancedPathologicalMyopia(getKeySingleChoose(mRAdvancedPathologicalMyopiaEnumBeansList, tv_pathologic_od.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_pathologic_os.getText().toString().trim())) {
            retCamUpdateDto.setLAdvancedPathologicalMyopia(getKeySingleChoose(mLAdvancedPathologicalMyopiaEnumBeansList, tv_pathologic_os.getText().toString().trim()));
        }
    }

    /**
     * Same text-to-key mapping for the "other" finding fields.
     */
    private void saveRetcamOther(RetCamUpdateDto retCamUpdateDto) {
        if (!TextUtils.isEmpty(tv_other_od.getText().toString().trim())) {
            retCamUpdateDto.setRRetcamOther(getKeySingleChoose(mRRetcamOtherEnumBeansList, tv_other_od.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_other_os.getText().toString().trim())) {
            retCamUpdateDto.setLRetcamOther(getKeySingleChoose(mLRetcamOtherEnumBeansList, tv_other_os.getText().toString().trim()));
        }
    }

    /**
     * Returns the screen to a fresh exam. Indices and save positions go back to their starting
     * values, the six image views are cleared by loading null through Glide, and every image list
     * and its adapter is emptied. Each result widget is then reset. The network image container
     * ends hidden in network mode and shown in input mode.
     */
    @Override
    protected void resetView() {
        rIndex = 0;
        lIndex = 0;

        rImageData1 = null;
        rImageData2 = null;
        rImageData3 = null;
        lImageData1 = null;
        try {
            // Glide failures while clearing the views are caught, so the rest of the reset still
            // runs.
            Glide.with(this)
                    .load(rImageData1)
                    .into(img_od1);
            Glide.with(this)
                    .load(rImageData2)
                    .into(img_od2);
            Glide.with(this)
                    .load(rImageData3)
                    .into(img_od3);

            Glide.with(this)
                    .load(lImageData1)
                    .into(img_os1);
            Glide.with(this)
                    .load((byte[]) null)
                    .into(img_os2);
            Glide.with(this)
                    .load((byte[]) null)
                    .into(img_os3);
            // Drops Glide's in-memory cache once the views no longer show the old images.
            Glide.get(this).clearMemory();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        rCurrentSavePosition = 1;
        lCurrentSavePosition = 4;
        ib_od1.setVisibility(View.GONE);
        ib_od2.setVisibility(View.GONE);
        ib_od3.setVisibility(View.GONE);

        ib_os1.setVisibility(View.GONE);
        ib_os2.setVisibility(View.GONE);
        ib_os3.setVisibility(View.GONE);

        // All six buttons get the selected icon while hidden; the ImageObject flags below start
        // false.
        ib_od1.setImageResource(R.mipmap.icon_select_image);
        ib_od2.setImageResource(R.mipmap.icon_select_image);
        ib_od3.setImageResource(R.mipmap.icon_select_image);
        ib_os1.setImageResource(R.mipmap.icon_select_image);
        ib_os2.setImageResource(R.mipmap.icon_select_image);
        ib_os3.setImageResource(R.mipmap.icon_select_image);

        // New ImageObject lists with every flag false, built from the byte fields that were just
        // set to null.
        rImages = new ArrayList<>();
        rImages.add(new ImageObject(rImageData1, ib_od1, false));
        rImages.add(new ImageObject(rImageData2, ib_od2, false));
        rImages.add(new ImageObject(rImageData3, ib_od3, false));

        lImages = new ArrayList<>();
        lImages.add(new ImageObject(lImageData1, ib_os1, false));
        lImages.add(new ImageObject(lImageData1, ib_os2, false));
        lImages.add(new ImageObject(lImageData1, ib_os3, false));

        // Clears the picker library's shared selection; the path lists are also replaced with
        // empty ones, so the next gallery visit passes no earlier picks.
        SelectionManager.getInstance().removeAll();
        rightSelImageList.clear();
        rightImageInputAdapter.setImages(rightSelImageList);
        rightInputMImagePaths = new ArrayList<>();
        upLoadRightImagePathStringList.clear();
        upLoadRightImagePathStringMap.clear();

        leftSelImageList.clear();
        leftImageInputAdapter.setImages(leftSelImageList);
        leftInputMImagePaths = new ArrayList<>();

        rightNetWorkBytesList.clear();
        rightNetWorkImageAdapter.setImages(rightNetWorkBytesList);

        leftNetWorkBytesList.clear();
        leftNetWorkImageAdapter.setImages(leftNetWorkBytesList);

        upLoadLeftImagePathStringList.clear();
        upLoadLeftImagePathStringMap.clear();

        rightSelImageListData.clear();
        leftSelImageListData.clear();

        // Network mode hides the container until the next frame arrives, which messageReceivedData
        // makes visible again.
        if (!input) {
            retcam_type_images_ll.setVisibility(View.GONE);
        } else {
            retcam_type_images_ll.setVisibility(View.VISIBLE);
        }

        resetResultNormal();
        clearLeopardFundus();
        clearRingDisc();
        resetCurvedSpot();
        resetMacular();
        clearAdvancedPathologicalMyopia();
        clearRetcamOther();
    }

    private void resetResultNormal() {
        resetRResultNormal();
        resetLResultNormal();
    }

    /**
     * Called whenever a right-eye finding is chosen, so the normal flag and a finding are not left
     * selected together.
     */
    private void resetRResultNormal() {
        isRResultNormalSelected = false;
        RResultNormal = "0";
        ll_retcam_type_od_normal.setSelected(false);
    }

    /**
     * Left-eye counterpart, called when a left-eye finding is chosen.
     */
    private void resetLResultNormal() {
        isLResultNormalSelected = false;
        LResultNormal = "0";
        ll_retcam_type_os_normal.setSelected(false);
    }

    private void clearLeopardFundus() {
        clearRLeopardFundus();
        clearLLeopardFundus();
    }

    /**
     * Empties the shown text and passes the option list to setClearStatus.
     */
    private void clearRLeopardFundus() {
        tv_tessellated_retina_od.setText("");
        setClearStatus(mRLeopardFundusEnumBeansList);
    }

    private void clearLLeopardFundus() {
        tv_tessellated_retina_os.setText("");
        setClearStatus(mLLeopardFundusEnumBeansList);
    }

    private void clearRingDisc() {
        clearRRingDisc();
        clearLRingDisc();
    }

    private void clearRRingDisc() {
        tv_cup_disc_ratio_od.setText("");
        setClearStatus(mRRingDiscEnumBeansList);
    }

    private void clearLRingDisc() {
        tv_cup_disc_ratio_os.setText("");

        setClearStatus(mLRingDiscEnumBeansList);
    }

    private void resetCurvedSpot() {
        resetRCurvedSpot();
        resetLCurvedSpot();
    }

    /**
     * Unticks every item and sets its key back to "0", the value saveCurvedSpot sends for unticked
     * items, then refreshes the adapter.
     */
    private void resetRCurvedSpot() {
        for (int i = 0; i < RCurvedSpotList.size(); i++) {
            RCurvedSpotList.get(i).setSelected(false);
            RCurvedSpotList.get(i).setKey("0");
        }
        mRCurvedSpotAdapter.setNewData(RCurvedSpotList);
    }

    private void resetLCurvedSpot() {
        for (int i = 0; i < LCurvedSpotList.size(); i++) {
            LCurvedSpotList.get(i).setSelected(false);
            LCurvedSpotList.get(i).setKey("0");
        }
        mLCurvedSpotAdapter.setNewData(LCurvedSpotList);
    }

    private void resetMacular() {
        resetRMacular();
        resetLMacular();
    }

    /**
     * Same untick-and-zero reset for the right macular items.
     */
    private void resetRMacular() {
        for (int i = 0; i < RMacularList.size(); i++) {
            RMacularList.get(i).setSelected(false);
            RMacularList.get(i).setKey("0");
        }
        mRMacularAdapter.setNewData(RMacularList);
    }

    private void resetLMacular() {
        for (int i = 0; i < LMacularList.size(); i++) {
            LMacularList.get(i).setSelected(false);
            LMacularList.get(i).setKey("0");
        }
        mLMacularAdapter.setNewData(LMacularList);
    }

    private void clearAdvancedPathologicalMyopia() {
        clearRAdvancedPathologicalMyopia();
        clearLAdvancedPathologicalMyopia();
    }

    private void clearRAdvancedPathologicalMyopia() {
        tv_pathologic_od.setText("");
        setClearStatus(mRAdvancedPathologicalMyopiaEnumBeansList);
    }

    private void clearLAdvancedPathologicalMyopia() {
        tv_pathologic_os.setText("");
        setClearStatus(mLAdvancedPathologicalMyopiaEnumBeansList);
    }

    private void clearRetcamOther() {
        clearRRetcamOther();
        clearLRetcamOther();
    }

    private void clearRRetcamOther() {
        tv_other_od.setText("");
        setClearStatus(mRRetcamOtherEnumBeansList);
    }

    private void clearLRetcamOther() {
        tv_other_os.setText("");
        setClearStatus(mLRetcamOtherEnumBeansList);
    }

    /**
     * Cancels both reusable dialogs after the base teardown and drops the references; any
     * exception is only logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (deleteDialog != null) {
                deleteDialog.cancel();
                deleteDialog = null;
            }
            if (deleteNetWorkDialog != null) {
                deleteNetWorkDialog.cancel();
                deleteNetWorkDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here. The option lists load first, the ImageObject lists need the select
     * buttons found above them, and the adapters are created before resetView or
     * messageReceivedData can use them. Mode-specific visibility is applied last, after
     * retcam_type_images_ll is looked up.
     */
    @Override
    protected void initView() {
        getDataList();

        tv_status = findViewById(R.id.tv_retcam_status);
        img_od1 = findViewById(R.id.img_device_retcam_od1);
        img_od2 = findViewById(R.id.img_device_retcam_od2);
        img_od3 = findViewById(R.id.img_device_retcam_od3);

        img_os1 = findViewById(R.id.img_device_retcam_os1);
        img_os2 = findViewById(R.id.img_device_retcam_os2);
        img_os3 = findViewById(R.id.img_device_retcam_os3);

        ib_od1 = findViewById(R.id.ib_device_retcam_od1);
        ib_od2 = findViewById(R.id.ib_device_retcam_od2);
        ib_od3 = findViewById(R.id.ib_device_retcam_od3);

        ib_os1 = findViewById(R.id.ib_device_retcam_os1);
        ib_os2 = findViewById(R.id.ib_device_retcam_os2);
        ib_os3 = findViewById(R.id.ib_device_retcam_os3);

        img_od1.setOnClickListener(this);
        img_od2.setOnClickListener(this);
        img_od3.setOnClickListener(this);
        img_os1.setOnClickListener(this);
        img_os2.setOnClickListener(this);
        img_os3.setOnClickListener(this);

        ib_od1.setOnClickListener(this);
        ib_od2.setOnClickListener(this);
        ib_od3.setOnClickListener(this);
        ib_os1.setOnClickListener(this);
        ib_os2.setOnClickListener(this);
        ib_os3.setOnClickListener(this);

        tv_status_ip = findViewById(R.id.tv_retcam_status_ip);
        tv_status_ip.setText(
                getCurrentIPAddress(this));

        // Read once here; getWriteDeviceType reads the same extra again each time it is called.
        input = getIntent().getBooleanExtra("input", false);

        rImages = new ArrayList<>();
        rImages.add(new ImageObject(rImageData1, ib_od1, false));
        rImages.add(new ImageObject(rImageData2, ib_od2, false));
        rImages.add(new ImageObject(rImageData3, ib_od3, false));

        lImages = new ArrayList<>();
        lImages.add(new ImageObject(lImageData1, ib_os1, false));
        lImages.add(new ImageObject(lImageData1, ib_os2, false));
        lImages.add(new ImageObject(lImageData1, ib_os3, false));

        RelativeLayout retcam_type_input_images_rl = findViewById(R.id.retcam_type_input_images_rl);
        right_image_input_recyclerView = findViewById(R.id.right_image_input_recyclerView);
        left_image_input_recyclerView = findViewById(R.id.left_image_input_recyclerView);

        RelativeLayout retcam_type_images_rl = findViewById(R.id.retcam_type_images_rl);
        right_image_recyclerView = findViewById(R.id.right_image_recyclerView);
        left_image_recyclerView = findViewById(R.id.left_image_recyclerView);

        // Adapter fields are created only when null, so these calls can bind existing adapters to
        // their views.
        initRightInputRecyclerView();
        initLeftInputRecyclerView();

        initRightRecyclerView();
        initLeftRecyclerView();

        initResultNormalView();
        initLeopardFundusView();
        initRingDiscView();
        initCurvedSpotView();
        initMacularView();
        initAdvancedPathologicalMyopiaView();
        initRetcamOtherView();

        retcam_type_images_ll = findViewById(R.id.retcam_type_images_ll);
        // Network mode shows the device status views and the byte-image lists and hides the
        // gallery input; input mode does the reverse and also hides the IP label.
        if (!input) {
            retcam_type_images_ll.setVisibility(View.GONE);
            retcam_type_input_images_rl.setVisibility(View.GONE);
            retcam_type_images_rl.setVisibility(View.VISIBLE);
            net_work_ll.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.VISIBLE);
        } else {
            retcam_type_images_ll.setVisibility(View.VISIBLE);

            // Input mode pads the scroll view by 15, 16, 15 and 0 dp (left, top, right, bottom),
            // converted to pixels.
            my_scrollView.setPadding(
                    DisplayUtils.dip2px(this, 15f),
                    DisplayUtils.dip2px(this, 16f),
                    DisplayUtils.dip2px(this, 15f),
                    DisplayUtils.dip2px(this, 0f));

            retcam_type_input_images_rl.setVisibility(View.VISIBLE);
            retcam_type_images_rl.setVisibility(View.GONE);
            net_work_ll.setVisibility(View.GONE);
            tv_status.setVisibility(View.GONE);
            tv_status_ip.setVisibility(View.GONE);
        }
    }

    private void initMacularView() {
        initRMacularView();
        initLMacularView();
    }

    /**
     * Fills RMacularList from getMacularDataList and toggles an item on each tap. Items are
     * appended, so it expects to run once per activity, as initView runs it.
     */
    private void initRMacularView() {
        Rmacula_lutea_recyclerView = findViewById(R.id.Rmacula_lutea_recyclerView);
        Rmacula_lutea_recyclerView.setNestedScrollingEnabled(false);
        Rmacula_lutea_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (mRMacularAdapter == null) {
            mRMacularAdapter = new EnumDataListMultipleChoiceAdapter();
        }
        RMacularList.addAll(getMacularDataList());
        mRMacularAdapter.setNewData(RMacularList);
        Rmacula_lutea_recyclerView.setAdapter(mRMacularAdapter);
        mRMacularAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any tap clears the right normal flag first, even a tap that unticks the item.
                resetRResultNormal();
                RMacularList.get(position).setSelected(!RMacularList.get(position).isSelected());
                // The key flips between "0" and "1" together with the selected flag; saveMacular
                // sends the key.
                RMacularList.get(position).setKey("0".equals(RMacularList.get(position).getKey()) ? "1" : "0");
                mRMacularAdapter.setNewData(RMacularList);
            }
        });
    }

    /**
     * Left counterpart of initRMacularView; taps clear the left normal flag.
     */
    private void initLMacularView() {
        Lmacula_lutea_recyclerView = findViewById(R.id.Lmacula_lutea_recyclerView);
        Lmacula_lutea_recyclerView.setNestedScrollingEnabled(false);
        Lmacula_lutea_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (mLMacularAdapter == null) {
            mLMacularAdapter = new EnumDataListMultipleChoiceAdapter();
        }
        LMacularList.addAll(getMacularDataList());
        mLMacularAdapter.setNewData(LMacularList);
        Lmacula_lutea_recyclerView.setAdapter(mLMacularAdapter);
        mLMacularAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                resetLResultNormal();
                LMacularList.get(position).setSelected(!LMacularList.get(position).isSelected());
                LMacularList.get(position).setKey("0".equals(LMacularList.get(position).getKey()) ? "1" : "0");
                mLMacularAdapter.setNewData(LMacularList);
            }
        });
    }

    /**
     * Two items, both starting with key "0"; their order fixes which DTO slot each maps to in
     * saveMacular.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> getMacularDataList() {
        List<GetEnumResponse.ResultBean.EnumBean> macular = new ArrayList<>();
        macular.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.Crack_of_yellow_spot_paint)));
        macular.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.Macular_hemorrhage)));
        return macular;
    }

    private void initCurvedSpotView() {
        initRCurvedSpotView();
        initLCurvedSpotView();
    }

    /**
     * Same build and tap handling as initRMacularView, for the three curved-spot items.
     */
    private void initRCurvedSpotView() {
        Rconus_recyclerView = findViewById(R.id.Rconus_recyclerView);
        Rconus_recyclerView.setNestedScrollingEnabled(false);
        Rconus_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (mRCurvedSpotAdapter == null) {
            mRCurvedSpotAdapter = new EnumDataListMultipleChoiceAdapter();
        }
        RCurvedSpotList.addAll(getCurvedSpotDataList());
        mRCurvedSpotAdapter.setNewData(RCurvedSpotList);
        Rconus_recyclerView.setAdapter(mRCurvedSpotAdapter);
        mRCurvedSpotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                resetRResultNormal();
                RCurvedSpotList.get(position).setSelected(!RCurvedSpotList.get(position).isSelected());
                RCurvedSpotList.get(position).setKey("0".equals(RCurvedSpotList.get(position).getKey()) ? "1" : "0");
                mRCurvedSpotAdapter.setNewData(RCurvedSpotList);
            }
        });
    }

    /**
     * Left counterpart of initRCurvedSpotView.
     */
    private void initLCurvedSpotView() {
        Lconus_recyclerView = findViewById(R.id.Lconus_recyclerView);
        Lconus_recyclerView.setNestedScrollingEnabled(false);
        Lconus_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (mLCurvedSpotAdapter == null) {
            mLCurvedSpotAdapter = new EnumDataListMultipleChoiceAdapter();
        }
        LCurvedSpotList.addAll(getCurvedSpotDataList());
        mLCurvedSpotAdapter.setNewData(LCurvedSpotList);
        Lconus_recyclerView.setAdapter(mLCurvedSpotAdapter);
        mLCurvedSpotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                resetLResultNormal();
                LCurvedSpotList.get(position).setSelected(!LCurvedSpotList.get(position).isSelected());
                LCurvedSpotList.get(position).setKey("0".equals(LCurvedSpotList.get(position).getKey()) ? "1" : "0");
                mLCurvedSpotAdapter.setNewData(LCurvedSpotList);
            }
        });
    }

    /**
     * Three items starting at key "0"; their order matches RCurvedSpot1 to 3 and LCurvedSpot1 to 3
     * in saveCurvedSpot.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> getCurvedSpotDataList() {
        List<GetEnumResponse.ResultBean.EnumBean> curvedSpot = new ArrayList<>();
        curvedSpot.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.Binocular_difference_biggerthan_zero_point_two)));
        curvedSpot.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.littlethan_one_third)));
        curvedSpot.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.biggerthan_equals_one_third)));
        return curvedSpot;
    }

    /**
     * The single-choice fields and the normal rows only register clicks in these init methods;
     * onClick opens the bottom sheet or toggles the flag.
     */
    private void initRetcamOtherView() {
        tv_other_od = findViewById(R.id.tv_other_od);
        tv_other_os = findViewById(R.id.tv_other_os);

        tv_other_od.setOnClickListener(this);
        tv_other_os.setOnClickListener(this);
    }

    private void initAdvancedPathologicalMyopiaView() {
        tv_pathologic_od = findViewById(R.id.tv_pathologic_od);
        tv_pathologic_os = findViewById(R.id.tv_pathologic_os);

        tv_pathologic_od.setOnClickListener(this);
        tv_pathologic_os.setOnClickListener(this);
    }

    private void initRingDiscView() {
        tv_cup_disc_ratio_od = findViewById(R.id.tv_cup_disc_ratio_od);
        tv_cup_disc_ratio_os = findViewById(R.id.tv_cup_disc_ratio_os);

        tv_cup_disc_ratio_od.setOnClickListener(this);
        tv_cup_disc_ratio_os.setOnClickListener(this);
    }

    private void initLeopardFundusView() {
        tv_tessellated_retina_od = findViewById(R.id.tv_tessellated_retina_od);
        tv_tessellated_retina_os = findViewById(R.id.tv_tessellated_retina_os);

        tv_tessellated_retina_od.setOnClickListener(this);
        tv_tessellated_retina_os.setOnClickListener(this);
    }

    private void initResultNormalView() {
        ll_retcam_type_od_normal = findViewById(R.id.ll_retcam_type_od_normal);
        ll_retcam_type_os_normal = findViewById(R.id.ll_retcam_type_os_normal);

        ll_retcam_type_od_normal.setOnClickListener(this);
        ll_retcam_type_os_normal.setOnClickListener(this);
    }

    /**
     * Reports the input-mode device number when the "input" extra is true and the network number
     * otherwise; getExaminationType and getClientWriteDevice always report the network number.
     */
    @Override
    protected String getWriteDeviceType() {
        if (!getIntent().getBooleanExtra("input", false)) {
            return Consts.DeviceNo_RetCam;
        } else {
            return Consts.DeviceNo_RetCamINput;
        }
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_RetCam;
    }

    /**
     * Routes every registered view. Image views toggle fixed slots, the normal rows flip that
     * eye's flag, and each finding text opens a bottom sheet over that eye's option list, with a
     * flag saying which eye's normal to clear.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_device_retcam_od1:
                onRightImageCheckChange(0);
                break;
            case R.id.img_device_retcam_od2:
                onRightImageCheckChange(1);
                break;
            case R.id.img_device_retcam_od3:
                onRightImageCheckChange(2);
                break;

            case R.id.img_device_retcam_os1:
                onLeftImageCheckChange(0);
                break;
            case R.id.img_device_retcam_os2:
                onLeftImageCheckChange(1);
                break;
            case R.id.img_device_retcam_os3:
                onLeftImageCheckChange(2);
                break;
            case R.id.ll_retcam_type_od_normal:
                // Flips both forms of the flag. Turning normal on clears every right-eye finding;
                // turning it off changes nothing else.
                isRResultNormalSelected = !isRResultNormalSelected;
                RResultNormal = "0".equals(RResultNormal) ? "1" : "0";
                ll_retcam_type_od_normal.setSelected(isRResultNormalSelected);
                if (isRResultNormalSelected) {
                    clearRLeopardFundus();
                    clearRRingDisc();
                    resetRCurvedSpot();
                    resetRMacular();
                    clearRAdvancedPathologicalMyopia();
                    clearRRetcamOther();
                }
                break;
            case R.id.ll_retcam_type_os_normal:
                // Left-eye counterpart: turning normal on clears every left-eye finding.
                isLResultNormalSelected = !isLResultNormalSelected;
                LResultNormal = "0".equals(LResultNormal) ? "1" : "0";
                ll_retcam_type_os_normal.setSelected(isLResultNormalSelected);
                if (isLResultNormalSelected) {
                    clearLLeopardFundus();
                    clearLRingDisc();
                    resetLCurvedSpot();
                    resetLMacular();
                    clearLAdvancedPathologicalMyopia();
                    clearLRetcamOther();
                }
                break;
            case R.id.tv_tessellated_retina_od:
                showSingleCommonEnumsBottomSheetDialog(mRLeopardFundusEnumBeansList, tv_tessellated_retina_od, true);
                break;
            case R.id.tv_tessellated_retina_os:
                showSingleCommonEnumsBottomSheetDialog(mLLeopardFundusEnumBeansList, tv_tessellated_retina_os, false);
                break;
            case R.id.tv_cup_disc_ratio_od:
                showSingleCommonEnumsBottomSheetDialog(mRRingDiscEnumBeansList, tv_cup_disc_ratio_od, true);
                break;
            case R.id.tv_cup_disc_ratio_os:
                showSingleCommonEnumsBottomSheetDialog(mLRingDiscEnumBeansList, tv_cup_disc_ratio_os, false);
                break;
            case R.id.tv_pathologic_od:
                showSingleCommonEnumsBottomSheetDialog(mRAdvancedPathologicalMyopiaEnumBeansList, tv_pathologic_od, true);
                break;
            case R.id.tv_pathologic_os:
                showSingleCommonEnumsBottomSheetDialog(mLAdvancedPathologicalMyopiaEnumBeansList, tv_pathologic_os, false);
                break;
            case R.id.tv_other_od:
                showSingleCommonEnumsBottomSheetDialog(mRRetcamOtherEnumBeansList, tv_other_od, true);
                break;
            case R.id.tv_other_os:
                showSingleCommonEnumsBottomSheetDialog(mLRetcamOtherEnumBeansList, tv_other_os, false);
                break;
        }
    }

    /**
     * messageReceivedData parses this with Integer.parseInt for every reply, so the constant must
     * be decimal digits.
     */
    @Override
    protected String getClientWriteDevice() {
        return Consts.DeviceNo_RetCam;
    }

    /**
     * Loads each single-choice option list twice, once per eye, so each eye has its own list
     * object for setSingleChoose and for the text-to-key mapping.
     */
    private void getDataList() {
        getRLeopardFundusList();
        getLLeopardFundusList();

        getRRingDiscList();
        getLRingDiscList();

        getRAdvancedPathologicalMyopiaList();
        getLAdvancedPathologicalMyopiaList();

        getRRetcamOtherList();
        getLRetcamOtherList();
    }

    /**
     * Copies the result of getEnumBeans("LeopardFundusType") into a new list, so the two eye lists
     * are separate ArrayLists.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> getLeopardFundusList() {
        List<GetEnumResponse.ResultBean.EnumBean> leopardFundusList = new ArrayList<>();
        leopardFundusList.addAll(getEnumBeans("LeopardFundusType"));
        return leopardFundusList;
    }

    private void getRLeopardFundusList() {
        mRLeopardFundusEnumBeansList.clear();
        mRLeopardFundusEnumBeansList.addAll(getLeopardFundusList());
    }

    private void getLLeopardFundusList() {
        mLLeopardFundusEnumBeansList.clear();
        mLLeopardFundusEnumBeansList.addAll(getLeopardFundusList());
    }

    private List<GetEnumResponse.ResultBean.EnumBean> getRingDiscList() {
        List<GetEnumResponse.ResultBean.EnumBean> ringDiscList = new ArrayList<>();
        ringDiscList.addAll(getEnumBeans("RingDiscType"));
        return ringDiscList;
    }

    private void getRRingDiscList() {
        mRRingDiscEnumBeansList.clear();
        mRRingDiscEnumBeansList.addAll(getRingDiscList());
    }

    private void getLRingDiscList() {
        mLRingDiscEnumBeansList.clear();
        mLRingDiscEnumBeansList.addAll(getRingDiscList());
    }

    private List<GetEnumResponse.ResultBean.EnumBean> getAdvancedPathologicalMyopiaList() {
        List<GetEnumResponse.ResultBean.EnumBean> advancedPathologicalMyopiaList = new ArrayList<>();
        advancedPathologicalMyopiaList.addAll(getEnumBeans("AdvancedPathologicalMyopiaType"));
        return advancedPathologicalMyopiaList;
    }

    private void getRAdvancedPathologicalMyopiaList() {
        mRAdvancedPathologicalMyopiaEnumBeansList.clear();
        mRAdvancedPathologicalMyopiaEnumBeansList.addAll(getAdvancedPathologicalMyopiaList());
    }

    private void getLAdvancedPathologicalMyopiaList() {
        mLAdvancedPathologicalMyopiaEnumBeansList.clear();
        mLAdvancedPathologicalMyopiaEnumBeansList.addAll(getAdvancedPathologicalMyopiaList());
    }

    private List<GetEnumResponse.ResultBean.EnumBean> getRetcamOtherList() {
        List<GetEnumResponse.ResultBean.EnumBean> retcamOtherList = new ArrayList<>();
        retcamOtherList.addAll(getEnumBeans("RetcamOtherType"));
        return retcamOtherList;
    }

    private void getRRetcamOtherList() {
        mRRetcamOtherEnumBeansList.clear();
        mRRetcamOtherEnumBeansList.addAll(getRetcamOtherList());
    }

    private void getLRetcamOtherList() {
        mLRetcamOtherEnumBeansList.clear();
        mLRetcamOtherEnumBeansList.addAll(getRetcamOtherList());
    }

    /**
     * Binds the right picker adapter to rightSelImageList with room for maxImgCount. A tap either
     * opens the gallery or previews an image, and the delete icon opens the confirm dialog with
     * the unadjusted adapter position.
     */
    private void initRightInputRecyclerView() {
        right_image_input_recyclerView.setNestedScrollingEnabled(false);
        right_image_input_recyclerView.setHasFixedSize(true);
        right_image_input_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (rightImageInputAdapter == null) {
            rightImageInputAdapter = new ImagePickerRetcamAdapter(this, rightSelImageList, maxImgCount);
        }
        right_image_input_recyclerView.setAdapter(rightImageInputAdapter);

        rightImageInputAdapter.setOnItemClickListener(new ImagePickerRetcamAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setAdapterItemClickListener(view, position, rightInputMImagePaths, RIGHT_REQUEST_SELECT_IMAGES_CODE, rightSelImageList);
            }
        });
        rightImageInputAdapter.setOnDeleteItemClickListener(new ImagePickerRetcamAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDeleteClick(View view, final int position) {
                showDeleteDialog(position, "right");
            }
        });
    }

    /**
     * Position -1 opens the gallery with the eye's earlier picks and request code; any other
     * position previews the eye's images from the index getPosition derives. Taps within 1000 ms
     * of the previous one are ignored, though the picker selection is cleared first either way.
     */
    private void setAdapterItemClickListener(View view, int position, ArrayList<String> inputMImagePaths,
                                             int REQUEST_SELECT_IMAGES_CODE, ArrayList<ImageItem> selImageList) {
        SelectionManager.getInstance().removeAll();
        if (XClickUtil.isFastDoubleClick(view, 1000)) {
            return;
        }
        if (position == -1) {
            goIntoGallery(inputMImagePaths, REQUEST_SELECT_IMAGES_CODE);
        } else {
            showBigImage(getMediaFileList(selImageList), getPosition(position, selImageList));
        }
    }

    /**
     * Converts an adapter position to a list index. While the list holds fewer than maxImgCount
     * items, positions run one ahead, so with 4 images position 2 previews index 1; with 9 images
     * the position is used as is.
     */
    private int getPosition(int position, ArrayList<ImageItem> selImageList) {
        if (selImageList.size() < maxImgCount) {
            return position - 1;
        } else {
            return position;
        }
    }

    /**
     * Builds preview entries from the items that have a path; items without one are skipped.
     */
    private List<MediaFile> getMediaFileList(ArrayList<ImageItem> selImageList) {
        List<MediaFile> mediaFileList = new ArrayList<>();
        List<ImageItem> allMedia = new ArrayList<>(selImageList);
        for (int i = 0; i < allMedia.size(); i++) {
            if (allMedia.get(i).path != null) {
                mediaFileList.add(new MediaFile(allMedia.get(i).path));
            }
        }
        return mediaFileList;
    }

    private void goIntoGallery(ArrayList<String> inputMImagePaths, int REQUEST_SELECT_IMAGES_CODE) {
        ImagePicker.getInstance().setTitle("选择图片")//设置标题
                .showCamera(true)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(false)//设置是否展示视频
                .filterGif(false)//设置是否过滤gif图片
                .setMaxCount(maxImgCount)//设置最大选择图片数目
                .setSingleType(true)//设置图片视频不能同时选择
                .setImagePaths(inputMImagePaths)//保存上一步的图片路径
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(this, REQUEST_SELECT_IMAGES_CODE);//REQUEST_SELECT_IMAGES_CODE为Intent调用的requestCode
    }

    /**
     * Left counterpart of initRightInputRecyclerView, using the left lists and request code.
     */
    private void initLeftInputRecyclerView() {
        left_image_input_recyclerView.setNestedScrollingEnabled(false);
        left_image_input_recyclerView.setHasFixedSize(true);
        left_image_input_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (leftImageInputAdapter == null) {
            leftImageInputAdapter = new ImagePickerRetcamAdapter(this, leftSelImageList, maxImgCount);
        }
        left_image_input_recyclerView.setAdapter(leftImageInputAdapter);

        leftImageInputAdapter.setOnItemClickListener(new ImagePickerRetcamAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setAdapterItemClickListener(view, position, leftInputMImagePaths, LEFT_REQUEST_SELECT_IMAGES_CODE, leftSelImageList);
            }
        });
        leftImageInputAdapter.setOnDeleteItemClickListener(new ImagePickerRetcamAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDeleteClick(View view, final int position) {
                showDeleteDialog(position, "left");
            }
        });
    }

    /**
     * Binds the right byte-image adapter to rightNetWorkBytesList, the same list
     * messageReceivedData fills. Taps preview the bytes after a 1000 ms double-tap guard, and the
     * delete icon opens the network delete dialog. Positions here are list indexes with no offset.
     */
    private void initRightRecyclerView() {
        right_image_recyclerView.setNestedScrollingEnabled(false);
        right_image_recyclerView.setHasFixedSize(true);
        right_image_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (rightNetWorkImageAdapter == null) {
            rightNetWorkImageAdapter = new RetcamTypeNetWorkImagePickerAdapter(this, rightNetWorkBytesList, maxImgCount);
        }
        right_image_recyclerView.setAdapter(rightNetWorkImageAdapter);

        rightNetWorkImageAdapter.setOnItemClickListener(new RetcamTypeNetWorkImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (XClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                showNetWorkBytesBigImage(rightNetWorkBytesList, position);
            }
        });
        rightNetWorkImageAdapter.setOnDeleteItemClickListener(new RetcamTypeNetWorkImagePickerAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDeleteClick(View view, final int position) {
                showDeleteNetWorkDialog(position, "right");
            }
        });
    }

    /**
     * Left counterpart of initRightRecyclerView, bound to leftNetWorkBytesList.
     */
    private void initLeftRecyclerView() {
        left_image_recyclerView.setNestedScrollingEnabled(false);
        left_image_recyclerView.setHasFixedSize(true);
        left_image_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (leftNetWorkImageAdapter == null) {
            leftNetWorkImageAdapter = new RetcamTypeNetWorkImagePickerAdapter(this, leftNetWorkBytesList, maxImgCount);
        }
        left_image_recyclerView.setAdapter(leftNetWorkImageAdapter);

        leftNetWorkImageAdapter.setOnItemClickListener(new RetcamTypeNetWorkImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (XClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                showNetWorkBytesBigImage(leftNetWorkBytesList, position);
            }
        });

        leftNetWorkImageAdapter.setOnDeleteItemClickListener(new RetcamTypeNetWorkImagePickerAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDeleteClick(View view, final int position) {
                showDeleteNetWorkDialog(position, "left");

            }
        });
    }

    /**
     * The image list goes through the DataUtil singleton; only the start index and a flag that
     * hides the choose control go through the intent.
     */
    private void showBigImage(List<MediaFile> mediaFileList, int imagePosition) {
        DataUtil.getInstance().setMediaData(mediaFileList);
        Intent intent = new Intent(this, ImagePreActivity.class);
        intent.putExtra("imagePosition", imagePosition);
        intent.putExtra("isChooseVisible", false);
        startActivity(intent);
    }

    /**
     * Same hand-off for raw byte images, through DataNetWorkByteImageUtil and the byte-image
     * preview activity.
     */
    private void showNetWorkBytesBigImage(List<byte[]> mediaFileList, int imagePosition) {
        DataNetWorkByteImageUtil.getInstance().setMediaData(mediaFileList);
        Intent intent = new Intent(this, ImagePreNetWorkBytesImagesActivity.class);
        intent.putExtra("imagePosition", imagePosition);
        intent.putExtra("isChooseVisible", false);
        startActivity(intent);
    }

    /**
     * Reuses one dialog, and each call sets its content and listeners again, so the confirm button
     * acts on this call's position and eye. Confirm removes the same index from the path list and
     * the selection list, which setImages fills in the same order.
     */
    private void showDeleteDialog(final int position, final String type) {
        if (deleteDialog == null)
            deleteDialog = new AlertDialog.Builder(this, R.style.Dialog).create();
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
        Window window = deleteDialog.getWindow();
        window.setContentView(R.layout.device_dialog_back_input);
        Button btn_dialog_sure = window.findViewById(R.id.btn_dialog_sure);
        Button btn_dialog_cancle = window.findViewById(R.id.btn_dialog_cancle);
        TextView dialog_title_tv = window
                .findViewById(R.id.dialog_title_tv);
        dialog_title_tv.setText("提示");
        TextView dialog_content_tv = window
                .findViewById(R.id.dialog_content_tv);
        dialog_content_tv.setText("确认要删除此张图片吗?");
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
            public void onClick(View view) {
                deleteDialog.cancel();
                if (position != -1) {
                    if (type.equals("right")) {
                        // Same offset as getPosition: with 9 paths the position is the index,
                        // otherwise one is subtracted, so with 3 images a delete at position 2
                        // removes index 1.
                        if (rightInputMImagePaths.size() == maxImgCount){
                            rightInputMImagePaths.remove(position);
                            rightSelImageList.remove(position);
                        } else {
                            rightInputMImagePaths.remove(position - 1);
                            rightSelImageList.remove(position - 1);
                        }
                        rightImageInputAdapter.setImages(rightSelImageList);
                    } else if (type.equals("left")) {
                        if (leftInputMImagePaths.size() == maxImgCount){
                            leftInputMImagePaths.remove(position);
                            leftSelImageList.remove(position);
                        } else {
                            leftInputMImagePaths.remove(position - 1);
                            leftSelImageList.remove(position - 1);
                        }
                        leftImageInputAdapter.setImages(leftSelImageList);
                    }
                }
            }
        });
    }

    /**
     * Same reusable-dialog pattern for the byte lists; here the position is the list index
     * directly.
     */
    private void showDeleteNetWorkDialog(final int position, final String type) {
        if (deleteNetWorkDialog == null) {
            deleteNetWorkDialog = new AlertDialog.Builder(this, R.style.Dialog).create();
        }
        if (!deleteNetWorkDialog.isShowing()) {
            deleteNetWorkDialog.show();
        }
        Window window = deleteNetWorkDialog.getWindow();
        window.setContentView(R.layout.device_dialog_back_input);
        Button btn_dialog_sure = window.findViewById(R.id.btn_dialog_sure);
        Button btn_dialog_cancle = window.findViewById(R.id.btn_dialog_cancle);
        TextView dialog_title_tv = window
                .findViewById(R.id.dialog_title_tv);
        dialog_title_tv.setText("提示");
        TextView dialog_content_tv = window
                .findViewById(R.id.dialog_content_tv);
        dialog_content_tv.setText("确认要删除此张图片吗?");
        deleteNetWorkDialog.setCancelable(false);
        deleteNetWorkDialog.setCanceledOnTouchOutside(false);
        btn_dialog_sure.setTextColor(Color.RED);
        btn_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteNetWorkDialog.cancel();
            }
        });
        btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteNetWorkDialog.cancel();
                if (position != -1) {
                    if (type.equals("right")) {
                        rightNetWorkBytesList.remove(position);
                        rightNetWorkImageAdapter.setImages(rightNetWorkBytesList);
                        rIndex = rightNetWorkBytesList.size();
                    } else if (type.equals("left")) {
                        leftNetWorkBytesList.remove(position);
                        leftNetWorkImageAdapter.setImages(leftNetWorkBytesList);
                        lIndex = leftNetWorkBytesList.size();
                    }
                }
                // Once neither eye has payloads left, the container is hidden, as after a
                // network-mode reset.
                if (rightNetWorkBytesList.size() == 0 && leftNetWorkBytesList.size() == 0) {
                    retcam_type_images_ll.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Rebuilds the right upload queue. Every item with a non-null path is marked selected and
     * added to rightSelImageListData as the same object, so an upload later clears the flag seen
     * by both lists. A null argument is treated as an empty list.
     */
    private void changeRightImagesStatus(ArrayList<ImageItem> selImageList) {
        rightSelImageListData.clear();
        if (selImageList == null) {
            selImageList = new ArrayList<>();
        }
        for (int i = 0; i < selImageList.size(); i++) {
            if (selImageList.get(i).path != null) {
                selImageList.get(i).isSelected = true;
                rightSelImageListData.add(selImageList.get(i));
            }
        }
    }

    /**
     * Saves each non-empty right payload to a new file named from "r", its list index and the
     * current UTC date string, then adds a selected item for it. Network mode clears the list
     * first; input mode keeps the gallery picks and appends after them.
     */
    private void changeRightImageStatus() {
        if (!input) {
            rightSelImageList.clear();
        }
        for (int j = 0; j < rightNetWorkBytesList.size(); j++) {
            if (rightNetWorkBytesList.get(j) != null && rightNetWorkBytesList.get(j).length != 0) {
                String uploadTimeTemp = DateUtil.getCurrentUTCDateString();
                String saveImagePath = ImageUtil.newByte2File(DeviceRetCamActivity.this,
                        rightNetWorkBytesList.get(j),
                        "r" + j + uploadTimeTemp + ".jpg");
                ImageItem imageItem = new ImageItem();
                imageItem.path = saveImagePath;
                imageItem.isSelected = true;
                rightSelImageList.add(imageItem);
            }
        }
    }

    /**
     * Left counterpart of changeRightImagesStatus, filling leftSelImageListData.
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
     * Left counterpart of changeRightImageStatus, with file names starting with "l".
     */
    private void changeLeftImageStatus() {
        if (!input) {
            leftSelImageList.clear();
        }
        for (int k = 0; k < leftNetWorkBytesList.size(); k++) {
            if (leftNetWorkBytesList.get(k) != null && leftNetWorkBytesList.get(k).length != 0) {
                String uploadTimeTemp = DateUtil.getCurrentUTCDateString();
                String saveImagePath = ImageUtil.newByte2File(DeviceRetCamActivity.this,
                        leftNetWorkBytesList.get(k),
                        "l" + k + uploadTimeTemp + ".jpg");
                ImageItem imageItem = new ImageItem();
                imageItem.path = saveImagePath;
                imageItem.isSelected = true;
                leftSelImageList.add(imageItem);
            }
        }
    }

    /**
     * Uploads the queued item at index. After the credential call and the OSS upload succeed, the
     * URL is appended, the item is unmarked and checkAndSaveRImage picks the next item. The chain
     * always takes the first marked item, so URLs are appended in list order: items 0, 1, 2 become
     * URLs 0, 1, 2 and then imagePath1 to 3. Each failure point shows a toast and closes the
     * progress dialog.
     */
    private void saveRImages(int index, String saveImagePath, RetCamUpdateDto retCamUpdateDto) {
        StsUploadResponseRequest request = new StsUploadResponseRequest();
        request.setFileName(saveImagePath);
        request.setFileType(1);
        NetworkUtil.getInstance().stsUploadResponse(new Callback<JsonBean<StsUploadResponseResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call, Response<JsonBean<StsUploadResponseResponse>> response) {
                JsonBean body = response.body();
                if (response.code() == 200) {
                    if (body != null && body.getResult() != null) {
                        Log.e("zlc", ((StsUploadResponseResponse) body.getResult()).getOssFileFullName());
                        AliYunOssUploadOrDownFileConfig aliYunOssUploadOrDownFileConfig = AliYunOssUploadOrDownFileConfig.getInstance(DeviceRetCamActivity.this);
                        aliYunOssUploadOrDownFileConfig.initOss(((StsUploadResponseResponse) body.getResult()).getAccessKeyId(), ((StsUploadResponseResponse) body.getResult()).getAccessKeySecret(), ((StsUploadResponseResponse) body.getResult()).getSecurityToken(), ((StsUploadResponseResponse) body.getResult()).getEndPoint());
                        aliYunOssUploadOrDownFileConfig.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                            @Override
                            public void onUploadFileSuccess(String path) {
                                Log.e("zlc", "onUploadFileSuccess->" + path);
                                upLoadRightImagePathStringList.add("https://files.retina-cdn.example/" + ((StsUploadResponseResponse) body.getResult()).getOssFileFullName());
                                // Unmarking must happen before the recursive call, or
                                // checkAndSaveRImage would pick the same item again.
                                rightSelImageListData.get(index).isSelected = false;
                                checkAndSaveRImage(retCamUpdateDto);
                            }

                            @Override
                            public void onUploadFileFailed(String path) {
                                Log.e("zlc", "onUploadFileFailed->" + path);
                                ToastUtils.show("OSS上传失败");
                                closeProgressDialog();
                            }
                        });
                        aliYunOssUploadOrDownFileConfig.uploadFile(((StsUploadResponseResponse) body.getResult()).getBucket(), ((StsUploadResponseResponse) body.getResult()).getOssFileFullName(), saveImagePath);
                    } else {
                        ToastUtils.show("获取上传信息失败->code->" + response.code());
                        closeProgressDialog();
                    }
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
     * Left counterpart of saveRImages; the chain continues through checkAndSaveLImage.
     */
    private void saveLImages(int index, String saveImagePath, RetCamUpdateDto retCamUpdateDto) {
        StsUploadResponseRequest request = new StsUploadResponseRequest();
        request.setFileName(saveImagePath);
        request.setFileType(1);
        NetworkUtil.getInstance().stsUploadResponse(new Callback<JsonBean<StsUploadResponseResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call, Response<JsonBean<StsUploadResponseResponse>> response) {
                JsonBean body = response.body();
                if (response.code() == 200) {
                    if (body != null && body.getResult() != null) {
                        Log.e("zlc", ((StsUploadResponseResponse) body.getResult()).getOssFileFullName());
                        AliYunOssUploadOrDownFileConfig aliYunOssUploadOrDownFileConfig = AliYunOssUploadOrDownFileConfig.getInstance(DeviceRetCamActivity.this);
                        aliYunOssUploadOrDownFileConfig.initOss(((StsUploadResponseResponse) body.getResult()).getAccessKeyId(), ((StsUploadResponseResponse) body.getResult()).getAccessKeySecret(), ((StsUploadResponseResponse) body.getResult()).getSecurityToken(), ((StsUploadResponseResponse) body.getResult()).getEndPoint());
                        aliYunOssUploadOrDownFileConfig.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                            @Override
                            public void onUploadFileSuccess(String path) {
                                Log.e("zlc", "onUploadFileSuccess->" + path);
                                upLoadLeftImagePathStringList.add("https://files.retina-cdn.example/" + ((StsUploadResponseResponse) body.getResult()).getOssFileFullName());
                                // Unmarked before the next check for the same reason as in
                                // saveRImages.
                                leftSelImageListData.get(index).isSelected = false;
                                checkAndSaveLImage(retCamUpdateDto);
                            }

                            @Override
                            public void onUploadFileFailed(String path) {
                                Log.e("zlc", "onUploadFileFailed->" + path);
                                ToastUtils.show("OSS上传失败");
                                closeProgressDialog();
                            }
                        });
                        aliYunOssUploadOrDownFileConfig.uploadFile(((StsUploadResponseResponse) body.getResult()).getBucket(), ((StsUploadResponseResponse) body.getResult()).getOssFileFullName(), saveImagePath);
                    } else {
                        ToastUtils.show("获取上传信息失败->code->" + response.code());
                        closeProgressDialog();
                    }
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
     * Base handling runs first, then picker results are applied.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setImages(requestCode, resultCode, data);
    }

    /**
     * Only RESULT_OK replaces an eye's selection: the returned paths become the new path list and
     * a fresh list of unselected ImageItems in the same order. A cancelled picker leaves the
     * earlier selection as it was.
     */
    private void setImages(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RIGHT_REQUEST_SELECT_IMAGES_CODE:
                if (resultCode == RESULT_OK) {
                    //获取选择器返回的数据
                    rightInputMImagePaths = data.getStringArrayListExtra("selectItems");
                    rightSelImageList.clear();
                    for (int i = 0; i < rightInputMImagePaths.size(); i++) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.path = rightInputMImagePaths.get(i);
                        rightSelImageList.add(imageItem);
                    }

                    //适配器更新数据
                    rightImageInputAdapter.setImages(rightSelImageList);
                }
                break;
            case LEFT_REQUEST_SELECT_IMAGES_CODE:
                if (resultCode == RESULT_OK) {
                    //获取选择器返回的数据
                    leftInputMImagePaths = data.getStringArrayListExtra("selectItems");
                    leftSelImageList.clear();
                    for (int i = 0; i < leftInputMImagePaths.size(); i++) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.path = leftInputMImagePaths.get(i);
                        leftSelImageList.add(imageItem);
                    }

                    //适配器更新数据
                    leftImageInputAdapter.setImages(leftSelImageList);
                }
                break;

        }
    }

    /**
     * Reads the stored count through pare; on an exception, the value already held in uploadCount
     * is returned.
     */
    @Override
    protected int getUploadCount() {
        try {
            uploadCount = pare.readretcamupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    /**
     * Writes uploadCount through pare; failures are only logged.
     */
    @Override
    protected void saveUploadCount() {
        try {
            pare.writeretcamupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the stored name unless it is the empty string, otherwise a fixed default title.
     */
    @Override
    protected String getStringTitle() {
        if (!"".equals(pare.readRetcamName())) {
            return pare.readRetcamName();
        } else {
            return "眼底相机";
        }
    }

    /**
     * messageReceivedData drops frames whose byte 4 differs from this value.
     */
    @Override
    protected byte getDeviceTypeByte() {
        return 10;
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_Retcam_ExamResult;
    }

    /**
     * Marks the option matching the field's current text, then shows a cancelable bottom sheet.
     * Confirming writes the chosen value into the field and clears that eye's normal flag, while
     * clearing only empties the field. A null text view opens nothing.
     */
    private void showSingleCommonEnumsBottomSheetDialog(List<GetEnumResponse.ResultBean.EnumBean> lists, final TextView textView, final boolean isRightFlag) {
        if (textView == null) return;
        setSingleChoose(lists, textView.getText().toString().trim());
        new SingleCommonEnumsBottomSheetDialog(this)
                .isCancelable(true)
                .items(lists,
                        new OnSingleCallbackConfirmListener() {
                            @Override
                            public void onSingleCallbackConfirmed(SingleCommonEnumsBottomSheetDialog dialog, int which) {
                                // which indexes the same list passed to the sheet, so the text
                                // written here is one that getKeySingleChoose can map back at save
                                // time.
                                textView.setText(lists.get(which).getValue());
                                if (isRightFlag) {
                                    resetRResultNormal();
                                } else {
                                    resetLResultNormal();
                                }
                            }
                        },
                        new OnSingleCallbackClearListener() {
                            @Override
                            public void onSingleCallbackClear(SingleCommonEnumsBottomSheetDialog dialog) {
                                textView.setText("");
                            }
                        })
                .show();
    }
}
