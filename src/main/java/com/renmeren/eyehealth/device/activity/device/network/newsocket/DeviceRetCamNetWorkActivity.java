/*
 * Runs the fundus camera exam screen, which takes images in two ways. In device mode it receives
 * image packets over the base class's socket connection. In picker mode ("input" Intent extra) the
 * user picks image files. Either way it records findings for each eye and saves everything as one
 * RetCamUpdateDto. messageReceivedData parses each packet, sends an acknowledgement through
 * minaClient and stores the image bytes in a per-eye list that holds at most maxImgCount entries
 * and replaces the oldest slot by modulo once full. isDataEmpty turns those bytes into files,
 * merges them with picked images and fills the per-eye upload queues, so saveData depends on it
 * having run first. saveData then uploads one queued file at a time, right eye before left, each
 * success re-entering checkAndSaveRImage or checkAndSaveLImage, and only when both queues are
 * drained are the URLs and findings written into the DTO and passed to deviceExamDataUpdate.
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
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.RetCamUpdateDto;
import com.renmeren.eyehealth.device.utils.ByteUtil;
import com.renmeren.eyehealth.device.utils.DataUtils;
import com.renmeren.eyehealth.device.utils.DateUtil;
import com.renmeren.eyehealth.device.utils.DisplayUtils;
import com.renmeren.eyehealth.device.utils.GlideLoader;
import com.renmeren.eyehealth.device.utils.ImageUtil;
import com.renmeren.eyehealth.device.utils.SingleCommonEnumsBottomSheetDialog;
import com.renmeren.eyehealth.device.utils.XClickUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.melsalor.serverlibrary.server.HexUtil;

/**
 * 眼底相机设备
 */
public class DeviceRetCamNetWorkActivity extends DeviceBaseNewSocketNetWorkActivity {

    /**
     * 右眼默认保存第几张图片
     */
    private int rCurrentSavePosition = 1;

    /**
     * 左眼默认保存第几张图片
     */
    private int lCurrentSavePosition = 4;

    /**
     * 右眼现在的指针
     */
    private int rIndex = 0;

    /**
     * 左眼现在的指针
     */
    private int lIndex = 0;

    /**
     * Buffers for the three fixed right-eye image views; resetView nulls them and loads them into
     * img_od1 to img_od3 to blank those views.
     */
    private byte[] rImageData1, rImageData2, rImageData3;

    /**
     * Single left-eye buffer, shared by all three left ImageObject entries and loaded into img_os1
     * on reset.
     */
    private byte[] lImageData1;

    /**
     * Pairs an image buffer with its selection ImageButton and a selected flag, so a tap on the
     * image view can flip the flag and swap the button icon in one place.
     */
    private static class ImageObject {
        private byte[] imageBytes;
        private ImageButton imageButton;
        private boolean isSelected;//标记选中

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
     * Three entries for the right eye, index 0 to 2 matching img_od1 to img_od3 in onClick. Both
     * initView and resetView rebuild this list, so a reference to an entry must not be kept across
     * a reset.
     */
    private List<ImageObject> rImages;

    /**
     * Three entries for the left eye, index 0 to 2 matching img_os1 to img_os3, rebuilt the same
     * way as rImages.
     */
    private List<ImageObject> lImages;

    private ImageView img_od1, img_od2, img_od3, img_os1, img_os2, img_os3;

    private ImageButton ib_od1, ib_od2, ib_od3, ib_os1, ib_os2, ib_os3;

    private TextView tv_other_od;

    private TextView tv_other_os;

    private TextView tv_pathologic_od;

    private TextView tv_pathologic_os;

    private TextView tv_cup_disc_ratio_od;

    private TextView tv_cup_disc_ratio_os;

    private TextView tv_tessellated_retina_od;

    private TextView tv_tessellated_retina_os;

    private EnumDataListMultipleChoiceAdapter mRCurvedSpotAdapter;

    private EnumDataListMultipleChoiceAdapter mLCurvedSpotAdapter;

    private EnumDataListMultipleChoiceAdapter mRMacularAdapter;

    private EnumDataListMultipleChoiceAdapter mLMacularAdapter;

    private RecyclerView Rconus_recyclerView;
    private RecyclerView Lconus_recyclerView;
    private RecyclerView Rmacula_lutea_recyclerView;
    private RecyclerView Lmacula_lutea_recyclerView;

    /*内功能（编辑模式）*/
    private RecyclerView right_image_input_recyclerView, left_image_input_recyclerView;
    private RecyclerView right_image_recyclerView, left_image_recyclerView;
    private LinearLayout retcam_type_images_ll;//分类展示图片总父View（内功能模式下可见，外功能模式下不可见）
    /**
     * Show the byte arrays received from the device; each is built over rightNetWorkBytesList or
     * leftNetWorkBytesList and refreshed through setImages after every change.
     */
    private RetcamTypeNetWorkImagePickerAdapter rightNetWorkImageAdapter;
    private RetcamTypeNetWorkImagePickerAdapter leftNetWorkImageAdapter;
    /**
     * Show the picker-mode image lists, built over rightSelImageList and leftSelImageList and
     * refreshed through setImages.
     */
    private ImagePickerRetcamAdapter rightImageInputAdapter;
    private ImagePickerRetcamAdapter leftImageInputAdapter;
    private LinearLayout ll_retcam_type_od_normal;//眼底右眼结果正常
    private LinearLayout ll_retcam_type_os_normal;//眼底左眼结果正常
    /*外功能参数*/
    private boolean input = false;//默认为外功能模式，input为true时为内功能模式（加载编辑模式下的布局）

    /*编辑模式*/
    private int maxImgCount = 9;//图片最大张数
    /**
     * Paths last returned by the picker, passed back to it as the preselection. Null until
     * onActivityResult or resetView sets them; showDeleteDialog removes from them at the same
     * index as from the item lists, so both must stay index-aligned.
     */
    private ArrayList<String> rightInputMImagePaths, leftInputMImagePaths;//内功能下当前选中的所有图片的全部路径
    /**
     * Items shown by the input adapters. In device mode changeRightImageStatus rebuilds this list
     * from the received bytes; in picker mode it holds the picked files, with device images
     * appended after them.
     */
    private ArrayList<ImageItem> rightSelImageList = new ArrayList<>();//内功能下当前选中的图片信息，右眼
    private ArrayList<ImageItem> leftSelImageList = new ArrayList<>();//内功能下当前选中的图片信息，左眼
    /**
     * Download URLs in upload order; saveRImages and saveLImages append, saveData clears them
     * before each attempt, and uploadRightImage or uploadLeftImage turns the order into DTO slots.
     */
    private ArrayList<String> upLoadRightImagePathStringList = new ArrayList<>();//存储上传右眼图片成功后的url路径String
    private ArrayList<String> upLoadLeftImagePathStringList = new ArrayList<>();//存储上传左眼图片成功后的url路径String
    /**
     * Rebuilt from the URL lists each time uploadRightImage or uploadLeftImage runs; key is the
     * list index that picks the DTO setter.
     */
    private Map<Integer, String> upLoadRightImagePathStringMap = new HashMap<>();//存储上传右眼图片成功后的url路径String，key为index，用于dto实体对象填充
    private Map<Integer, String> upLoadLeftImagePathStringMap = new HashMap<>();//存储上传左眼图片成功后的url路径String，key为index，用于dto实体对象填充
    /**
     * Upload queues: changeRightImagesStatus copies every item with a path here and marks it
     * selected, and saveRImages clears an item's flag after its upload so the next scan moves on.
     */
    private ArrayList<ImageItem> rightSelImageListData = new ArrayList<>();//待上传的图片信息，右眼
    private ArrayList<ImageItem> leftSelImageListData = new ArrayList<>();//待上传的图片信息，左眼
    /*网络图片*/
    private ArrayList<byte[]> rightNetWorkBytesList = new ArrayList<>(maxImgCount);
    private ArrayList<byte[]> leftNetWorkBytesList = new ArrayList<>(maxImgCount);

    /**
     * Created on first use and reused for every delete request; onDestroy cancels and drops both.
     */
    private AlertDialog deleteDialog;
    private AlertDialog deleteNetWorkDialog;

    /**
     * Request codes that onActivityResult uses to tell which eye a picker result belongs to.
     */
    private static final int RIGHT_REQUEST_SELECT_IMAGES_CODE = 0x01;//右眼输入外部图片标识
    private static final int LEFT_REQUEST_SELECT_IMAGES_CODE = 0x02;//左眼输入外部图片标识

    /**
     * Position value the picker adapters report for the add tile; their click listeners compare
     * against it to choose between opening the picker and previewing.
     */
    private static int IMAGE_ITEM_ADD = -1;//添加图片项的标示

    /*正常切换*/
    private boolean isRResultNormalSelected = false;
    private boolean isLResultNormalSelected = false;
    /**
     * RResultNormal and LResultNormal hold the same state as isRResultNormalSelected and
     * isLResultNormalSelected, as "1" or "0"; the boolean drives the view and the string goes into
     * the DTO and the empty checks. onClick flips the pair together and resetRResultNormal or
     * resetLResultNormal clears the pair together, so they must not be changed separately.
     */
    private String RResultNormal = "0";
    private String LResultNormal = "0";

    /**
     * Option lists for the single-choice fields, filled by getDataList from getEnumBeans; each
     * eye's list is filled by its own getEnumBeans call.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> mRLeopardFundusEnumBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLLeopardFundusEnumBeansList = new ArrayList<>();

    private List<GetEnumResponse.ResultBean.EnumBean> mRRingDiscEnumBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLRingDiscEnumBeansList = new ArrayList<>();

    /**
     * Multi-choice rows built locally by getCurvedSpotDataList; each bean's key doubles as its
     * checked value ("1" or "0") and is written to the DTO as it stands, while isSelected drives
     * the empty checks.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> RCurvedSpotList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> LCurvedSpotList = new ArrayList<>();

    /**
     * Two macular rows per eye, kept the same way as the curved spot rows.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> RMacularList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> LMacularList = new ArrayList<>();

    private List<GetEnumResponse.ResultBean.EnumBean> mRAdvancedPathologicalMyopiaEnumBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLAdvancedPathologicalMyopiaEnumBeansList = new ArrayList<>();

    private List<GetEnumResponse.ResultBean.EnumBean> mRRetcamOtherEnumBeansList = new ArrayList<>();
    private List<GetEnumResponse.ResultBean.EnumBean> mLRetcamOtherEnumBeansList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup the base class does during
        // its own onCreate finds this layout.
        setContentView(R.layout.device_activity_retcam);
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);/*隐藏输入法*/
    }

    @Override
    protected byte getDeviceTypeByte() {
        // messageReceivedData drops any packet whose device-type byte differs from this value, and
        // the outer failure reply there uses it as well.
        return 0;
    }

