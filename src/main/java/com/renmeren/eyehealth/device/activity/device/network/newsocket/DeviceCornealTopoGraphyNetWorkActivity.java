/*
 * Receives corneal topography results from a device over the inherited socket connection, shows
 * them on screen and uploads them. messageReceivedData checks each packet's header and answers it
 * with a nine-byte receipt. A text packet is JSON that setDataView puts into one eye's views and
 * into the shared update DTO; an image packet's bytes go into that eye's list of at most nine,
 * which feeds a RecyclerView adapter. isDataEmpty calls setImageStatus, which writes the stored
 * bytes to files and queues each file for upload. saveData then uploads the right-eye files one at
 * a time, then the left-eye files, then fills the DTO's image slots and sends it through
 * deviceExamDataUpdate.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lcw.library.imagepicker.activity.ImagePreNetWorkBytesImagesActivity;
import com.lcw.library.imagepicker.manager.SelectionManager;
import com.lcw.library.imagepicker.utils.DataNetWorkByteImageUtil;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.adapter.CornealtopographyNetWorkImagePickerAdapter;
import com.renmeren.eyehealth.device.bean.ImageItem;
import com.renmeren.eyehealth.device.bean.examresult.ImageExamResultBean;
import com.renmeren.eyehealth.device.bean.examresult.TextExamResultBean;
import com.renmeren.eyehealth.device.newadd.AliYunOssUploadOrDownFileConfig;
import com.renmeren.eyehealth.device.newadd.JsonUtil;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.NetworkUtil;
import com.renmeren.eyehealth.device.newadd.net.bean.JsonBean;
import com.renmeren.eyehealth.device.newadd.net.bean.StsUploadResponseRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.StsUploadResponseResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceCornealTopoGraphyNetWorkDto;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceCornealTopoGraphyUpdateDto;
import com.renmeren.eyehealth.device.utils.ByteUtil;
import com.renmeren.eyehealth.device.utils.DataUtils;
import com.renmeren.eyehealth.device.utils.DateUtil;
import com.renmeren.eyehealth.device.utils.ImageUtil;
import com.renmeren.eyehealth.device.utils.XClickUtil;

import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.melsalor.serverlibrary.server.HexUtil;

/**
 * 角膜地形图新得网络接收界面
 */
public class DeviceCornealTopoGraphyNetWorkActivity extends DeviceBaseNewSocketNetWorkActivity {
    /**
     * Holds both eyes' rounded results across text packets: a right-eye packet fills the R fields
     * and a left-eye packet the L fields, so one instance can hold a two-eye exam. resetView
     * replaces it with a fresh instance, and the save chain passes it along to receive the image
     * URLs before it is sent.
     */
    private DeviceCornealTopoGraphyUpdateDto mDeviceCornealTopoGraphyUpdateDto = new DeviceCornealTopoGraphyUpdateDto();
    /**
     * Result views. The od views pair with the R setters and the os views with the L setters in
     * setDataView. Each _flatAngle and _steepAngle view repeats the meridian next to one
     * centrifugal-rate value.
     */
    private TextView tv_cornealtopography_time,tv_od_flatKD,tv_od_flatAngle,tv_od_flatK,tv_os_flatKD,tv_os_flatAngle,tv_os_flatK,tv_od_steepKD,tv_od_steepAngle,tv_od_steepK,
            tv_os_steepKD,tv_os_steepAngle,tv_os_steepK,tv_od_steepKD_flatKD,tv_od_steepK_flatK,tv_os_steepKD_flatKD,tv_os_steepK_flatK,tv_od_ISIndex,tv_os_ISIndex,tv_od_SAI,tv_os_SAI,
            tv_od_SRI,tv_os_SRI,tv_od_FlatCentrifugalRateE,tv_od_FlatCentrifugalRateE_flatAngle,tv_os_FlatCentrifugalRateE,tv_os_FlatCentrifugalRateE_flatAngle,
            tv_od_FlatCentrifugalRateP,tv_od_FlatCentrifugalRateP_flatAngle,tv_os_FlatCentrifugalRateP,tv_os_FlatCentrifugalRateP_flatAngle,tv_od_FlatCentrifugalRateQ,
            tv_od_FlatCentrifugalRateQ_flatAngle,tv_os_FlatCentrifugalRateQ,tv_os_FlatCentrifugalRateQ_flatAngle,tv_od_FlatCentrifugalRateE2,tv_od_FlatCentrifugalRateE2_flatAngle,
            tv_os_FlatCentrifugalRateE2,tv_os_FlatCentrifugalRateE2_flatAngle,tv_od_SteepCentrifugalRateE,tv_od_SteepCentrifugalRateE_steepAngle,tv_os_SteepCentrifugalRateE,
            tv_os_SteepCentrifugalRateE_steepAngle,tv_od_SteepCentrifugalRateP,tv_od_SteepCentrifugalRateP_steepAngle,tv_os_SteepCentrifugalRateP,tv_os_SteepCentrifugalRateP_steepAngle,
            tv_od_SteepCentrifugalRateQ,tv_od_SteepCentrifugalRateQ_steepAngle,tv_os_SteepCentrifugalRateQ,tv_os_SteepCentrifugalRateQ_steepAngle,tv_od_SteepCentrifugalRateE2,
            tv_od_SteepCentrifugalRateE2_steepAngle,tv_os_SteepCentrifugalRateE2,tv_os_SteepCentrifugalRateE2_steepAngle;
    /**
     * Container for both eyes' image lists. Any image packet shows it; it is hidden on reset, or
     * once deletions leave both eyes without an image.
     */
    private LinearLayout cornealtopoone_image_ll;
    /**
     * Each adapter is built over its eye's byte list and gets setImages after every change to that
     * list, so the thumbnails follow the bytes.
     */
    private CornealtopographyNetWorkImagePickerAdapter leftNetWorkImageAdapter,rightNetWorkImageAdapter;
    /**
     * Built on the first delete request and reused after that; onDestroy cancels it and clears the
     * reference.
     */
    private AlertDialog deleteNetWorkDialog;
    /**
     * Counts the image packets received for each eye since the last reset. Once a list is full,
     * the slot to overwrite is index % maxImgCount. A deletion sets the index back to the list's
     * size.
     */
    private int rIndex = 0, lIndex = 0;

    /**
     * Raw image bytes per eye in arrival order. messageReceivedData appends until maxImgCount,
     * then overwrites in a ring. The adapters and the preview screen read these lists directly.
     */
    private ArrayList<byte[]> rightNetWorkBytesList = new ArrayList<>(9);
    private ArrayList<byte[]> leftNetWorkBytesList = new ArrayList<>(9);
    /**
     * Cap on images kept per eye. It bounds both byte lists, serves as the ring modulus, and is
     * passed to both adapters.
     */
    private int maxImgCount = 9;
    /**
     * ImageItems rebuilt from the byte lists, each pointing at a newly written .jpg file. An
     * incoming image for an eye clears that eye's list, so setImageStatus rebuilds it from the
     * bytes before the next save.
     */
    private ArrayList<ImageItem> rightSelImageList = new ArrayList<>();
    private ArrayList<ImageItem> leftSelImageList = new ArrayList<>();
    /**
     * Public URLs of uploaded files, appended in upload order by the upload success callbacks.
     * setImageStatus empties them, so each save starts with no URLs; a URL's place in the list
     * decides its DTO slot.
     */
    private ArrayList<String> upLoadRightImagePathStringList = new ArrayList<>();
    private ArrayList<String> upLoadLeftImagePathStringList = new ArrayList<>();
    /**
     * Index-to-URL copies of the URL lists. uploadRightImage and uploadLeftImage rebuild them to
     * pick the numbered DTO field for each URL.
     */
    private Map<Integer, String> upLoadRightImagePathStringMap = new HashMap<>();
    private Map<Integer, String> upLoadLeftImagePathStringMap = new HashMap<>();
    /**
     * Upload queue per eye: only items with a non-null path. isSelected true means the file still
     * waits for upload. The save chain clears the flag after each successful upload, and
     * isDataEmpty counts any set flag as data present.
     */
    private ArrayList<ImageItem> rightSelImageListData = new ArrayList<>();
    private ArrayList<ImageItem> leftSelImageListData = new ArrayList<>();

    /**
     * These formatters round values for display and for storage. initView switches all three to
     * HALF_UP rounding.
     */
    private DecimalFormat oneDf = new DecimalFormat("0.0");//四舍五入保留一位小数点
    private DecimalFormat twoDf = new DecimalFormat("0.00");//四舍五入保留二位小数点
    private DecimalFormat threeDf = new DecimalFormat("0.000");//四舍五入保留三位小数点

