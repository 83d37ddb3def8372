/*
 * Runs one dry-eye device screen over a socket link. It parses framed packets from the device,
 * shows left- and right-eye results in eight value/level cells, replies to result packets and to
 * left or right image packets, and submits the values shown on screen. A result packet (command
 * 0x01) is parsed from JSON into iolData and drawn by setDataValue and the set...TypeText helpers,
 * which also cache the resolved level codes in the l/r type fields. saveData later reads the cells
 * and those cached codes back into iolData and into a fresh upload DTO. Image packets (command
 * 0x02) are passed to MyHandler, which sends the reply, and setMapData (run from initView) must
 * fill the static maps before any result is drawn.
 */
package com.renmeren.eyehealth.device.activity.device.network;

import android.content.DialogInterface;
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
import com.renmeren.eyehealth.device.newadd.JsonUtil;
import com.renmeren.eyehealth.device.newadd.ActivityUtil;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceDryEyeNewResultUpdateDto;
import com.renmeren.eyehealth.device.utils.DataUtils;
import com.renmeren.eyehealth.device.utils.DateUtil;
import com.renmeren.eyehealth.device.utils.XClickUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import top.melsalor.serverlibrary.server.HexUtil;

/**
 * @Description: 自助干眼仪
 */
public class DeviceDryEyeEditNewActivity extends DeviceBaseOldSocketNetWorkActivity {
    /**
     * Measuring mode chosen in the bottom dialog: true for mode 1, which hides the partial-blink
     * row, and false for mode 2. saveData includes the partial-blink fields only when it is false,
     * and resetView leaves it unchanged.
     */
    private boolean isModel1 = true;
    private LinearLayout partialBlinkLayout;
    private TextView LLipidThickness_text, LLipidThicknessType_text, LEnvyAnalysis_text, LEnvyAnalysisType_text,
            LTMH_text, LTMHType_text, LPartialBlink_text, LPartialBlinkType_text;
    private TextView RLipidThicknessType_text, RLipidThickness_text, REnvyAnalysisType_text, REnvyAnalysis_text,
            RTMHType_text, RTMH_text, RPartialBlinkType_text, RPartialBlink_text;
    private LinearLayout RLipidThickness_ll, LLipidThickness_ll, REnvyAnalysis_ll, LEnvyAnalysis_ll, RTMH_ll,
            LTMH_ll, RPartialBlink_ll, LPartialBlink_ll;
    /**
     * Static lookup tables from the raw code the device sends for each measure to a shared level
     * code from "0" to "5". setMapData fills them, and the level code is both the key into
     * updateDataMap and the enum key passed to getTypeAndValue.
     */
    private static final HashMap<String, String> lipidThicknessMap = new HashMap<>(), envyAnalysisMap = new HashMap<>(),
            tmhMap = new HashMap<>(), partialBlinkMap = new HashMap<>();
    /**
     * Maps each level code to a cell background drawable. Every value in the four maps above is a
     * key here; a missing key would make get return null, and unboxing it into getDrawable's int
     * argument would throw NullPointerException.
     */
    private static final HashMap<String, Integer> updateDataMap = new HashMap<>();