    @Override
    protected String getWriteDeviceType() {
        // Chosen from the same "input" extra that initView reads, so the write device type always
        // matches the mode the screen shows.
        return getIntent().getBooleanExtra("input", false) ? Consts.DeviceNo_RetCamINput : Consts.DeviceNo_NEW_RetCam;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_RetCam;
    }

    /**
     * 设置左边图片选中状态
     *
     * @param index
     */
    private void onLeftImageCheckChange(int index) {
        // Flips the flag first, then picks the icon from the new value; index must be 0 to 2, the
        // three entries lImages holds.
        lImages.get(index).setSelected(!lImages.get(index).isSelected());
        if (lImages.get(index).isSelected()) {//选中
            lImages.get(index).getImageButton().setImageResource(R.mipmap.icon_select_image);
        } else {//未选中
            lImages.get(index).getImageButton().setImageResource(R.mipmap.icon_unselect_image);
        }
    }

    /**
     * 设置右边图片选中状态
     *
     * @param index
     */
    private void onRightImageCheckChange(int index) {
        // Same toggle as onLeftImageCheckChange, for the three entries of rImages.
        rImages.get(index).setSelected(!rImages.get(index).isSelected());
        if (rImages.get(index).isSelected()) {//选中
            rImages.get(index).getImageButton().setImageResource(R.mipmap.icon_select_image);
        } else {//未选中
            rImages.get(index).getImageButton().setImageResource(R.mipmap.icon_unselect_image);
        }
    }