    /**
     * The layout is set before the superclass onCreate runs, so it is already inflated when that
     * call starts. The findViewById lookups in initView need this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_cornealtopography_network);
        super.onCreate(savedInstanceState);
    }

    /**
     * Handles one packet. Layout: two header bytes that must both be 34, packet type at offset 2,
     * device type at 3, a four-byte length at 4–7, a 64-byte UTF-8 screening id at 8, an 8-byte
     * unique tag at 72, the eye tag at 80, a 14-byte exam time at 81, then the payload from 95.
     * The length counts the 87 fixed bytes from offset 8 plus the payload. A length of 1087
     * therefore means a 1000-byte payload in a packet of at least 1095 bytes.
     */
    @Override
    protected void messageReceivedData(byte[] message) {
        // 回执: 8字节唯一标识 + 1字节结果(1成功, 2失败)
        byte[] code = new byte[9];
        // The receipt array is declared before the try so the outer catch can still send a failure
        // receipt. That receipt carries whatever tag bytes were copied before the failure. A
        // packet shorter than 8 bytes, or one with a wrong header, is ignored with no receipt.
        try {
            // 报头必须正确
            if (message.length >= 8 && message[0] == 34 &&
                    message[1] == 34) {
                // 报文类型
                byte packetType = message[2];
                // 设备类型
                byte deviceType = message[3];

                // A packet for another device type is dropped with no receipt; this screen only
                // accepts the value from getDeviceTypeByte.
                if (deviceType != getDeviceTypeByte()) {
                    return;
                }
                // 心跳包
                if (packetType == 3) {
                    // A heartbeat is only logged; no receipt goes back for it.
                    Log.e("zlc", "收到TCP server返回的心跳包");

                } else if (packetType == 1) {
                    //检查结果为文本数据
                    if (message.length < 95) {
                        // A packet this short cannot hold the 95-byte fixed part, so its unique
                        // tag cannot be read and the method returns without a receipt.
                        Log.e("zlc", "包类型为文本数据但总包长小于95");
                        return;
                    }
                    byte[] screeningIdArray = new byte[64];
                    // Screening id: the 64 bytes starting at offset 8.
                    System.arraycopy(message, 8, screeningIdArray, 0, 64);
                    byte[] uniqueTagArray = new byte[8];
                    // Unique tag: the 8 bytes starting at offset 72. The eye tag is the single
                    // byte at 80, and the exam time is the 14 bytes starting at 81.
                    System.arraycopy(message, 72, uniqueTagArray, 0, 8);
                    byte eyeTag = message[80];
                    byte[] examTimeArray = new byte[14];
                    System.arraycopy(message, 81, examTimeArray, 0, 14);
                    code = new byte[9];
                    // The receipt's first eight bytes echo the packet's unique tag, so the sender
                    // can match the acknowledgement to this packet. The ninth byte is set on each
                    // outcome below.
                    System.arraycopy(uniqueTagArray, 0, code, 0, 8);
                    // The declared length is read from bytes 4–7 through HexUtil.bytesToInt and
                    // then widened to long, in whatever byte order that helper uses.
                    long getDataLen = HexUtil.bytesToInt(new byte[]{message[4], message[5], message[6], message[7]}, 0);
                    // Rejects a length shorter than the fixed part, or a payload that would run
                    // past the received bytes. Example: length 1087 in a 1050-byte packet claims
                    // 1000 payload bytes, but only 955 follow offset 95, so a failure receipt is
                    // sent.
                    if (getDataLen < 87 || getDataLen - 87 > message.length - 95) {
                        Log.e("zlc", "数据长度与总包长不符");
                        code[8] = 2;
                        byte[] sendMessage = DataUtils.getNewSendMessage((byte) 5, deviceType, code);
                        if (minaClient != null) {
                            minaClient.sendMessage(sendMessage);
                        }
                        return;
                    }
                    // Narrowing to int is safe here because the check above bounds the payload by
                    // message.length.
                    int dateLen = (int) (getDataLen - 87);
                    byte[] dateStringArray;
                    try {
                        // A payload too large to allocate is answered with a failure receipt, so
                        // the receive path returns instead of failing.
                        dateStringArray = new byte[dateLen];
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        e.printStackTrace();
                        Log.e("zlc", "oom异常，回收资源并通知系统重发");
                        code[8] = 2;
                        byte[] sendMessage = DataUtils.getNewSendMessage((byte) 5, deviceType, code);
                        if (minaClient != null) {
                            minaClient.sendMessage(sendMessage);
                        }
                        return;
                    }

                    // Copies the payload out of the packet; it is decoded as UTF-8 below.
                    System.arraycopy(message, 95, dateStringArray, 0, dateLen);
                    // All 64 bytes are decoded, so any padding in the fixed field stays in the
                    // string.
                    String screeningId = new String(screeningIdArray, StandardCharsets.UTF_8);

                    // The eight tag bytes become a long through ByteUtil.bytes2Long. The receipt
                    // uses the raw bytes, not this value.
                    long uniqueTag = ByteUtil.bytes2Long(uniqueTagArray);
                    String examTime = HexUtil.byte2str(examTimeArray);
                    String data = new String(dateStringArray, StandardCharsets.UTF_8);
                    TextExamResultBean textExamResultBean = new TextExamResultBean();
                    textExamResultBean.setScreeningId(screeningId);
                    textExamResultBean.setUniqueTag(uniqueTag);
                    textExamResultBean.setEyeTag(eyeTag);
                    textExamResultBean.setExamTime(examTime);
                    textExamResultBean.setData(data);
                    Log.e(TAG, "messageReceivedData: " + data);
                    Log.e(TAG, "messageReceivedData: " + eyeTag);
                    // Building a JSONObject first checks that the payload is a JSON object.
                    // Malformed text throws, and the outer catch then sends a failure receipt. The
                    // re-serialised text is what JsonUtil maps onto the DTO.
                    JSONObject jsonObject = new JSONObject(data);
                    String datadetail = jsonObject.toString();
                    DeviceCornealTopoGraphyNetWorkDto dto = (DeviceCornealTopoGraphyNetWorkDto) JsonUtil.stringToObject(datadetail, DeviceCornealTopoGraphyNetWorkDto.class);
                    // A null mapping result gets a failure receipt and leaves the screen and the
                    // update DTO unchanged.
                    if (dto != null) {
                        // The eye tag becomes the string setDataView switches on: 1 fills the
                        // right-eye views and R fields, 2 the left-eye views and L fields. Any
                        // other value changes no eye fields.
                        dto.setEyeType(Byte.toString(eyeTag));
                        // The clinic date shown and stored is DataUtils.getDate() at receipt time,
                        // not the packet's exam time.
                        dto.setClinicDate(DataUtils.getDate());
                        setDataView(dto);
                        Log.e("zlc", "成功加载文本完毕,发送成功的反馈消息通知服务端");
                        // Success is acknowledged only after setDataView has run without throwing.
                        // An exception inside it reaches the outer catch and sends a failure
                        // receipt instead.
                        code[8] = 1;
                        byte[] sendMessage = DataUtils.getNewSendMessage((byte) 5, deviceType, code);
                        if (minaClient != null) {
                            minaClient.sendMessage(sendMessage);
                        }
                    } else {
                        code[8] = 2;
                        byte[] sendMessage = DataUtils.getNewSendMessage((byte) 5, deviceType, code);
                        if (minaClient != null) {
                            minaClient.sendMessage(sendMessage);
                        }
                    }

                } else if (packetType == 2) {
                    //检查结果为图片数据
                    if (message.length < 95) {
                        // Same minimum-size rule as the text branch: without the fixed part there
                        // is no tag to acknowledge.
                        Log.e("zlc", "包类型为图片数据但总包长小于95");
                        return;
                    }
                    Log.e("zlc", "检查结果为图片数据，message.length->" + message.length);
                    byte[] screeningIdArray = new byte[64];
                    System.arraycopy(message, 8, screeningIdArray, 0, 64);
                    byte[] uniqueTagArray = new byte[8];
                    System.arraycopy(message, 72, uniqueTagArray, 0, 8);
                    byte eyeTag = message[80];
                    byte[] examTimeArray = new byte[14];
                    System.arraycopy(message, 81, examTimeArray, 0, 14);
                    code = new byte[9];
                    System.arraycopy(uniqueTagArray, 0, code, 0, 8);
                    long getDataLen = HexUtil.bytesToInt(new byte[]{message[4], message[5], message[6], message[7]}, 0);
                    Log.e("zlc", "imageLength->" + getDataLen);
                    // Same length rule as the text branch. A declared length of exactly 87 passes
                    // and gives an empty payload, which is acknowledged but not stored below.
                    if (getDataLen < 87 || getDataLen - 87 > message.length - 95) {
                        Log.e("zlc", "数据长度与总包长不符");
                        code[8] = 2;
                        byte[] sendMessage = DataUtils.getNewSendMessage((byte) 5, deviceType, code);
                        if (minaClient != null) {
                            minaClient.sendMessage(sendMessage);
                        }
                        return;
                    }
                    int dateLen = (int) (getDataLen - 87);
                    byte[] dataArray;
                    try {
                        // Allocation and copy share this try, so an out-of-memory error in either
                        // one ends in a failure receipt.
                        dataArray = new byte[dateLen];
                        System.arraycopy(message, 95, dataArray, 0, dateLen);
                    } catch (OutOfMemoryError oom) {
                        Log.e("zlc", "oom异常，回收资源并通知系统重发");
                        System.gc();
                        oom.printStackTrace();
                        code[8] = 2;
                        byte[] sendMessage = DataUtils.getNewSendMessage((byte) 5, deviceType, code);
                        if (minaClient != null) {
                            minaClient.sendMessage(sendMessage);
                        }
                        return;
                    }
                    Log.e("zlc", "dataBytes.length" + dateLen);
                    String screeningId = new String(screeningIdArray, StandardCharsets.UTF_8);
                    long uniqueTag = ByteUtil.bytes2Long(uniqueTagArray);
                    String examTime = HexUtil.byte2str(examTimeArray);
                    ImageExamResultBean imageExamResultBean = new ImageExamResultBean();
                    imageExamResultBean.setScreeningId(screeningId);
                    imageExamResultBean.setUniqueTag(uniqueTag);
                    imageExamResultBean.setEyeTag(eyeTag);
                    imageExamResultBean.setExamTime(examTime);
                    imageExamResultBean.setData(dataArray);
                    // Any image packet that passes the length check shows the image area, even one
                    // whose eye tag is then ignored.
                    cornealtopoone_image_ll.setVisibility(View.VISIBLE);
                    // Only eye tag 2 (left list) and eye tag 1 (right list) are stored. Any other
                    // tag is neither stored nor acknowledged, so the sender gets no receipt for
                    // it.
                    if (eyeTag != 3) {
                        if (eyeTag == 2) {
                            Log.e("zlc", "lIndex" + lIndex);
                            // Clearing the left file items makes setImageStatus rebuild them from
                            // the byte list before the next save.
                            leftSelImageList.clear();
                            // Appends until the list holds maxImgCount images; after that, the
                            // slot lIndex % maxImgCount is overwritten. With nine images and
                            // lIndex 9, the tenth image replaces slot 0 and the eleventh replaces
                            // slot 1.
                            if (leftNetWorkBytesList.size() < maxImgCount) {
                                try {
                                    // An empty payload is not stored but is still acknowledged as
                                    // success, and it still advances lIndex.
                                    if (dateLen != 0) {
                                        leftNetWorkBytesList.add(dataArray);
                                    }
                                    code[8] = 1;
                                    byte[] sendMessage = DataUtils.getNewSendMessage((byte) 5, deviceType, code);
                                    if (minaClient != null) {
                                        minaClient.sendMessage(sendMessage);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    code[8] = 2;
                                    byte[] sendMessage = DataUtils.getNewSendMessage((byte) 5, deviceType, code);
                                    if (minaClient != null) {
                                        minaClient.sendMessage(sendMessage);
                                    }
                                }
                            } else {
                                try {
                                    if (dateLen != 0) {
                                        // Overwrites in place, so the list stays at maxImgCount
                                        // entries and the adapter keeps the same number of
                                        // thumbnails.
                                        leftNetWorkBytesList.set(lIndex % maxImgCount, dataArray);
                                    }
                                    code[8] = 1;
                                    byte[] sendMessage = DataUtils.getNewSendMessage((byte) 5, deviceType, code);
                                    if (minaClient != null) {
                                        minaClient.sendMessage(sendMessage);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    code[8] = 2;
                                    byte[] sendMessage = DataUtils.getNewSendMessage((byte) 5, deviceType, code);
                                    if (minaClient != null) {
                                        minaClient.sendMessage(sendMessage);
                                    }
                                }
                            }
                            // lIndex advances on every left-eye image packet, so the overwrite
                            // slot keeps rotating through the nine positions.
                            lIndex++;
                            // Refreshes the left adapter from the live list so the thumbnails
                            // match the stored bytes.
                            leftNetWorkImageAdapter.setImages(leftNetWorkBytesList);
                        } else if (eyeTag == 1) {
                            Log.e("zlc", "rIndex" + rIndex);
                            // Right-eye path: the same steps as the left-eye path, using
                            // rightSelImageList, rightNetWorkBytesList and rIndex.
                            rightSelImageList.clear();

                            // Append until full, then overwrite slot rIndex % maxImgCount, as in
                            // the left-eye path.
                            if (rightNetWorkBytesList.size() < maxImgCount) {
                                try {
                                    if (dateLen != 0) {
                                        rightNetWorkBytesList.add(dataArray);
                                    }
                                    code[8] = 1;
                                    byte[] sendMessage = DataUtils.getNewSendMessage((byte) 5, deviceType, code);
                                    if (minaClient != null) {
                                        minaClient.sendMessage(sendMessage);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    code[8] = 2;
                                    byte[] sendMessage = DataUtils.getNewSendMessage((byte) 5, deviceType, code);
                                    if (minaClient != null) {
                                        minaClient.sendMessage(sendMessage);
                                    }
                                }
                            } else {
                                try{
                                    if (dateLen != 0) {
                                        rightNetWorkBytesList.set(rIndex % maxImgCount, dataArray);
                                    }
                                    code[8] = 1;
                                    byte[] sendMessage = DataUtils.getNewSendMessage((byte) 5, deviceType, code);
                                    if (minaClient != null) {
                                        minaClient.sendMessage(sendMessage);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    code[8] = 2;
                                    byte[] sendMessage = DataUtils.getNewSendMessage((byte) 5, deviceType, code);
                                    if (minaClient != null) {
                                        minaClient.sendMessage(sendMessage);
                                    }
                                }
                            }
                            // rIndex advances on every right-eye image packet, whether it was
                            // stored, skipped as empty or overwrote a slot.
                            rIndex++;
                            rightNetWorkImageAdapter.setImages(rightNetWorkBytesList);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure in handling, such as malformed JSON or an exception thrown by a
            // helper, sends a failure receipt tagged with this screen's device type byte.
            code[8] = 2;
            byte[] sendMessage = DataUtils.getNewSendMessage((byte) 5, getDeviceTypeByte(), code);
            if (minaClient != null) {
                minaClient.sendMessage(sendMessage);
            }
        }
    }

    @Override
    protected void saveData() {
        // Starts the asynchronous upload chain with the progress dialog open. The chain's failure
        // paths close the dialog, and its success path ends in deviceExamDataUpdate. These catches
        // cover only the synchronous start; errors inside later network callbacks do not reach
        // them.
        try {
            openProgressDialog();
            // Right-eye images go first. checkAndSaveRImage moves on to the left eye, and then to
            // the DTO, once nothing is pending.
            checkAndSaveRImage(mDeviceCornealTopoGraphyUpdateDto);
        }catch (OutOfMemoryError e) {
            e.printStackTrace();
            // An out-of-memory error while starting the chain shows a storage-failure toast.
            ToastUtils.show("存储失败,内存不足");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isDataEmpty() {
        // Returns true only when all 34 measured K, angle, index and centrifugal-rate fields of
        // both eyes are null and neither upload queue has a pending item. setImageStatus runs
        // first to rebuild those queues from the current byte lists, so every call also writes
        // each stored image to a file and empties both URL lists.
        setImageStatus();
        return mDeviceCornealTopoGraphyUpdateDto.getRFlatK() == null && mDeviceCornealTopoGraphyUpdateDto.getRFlatKD() == null && mDeviceCornealTopoGraphyUpdateDto.getRFlatAngle() == null
                && mDeviceCornealTopoGraphyUpdateDto.getRSteepK() == null && mDeviceCornealTopoGraphyUpdateDto.getRSteepKD() == null && mDeviceCornealTopoGraphyUpdateDto.getRSteepAngle() == null
                && mDeviceCornealTopoGraphyUpdateDto.getRISIndex() == null && mDeviceCornealTopoGraphyUpdateDto.getRSRI() == null && mDeviceCornealTopoGraphyUpdateDto.getRSAI() == null
                && mDeviceCornealTopoGraphyUpdateDto.getRFlatCentrifugalRateE() == null && mDeviceCornealTopoGraphyUpdateDto.getRFlatCentrifugalRateP() == null && mDeviceCornealTopoGraphyUpdateDto.getRFlatCentrifugalRateQ() == null
                && mDeviceCornealTopoGraphyUpdateDto.getRFlatCentrifugalRateE2() == null && mDeviceCornealTopoGraphyUpdateDto.getRSteepCentrifugalRateE() == null && mDeviceCornealTopoGraphyUpdateDto.getRSteepCentrifugalRateP() == null
                && mDeviceCornealTopoGraphyUpdateDto.getRSteepCentrifugalRateQ() == null && mDeviceCornealTopoGraphyUpdateDto.getRSteepCentrifugalRateE2() == null
                && mDeviceCornealTopoGraphyUpdateDto.getLFlatK() == null && mDeviceCornealTopoGraphyUpdateDto.getLFlatKD() == null && mDeviceCornealTopoGraphyUpdateDto.getLFlatAngle() == null
                && mDeviceCornealTopoGraphyUpdateDto.getLSteepK() == null && mDeviceCornealTopoGraphyUpdateDto.getLSteepKD() == null && mDeviceCornealTopoGraphyUpdateDto.getLSteepAngle() == null
                && mDeviceCornealTopoGraphyUpdateDto.getLISIndex() == null && mDeviceCornealTopoGraphyUpdateDto.getLSRI() == null && mDeviceCornealTopoGraphyUpdateDto.getLSAI() == null
                && mDeviceCornealTopoGraphyUpdateDto.getLFlatCentrifugalRateE() == null && mDeviceCornealTopoGraphyUpdateDto.getLFlatCentrifugalRateP() == null && mDeviceCornealTopoGraphyUpdateDto.getLFlatCentrifugalRateQ() == null
                && mDeviceCornealTopoGraphyUpdateDto.getLFlatCentrifugalRateE2() == null && mDeviceCornealTopoGraphyUpdateDto.getLSteepCentrifugalRateE() == null && mDeviceCornealTopoGraphyUpdateDto.getLSteepCentrifugalRateP() == null
                && mDeviceCornealTopoGraphyUpdateDto.getLSteepCentrifugalRateQ() == null && mDeviceCornealTopoGraphyUpdateDto.getLSteepCentrifugalRateE2() == null && !isImageSelected(rightSelImageListData) && !isImageSelected(leftSelImageListData);
    }

    @Override
    protected void resetView() {
        // Prepares for the next exam. A new DTO drops every stored value, then the texts and all
        // image state are cleared.
        mDeviceCornealTopoGraphyUpdateDto = new DeviceCornealTopoGraphyUpdateDto();
        resetTextView();
        clearImage();
    }

    private void resetTextView() {
        // Blanks every result view and hides the exam time; setDataView shows the exam time again
        // with the next text result.
        tv_cornealtopography_time.setText("");
        tv_cornealtopography_time.setVisibility(View.GONE);
        tv_od_flatKD.setText("");//右眼平坦K/D
        tv_od_flatAngle.setText("");
        tv_od_flatK.setText("");
        tv_os_flatKD.setText("");
        tv_os_flatAngle.setText("");
        tv_os_flatK.setText("");
        tv_od_steepKD.setText("");
        tv_od_steepAngle.setText("");
        tv_od_steepK.setText("");
        tv_os_steepKD.setText("");
        tv_os_steepAngle.setText("");
        tv_os_steepK.setText("");
        tv_od_steepKD_flatKD.setText("");//右眼陡峭K/D-平坦K/D
        tv_od_steepK_flatK.setText("");
        tv_os_steepKD_flatKD.setText("");
        tv_os_steepK_flatK.setText("");
        tv_od_ISIndex.setText("");//右眼I-S Index
        tv_os_ISIndex.setText("");
        tv_od_SAI.setText("");//右眼SAI
        tv_os_SAI.setText("");
        tv_od_SRI.setText("");//右眼SRI
        tv_os_SRI.setText("");
        tv_od_FlatCentrifugalRateE.setText("");//右眼平坦离心率E
        tv_od_FlatCentrifugalRateE_flatAngle.setText("");
        tv_os_FlatCentrifugalRateE.setText("");
        tv_os_FlatCentrifugalRateE_flatAngle.setText("");
        tv_od_FlatCentrifugalRateP.setText("");//右眼平坦离心率P
        tv_od_FlatCentrifugalRateP_flatAngle.setText("");
        tv_os_FlatCentrifugalRateP.setText("");//左眼平坦离心率P
        tv_os_FlatCentrifugalRateP_flatAngle.setText("");
        tv_od_FlatCentrifugalRateQ.setText("");//右眼平坦离心率Q
        tv_od_FlatCentrifugalRateQ_flatAngle.setText("");
        tv_os_FlatCentrifugalRateQ.setText("");//左眼平坦离心率Q
        tv_os_FlatCentrifugalRateQ_flatAngle.setText("");
        tv_od_FlatCentrifugalRateE2.setText("");//右眼平坦离心率E^2
        tv_od_FlatCentrifugalRateE2_flatAngle.setText("");
        tv_os_FlatCentrifugalRateE2.setText("");
        tv_os_FlatCentrifugalRateE2_flatAngle.setText("");
        tv_od_SteepCentrifugalRateE.setText("");//右眼陡峭离心率E
        tv_od_SteepCentrifugalRateE_steepAngle.setText("");
        tv_os_SteepCentrifugalRateE.setText("");
        tv_os_SteepCentrifugalRateE_steepAngle.setText("");
        tv_od_SteepCentrifugalRateP.setText("");//右眼陡峭离心率P
        tv_od_SteepCentrifugalRateP_steepAngle.setText("");
        tv_os_SteepCentrifugalRateP.setText("");
        tv_os_SteepCentrifugalRateP_steepAngle.setText("");
        tv_od_SteepCentrifugalRateQ.setText("");//右眼陡峭离心率Q
        tv_od_SteepCentrifugalRateQ_steepAngle.setText("");
        tv_os_SteepCentrifugalRateQ.setText("");
        tv_os_SteepCentrifugalRateQ_steepAngle.setText("");
        tv_od_SteepCentrifugalRateE2.setText("");//右眼陡峭离心率E^2
        tv_od_SteepCentrifugalRateE2_steepAngle.setText("");
        tv_os_SteepCentrifugalRateE2.setText("");
        tv_os_SteepCentrifugalRateE2_steepAngle.setText("");
    }

    private void clearImage() {
        // Empties every image list, URL map and upload queue for both eyes, and refreshes both
        // adapters with the emptied lists. Both ring indices go back to 0, so the next image of
        // each eye starts the ring again.
        cornealtopoone_image_ll.setVisibility(View.GONE);
        // Also clears the image picker's shared selection state.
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
        rIndex=0;
        lIndex=0;
    }

    private void changeRightImageStatus() {
        // Writes each non-empty right-eye byte array to a file named r + list index + current UTC
        // time + .jpg, for example r0 followed by the time for the first image. Each file is then
        // recorded as a selected ImageItem. Null or empty entries are skipped, so item positions
        // can differ from byte list positions.
        rightSelImageList.clear();
        for (int item = 0; item < rightNetWorkBytesList.size(); item++) {
            if (rightNetWorkBytesList.get(item) != null && rightNetWorkBytesList.get(item).length != 0) {
                String utcTime = DateUtil.getCurrentUTCDateString();
                String rImagePath = ImageUtil.newByte2File(this, rightNetWorkBytesList.get(item), "r" + item + utcTime + ".jpg");
                ImageItem itemBig = new ImageItem();
                itemBig.path = rImagePath;
                itemBig.isSelected = true;
                rightSelImageList.add(itemBig);
            }
        }
    }

    private void changeLeftImageStatus() {
        // Left-eye counterpart of changeRightImageStatus. The l prefix keeps left and right files
        // written in the same pass from sharing a name.
        leftSelImageList.clear();
        for (int item = 0; item < leftNetWorkBytesList.size(); item++) {
            if (leftNetWorkBytesList.get(item) != null && leftNetWorkBytesList.get(item).length != 0) {
                String utcTime = DateUtil.getCurrentUTCDateString();
                String lImagePath = ImageUtil.newByte2File(this, leftNetWorkBytesList.get(item), "l" + item + utcTime + ".jpg");
                ImageItem itemBig = new ImageItem();
                itemBig.path = lImagePath;
                itemBig.isSelected = true;
                leftSelImageList.add(itemBig);
            }
        }
    }

    private void changeRightImagesStatus(ArrayList<ImageItem> _rightSelImageList) {
        // Rebuilds the right upload queue from the given items. Only items with a path are kept,
        // and each is marked pending; a null argument gives an empty queue. The items are added by
        // reference, so flag changes made through the queue are also visible in the source list.
        rightSelImageListData.clear();
        if (_rightSelImageList == null) {
            _rightSelImageList = new ArrayList<>();
        }
        for (int item = 0; item < _rightSelImageList.size(); item++) {
            if (_rightSelImageList.get(item).path != null) {
                _rightSelImageList.get(item).isSelected = true;
                rightSelImageListData.add(_rightSelImageList.get(item));
            }
        }
    }

    private void changeLeftImagesStatus(ArrayList<ImageItem> _leftSelImageList) {
        // Left-eye counterpart of changeRightImagesStatus: fills leftSelImageListData with every
        // pathed item, each marked pending.
        leftSelImageListData.clear();
        if (_leftSelImageList == null) {
            _leftSelImageList = new ArrayList<>();
        }
        for (int item = 0; item < _leftSelImageList.size(); item++) {
            if (_leftSelImageList.get(item).path != null) {
                _leftSelImageList.get(item).isSelected = true;
                leftSelImageListData.add(_leftSelImageList.get(item));
            }
        }
    }

    //设置图片存储路径
    private void setImageStatus() {
        // Order matters. The files are written before the queues are built from them, and the URL
        // lists are emptied so a new save does not append to URLs from an earlier run.
        changeRightImageStatus();
        changeLeftImageStatus();
        changeRightImagesStatus(rightSelImageList);
        changeLeftImagesStatus(leftSelImageList);
        upLoadRightImagePathStringList.clear();
        upLoadLeftImagePathStringList.clear();
    }

    private void checkAndSaveRImage(DeviceCornealTopoGraphyUpdateDto dto) {
        // Uploads the first pending right-eye item and returns. That upload's success callback
        // clears the item's flag and calls back here, so items go one at a time in queue order.
        // Once no item is pending, or the queue is empty, control passes to the left eye.
        for (int position = 0; position < rightSelImageListData.size(); position++) {
            if (rightSelImageListData.get(position).isSelected) {
                saveRImages(position, rightSelImageListData.get(position).path, dto);
                return;
            }
        }
        checkAndSaveLImage(dto);
    }

    private void checkAndSaveLImage(DeviceCornealTopoGraphyUpdateDto dto) {
        // Same walk over the left-eye queue. When nothing is left pending, the DTO is completed
        // and sent through uploadDto.
        for (int position = 0; position < leftSelImageListData.size(); position++) {
            if (leftSelImageListData.get(position).isSelected) {
                saveLImages(position, leftSelImageListData.get(position).path, dto);
                return;
            }
        }
        uploadDto(dto);
    }

    private void saveRImages(int position, String path, DeviceCornealTopoGraphyUpdateDto dto) {
        // Requests temporary upload credentials for one file, then uploads it. On HTTP 200 with a
        // result, the shared upload helper is set up with the returned key, secret, token and
        // endpoint, and the file at path goes to the returned bucket and object name. Success
        // records the file's URL, marks queue item position as done and resumes
        // checkAndSaveRImage. Any failure shows a toast, closes the progress dialog and ends the
        // chain, leaving later items pending.
        StsUploadResponseRequest stsUploadRequest = new StsUploadResponseRequest();
        stsUploadRequest.setFileName(path);
        stsUploadRequest.setFileType(1);
        Callback<JsonBean<StsUploadResponseResponse>> callback = new Callback<JsonBean<StsUploadResponseResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call, Response<JsonBean<StsUploadResponseResponse>> response) {
                JsonBean<StsUploadResponseResponse> callBack = response.body();
                // Needs a 200 code, a body and a non-null result; anything else stops the chain
                // without uploading.
                if (response.code() == 200 && callBack != null && callBack.getResult() != null) {
                    Log.e("zlc", callBack.getResult().toString());
                    AliYunOssUploadOrDownFileConfig ossUploadOrDownFileConfig = AliYunOssUploadOrDownFileConfig.getInstance(DeviceCornealTopoGraphyNetWorkActivity.this);
                    ossUploadOrDownFileConfig.initOss(callBack.getResult().getAccessKeyId(), callBack.getResult().getAccessKeySecret(), callBack.getResult().getSecurityToken(), callBack.getResult().getEndPoint());
                    // The upload helper is a shared instance, and its listener is replaced here
                    // for each file. The next upload starts only from this success callback, so
                    // each result reaches the listener set for its own file.
                    ossUploadOrDownFileConfig.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                        @Override
                        public void onUploadFileSuccess(String fileName) {
                            Log.e("zlc", "onUploadFileSuccess->" + fileName);
                            // The URL is a fixed prefix plus the object name returned with the
                            // credentials. Its place in the list decides which RImagePath field it
                            // fills later.
                            upLoadRightImagePathStringList.add("https://images.example/" + callBack.getResult().getOssFileFullName());
                            // Clearing the flag takes this item out of the queue, so the next
                            // checkAndSaveRImage pass moves on to the following item.
                            rightSelImageListData.get(position).isSelected = false;
                            checkAndSaveRImage(dto);
                        }

                        @Override
                        public void onUploadFileFailed(String error) {
                            Log.e("zlc", "onUploadFileFailed->" + error);
                            ToastUtils.show("OSS上传失败");
                            closeProgressDialog();
                        }
                    });
                    ossUploadOrDownFileConfig.uploadFile(callBack.getResult().getBucket(), callBack.getResult().getOssFileFullName(), path);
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
        };
        // The credential request goes out here; everything above runs later in its callbacks.
        NetworkUtil.getInstance().stsUploadResponse(callback, stsUploadRequest);
    }

    private void saveLImages(int position, String path, DeviceCornealTopoGraphyUpdateDto dto) {
        // Left-eye counterpart of saveRImages. Its success path appends to the left URL list,
        // clears the left queue item and resumes checkAndSaveLImage.
        StsUploadResponseRequest stsUploadRequest = new StsUploadResponseRequest();
        stsUploadRequest.setFileName(path);
        stsUploadRequest.setFileType(1);
        Callback<JsonBean<StsUploadResponseResponse>> callback = new Callback<JsonBean<StsUploadResponseResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call, Response<JsonBean<StsUploadResponseResponse>> response) {
                JsonBean<StsUploadResponseResponse> callBack = response.body();
                if (response.code() == 200 && callBack != null && callBack.getResult() != null) {
                    Log.e("zlc", callBack.getResult().toString());
                    AliYunOssUploadOrDownFileConfig ossUploadOrDownFileConfig = AliYunOssUploadOrDownFileConfig.getInstance(DeviceCornealTopoGraphyNetWorkActivity.this);
                    ossUploadOrDownFileConfig.initOss(callBack.getResult().getAccessKeyId(), callBack.getResult().getAccessKeySecret(), callBack.getResult().getSecurityToken(), callBack.getResult().getEndPoint());
                    ossUploadOrDownFileConfig.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                        @Override
                        public void onUploadFileSuccess(String fileName) {
                            Log.e("zlc", "onUploadFileSuccess->" + fileName);
                            upLoadLeftImagePathStringList.add("https://images.example/" + callBack.getResult().getOssFileFullName());
                            leftSelImageListData.get(position).isSelected = false;
                            checkAndSaveLImage(dto);
                        }

                        @Override
                        public void onUploadFileFailed(String error) {
                            Log.e("zlc", "onUploadFileFailed->" + error);
                            ToastUtils.show("OSS上传失败");
                            closeProgressDialog();
                        }
                    });
                    ossUploadOrDownFileConfig.uploadFile(callBack.getResult().getBucket(), callBack.getResult().getOssFileFullName(), path);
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
        };
        NetworkUtil.getInstance().stsUploadResponse(callback, stsUploadRequest);
    }

    //上传结果图片和所有检查结果
    private void uploadDto(DeviceCornealTopoGraphyUpdateDto dto) {
        // The image URLs are copied into the DTO before saveDataResult, so the record sent carries
        // them.
        uploadRightImage(dto);
        uploadLeftImage(dto);
        saveDataResult(dto);
    }

    //上传所有检查结果
    private void saveDataResult(DeviceCornealTopoGraphyUpdateDto dto) {
        // Sends the finished DTO through the inherited update call.
        deviceExamDataUpdate(dto);
    }

    private void uploadLeftImage(DeviceCornealTopoGraphyUpdateDto dto) {
        // Copies left-eye URLs into the DTO's numbered fields in upload order: the URL at index i
        // goes to field i + 1. Three uploads fill LImagePath1 to LImagePath3 and leave the other
        // fields unchanged. Keys 0 to 9 have fields; any later key is skipped.
        upLoadLeftImagePathStringMap.clear();
        for (int item = 0; item < upLoadLeftImagePathStringList.size(); item++) {
            upLoadLeftImagePathStringMap.put(item, upLoadLeftImagePathStringList.get(item));
        }
        //使用for Each循环获取item
        for (Map.Entry<Integer, String> entry : upLoadLeftImagePathStringMap.entrySet()) {
            String strItem = entry.getValue();
            switch (entry.getKey()) {
                case 0:
                    dto.setLImagePath1(strItem);
                    break;
                case 1:
                    dto.setLImagePath2(strItem);
                    break;
                case 2:
                    dto.setLImagePath3(strItem);
                    break;
                case 3:
                    dto.setLImagePath4(strItem);
                    break;
                case 4:
                    dto.setLImagePath5(strItem);
                    break;
                case 5:
                    dto.setLImagePath6(strItem);
                    break;
                case 6:
                    dto.setLImagePath7(strItem);
                    break;
                case 7:
                    dto.setLImagePath8(strItem);
                    break;
                case 8:
                    dto.setLImagePath9(strItem);
                    break;
                case 9:
                    dto.setLImagePath10(strItem);
                    break;
            }
        }
    }

    //上传图片
    private void uploadRightImage(DeviceCornealTopoGraphyUpdateDto dto) {
        // Right-eye counterpart of uploadLeftImage: the URL at index i goes to RImagePath i + 1,
        // for keys 0 to 9.
        upLoadRightImagePathStringMap.clear();
        for (int item = 0; item < upLoadRightImagePathStringList.size(); item++) {
            upLoadRightImagePathStringMap.put(item, upLoadRightImagePathStringList.get(item));
        }
        //使用for Each循环获取item
        for (Map.Entry<Integer, String> entry : upLoadRightImagePathStringMap.entrySet()) {
            String strItem = entry.getValue();
            switch (entry.getKey()) {
                case 0:
                    dto.setRImagePath1(strItem);
                    break;
                case 1:
                    dto.setRImagePath2(strItem);
                    break;
                case 2:
                    dto.setRImagePath3(strItem);
                    break;
                case 3:
                    dto.setRImagePath4(strItem);
                    break;
                case 4:
                    dto.setRImagePath5(strItem);
                    break;
                case 5:
                    dto.setRImagePath6(strItem);
                    break;
                case 6:
                    dto.setRImagePath7(strItem);
                    break;
                case 7:
                    dto.setRImagePath8(strItem);
                    break;
                case 8:
                    dto.setRImagePath9(strItem);
                    break;
                case 9:
                    dto.setRImagePath10(strItem);
                    break;
            }
        }
    }

    @Override
    protected void initView() {
        // With HALF_UP, an exact tie rounds away from zero: 0.125 becomes 0.13 with two decimals,
        // where the formatter's default half-even mode would give 0.12. This affects both display
        // and storage.
        oneDf.setRoundingMode(RoundingMode.HALF_UP);
        twoDf.setRoundingMode(RoundingMode.HALF_UP);
        threeDf.setRoundingMode(RoundingMode.HALF_UP);
        tv_status = this.findViewById(R.id.tv_status);
        tv_status_ip = findViewById(R.id.tv_corneal_status_ip);
        // Shows this device's current address from the inherited getCurrentIPAddress in the status
        // area.
        tv_status_ip.setText(getCurrentIPAddress(this));

        tv_cornealtopography_time = this.findViewById(R.id.tv_cornealtopography_time);//检查时间
        tv_od_flatKD = this.findViewById(R.id.tv_od_flatKD);//右眼平坦K/D
        tv_od_flatAngle = this.findViewById(R.id.tv_od_flatAngle);
        tv_od_flatK = this.findViewById(R.id.tv_od_flatK);
        tv_os_flatKD = this.findViewById(R.id.tv_os_flatKD);
        tv_os_flatAngle = this.findViewById(R.id.tv_os_flatAngle);
        tv_os_flatK = this.findViewById(R.id.tv_os_flatK);
        tv_od_steepKD = this.findViewById(R.id.tv_od_steepKD);
        tv_od_steepAngle = this.findViewById(R.id.tv_od_steepAngle);
        tv_od_steepK = this.findViewById(R.id.tv_od_steepK);
        tv_os_steepKD = this.findViewById(R.id.tv_os_steepKD);
        tv_os_steepAngle = this.findViewById(R.id.tv_os_steepAngle);
        tv_os_steepK = this.findViewById(R.id.tv_os_steepK);
        tv_od_steepKD_flatKD = this.findViewById(R.id.tv_od_steepKD_flatKD);//右眼陡峭K/D-平坦K/D
        tv_od_steepK_flatK = this.findViewById(R.id.tv_od_steepK_flatK);
        tv_os_steepKD_flatKD = this.findViewById(R.id.tv_os_steepKD_flatKD);
        tv_os_steepK_flatK = this.findViewById(R.id.tv_os_steepK_flatK);
        tv_od_ISIndex = this.findViewById(R.id.tv_od_ISIndex);//右眼I-S Index
        tv_os_ISIndex = this.findViewById(R.id.tv_os_ISIndex);
        tv_od_SAI = this.findViewById(R.id.tv_od_SAI);//右眼SAI
        tv_os_SAI = this.findViewById(R.id.tv_os_SAI);
        tv_od_SRI = this.findViewById(R.id.tv_od_SRI);//右眼SRI
        tv_os_SRI = this.findViewById(R.id.tv_os_SRI);
        tv_od_FlatCentrifugalRateE = this.findViewById(R.id.tv_od_FlatCentrifugalRateE);//右眼平坦离心率E
        tv_od_FlatCentrifugalRateE_flatAngle = this.findViewById(R.id.tv_od_FlatCentrifugalRateE_flatAngle);
        tv_os_FlatCentrifugalRateE = this.findViewById(R.id.tv_os_FlatCentrifugalRateE);
        tv_os_FlatCentrifugalRateE_flatAngle = this.findViewById(R.id.tv_os_FlatCentrifugalRateE_flatAngle);
        tv_od_FlatCentrifugalRateP = this.findViewById(R.id.tv_od_FlatCentrifugalRateP);//右眼平坦离心率P
        tv_od_FlatCentrifugalRateP_flatAngle = this.findViewById(R.id.tv_od_FlatCentrifugalRateP_flatAngle);
        tv_os_FlatCentrifugalRateP = this.findViewById(R.id.tv_os_FlatCentrifugalRateP);//左眼平坦离心率P
        tv_os_FlatCentrifugalRateP_flatAngle = this.findViewById(R.id.tv_os_FlatCentrifugalRateP_flatAngle);
        tv_od_FlatCentrifugalRateQ = this.findViewById(R.id.tv_od_FlatCentrifugalRateQ);//右眼平坦离心率Q
        tv_od_FlatCentrifugalRateQ_flatAngle = this.findViewById(R.id.tv_od_FlatCentrifugalRateQ_flatAngle);
        tv_os_FlatCentrifugalRateQ = this.findViewById(R.id.tv_os_FlatCentrifugalRateQ);//左眼平坦离心率Q
        tv_os_FlatCentrifugalRateQ_flatAngle = this.findViewById(R.id.tv_os_FlatCentrifugalRateQ_flatAngle);
        tv_od_FlatCentrifugalRateE2 = this.findViewById(R.id.tv_od_FlatCentrifugalRateE2);//右眼平坦离心率E^2
        tv_od_FlatCentrifugalRateE2_flatAngle = this.findViewById(R.id.tv_od_FlatCentrifugalRateE2_flatAngle);
        tv_os_FlatCentrifugalRateE2 = this.findViewById(R.id.tv_os_FlatCentrifugalRateE2);
        tv_os_FlatCentrifugalRateE2_flatAngle = this.findViewById(R.id.tv_os_FlatCentrifugalRateE2_flatAngle);
        tv_od_SteepCentrifugalRateE = this.findViewById(R.id.tv_od_SteepCentrifugalRateE);//右眼陡峭离心率E
        tv_od_SteepCentrifugalRateE_steepAngle = this.findViewById(R.id.tv_od_SteepCentrifugalRateE_steepAngle);
        tv_os_SteepCentrifugalRateE = this.findViewById(R.id.tv_os_SteepCentrifugalRateE);
        tv_os_SteepCentrifugalRateE_steepAngle = this.findViewById(R.id.tv_os_SteepCentrifugalRateE_steepAngle);
        tv_od_SteepCentrifugalRateP = this.findViewById(R.id.tv_od_SteepCentrifugalRateP);//右眼陡峭离心率P
        tv_od_SteepCentrifugalRateP_steepAngle = this.findViewById(R.id.tv_od_SteepCentrifugalRateP_steepAngle);
        tv_os_SteepCentrifugalRateP = this.findViewById(R.id.tv_os_SteepCentrifugalRateP);
        tv_os_SteepCentrifugalRateP_steepAngle = this.findViewById(R.id.tv_os_SteepCentrifugalRateP_steepAngle);
        tv_od_SteepCentrifugalRateQ = this.findViewById(R.id.tv_od_SteepCentrifugalRateQ);//右眼陡峭离心率Q
        tv_od_SteepCentrifugalRateQ_steepAngle = this.findViewById(R.id.tv_od_SteepCentrifugalRateQ_steepAngle);
        tv_os_SteepCentrifugalRateQ = this.findViewById(R.id.tv_os_SteepCentrifugalRateQ);
        tv_os_SteepCentrifugalRateQ_steepAngle = this.findViewById(R.id.tv_os_SteepCentrifugalRateQ_steepAngle);
        tv_od_SteepCentrifugalRateE2 = this.findViewById(R.id.tv_od_SteepCentrifugalRateE2);//右眼陡峭离心率E^2
        tv_od_SteepCentrifugalRateE2_steepAngle = this.findViewById(R.id.tv_od_SteepCentrifugalRateE2_steepAngle);
        tv_os_SteepCentrifugalRateE2 = this.findViewById(R.id.tv_os_SteepCentrifugalRateE2);
        tv_os_SteepCentrifugalRateE2_steepAngle = this.findViewById(R.id.tv_os_SteepCentrifugalRateE2_steepAngle);
        cornealtopoone_image_ll = this.findViewById(R.id.cornealtopoone_image_ll);

        // The adapters are created here over the byte lists, so initView must run before any image
        // packet or reset touches them.
        initRightRecyclerView();
        initLeftRecyclerView();
    }

    private void initRightRecyclerView() {
        // Binds the right-eye list: a vertical LinearLayoutManager, nested scrolling off, and an
        // adapter created only once over rightNetWorkBytesList. Item taps open the full-size
        // preview, and delete taps open the confirmation dialog tagged right.
        RecyclerView mRecyclerView = this.findViewById(R.id.right_cornealTopoGraphy_image_recyclerView);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (rightNetWorkImageAdapter == null) {
            rightNetWorkImageAdapter = new CornealtopographyNetWorkImagePickerAdapter(this, rightNetWorkBytesList, maxImgCount);
        }
        mRecyclerView.setAdapter(rightNetWorkImageAdapter);
        rightNetWorkImageAdapter.setOnItemClickListener(new CornealtopographyNetWorkImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores a tap that comes within 1000 ms of the previous one on the same view, so
                // a double tap opens only one preview.
                if (XClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                showNetWorkBytesBigImage(rightNetWorkBytesList, position);
            }
        });
        rightNetWorkImageAdapter.setOnDeleteItemClickListener(new CornealtopographyNetWorkImagePickerAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                // The right tag tells the dialog which byte list and index to change.
                showDeleteNetWorkDialog(position, "right");

            }
        });
    }

    private void initLeftRecyclerView() {
        // Left-eye counterpart of initRightRecyclerView, wiring leftNetWorkBytesList and the left
        // tag.
        RecyclerView mRecyclerView = this.findViewById(R.id.left_cornealTopoGraphy_image_recyclerView);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (leftNetWorkImageAdapter == null) {
            leftNetWorkImageAdapter = new CornealtopographyNetWorkImagePickerAdapter(this, leftNetWorkBytesList, maxImgCount);
        }
        mRecyclerView.setAdapter(leftNetWorkImageAdapter);
        leftNetWorkImageAdapter.setOnItemClickListener(new CornealtopographyNetWorkImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (XClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                showNetWorkBytesBigImage(leftNetWorkBytesList, position);
            }
        });
        leftNetWorkImageAdapter.setOnDeleteItemClickListener(new CornealtopographyNetWorkImagePickerAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                showDeleteNetWorkDialog(position, "left");
            }
        });
    }

