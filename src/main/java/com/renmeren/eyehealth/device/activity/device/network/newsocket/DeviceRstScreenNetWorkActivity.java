/*
 * Runs the result screen for a refraction screening device: it takes packets from the socket
 * client held by the base class, shows the results, and answers each result packet.
 * messageReceivedData checks the two 0x22 header bytes and the device type byte, then branches on
 * the request type. Text results are parsed from JSON into dtoToSave and formatted into the views
 * by setDataValue. Image results go through MyHandler to be decoded into the image view, and
 * alignment and failure status packets drive the status panel and warning dialogs. Each handled
 * result gets a type 0x05 reply that echoes its 8-byte unique tag plus a status byte, 1 for
 * success and 2 to ask for a resend. dtoToSave is the shared state: resetView replaces it,
 * setDataValue fills it, and saveData range-checks it with correctDtoToSave before passing it to
 * deviceExamDataUpdate.
 */
package com.renmeren.eyehealth.device.activity.device.network.newsocket;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.bean.PatientInfo;
import com.renmeren.eyehealth.device.bean.examresult.ImageExamResultBean;
import com.renmeren.eyehealth.device.bean.examresult.TextExamResultBean;
import com.renmeren.eyehealth.device.newadd.JsonUtil;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.ScreenInstrumentUpdateDto;
import com.renmeren.eyehealth.device.utils.ByteUtil;
import com.renmeren.eyehealth.device.utils.DataUtils;
import com.renmeren.eyehealth.device.utils.DateUtil;
import com.renmeren.eyehealth.device.utils.ImageUtil;
import com.renmeren.eyehealth.device.utils.XClickUtil;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

import org.json.JSONObject;

import top.melsalor.serverlibrary.server.HexUtil;

/**
 * The overrides supply this device's layout, type codes, topic, title and upload counter to the
 * base socket activity. The private helpers decode packets, format each result field within its
 * range, and drive the status panel and dialogs.
 */
public class DeviceRstScreenNetWorkActivity extends DeviceBaseNewSocketNetWorkActivity {
    /**
     * Shared by rotateImage; setRotate replaces any earlier transform, so each rotation starts
     * from an unrotated matrix.
     */
    private Matrix matrix = new Matrix();
    /**
     * Filled with the default display's metrics at the end of initView.
     */
    private DisplayMetrics dm = new DisplayMetrics();
    /**
     * Two-decimal pattern used by setTextData, so -1.5 is shown as "-1.50"; oneFormat gives the
     * single decimal used for pupil sizes.
     */
    private DecimalFormat twoFormat = new DecimalFormat("0.00");
    private DecimalFormat oneFormat = new DecimalFormat("0.0");
    /**
     * Axis views hold an integer followed by a degree sign, which isDataEmpty strips before
     * testing them for emptiness.
     */
    private TextView tv_odaxis1;
    private TextView tv_osaxis1;
    private TextView tv_odaxis2;
    private TextView tv_osaxis2;
    private TextView tv_time;

    private TextView tv_cyl;
    private TextView tv_oddc1;
    private TextView tv_osdc1;
    private TextView tv_oddc2;
    private TextView tv_osdc2;
    /**
     * Each gaze text view is paired with an ImageView whose arrow icon reflects the sign of the
     * value, set by the matching gaze formatter below.
     */
    private TextView tv_odgazeh;
    private ImageView iv_odgazeh;
    private TextView tv_osgazeh;
    private ImageView iv_osgazeh;
    private TextView tv_odgazev;
    private ImageView iv_odgazev;
    private TextView tv_osgazev;
    private ImageView iv_osgazev;
    private TextView tv_odse1;
    private TextView tv_osse1;
    private TextView tv_odse2;
    private TextView tv_osse2;
    private TextView tv_odds1;
    private TextView tv_osds1;
    private TextView tv_odds2;
    private TextView tv_osds2;
    private TextView tv_pd;
    private TextView tv_odpuil;
    private TextView tv_ospuil;
    /**
     * Row containers switched by the CYL toggle in onClick: each toggle shows one pair of rows and
     * hides the other pair.
     */
    private LinearLayout ll_se1;
    private LinearLayout ll_ds1;
    private LinearLayout ll_ds2;
    private LinearLayout ll_se2;

    private String odmmhg = "";
    private String osmmhg = "";

    /**
     * Both dialogs are created on first use and then reused; onDestroy cancels them and drops the
     * references.
     */
    private AlertDialog warningDialog;
    private AlertDialog warningSureDialog;

    /**
     * Alignment status panel fed by request type 0x07; initStatus clears its arrows and distance
     * hint before each update.
     */
    private RelativeLayout status_rl;
    private ImageView left_image;
    private ImageView right_image;
    private ImageView up_image;
    private ImageView down_image;
    private TextView orientation_tv;
    private ImageView back_before_left_image;
    private ImageView back_before_right_image;
    private ImageView close_status_imageView;
    private ImageView img;

    /**
     * Result currently displayed and later saved. resetView replaces it with an empty DTO,
     * messageReceivedData replaces it with the parsed JSON, and saveData range-checks it through
     * correctDtoToSave before upload.
     */
    private ScreenInstrumentUpdateDto dtoToSave;
    /**
     * Last image payloads received: imageByte for eye tag 0x03, lImageData for 0x02, rImageData
     * for 0x01; imageByte is also cleared whenever a new text result arrives.
     */
    private byte[] imageByte;
    private byte[] lImageData;
    private byte[] rImageData;