    /**
     * Parses one packet from the device, logs heartbeats, and for image packets stores the bytes
     * per eye and replies with command byte 5. The reply payload is nine bytes: the packet's
     * eight-byte tag, then a status byte of 1 for success or 2 for failure. Layout read here:
     * bytes 0 and 1 header, 2 command, 3 device type, 4 to 7 length, 8 to 71 screening number, 72
     * to 79 tag, 80 eye, 81 to 94 capture time, 95 onward image data.
     */
    @Override
    protected void messageReceivedData(byte[] messageBytes) {
        // Allocated before the try so the outer catch can still send a failure reply; its tag
        // bytes stay as they are until the image branch copies the packet's tag in.
        byte[] replyMessageBytes = new byte[9];//先创建返回数据包
        try {
            // Eight bytes reach the end of the length field; a shorter packet or a wrong header is
            // dropped without any reply.
            if (messageBytes.length < 8 ||
                    messageBytes[0] != 34 ||
                    messageBytes[1] != 34) {//数据包的包头不是0x22，0x22，结束
                return;
            }
            byte commandType = messageBytes[2];//命令类型
            byte deviceType = messageBytes[3];//设备类型,int转成byte，占据一个字节
            if (deviceType != getDeviceTypeByte()) {
                return;//请求服务的设备类型不属于该界面，结束
            }
            // Heartbeats are only logged; no reply is sent for them.
            if (commandType == 3) {//心跳
                Log.e("retcam_log", "收到TCP server返回的心跳包");
            } else if (commandType == 2) {//图片数据
                Log.e(TAG, "messageReceivedData: messageLength" + messageBytes.length);
                // Bytes 0 to 94 are the fixed fields before the image, so a packet under 95 bytes
                // cannot hold them and is dropped without a reply.
                if (messageBytes.length < 95) {
                    Log.e("retcam_log", "包类型为图片数据但总包长小于95");
                    return;
                }
                Log.e("retcam_log", "检查结果为图片数据，message.length->" + messageBytes.length);
                byte[] screeningNumBytes = new byte[64];//筛查编号/设备编号
                // The screening number occupies 64 bytes starting at byte 8, directly after the
                // length field.
                System.arraycopy(messageBytes, 8, screeningNumBytes, 0, screeningNumBytes.length);
                byte[] millisecByte = new byte[8];//唯一标识
                System.arraycopy(messageBytes, 72, millisecByte, 0, millisecByte.length);
                byte eyeTagByte = messageBytes[80];//左右眼标识(1为右/2为左)
                byte[] timeCode14Byte = new byte[14];//拍摄时间
                System.arraycopy(messageBytes, 81, timeCode14Byte, 0, timeCode14Byte.length);

                // Reallocated so this packet's reply starts fresh; bytes 0 to 7 echo the tag and
                // byte 8 receives the status set below.
                replyMessageBytes = new byte[9];//创建返回数据包
                System.arraycopy(millisecByte, 0, replyMessageBytes, 0, 8);

                byte[] imageLengthByte = new byte[]{messageBytes[4], messageBytes[5], messageBytes[6], messageBytes[7]};
                // The length counts everything from byte 8 on: 64 + 8 + 1 + 14 = 87 bytes of fixed
                // fields plus the image. Example: a 1095-byte packet with length 1087 carries 1087
                // - 87 = 1000 image bytes, which equals 1095 - 95, so the check below passes.
                int imageLength = HexUtil.bytesToInt(imageLengthByte, 0);
                Log.e("retcam_log", "imageLength->" + imageLength);
                // Rejects a length shorter than the fixed fields, or one claiming more image bytes
                // than the packet holds, so the copy below cannot read past the end; the device
                // gets status 2.
                if (imageLength < 87 || imageLength - 87 > messageBytes.length - 95) {
                    Log.e("retcam_log", "图片数据长度与包长不符");
                    replyMessageBytes[8] = 2;//返回失败码
                    byte[] messageCommandBytes = DataUtils.getNewSendMessage((byte) 5, deviceType, replyMessageBytes);
                    if (minaClient != null) {
                        minaClient.sendMessage(messageCommandBytes);//返回自定义的数据包
                    }
                    return;
                }
                byte[] dataBytes = null;
                // A large claimed length can exhaust the heap; the error is caught here, a
                // collection is requested and status 2 is sent so the packet is reported as not
                // received.
                try {
                    dataBytes = new byte[imageLength - 87];//图片数据长度为imageLength-87
                    System.arraycopy(messageBytes, 95, dataBytes, 0, dataBytes.length);
                } catch (OutOfMemoryError e) {
                    Log.e("retcam_log", "oom异常，回收资源并通知系统重发");
                    System.gc();
                    e.printStackTrace();
                    replyMessageBytes[8] = 2;//返回失败码
                    byte[] messageCommandBytes = DataUtils.getNewSendMessage((byte) 5, deviceType, replyMessageBytes);
                    if (minaClient != null) {
                        minaClient.sendMessage(messageCommandBytes);//返回自定义的数据包
                    }
                    return;
                }
                Log.e("retcam_log", "dataBytes.length" + dataBytes.length);
                // All 64 bytes are decoded, so any trailing padding bytes remain part of the
                // screening id string.
                String screeningNum = new String(screeningNumBytes, StandardCharsets.UTF_8);//将byte数组装换成字符串
                long millisec = ByteUtil.bytes2Long(millisecByte);
                String time14Str = HexUtil.byte2str(timeCode14Byte);

                ImageExamResultBean imageExamResultBean = new ImageExamResultBean();
                imageExamResultBean.setScreeningId(screeningNum);
                imageExamResultBean.setUniqueTag(millisec);
                imageExamResultBean.setEyeTag(eyeTagByte);
                imageExamResultBean.setExamTime(time14Str);
                imageExamResultBean.setData(dataBytes);

                // Any image packet makes the per-eye image area visible, even in device mode where
                // initView hid it; showDeleteNetWorkDialog hides it again once both lists are
                // empty.
                retcam_type_images_ll.setVisibility(View.VISIBLE);

                // Eye tag 2 is the left eye and 1 the right; any other value stores nothing and
                // sends no reply.
                if (eyeTagByte == 2) {//左眼
                    Log.e("retcam_log", "lIndex" + lIndex);
                    // Emptied on each arrival; changeLeftImageStatus refills it from
                    // leftNetWorkBytesList the next time isDataEmpty runs.
                    leftSelImageList.clear();//先清空左边图片集合
                    // Below the cap the image is appended in arrival order; an empty payload is
                    // not stored but is still acknowledged with status 1.
                    if (leftNetWorkBytesList.size() < maxImgCount) {//每只眼有限个图片空间，按照顺序添加
                        try {
                            if (dataBytes.length != 0) {
                                leftNetWorkBytesList.add(dataBytes);//按照顺序添加
                            }
                            replyMessageBytes[8] = 1;//返回成功码
                            byte[] messageCommandBytes = DataUtils.getNewSendMessage((byte) 5, deviceType, replyMessageBytes);
                            if (minaClient != null) {
                                minaClient.sendMessage(messageCommandBytes);//返回自定义的数据包
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            replyMessageBytes[8] = 2;//返回失败码
                            byte[] messageCommandBytes = DataUtils.getNewSendMessage((byte) 5, deviceType, replyMessageBytes);
                            if (minaClient != null) {
                                minaClient.sendMessage(messageCommandBytes);//返回自定义的数据包
                            }
                        }
                    } else {//每只眼已经达到图片最大数目，则超出空间部分以循环的方式在达到最大数目空间点的位置进行替换
                        // Full list: lIndex counts images received since the last reset or
                        // deletion, so lIndex % maxImgCount cycles over the slots. Example with
                        // maxImgCount 9: the tenth image has lIndex 9 and replaces slot 0, the
                        // eleventh replaces slot 1.
                        try {
                            if (dataBytes.length != 0) {
                                leftNetWorkBytesList.set(lIndex % maxImgCount, dataBytes);//按照取模轮流替换
                            }
                            replyMessageBytes[8] = 1;//返回成功码
                            byte[] messageCommandBytes = DataUtils.getNewSendMessage((byte) 5, deviceType, replyMessageBytes);
                            if (minaClient != null) {
                                minaClient.sendMessage(messageCommandBytes);//返回自定义的数据包
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            replyMessageBytes[8] = 2;//返回失败码
                            byte[] messageCommandBytes = DataUtils.getNewSendMessage((byte) 5, deviceType, replyMessageBytes);
                            if (minaClient != null) {
                                minaClient.sendMessage(messageCommandBytes);//返回自定义的数据包
                            }
                        }
                    }
                    // Advanced even for an empty payload, so an empty packet after the list is
                    // full still moves the next replacement slot.
                    lIndex++;
                    // The adapter is handed the same list object each time, so it shows both
                    // appended and replaced images after this call.
                    leftNetWorkImageAdapter.setImages(leftNetWorkBytesList);
                } else if (eyeTagByte == 1) {//右眼
                    Log.e("retcam_log", "rIndex" + rIndex);
                    rightSelImageList.clear();//先清空右边图片集合
                    // Same append-then-replace scheme as the left eye, driven by rIndex and
                    // rightNetWorkBytesList.
                    if (rightNetWorkBytesList.size() < maxImgCount) {//每只眼有限个图片空间，按照顺序添加
                        try {
                            if (dataBytes.length != 0) {
                                rightNetWorkBytesList.add(dataBytes);//按照顺序添加
                            }
                            replyMessageBytes[8] = 1;//返回成功码
                            byte[] messageCommandBytes = DataUtils.getNewSendMessage((byte) 5, deviceType, replyMessageBytes);
                            if (minaClient != null) {
                                minaClient.sendMessage(messageCommandBytes);//返回自定义的数据包
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            replyMessageBytes[8] = 2;//返回失败码
                            byte[] messageCommandBytes = DataUtils.getNewSendMessage((byte) 5, deviceType, replyMessageBytes);
                            if (minaClient != null) {
                                minaClient.sendMessage(messageCommandBytes);//返回自定义的数据包
                            }
                        }
                    } else {//每只眼已经达到图片最大数目，则超出空间部分以循环的方式在达到最大数目空间点的位置进行替换
                        try {
                            if (dataBytes.length != 0) {
                                rightNetWorkBytesList.set(rIndex % maxImgCount, dataBytes);//按照取模轮流替换
                            }
                            replyMessageBytes[8] = 1;//返回成功码
                            byte[] messageCommandBytes = DataUtils.getNewSendMessage((byte) 5, deviceType, replyMessageBytes);
                            if (minaClient != null) {
                                minaClient.sendMessage(messageCommandBytes);//返回自定义的数据包
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            replyMessageBytes[8] = 2;//返回失败码
                            byte[] messageCommandBytes = DataUtils.getNewSendMessage((byte) 5, deviceType, replyMessageBytes);
                            if (minaClient != null) {
                                minaClient.sendMessage(messageCommandBytes);//返回自定义的数据包
                            }
                        }
                    }
                    rIndex++;
                    rightNetWorkImageAdapter.setImages(rightNetWorkBytesList);
                }
            }
        } catch (Exception e) {
            // Any other failure while handling the packet still sends status 2, using this
            // screen's device-type byte because the packet's own byte may not have been read.
            e.printStackTrace();
            replyMessageBytes[8] = 2;//返回失败码
            byte[] messageCommandBytes = DataUtils.getNewSendMessage((byte) 5, getDeviceTypeByte(), replyMessageBytes);
            if (minaClient != null) {
                minaClient.sendMessage(messageCommandBytes);//返回自定义的数据包
            }
        }
    }

    /**
     * Validates each eye, then starts the upload chain: checkAndSaveRImage uploads right images
     * one at a time, hands over to checkAndSaveLImage, which ends in uploadDto. Every failure path
     * along the chain closes the progress dialog opened here and stops.
     */
    @Override
    protected void saveData() {
        // These flags were set by changeRightImageStatus and changeRightImagesStatus, both run
        // from isDataEmpty.
        boolean isRightImagesSelected = false;
        boolean isLeftImagesSelected = false;
        for (int i = 0; i < rightSelImageList.size(); i++) {
            if (rightSelImageList.get(i).isSelected) {
                isRightImagesSelected = true;
                break;
            }
        }
        for (int i = 0; i < leftSelImageList.size(); i++) {
            if (leftSelImageList.get(i).isSelected) {
                isLeftImagesSelected = true;
                break;
            }
        }
        // Blocks saving only when an eye has selected images but neither the normal flag nor any
        // finding; an eye with no images and no findings passes. The right eye is checked first,
        // so only its message shows when both eyes fail.
        if ("0".equals(RResultNormal)
                && TextUtils.isEmpty(tv_tessellated_retina_od.getText().toString().trim())
                && TextUtils.isEmpty(tv_cup_disc_ratio_od.getText().toString().trim())
                && !isCurvedSpotListSelected(RCurvedSpotList)
                && !isMacularListSelected(RMacularList)
                && TextUtils.isEmpty(tv_pathologic_od.getText().toString().trim())
                && TextUtils.isEmpty(tv_other_od.getText().toString().trim())
                && isRightImagesSelected) {
            ToastUtils.show("请先选择一种右眼检查结果");
            return;
        }
        if ("0".equals(LResultNormal)
                && TextUtils.isEmpty(tv_tessellated_retina_os.getText().toString().trim())
                && TextUtils.isEmpty(tv_cup_disc_ratio_os.getText().toString().trim())
                && !isCurvedSpotListSelected(LCurvedSpotList)
                && !isMacularListSelected(LMacularList)
                && TextUtils.isEmpty(tv_pathologic_os.getText().toString().trim())
                && TextUtils.isEmpty(tv_other_os.getText().toString().trim())
                && isLeftImagesSelected) {
            ToastUtils.show("请先选择一种左眼检查结果");
            return;
        }
        // One DTO gathers both eyes' URLs and findings across the asynchronous uploads; the URL
        // lists are emptied so a second attempt does not keep URLs from an earlier one.
        RetCamUpdateDto retCamUpdateDto = new RetCamUpdateDto();
        upLoadRightImagePathStringList.clear();
        upLoadLeftImagePathStringList.clear();
        openProgressDialog();
        checkAndSaveRImage(retCamUpdateDto);
    }

    /**
     * True as soon as any row is selected; an empty list gives false.
     */
    private boolean isCurvedSpotListSelected(List<GetEnumResponse.ResultBean.EnumBean> curvedSpotList) {
        boolean isSelected = false;
        for (int i = 0; i < curvedSpotList.size(); i++) {
            if (curvedSpotList.get(i).isSelected()) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * Same check as isCurvedSpotListSelected, applied to a macular row list.
     */
    private boolean isMacularListSelected(List<GetEnumResponse.ResultBean.EnumBean> macularList) {
        boolean isSelected = false;
        for (int i = 0; i < macularList.size(); i++) {
            if (macularList.get(i).isSelected()) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * Has side effects: rebuilds both eyes' image lists from the received bytes, writing each
     * array to a file, and refills the upload queues, which is why saveData depends on it having
     * run. Returns true only when neither eye has the normal flag, any finding or any selected
     * image.
     */
    @Override
    protected boolean isDataEmpty() {
        // changeRightImageStatus runs before changeRightImagesStatus so the queue built by the
        // second includes the device images the first has just added.
        changeRightImageStatus();
        changeLeftImageStatus();
        changeRightImagesStatus(rightSelImageList);
        changeLeftImagesStatus(leftSelImageList);
        boolean isRightImagesNotSelected = true;
        boolean isLeftImagesNotSelected = true;
        for (int i = 0; i < rightSelImageList.size(); i++) {
            if (rightSelImageList.get(i).isSelected) {
                isRightImagesNotSelected = false;
                break;
            }
        }
        for (int i = 0; i < leftSelImageList.size(); i++) {
            if (leftSelImageList.get(i).isSelected) {
                isLeftImagesNotSelected = false;
                break;
            }
        }
        return "0".equals(RResultNormal)
                && "0".equals(LResultNormal)
                && TextUtils.isEmpty(tv_tessellated_retina_od.getText().toString().trim())
                && TextUtils.isEmpty(tv_tessellated_retina_os.getText().toString().trim())
                && TextUtils.isEmpty(tv_cup_disc_ratio_od.getText().toString().trim())
                && TextUtils.isEmpty(tv_cup_disc_ratio_os.getText().toString().trim())
                && !isCurvedSpotListSelected(RCurvedSpotList)
                && !isCurvedSpotListSelected(LCurvedSpotList)
                && !isMacularListSelected(RMacularList)
                && !isMacularListSelected(LMacularList)
                && TextUtils.isEmpty(tv_pathologic_od.getText().toString().trim())
                && TextUtils.isEmpty(tv_pathologic_os.getText().toString().trim())
                && TextUtils.isEmpty(tv_other_od.getText().toString().trim())
                && TextUtils.isEmpty(tv_other_os.getText().toString().trim())
                && isRightImagesNotSelected
                && isLeftImagesNotSelected;
    }

    /**
     * Restarts the scan at index 0 on every call; progress relies on saveRImages clearing the flag
     * of the item it uploaded. Example with two queued items: the first call uploads item 0, its
     * success clears item 0 and calls back here, the second call uploads item 1, and the third
     * finds none and moves to the left eye.
     */
    private void checkAndSaveRImage(RetCamUpdateDto retCamUpdateDto) {
        for (int i = 0; i < rightSelImageListData.size(); i++) {
            if (rightSelImageListData.get(i).isSelected) {
                // Returns at once; the next step is started from the upload success callback, not
                // from this loop.
                saveRImages(i/*当前图片数据集合的指针*/, rightSelImageListData.get(i).path, retCamUpdateDto);
                return;
            }
        }
        checkAndSaveLImage(retCamUpdateDto);
    }

    /**
     * Same scan for the left queue; when no left item is still selected the DTO is complete and
     * uploadDto runs.
     */
    private void checkAndSaveLImage(RetCamUpdateDto retCamUpdateDto) {
        for (int i = 0; i < leftSelImageListData.size(); i++) {
            if (leftSelImageListData.get(i).isSelected) {
                saveLImages(i, leftSelImageListData.get(i).path, retCamUpdateDto);
                return;
            }
        }
        uploadDto(retCamUpdateDto);
    }

    /**
     * Uploads one byte array as a file into the fixed right-eye slot given by rCurrentSavePosition
     * (1 to 3), then re-enters checkAndSaveRImage. A null or empty array skips the upload and goes
     * straight to checkAndSaveRImage.
     */
    private void saveRImage(byte[] imageBytes, RetCamUpdateDto retcamDtoToSave) {
        if (imageBytes == null || imageBytes.length == 0) {
            checkAndSaveRImage(retcamDtoToSave);
            return;
        }
        // The file name joins the slot number with the DTO's clinic date minus spaces, so
        // getClinicDate must be non-null at this point.
        String currentUTCDateString = retcamDtoToSave.getClinicDate().replace(" ", "");
        String path = ImageUtil.newByte2File(this,
                imageBytes,
                "r" + rCurrentSavePosition + currentUTCDateString + ".jpg");
        // An empty path means the bytes could not be written; the chain stops with the dialog
        // closed.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.show("图片无法存储，请检查SD卡");
            closeProgressDialog();
            return;
        }
        StsUploadResponseRequest stsUploadResponseRequest = new StsUploadResponseRequest();
        stsUploadResponseRequest.setFileName(path);
        stsUploadResponseRequest.setFileType(1);
        // Two steps: the server is first asked for temporary upload credentials and an object
        // name, then the file is uploaded with them through the singleton
        // AliYunOssUploadOrDownFileConfig.
        NetworkUtil.getInstance().stsUploadResponse(new Callback<JsonBean<StsUploadResponseResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call,
                                   Response<JsonBean<StsUploadResponseResponse>> response) {
                JsonBean<StsUploadResponseResponse> temp = response.body();
                // A non-200 code, a missing body or a missing result aborts the chain with the
                // code in the toast.
                if (response.code() != 200 || temp == null || temp.getResult() == null) {
                    ToastUtils.show("获取上传信息失败->code->" + response.code());
                    closeProgressDialog();
                    return;
                }
                Log.e("retcam_log", temp.getResult().getOssFileFullName());
                AliYunOssUploadOrDownFileConfig instance =
                        AliYunOssUploadOrDownFileConfig.getInstance(DeviceRetCamNetWorkActivity.this);
                instance.initOss(temp.getResult().getAccessKeyId(),
                        temp.getResult().getAccessKeySecret(),
                        temp.getResult().getSecurityToken(),
                        temp.getResult().getEndPoint());
                // The listener is set before uploadFile so the callback for this file is in place
                // when the upload starts.
                instance.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String msg) {
                        Log.e("retcam_log", "onUploadFileSuccess->" + msg);
                        // Slot numbers above 3 record no URL but still advance the counter before
                        // the next scan.
                        switch (rCurrentSavePosition) {
                            case 1:
                                retcamDtoToSave.setImagePath1("https://files.retina-cloud.example/" +
                                        temp.getResult().getOssFileFullName());//上传成功的路径
                                break;
                            case 2:
                                retcamDtoToSave.setImagePath2("https://files.retina-cloud.example/" +
                                        temp.getResult().getOssFileFullName());//上传成功的路径
                                break;
                            case 3:
                                retcamDtoToSave.setImagePath3("https://files.retina-cloud.example/" +
                                        temp.getResult().getOssFileFullName());//上传成功的路径
                                break;
                        }
                        rCurrentSavePosition++;
                        checkAndSaveRImage(retcamDtoToSave);
                    }

                    @Override
                    public void onUploadFileFailed(String msg) {
                        Log.e("retcam_log", "onUploadFileFailed->" + msg);
                        ToastUtils.show("OSS上传失败");
                        closeProgressDialog();
                    }
                });
                instance.uploadFile(temp.getResult().getBucket(), temp.getResult().getOssFileFullName(), path);
            }

            @Override
            public void onFailure(Call<JsonBean<StsUploadResponseResponse>> call, Throwable t) {
                ToastUtils.show("获取上传信息失败->Throwable->" + t.getMessage());
                closeProgressDialog();
            }
        }, stsUploadResponseRequest);
    }

    /**
     * Left-eye twin of saveRImage, writing to slots 4 to 6 through lCurrentSavePosition and
     * continuing with checkAndSaveLImage.
     */
    private void saveLImage(byte[] imageBytes, RetCamUpdateDto retcamDtoToSave) {
        if (imageBytes == null ||
                imageBytes.length == 0) {
            checkAndSaveLImage(retcamDtoToSave);
            return;
        }
        // Same naming as the right eye, with an "l" prefix and the left slot number.
        String currentUTCDateString = retcamDtoToSave.getClinicDate().replace(" ", "");
        String path = ImageUtil.newByte2File(this,
                imageBytes,
                "l" + lCurrentSavePosition + currentUTCDateString + ".jpg");
        if (TextUtils.isEmpty(path)) {
            ToastUtils.show("图片无法存储，请检查SD卡");
            closeProgressDialog();
            return;
        }
        StsUploadResponseRequest stsUploadResponseRequest = new StsUploadResponseRequest();
        stsUploadResponseRequest.setFileName(path);
        stsUploadResponseRequest.setFileType(1);
        NetworkUtil.getInstance().stsUploadResponse(new Callback<JsonBean<StsUploadResponseResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call,
                                   Response<JsonBean<StsUploadResponseResponse>> response) {
                JsonBean<StsUploadResponseResponse> temp = response.body();
                if (response.code() != 200 || temp == null || temp.getResult() == null) {
                    ToastUtils.show("获取上传信息失败->code->" + response.code());
                    closeProgressDialog();
                    return;
                }
                Log.e("retcam_log", temp.getResult().getOssFileFullName());
                AliYunOssUploadOrDownFileConfig instance =
                        AliYunOssUploadOrDownFileConfig.getInstance(DeviceRetCamNetWorkActivity.this);
                instance.initOss(temp.getResult().getAccessKeyId(),
                        temp.getResult().getAccessKeySecret(),
                        temp.getResult().getSecurityToken(),
                        temp.getResult().getEndPoint());
                instance.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String msg) {
                        Log.e("retcam_log", "onUploadFileSuccess->" + msg);
                        // Slot numbers outside 4 to 6 record no URL but still advance the counter.
                        switch (lCurrentSavePosition) {
                            case 4:
                                retcamDtoToSave.setImagePath4("https://files.retina-cloud.example/" +
                                        temp.getResult().getOssFileFullName());//上传成功的路径
                                break;
                            case 5:
                                retcamDtoToSave.setImagePath5("https://files.retina-cloud.example/" +
                                        temp.getResult().getOssFileFullName());//上传成功的路径
                                break;
                            case 6:
                                retcamDtoToSave.setImagePath6("https://files.retina-cloud.example/" +
                                        temp.getResult().getOssFileFullName());//上传成功的路径
                                break;
                        }
                        lCurrentSavePosition++;
                        checkAndSaveLImage(retcamDtoToSave);
                    }

                    @Override
                    public void onUploadFileFailed(String msg) {
                        Log.e("retcam_log", "onUploadFileFailed->" + msg);
                        ToastUtils.show("OSS上传失败");
                        closeProgressDialog();
                    }
                });
                instance.uploadFile(temp.getResult().getBucket(), temp.getResult().getOssFileFullName(), path);
            }