    private void showNetWorkBytesBigImage(List<byte[]> netWorkBytesList, int position) {
        // Puts the byte list into the preview library's shared holder, then opens its preview
        // activity at the tapped position with the choose control hidden. The holder is filled
        // before the activity starts because the intent carries only the position and a flag.
        DataNetWorkByteImageUtil.getInstance().setMediaData(netWorkBytesList);
        //大图预览
        Intent imagePreIntent = new Intent(this, ImagePreNetWorkBytesImagesActivity.class);
        imagePreIntent.putExtra("imagePosition", position);
        imagePreIntent.putExtra("isChooseVisible", false);
        startActivity(imagePreIntent);

    }

    //删除图片对话框
    private void showDeleteNetWorkDialog(int position, String eye) {
        // The dialog is built on first use and reused for later deletes.
        if (deleteNetWorkDialog == null) {
            deleteNetWorkDialog = new AlertDialog.Builder(this, R.style.Dialog).create();
        }
        if (!deleteNetWorkDialog.isShowing()) {
            deleteNetWorkDialog.show();
        }
        // The custom layout goes in after show(), because an AlertDialog installs its own content
        // when it is first shown; content set earlier would be replaced.
        Window window = deleteNetWorkDialog.getWindow();
        window.setContentView(R.layout.device_dialog_back_input);
        Button dialog_btn_confirm = window.findViewById(R.id.btn_dialog_sure);
        Button dialog_btn_cancel = window.findViewById(R.id.btn_dialog_cancle);
        TextView dialog_title = window.findViewById(R.id.dialog_title_tv);
        TextView dialog_message = window.findViewById(R.id.dialog_content_tv);
        dialog_title.setText("提示");
        dialog_message.setText("确认要删除此张图片吗?");
        // Only the buttons close the dialog: cancel on back and cancel on outside touch are both
        // turned off.
        deleteNetWorkDialog.setCancelable(false);
        deleteNetWorkDialog.setCanceledOnTouchOutside(false);
        dialog_btn_confirm.setTextColor(Color.RED);
        /*
         * 为button绑定点击事件监听器
         */
        // 取消按钮仅关闭对话框
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteNetWorkDialog.cancel();
            }
        });
        // The listeners are rebound on every call, so they capture this call's position and eye.
        dialog_btn_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                deleteNetWorkDialog.cancel();
                // A position of -1 skips the removal; the dialog still closes.
                if (position != -1) {
                    if (eye.equals("right")) {
                        rightNetWorkBytesList.remove(position);
                        rightNetWorkImageAdapter.setImages(rightNetWorkBytesList);
                        // Resetting rIndex to the list size makes the next image append. Deleting
                        // one of nine images leaves eight and rIndex 8; the next image fills the
                        // ninth slot, and the one after it overwrites slot 9 % 9 = 0.
                        rIndex = rightNetWorkBytesList.size();
                    } else if (eye.equals("left")) {
                        leftNetWorkBytesList.remove(position);
                        leftNetWorkImageAdapter.setImages(leftNetWorkBytesList);
                        // Same reset for the left eye, so lIndex matches the left list's size
                        // after the removal.
                        lIndex = leftNetWorkBytesList.size();
                    }
                }
                // The image area is hidden only when neither eye has an image left.
                if (rightNetWorkBytesList.size() == 0 && leftNetWorkBytesList.size() == 0) {
                    cornealtopoone_image_ll.setVisibility(View.GONE);
                }
            }
        });
    }

    private boolean isImageSelected(ArrayList<ImageItem> list){
        // Reports whether any item in the list is still pending upload; isDataEmpty uses it to
        // treat queued images as data.
        boolean isSelected = false;
        for (int item = 0; item < list.size(); item++) {
            if (list.get(item).isSelected) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    @Override
    protected String getWriteDeviceType() {
        // Device code constant this screen hands to the base class for writing records.
        return Consts.DeviceNo_NEW_CornealTopoGraphy;
    }

    @Override
    protected String getExaminationType() {
        // Examination type code this screen hands to the base class.
        return Consts.DeviceNo_CornealTopoGraphy;
    }

    @Override
    protected int getUploadCount() {
        // Reads the stored upload counter into the inherited uploadCount. If the read throws, the
        // value already held in memory is returned.
        try {
            uploadCount = pare.readcornealupcount();
        } catch (Exception Exception) {
            Exception.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        // Persists the inherited uploadCount; a write failure is only logged.
        try {
            pare.writecornealupcount(uploadCount);
        } catch (Exception Exception) {
            Exception.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Uses the stored display name unless it is empty, otherwise the built-in corneal
        // topography title.
        return !"".equals(pare.readCornealGraphyName()) ? pare.readCornealGraphyName() : "角膜地形图";
    }

    @Override
    protected String getCurrentTopic() {
        // Topic this screen returns to the base class for its exam results.
        return Topic.Device_CornealTopoGraphy_ExamResult;
    }

    private void setDataView(DeviceCornealTopoGraphyNetWorkDto dto) {
        // Shows one eye's text result and copies rounded values into the shared update DTO,
        // picking the column by eyeType. The K and centrifugal-rate blocks are written only when
        // their values and angle are present, so a missing one keeps that eye's earlier value. The
        // index, difference and sphere, TFSQ and TBUT values are written every time, null
        // included. The clinic date is shown every time and stored when it is not empty.
        if (dto != null) {
            tv_cornealtopography_time.setVisibility(View.VISIBLE);
            setTextValue(tv_cornealtopography_time,dto.getClinicDate());
            if(!TextUtils.isEmpty(dto.getEyeType())){
                switch (dto.getEyeType()) {
                    case "1":
                        // The combined view and the stored flat KD, angle and K need all three
                        // values. The stored KD and K are rounded to two decimals.
                        if (dto.getFlatKD() != null && dto.getFlatAngle() != null && dto.getFlatK() != null) {
                            setKDAngleKTexValue(tv_od_flatKD, dto.getFlatKD(), dto.getFlatAngle(), dto.getFlatK());
                            setAngleTexValue(tv_od_flatAngle, dto.getFlatAngle());
                            setKTexValue(tv_od_flatK, dto.getFlatK());
                            mDeviceCornealTopoGraphyUpdateDto.setRFlatKD(setUpdateKD(dto.getFlatKD()));
                            mDeviceCornealTopoGraphyUpdateDto.setRFlatAngle(dto.getFlatAngle());
                            mDeviceCornealTopoGraphyUpdateDto.setRFlatK(setUpdateK(dto.getFlatK()));
                        }
                        // Steep counterpart of the flat block, filling the right steep views and
                        // the RSteep fields.
                        if(dto.getSteepKD()!=null && dto.getSteepAngle()!=null && dto.getSteepK()!=null){
                            setKDAngleKTexValue(tv_od_steepKD,dto.getSteepKD(),dto.getSteepAngle(),dto.getSteepK());
                            setAngleTexValue(tv_od_steepAngle,dto.getSteepAngle());
                            setKTexValue(tv_od_steepK,dto.getSteepK());
                            mDeviceCornealTopoGraphyUpdateDto.setRSteepKD(setUpdateKD(dto.getSteepKD()));
                            mDeviceCornealTopoGraphyUpdateDto.setRSteepAngle(dto.getSteepAngle());
                            mDeviceCornealTopoGraphyUpdateDto.setRSteepK(setUpdateK(dto.getSteepK()));
                        }
                        // Differences are recomputed from this packet's values, so a missing steep
                        // or flat value blanks the difference view.
                        setSteepKDAndFlatKDDifferenceTexValue(tv_od_steepKD_flatKD,dto.getSteepKD(),dto.getFlatKD());
                        setSteepKAndFlatKDifferenceTexValue(tv_od_steepK_flatK,dto.getSteepK(),dto.getFlatK());
                        setISIndexTexValue(tv_od_ISIndex,dto.getISIndex());
                        // Stored index values are rounded to two decimals; a null here clears the
                        // right-eye field.
                        mDeviceCornealTopoGraphyUpdateDto.setRISIndex(setUpdateISIndex(dto.getISIndex()));
                        setSAITexValue(tv_od_SAI,dto.getSAI());
                        mDeviceCornealTopoGraphyUpdateDto.setRSAI(setUpdateSAI(dto.getSAI()));
                        setSRITexValue(tv_od_SRI,dto.getSRI());
                        mDeviceCornealTopoGraphyUpdateDto.setRSRI(setUpdateSRI(dto.getSRI()));
                        if(dto.getFlatCentrifugalRateE()!=null && dto.getFlatAngle()!=null){
                            setCentrifugalRateETexValue(tv_od_FlatCentrifugalRateE,dto.getFlatCentrifugalRateE());
                            setAngleTexValue(tv_od_FlatCentrifugalRateE_flatAngle,dto.getFlatAngle());
                            mDeviceCornealTopoGraphyUpdateDto.setRFlatCentrifugalRateE(setUpdateCentrifugalRateE(dto.getFlatCentrifugalRateE()));
                            // The flat angle is stored again with each flat centrifugal rate. It
                            // is the same value each time, so any one rate that is present records
                            // it.
                            mDeviceCornealTopoGraphyUpdateDto.setRFlatAngle(dto.getFlatAngle());
                        }
                        if(dto.getFlatCentrifugalRateP()!=null && dto.getFlatAngle()!=null){
                            setCentrifugalRatePTexValue(tv_od_FlatCentrifugalRateP,dto.getFlatCentrifugalRateP());
                            setAngleTexValue(tv_od_FlatCentrifugalRateP_flatAngle,dto.getFlatAngle());
                            mDeviceCornealTopoGraphyUpdateDto.setRFlatCentrifugalRateP(setUpdateCentrifugalRateP(dto.getFlatCentrifugalRateP()));
                            mDeviceCornealTopoGraphyUpdateDto.setRFlatAngle(dto.getFlatAngle());
                        }
                        if(dto.getFlatCentrifugalRateQ()!=null && dto.getFlatAngle()!=null){
                            setCentrifugalRateQTexValue(tv_od_FlatCentrifugalRateQ,dto.getFlatCentrifugalRateQ());
                            setAngleTexValue(tv_od_FlatCentrifugalRateQ_flatAngle,dto.getFlatAngle());
                            mDeviceCornealTopoGraphyUpdateDto.setRFlatCentrifugalRateQ(setUpdateCentrifugalRateQ(dto.getFlatCentrifugalRateQ()));
                            mDeviceCornealTopoGraphyUpdateDto.setRFlatAngle(dto.getFlatAngle());
                        }
                        if(dto.getFlatCentrifugalRateE2()!=null && dto.getFlatAngle()!=null){
                            setCentrifugalRateE2TexValue(tv_od_FlatCentrifugalRateE2,dto.getFlatCentrifugalRateE2());
                            setAngleTexValue(tv_od_FlatCentrifugalRateE2_flatAngle,dto.getFlatAngle());
                            mDeviceCornealTopoGraphyUpdateDto.setRFlatCentrifugalRateE2(setUpdateCentrifugalRateE2(dto.getFlatCentrifugalRateE2()));
                            mDeviceCornealTopoGraphyUpdateDto.setRFlatAngle(dto.getFlatAngle());
                        }
                        if(dto.getSteepCentrifugalRateE()!=null && dto.getSteepAngle()!=null){
                            setCentrifugalRateETexValue(tv_od_SteepCentrifugalRateE,dto.getSteepCentrifugalRateE());
                            setAngleTexValue(tv_od_SteepCentrifugalRateE_steepAngle,dto.getSteepAngle());
                            mDeviceCornealTopoGraphyUpdateDto.setRSteepCentrifugalRateE(setUpdateCentrifugalRateE(dto.getSteepCentrifugalRateE()));
                            // Each steep rate stores the steep angle in the same way.
                            mDeviceCornealTopoGraphyUpdateDto.setRSteepAngle(dto.getSteepAngle());
                        }
                        if(dto.getSteepCentrifugalRateP()!=null && dto.getSteepAngle()!=null){
                            setCentrifugalRatePTexValue(tv_od_SteepCentrifugalRateP,dto.getSteepCentrifugalRateP());
                            setAngleTexValue(tv_od_SteepCentrifugalRateP_steepAngle,dto.getSteepAngle());
                            mDeviceCornealTopoGraphyUpdateDto.setRSteepCentrifugalRateP(setUpdateCentrifugalRateP(dto.getSteepCentrifugalRateP()));
                            mDeviceCornealTopoGraphyUpdateDto.setRSteepAngle(dto.getSteepAngle());
                        }
                        if(dto.getSteepCentrifugalRateQ()!=null && dto.getSteepAngle()!=null){
                            setCentrifugalRateQTexValue(tv_od_SteepCentrifugalRateQ,dto.getSteepCentrifugalRateQ());
                            setAngleTexValue(tv_od_SteepCentrifugalRateQ_steepAngle,dto.getSteepAngle());
                            mDeviceCornealTopoGraphyUpdateDto.setRSteepCentrifugalRateQ(setUpdateCentrifugalRateQ(dto.getSteepCentrifugalRateQ()));
                            mDeviceCornealTopoGraphyUpdateDto.setRSteepAngle(dto.getSteepAngle());
                        }
                        if(dto.getSteepCentrifugalRateE2()!=null && dto.getSteepAngle()!=null){
                            setCentrifugalRateE2TexValue(tv_od_SteepCentrifugalRateE2,dto.getSteepCentrifugalRateE2());
                            setAngleTexValue(tv_od_SteepCentrifugalRateE2_steepAngle,dto.getSteepAngle());
                            mDeviceCornealTopoGraphyUpdateDto.setRSteepCentrifugalRateE2(setUpdateCentrifugalRateE2(dto.getSteepCentrifugalRateE2()));
                            mDeviceCornealTopoGraphyUpdateDto.setRSteepAngle(dto.getSteepAngle());
                        }
                        // These values are stored but not displayed. The setUpdate helpers round
                        // them to two, three or one decimals, and null clears the field.
                        mDeviceCornealTopoGraphyUpdateDto.setRBestFitSphere(setUpdateBestFitSphere(dto.getBestFitSphere()));
                        mDeviceCornealTopoGraphyUpdateDto.setRTFSQ(setUpdateTFSQ(dto.getTFSQ()));
                        mDeviceCornealTopoGraphyUpdateDto.setRTFSQCentral(setUpdateTFSQCentral(dto.getTFSQCentral()));
                        mDeviceCornealTopoGraphyUpdateDto.setRTFSQArea(setUpdateTFSQArea(dto.getTFSQArea()));
                        mDeviceCornealTopoGraphyUpdateDto.setRTFSQInferior(setUpdateTFSQInferior(dto.getTFSQInferior()));
                        mDeviceCornealTopoGraphyUpdateDto.setRAvgTFSQArea(setUpdateAvgTFSQArea(dto.getAvgTFSQArea()));
                        mDeviceCornealTopoGraphyUpdateDto.setRAvgTFSQ(setUpdateAvgTFSQ(dto.getAvgTFSQ()));
                        mDeviceCornealTopoGraphyUpdateDto.setRAutoTBUT(setUpdateAutoTBUT(dto.getAutoTBUT()));
                        break;
                    case "2":
                        // Left eye: the same steps, into the os views and the L fields.
                        if (dto.getFlatKD() != null && dto.getFlatAngle() != null && dto.getFlatK() != null) {
                            setKDAngleKTexValue(tv_os_flatKD, dto.getFlatKD(), dto.getFlatAngle(), dto.getFlatK());
                            setAngleTexValue(tv_os_flatAngle, dto.getFlatAngle());
                            setKTexValue(tv_os_flatK, dto.getFlatK());
                            mDeviceCornealTopoGraphyUpdateDto.setLFlatKD(setUpdateKD(dto.getFlatKD()));
                            mDeviceCornealTopoGraphyUpdateDto.setLFlatAngle(dto.getFlatAngle());
                            mDeviceCornealTopoGraphyUpdateDto.setLFlatK(setUpdateK(dto.getFlatK()));
                        }
                        if(dto.getSteepKD()!=null && dto.getSteepAngle()!=null && dto.getSteepK()!=null){
                            setKDAngleKTexValue(tv_os_steepKD,dto.getSteepKD(),dto.getSteepAngle(),dto.getSteepK());
                            setAngleTexValue(tv_os_steepAngle,dto.getSteepAngle());
                            setKTexValue(tv_os_steepK,dto.getSteepK());
                            mDeviceCornealTopoGraphyUpdateDto.setLSteepKD(setUpdateKD(dto.getSteepKD()));
                            mDeviceCornealTopoGraphyUpdateDto.setLSteepAngle(dto.getSteepAngle());
                            mDeviceCornealTopoGraphyUpdateDto.setLSteepK(setUpdateK(dto.getSteepK()));
                        }
                        // Left-eye differences, recomputed from this packet's values in the same
                        // way as for the right eye.
                        setSteepKDAndFlatKDDifferenceTexValue(tv_os_steepKD_flatKD,dto.getSteepKD(),dto.getFlatKD());
                        setSteepKAndFlatKDifferenceTexValue(tv_os_steepK_flatK,dto.getSteepK(),dto.getFlatK());
                        setISIndexTexValue(tv_os_ISIndex,dto.getISIndex());
                        mDeviceCornealTopoGraphyUpdateDto.setLISIndex(setUpdateISIndex(dto.getISIndex()));
                        setSAITexValue(tv_os_SAI,dto.getSAI());
                        mDeviceCornealTopoGraphyUpdateDto.setLSAI(setUpdateSAI(dto.getSAI()));
                        setSRITexValue(tv_os_SRI,dto.getSRI());
                        mDeviceCornealTopoGraphyUpdateDto.setLSRI(setUpdateSRI(dto.getSRI()));
                        if(dto.getFlatCentrifugalRateE()!=null && dto.getFlatAngle()!=null){
                            setCentrifugalRateETexValue(tv_os_FlatCentrifugalRateE,dto.getFlatCentrifugalRateE());
                            setAngleTexValue(tv_os_FlatCentrifugalRateE_flatAngle,dto.getFlatAngle());
                            mDeviceCornealTopoGraphyUpdateDto.setLFlatCentrifugalRateE(setUpdateCentrifugalRateE(dto.getFlatCentrifugalRateE()));
                            mDeviceCornealTopoGraphyUpdateDto.setLFlatAngle(dto.getFlatAngle());
                        }
                        if(dto.getFlatCentrifugalRateP()!=null && dto.getFlatAngle()!=null){
                            setCentrifugalRatePTexValue(tv_os_FlatCentrifugalRateP,dto.getFlatCentrifugalRateP());
                            setAngleTexValue(tv_os_FlatCentrifugalRateP_flatAngle,dto.getFlatAngle());
                            mDeviceCornealTopoGraphyUpdateDto.setLFlatCentrifugalRateP(setUpdateCentrifugalRateP(dto.getFlatCentrifugalRateP()));
                            mDeviceCornealTopoGraphyUpdateDto.setLFlatAngle(dto.getFlatAngle());
                        }
                        if(dto.getFlatCentrifugalRateQ()!=null && dto.getFlatAngle()!=null){
                            setCentrifugalRateQTexValue(tv_os_FlatCentrifugalRateQ,dto.getFlatCentrifugalRateQ());
                            setAngleTexValue(tv_os_FlatCentrifugalRateQ_flatAngle,dto.getFlatAngle());
                            mDeviceCornealTopoGraphyUpdateDto.setLFlatCentrifugalRateQ(setUpdateCentrifugalRateQ(dto.getFlatCentrifugalRateQ()));
                            mDeviceCornealTopoGraphyUpdateDto.setLFlatAngle(dto.getFlatAngle());
                        }
                        if(dto.getFlatCentrifugalRateE2()!=null && dto.getFlatAngle()!=null){
                            setCentrifugalRateE2TexValue(tv_os_FlatCentrifugalRateE2,dto.getFlatCentrifugalRateE2());
                            setAngleTexValue(tv_os_FlatCentrifugalRateE2_flatAngle,dto.getFlatAngle());
                            mDeviceCornealTopoGraphyUpdateDto.setLFlatCentrifugalRateE2(setUpdateCentrifugalRateE2(dto.getFlatCentrifugalRateE2()));
                            mDeviceCornealTopoGraphyUpdateDto.setLFlatAngle(dto.getFlatAngle());
                        }
                        if(dto.getSteepCentrifugalRateE()!=null && dto.getSteepAngle()!=null){
                            setCentrifugalRateETexValue(tv_os_SteepCentrifugalRateE,dto.getSteepCentrifugalRateE());
                            setAngleTexValue(tv_os_SteepCentrifugalRateE_steepAngle,dto.getSteepAngle());
                            mDeviceCornealTopoGraphyUpdateDto.setLSteepCentrifugalRateE(setUpdateCentrifugalRateE(dto.getSteepCentrifugalRateE()));
                            mDeviceCornealTopoGraphyUpdateDto.setLSteepAngle(dto.getSteepAngle());
                        }
                        if(dto.getSteepCentrifugalRateP()!=null && dto.getSteepAngle()!=null){
                            setCentrifugalRatePTexValue(tv_os_SteepCentrifugalRateP,dto.getSteepCentrifugalRateP());
                            setAngleTexValue(tv_os_SteepCentrifugalRateP_steepAngle,dto.getSteepAngle());
                            mDeviceCornealTopoGraphyUpdateDto.setLSteepCentrifugalRateP(setUpdateCentrifugalRateP(dto.getSteepCentrifugalRateP()));
                            mDeviceCornealTopoGraphyUpdateDto.setLSteepAngle(dto.getSteepAngle());
                        }
                        if(dto.getSteepCentrifugalRateQ()!=null && dto.getSteepAngle()!=null){
                            setCentrifugalRateQTexValue(tv_os_SteepCentrifugalRateQ,dto.getSteepCentrifugalRateQ());
                            setAngleTexValue(tv_os_SteepCentrifugalRateQ_steepAngle,dto.getSteepAngle());
                            mDeviceCornealTopoGraphyUpdateDto.setLSteepCentrifugalRateQ(setUpdateCentrifugalRateQ(dto.getSteepCentrifugalRateQ()));
                            mDeviceCornealTopoGraphyUpdateDto.setLSteepAngle(dto.getSteepAngle());
                        }
                        if(dto.getSteepCentrifugalRateE2()!=null && dto.getSteepAngle()!=null){
                            setCentrifugalRateE2TexValue(tv_os_SteepCentrifugalRateE2,dto.getSteepCentrifugalRateE2());
                            setAngleTexValue(tv_os_SteepCentrifugalRateE2_steepAngle,dto.getSteepAngle());
                            mDeviceCornealTopoGraphyUpdateDto.setLSteepCentrifugalRateE2(setUpdateCentrifugalRateE2(dto.getSteepCentrifugalRateE2()));
                            mDeviceCornealTopoGraphyUpdateDto.setLSteepAngle(dto.getSteepAngle());
                        }
                        // Left-eye stored-only values, with the same rounding as the right eye.
                        mDeviceCornealTopoGraphyUpdateDto.setLBestFitSphere(setUpdateBestFitSphere(dto.getBestFitSphere()));
                        mDeviceCornealTopoGraphyUpdateDto.setLTFSQ(setUpdateTFSQ(dto.getTFSQ()));
                        mDeviceCornealTopoGraphyUpdateDto.setLTFSQCentral(setUpdateTFSQCentral(dto.getTFSQCentral()));
                        mDeviceCornealTopoGraphyUpdateDto.setLTFSQArea(setUpdateTFSQArea(dto.getTFSQArea()));
                        mDeviceCornealTopoGraphyUpdateDto.setLTFSQInferior(setUpdateTFSQInferior(dto.getTFSQInferior()));
                        mDeviceCornealTopoGraphyUpdateDto.setLAvgTFSQArea(setUpdateAvgTFSQArea(dto.getAvgTFSQArea()));
                        mDeviceCornealTopoGraphyUpdateDto.setLAvgTFSQ(setUpdateAvgTFSQ(dto.getAvgTFSQ()));
                        mDeviceCornealTopoGraphyUpdateDto.setLAutoTBUT(setUpdateAutoTBUT(dto.getAutoTBUT()));
                        break;
                }
                if(!TextUtils.isEmpty(dto.getClinicDate())){
                    // The stored clinic date is the displayed string converted by
                    // DataUtils.getTime.
                    mDeviceCornealTopoGraphyUpdateDto.setClinicDate(DataUtils.getTime(dto.getClinicDate()));
                }
            }
        }
    }

    //设置文本值
    private void setTextValue(TextView tvFlatAutoTv,String Value){
        // Shows the value, or a blank for null or empty text.
        if(TextUtils.isEmpty(Value)){
            tvFlatAutoTv.setText("");
        }else{
            tvFlatAutoTv.setText(Value);
        }
    }

    /**
     * 设置K/D值
     */
    private void setKDTexValue(TextView tvKDAutoTv, Double KDValue){
        // Two decimals with a D suffix, so 43.1 shows as 43.10D; null blanks the view.
        if(KDValue!=null){
            tvKDAutoTv.setText(twoDf.format(KDValue) + "D");
        }else{
            tvKDAutoTv.setText("");
        }
    }

    /**
     * 设置K值
     * @param tvFlatKAutoTv
     * @param KValue
     */
    private void setKTexValue(TextView tvFlatKAutoTv, Double KValue){
        // Radius in mm with two decimals, in parentheses: 7.8 shows as (7.80mm).
        if(KValue!=null){
            tvFlatKAutoTv.setText("(" + twoDf.format(KValue) + "mm)" );
        }else{
            tvFlatKAutoTv.setText("");
        }
    }

    /**
     * 设置Angle度数
     * @param tvFlatAngleAutoTv
     * @param AngleValue
     */
    private void setAngleTexValue(TextView tvFlatAngleAutoTv, Integer AngleValue){
        // Writes @, the angle and the degree string resource; null blanks the view.
        if(AngleValue!=null){
            tvFlatAngleAutoTv.setText("@" + AngleValue + getResources().getString(R.string.disgree));
        }else{
            tvFlatAngleAutoTv.setText("");
        }
    }

    /**
     * 显示KD Angle K
     */
    private void setKDAngleKTexValue(TextView tvKDAngleKAutoTv, Double KDValue,Integer AngleValue,Double KValue){
        // Two lines: KD with a D suffix, @, angle and the degree resource, then K in mm. 43.12, 15
        // and 7.8 give 43.12D@15, the degree resource, and (7.80mm) below. Any null blanks the
        // view.
        if(KDValue!=null && AngleValue!=null && KValue!=null){
            tvKDAngleKAutoTv.setText(twoDf.format(KDValue) + "D@" + AngleValue + getResources().getString(R.string.disgree) +"\n" +"("+twoDf.format(KValue)+"mm)");
        }else{
            tvKDAngleKAutoTv.setText("");
        }
    }

    /**
     * 显示陡峭K/D-平坦K/D 差异
     */
    private void setSteepKDAndFlatKDDifferenceTexValue(TextView tvDifferenceTv, Double SteepKDValue,Double FlatKDValue){
        if(SteepKDValue!=null&&FlatKDValue!=null){
            // Both values are rounded to two decimals before subtracting, so the shown difference
            // equals the difference of the shown values. Steep 44.256 and flat 43.123 round to
            // 44.26 and 43.12 and display 1.14D; the sign is kept.
            Double value1 = Double.parseDouble(twoDf.format(SteepKDValue));
            Double value2 = Double.parseDouble(twoDf.format(FlatKDValue));
            if(value1!=null&&value2!=null){
                tvDifferenceTv.setText(twoDf.format(value1-value2)+"D");
            }else{
                tvDifferenceTv.setText("");
            }
        }else{
            tvDifferenceTv.setText("");
        }
    }

    /**
     * 陡峭K-平坦K 差异
     */
    private void setSteepKAndFlatKDifferenceTexValue(TextView tvDifferenceTv, Double SteepKValue,Double FlatKValue){
        if(SteepKValue!=null&&FlatKValue!=null){
            // Same rounding, but the absolute difference is shown in mm: steep 7.62 and flat 7.80
            // give (0.18mm).
            Double value1 = Double.parseDouble(twoDf.format(SteepKValue));
            Double value2 = Double.parseDouble(twoDf.format(FlatKValue));
            if(value1!=null&&value2!=null){
                tvDifferenceTv.setText("("+twoDf.format(Math.abs(value1-value2))+"mm)");
            }else{
                tvDifferenceTv.setText("");
            }
        }else{
            tvDifferenceTv.setText("");
        }
    }

    /**
     * I-S Index
     */
    private void setISIndexTexValue(TextView tvISIndexAutoTv, Double ISIndexValue){
        // I-S index with two decimals and a D suffix.
        if(ISIndexValue!=null){
            tvISIndexAutoTv.setText(twoDf.format(ISIndexValue) + "D");
        }else{
            tvISIndexAutoTv.setText("");
        }
    }

    /**
     * SAI Index
     */
    private void setSAITexValue(TextView tvSAIAutoTv, Double SAIValue){
        // SAI with two decimals and no unit.
        if(SAIValue!=null){
            tvSAIAutoTv.setText(twoDf.format(SAIValue));
        }else{
            tvSAIAutoTv.setText("");
        }
    }

    /**
     * SRI Index
     */
    private void setSRITexValue(TextView tvSRIAutoTv, Double SRIValue){
        // SRI with two decimals and no unit.
        if(SRIValue!=null){
            tvSRIAutoTv.setText(String.valueOf(twoDf.format(SRIValue)));
        }else{
            tvSRIAutoTv.setText("");
        }
    }

    /**
     * Centrifugal Rate E
     */
    private void setCentrifugalRateETexValue(TextView tvCentrifugalRateEAutoTv, Double CentrifugalRateEValue){
        // Centrifugal rate E with two decimals and a D suffix; the P, Q and E^2 views below use
        // the same format.
        if(CentrifugalRateEValue!=null){
            tvCentrifugalRateEAutoTv.setText(twoDf.format(CentrifugalRateEValue) + "D");
        }else{
            tvCentrifugalRateEAutoTv.setText("");
        }
    }

    /**
     * Centrifugal Rate P
     */
    private void setCentrifugalRatePTexValue(TextView tvCentrifugalRatePAutoTv, Double CentrifugalRatePValue){
        // Same format as E, for rate P.
        if(CentrifugalRatePValue!=null){
            tvCentrifugalRatePAutoTv.setText(twoDf.format(CentrifugalRatePValue) + "D");
        }else{
            tvCentrifugalRatePAutoTv.setText("");
        }
    }

    /**
     * Centrifugal Rate Q
     */
    private void setCentrifugalRateQTexValue(TextView tvCentrifugalRateQAutoTv, Double CentrifugalRateQValue){
        // Same format as E, for rate Q.
        if(CentrifugalRateQValue!=null){
            tvCentrifugalRateQAutoTv.setText(twoDf.format(CentrifugalRateQValue) + "D");
        }else{
            tvCentrifugalRateQAutoTv.setText("");
        }
    }

    /**
     * Centrifugal Rate E^2
     */
    private void setCentrifugalRateE2TexValue(TextView tvCentrifugalRateE2AutoTv, Double CentrifugalRateE2Value){
        // Same format as E, for rate E^2.
        if(CentrifugalRateE2Value!=null){
            tvCentrifugalRateE2AutoTv.setText(twoDf.format(CentrifugalRateE2Value) + "D");
        }else{
            tvCentrifugalRateE2AutoTv.setText("");
        }
    }

    /**
     * Rounds for storage by formatting to two HALF_UP decimals and parsing back, so 43.127 becomes
     * 43.13. Null stays null, which leaves or clears the DTO field.
     */
    private Double setUpdateKD(Double value){
        return value!=null ? Double.parseDouble(twoDf.format(value)):null;
    }

    /**
     * Same two-decimal rounding for K: 7.806 becomes 7.81.
     */
    private Double setUpdateK(Double value){
        return value!=null ? Double.parseDouble(twoDf.format(value)):null;
    }

    /**
     * Two-decimal rounding for the I-S index.
     */
    private Double setUpdateISIndex(Double value){
        return value!=null ? Double.parseDouble(twoDf.format(value)):null;
    }

    private Double setUpdateSAI(Double value){
        return value!=null ? Double.parseDouble(twoDf.format(value)):null;
    }

    private Double setUpdateSRI(Double value){
        return value!=null ? Double.parseDouble(twoDf.format(value)):null;
    }

    /**
     * Centrifugal-rate values E, P, Q and E^2 all keep two decimals.
     */
    private Double setUpdateCentrifugalRateE(Double value){
        return value!=null ? Double.parseDouble(twoDf.format(value)):null;
    }

    private Double setUpdateCentrifugalRateP(Double value){
        return value!=null ? Double.parseDouble(twoDf.format(value)):null;
    }

    private Double setUpdateCentrifugalRateQ(Double value){
        return value!=null ? Double.parseDouble(twoDf.format(value)):null;
    }

    private Double setUpdateCentrifugalRateE2(Double value){
        return value!=null ? Double.parseDouble(twoDf.format(value)):null;
    }

    /**
     * Best-fit sphere keeps two decimals.
     */
    private Double setUpdateBestFitSphere(Double value){
        return value!=null ? Double.parseDouble(twoDf.format(value)):null;
    }

    /**
     * TFSQ values keep three decimals: 0.12345 becomes 0.123.
     */
    private Double setUpdateTFSQ(Double value){
        return value!=null ? Double.parseDouble(threeDf.format(value)):null;
    }

    private Double setUpdateTFSQCentral(Double value){
        return value!=null ? Double.parseDouble(threeDf.format(value)):null;
    }


    /**
     * Three-decimal rounding, as for the other TFSQ values.
     */
    private Double setUpdateTFSQArea(Double value){
        return value!=null ? Double.parseDouble(threeDf.format(value)):null;
    }


    private Double setUpdateTFSQInferior(Double value){
        return value!=null ? Double.parseDouble(threeDf.format(value)):null;
    }

    /**
     * Average TFSQ values keep three decimals as well.
     */
    private Double setUpdateAvgTFSQArea(Double value){
        return value!=null ? Double.parseDouble(threeDf.format(value)):null;
    }

    private Double setUpdateAvgTFSQ(Double value){
        return value!=null ? Double.parseDouble(threeDf.format(value)):null;
    }

    /**
     * TBUT keeps one decimal: 5.46 becomes 5.5.
     */
    private Double setUpdateAutoTBUT(Double value){
        return value!=null ? Double.parseDouble(oneDf.format(value)):null;
    }


    @Override
    protected void onDestroy() {
        // Cancels and drops the reused delete dialog so it is not left attached to a destroyed
        // activity.
        super.onDestroy();
        if(deleteNetWorkDialog!=null){
            deleteNetWorkDialog.cancel();
            deleteNetWorkDialog=null;
        }
    }

    @Override
    protected String getClientWriteDevice() {
        // Client device code string this screen reports to the base class.
        return "3";
    }

    @Override
    protected byte getDeviceTypeByte() {
        // Device type byte that incoming packets must carry at offset 3; receipts are built with
        // it too.
        return 3;
    }
}