    /**
     * Built while the activity is constructed, so the no-argument Handler constructor binds it to
     * that thread's looper, the main thread. Image decoding, display and the acknowledgement
     * therefore all run there.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    /**
     * Keeps only a weak reference to the activity, so a queued image message does not keep a
     * finished screen reachable; messages that arrive after the activity is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<DeviceRstScreenNetWorkActivity> mDeviceRstScreenActivityWeakReference;

        MyHandler(DeviceRstScreenNetWorkActivity deviceRstScreenActivity) {
            mDeviceRstScreenActivityWeakReference = new WeakReference<>(deviceRstScreenActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceRstScreenNetWorkActivity activity = mDeviceRstScreenActivityWeakReference.get();
            // A cleared reference means the screen is gone, so neither a view update nor a reply
            // is attempted.
            if (activity == null) return;

            // Placeholder only; each case replaces it with the 9-byte reply buffer from the
            // bundle, whose first 8 bytes are the packet's unique tag and whose last byte receives
            // the status.
            byte[] m = new byte[9];
            switch (msg.what) {
                // Cases 1, 2 and 3 are the right-eye, left-eye and both-eyes images posted by
                // messageReceivedData, and all three are handled the same way.
                case 1:
                    try {
                        byte[] message = msg.getData().getByteArray("message");
                        m = msg.getData().getByteArray("m");
                        byte deviceType = msg.getData().getByte("deviceType");
                        // An empty payload is still acknowledged with status 1 and leaves the
                        // image view unchanged.
                        if (message == null || message.length == 0) {
                            m[8] = (byte) 1;
                            byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                            activity.minaClient.sendMessage(sendMessage);
                            return;
                        }
                        // A null bitmap means the bytes could not be decoded: the view is cleared
                        // and status 2 asks the device to resend.
                        Bitmap bitmap = ImageUtil.GetImageByBytes(message);
                        if (bitmap != null) {
                            activity.img.setImageBitmap(bitmap);
                            activity.img.invalidate();
                            m[8] = (byte) 1;
                            byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                            activity.minaClient.sendMessage(sendMessage);
                        } else {
                            activity.img.setImageBitmap(null);
                            activity.img.invalidate();
                            m[8] = (byte) 2;
                            byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                            activity.minaClient.sendMessage(sendMessage);
                        }
                    } catch (Exception e) {
                        // Any exception during decoding or display is answered with status 2,
                        // using getDeviceTypeByte because the bundled type byte may not have been
                        // read yet.
                        e.printStackTrace();
                        m[8] = (byte) 2;
                        byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, activity.getDeviceTypeByte(), m);
                        activity.minaClient.sendMessage(sendMessage);
                    }
                    break;
                // Left-eye image, handled exactly like case 1.
                case 2:
                    try {
                        byte[] message = msg.getData().getByteArray("message");
                        m = msg.getData().getByteArray("m");
                        byte deviceType = msg.getData().getByte("deviceType");
                        if (message == null || message.length == 0) {
                            m[8] = (byte) 1;
                            byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                            activity.minaClient.sendMessage(sendMessage);
                            return;
                        }
                        Bitmap bitmap = ImageUtil.GetImageByBytes(message);
                        if (bitmap != null) {
                            activity.img.setImageBitmap(bitmap);
                            activity.img.invalidate();
                            m[8] = (byte) 1;
                            byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                            activity.minaClient.sendMessage(sendMessage);
                        } else {
                            activity.img.setImageBitmap(null);
                            activity.img.invalidate();
                            m[8] = (byte) 2;
                            byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                            activity.minaClient.sendMessage(sendMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        m[8] = (byte) 2;
                        byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, activity.getDeviceTypeByte(), m);
                        activity.minaClient.sendMessage(sendMessage);
                    }
                    break;
                // Both-eyes image, handled exactly like case 1; whichever image arrives last
                // replaces the one shown.
                case 3:
                    try {
                        byte[] message = msg.getData().getByteArray("message");
                        m = msg.getData().getByteArray("m");
                        byte deviceType = msg.getData().getByte("deviceType");
                        if (message == null || message.length == 0) {
                            m[8] = (byte) 1;
                            byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                            activity.minaClient.sendMessage(sendMessage);
                            return;
                        }
                        Bitmap bitmap = ImageUtil.GetImageByBytes(message);
                        if (bitmap != null) {
                            activity.img.setImageBitmap(bitmap);
                            activity.img.invalidate();
                            m[8] = (byte) 1;
                            byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                            activity.minaClient.sendMessage(sendMessage);
                        } else {
                            activity.img.setImageBitmap(null);
                            activity.img.invalidate();
                            m[8] = (byte) 2;
                            byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                            activity.minaClient.sendMessage(sendMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        m[8] = (byte) 2;
                        byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, activity.getDeviceTypeByte(), m);
                        activity.minaClient.sendMessage(sendMessage);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The layout is installed before delegating to the base class; keep this order if the base
     * creation path looks up views from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_rstscreen_network);
        super.onCreate(savedInstanceState);
    }

    /**
     * Handles every inbound packet. Bytes 0-1 are the header, byte 2 is the request type, byte 3
     * is the device type and bytes 4-7 hold a length. Result packets then carry a 64-byte
     * screening ID at offset 8, an 8-byte unique tag at 72, an eye tag at 80, a 14-byte exam time
     * at 81 and the payload from offset 95.
     */
    @Override
    protected void messageReceivedData(byte[] message) {
        // Declared outside the try so the catch block can still send a status 2 reply with
        // whatever tag bytes had already been copied in.
        byte[] m = new byte[9];
        try {
            // Packets shorter than the 8-byte header, with the wrong header bytes, or (next line)
            // for another device type are ignored without any reply.
            if (message.length < 8 || message[0] != 0x22 || message[1] != 0x22) return;
            byte requestType = message[2];
            byte deviceType = message[3];
            if (deviceType != getDeviceTypeByte()) return;

            // Type 0x03 is only logged and gets no reply.
            if (requestType == 0x03) {
                Log.e("RstScreen", "收到TCP server返回的心跳包");
            } else if (requestType == 0x01) {//文本数据
                // 95 is the fixed part: 8 header bytes plus 64 + 8 + 1 + 14 field bytes. Shorter
                // text packets are dropped without a reply, so the device gets no resend request
                // for them.
                if (message.length < 95) {
                    Log.e("RstScreen", "包类型为文本数据但总包长小于95");
                    return;
                }
                byte[] arry_screeningID_64 = new byte[64];
                System.arraycopy(message, 8, arry_screeningID_64, 0, 64);

                byte[] arry_uniqueTag_8 = new byte[8];
                System.arraycopy(message, 72, arry_uniqueTag_8, 0, 8);
                byte eyeTag = message[80];

                byte[] arry_examTime_14 = new byte[14];
                System.arraycopy(message, 81, arry_examTime_14, 0, 14);

                // The unique tag goes into bytes 0-7 so the acknowledgement identifies the result
                // it answers; byte 8 receives the status.
                m = new byte[9];
                System.arraycopy(arry_uniqueTag_8, 0, m, 0, 8);

                byte[] lengthBytes = new byte[4];
                System.arraycopy(message, 4, lengthBytes, 0, 4);
                int allLength = HexUtil.bytesToInt(lengthBytes, 0);
                // The length field counts everything after the 8-byte header, so subtracting the
                // 87 fixed field bytes leaves the payload size. For example, a length of 187 gives
                // 100 payload bytes and needs a packet of at least 195 bytes. A negative size, or
                // one larger than the bytes actually received, gets status 2.
                int dataLength = allLength - 87;
                if (dataLength < 0 || dataLength > message.length - 95) {
                    Log.e("RstScreen", "文本数据长度与包长不符，通知系统重发");
                    m[8] = (byte) 2;
                    byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                    if (minaClient != null) {
                        minaClient.sendMessage(sendMessage);
                    }
                    return;
                }
                byte[] arry_data = null;
                // A large declared size can exhaust memory here; the error is caught so it does
                // not escape the handler.
                try {
                    arry_data = new byte[dataLength];
                } catch (OutOfMemoryError e) {
                    // After the failed allocation a collection is requested and status 2 asks for
                    // the packet again.
                    System.gc();
                    e.printStackTrace();
                    Log.e("RstScreen", "oom异常，回收资源并通知系统重发");
                    m[8] = (byte) 2;
                    byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                    if (minaClient != null) {
                        minaClient.sendMessage(sendMessage);
                    }
                    return;
                }
                System.arraycopy(message, 95, arry_data, 0, dataLength);
                // All 64 ID bytes are decoded, so any padding bytes stay in the string.
                String screeningId = new String(arry_screeningID_64, StandardCharsets.UTF_8);
                long uniqueTag = ByteUtil.bytes2Long(arry_uniqueTag_8);
                String examTime = HexUtil.byte2str(arry_examTime_14);
                String data = new String(arry_data, StandardCharsets.UTF_8);
                Log.e("RstScreen", "messageReceived: data：" + data);

                TextExamResultBean textData = new TextExamResultBean();
                textData.setScreeningId(screeningId);
                textData.setUniqueTag(uniqueTag);
                textData.setEyeTag(eyeTag);
                textData.setExamTime(examTime);
                textData.setData(data);
                Log.e("RstScreen", "messageReceived: 检查时间：" + examTime);

                // The previous result and image bytes are dropped and every view is cleared before
                // parsing. A parse failure therefore leaves a blank screen rather than old and new
                // values mixed. resetView also installs an empty DTO, which the parsed one then
                // replaces.
                dtoToSave = null;
                imageByte = null;
                resetView();
                // The payload must be a JSON object with a "Result" object inside it; a syntax
                // error or a missing key throws into the outer catch, which replies with status 2.
                JSONObject light = new JSONObject(data);
                Log.e("RstScreen", "setDataValue: data" + light.toString());
                dtoToSave = JsonUtil.stringToObject(light.getJSONObject("Result").toString(), ScreenInstrumentUpdateDto.class);

                // When the mapping gives null, the date stamp is skipped and setDataValue returns
                // at once, leaving the cleared views.
                if (dtoToSave != null) {
                    String clinicDate = DataUtils.getDate();
                    dtoToSave.setClinicDate(clinicDate);
                }
                setDataValue(dtoToSave);
                Log.e("RstScreen", "成功加载文本完毕,发送成功的反馈消息通知服务端");
                // Success is acknowledged only after setDataValue has filled the views; an
                // exception before this point sends status 2 from the outer catch instead.
                m[8] = (byte) 1;
                byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                if (minaClient != null) {
                    minaClient.sendMessage(sendMessage);
                }
            } else if (requestType == 0x02) {//图片数据
                // Image packets share the text packet layout; they differ only in how the payload
                // is kept and in the dispatch on the eye tag.
                if (message.length < 95) {
                    Log.e("RstScreen", "包类型为图片数据但总包长小于95");
                    return;
                }
                Log.e("RstScreen", "检查结果为图片数据，message.length->" + message.length);
                byte[] arry_screeningID_64 = new byte[64];
                System.arraycopy(message, 8, arry_screeningID_64, 0, 64);
                byte[] arry_uniqueTag_8 = new byte[8];
                System.arraycopy(message, 72, arry_uniqueTag_8, 0, 8);

                byte eyeTag = message[80];

                byte[] arry_examTime_14 = new byte[14];
                System.arraycopy(message, 81, arry_examTime_14, 0, 14);

                m = new byte[9];
                System.arraycopy(arry_uniqueTag_8, 0, m, 0, 8);

                byte[] lengthBytes = new byte[4];
                System.arraycopy(message, 4, lengthBytes, 0, 4);
                int imageLength = HexUtil.bytesToInt(lengthBytes, 0);
                Log.e("RstScreen", "imageLength->" + imageLength);
                int dataLength = imageLength - 87;
                // Same length rule as for text: payload size is the length field minus 87, and it
                // must fit in the bytes received after offset 95.
                if (dataLength < 0 || dataLength > message.length - 95) {
                    Log.e("RstScreen", "图片数据长度与包长不符，通知系统重发");
                    m[8] = (byte) 2;
                    byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                    if (minaClient != null) {
                        minaClient.sendMessage(sendMessage);
                    }
                    return;
                }
                byte[] dataBytes = null;
                // Allocation and copy share one try, so running out of memory in either step is
                // reported with status 2.
                try {
                    dataBytes = new byte[dataLength];
                    System.arraycopy(message, 95, dataBytes, 0, dataLength);
                } catch (OutOfMemoryError e) {
                    Log.e("RstScreen", "oom异常，回收资源并通知系统重发");
                    System.gc();
                    e.printStackTrace();
                    m[8] = (byte) 2;
                    byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                    if (minaClient != null) {
                        minaClient.sendMessage(sendMessage);
                    }
                    return;
                }
                Log.e("RstScreen", "dataBytes.length" + dataBytes.length);

                String screeningId = new String(arry_screeningID_64, StandardCharsets.UTF_8);
                long uniqueTag = ByteUtil.bytes2Long(arry_uniqueTag_8);
                String examTime = HexUtil.byte2str(arry_examTime_14);

                ImageExamResultBean imageData = new ImageExamResultBean();
                imageData.setScreeningId(screeningId);
                imageData.setUniqueTag(uniqueTag);
                imageData.setEyeTag(eyeTag);
                imageData.setExamTime(examTime);
                // Any image result hides the alignment panel and clears its indicators.
                setStatusGone();

                // The payload is stored in the field for its eye tag and posted to MyHandler
                // together with the reply buffer and device type, so the reply is sent only after
                // the decode. Eye tags other than 0x01 to 0x03 store nothing and get no reply.
                if (eyeTag == (byte) 0x03) {//双眼图
                    imageByte = dataBytes;
                    Message msg3 = new Message();
                    msg3.what = 3;
                    Bundle bundle3 = new Bundle();
                    bundle3.putByteArray("message", dataBytes);
                    bundle3.putByteArray("m", m);
                    bundle3.putByte("deviceType", deviceType);
                    msg3.setData(bundle3);
                    mMyHandler.sendMessage(msg3);
                } else if (eyeTag == (byte) 0x02) {//左眼图
                    lImageData = dataBytes;
                    Message msg2 = new Message();
                    msg2.what = 2;
                    Bundle bundle2 = new Bundle();
                    bundle2.putByteArray("message", dataBytes);
                    bundle2.putByteArray("m", m);
                    bundle2.putByte("deviceType", deviceType);
                    msg2.setData(bundle2);
                    mMyHandler.sendMessage(msg2);
                } else if (eyeTag == (byte) 0x01) {//右眼图
                    rImageData = dataBytes;
                    Message msg1 = new Message();
                    msg1.what = 1;
                    Bundle bundle1 = new Bundle();
                    bundle1.putByteArray("message", dataBytes);
                    bundle1.putByteArray("m", m);
                    bundle1.putByte("deviceType", deviceType);
                    msg1.setData(bundle1);
                    mMyHandler.sendMessage(msg1);
                }
            } else if (requestType == 0x07) {
                // Status packets need byte 8 for the state and byte 9 for a reason or direction;
                // state 0x01 also needs direction bytes 9 to 11, hence the 12-byte check below.
                if (message.length < 10) return;
                byte snapState = message[8];
                Log.e("RstScreen", "messageReceived:状态：" + snapState);

                if (snapState == (byte) 0x01) {
                    if (message.length < 12) return;
                    byte[] arry_direction = new byte[3];
                    System.arraycopy(message, 9, arry_direction, 0, 3);
                    byte leftOrRight = arry_direction[0];
                    byte upOrDown = arry_direction[1];
                    byte frontOrBack = arry_direction[2];
                    Log.e("RstScreen", "messageReceived:左右方向：" + leftOrRight);
                    Log.e("RstScreen", "messageReceived:上下方向：" + upOrDown);
                    Log.e("RstScreen", "messageReceived:前后方向：" + frontOrBack);

                    // All three directions zero means aligned and hides the panel; any non-zero
                    // direction shows it.
                    if (leftOrRight == 0x00 && upOrDown == 0x00 && frontOrBack == 0x00) {
                        setStatusGone();
                    } else setStatusVisible();

                    // Clearing first ensures that only the directions in this packet are
                    // highlighted, even when the previous packet pointed elsewhere.
                    initStatus();
                    // 0x01 highlights the right arrow and 0x02 the left arrow; any other value
                    // leaves both cleared.
                    switch (leftOrRight) {
                        case 0x01:
                            Log.e("RstScreen", "messageReceived: 右");
                            right_image.setSelected(true);
                            break;
                        case 0x02:
                            Log.e("RstScreen", "messageReceived: 左");
                            left_image.setSelected(true);
                            break;
                        default:
                            break;
                    }

                    // 0x01 highlights the up arrow and 0x02 the down arrow; other values leave
                    // both cleared.
                    switch (upOrDown) {
                        case 0x01:
                            Log.e("RstScreen", "messageReceived: 上");
                            up_image.setSelected(true);
                            break;
                        case 0x02:
                            Log.e("RstScreen", "messageReceived: 下");
                            down_image.setSelected(true);
                            break;
                        default:
                            break;

                    }

                    // 0x01 shows the text "too far" with both distance images unselected, and 0x02
                    // shows "too near" with them selected. Either way both images become visible;
                    // initStatus hid them before this switch.
                    switch (frontOrBack) {
                        case 0x01:
                            Log.e("RstScreen", "messageReceived: 前");
                            orientation_tv.setText("太远");
                            back_before_left_image.setVisibility(View.VISIBLE);
                            back_before_right_image.setVisibility(View.VISIBLE);
                            back_before_left_image.setSelected(false);
                            back_before_right_image.setSelected(false);
                            break;
                        case 0x02:
                            Log.e("RstScreen", "messageReceived: 后");
                            orientation_tv.setText("太近");
                            back_before_left_image.setVisibility(View.VISIBLE);
                            back_before_right_image.setVisibility(View.VISIBLE);
                            back_before_left_image.setSelected(true);
                            back_before_right_image.setSelected(true);
                            break;
                        default:
                            break;
                    }
                } else if (snapState == (byte) 0x02) {
                    setStatusGone();

                    byte reason = message[9];
                    Log.e("RstScreen", "messageReceived:原因：" + reason);
                    switch (reason) {
                        case 0x01:
                            Log.e("RstScreen", "messageReceived: 未检测到患者存在");
                            setWarnDialog("未检测到患者存在");
                            break;
                        case 0x02:
                            Log.e("RstScreen", "messageReceived: 检查设备异常");
                            setWarnDialog("检查设备异常");
                            break;
                        case 0x03:
                            Log.e("RstScreen", "messageReceived: 检查进行中");
                            setWarnSureDialog("检查进行中");
                            break;
                        case 0x04:
                            Log.e("RstScreen", "messageReceived: 检查超时");
                            setWarnDialog("检查超时");
                            break;
                        default:
                            break;
                    }
                }

            }
        } catch (Exception e) {
            // Any exception, including a JSON error, is answered with status 2 so the device can
            // resend the packet.
            e.printStackTrace();
            m[8] = (byte) 2;
            byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x05, getDeviceTypeByte(), m);
            if (minaClient != null) {
                minaClient.sendMessage(sendMessage);
            }
        }
    }

    /**
     * Formats each non-null field into its view through a range-checked helper, then writes the
     * field into dtoToSave only when the view ends up non-empty. messageReceivedData passes
     * dtoToSave itself, so a value that fails the display range stays in the DTO as parsed until
     * correctDtoToSave runs in saveData.
     */
    private void setDataValue(ScreenInstrumentUpdateDto responseBean) {
        // Null input leaves the views as resetView left them.
        if (responseBean == null) return;
        setStatusGone();

        Log.e("RstScreen", "setDataValue: " + JsonUtil.objectToString(responseBean));
        if (!TextUtils.isEmpty(responseBean.getClinicDate())) {
            tv_time.setText("检查日期：" + responseBean.getClinicDate());
        }

        if (responseBean.getPD() != null) {//瞳距
            Log.e("RstScreen", "setDataValue: --pd--" + responseBean.getPD());
            if (!"00".equals(responseBean.getPD())) {
                // Pupil distance must be an integer from 35 to 80 after any plus sign is removed;
                // otherwise setTextIntData blanks the view.
                setTextIntData(tv_pd, String.valueOf(responseBean.getPD()), 35, 80);
                if (!TextUtils.isEmpty(tv_pd.getText().toString().trim())) {
                    dtoToSave.setPD(responseBean.getPD());
                }
            }
        }

        if (responseBean.getRPupil() != null) {//右瞳孔
            Log.e("RstScreen", "setDataValue: --rpupil--" + responseBean.getRPupil());
            // Pupil sizes accept 0 to 9.9 and are shown with one decimal; for example, 3.46 is
            // shown as "3.5".
            setTextOneData(tv_odpuil, String.valueOf(responseBean.getRPupil()), 0, 9.9);
            if (!TextUtils.isEmpty(tv_odpuil.getText().toString().trim())) {
                dtoToSave.setRPupil(responseBean.getRPupil());
            }
        }

        if (responseBean.getRSE1() != null) {
            Log.e("RstScreen", "setDataValue: --rse1--" + responseBean.getRSE1());
            // Refraction values accept -99.99 to 99.99 and are shown with two decimals, with a
            // plus sign for zero and above.
            setTextData(tv_odse1, String.valueOf(responseBean.getRSE1()), -99.99, 99.99);
            if (!TextUtils.isEmpty(tv_odse1.getText().toString().trim())) {
                dtoToSave.setRSE1(responseBean.getRSE1());
            }
        }

        if (responseBean.getRDS1() != null) {
            Log.e("RstScreen", "setDataValue: --rds1--" + responseBean.getRDS1());
            setTextData(tv_odds1, String.valueOf(responseBean.getRDS1()), -99.99, 99.99);
            if (!TextUtils.isEmpty(tv_odds1.getText().toString().trim())) {
                dtoToSave.setRDS1(responseBean.getRDS1());
            }
        }

        if (responseBean.getRDC1() != null) {
            Log.e("RstScreen", "setDataValue: --rdc1--" + responseBean.getRDC1());
            setTextData(tv_oddc1, String.valueOf(responseBean.getRDC1()), -99.99, 99.99);
            if (!TextUtils.isEmpty(tv_oddc1.getText().toString().trim())) {
                dtoToSave.setRDC1(responseBean.getRDC1());
            }
        }

        if (responseBean.getRAxis1() != null) {//右眼轴位1
            Log.e("RstScreen", "setDataValue: --raxis1--" + responseBean.getRAxis1());
            // Axis values must parse as integers from 0 to 180 and are shown with a degree sign.
            setTextIntDataAxis(tv_odaxis1, String.valueOf(responseBean.getRAxis1()), 0, 180);
            if (!TextUtils.isEmpty(tv_odaxis1.getText().toString().trim())) {
                dtoToSave.setRAxis1(responseBean.getRAxis1());
            }
        }


        if (responseBean.getRSE2() != null) {
            Log.e("RstScreen", "setDataValue: --rse2--" + responseBean.getRSE2());
            setTextData(tv_odse2, String.valueOf(responseBean.getRSE2()), -99.99, 99.99);
            if (!TextUtils.isEmpty(tv_odse2.getText().toString().trim())) {
                dtoToSave.setRSE2(responseBean.getRSE2());
            }
        }

        if (responseBean.getRDS2() != null) {
            Log.e("RstScreen", "setDataValue: --rds2--" + responseBean.getRDS2());
            setTextData(tv_odds2, String.valueOf(responseBean.getRDS2()), -99.99, 99.99);
            if (!TextUtils.isEmpty(tv_odds2.getText().toString().trim())) {
                dtoToSave.setRDS2(responseBean.getRDS2());
            }
        }

        if (responseBean.getRDC2() != null) {
            Log.e("RstScreen", "setDataValue: --rdc2--" + responseBean.getRDC2());
            setTextData(tv_oddc2, String.valueOf(responseBean.getRDC2()), -99.99, 99.99);
            if (!TextUtils.isEmpty(tv_oddc2.getText().toString().trim())) {
                dtoToSave.setRDC2(responseBean.getRDC2());
            }
        }

        if (responseBean.getRAxis2() != null) {//右眼轴位2
            Log.e("RstScreen", "setDataValue: --raxis2--" + responseBean.getRAxis2());
            setTextIntDataAxis(tv_odaxis2, String.valueOf(responseBean.getRAxis2()), 0, 180);
            if (!TextUtils.isEmpty(tv_odaxis2.getText().toString().trim())) {
                dtoToSave.setRAxis2(responseBean.getRAxis2());
            }
        }

        if (responseBean.getRGazeH() != null) {//右眼水平注视
            Log.e("RstScreen", "setDataValue: --rgazeh--" + responseBean.getRGazeH());
            // Gaze values accept -99 to 99; the helper also sets the right eye's horizontal arrow
            // icon from the sign.
            setTextIntDataOdGazeH(tv_odgazeh, String.valueOf(responseBean.getRGazeH()), -99, 99);
            if (!TextUtils.isEmpty(tv_odgazeh.getText().toString().trim())) {
                dtoToSave.setRGazeH(responseBean.getRGazeH());
            }
        }

        if (responseBean.getRGazeV() != null) {//右眼垂直注视
            Log.e("RstScreen", "setDataValue: --rgazev--" + responseBean.getRGazeV());
            // Vertical gaze uses the same range; its helper sets the right eye's vertical arrow
            // icon.
            setTextIntDataOdGazeV(tv_odgazev, String.valueOf(responseBean.getRGazeV()), -99, 99);
            if (!TextUtils.isEmpty(tv_odgazev.getText().toString().trim())) {
                dtoToSave.setRGazeV(responseBean.getRGazeV());
            }
        }


        if (responseBean.getLPupil() != null) {//左瞳孔
            Log.e("RstScreen", "setDataValue: --lpupil--" + responseBean.getLPupil());
            // Left-eye fields use the same ranges and helpers as the right eye, writing to the os
            // views.
            setTextOneData(tv_ospuil, String.valueOf(responseBean.getLPupil()), 0, 9.9);
            if (!TextUtils.isEmpty(tv_ospuil.getText().toString().trim())) {
                dtoToSave.setLPupil(responseBean.getLPupil());
            }
        }

        if (responseBean.getLSE1() != null) {
            Log.e("RstScreen", "setDataValue: --lse1--" + responseBean.getLSE1());
            setTextData(tv_osse1, String.valueOf(responseBean.getLSE1()), -99.99, 99.99);
            if (!TextUtils.isEmpty(tv_osse1.getText().toString().trim())) {
                dtoToSave.setLSE1(responseBean.getLSE1());
            }
        }

        if (responseBean.getLDS1() != null) {
            Log.e("RstScreen", "setDataValue: --lds1--" + responseBean.getLDS1());
            setTextData(tv_osds1, String.valueOf(responseBean.getLDS1()), -99.99, 99.99);
            if (!TextUtils.isEmpty(tv_osds1.getText().toString().trim())) {
                dtoToSave.setLDS1(responseBean.getLDS1());
            }
        }

        if (responseBean.getLDC1() != null) {
            Log.e("RstScreen", "setDataValue: --ldc1--" + responseBean.getLDC1());
            setTextData(tv_osdc1, String.valueOf(responseBean.getLDC1()), -99.99, 99.99);
            if (!TextUtils.isEmpty(tv_osdc1.getText().toString().trim())) {
                dtoToSave.setLDC1(responseBean.getLDC1());
            }
        }

        if (responseBean.getLAxis1() != null) {//左眼轴位1
            Log.e("RstScreen", "setDataValue: --laxis1--" + responseBean.getLAxis1());
            setTextIntDataAxis(tv_osaxis1, String.valueOf(responseBean.getLAxis1()), 0, 180);
            if (!TextUtils.isEmpty(tv_osaxis1.getText().toString().trim())) {
                dtoToSave.setLAxis1(responseBean.getLAxis1());
            }
        }

        if (responseBean.getLSE2() != null) {
            Log.e("RstScreen", "setDataValue: --lse2--" + responseBean.getLSE2());
            setTextData(tv_osse2, String.valueOf(responseBean.getLSE2()), -99.99, 99.99);
            if (!TextUtils.isEmpty(tv_osse2.getText().toString().trim())) {
                dtoToSave.setLSE2(responseBean.getLSE2());
            }
        }

        if (responseBean.getLDS2() != null) {
            Log.e("RstScreen", "setDataValue: --lds2--" + responseBean.getLDS2());
            setTextData(tv_osds2, String.valueOf(responseBean.getLDS2()), -99.99, 99.99);
            if (!TextUtils.isEmpty(tv_osds2.getText().toString().trim())) {
                dtoToSave.setLDS2(responseBean.getLDS2());
            }
        }

        if (responseBean.getLDC2() != null) {
            Log.e("RstScreen", "setDataValue: --ldc2--" + responseBean.getLDC2());
            setTextData(tv_osdc2, String.valueOf(responseBean.getLDC2()), -99.99, 99.99);
            if (!TextUtils.isEmpty(tv_osdc2.getText().toString().trim())) {
                dtoToSave.setLDC2(responseBean.getLDC2());
            }
        }

        if (responseBean.getLAxis2() != null) {//左眼轴位2
            Log.e("RstScreen", "setDataValue: --laxis2--" + responseBean.getLAxis2());
            setTextIntDataAxis(tv_osaxis2, String.valueOf(responseBean.getLAxis2()), 0, 180);
            if (!TextUtils.isEmpty(tv_osaxis2.getText().toString().trim())) {
                dtoToSave.setLAxis2(responseBean.getLAxis2());
            }
        }

        if (responseBean.getLGazeH() != null) {//左眼水平注视
            Log.e("RstScreen", "setDataValue: --lgazeh--" + responseBean.getLGazeH());
            // Left gaze has its own helpers so that the arrows go to the left eye's icon views
            // rather than the right eye's.
            setTextIntDataOsGazeH(tv_osgazeh, String.valueOf(responseBean.getLGazeH()), -99, 99);
            if (!TextUtils.isEmpty(tv_osgazeh.getText().toString().trim())) {
                dtoToSave.setLGazeH(responseBean.getLGazeH());
            }
        }

        if (responseBean.getLGazeV() != null) {//左眼垂直注视
            Log.e("RstScreen", "setDataValue: --lgazev--" + responseBean.getLGazeV());
            setTextIntDataOsGazeV(tv_osgazev, String.valueOf(responseBean.getLGazeV()), -99, 99);
            if (!TextUtils.isEmpty(tv_osgazev.getText().toString().trim())) {
                dtoToSave.setLGazeV(responseBean.getLGazeV());
            }
        }
    }

    /**
     * Hides the panel and also clears its indicators, so showing it again never reveals arrows
     * left from an older packet.
     */
    private void setStatusGone() {
        status_rl.setVisibility(View.GONE);
        initStatus();
    }

    /**
     * Resets every direction arrow to unselected, empties the distance hint and hides both
     * distance images; the panel's own visibility is left alone.
     */
    private void initStatus() {
        up_image.setSelected(false);
        down_image.setSelected(false);
        left_image.setSelected(false);
        right_image.setSelected(false);
        orientation_tv.setText("");
        back_before_left_image.setVisibility(View.GONE);
        back_before_right_image.setVisibility(View.GONE);
    }

    /**
     * Changes only visibility; messageReceivedData calls initStatus right after, before selecting
     * the new directions.
     */
    private void setStatusVisible() {
        status_rl.setVisibility(View.VISIBLE);
    }

    /**
     * Range check comes first, so out-of-range values are nulled before upload. The clinic date,
     * stored in DataUtils.getDate form by messageReceivedData, is then converted with
     * DataUtils.getTime; an empty date is never passed to it.
     */
    @Override
    protected void saveData() {
        correctDtoToSave(dtoToSave);

        if (!TextUtils.isEmpty(dtoToSave.getClinicDate())) {
            dtoToSave.setClinicDate(DataUtils.getTime(dtoToSave.getClinicDate()));
        }
        deviceExamDataUpdate(dtoToSave);
    }

    /**
     * True only when all result views are empty; the date text and the CYL label are not checked.
     * The degree sign is removed from the axis texts before the check.
     */
    @Override
    protected boolean isDataEmpty() {
        String tv_odpuilStr = tv_odpuil.getText().toString();
        String tv_odse1Str = tv_odse1.getText().toString();
        String tv_odse2Str = tv_odse2.getText().toString();
        String tv_odds1Str = tv_odds1.getText().toString();
        String tv_odds2Str = tv_odds2.getText().toString();
        String tv_oddc1Str = tv_oddc1.getText().toString();
        String tv_oddc2Str = tv_oddc2.getText().toString();
        String tv_odaxis1Str = tv_odaxis1.getText().toString().replace("°", "");
        String tv_odaxis2Str = tv_odaxis2.getText().toString().replace("°", "");
        String tv_odgazehStr = tv_odgazeh.getText().toString();
        String tv_odgazevStr = tv_odgazev.getText().toString();
        String tv_ospuilStr = tv_ospuil.getText().toString();
        String tv_osse1Str = tv_osse1.getText().toString();
        String tv_osse2Str = tv_osse2.getText().toString();
        String tv_osds1Str = tv_osds1.getText().toString();
        String tv_osds2Str = tv_osds2.getText().toString();
        String tv_osdc1Str = tv_osdc1.getText().toString();
        String tv_osdc2Str = tv_osdc2.getText().toString();
        String tv_osaxis1Str = tv_osaxis1.getText().toString().replace("°", "");
        String tv_osaxis2Str = tv_osaxis2.getText().toString().replace("°", "");
        String tv_osgazehStr = tv_osgazeh.getText().toString();
        String tv_osgazevStr = tv_osgazev.getText().toString();
        String tv_pdStr = tv_pd.getText().toString();

        return "".equals(tv_odpuilStr) && "".equals(tv_odse1Str) && "".equals(tv_odse2Str) && "".equals(tv_odds1Str) &&
                "".equals(tv_odds2Str) && "".equals(tv_oddc1Str) && "".equals(tv_oddc2Str) && "".equals(tv_odaxis1Str) &&
                "".equals(tv_odaxis2Str) && "".equals(tv_odgazehStr) && "".equals(tv_odgazevStr) && "".equals(tv_ospuilStr) &&
                "".equals(tv_osse1Str) && "".equals(tv_osse2Str) && "".equals(tv_osds1Str) && "".equals(tv_osds2Str) &&
                "".equals(tv_osdc1Str) && "".equals(tv_osdc2Str) && "".equals(tv_osaxis1Str) && "".equals(tv_osaxis2Str) &&
                "".equals(tv_osgazehStr) && "".equals(tv_osgazevStr) && "".equals(tv_pdStr);
    }

    /**
     * Starts a new result: installs an empty DTO, restores the date label prefix, blanks all
     * result views, recycles the shown image and clears the four gaze arrows with resource id 0.
     */
    @Override
    protected void resetView() {
        setStatusGone();
        dtoToSave = new ScreenInstrumentUpdateDto();
        tv_time.setText("检查日期：");
        tv_odaxis1.setText("");
        tv_odaxis2.setText("");
        tv_oddc1.setText("");
        tv_oddc2.setText("");
        tv_odds1.setText("");
        tv_odds2.setText("");
        tv_odse1.setText("");
        tv_odse2.setText("");
        tv_odgazeh.setText("");
        tv_odgazev.setText("");
        tv_osaxis1.setText("");
        tv_osaxis2.setText("");
        tv_osdc1.setText("");
        tv_osdc2.setText("");
        tv_osds1.setText("");
        tv_osds2.setText("");
        tv_osse1.setText("");
        tv_osse2.setText("");
        tv_osgazeh.setText("");
        tv_osgazev.setText("");
        tv_pd.setText("");
        tv_odpuil.setText("");
        tv_ospuil.setText("");

        recycleImage(img);
        iv_odgazeh.setImageResource(0);
        iv_odgazev.setImageResource(0);
        iv_osgazeh.setImageResource(0);
        iv_osgazev.setImageResource(0);
    }

    /**
     * Recycles the background bitmap, then detaches and recycles the foreground bitmap. A drawable
     * that is not a BitmapDrawable makes a cast throw; the exception is caught and logged, and the
     * remaining cleanup is skipped.
     */
    private void recycleImage(ImageView img) {
        if (img == null) return;
        try {
            BitmapDrawable bd = (BitmapDrawable) img.getBackground();
            if (bd != null) {
                Bitmap bm = bd.getBitmap();
                if (bm != null && !bm.isRecycled()) {
                    Log.e("RstScreen", "回收图片1");
                    bm.recycle();
                }
            }
            if (img.getDrawable() == null) return;

            Bitmap bm = ((BitmapDrawable) img.getDrawable()).getBitmap();
            // The drawable is detached before recycling so the view is not left holding a recycled
            // bitmap to draw.
            img.setImageDrawable(null);
            if (bm != null && !bm.isRecycled()) {
                Log.e("RstScreen", "回收图片2");
                bm.recycle();
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true whenever the string parses, even if the view was blanked for being out of
     * range; false only on a parse failure. For example, "-1.5" is shown as "-1.50", "0" as
     * "+0.00", and "120" leaves the view empty. The callers here ignore the return value.
     */
    private boolean setTextData(TextView view, String str, double min, double max) {
        try {
            double value = Double.valueOf(str);
            if (value >= min && value <= max) {
                if (value < 0) {
                    view.setText(twoFormat.format(value));
                } else {
                    view.setText("+" + twoFormat.format(value));
                }
            } else {
                view.setText("");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            view.setText("");
            return false;
        }
    }

    /**
     * Same contract as setTextData but with one decimal and no sign prefix; for example, "4" is
     * shown as "4.0".
     */
    private boolean setTextOneData(TextView view, String str, double min, double max) {
        try {
            double value = Double.valueOf(str);
            if (value >= min && value <= max) {
                view.setText(oneFormat.format(value));
            } else {
                view.setText("");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            view.setText("");
            return false;
        }
    }

    /**
     * Integer.parseInt rejects decimal text such as "90.0", which blanks the view through the
     * catch. For example, "90" is shown as "90°" and "181" leaves the view empty.
     */
    private boolean setTextIntDataAxis(TextView view, String str, int min, int max) {
        try {
            int value = Integer.parseInt(str);
            if (value >= min && value <= max) {
                view.setText(value + "°");
            } else {
                view.setText("");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            view.setText("");
            return false;
        }
    }

    /**
     * A plus sign is removed before parsing, so "+62" is shown as "62"; decimal text fails to
     * parse and blanks the view.
     */
    private boolean setTextIntData(TextView view, String str, int min, int max) {
        try {
            if (str.contains("+")) {
                str = str.replace("+", "");
            }
            int value = Integer.parseInt(str);
            if (value >= min && value <= max) {
                view.setText("" + value);
            } else {
                view.setText("");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            view.setText("");
            return false;
        }
    }

    /**
     * Positive values get the left icon and are shown as they are. Negative values get the right
     * icon and are shown by magnitude, so "-12" becomes "12°". Zero removes the icon and shows
     * "0°". An out-of-range value blanks the text but leaves the icon as it was.
     */
    private boolean setTextIntDataOdGazeH(TextView view, String str, int min, int max) {
        try {
            if (str.contains("+")) {
                str = str.replace("+", "");
            }
            int value = Integer.parseInt(str);
            if (value >= min && value <= max) {
                if (value > 0) {
                    iv_odgazeh.setImageResource(R.mipmap.rstscreen_icon_left);
                    view.setText(value + "°");
                } else if (value < 0) {
                    // Removes only a leading minus sign to get the magnitude as text.
                    String abs = ("" + value).replaceFirst("^-", "");
                    iv_odgazeh.setImageResource(R.mipmap.rstscreen_icon_right);
                    view.setText(abs + "°");
                } else {
                    iv_odgazeh.setImageResource(0);
                    view.setText("0°");
                }
            } else {
                view.setText("");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            view.setText("");
            return false;
        }
    }

    /**
     * Same rules as the horizontal helper, but a positive value selects the down icon and a
     * negative one the up icon; "-5" is shown as "5°" with the up icon.
     */
    private boolean setTextIntDataOdGazeV(TextView view, String str, int min, int max) {
        try {
            if (str.contains("+")) {
                str = str.replace("+", "");
            }
            int value = Integer.parseInt(str);
            if (value >= min && value <= max) {
                if (value > 0) {
                    iv_odgazev.setImageResource(R.mipmap.rstscreen_icon_down);
                    view.setText(value + "°");
                } else if (value < 0) {
                    String abs = ("" + value).replaceFirst("^-", "");
                    iv_odgazev.setImageResource(R.mipmap.rstscreen_icon_up);
                    view.setText(abs + "°");
                } else {
                    iv_odgazev.setImageResource(0);
                    view.setText("0°");
                }
            } else {
                view.setText("");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            view.setText("");
            return false;
        }
    }

    /**
     * Left-eye horizontal gaze: same sign-to-icon mapping as the right eye, written to iv_osgazeh.
     */
    private boolean setTextIntDataOsGazeH(TextView view, String str, int min, int max) {
        try {
            if (str.contains("+")) {
                str = str.replace("+", "");
            }
            int value = Integer.parseInt(str);
            if (value >= min && value <= max) {
                if (value > 0) {
                    iv_osgazeh.setImageResource(R.mipmap.rstscreen_icon_left);
                    view.setText(value + "°");
                } else if (value < 0) {
                    String abs = ("" + value).replaceFirst("^-", "");
                    iv_osgazeh.setImageResource(R.mipmap.rstscreen_icon_right);
                    view.setText(abs + "°");
                } else {
                    iv_osgazeh.setImageResource(0);
                    view.setText("0°");
                }
            } else {
                view.setText("");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            view.setText("");
            return false;
        }
    }

    /**
     * Left-eye vertical gaze: positive selects the down icon and negative the up icon, written to
     * iv_osgazev.
     */
    private boolean setTextIntDataOsGazeV(TextView view, String str, int min, int max) {
        try {
            if (str.contains("+")) {
                str = str.replace("+", "");
            }
            int value = Integer.parseInt(str);
            if (value >= min && value <= max) {
                if (value > 0) {
                    iv_osgazev.setImageResource(R.mipmap.rstscreen_icon_down);
                    view.setText(value + "°");
                } else if (value < 0) {
                    String abs = ("" + value).replaceFirst("^-", "");
                    iv_osgazev.setImageResource(R.mipmap.rstscreen_icon_up);
                    view.setText(abs + "°");
                } else {
                    iv_osgazev.setImageResource(0);
                    view.setText("0°");
                }
            } else {
                view.setText("");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            view.setText("");
            return false;
        }
    }

    /**
     * Pending image messages are removed so none runs against the finished screen, and both
     * dialogs are cancelled and released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mMyHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (warningDialog != null) {
            warningDialog.cancel();
            warningDialog = null;
        }
        if (warningSureDialog != null) {
            warningSureDialog.cancel();
            warningSureDialog = null;
        }
    }

    /**
     * Looks up every view, including the inherited tv_status_ip and tv_status. The CYL label and
     * the panel's close button send their clicks to this activity's onClick.
     */
    @Override
    protected void initView() {
        ll_se1 = findViewById(R.id.ll_se1);
        ll_se2 = findViewById(R.id.ll_se2);
        ll_ds1 = findViewById(R.id.ll_ds1);
        ll_ds2 = findViewById(R.id.ll_ds2);
        tv_status_ip = findViewById(R.id.tv_rstscreen_ip);
        tv_status = findViewById(R.id.tv_rstscreen_state);
        tv_time = findViewById(R.id.tv_rstscreen_time);
        tv_odaxis1 = findViewById(R.id.tv_rstscreen_odaxis1);
        tv_odaxis2 = findViewById(R.id.tv_rstscreen_odaxis2);
        tv_oddc1 = findViewById(R.id.tv_rstscreen_oddc1);
        tv_oddc2 = findViewById(R.id.tv_rstscreen_oddc2);
        tv_odds1 = findViewById(R.id.tv_rstscreen_odds1);
        tv_odds2 = findViewById(R.id.tv_rstscreen_odds2);

        tv_odse1 = findViewById(R.id.tv_rstscreen_odse1);
        tv_odse2 = findViewById(R.id.tv_rstscreen_odse2);
        tv_odgazeh = findViewById(R.id.tv_rstscreen_odgazeh);
        tv_odgazev = findViewById(R.id.tv_rstscreen_odgazev);
        tv_osaxis1 = findViewById(R.id.tv_rstscreen_osaxis1);
        tv_osaxis2 = findViewById(R.id.tv_rstscreen_osaxis2);
        iv_odgazeh = findViewById(R.id.iv_rstscreen_odgazeh);
        iv_odgazev = findViewById(R.id.iv_rstscreen_odgazev);
        tv_osdc1 = findViewById(R.id.tv_rstscreen_osdc1);
        tv_osdc2 = findViewById(R.id.tv_rstscreen_osdc2);
        tv_osds1 = findViewById(R.id.tv_rstscreen_osds1);
        tv_osds2 = findViewById(R.id.tv_rstscreen_osds2);
        tv_osse1 = findViewById(R.id.tv_rstscreen_osse1);
        tv_osse2 = findViewById(R.id.tv_rstscreen_osse2);
        tv_osgazeh = findViewById(R.id.tv_rstscreen_osgazeh);
        tv_osgazev = findViewById(R.id.tv_rstscreen_osgazev);
        iv_osgazeh = findViewById(R.id.iv_rstscreen_osgazeh);
        iv_osgazev = findViewById(R.id.iv_rstscreen_osgazev);
        tv_pd = findViewById(R.id.tv_rstscreen_pd);
        tv_odpuil = findViewById(R.id.tv_rstscreen_odpupil);
        tv_ospuil = findViewById(R.id.tv_rstscreen_ospupil);
        tv_cyl = findViewById(R.id.tv_rstscreen_cyl);
        img = findViewById(R.id.img_rstscreen_image);

        tv_cyl.setOnClickListener(this);

        status_rl = findViewById(R.id.status_rl);
        orientation_tv = findViewById(R.id.orientation_tv);
        left_image = findViewById(R.id.left_image);
        right_image = findViewById(R.id.right_image);
        up_image = findViewById(R.id.up_image);
        down_image = findViewById(R.id.down_image);
        back_before_left_image = findViewById(R.id.back_before_left_image);
        back_before_right_image = findViewById(R.id.back_before_right_image);
        close_status_imageView = findViewById(R.id.close_status_imageView);
        close_status_imageView.setOnClickListener(this);


        getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    /**
     * Device code this screen writes under, taken from the shared constants.
     */
    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_SELF_SCREEN;
    }

    /**
     * Examination type reported for results from this screen.
     */
    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_RstScreen;
    }

    /**
     * Nulls each field outside its allowed range so that it is not uploaded. The ranges match
     * setDataValue except pupil distance, which keeps any integer part from 0 to 99. Gaze values
     * compare their integer part with ±99.99, so any integer part from -99 to 99 passes.
     */
    private void correctDtoToSave(ScreenInstrumentUpdateDto dto) {
        if (dto.getRPupil() != null && (dto.getRPupil() < 0 || dto.getRPupil() > 9.9)) {
            dto.setRPupil(null);
        }
        if (dto.getRSE1() != null && (dto.getRSE1() < -99.99 || dto.getRSE1() > 99.99)) {
            dto.setRSE1(null);
        }
        if (dto.getRDS1() != null && (dto.getRDS1() < -99.99 || dto.getRDS1() > 99.99)) {
            dto.setRDS1(null);
        }
        if (dto.getRDC1() != null && (dto.getRDC1() < -99.99 || dto.getRDC1() > 99.99)) {
            dto.setRDC1(null);
        }
        if (dto.getRAxis1() != null && (dto.getRAxis1() < 0 || dto.getRAxis1() > 180)) {
            dto.setRAxis1(null);
        }
        if (dto.getRSE2() != null && (dto.getRSE2() < -99.99 || dto.getRSE2() > 99.99)) {
            dto.setRSE2(null);
        }
        if (dto.getRDS2() != null && (dto.getRDS2() < -99.99 || dto.getRDS2() > 99.99)) {
            dto.setRDS2(null);
        }
        if (dto.getRDC2() != null && (dto.getRDC2() < -99.99 || dto.getRDC2() > 99.99)) {
            dto.setRDC2(null);
        }
        if (dto.getRAxis2() != null && (dto.getRAxis2() < 0 || dto.getRAxis2() > 180)) {
            dto.setRAxis2(null);
        }
        if (dto.getPD() != null && (dto.getPD().intValue() < 0 || dto.getPD().intValue() > 99)) {
            dto.setPD(null);
        }
        if (dto.getRGazeH() != null && (dto.getRGazeH().intValue() < -99.99 || dto.getRGazeH().intValue() > 99.99)) {
            dto.setRGazeH(null);
        }
        if (dto.getRGazeV() != null && (dto.getRGazeV().intValue() < -99.99 || dto.getRGazeV().intValue() > 99.99)) {
            dto.setRGazeV(null);
        }
        if (dto.getLPupil() != null && (dto.getLPupil() < 0 || dto.getLPupil() > 9.9)) {
            dto.setLPupil(null);
        }
        if (dto.getLSE1() != null && (dto.getLSE1() < -99.99 || dto.getLSE1() > 99.99)) {
            dto.setLSE1(null);
        }
        if (dto.getLDS1() != null && (dto.getLDS1() < -99.99 || dto.getLDS1() > 99.99)) {
            dto.setLDS1(null);
        }
        if (dto.getLDC1() != null && (dto.getLDC1() < -99.99 || dto.getLDC1() > 99.99)) {
            dto.setLDC1(null);
        }
        if (dto.getLAxis1() != null && (dto.getLAxis1() < 0 || dto.getLAxis1() > 180)) {
            dto.setLAxis1(null);
        }
        if (dto.getLSE2() != null && (dto.getLSE2() < -99.99 || dto.getLSE2() > 99.99)) {
            dto.setLSE2(null);
        }
        if (dto.getLDS2() != null && (dto.getLDS2() < -99.99 || dto.getLDS2() > 99.99)) {
            dto.setLDS2(null);
        }
        if (dto.getLDC2() != null && (dto.getLDC2() < -99.99 || dto.getLDC2() > 99.99)) {
            dto.setLDC2(null);
        }
        if (dto.getLAxis2() != null && (dto.getLAxis2() < 0 || dto.getLAxis2() > 180)) {
            dto.setLAxis2(null);
        }
        if (dto.getLGazeH() != null && (dto.getLGazeH().intValue() < -99.99 || dto.getLGazeH().intValue() > 99.99)) {
            dto.setLGazeH(null);
        }
        if (dto.getLGazeV() != null && (dto.getLGazeV().intValue() < -99.99 || dto.getLGazeV().intValue() > 99.99)) {
            dto.setLGazeV(null);
        }
    }

    /**
     * The base class handles the click first; then the panel close button hides the status panel,
     * and the CYL label toggles which row set is shown.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.close_status_imageView:
                setStatusGone();
                break;
            case R.id.tv_rstscreen_cyl:
                String trim = tv_cyl.getText().toString();
                // Label "-CYL" flips to "+CYL" and shows the set 2 rows, while "+CYL" flips back
                // and shows set 1. Any other label text changes nothing.
                if (trim.equals("-CYL")) {
                    tv_cyl.setText("+CYL");
                    ll_se2.setVisibility(View.VISIBLE);
                    ll_ds2.setVisibility(View.VISIBLE);
                    ll_ds1.setVisibility(View.GONE);
                    ll_se1.setVisibility(View.GONE);
                } else if (trim.equals("+CYL")) {
                    tv_cyl.setText("-CYL");
                    ll_se1.setVisibility(View.VISIBLE);
                    ll_ds1.setVisibility(View.VISIBLE);
                    ll_ds2.setVisibility(View.GONE);
                    ll_se2.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * After the base class shows the patient, the patient details are sent to the device at once.
     */
    @Override
    protected void showPatientInfo(String patientName, String patientBirthdayDt, String patientPhone) {
        super.showPatientInfo(patientName, patientBirthdayDt, patientPhone);
        startEquipment();
    }

    /**
     * Builds a PatientInfo from whichever patient fields are set, converting the birthdate with
     * DateUtil.parseTimeToCurrentTimeZone, and adds the screening ID when it is non-empty. The
     * device type is getClientWriteDevice parsed as an integer. The info is sent as UTF-8 JSON
     * with request type 0x06, and nothing is sent while minaClient is null.
     */
    private void startEquipment() {
        PatientInfo patientInfo = new PatientInfo();
        if (patient != null) {
            if (!TextUtils.isEmpty(patient.getName())) {
                patientInfo.setPatientName(patient.getName());
            }
            if (!TextUtils.isEmpty(patient.getBirthdate())) {
                patientInfo.setPatientBirthdayDt(DateUtil.parseTimeToCurrentTimeZone(patient.getBirthdate()));
            }
            if (patient.getGender() != null) {
                patientInfo.setPatientSexState(patient.getGender());
            }
            if (!TextUtils.isEmpty(patient.getPhone())) {
                patientInfo.setPatientPhone(patient.getPhone());
            }
        }

        if (!TextUtils.isEmpty(screeningId)) {
            patientInfo.setScreeningId(screeningId);
        }
        patientInfo.setDeviceStart(true);
        // "10" parses to 10, the same number as the 0x0A used for the packet's device type byte.
        patientInfo.setDeviceType(Integer.parseInt(getClientWriteDevice()));
        patientInfo.setExamModeType(0);

        Log.e("RstScreen", "patientInfo->" + com.renmeren.eyehealth.device.newadd.JsonUtil.objectToString(patientInfo));
        byte[] requestContent = com.renmeren.eyehealth.device.newadd.JsonUtil.objectToString(patientInfo).getBytes(StandardCharsets.UTF_8);

        byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x06, getDeviceTypeByte(), requestContent);
        if (minaClient != null) {
            minaClient.sendMessage(sendMessage);
        }
    }

    /**
     * Reads the stored count; if reading throws, the field keeps its previous value and that value
     * is returned.
     */
    @Override
    protected int getUploadCount() {
        try {
            uploadCount = pare.readrstscreenupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    /**
     * Persists the current uploadCount; a failure is only logged.
     */
    @Override
    protected void saveUploadCount() {
        try {
            pare.writerstscreenupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the configured screen name when it is non-empty, otherwise the built-in title for a
     * refraction screener.
     */
    @Override
    protected String getStringTitle() {
        if (!"".equals(pare.readscreenName())) {
            return pare.readscreenName();
        } else {
            return "屈光筛查仪";
        }
    }

    @Override
    protected String getCurrentTopic() {
        // Topic under which this screen's exam results are published.
        return Topic.Device_ScreenInstrument_ExamResult;
    }

    /**
     * Reuses one dialog and rebinds its content and listeners on every call, so a newer reason
     * replaces the text of one already showing. show() comes before setContentView because
     * AlertDialog installs its own content when first shown, which would replace a layout set
     * earlier.
     */
    private void setWarnDialog(String name) {
        if (warningDialog == null) {
            warningDialog = new AlertDialog.Builder(this, R.style.Dialog).create();
        }
        if (!warningDialog.isShowing()) warningDialog.show();
        Window window = warningDialog.getWindow();
        window.setContentView(R.layout.device_dialog_back_input);
        Button btn_dialog_sure = (Button) window.findViewById(R.id.btn_dialog_sure);
        Button btn_dialog_cancle = (Button) window.findViewById(R.id.btn_dialog_cancle);
        TextView dialog_title_tv = (TextView) window.findViewById(R.id.dialog_title_tv);
        TextView dialog_content_tv = (TextView) window.findViewById(R.id.dialog_content_tv);
        dialog_title_tv.setText("温馨提示");
        dialog_content_tv.setText(name);
        btn_dialog_sure.setText("重新检查");
        btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that XClickUtil flags as a repeat within 1000 ms are ignored, so one
                // recheck does not send the patient packet twice.
                if (XClickUtil.isFastDoubleClick(view, 1000)) return;
                warningDialog.cancel();
                // Recheck closes the dialog and resends the patient info packet to restart the
                // exam.
                startEquipment();
            }
        });
        btn_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                warningDialog.cancel();
            }
        });
    }

    /**
     * Confirm-only variant used while an exam is already running: one button that just closes the
     * dialog, with the same show-then-setContentView order.
     */
    private void setWarnSureDialog(String name) {
        if (warningSureDialog == null) {
            warningSureDialog = new AlertDialog.Builder(this, R.style.Dialog).create();
        }
        if (!warningSureDialog.isShowing()) warningSureDialog.show();
        Window window = warningSureDialog.getWindow();
        window.setContentView(R.layout.device_dialog_warn_input);
        Button btn_dialog_sure = (Button) window.findViewById(R.id.btn_dialog_sure);
        TextView dialog_title_tv = (TextView) window.findViewById(R.id.dialog_title_tv);
        TextView dialog_content_tv = (TextView) window.findViewById(R.id.dialog_content_tv);
        dialog_title_tv.setText("温馨提示");
        dialog_content_tv.setText(name);
        btn_dialog_sure.setText("确定");
        btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                warningSureDialog.cancel();
            }
        });
    }

    /**
     * Takes the down-arrow resource bitmap, rotates it by the given degrees with the shared
     * matrix, and sets the new bitmap on the view. createBitmap sizes the output to the rotated
     * bounds, so a 90-degree turn swaps width and height; filtering is enabled.
     */
    private void rotateImage(ImageView imageView, float degrees) {
        Bitmap sourcePic = ((BitmapDrawable) ((BitmapDrawable) getResources().getDrawable(R.mipmap.rstscreen_icon_new_down)))
                .getBitmap();
        matrix.setRotate(degrees);
        Bitmap createBitmap = Bitmap.createBitmap(sourcePic, 0, 0, sourcePic.getWidth(),
                sourcePic.getHeight(), matrix, true);
        imageView.setImageBitmap(createBitmap);
    }

    @Override
    protected String getClientWriteDevice() {
        // Returned as decimal text; startEquipment parses it to the same number as the 0x0A type
        // byte.
        return "10";
    }

    @Override
    protected byte getDeviceTypeByte() {
        // Matched against byte 3 of every inbound packet and written into every outbound packet
        // this screen sends.
        return 0x0A;
    }
}