            @Override
            public void onFailure(Call<JsonBean<StsUploadResponseResponse>> call, Throwable t) {
                ToastUtils.show("获取上传信息失败->Throwable->" + t.getMessage());
                closeProgressDialog();
            }
        }, stsUploadResponseRequest);
    }

    /**
     * Runs only after both queues are drained: copies the URLs into DTO image slots, then adds the
     * findings and sends the DTO.
     */
    private void uploadDto(RetCamUpdateDto retCamUpdateDto) {
        uploadRightImage(retCamUpdateDto);
        uploadLeftImage(retCamUpdateDto);
        saveDataResult(retCamUpdateDto);
    }

    /**
     * Copies left URLs into the DTO by upload order: index 0 to 2 fill ImagePath4 to ImagePath6,
     * index 3 to 9 fill ImagePathL1 to ImagePathL7.
     */
    private void uploadLeftImage(RetCamUpdateDto retCamUpdateDto) {
        upLoadLeftImagePathStringMap.clear();
        for (int i = 0; i < upLoadLeftImagePathStringList.size(); i++) {
            upLoadLeftImagePathStringMap.put(i, upLoadLeftImagePathStringList.get(i));
        }
        // HashMap iteration order is not index order, but each key has its own setter, so the
        // result is the same. Example: four left URLs fill ImagePath4, 5, 6 and ImagePathL1; keys
        // above 9 are not written.
        Iterator<Map.Entry<Integer, String>> iterator = upLoadLeftImagePathStringMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> entry = iterator.next();
            String uploadRImagePathString = entry.getValue();
            switch (entry.getKey()) {
                case 0:
                    retCamUpdateDto.setImagePath4(uploadRImagePathString);//上传成功的路径
                    break;
                case 1:
                    retCamUpdateDto.setImagePath5(uploadRImagePathString);//上传成功的路径
                    break;
                case 2:
                    retCamUpdateDto.setImagePath6(uploadRImagePathString);//上传成功的路径
                    break;
                case 3:
                    retCamUpdateDto.setImagePathL1(uploadRImagePathString);//上传成功的路径
                    break;
                case 4:
                    retCamUpdateDto.setImagePathL2(uploadRImagePathString);//上传成功的路径
                    break;
                case 5:
                    retCamUpdateDto.setImagePathL3(uploadRImagePathString);//上传成功的路径
                    break;
                case 6:
                    retCamUpdateDto.setImagePathL4(uploadRImagePathString);//上传成功的路径
                    break;
                case 7:
                    retCamUpdateDto.setImagePathL5(uploadRImagePathString);//上传成功的路径
                    break;
                case 8:
                    retCamUpdateDto.setImagePathL6(uploadRImagePathString);//上传成功的路径
                    break;
                case 9:
                    retCamUpdateDto.setImagePathL7(uploadRImagePathString);//上传成功的路径
                    break;
            }
        }
    }

    /**
     * Right-eye version: index 0 to 2 fill ImagePath1 to ImagePath3, index 3 to 9 fill ImagePathR1
     * to ImagePathR7. Example: five right URLs fill ImagePath1, 2, 3, ImagePathR1 and ImagePathR2.
     */
    private void uploadRightImage(RetCamUpdateDto retCamUpdateDto) {
        upLoadRightImagePathStringMap.clear();
        for (int i = 0; i < upLoadRightImagePathStringList.size(); i++) {
            upLoadRightImagePathStringMap.put(i, upLoadRightImagePathStringList.get(i));
        }
        Iterator<Map.Entry<Integer, String>> iterator = upLoadRightImagePathStringMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> entry = iterator.next();
            String uploadRImagePathString = entry.getValue();
            switch (entry.getKey()) {
                case 0:
                    retCamUpdateDto.setImagePath1(uploadRImagePathString);//上传成功的路径
                    break;
                case 1:
                    retCamUpdateDto.setImagePath2(uploadRImagePathString);//上传成功的路径
                    break;
                case 2:
                    retCamUpdateDto.setImagePath3(uploadRImagePathString);//上传成功的路径
                    break;
                case 3:
                    retCamUpdateDto.setImagePathR1(uploadRImagePathString);//上传成功的路径
                    break;
                case 4:
                    retCamUpdateDto.setImagePathR2(uploadRImagePathString);//上传成功的路径
                    break;
                case 5:
                    retCamUpdateDto.setImagePathR3(uploadRImagePathString);//上传成功的路径
                    break;
                case 6:
                    retCamUpdateDto.setImagePathR4(uploadRImagePathString);//上传成功的路径
                    break;
                case 7:
                    retCamUpdateDto.setImagePathR5(uploadRImagePathString);//上传成功的路径
                    break;
                case 8:
                    retCamUpdateDto.setImagePathR6(uploadRImagePathString);//上传成功的路径
                    break;
                case 9:
                    retCamUpdateDto.setImagePathR7(uploadRImagePathString);//上传成功的路径
                    break;
            }
        }
    }

    /**
     * All findings are written into the DTO before deviceExamDataUpdate is called, so the request
     * carries the URLs set by uploadDto and every finding together.
     */
    private void saveDataResult(RetCamUpdateDto retcamDtoToSave) {
        saveResultNormal(retcamDtoToSave);
        saveLeopardFundus(retcamDtoToSave);
        saveRingDisc(retcamDtoToSave);
        saveCurvedSpot(retcamDtoToSave);
        saveMacular(retcamDtoToSave);
        saveAdvancedPathologicalMyopia(retcamDtoToSave);
        saveRetcamOther(retcamDtoToSave);
        deviceExamDataUpdate(retcamDtoToSave);
    }

    private void saveResultNormal(RetCamUpdateDto retcamDtoToSave) {
        retcamDtoToSave.setRResultNormal(RResultNormal);
        retcamDtoToSave.setLResultNormal(LResultNormal);
    }

    /**
     * A field with empty text leaves the DTO value unset; otherwise the key returned by
     * getKeySingleChoose for the shown text and that eye's option list is stored.
     */
    private void saveLeopardFundus(RetCamUpdateDto retcamDtoToSave) {
        if (!TextUtils.isEmpty(tv_tessellated_retina_od.getText().toString().trim())) {
            retcamDtoToSave.setRLeopardFundus(getKeySingleChoose(mRLeopardFundusEnumBeansList, tv_tessellated_retina_od.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_tessellated_retina_os.getText().toString().trim())) {
            retcamDtoToSave.setLLeopardFundus(getKeySingleChoose(mLLeopardFundusEnumBeansList, tv_tessellated_retina_os.getText().toString().trim()));
        }
    }

    private void saveRingDisc(RetCamUpdateDto retcamDtoToSave) {
        if (!TextUtils.isEmpty(tv_cup_disc_ratio_od.getText().toString().trim())) {
            // Same empty-text rule as saveLeopardFundus, for the cup disc ratio fields.
            retcamDtoToSave.setRRingDisc(getKeySingleChoose(mRRingDiscEnumBeansList, tv_cup_disc_ratio_od.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_cup_disc_ratio_os.getText().toString().trim())) {
            retcamDtoToSave.setLRingDisc(getKeySingleChoose(mLRingDiscEnumBeansList, tv_cup_disc_ratio_os.getText().toString().trim()));
        }
    }

    /**
     * Writes each row's key, "1" when checked and "0" otherwise, into RCurvedSpot1 to RCurvedSpot3
     * by row position, so unchecked rows are sent as "0". Only the first three rows are mapped,
     * matching the three rows getCurvedSpotDataList builds.
     */
    private void saveCurvedSpot(RetCamUpdateDto retcamDtoToSave) {
        Map<Integer, String> RCurvedSpotMap = new HashMap<>();
        Map<Integer, String> LCurvedSpotMap = new HashMap<>();
        RCurvedSpotMap.clear();
        LCurvedSpotMap.clear();
        for (int i = 0; i < RCurvedSpotList.size(); i++) {
            RCurvedSpotMap.put(i, RCurvedSpotList.get(i).getKey());
        }
        for (int i = 0; i < LCurvedSpotList.size(); i++) {
            LCurvedSpotMap.put(i, LCurvedSpotList.get(i).getKey());
        }
        Iterator<Map.Entry<Integer, String>> RIterator = RCurvedSpotMap.entrySet().iterator();
        while (RIterator.hasNext()) {
            Map.Entry<Integer, String> entry = RIterator.next();
            String value = entry.getValue();
            switch (entry.getKey()) {
                case 0:
                    retcamDtoToSave.setRCurvedSpot1(value);
                    break;
                case 1:
                    retcamDtoToSave.setRCurvedSpot2(value);
                    break;
                case 2:
                    retcamDtoToSave.setRCurvedSpot3(value);
                    break;
            }
        }
        Iterator<Map.Entry<Integer, String>> LIterator = LCurvedSpotMap.entrySet().iterator();
        while (LIterator.hasNext()) {
            Map.Entry<Integer, String> entry = LIterator.next();
            String value = entry.getValue();
            switch (entry.getKey()) {
                case 0:
                    retcamDtoToSave.setLCurvedSpot1(value);
                    break;
                case 1:
                    retcamDtoToSave.setLCurvedSpot2(value);
                    break;
                case 2:
                    retcamDtoToSave.setLCurvedSpot3(value);
                    break;
            }
        }
    }

    /**
     * Same row-to-field mapping as saveCurvedSpot, for the two macular rows per eye into Macular1
     * and Macular2.
     */
    private void saveMacular(RetCamUpdateDto retcamDtoToSave) {
        Map<Integer, String> RMacularMap = new HashMap<>();
        Map<Integer, String> LMacularMap = new HashMap<>();
        RMacularMap.clear();
        LMacularMap.clear();
        for (int i = 0; i < RMacularList.size(); i++) {
            RMacularMap.put(i, RMacularList.get(i).getKey());
        }
        for (int i = 0; i < LMacularList.size(); i++) {
            LMacularMap.put(i, LMacularList.get(i).getKey());
        }
        Iterator<Map.Entry<Integer, String>> RIterator = RMacularMap.entrySet().iterator();
        while (RIterator.hasNext()) {
            Map.Entry<Integer, String> entry = RIterator.next();
            String value = entry.getValue();
            switch (entry.getKey()) {
                case 0:
                    retcamDtoToSave.setRMacular1(value);
                    break;
                case 1:
                    retcamDtoToSave.setRMacular2(value);
                    break;
            }
        }
        Iterator<Map.Entry<Integer, String>> LIterator = LMacularMap.entrySet().iterator();
        while (LIterator.hasNext()) {
            Map.Entry<Integer, String> entry = LIterator.next();
            String value = entry.getValue();
            switch (entry.getKey()) {
                case 0:
                    retcamDtoToSave.setLMacular1(value);
                    break;
                case 1:
                    retcamDtoToSave.setLMacular2(value);
                    break;
            }
        }
    }

    private void saveAdvancedPathologicalMyopia(RetCamUpdateDto retcamDtoToSave) {
        // Same empty-text rule as saveLeopardFundus, for the pathologic myopia fields.
        if (!TextUtils.isEmpty(tv_pathologic_od.getText().toString().trim())) {
            retcamDtoToSave.setRAdvancedPathologicalMyopia(getKeySingleChoose(mRAdvancedPathologicalMyopiaEnumBeansList, tv_pathologic_od.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_pathologic_os.getText().toString().trim())) {
            retcamDtoToSave.setLAdvancedPathologicalMyopia(getKeySingleChoose(mLAdvancedPathologicalMyopiaEnumBeansList, tv_pathologic_os.getText().toString().trim()));
        }
    }

    private void saveRetcamOther(RetCamUpdateDto retcamDtoToSave) {
        // Same empty-text rule again, for the "other" fields.
        if (!TextUtils.isEmpty(tv_other_od.getText().toString().trim())) {
            retcamDtoToSave.setRRetcamOther(getKeySingleChoose(mRRetcamOtherEnumBeansList, tv_other_od.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(tv_other_os.getText().toString().trim())) {
            retcamDtoToSave.setLRetcamOther(getKeySingleChoose(mLRetcamOtherEnumBeansList, tv_other_os.getText().toString().trim()));
        }
    }

    /**
     * Returns the screen to a fresh exam: counters and slot numbers back to their starts, image
     * views and the Glide memory cache cleared, ImageObject lists rebuilt with hidden buttons,
     * every image list and URL store emptied with adapters refreshed, mode visibility reapplied
     * and every finding cleared.
     */
    @Override
    protected void resetView() {
        rIndex = 0;//右眼下标清零
        lIndex = 0;//左眼下标清零
        rImageData1 = null;
        rImageData2 = null;
        rImageData3 = null;
        lImageData1 = null;
        // Loading a null model into each view blanks it; the try keeps a Glide failure from
        // stopping the rest of the reset.
        try {
            Glide.with(this).load(rImageData1).into(img_od1);
            Glide.with(this).load(rImageData2).into(img_od2);
            Glide.with(this).load(rImageData3).into(img_od3);
            Glide.with(this).load(lImageData1).into(img_os1);
            Glide.with(this).load(rImageData1).into(img_os2);
            Glide.with(this).load(rImageData1).into(img_os3);
            Glide.get(this).clearMemory();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Slot numbers go back to 1 for the right eye and 4 for the left, the first slots
        // saveRImage and saveLImage fill.
        rCurrentSavePosition = 1;
        lCurrentSavePosition = 4;
        ib_od1.setVisibility(View.GONE);
        ib_od2.setVisibility(View.GONE);
        ib_od3.setVisibility(View.GONE);
        ib_os1.setVisibility(View.GONE);
        ib_os2.setVisibility(View.GONE);
        ib_os3.setVisibility(View.GONE);
        ib_od1.setImageResource(R.mipmap.icon_select_image);
        ib_od2.setImageResource(R.mipmap.icon_select_image);
        ib_od3.setImageResource(R.mipmap.icon_select_image);
        ib_os1.setImageResource(R.mipmap.icon_select_image);
        ib_os2.setImageResource(R.mipmap.icon_select_image);
        ib_os3.setImageResource(R.mipmap.icon_select_image);
        // Rebuilt with the freshly nulled buffers so no entry keeps a selected flag from the
        // previous exam.
        rImages = new ArrayList<>();
        rImages.add(new ImageObject(rImageData1, ib_od1, false));
        rImages.add(new ImageObject(rImageData2, ib_od2, false));
        rImages.add(new ImageObject(rImageData3, ib_od3, false));
        lImages = new ArrayList<>();
        lImages.add(new ImageObject(lImageData1, ib_os1, false));
        lImages.add(new ImageObject(lImageData1, ib_os2, false));
        lImages.add(new ImageObject(lImageData1, ib_os3, false));
        // Clears the shared SelectionManager before the per-eye lists so the next picker session
        // does not start from old selections.
        SelectionManager.getInstance().removeAll();
        rightSelImageList.clear();
        rightImageInputAdapter.setImages(rightSelImageList);
        // A new empty list replaces the old picker paths, so the next picker launch has no
        // preselection.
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
        // Device mode hides the per-eye image area until a packet arrives; picker mode always
        // shows it.
        if (!input) {//外功能
            retcam_type_images_ll.setVisibility(View.GONE);
        } else {//内功能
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
     * Turns off the right-eye normal flag in both forms and in the view; every right-eye finding
     * edit calls this, so normal and a finding are never left selected together.
     */
    private void resetRResultNormal() {
        isRResultNormalSelected = false;
        RResultNormal = "0";
        ll_retcam_type_od_normal.setSelected(isRResultNormalSelected);
    }

    private void resetLResultNormal() {
        isLResultNormalSelected = false;
        LResultNormal = "0";
        ll_retcam_type_os_normal.setSelected(isLResultNormalSelected);
    }

    private void clearLeopardFundus() {
        clearRLeopardFundus();
        clearLLeopardFundus();
    }

    /**
     * Empties the shown text and passes that eye's option list to setClearStatus;
     * saveLeopardFundus then writes nothing for the field.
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
     * Clears both the flag and the key, since saveCurvedSpot writes the key while
     * isCurvedSpotListSelected reads the flag.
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
     * Same reset as resetRCurvedSpot, for the right macular rows.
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
     * Cancels both delete dialogs after the base teardown; the catch keeps a dialog error from
     * escaping onDestroy.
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
     * Order matters: the option lists load first, then views and the fixed ImageObject lists, then
     * each section's adapters, and the mode read from the "input" extra is applied to visibility
     * last. Device mode shows the received-image area and connection status; picker mode shows the
     * input lists, hides status and IP, and changes the scroll padding.
     */
    @Override
    protected void initView() {
        getDataList();
        tv_status = (TextView) findViewById(R.id.tv_retcam_status);
        img_od1 = (ImageView) findViewById(R.id.img_device_retcam_od1);
        img_od2 = (ImageView) findViewById(R.id.img_device_retcam_od2);
        img_od3 = (ImageView) findViewById(R.id.img_device_retcam_od3);
        img_os1 = (ImageView) findViewById(R.id.img_device_retcam_os1);
        img_os2 = (ImageView) findViewById(R.id.img_device_retcam_os2);
        img_os3 = (ImageView) findViewById(R.id.img_device_retcam_os3);

        ib_od1 = (ImageButton) findViewById(R.id.ib_device_retcam_od1);
        ib_od2 = (ImageButton) findViewById(R.id.ib_device_retcam_od2);
        ib_od3 = (ImageButton) findViewById(R.id.ib_device_retcam_od3);
        ib_os1 = (ImageButton) findViewById(R.id.ib_device_retcam_os1);
        ib_os2 = (ImageButton) findViewById(R.id.ib_device_retcam_os2);
        ib_os3 = (ImageButton) findViewById(R.id.ib_device_retcam_os3);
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

        tv_status_ip = (TextView) findViewById(R.id.tv_retcam_status_ip);
        // Shows the device's current IP address; picker mode hides this view again further down.
        tv_status_ip.setText(getCurrentIPAddress(this));

        // The same extra drives getWriteDeviceType, so the mode and the device type written stay
        // in step.
        input = getIntent().getBooleanExtra("input", false);

        // Entries start with null buffers and unselected flags; onClick toggles them by index.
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
        // Must be assigned before any packet arrives, because messageReceivedData and resetView
        // change its visibility.
        retcam_type_images_ll = findViewById(R.id.retcam_type_images_ll);
        if (!input) {//外功能
            retcam_type_images_ll.setVisibility(View.GONE);
            retcam_type_input_images_rl.setVisibility(View.GONE);
            retcam_type_images_rl.setVisibility(View.VISIBLE);
            net_work_ll.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.VISIBLE);
        } else {//内功能
            retcam_type_images_ll.setVisibility(View.VISIBLE);
            my_scrollView.setPadding(DisplayUtils.dip2px(this, 15), DisplayUtils.dip2px(this, 16), DisplayUtils.dip2px(this, 15), DisplayUtils.dip2px(this, 0));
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
     * The adapter is created only once, but the two macular rows are appended to RMacularList on
     * every call, so calling this twice would duplicate them.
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
        // A tap clears the right-eye normal flag, then flips both the row's flag and its key so
        // they stay in step. Example: an unchecked row (false, "0") becomes (true, "1"), and a
        // second tap returns it to (false, "0").
        mRMacularAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                resetRResultNormal();
                RMacularList.get(position).setSelected(!RMacularList.get(position).isSelected());
                RMacularList.get(position).setKey("0".equals(RMacularList.get(position).getKey()) ? "1" : "0");
                mRMacularAdapter.setNewData(RMacularList);
            }
        });
    }

    /**
     * Left-eye twin of initRMacularView, over LMacularList and mLMacularAdapter, clearing the left
     * normal flag on each tap.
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
     * Builds two fresh unchecked rows with key "0"; their order fixes which DTO field each feeds
     * in saveMacular, row 0 to Macular1 and row 1 to Macular2.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> getMacularDataList() {
        List<GetEnumResponse.ResultBean.EnumBean> macularList = new ArrayList<>();
        macularList.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.Crack_of_yellow_spot_paint)));
        macularList.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.Macular_hemorrhage)));
        return macularList;
    }

    private void initCurvedSpotView() {
        initRCurvedSpotView();
        initLCurvedSpotView();
    }

    /**
     * Same setup as initRMacularView for the curved spot rows, with the same duplication rule if
     * called again.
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
                // Tapping a curved spot row clears the normal flag and flips the row's flag and
                // key together, as the macular rows do.
                resetRResultNormal();
                RCurvedSpotList.get(position).setSelected(!RCurvedSpotList.get(position).isSelected());
                RCurvedSpotList.get(position).setKey("0".equals(RCurvedSpotList.get(position).getKey()) ? "1" : "0");
                mRCurvedSpotAdapter.setNewData(RCurvedSpotList);
            }
        });
    }

    /**
     * Left-eye twin of initRCurvedSpotView, over LCurvedSpotList.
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
     * Three fresh unchecked rows with key "0"; row order maps to CurvedSpot1, CurvedSpot2 and
     * CurvedSpot3 in saveCurvedSpot.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> getCurvedSpotDataList() {
        List<GetEnumResponse.ResultBean.EnumBean> curvedSpotList = new ArrayList<>();
        curvedSpotList.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.Binocular_difference_biggerthan_zero_point_two)));
        curvedSpotList.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.littlethan_one_third)));
        curvedSpotList.add(new GetEnumResponse.ResultBean.EnumBean("0", getString(R.string.biggerthan_equals_one_third)));
        return curvedSpotList;
    }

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

    /**
     * Routes both eyes' normal buttons to onClick, like the single-choice fields above.
     */
    private void initResultNormalView() {
        ll_retcam_type_od_normal = findViewById(R.id.ll_retcam_type_od_normal);
        ll_retcam_type_os_normal = findViewById(R.id.ll_retcam_type_os_normal);
        ll_retcam_type_od_normal.setOnClickListener(this);
        ll_retcam_type_os_normal.setOnClickListener(this);
    }

    /**
     * super.onClick runs first so the base class handles its own views; then image taps toggle
     * selection, normal buttons toggle and clear that eye's findings, and single-choice fields
     * open the options dialog with a flag naming the eye.
     */
    @Override
    public void onClick(final View v) {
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
                // Flag and string flip together. Turning normal on clears every right-eye finding;
                // turning it off leaves the fields empty as they were.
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

            case R.id.tv_cup_disc_ratio_od:
                // The boolean tells the dialog which eye's normal flag to clear on confirm: true
                // for od (right), false for os (left).
                showSingleCommonEnumsBottomSheetDialog(mRRingDiscEnumBeansList, tv_cup_disc_ratio_od, true);
                break;
            case R.id.tv_cup_disc_ratio_os:
                showSingleCommonEnumsBottomSheetDialog(mLRingDiscEnumBeansList, tv_cup_disc_ratio_os, false);
                break;

            case R.id.tv_other_od:
                showSingleCommonEnumsBottomSheetDialog(mRRetcamOtherEnumBeansList, tv_other_od, true);
                break;
            case R.id.tv_other_os:
                showSingleCommonEnumsBottomSheetDialog(mLRetcamOtherEnumBeansList, tv_other_os, false);
                break;

            case R.id.tv_pathologic_od:
                showSingleCommonEnumsBottomSheetDialog(mRAdvancedPathologicalMyopiaEnumBeansList, tv_pathologic_od, true);
                break;
            case R.id.tv_pathologic_os:
                showSingleCommonEnumsBottomSheetDialog(mLAdvancedPathologicalMyopiaEnumBeansList, tv_pathologic_os, false);
                break;

            case R.id.tv_tessellated_retina_od:
                showSingleCommonEnumsBottomSheetDialog(mRLeopardFundusEnumBeansList, tv_tessellated_retina_od, true);
                break;
            case R.id.tv_tessellated_retina_os:
                showSingleCommonEnumsBottomSheetDialog(mLLeopardFundusEnumBeansList, tv_tessellated_retina_os, false);
                break;
            default:
                break;
        }
    }

    /*====================================导入数据=========================================*/
    private void getDataList() {
        // Fills each single-choice option list from getEnumBeans by type name, with a separate
        // call for each eye.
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
     * Wraps the getEnumBeans result in a new list before it is copied into the per-eye field.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> getLeopardFundusList() {
        List<GetEnumResponse.ResultBean.EnumBean> allList = new ArrayList<>();
        allList.addAll(getEnumBeans("LeopardFundusType"));
        return allList;
    }

    private void getRLeopardFundusList() {
        // Cleared before filling, so loading again replaces the options instead of doubling them.
        mRLeopardFundusEnumBeansList.clear();
        mRLeopardFundusEnumBeansList.addAll(getLeopardFundusList());
    }

    private void getLLeopardFundusList() {
        mLLeopardFundusEnumBeansList.clear();
        mLLeopardFundusEnumBeansList.addAll(getLeopardFundusList());
    }

    private List<GetEnumResponse.ResultBean.EnumBean> getRingDiscList() {
        List<GetEnumResponse.ResultBean.EnumBean> allList = new ArrayList<>();
        allList.addAll(getEnumBeans("RingDiscType"));
        return allList;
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
        List<GetEnumResponse.ResultBean.EnumBean> allList = new ArrayList<>();
        allList.addAll(getEnumBeans("AdvancedPathologicalMyopiaType"));
        return allList;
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
        List<GetEnumResponse.ResultBean.EnumBean> allList = new ArrayList<>();
        allList.addAll(getEnumBeans("RetcamOtherType"));
        return allList;
    }

    private void getRRetcamOtherList() {
        mRRetcamOtherEnumBeansList.clear();
        mRRetcamOtherEnumBeansList.addAll(getRetcamOtherList());
    }

    private void getLRetcamOtherList() {
        mLRetcamOtherEnumBeansList.clear();
        mLRetcamOtherEnumBeansList.addAll(getRetcamOtherList());
    }

    /*====================================初始化内功能配置=========================================*/

    private void initRightInputRecyclerView() {
        right_image_input_recyclerView.setNestedScrollingEnabled(false);
        right_image_input_recyclerView.setHasFixedSize(true);
        right_image_input_recyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (rightImageInputAdapter == null) {
            // Built once over rightSelImageList itself, with maxImgCount as the limit; later
            // changes are pushed through setImages.
            rightImageInputAdapter = new ImagePickerRetcamAdapter(this, rightSelImageList, maxImgCount);
        }

        right_image_input_recyclerView.setAdapter(rightImageInputAdapter);
        rightImageInputAdapter.setOnItemClickListener(new ImagePickerRetcamAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clears the shared picker selection before each tap, so the picker sees only the
                // paths passed in below.
                SelectionManager.getInstance().removeAll();
                // Taps on the same view within 1000 ms are ignored, so a double tap cannot open
                // the picker or preview twice.
                if (XClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                // The add tile opens the picker for images only, up to maxImgCount, preselecting
                // rightInputMImagePaths; the result returns through onActivityResult with
                // RIGHT_REQUEST_SELECT_IMAGES_CODE.
                if (position == IMAGE_ITEM_ADD) {
                    ImagePicker.getInstance()
                            .setTitle("选择图片")//设置标题
                            .showCamera(true)//设置是否显示拍照按钮
                            .showImage(true)//设置是否展示图片
                            .showVideo(false)//设置是否展示视频
                            .filterGif(false)//设置是否过滤gif图片
                            .setMaxCount(maxImgCount)//设置最多选择的图片/视频数
                            .setSingleType(true)//设置图片视频不能同时选择
                            .setImagePaths(rightInputMImagePaths)//保存上一次选择图片的状态
                            .setImageLoader(new GlideLoader())//设置自定义图片加载器
                            .start(DeviceRetCamNetWorkActivity.this, RIGHT_REQUEST_SELECT_IMAGES_CODE);//RIGHT_REQUEST_SELECT_IMAGES_CODE为Intent调用的requestCode
                } else {
                    final List<MediaFile> videoitems = new ArrayList<>();
                    final List<ImageItem> files = new ArrayList<>(rightSelImageList);
                    // With fewer than maxImgCount items the code treats adapter positions as one
                    // ahead of image indexes, so it subtracts one. Example: with 3 images a tap at
                    // position 2 previews image 1.
                    if (rightSelImageList.size() < maxImgCount) {
                        position = position - 1;
                    }
                    for (int i = 0; i < files.size(); i++) {
                        if (files.get(i).path != null) {
                            videoitems.add(new MediaFile(files.get(i).path));
                        }
                    }
                    showBigImage(videoitems, position);
                }
            }
        });
        // Deletion goes through a confirmation dialog that receives the raw adapter position and
        // the side.
        rightImageInputAdapter.setOnDeleteItemClickListener(new ImagePickerRetcamAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                showDeleteDialog(position, "right");
            }
        });
    }

    /**
     * Same setup as initRightInputRecyclerView, over leftSelImageList, leftInputMImagePaths and
     * LEFT_REQUEST_SELECT_IMAGES_CODE.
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
                SelectionManager.getInstance().removeAll();
                if (XClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                if (position == IMAGE_ITEM_ADD) {
                    ImagePicker.getInstance()
                            .setTitle("选择图片")//设置标题
                            .showCamera(true)//设置是否显示拍照按钮
                            .showImage(true)//设置是否展示图片
                            .showVideo(false)//设置是否展示视频
                            .filterGif(false)//设置是否过滤gif图片
                            .setMaxCount(maxImgCount)//设置最多选择的图片/视频数
                            .setSingleType(true)//设置图片视频不能同时选择
                            .setImagePaths(leftInputMImagePaths)//保存上一次选择图片的状态
                            .setImageLoader(new GlideLoader())//设置自定义图片加载器
                            .start(DeviceRetCamNetWorkActivity.this, LEFT_REQUEST_SELECT_IMAGES_CODE);//LEFT_REQUEST_SELECT_IMAGES_CODE为Intent调用的requestCode
                } else {
                    final List<MediaFile> videoitems = new ArrayList<>();
                    final List<ImageItem> files = new ArrayList<>();
                    files.addAll(leftSelImageList);
                    if (leftSelImageList.size() < maxImgCount) {
                        position = position - 1;
                    }
                    for (int i = 0; i < files.size(); i++) {
                        if (files.get(i).path != null) {
                            videoitems.add(new MediaFile(files.get(i).path));
                        }
                    }
                    showBigImage(videoitems, position);
                }
            }
        });
        leftImageInputAdapter.setOnDeleteItemClickListener(new ImagePickerRetcamAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                showDeleteDialog(position, "left");
            }
        });
    }

    /*====================================初始化网络图片查看=========================================*/

    private void initRightRecyclerView() {
        // Shows the device-received right images; a tap previews the byte arrays at that position
        // and delete asks for confirmation first.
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
                // Same 1000 ms double-tap guard as the input lists; here the position is used with
                // no offset.
                if (XClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                showNetWorkBytesBigImage(rightNetWorkBytesList, position);
            }
        });
        rightNetWorkImageAdapter.setOnDeleteItemClickListener(new RetcamTypeNetWorkImagePickerAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                showDeleteNetWorkDialog(position, "right");
            }
        });
    }

    /**
     * Left-eye twin of initRightRecyclerView, over leftNetWorkBytesList.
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
            public void onDeleteClick(View view, int position) {
                showDeleteNetWorkDialog(position, "left");
            }
        });
    }

    /**
     * 查看大图
     *
     * @param mMedias
     * @param position
     */
    private void showBigImage(List<MediaFile> mMedias, int position) {
        // The media list is handed to the preview screen through the DataUtil singleton, not the
        // Intent; only the start position and a hidden-choose flag travel as extras.
        DataUtil.getInstance().setMediaData(mMedias);

        Intent imagePreIntent = new Intent(this, ImagePreActivity.class);
        imagePreIntent.putExtra("imagePosition", position);
        imagePreIntent.putExtra("isChooseVisible", false);
        startActivity(imagePreIntent);
    }

    /**
     * 查看二进制网络图片
     *
     * @param imageNetWorkBytesList
     * @param position
     */
    private void showNetWorkBytesBigImage(List<byte[]> imageNetWorkBytesList, int position) {
        // Byte arrays go to the preview through DataNetWorkByteImageUtil, again outside the
        // Intent.
        DataNetWorkByteImageUtil.getInstance().setMediaData(imageNetWorkBytesList);

        Intent imagePreNetWorkBytesImagesIntent = new Intent(this, ImagePreNetWorkBytesImagesActivity.class);
        imagePreNetWorkBytesImagesIntent.putExtra("imagePosition", position);
        imagePreNetWorkBytesImagesIntent.putExtra("isChooseVisible", false);
        startActivity(imagePreNetWorkBytesImagesIntent);
    }

    /**
     * One dialog is reused; its layout and both button listeners are set again on every call so
     * they capture this call's position and side.
     */
    private void showDeleteDialog(final int position, final String type) {
        if (deleteDialog == null) {
            deleteDialog = new AlertDialog.Builder(this, R.style.Dialog).create();
        }
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
        Window window = deleteDialog.getWindow();
        // The custom layout is applied after show() on each call, replacing whatever content the
        // window held.
        window.setContentView(R.layout.device_dialog_back_input);
        Button btn_dialog_sure = (Button) window.findViewById(R.id.btn_dialog_sure);
        Button btn_dialog_cancle = (Button) window.findViewById(R.id.btn_dialog_cancle);
        TextView dialog_title_tv = (TextView) window.findViewById(R.id.dialog_title_tv);
        dialog_title_tv.setText("提示");
        TextView dialog_content_tv = (TextView) window.findViewById(R.id.dialog_content_tv);
        dialog_content_tv.setText("确认要删除此张图片吗?");
        deleteDialog.setCancelable(false);
        deleteDialog.setCanceledOnTouchOutside(false);
        btn_dialog_sure.setTextColor(Color.RED);
        btn_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.cancel();
            }
        });
        btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.cancel();
                // A position of -1 closes the dialog without removing anything.
                if (position != -1) {
                    if (type.equals("right")) {
                        // A full path list (maxImgCount entries) maps positions directly;
                        // otherwise position - 1 is removed. Example: with 4 images, a delete at
                        // position 3 removes index 2 from both the paths and the items.
                        if (rightInputMImagePaths.size() == maxImgCount) {
                            rightInputMImagePaths.remove(position);
                            rightSelImageList.remove(position);
                        } else {
                            rightInputMImagePaths.remove(position - 1);
                            rightSelImageList.remove(position - 1);
                        }
                        rightImageInputAdapter.setImages(rightSelImageList);
                    } else if (type.equals("left")) {
                        if (leftInputMImagePaths.size() == maxImgCount) {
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
     * Same reused-dialog pattern as showDeleteDialog, for device-received images.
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
        Button btn_dialog_sure = (Button) window.findViewById(R.id.btn_dialog_sure);
        Button btn_dialog_cancle = (Button) window.findViewById(R.id.btn_dialog_cancle);
        TextView dialog_title_tv = (TextView) window.findViewById(R.id.dialog_title_tv);
        dialog_title_tv.setText("提示");
        TextView dialog_content_tv = (TextView) window.findViewById(R.id.dialog_content_tv);
        dialog_content_tv.setText("确认要删除此张图片吗?");
        deleteNetWorkDialog.setCancelable(false);
        deleteNetWorkDialog.setCanceledOnTouchOutside(false);
        btn_dialog_sure.setTextColor(Color.RED);
        btn_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteNetWorkDialog.cancel();
            }
        });
        btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteNetWorkDialog.cancel();
                if (position != -1) {
                    if (type.equals("right")) {
                        // Removes at the adapter position with no offset, then sets rIndex to the
                        // new size so the replacement cycle in messageReceivedData resumes from
                        // there. Example: 9 images, one deleted leaves 8 and rIndex 8; the next
                        // image is appended and the one after replaces slot 9 % 9 = 0.
                        rightNetWorkBytesList.remove(position);
                        rightNetWorkImageAdapter.setImages(rightNetWorkBytesList);
                        rIndex = rightNetWorkBytesList.size();
                    } else if (type.equals("left")) {
                        leftNetWorkBytesList.remove(position);
                        leftNetWorkImageAdapter.setImages(leftNetWorkBytesList);
                        lIndex = leftNetWorkBytesList.size();
                    }
                }
                // Once neither eye has a received image the whole per-eye area is hidden again.
                if (rightNetWorkBytesList.size() == 0 && leftNetWorkBytesList.size() == 0) {
                    retcam_type_images_ll.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 更改右侧图片状态及保存(从外部选中的图片)
     *
     * @param images
     */
    private void changeRightImagesStatus(ArrayList<ImageItem> images) {
        // Rebuilds the right upload queue: every item with a path is marked selected and queued,
        // items without one are skipped, and a null argument gives an empty queue. The copied list
        // holds the same item objects, so the flags also change on the caller's list.
        rightSelImageListData.clear();
        ArrayList<ImageItem> imageItems = new ArrayList<>();
        if (images == null) {
            images = new ArrayList<>();
        }
        imageItems.addAll(images);
        for (int i = 0; i < imageItems.size(); i++) {
            if (imageItems.get(i).path != null) {
                imageItems.get(i).isSelected = true;
                rightSelImageListData.add(imageItems.get(i));
            }
        }
    }

    /**
     * 更改右侧图片状态及保存（从相机拍照获取的图片转变为从外部选择图片的状态）
     */
    private void changeRightImageStatus() {
        // In device mode the list is rebuilt from scratch; in picker mode device images are
        // appended after the picked ones. Each non-empty array is written to a file named "r", its
        // index and the current UTC date string, and added as a selected item. Every isDataEmpty
        // call writes these files again.
        if (!input) {//外功能
            rightSelImageList.clear();
        }
        for (int i = 0; i < rightNetWorkBytesList.size(); i++) {
            if (rightNetWorkBytesList.get(i) != null && rightNetWorkBytesList.get(i).length != 0) {
                String currentUTCDateString = DateUtil.getCurrentUTCDateString();
                String path = ImageUtil.newByte2File(this,
                        rightNetWorkBytesList.get(i),
                        "r" + i + currentUTCDateString + ".jpg");
                ImageItem imageItemTemp = new ImageItem();
                imageItemTemp.path = path;
                imageItemTemp.isSelected = true;
                rightSelImageList.add(imageItemTemp);
            }
        }
    }

    /**
     * 更改左侧图片状态及保存(从外部选中的图片)
     *
     * @param images
     */
    private void changeLeftImagesStatus(ArrayList<ImageItem> images) {
        // Left-eye twin of changeRightImagesStatus, filling leftSelImageListData.
        leftSelImageListData.clear();
        ArrayList<ImageItem> imageItems = new ArrayList<>();
        if (images == null) {
            images = new ArrayList<>();
        }
        imageItems.addAll(images);
        for (int i = 0; i < imageItems.size(); i++) {
            if (imageItems.get(i).path != null) {
                imageItems.get(i).isSelected = true;
                leftSelImageListData.add(imageItems.get(i));
            }
        }
    }

    /**
     * 更改左侧图片状态及保存（从相机拍照获取的图片转变为从外部选择图片的状态）
     */
    private void changeLeftImageStatus() {
        // Left-eye twin of changeRightImageStatus, with an "l" file name prefix.
        if (!input) {//外功能
            leftSelImageList.clear();
        }
        for (int i = 0; i < leftNetWorkBytesList.size(); i++) {
            if (leftNetWorkBytesList.get(i) != null && leftNetWorkBytesList.get(i).length != 0) {
                String currentUTCDateString = DateUtil.getCurrentUTCDateString();
                String path = ImageUtil.newByte2File(this,
                        leftNetWorkBytesList.get(i),
                        "l" + i + currentUTCDateString + ".jpg");
                ImageItem imageItemTemp = new ImageItem();
                imageItemTemp.path = path;
                imageItemTemp.isSelected = true;
                leftSelImageList.add(imageItemTemp);
            }
        }
    }

    /**
     * Uploads one queued file: fetches temporary credentials, uploads through the shared
     * AliYunOssUploadOrDownFileConfig, and on success appends the URL, clears the item's flag at
     * position and re-enters checkAndSaveRImage. Any failure shows a toast, closes the progress
     * dialog and stops the chain with the rest still queued.
     */
    private void saveRImages(final int position/*当前图片数据集合的指针*/, String imageDataPath, RetCamUpdateDto retcamDtoToSave) {
        StsUploadResponseRequest stsUploadResponseRequest = new StsUploadResponseRequest();
        stsUploadResponseRequest.setFileName(imageDataPath);
        stsUploadResponseRequest.setFileType(1);
        NetworkUtil.getInstance().stsUploadResponse(new Callback<JsonBean<StsUploadResponseResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call,
                                   Response<JsonBean<StsUploadResponseResponse>> response) {
                JsonBean<StsUploadResponseResponse> temp = response.body();
                if (response.code() != 200 || temp == null || temp.getResult() == null) {
                    ToastUtils.show("获取上传信息失败->code->" + response.code());
                    closeProgressDialog();
                    return;
                }
                Log.e("retcam_log", temp.getResult().getOssFileFullName());
                AliYunOssUploadOrDownFileConfig instance =
                        AliYunOssUploadOrDownFileConfig.getInstance(DeviceRetCamNetWorkActivity.this);
                instance.initOss(temp.getResult().getAccessKeyId(),
                        temp.getResult().getAccessKeySecret(),
                        temp.getResult().getSecurityToken(),
                        temp.getResult().getEndPoint());
                instance.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String msg) {
                        Log.e("retcam_log", "onUploadFileSuccess->" + msg);
                        // The URL is a fixed prefix plus the object name from the credentials
                        // response; list order is upload order, which uploadRightImage turns into
                        // slot order.
                        upLoadRightImagePathStringList.add("https://files.retina-cloud.example/" +
                                temp.getResult().getOssFileFullName());//上传成功的路径
                        // Clearing the flag is what lets checkAndSaveRImage move past this item;
                        // without it the same file would be picked again on every scan.
                        rightSelImageListData.get(position/*当前图片数据集合的指针*/).isSelected = false;
                        checkAndSaveRImage(retcamDtoToSave);
                    }

                    @Override
                    public void onUploadFileFailed(String msg) {
                        Log.e("retcam_log", "onUploadFileFailed->" + msg);
                        ToastUtils.show("OSS上传失败");
                        closeProgressDialog();
                    }
                });
                instance.uploadFile(temp.getResult().getBucket(),
                        temp.getResult().getOssFileFullName(),
                        imageDataPath);
            }

            @Override
            public void onFailure(Call<JsonBean<StsUploadResponseResponse>> call, Throwable t) {
                ToastUtils.show("获取上传信息失败->Throwable->" + t.getMessage());
                closeProgressDialog();
            }
        }, stsUploadResponseRequest);
    }

    /**
     * Left-eye twin of saveRImages, adding to upLoadLeftImagePathStringList and continuing with
     * checkAndSaveLImage.
     */
    private void saveLImages(final int position, String imageDataPath, RetCamUpdateDto retcamDtoToSave) {
        StsUploadResponseRequest stsUploadResponseRequest = new StsUploadResponseRequest();
        stsUploadResponseRequest.setFileName(imageDataPath);
        stsUploadResponseRequest.setFileType(1);
        NetworkUtil.getInstance().stsUploadResponse(new Callback<JsonBean<StsUploadResponseResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call,
                                   Response<JsonBean<StsUploadResponseResponse>> response) {
                JsonBean<StsUploadResponseResponse> temp = response.body();
                if (response.code() != 200 || temp == null || temp.getResult() == null) {
                    ToastUtils.show("获取上传信息失败->code->" + response.code());
                    closeProgressDialog();
                    return;
                }
                Log.e("retcam_log", temp.getResult().getOssFileFullName());
                AliYunOssUploadOrDownFileConfig instance =
                        AliYunOssUploadOrDownFileConfig.getInstance(DeviceRetCamNetWorkActivity.this);
                instance.initOss(temp.getResult().getAccessKeyId(),
                        temp.getResult().getAccessKeySecret(),
                        temp.getResult().getSecurityToken(),
                        temp.getResult().getEndPoint());
                instance.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String msg) {
                        Log.e("retcam_log", "onUploadFileSuccess->" + msg);
                        upLoadLeftImagePathStringList.add("https://files.retina-cloud.example/" +
                                temp.getResult().getOssFileFullName());//上传成功的路径
                        // Clearing this flag lets checkAndSaveLImage move to the next left item.
                        leftSelImageListData.get(position/*当前图片数据集合的指针*/).isSelected = false;
                        checkAndSaveLImage(retcamDtoToSave);
                    }

                    @Override
                    public void onUploadFileFailed(String msg) {
                        Log.e("retcam_log", "onUploadFileFailed->" + msg);
                        ToastUtils.show("OSS上传失败");
                        closeProgressDialog();
                    }
                });
                instance.uploadFile(temp.getResult().getBucket(),
                        temp.getResult().getOssFileFullName(),
                        imageDataPath);
            }

            @Override
            public void onFailure(Call<JsonBean<StsUploadResponseResponse>> call, Throwable t) {
                ToastUtils.show("获取上传信息失败->Throwable->" + t.getMessage());
                closeProgressDialog();
            }
        }, stsUploadResponseRequest);
    }

    /**
     * A picker result replaces that eye's whole selection: the returned paths become the new
     * preselection and the item list is rebuilt from them, each item keeping its default flag
     * until isDataEmpty marks it. Other result codes change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RIGHT_REQUEST_SELECT_IMAGES_CODE
                && resultCode == RESULT_OK) {
            rightInputMImagePaths = data.getStringArrayListExtra("selectItems");
            rightSelImageList.clear();
            for (int i = 0; i < rightInputMImagePaths.size(); i++) {
                ImageItem itemImage = new ImageItem();
                itemImage.path = rightInputMImagePaths.get(i);
                rightSelImageList.add(itemImage);
            }
            rightImageInputAdapter.setImages(rightSelImageList);
        }
        if (requestCode == LEFT_REQUEST_SELECT_IMAGES_CODE
                && resultCode == RESULT_OK) {
            leftInputMImagePaths = data.getStringArrayListExtra("selectItems");
            leftSelImageList.clear();
            for (int i = 0; i < leftInputMImagePaths.size(); i++) {
                ImageItem itemImage = new ImageItem();
                itemImage.path = leftInputMImagePaths.get(i);
                leftSelImageList.add(itemImage);
            }
            leftImageInputAdapter.setImages(leftSelImageList);
        }
    }

    /**
     * Reads the stored count through pare; if that throws, the previous uploadCount is returned
     * unchanged.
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
     * Writes uploadCount back through pare; a failure is only printed.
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
     * The stored name is read twice; an empty stored name falls back to the default title.
     */
    @Override
    protected String getStringTitle() {
        return !"".equals(pare.readRetcamName()) ? pare.readRetcamName() : "眼底相机";
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_Retcam_ExamResult;
    }

    @Override
    protected String getClientWriteDevice() {
        return "0";
    }

    /**
     * Opens the option sheet for one field: returns at once for a null view, marks the option
     * matching the current text through setSingleChoose, and on confirm writes the option's value
     * into the view and clears that eye's normal flag. Clearing only empties the text and leaves
     * the normal flag as it is.
     */
    private void showSingleCommonEnumsBottomSheetDialog(final List<GetEnumResponse.ResultBean.EnumBean> enumBeans,
                                                        final TextView textView, final boolean isRightFlag) {
        if (textView == null) {
            return;
        }
        String resultString = textView.getText().toString().trim();
        setSingleChoose(enumBeans, resultString);
        SingleCommonEnumsBottomSheetDialog enumsDialog = new SingleCommonEnumsBottomSheetDialog(this);
        enumsDialog.isCancelable(true)
                .items(enumBeans, new OnSingleCallbackConfirmListener() {
                            @Override
                            public void onSingleCallbackConfirmed(SingleCommonEnumsBottomSheetDialog dialog, int position) {
                                textView.setText(enumBeans.get(position).getValue());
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
                        }).show();
    }
}