    /**
     * Last parsed result. It is null until a result packet is parsed and again after resetView,
     * which is exactly what isDataEmpty reports; saveData writes the edited screen values back
     * into it.
     */
    private DeviceDryEyeNewResultUpdateDto iolData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is attached before the superclass creation logic runs, so the views of this
        // layout already exist during it.
        setContentView(R.layout.activity_device_dry_eye_edit_new);
        super.onCreate(savedInstanceState);
    }

    /**
     * Device number as a string; every reply built in this class passes it through
     * Integer.parseInt, so it must be a decimal integer.
     */
    @Override
    protected String getClientWriteDevice() {
        return Consts.DeviceNo_DryEyeNew;
    }

    /**
     * Raw payloads of the latest left (domain 0x02) and right (domain 0x01) image packets; both
     * are cleared when a new result packet arrives.
     */
    private byte[] lImageData, rImageData;

    @Override
    protected void messageReceivedData(byte[] message) {
        // Starts as 14 zero bytes so the catch block can still build a failure reply when an
        // exception occurs before the packet's date is copied.
        byte[] date = new byte[14];
        try {
            // header0 header1 command domain deviceType date[14] length1 length2 length3 length4
            // written data

            if (message.length >= 23
                    && message[0] == 0x21 && message[1] == 0x21) {
                // 只处理本设备类型的包
                if (message[4] != getDeviceTypeByte()) {
                    // Packets for another device type are dropped without any reply.
                    return;
                }
                date = new byte[14];
                // 读取时间
                System.arraycopy(message, 5, date, 0, 14);
                // Command 0x01 carries the JSON result. The previous result and both images are
                // discarded before parsing, so any failure below leaves iolData null.
                if (message[2] == 0x01) {
                    iolData = null;
                    rImageData = null;
                    lImageData = null;

                    // 读取包的长度
                    byte[] lengthBytes = new byte[]{message[19], message[20], message[21], message[22]};
                    // Declared payload size, read from bytes 19 to 22. It must fit in what was
                    // received after the 23-byte header: with a 123-byte message, 100 passes,
                    // while 101 or any negative value is refused with a 0x02 reply.
                    int length = HexUtil.bytesToInt(lengthBytes, 0);
                    Log.e(TAG, "messageReceived: " + length + "----length");
                    if (length < 0 || length > message.length - 23) {
                        // Status 0x02 marks failure; the request's domain byte and date are echoed
                        // back so the device can match the reply.
                        byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), message[3],
                                (byte) 0x02, date);
                        minaClient.sendMessage(sendMessage);
                        return;
                    }
                    byte[] valuesData;
                    // 读取json数据
                    try {
                        // The allocation is guarded on its own because its size comes from the
                        // packet; running out of memory is answered with a failure reply instead
                        // of ending the method.
                        valuesData = new byte[length];
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), message[3],
                                (byte) 0x02, date);
                        minaClient.sendMessage(sendMessage);
                        return;
                    }

                    System.arraycopy(message, 23, valuesData, 0, length); // 读取数据值
                    // The bytes are decoded with the platform default charset, which is UTF-8 on
                    // Android.
                    String json = new String(valuesData); // 设备返回的数据
                    Log.e(TAG, "messageReceived: " + "返回的数据" + json);
                    // Building a JSONObject rejects anything that is not a JSON object; the
                    // JSONException reaches the outer catch, which sends a failure reply. The
                    // object is then serialized again and handed to JsonUtil to map onto the DTO.
                    JSONObject jsonObject = new JSONObject(json);
                    json = jsonObject.toString();
                    iolData = JsonUtil.stringToObject(json, DeviceDryEyeNewResultUpdateDto.class);
                    if (iolData == null) {
                        byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), message[3],
                                (byte) 0x02, date);
                        minaClient.sendMessage(sendMessage);
                        return;
                    }
                    // The clinic date comes from DataUtils.getDate at receipt time and overrides
                    // any value mapped from the JSON.
                    iolData.setClinicDate(DataUtils.getDate());
                    setDataValue(iolData);
                    // Success (0x01) is sent only after the result has been mapped and drawn.
                    byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), message[3],
                            (byte) 0x01, date);
                    minaClient.sendMessage(sendMessage);
                } else if (message[2] == 0x02) {
                    // Command 0x02 carries image bytes; its length is checked exactly like the
                    // result payload's.
                    byte[] lengthBytes = new byte[]{message[19], message[20], message[21], message[22]};
                    int length = HexUtil.bytesToInt(lengthBytes, 0);
                    if (length < 0 || length > message.length - 23) {
                        byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), message[3],
                                (byte) 0x02, date);
                        minaClient.sendMessage(sendMessage);
                        return;
                    }
                    byte[] valuesData;
                    // 读取图片数据
                    try {
                        valuesData = new byte[length];
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), message[3],
                                (byte) 0x02, date);
                        minaClient.sendMessage(sendMessage);
                        return;
                    }

                    System.arraycopy(message, 23, valuesData, 0, length); // 读取数据值

                    // The domain byte selects the eye: 0x02 is left and 0x01 is right. Domain
                    // 0x03, or any other value, is stored nowhere and gets no reply.
                    if (message[3] != 0x03) {
                        if (message[3] == 0x02) { // 左眼
                            lImageData = valuesData;

                            // The reply is deferred to MyHandler through a message with what=0x03
                            // for the left eye, carrying the payload and the date.
                            Message msg = new Message();
                            msg.what = 0x03;
                            Bundle b = new Bundle();
                            b.putByteArray("message", valuesData);
                            b.putByteArray("date", date);
                            msg.setData(b);
                            mMyHandler.sendMessage(msg);
                        } else if (message[3] == 0x01) {
                            // 右眼
                            rImageData = valuesData;
                            Message msg = new Message();
                            msg.what = 0x02;
                            Bundle b = new Bundle();
                            b.putByteArray("message", valuesData);
                            b.putByteArray("date", date);
                            msg.setData(b);
                            mMyHandler.sendMessage(msg);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure, such as a JSON or mapping error, gets a failure reply that echoes
            // message[3].
            e.printStackTrace();
            byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), message[3],
                    (byte) 0x02, date);
            minaClient.sendMessage(sendMessage);
        }
    }

    /**
     * Built in a field initializer with the no-argument Handler constructor, so it runs on the
     * looper of the thread that constructs the activity.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * activity reachable; once the activity is collected, its messages are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<DeviceDryEyeEditNewActivity> mDeviceDryEyeEditNewActivityWeakReference;

        MyHandler(DeviceDryEyeEditNewActivity activity) {
            mDeviceDryEyeEditNewActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceDryEyeEditNewActivity activity = mDeviceDryEyeEditNewActivityWeakReference.get();
            if (activity == null) {
                return;
            }
            // Left image: replies with domain 2 and status 1 whether the payload is empty or not.
            // Status 2 is sent only if something in this block throws.
            if (msg.what == 0x03) { // 左眼图片
                byte[] date = new byte[14];
                try {
                    byte[] rdata = msg.getData().getByteArray("message");
                    date = msg.getData().getByteArray("date");
                    if (rdata == null || rdata.length == 0) {
                        byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(activity.getClientWriteDevice()),
                                (byte) 2, (byte) 1, date);
                        activity.minaClient.sendMessage(sendMessage);
                    } else {
                        byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(activity.getClientWriteDevice()),
                                (byte) 2, (byte) 1, date);
                        activity.minaClient.sendMessage(sendMessage);
                    }
                } catch (Exception e) {
                    byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(activity.getClientWriteDevice()),
                            (byte) 2, (byte) 2, date);
                    activity.minaClient.sendMessage(sendMessage);
                    e.printStackTrace();
                }
            } else if (msg.what == 0x02) { // 右眼图片
                // Right image: follows the same rule with domain 1.
                byte[] date = new byte[14];
                try {
                    byte[] rdata = msg.getData().getByteArray("message");
                    date = msg.getData().getByteArray("date");
                    if (rdata == null || rdata.length == 0) {
                        byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(activity.getClientWriteDevice()),
                                (byte) 1, (byte) 1, date);
                        activity.minaClient.sendMessage(sendMessage);
                    } else {
                        byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(activity.getClientWriteDevice()),
                                (byte) 1, (byte) 1, date);
                        activity.minaClient.sendMessage(sendMessage);
                    }
                } catch (Exception e) {
                    byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(activity.getClientWriteDevice()),
                            (byte) 1, (byte) 2, date);
                    activity.minaClient.sendMessage(sendMessage);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the current cell texts and the level codes cached by the display helpers into
     * iolData, then builds a fresh DTO holding only these measures and hands it to
     * deviceExamDataUpdate. It dereferences iolData, so it needs a parsed result; isDataEmpty
     * reports exactly that condition.
     */
    @Override
    protected void saveData() {
        // 表单提交
        DeviceDryEyeNewResultUpdateDto addArchivesUrl = new DeviceDryEyeNewResultUpdateDto();
        // Partial-blink fields are sent only in mode 2; in mode 1 they stay unset in the upload
        // DTO.
        if (!isModel1) {
            iolData.setRPartialBlink(RPartialBlink_text.getText().toString());
            iolData.setRPartialBlinkType(rPartialBlinkType);
            iolData.setLPartialBlink(LPartialBlink_text.getText().toString());
            iolData.setLPartialBlinkType(lPartialBlinkType);
            addArchivesUrl.setRPartialBlink((setUpdateTextValue(iolData.getRPartialBlink())));
            addArchivesUrl.setRPartialBlinkType(setUpdateTextValue(iolData.getRPartialBlinkType()));
            addArchivesUrl.setLPartialBlink(setUpdateTextValue(iolData.getLPartialBlink()));
            addArchivesUrl.setLPartialBlinkType(setUpdateTextValue(iolData.getLPartialBlinkType()));
        }
        iolData.setRLipidThickness(RLipidThickness_text.getText().toString());
        iolData.setRLipidThicknessType(rLipidThicknessType);
        // The envy-analysis fields receive the cached level code, not the cell text, because that
        // cell shows only a label. Type fields likewise hold level codes: a device lipid type "0"
        // is saved as "1".
        iolData.setREnvyAnalysis(rEnvyAnalysisType);
        iolData.setRTMH(RTMH_text.getText().toString());
        iolData.setRTMHType(rTMHType);
        iolData.setLLipidThickness(LLipidThickness_text.getText().toString());
        iolData.setLLipidThicknessType(lLipidThicknessType);
        iolData.setLEnvyAnalysis(lEnvyAnalysisType);
        iolData.setLTMH(LTMH_text.getText().toString());
        iolData.setLTMHType(lTMHType);
        // setUpdateTextValue turns "" and "-" into null, so blank cells are uploaded as null.
        addArchivesUrl.setRLipidThickness(setUpdateTextValue(iolData.getRLipidThickness()));
        addArchivesUrl.setRLipidThicknessType(setUpdateTextValue(iolData.getRLipidThicknessType()));
        addArchivesUrl.setREnvyAnalysis(setUpdateTextValue(iolData.getREnvyAnalysis()));
        addArchivesUrl.setRTMH(setUpdateTextValue(iolData.getRTMH()));
        addArchivesUrl.setRTMHType(setUpdateTextValue(iolData.getRTMHType()));
        addArchivesUrl.setLLipidThickness(setUpdateTextValue(iolData.getLLipidThickness()));
        addArchivesUrl.setLLipidThicknessType(setUpdateTextValue(iolData.getLLipidThicknessType()));
        addArchivesUrl.setLEnvyAnalysis(setUpdateTextValue(iolData.getLEnvyAnalysis()));
        addArchivesUrl.setLTMH(setUpdateTextValue(iolData.getLTMH()));
        addArchivesUrl.setLTMHType(setUpdateTextValue(iolData.getLTMHType()));
        deviceExamDataUpdate(addArchivesUrl);
    }

    @Override
    protected boolean isDataEmpty() {
        return iolData == null;
    }

    /**
     * Draws the left eye and then the right. Each helper also caches that eye's level code by
     * comparing its label view with the left one.
     */
    private void setDataValue(DeviceDryEyeNewResultUpdateDto iolData) {
        if (iolData == null) {
            return;
        }
        //  左归一1
        setEnvyAnalysisTypeText(iolData.getLEnvyAnalysis(), LEnvyAnalysis_text, LEnvyAnalysisType_text, LEnvyAnalysis_ll);
        // 左归一2
        setLipidThicknessTypeText(iolData.getLLipidThickness(), iolData.getLLipidThicknessType(), LLipidThickness_text, LLipidThicknessType_text, LLipidThickness_ll);
        // 左归一3
        setPartialBlinkTypeText(iolData.getLPartialBlink(), iolData.getLPartialBlinkType(), LPartialBlink_text, LPartialBlinkType_text, LPartialBlink_ll);
        // 左归一4
        setTMHTypeText(iolData.getLTMH(), iolData.getLTMHType(), LTMH_text, LTMHType_text, LTMH_ll);
        // *****************************
        // 右归一1
        setTextValue("", REnvyAnalysis_text);
        setEnvyAnalysisTypeText(iolData.getREnvyAnalysis(), REnvyAnalysis_text, REnvyAnalysisType_text, REnvyAnalysis_ll);
//        2
        setLipidThicknessTypeText(iolData.getRLipidThickness(), iolData.getRLipidThicknessType(), RLipidThickness_text, RLipidThicknessType_text, RLipidThickness_ll);
//        3
        if (TextUtils.isEmpty(iolData.getRPartialBlinkType())) {
            setTextValue(iolData.getRPartialBlink(), RPartialBlink_text);
        } else {
            setTextEmptyValue(iolData.getRPartialBlink(), RPartialBlink_text);
        }
        setPartialBlinkTypeText(iolData.getRPartialBlink(), iolData.getRPartialBlinkType(), RPartialBlink_text, RPartialBlinkType_text, RPartialBlink_ll);
//        4
        setTMHTypeText(iolData.getRTMH(), iolData.getRTMHType(), RTMH_text, RTMHType_text, RTMH_ll);
    }

    /**
     * Common pattern of the lipid, partial-blink and TMH cells. With neither value nor type, the
     * cell is reset to 18sp with no background; otherwise the value shrinks to 10sp and the type
     * decides the label and background. Example: type "1" maps to level "3", so the label becomes
     * "/" plus the LipidThicknessType enum value with key "3", and the background becomes
     * qingwei_bg_shape.
     */
    private void setLipidThicknessTypeText(String value, String type, TextView textView, TextView typeTv, LinearLayout linearLayout) {
        if (TextUtils.isEmpty(value) && TextUtils.isEmpty(type)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            linearLayout.setBackground(null);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            if (TextUtils.isEmpty(type)) {
                typeTv.setText("");
                linearLayout.setBackground(getResources().getDrawable(R.drawable.dry_eye_new_no_type_bg_shape));
            } else {
                // A type code missing from the map leaves the label, the background and the cached
                // level code untouched.
                if (lipidThicknessMap.get(type) != null) {
                    // A reference comparison decides the eye: only the left label view updates the
                    // left cache, and any other view updates the right one.
                    if (LLipidThicknessType_text == typeTv) {
                        lLipidThicknessType = lipidThicknessMap.get(type);
                    } else {
                        rLipidThicknessType = lipidThicknessMap.get(type);
                    }
                    typeTv.setText("/" + getTypeAndValue("LipidThicknessType", lipidThicknessMap.get(type)));
                    linearLayout.setBackground(getResources().getDrawable(updateDataMap.get(lipidThicknessMap.get(type))));
                }
            }
        }
        // The value text is set in every branch, falling back to the empty-text placeholder
        // string.
        if (TextUtils.isEmpty(value)) {
            textView.setText(R.string.empty_text_str);
        } else {
            textView.setText(value);
        }
    }

    /**
     * Works like setLipidThicknessTypeText, but with partialBlinkMap and the PartialBlinkType
     * enums; device codes "0", "1" and "2" map to levels "4", "2" and "1".
     */
    private void setPartialBlinkTypeText(String value, String type, TextView textView, TextView typeTv, LinearLayout linearLayout) {
        if (TextUtils.isEmpty(value) && TextUtils.isEmpty(type)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            linearLayout.setBackground(null);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            if (TextUtils.isEmpty(type)) {
                typeTv.setText("");
                linearLayout.setBackground(getResources().getDrawable(R.drawable.dry_eye_new_no_type_bg_shape));
            } else {
                if (partialBlinkMap.get(type) != null) {
                    if (LPartialBlinkType_text == typeTv) {
                        lPartialBlinkType = partialBlinkMap.get(type);
                    } else {
                        rPartialBlinkType = partialBlinkMap.get(type);
                    }
                    typeTv.setText("/" + getTypeAndValue("PartialBlinkType", partialBlinkMap.get(type)));
                    linearLayout.setBackground(getResources().getDrawable(updateDataMap.get(partialBlinkMap.get(type))));
                }
            }
        }
        if (TextUtils.isEmpty(value)) {
            textView.setText(R.string.empty_text_str);
        } else {
            textView.setText(value);
        }
    }

    /**
     * Works like setLipidThicknessTypeText, but with tmhMap and the TMHType enums; device codes
     * "0" to "4" map to levels "1" to "5".
     */
    private void setTMHTypeText(String value, String type, TextView textView, TextView typeTv, LinearLayout linearLayout) {
        if (TextUtils.isEmpty(value) && TextUtils.isEmpty(type)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            linearLayout.setBackground(null);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            if (TextUtils.isEmpty(type)) {
                typeTv.setText("");
                linearLayout.setBackground(getResources().getDrawable(R.drawable.dry_eye_new_no_type_bg_shape));
            } else {

                if (tmhMap.get(type) != null) {
                    if (LTMHType_text == typeTv) {
                        lTMHType = tmhMap.get(type);
                    } else {
                        rTMHType = tmhMap.get(type);
                    }
                    typeTv.setText("/" + getTypeAndValue("TMHType", tmhMap.get(type)));
                    linearLayout.setBackground(getResources().getDrawable(updateDataMap.get(tmhMap.get(type))));
                }
            }
        }
        if (TextUtils.isEmpty(value)) {
            textView.setText(R.string.empty_text_str);
        } else {
            textView.setText(value);
        }
    }

    /**
     * Level codes cached per eye by the display helpers and read back by saveData. "" means
     * nothing has been resolved, and resetView restores it.
     */
    private String rLipidThicknessType = "", lLipidThicknessType = "", rEnvyAnalysisType = "",
            lEnvyAnalysisType = "",
            rTMHType = "", lTMHType = "", rPartialBlinkType = "", lPartialBlinkType = "";

    /**
     * Envy analysis has only a code and no number: the code itself is the map key, the value view
     * is blanked, and the label has no "/" prefix. Example: "0" maps to level "4", giving the
     * EnvyAnalysisType label with key "4" and the normal_bg_shape background.
     */
    private void setEnvyAnalysisTypeText(String value, TextView textView, TextView typeTv, LinearLayout linearLayout) {
        if (TextUtils.isEmpty(value)) {
            textView.setText(R.string.empty_text_str);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            typeTv.setText("");
            linearLayout.setBackground(null);
        } else {
            textView.setText("");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            if (envyAnalysisMap.get(value) != null) {
                if (LEnvyAnalysisType_text == typeTv) {
                    lEnvyAnalysisType = envyAnalysisMap.get(value);
                } else {
                    rEnvyAnalysisType = envyAnalysisMap.get(value);
                }
                typeTv.setText(getTypeAndValue("EnvyAnalysisType", envyAnalysisMap.get(value)));
                linearLayout.setBackground(getResources().getDrawable(updateDataMap.get(envyAnalysisMap.get(value))));
            }
        }
    }

    /**
     * A null or empty value clears the view.
     */
    private void setTextValue(String value, TextView textView) {
        if ("".equals(value) || value == null) {
            textView.setText("");
        } else {
            textView.setText(value);
        }
    }

    /**
     * A null or empty value shows the empty-text placeholder string instead.
     */
    private void setTextEmptyValue(String value, TextView textView) {
        if ("".equals(value) || value == null) {
            textView.setText(R.string.empty_text_str);
        } else {
            textView.setText(value);
        }
    }

    /**
     * Normalizes a cell text for upload: "" and "-" become null, null stays null, and any other
     * text passes through unchanged.
     */
    private String setUpdateTextValue(String value) {
        if ("".equals(value) || "-".equals(value)) {
            return null;
        } else {
            return value;
        }
    }

    /**
     * Returns the screen to its empty state. It drops the result, shows the partial-blink row
     * again, puts every cell back to placeholder text at 18sp without a background, and clears the
     * cached level codes so a later save cannot reuse them.
     */
    @Override
    protected void resetView() {
        iolData = null;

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
            // Removes queued image replies so MyHandler does not send them after the activity is
            // gone.
            mMyHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A dialog still showing when its activity is destroyed would leak its window, so it
            // is dismissed here and the reference is released.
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

    @Override
    protected void initView() {
        // Binds every view that the display and reset methods write to, then fills the lookup
        // maps; it must run before any result is drawn.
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

        // The maps are static, so repeated calls only overwrite the same keys with the same
        // values.
        setMapData();
    }

    private void setMapData() {
        // Level code to cell background.
        updateDataMap.put("0", R.drawable.zhongdu_bg_shape);
        updateDataMap.put("1", R.drawable.yanzhong_bg_shape);
        updateDataMap.put("2", R.drawable.middle_bg_shape);
        updateDataMap.put("3", R.drawable.qingwei_bg_shape);
        updateDataMap.put("4", R.drawable.normal_bg_shape);
        updateDataMap.put("5", R.drawable.you_bg_shape);

        // Device code to level code, one table per measure.
        lipidThicknessMap.put("0", "1");
        lipidThicknessMap.put("1", "3");
        lipidThicknessMap.put("2", "4");
        lipidThicknessMap.put("3", "5");

        envyAnalysisMap.put("0", "4");
        envyAnalysisMap.put("1", "3");
        envyAnalysisMap.put("2", "2");
        envyAnalysisMap.put("3", "1");
        envyAnalysisMap.put("4", "0");

        tmhMap.put("0", "1");
        tmhMap.put("1", "2");
        tmhMap.put("2", "3");
        tmhMap.put("3", "4");
        tmhMap.put("4", "5");

        partialBlinkMap.put("0", "4");
        partialBlinkMap.put("1", "2");
        partialBlinkMap.put("2", "1");
    }

    /**
     * Returns the same constant as getClientWriteDevice.
     */
    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_DryEyeNew;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_DryEyeNew;
    }

    /**
     * Sends the start command: the device type byte, the fixed command 0x04, the chosen mode (1 or
     * 2) and the current UTC date string as bytes. If building or sending throws, the same message
     * is built and sent once more; with no client, nothing is sent.
     */
    private void startEquipment(byte type) {
        // 发送启动设备指令
        try {
            String str = DateUtil.getCurrentUTCDateString();
            byte[] date = str.getBytes();// 创建时间
            byte[] sendMessage = DataUtils.startDeviceSendMessage(getDeviceTypeByte(), (byte) 0x04, type, date);
            if (minaClient != null) {
                minaClient.sendMessage(sendMessage);
            }
        } catch (Exception e) {
            String str = DateUtil.getCurrentUTCDateString();
            byte[] date = str.getBytes();// 创建时间
            byte[] sendMessage = DataUtils.startDeviceSendMessage(getDeviceTypeByte(), (byte) 0x04, type, date);
            if (minaClient != null) {
                minaClient.sendMessage(sendMessage);
            }
            e.printStackTrace();
        }

    }


    private BottomSheetDialog dialogBottom;

    /**
     * Creates the non-cancelable mode dialog lazily, and only while the activity is alive, then
     * attaches its listeners and shows it if it is hidden. setOnClickListener replaces the
     * previous listener, so repeated calls do not stack handlers.
     */
    private void showBottomDialog() {
        if (dialogBottom == null && ActivityUtil.isLiving(this)) {
            dialogBottom = new BottomSheetDialog(this, R.style.bottom_dialog);
            dialogBottom.setContentView(R.layout.bottom_dialog);
            dialogBottom.setCancelable(false);
            dialogBottom.setCanceledOnTouchOutside(false);
        }
        if (dialogBottom != null) {
            TextView model1, model2, cancel;
            model1 = dialogBottom.findViewById(R.id.tv_mode1);
            model2 = dialogBottom.findViewById(R.id.tv_mode2);
            cancel = dialogBottom.findViewById(R.id.tv_cancel);
            dialogBottom.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });

            model1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // XClickUtil.isFastDoubleClick with a 1000 ms window filters repeated taps, so
                    // one tap sequence does not send two start commands.
                    if (XClickUtil.isFastDoubleClick(v, 1000)) {
                        return;
                    }
                    dialogBottom.dismiss();
                    // Mode 1 hides the partial-blink row and sends mode byte 1; mode 2 below shows
                    // the row and sends 2.
                    isModel1 = true;
                    partialBlinkLayout.setVisibility(View.GONE);
                    startEquipment((byte) 1);
                }
            });
            model2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(v, 1000)) {
                        return;
                    }
                    dialogBottom.dismiss();
                    isModel1 = false;
                    partialBlinkLayout.setVisibility(View.VISIBLE);
                    startEquipment((byte) 2);
                }
            });
            // Cancel only closes the dialog: no mode is set and nothing is sent.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBottom.dismiss();
                }
            });
            if (!dialogBottom.isShowing()) {
                dialogBottom.show();

            }
        }
    }

    @Override
    protected void showPatientInfo(String bActNumber, String bCardNumber, String pcfBirthdayDate) {
        super.showPatientInfo(bActNumber, bCardNumber, pcfBirthdayDate);
        // Once the base class has shown the patient, the operator picks a mode, and that choice
        // starts the device.
        showBottomDialog();
    }


    /**
     * 根据类型和值获取值对应的中文名称
     */
    private String getTypeAndValue(String type, String id) {
        // Searches the enum list linearly for the entry whose key equals id, and returns "" when
        // the list is null or no key matches. id must be non-null; the callers pass only map
        // values they have already checked.
        String beanName = "";
        // 网络请求的枚举
        List<GetEnumResponse.ResultBean.EnumBean> getEnumBeans = getEnumBeans(type);
        if (getEnumBeans != null) {
            int length = getEnumBeans.size();
            for (int i = 0; i < length; i++) {
                if (id.equals(getEnumBeans.get(i).getKey())) {
                    return getEnumBeans.get(i).getValue();
                }
            }
        }
        return beanName;
    }

    @Override
    protected int getUploadCount() {
        try {
            // Reads the stored upload counter; if the read throws, the value already held in
            // uploadCount is returned.
            uploadCount = pare.readdryeyeupnewcount();
            return uploadCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            // Persists uploadCount; a failure is only logged.
            pare.writedryeyeupnewcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Uses the configured name unless it is the empty string, in which case the fixed default
        // title is used.
        return !"".equals(pare.readDryEyeNewName()) ? pare.readDryEyeNewName() : "自助干眼";
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_TearscopeExamSimple_ExamResult;
    }

    @Override
    protected byte getDeviceTypeByte() {
        // Device type byte: incoming packets whose byte 4 differs are dropped, and it is the first
        // field of the start command.
        return (byte) 0x2C;
    }
}
