/*
 * Runs a device screen that receives dry-eye exam results over a socket, shows each eye's values
 * with graded backgrounds, and uploads the edited values. messageReceivedData checks a fixed
 * 95-byte packet header. For text packets it parses the JSON body into iolData and draws it
 * through setDataValue and the four per-measure setters. For image packets it passes the bytes to
 * MyHandler, which tries to decode them and sends a status reply. The setters translate device
 * type codes through static maps filled by setMapData in initView, and store the translated codes
 * in the r/l type fields, which saveData copies back into iolData before building the upload DTO.
 * After showPatientInfo, a bottom dialog picks mode 1 or 2, which sets isModel1, shows or hides
 * the partial-blink row and sends a start command with the patient data.
 */
package com.renmeren.eyehealth.device.activity.device.network.newsocket;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.bean.PatientInfo;
import com.renmeren.eyehealth.device.bean.examresult.ImageExamResultBean;
import com.renmeren.eyehealth.device.bean.examresult.TextExamResultBean;
import com.renmeren.eyehealth.device.newadd.ActivityUtil;
import com.renmeren.eyehealth.device.newadd.JsonUtil;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceDryEyeNewResultUpdateDto;
import com.renmeren.eyehealth.device.utils.ByteUtil;
import com.renmeren.eyehealth.device.utils.DataUtils;
import com.renmeren.eyehealth.device.utils.ImageUtil;
import com.renmeren.eyehealth.device.utils.XClickUtil;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import top.melsalor.serverlibrary.server.HexUtil;

/**
 * Screen for one device type (byte 0x06) that shows dry-eye results for the right and left eye,
 * and replies to each result packet with a status byte.
 */
public class DeviceDryEyeEditNewNetWorkActivity extends DeviceBaseNewSocketNetWorkActivity {

    /**
     * Left-eye value and type text views for the four measures, bound in initView; each setter
     * writes the value view and the matching type view.
     */
    private TextView LLipidThickness_text, LLipidThicknessType_text, LEnvyAnalysis_text,
            LEnvyAnalysisType_text, LTMH_text, LTMHType_text, LPartialBlink_text, LPartialBlinkType_text;

    /**
     * Right-eye counterparts of the left-eye views; setters tell the sides apart by comparing the
     * passed type view with the left-eye field.
     */
    private TextView RLipidThicknessType_text, RLipidThickness_text, REnvyAnalysisType_text, REnvyAnalysis_text,
            RTMHType_text, RTMH_text, RPartialBlinkType_text, RPartialBlink_text;

    /**
     * Row holding the partial-blink values: hidden when mode 1 is chosen, shown for mode 2, and
     * made visible again by resetView.
     */
    private LinearLayout partialBlinkLayout;

    /**
     * Raw image bytes of the last image packet for each eye (eye tag 0x01 fills rImageData, 0x02
     * fills lImageData); a text packet clears both.
     */
    private byte[] rImageData, lImageData;

    /**
     * Starts true and changes only in the mode dialog; saveData copies the partial-blink fields
     * only when it is false, that is after mode 2 was picked.
     */
    private boolean isModel1 = true;
    /**
     * Created when the activity is constructed, so it posts to that thread's looper, and it holds
     * the activity only weakly.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    /**
     * Parsed result of the last text packet; null means no data for isDataEmpty, and saveData
     * writes the edited screen values into it.
     */
    private DeviceDryEyeNewResultUpdateDto iolData;

    /**
     * Maps a device lipid-thickness code to a grade key; that key is looked up in the
     * LipidThicknessType enum for the label and in updateDataMap for the background. All four maps
     * are static, so every instance shares them, and setMapData rewrites the same entries each
     * time.
     */
    private static final HashMap<String, String> lipidThicknessMap = new HashMap<>();
    private static final HashMap<String, String> envyAnalysisMap = new HashMap<>();
    private static final HashMap<String, String> tmhMap = new HashMap<>();
    private static final HashMap<String, String> partialBlinkMap = new HashMap<>();

    /**
     * Grade key "0" to "5" mapped to a background drawable for the measure's container layout.
     */
    private static final HashMap<String, Integer> updateDataMap = new HashMap<>();

    /**
     * Containers whose background shows the grade of the measure inside them; setting it to null
     * removes the grade colour.
     */
    private LinearLayout RLipidThickness_ll, LLipidThickness_ll, REnvyAnalysis_ll, LEnvyAnalysis_ll, RTMH_ll, LTMH_ll
            , RPartialBlink_ll, LPartialBlink_ll;

    /**
     * Translated grade keys chosen by the setters, one per measure and eye; they start empty, are
     * cleared by resetView and are sent by saveData.
     */
    private String rLipidThicknessType = "", lLipidThicknessType = "", rEnvyAnalysisType = "", lEnvyAnalysisType = "",
            rTMHType = "", lTMHType = "", rPartialBlinkType = "", lPartialBlinkType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_dry_eye_edit_new);
        super.onCreate(savedInstanceState);
    }

    /**
     * 处理黑盒反馈消息
     */
    @Override
    protected void messageReceivedData(byte[] message) {
        // Reply payload: bytes 0 to 7 hold the packet's unique tag and byte 8 the status (0x01
        // success, 0x02 failure). It is allocated before the try so the outer catch can always
        // reply, even if it fails before the tag is copied and so sends a zero tag.
        byte[] m = new byte[9];
        try {
            // The 8-byte header is two marker bytes, packet type, device type and a 4-byte length
            // field; anything shorter is dropped without a reply.
            if (message.length < 8) {
                return;
            }
            // Both marker bytes must be 0x22, otherwise the packet is ignored.
            if (!(message[0] == 0x22 && message[1] == 0x22)) {
                return;
            }
            byte packetType = message[2];
            byte deviceType = message[3];
            // Packets addressed to another device type are ignored; this screen answers only to
            // getDeviceTypeByte, 0x06.
            if (deviceType != this.getDeviceTypeByte()) {
                return;
            }
            // Packet type 0x03 is a heartbeat and is only logged; 0x01 carries text, 0x02 carries
            // an image, and any other type falls through with no action.
            if (packetType == (byte) 0x03) {
                Log.e("zlc", "收到TCP server返回的心跳包");
                return;
            } else if (packetType == (byte) 0x01) {
                //文本类型
                if (message.length < 95) {
                    Log.e("zlc", "包类型为文本数据但总包长小于95");
                    return;
                }
                // Fixed layout after the header: 64-byte screening id at offset 8, 8-byte unique
                // tag at 72, eye tag at 80, 14-byte time at 81, and the body from 95 (8 + 64 + 8 +
                // 1 + 14 = 95).
                byte[] screeningS = new byte[64];
                System.arraycopy(message, 8, screeningS, 0, screeningS.length);

                byte[] uniqueTagy = new byte[8];
                System.arraycopy(message, 72, uniqueTagy, 0, uniqueTagy.length);

                byte eyeTag = message[80];

                byte[] timeBuffer = new byte[14];
                System.arraycopy(message, 81, timeBuffer, 0, timeBuffer.length);

                // The unique tag is echoed back in the reply so the sender can match the status to
                // this packet.
                m = new byte[9];
                System.arraycopy(uniqueTagy, 0, m, 0, 8);

                byte[] data = new byte[4];
                System.arraycopy(message, 4, data, 0, data.length);
                // The length field at offset 4 counts the 87 bytes of id, tag, eye tag and time
                // plus the body, so the body length is the field minus 87.
                int dataLength = HexUtil.bytesToInt(data, 0);
                // 减去筛查号、唯一标识、眼别和时间共87个字节，剩下的为数据长度
                dataLength = dataLength - 87;
                // Example: a length field of 100 gives a 13-byte body, which needs message.length
                // of at least 95 + 13 = 108; a negative or too-long body gets a 0x02 reply instead
                // of an out-of-range copy.
                if (dataLength < 0 || dataLength > message.length - 95) {
                    Log.e("zlc", "文本数据长度与包长不符");
                    m[8] = (byte) 0x02;
                    byte[] b = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                    if (minaClient != null) {
                        minaClient.sendMessage(b);
                    }
                    return;
                }
                byte[] dataBytes;
                // A body too large to allocate is answered with a failure status, so the sender
                // can resend, instead of crashing the receive path.
                try {
                    dataBytes = new byte[dataLength];
                } catch (OutOfMemoryError e) {
                    System.gc();
                    e.printStackTrace();
                    Log.e("zlc", "oom异常，回收资源并通知系统重发");
                    m[8] = 2;
                    byte[] b = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                    if (minaClient != null) {
                        minaClient.sendMessage(b);
                    }
                    return;
                }
                System.arraycopy(message, 95, dataBytes, 0, dataLength);

                // All 64 bytes of the screening id are decoded, so any padding bytes stay in the
                // string.
                String screeningStr = new String(screeningS, StandardCharsets.UTF_8);
                long uniqueTagLong = ByteUtil.bytes2Long(uniqueTagy);
                String timeStr = HexUtil.byte2str(timeBuffer);
                String dataStr = new String(dataBytes, StandardCharsets.UTF_8);

                TextExamResultBean textExamResultBean = new TextExamResultBean();
                textExamResultBean.setScreeningId(screeningStr);
                textExamResultBean.setUniqueTag(uniqueTagLong);
                textExamResultBean.setEyeTag(eyeTag);
                textExamResultBean.setExamTime(timeStr);
                textExamResultBean.setData(dataStr);

                // Old results, images and translated codes are cleared before parsing, so a body
                // that fails to parse leaves an empty screen and not stale values.
                iolData = null;
                rImageData = null;
                lImageData = null;
                resetView();
                // 解析服务端返回的数据
                JSONObject object = new JSONObject(dataStr);
                String result = object.toString();
                iolData = JsonUtil.stringToObject(result, DeviceDryEyeNewResultUpdateDto.class);
                if (iolData != null) {
                    // The clinic date comes from DataUtils.getDate at the moment the packet is
                    // received, not from the packet's exam time.
                    iolData.setClinicDate(DataUtils.getDate());
                }
                setDataValue(iolData);

                Log.e("zlc", "成功加载文本完毕,发送成功的反馈消息通知服务端");
                // Success is reported only after the values have been parsed and drawn.
                m[8] = (byte) 0x01;
                byte[] b = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                if (minaClient != null) {
                    minaClient.sendMessage(b);
                }
            } else if (packetType == (byte) 0x02) {
                // 图片类型
                if (message.length < 95) {
                    Log.e("zlc", "包类型为图片数据但总包长小于95");
                    return;
                }
                // The image branch reads the same 95-byte header and applies the same length rule
                // as the text branch; only what happens to the body differs.
                Log.e("zlc", "检查结果为图片数据，message.length->" + message.length);
                byte[] screeningS = new byte[64];
                System.arraycopy(message, 8, screeningS, 0, screeningS.length);

                byte[] uniqueTagy = new byte[8];
                System.arraycopy(message, 72, uniqueTagy, 0, uniqueTagy.length);

                byte eyeTag = message[80];

                byte[] timeBuffer = new byte[14];
                System.arraycopy(message, 81, timeBuffer, 0, timeBuffer.length);

                m = new byte[9];
                System.arraycopy(uniqueTagy, 0, m, 0, 8);

                byte[] data = new byte[4];
                System.arraycopy(message, 4, data, 0, data.length);
                int dataLength = HexUtil.bytesToInt(data, 0);
                Log.e("zlc", "imageLength->" + dataLength);

                // 减去筛查号、唯一标识、眼别和时间共87个字节，剩下的为数据长度
                dataLength = dataLength - 87;
                if (dataLength < 0 || dataLength > message.length - 95) {
                    Log.e("zlc", "图片数据长度与包长不符");
                    m[8] = (byte) 0x02;
                    byte[] b = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                    if (minaClient != null) {
                        minaClient.sendMessage(b);
                    }
                    return;
                }
                byte[] dataBytes;
                try {
                    dataBytes = new byte[dataLength];
                    // The copy is inside the try as well, so an allocation failure at either step
                    // becomes a failure reply.
                    System.arraycopy(message, 95, dataBytes, 0, dataLength);
                } catch (OutOfMemoryError e) {
                    Log.e("zlc", "oom异常，回收资源并通知系统重发");
                    System.gc();
                    e.printStackTrace();
                    m[8] = (byte) 0x02;
                    byte[] b = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                    if (minaClient != null) {
                        minaClient.sendMessage(b);
                    }
                    return;
                }

                Log.e("zlc", "dataBytes.length" + dataLength);

                String screeningStr = new String(screeningS, StandardCharsets.UTF_8);
                long uniqueTagLong = ByteUtil.bytes2Long(uniqueTagy);
                String timeStr = HexUtil.byte2str(timeBuffer);

                ImageExamResultBean imageExamResultBean = new ImageExamResultBean();
                imageExamResultBean.setScreeningId(screeningStr);
                imageExamResultBean.setUniqueTag(uniqueTagLong);
                imageExamResultBean.setEyeTag(eyeTag);
                imageExamResultBean.setExamTime(timeStr);

                // Eye tag 0x03 ends here with no reply; 0x02 (left) and 0x01 (right) store the
                // bytes and post them to MyHandler with what 2 or 1. Any other tag also ends with
                // no reply.
                if (eyeTag == (byte) 0x03) {
                    return;
                } else if (eyeTag == (byte) 0x02) {
                    lImageData = dataBytes;
                    // The bundle carries the image bytes, the reply payload and the device type,
                    // so the handler can decode and reply on its own thread without reading shared
                    // fields.
                    Message message1 = new Message();
                    message1.what = 2;
                    Bundle bundle = new Bundle();
                    bundle.putByteArray("message", dataBytes);
                    bundle.putByteArray("m", m);
                    bundle.putByte("deviceType", deviceType);
                    message1.setData(bundle);
                    mMyHandler.sendMessage(message1);
                } else if (eyeTag == (byte) 0x01) {
                    rImageData = dataBytes;
                    Message message1 = new Message();
                    message1.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putByteArray("message", dataBytes);
                    bundle.putByteArray("m", m);
                    bundle.putByte("deviceType", deviceType);
                    message1.setData(bundle);
                    mMyHandler.sendMessage(message1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            m[8] = (byte) 0x02;
            byte[] b = DataUtils.getNewSendMessage((byte) 0x05, this.getDeviceTypeByte(), m);
            if (minaClient != null) {
                minaClient.sendMessage(b);
            }
        }
    }

    /**
     * Static handler with a weak reference, so messages still queued do not keep a closed activity
     * in memory; it drops a message if the activity is already gone.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<DeviceDryEyeEditNewNetWorkActivity> mDeviceDryEyeEditNewActivityWeakReference;

        MyHandler(DeviceDryEyeEditNewNetWorkActivity deviceDryEyeEditNewActivity) {
            mDeviceDryEyeEditNewActivityWeakReference = new WeakReference<>(deviceDryEyeEditNewActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceDryEyeEditNewNetWorkActivity activity = mDeviceDryEyeEditNewActivityWeakReference.get();
            if (activity == null) {
                return;
            }
            // Placeholder only; each case replaces it with the payload taken from the bundle.
            byte[] m = new byte[9];
            switch (msg.what) {
                // Right-eye image (what 1). Case 2 handles the left eye the same way: the reply is
                // 0x01 when ImageUtil.GetImageByBytes returns a bitmap and 0x02 when it returns
                // null.
                case 1:
                    try {
                        byte[] bytes = msg.getData().getByteArray("message");
                        m = msg.getData().getByteArray("m");
                        byte deviceType = msg.getData().getByte("deviceType");
                        if (bytes != null && bytes.length != 0) {
                            Bitmap bitmap = ImageUtil.GetImageByBytes(bytes);
                            if (bitmap != null) {
                                m[8] = (byte) 0x01;
                                byte[] b = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                                activity.minaClient.sendMessage(b);
                            } else {
                                m[8] = (byte) 0x02;
                                byte[] b = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                                activity.minaClient.sendMessage(b);
                            }
                        } else {
                            // A missing or zero-length image is reported as success, not failure.
                            m[8] = (byte) 0x01;
                            byte[] b = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                            activity.minaClient.sendMessage(b);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        m[8] = (byte) 0x02;
                        byte[] b = DataUtils.getNewSendMessage((byte) 0x05, activity.getDeviceTypeByte(), m);
                        activity.minaClient.sendMessage(b);
                    }
                    break;
                case 2:
                    try {
                        byte[] bytes = msg.getData().getByteArray("message");
                        m = msg.getData().getByteArray("m");
                        byte deviceType = msg.getData().getByte("deviceType");
                        if (bytes != null && bytes.length != 0) {
                            Bitmap bitmap = ImageUtil.GetImageByBytes(bytes);
                            if (bitmap != null) {
                                m[8] = (byte) 0x01;
                                byte[] b = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                                activity.minaClient.sendMessage(b);
                            } else {
                                m[8] = (byte) 0x02;
                                byte[] b = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                                activity.minaClient.sendMessage(b);
                            }
                        } else {
                            m[8] = (byte) 0x01;
                            byte[] b = DataUtils.getNewSendMessage((byte) 0x05, deviceType, m);
                            activity.minaClient.sendMessage(b);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        m[8] = (byte) 0x02;
                        byte[] b = DataUtils.getNewSendMessage((byte) 0x05, activity.getDeviceTypeByte(), m);
                        activity.minaClient.sendMessage(b);
                    }
                    break;
            }
        }
    }

    /**
     * 保存上传的数据
     */
    @Override
    protected void saveData() {
        DeviceDryEyeNewResultUpdateDto deviceDryEyeNewResultUpdateDto = new DeviceDryEyeNewResultUpdateDto();

        if (!isModel1) {
            iolData.setRPartialBlink(RPartialBlink_text.getText().toString());
            iolData.setRPartialBlinkType(rPartialBlinkType);
            iolData.setLPartialBlink(LPartialBlink_text.getText().toString());
            iolData.setLPartialBlinkType(lPartialBlinkType);

            deviceDryEyeNewResultUpdateDto.setRPartialBlink(setUpdateTextValue(iolData.getRPartialBlink()));
            deviceDryEyeNewResultUpdateDto.setRPartialBlinkType(setUpdateTextValue(iolData.getRPartialBlinkType()));
            deviceDryEyeNewResultUpdateDto.setLPartialBlink(setUpdateTextValue(iolData.getLPartialBlink()));
            deviceDryEyeNewResultUpdateDto.setLPartialBlinkType(setUpdateTextValue(iolData.getLPartialBlinkType()));
        }

        iolData.setRLipidThickness(RLipidThickness_text.getText().toString());
        iolData.setRLipidThicknessType(rLipidThicknessType);
        // EnvyAnalysis is saved as its translated grade key only, because its value view is
        // blanked whenever a type label is shown.
        iolData.setREnvyAnalysis(rEnvyAnalysisType);
        iolData.setRTMH(RTMH_text.getText().toString());
        iolData.setRTMHType(rTMHType);
        iolData.setLLipidThickness(LLipidThickness_text.getText().toString());
        iolData.setLLipidThicknessType(lLipidThicknessType);
        iolData.setLEnvyAnalysis(lEnvyAnalysisType);
        iolData.setLTMH(LTMH_text.getText().toString());
        iolData.setLTMHType(lTMHType);

        // Values that are only the screen placeholder or empty are sent as null, so the upload
        // does not store display text as a measurement.
        deviceDryEyeNewResultUpdateDto.setRLipidThickness(setUpdateTextValue(iolData.getRLipidThickness()));
        deviceDryEyeNewResultUpdateDto.setRLipidThicknessType(setUpdateTextValue(iolData.getRLipidThicknessType()));
        deviceDryEyeNewResultUpdateDto.setREnvyAnalysis(setUpdateTextValue(iolData.getREnvyAnalysis()));
        deviceDryEyeNewResultUpdateDto.setRTMH(setUpdateTextValue(iolData.getRTMH()));
        deviceDryEyeNewResultUpdateDto.setRTMHType(setUpdateTextValue(iolData.getRTMHType()));
        deviceDryEyeNewResultUpdateDto.setLLipidThickness(setUpdateTextValue(iolData.getLLipidThickness()));
        deviceDryEyeNewResultUpdateDto.setLLipidThicknessType(setUpdateTextValue(iolData.getLLipidThicknessType()));
        deviceDryEyeNewResultUpdateDto.setLEnvyAnalysis(setUpdateTextValue(iolData.getLEnvyAnalysis()));
        deviceDryEyeNewResultUpdateDto.setLTMH(setUpdateTextValue(iolData.getLTMH()));
        deviceDryEyeNewResultUpdateDto.setLTMHType(setUpdateTextValue(iolData.getLTMHType()));

        deviceExamDataUpdate(deviceDryEyeNewResultUpdateDto);
    }

    /**
     * 判断数据是否为空
     */
    @Override
    protected boolean isDataEmpty() {
        return iolData == null;
    }

    /**
     * 设置数据
     */
    private void setDataValue(DeviceDryEyeNewResultUpdateDto resultBean) {
        if (resultBean == null) {
            return;
        }
        setEnvyAnalysisTypeText(resultBean.getLEnvyAnalysis(), LEnvyAnalysis_text, LEnvyAnalysisType_text, LEnvyAnalysis_ll);
        setLipidThicknessTypeText(resultBean.getLLipidThickness(), resultBean.getLLipidThicknessType(),
                LLipidThickness_text, LLipidThicknessType_text, LLipidThickness_ll);
        setPartialBlinkTypeText(resultBean.getLPartialBlink(), resultBean.getLPartialBlinkType(),
                LPartialBlink_text, LPartialBlinkType_text, LPartialBlink_ll);
        setTMHTypeText(resultBean.getLTMH(), resultBean.getLTMHType(), LTMH_text, LTMHType_text, LTMH_ll);

        setTextValue("", REnvyAnalysis_text);
        setEnvyAnalysisTypeText(resultBean.getREnvyAnalysis(), REnvyAnalysis_text, REnvyAnalysisType_text, REnvyAnalysis_ll);
        setLipidThicknessTypeText(resultBean.getRLipidThickness(), resultBean.getRLipidThicknessType(),
                RLipidThickness_text, RLipidThicknessType_text, RLipidThickness_ll);
        // The right partial-blink value is first written blank when it has no type and with the
        // placeholder when it has one; setPartialBlinkTypeText then writes the final value text.
        if (TextUtils.isEmpty(resultBean.getRPartialBlinkType())) {
            setTextValue(resultBean.getRPartialBlink(), RPartialBlink_text);
        } else {
            setTextEmptyValue(resultBean.getRPartialBlink(), RPartialBlink_text);
        }
        setPartialBlinkTypeText(resultBean.getRPartialBlink(), resultBean.getRPartialBlinkType(),
                RPartialBlink_text, RPartialBlinkType_text, RPartialBlink_ll);
        setTMHTypeText(resultBean.getRTMH(), resultBean.getRTMHType(), RTMH_text, RTMHType_text, RTMH_ll);
    }

    /**
     * 设置脂质层厚度
     */
    private void setLipidThicknessTypeText(String thickness, String type, TextView textView, TextView typeTextView,
                                           LinearLayout lipidThickness_ll) {
        if (TextUtils.isEmpty(thickness) && TextUtils.isEmpty(type)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            lipidThickness_ll.setBackground(null);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            if (TextUtils.isEmpty(type)) {
                typeTextView.setText("");
                lipidThickness_ll.setBackground(this.getResources().getDrawable(R.drawable.dry_eye_new_no_type_bg_shape));
            } else if (lipidThicknessMap.get(type) != null) {
                // The side is chosen by comparing view objects, so passing the left type view
                // always updates the left grade field.
                if (LLipidThicknessType_text == typeTextView) {
                    lLipidThicknessType = lipidThicknessMap.get(type);
                } else {
                    rLipidThicknessType = lipidThicknessMap.get(type);
                }
                typeTextView.setText("/" + getTypeAndValue("LipidThicknessType", lipidThicknessMap.get(type)));
                lipidThickness_ll.setBackground(this.getResources().getDrawable(
                        updateDataMap.get(lipidThicknessMap.get(type))));
            }
        }

        // The value text is set in every case; an empty value shows the shared placeholder string.
        if (TextUtils.isEmpty(thickness)) {
            textView.setText(R.string.empty_text_str);
        } else {
            textView.setText(thickness);
        }
    }

    /**
     * 设置瞬目不全
     */
    private void setPartialBlinkTypeText(String value, String type, TextView textView, TextView typeTextView,
                                          LinearLayout partialBlink_ll) {
        if (TextUtils.isEmpty(value) && TextUtils.isEmpty(type)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            partialBlink_ll.setBackground(null);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            if (TextUtils.isEmpty(type)) {
                typeTextView.setText("");
                partialBlink_ll.setBackground(this.getResources().getDrawable(R.drawable.dry_eye_new_no_type_bg_shape));
            } else if (partialBlinkMap.get(type) != null) {
                if (LPartialBlinkType_text == typeTextView) {
                    lPartialBlinkType = partialBlinkMap.get(type);
                } else {
                    rPartialBlinkType = partialBlinkMap.get(type);
                }
                typeTextView.setText("/" + getTypeAndValue("PartialBlinkType", partialBlinkMap.get(type)));
                partialBlink_ll.setBackground(this.getResources().getDrawable(
                        updateDataMap.get(partialBlinkMap.get(type))));
            }
        }

        if (TextUtils.isEmpty(value)) {
            textView.setText(R.string.empty_text_str);
        } else {
            textView.setText(value);
        }
    }

    /**
     * 设置TMH
     */
    private void setTMHTypeText(String value, String type, TextView textView, TextView typeTextView, LinearLayout tmh_ll) {
        if (TextUtils.isEmpty(value) && TextUtils.isEmpty(type)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tmh_ll.setBackground(null);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            if (TextUtils.isEmpty(type)) {
                typeTextView.setText("");
                tmh_ll.setBackground(this.getResources().getDrawable(R.drawable.dry_eye_new_no_type_bg_shape));
            } else if (tmhMap.get(type) != null) {
                if (LTMHType_text == typeTextView) {
                    lTMHType = tmhMap.get(type);
                } else {
                    rTMHType = tmhMap.get(type);
                }
                typeTextView.setText("/" + getTypeAndValue("TMHType", tmhMap.get(type)));
                tmh_ll.setBackground(this.getResources().getDrawable(
                        updateDataMap.get(tmhMap.get(type))));
            }
        }

        if (TextUtils.isEmpty(value)) {
            textView.setText(R.string.empty_text_str);
        } else {
            textView.setText(value);
        }
    }

    /**
     * 设置 EnvyAnalysis 类型
     */
    private void setEnvyAnalysisTypeText(String type, TextView textView, TextView typeTextView, LinearLayout envyAnalysis_ll) {

        if (TextUtils.isEmpty(type)) {
            textView.setText(R.string.empty_text_str);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            typeTextView.setText("");
            envyAnalysis_ll.setBackground(null);
        } else {
            textView.setText("");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            if (envyAnalysisMap.get(type) != null) {
                if (LEnvyAnalysisType_text == typeTextView) {
                    lEnvyAnalysisType = envyAnalysisMap.get(type);
                } else {
                    rEnvyAnalysisType = envyAnalysisMap.get(type);
                }

                typeTextView.setText(getTypeAndValue("EnvyAnalysisType", envyAnalysisMap.get(type)));
                envyAnalysis_ll.setBackground(this.getResources().getDrawable(
                        updateDataMap.get(envyAnalysisMap.get(type))));
            }
        }
    }

    /**
     * 设置普通内容，为空时显示空字符串
     */
    private void setTextValue(String parameter, TextView textView) {
        if ("".equals(parameter) || parameter == null) {
            textView.setText("");
        } else {
            textView.setText(parameter);
        }
    }

    /**
     * 设置普通内容，为空时显示占位文本
     */
    private void setTextEmptyValue(String parameter, TextView textView) {
        if ("".equals(parameter) || parameter == null) {
            textView.setText(R.string.empty_text_str);
        } else {
            textView.setText(parameter);
        }
    }

    /**
     * 设置更新内容
     */
    private String setUpdateTextValue(String text) {
        if ("".equals(text) || "-".equals(text)) {
            return null;
        }
        return text;
    }

    @Override
    protected void resetView() {
        iolData = null;

        // The partial-blink row is shown again after a reset whatever mode was picked; the right
        // type view is then laid out and redrawn again.
        partialBlinkLayout.setVisibility(View.VISIBLE);
        RPartialBlinkType_text.requestLayout();
        RPartialBlinkType_text.invalidate();

        RLipidThicknessType_text.setText("");
        RLipidThickness_text.setText(R.string.empty_text_str);
        RLipidThickness_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        RLipidThickness_ll.setBackground(null);
        LLipidThicknessType_text.setText("");
        LLipidThickness_text.setText(R.string.empty_text_str);
        LLipidThickness_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LLipidThickness_ll.setBackground(null);
        REnvyAnalysisType_text.setText("");
        REnvyAnalysis_text.setText(R.string.empty_text_str);
        REnvyAnalysis_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        REnvyAnalysis_ll.setBackground(null);
        LEnvyAnalysisType_text.setText("");
        LEnvyAnalysis_text.setText(R.string.empty_text_str);
        LEnvyAnalysis_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LEnvyAnalysis_ll.setBackground(null);
        RTMHType_text.setText("");
        RTMH_text.setText(R.string.empty_text_str);
        RTMH_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        RTMH_ll.setBackground(null);
        LTMHType_text.setText("");
        LTMH_text.setText(R.string.empty_text_str);
        LTMH_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LTMH_ll.setBackground(null);
        RPartialBlinkType_text.setText("");
        RPartialBlink_text.setText(R.string.empty_text_str);
        RPartialBlink_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        RPartialBlink_ll.setBackground(null);
        LPartialBlinkType_text.setText("");
        LPartialBlink_text.setText(R.string.empty_text_str);
        LPartialBlink_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LPartialBlink_ll.setBackground(null);

        rLipidThicknessType = "";
        lLipidThicknessType = "";
        rEnvyAnalysisType = "";
        lEnvyAnalysisType = "";
        rTMHType = "";
        lTMHType = "";
        rPartialBlinkType = "";
        lPartialBlinkType = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mMyHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (dialogBottom != null) {
                if (dialogBottom.isShowing()) {
                    dialogBottom.dismiss();
                }
                dialogBottom = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化
     */
    @Override
    protected void initView() {
        tv_status = findViewById(R.id.tv_status);
        tv_status_ip = findViewById(R.id.tv_iol_status_ip);
        tv_status_ip.setText(getCurrentIPAddress(this));

        LLipidThickness_text = findViewById(R.id.LLipidThickness_text);
        LLipidThicknessType_text = findViewById(R.id.LLipidThicknessType_text);
        LEnvyAnalysis_text = findViewById(R.id.LEnvyAnalysis_text);
        LEnvyAnalysisType_text = findViewById(R.id.LEnvyAnalysisType_text);
        LTMH_text = findViewById(R.id.LTMH_text);
        LTMHType_text = findViewById(R.id.LTMHType_text);
        LPartialBlink_text = findViewById(R.id.LPartialBlink_text);
        LPartialBlinkType_text = findViewById(R.id.LPartialBlinkType_text);

        RLipidThicknessType_text = findViewById(R.id.RLipidThicknessType_text);
        RLipidThickness_text = findViewById(R.id.RLipidThickness_text);
        REnvyAnalysisType_text = findViewById(R.id.REnvyAnalysisType_text);
        REnvyAnalysis_text = findViewById(R.id.REnvyAnalysis_text);
        RTMHType_text = findViewById(R.id.RTMHType_text);
        RTMH_text = findViewById(R.id.RTMH_text);
        RPartialBlinkType_text = findViewById(R.id.RPartialBlinkType_text);
        RPartialBlink_text = findViewById(R.id.RPartialBlink_text);

        partialBlinkLayout = findViewById(R.id.partialBlinkLayout);

        RLipidThickness_ll = findViewById(R.id.RLipidThickness_ll);
        LLipidThickness_ll = findViewById(R.id.LLipidThickness_ll);
        REnvyAnalysis_ll = findViewById(R.id.REnvyAnalysis_ll);
        LEnvyAnalysis_ll = findViewById(R.id.LEnvyAnalysis_ll);
        RTMH_ll = findViewById(R.id.RTMH_ll);
        LTMH_ll = findViewById(R.id.LTMH_ll);
        RPartialBlink_ll = findViewById(R.id.RPartialBlink_ll);
        LPartialBlink_ll = findViewById(R.id.LPartialBlink_ll);

        setMapData();
    }

    /**
     * 设置键值对
     */
    private void setMapData() {
        updateDataMap.put("0", R.drawable.zhongdu_bg_shape);
        updateDataMap.put("1", R.drawable.yanzhong_bg_shape);
        updateDataMap.put("2", R.drawable.middle_bg_shape);
        updateDataMap.put("3", R.drawable.qingwei_bg_shape);
        updateDataMap.put("4", R.drawable.normal_bg_shape);
        updateDataMap.put("5", R.drawable.you_bg_shape);

        // 脂质层厚度类型
        lipidThicknessMap.put("0", "1");
        lipidThicknessMap.put("1", "3");
        lipidThicknessMap.put("2", "4");
        lipidThicknessMap.put("3", "5");

        // EnvyAnalysis 类型
        envyAnalysisMap.put("0", "4");
        envyAnalysisMap.put("1", "3");
        envyAnalysisMap.put("2", "2");
        envyAnalysisMap.put("3", "1");
        envyAnalysisMap.put("4", "0");

        // TMH 类型
        tmhMap.put("0", "1");
        tmhMap.put("1", "2");
        tmhMap.put("2", "3");
        tmhMap.put("3", "4");
        tmhMap.put("4", "5");

        // PartialBlink 瞬目不全
        partialBlinkMap.put("0", "4");
        partialBlinkMap.put("1", "2");
        partialBlinkMap.put("2", "1");

    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_NEW_DryEyeNew;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_DryEyeNew;
    }

    /**
     * Created on first use and reused; the button listeners are attached again each time the
     * dialog is shown.
     */
    private BottomSheetDialog dialogBottom;

    /**
     * Builds a PatientInfo from the current patient and screeningId, skipping empty fields, marks
     * the device to start with device type 6 and the chosen exam mode, and sends it as UTF-8 JSON
     * in a packet of type 0x06. Nothing is sent while minaClient is null.
     */
    private void startEquipment(int requestCode) {
        PatientInfo patientInfo = new PatientInfo();
        if (patient != null) {
            if (!TextUtils.isEmpty(patient.getName())) {
                patientInfo.setPatientName(patient.getName());
            }
            if (!TextUtils.isEmpty(patient.getBirthdate())) {
                patientInfo.setPatientBirthdayDt(patient.getBirthdate());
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
        // Parses to 6, the same value as getClientWriteDevice and getDeviceTypeByte.
        patientInfo.setDeviceType(Integer.parseInt("6"));
        patientInfo.setExamModeType(requestCode);

        Log.e("zlc", "patientInfo->" + com.renmeren.eyehealth.device.newadd.JsonUtil.objectToString(patientInfo));
        // This local array hides the patient field for the rest of the method.
        byte[] patient = com.renmeren.eyehealth.device.newadd.JsonUtil.objectToString(patientInfo).getBytes(StandardCharsets.UTF_8);
        byte[] b = DataUtils.getNewSendMessage((byte) 0x06, this.getDeviceTypeByte(), patient);
        if (minaClient != null) {
            minaClient.sendMessage(b);
        }
    }

    /**
     * The dialog is created only while the activity is alive; if it cannot be created, nothing is
     * shown and no mode is chosen.
     */
    private void showBottomDialog() {
        if (dialogBottom == null && ActivityUtil.isLiving(this)) {
            dialogBottom = new BottomSheetDialog(this, R.style.bottom_dialog);
            dialogBottom.setContentView(R.layout.bottom_dialog);
            dialogBottom.setCancelable(false);
            dialogBottom.setCanceledOnTouchOutside(false);
        }
        if (dialogBottom != null) {
            TextView tv_mode1 = dialogBottom.findViewById(R.id.tv_mode1);
            TextView tv_mode2 = dialogBottom.findViewById(R.id.tv_mode2);
            TextView tv_cancel = dialogBottom.findViewById(R.id.tv_cancel);
            dialogBottom.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });

            tv_mode1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the same view less than 1000 ms apart are ignored, so a double tap
                    // cannot send two start commands.
                    if (XClickUtil.isFastDoubleClick(v, 1000)) {
                        return;
                    }
                    dialogBottom.dismiss();
                    // Mode 1 hides the partial-blink row and sends mode 1, since parseInt("01",
                    // 16) is 1; saveData then leaves the partial-blink fields out.
                    isModel1 = true;
                    partialBlinkLayout.setVisibility(View.GONE);
                    int result = Integer.parseInt("01", 16);
                    startEquipment(result);
                }
            });

            tv_mode2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(v, 1000)) {
                        return;
                    }
                    dialogBottom.dismiss();
                    // Mode 2 shows the partial-blink row and sends mode 2, since parseInt("02",
                    // 16) is 2; saveData then includes the partial-blink fields.
                    isModel1 = false;
                    partialBlinkLayout.setVisibility(View.VISIBLE);
                    int result = Integer.parseInt("02", 16);
                    startEquipment(result);
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBottom.dismiss();
                }
            });

            // show is skipped when the dialog is already visible, so repeated patient updates do
            // not stack dialogs.
            if (!dialogBottom.isShowing()) {
                dialogBottom.show();
            }
        }
    }

    @Override
    protected void showPatientInfo(String name, String gender, String idCard) {
        super.showPatientInfo(name, gender, idCard);
        showBottomDialog();
    }

    /**
     * 根据 数据库枚举的Type 和 key 获取对应的value 值
     */
    private String getTypeAndValue(String type, String key) {
        List<GetEnumResponse.ResultBean.EnumBean> beans = this.getEnumBeans(type);
        if (beans != null) {
            int listSize = beans.size();
            for (int i = 0; i < listSize; i++) {
                if (key.equals(beans.get(i).getKey())) {
                    return beans.get(i).getValue();
                }
            }
        }
        return "";
    }

    @Override
    protected int getUploadCount() {
        try {
            uploadCount = pare.readdryeyeupnewcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            pare.writedryeyeupnewcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        return !"".equals(pare.readDryEyeNewName()) ? pare.readDryEyeNewName() : "自助干眼";
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_TearscopeExamSimple_ExamResult;
    }

    /**
     * 获取客户端发送数据类型类型
     */
    @Override
    protected String getClientWriteDevice() {
        return "6";
    }

    /**
     * 获取设备字节码
     */
    @Override
    protected byte getDeviceTypeByte() {
        return (byte) 0x06;
    }
}
