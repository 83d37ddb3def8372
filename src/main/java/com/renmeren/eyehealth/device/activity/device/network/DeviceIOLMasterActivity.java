/*
 * Shows and forwards one optical biometer exam received over a socket connection. Binary frames
 * arrive in messageReceivedData: a JSON data frame is parsed into iolData and rendered into
 * per-eye text views, while image frames are passed to MyHandler, which decodes them, shows them
 * and replies on its own thread. Every frame is answered with a reply built by
 * DataUtils.getSendMessage that echoes the eye byte and the 14-byte block from the frame, with
 * status 0x01 on success and 0x02 on failure. saveData later reads the displayed text back,
 * validates it and sends the record through deviceExamDataUpdate. resetView clears the screen and
 * iolData, and recycles the image bitmaps.
 */
package com.renmeren.eyehealth.device.activity.device.network;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.newadd.JsonUtil;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceIOLMasterUpdateDto;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.IOLMasterUpdateDto;
import com.renmeren.eyehealth.device.utils.DataUtils;
import com.renmeren.eyehealth.device.utils.ImageUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.json.JSONObject;

import top.melsalor.serverlibrary.server.HexUtil;

/**
 * 光学生物测量仪
 */
public class DeviceIOLMasterActivity extends DeviceBaseOldSocketNetWorkActivity {
    /**
     * Result views per eye: initView binds the tv_od_* views to "right" layout ids and the tv_os_*
     * views to "left" ids. saveData reads most of them back, so the formatted, range-checked text
     * is what gets uploaded.
     */
    private TextView tv_od_ad, tv_od_al, tv_od_ast, tv_od_cct, tv_od_k1, tv_od_k2, tv_od_lt, tv_od_pupil, tv_od_vt, tv_os_wtw,
            tv_od_wtw, tv_os_ad, tv_os_al, tv_os_ast, tv_os_cct, tv_os_k1, tv_os_k2, tv_os_lt, tv_os_pupil, tv_os_vt, tv_time;
    /**
     * odImg shows right-eye images (eye byte 0x01, handler case 2). osImg shows left-eye images
     * (eye byte 0x02, handler case 3).
     */
    private ImageView odImg, osImg;
    /**
     * Built in a field initializer, so the handler binds to the looper of the thread that
     * constructs the activity; image decoding and view updates run there, not on the socket
     * thread.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    /**
     * Must be a numeric string, because every reply calls Integer.parseInt on it to build the
     * device number.
     */
    @Override
    protected String getClientWriteDevice() {
        return Consts.DeviceNo_IOLMaster;
    }

    /**
     * Latest left and right image payloads. A new data frame clears them, and image frames
     * overwrite them.
     */
    private byte[] lImageData, rImageData;

    /**
     * initView looks up views in this layout, so the content view has to be set before
     * super.onCreate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_iolmaster);
        super.onCreate(savedInstanceState);
    }

    /**
     * Parsed exam record for the current frame set. It is null until a data frame parses, and
     * resetView or a failed data frame sets it back to null. isDataEmpty reports this state, and
     * saveData requires it to be non-null.
     */
    private DeviceIOLMasterUpdateDto iolData;

    /**
     * Frame layout as read here: bytes 0-1 are 0x21 0x21, byte 2 is the kind (0x01 JSON data, 0x02
     * image), byte 3 is the eye byte echoed in replies, byte 4 is the device type, bytes 5-18 are
     * a 14-byte block echoed back, bytes 19-22 are the payload length, and the payload starts at
     * byte 23. Frames that fail the header or device-type check are dropped without any reply.
     */
    @Override
    protected void messageReceivedData(byte[] message) {
        // Declared outside the try so the catch block can echo it. It holds zeros only if an
        // exception comes before the copy.
        byte[] date = new byte[14];
        try {
            // Requiring more than 22 bytes ensures that indices 0 through 22 of the fixed header
            // exist before any of them is read.
            if (message.length > 22 && message[0] == 0x21 && message[1] == 0x21) {
//类型判断
                if (message[4] != getDeviceTypeByte()) {
                    return;
                }
                // Copies bytes 5-18 into the echo block that every reply sends back.
                date = new byte[14];
                System.arraycopy(message, 5, date, 0, 14);
                // A data frame starts a new exam: the old record, both images and the screen are
                // cleared before parsing. So a rejected data frame leaves an empty screen rather
                // than the previous result.
                if (message[2] == ((byte) 0x01)) {
                    iolData = null;
                    rImageData = null;
                    lImageData = null;
                    resetView();
                    //test 数据接收过程
                    byte[] lengthData = new byte[4];
                    System.arraycopy(message, 19, lengthData, 0, lengthData.length);
                    // Decoded by HexUtil from the four bytes at offset 19. The check below relies
                    // on this decoded value.
                    int length = HexUtil.bytesToInt(lengthData, 0);
                    Log.e(TAG, "messageReceived: " + length + "----length");
                    // The declared length has to fit in the bytes actually received after the
                    // 23-byte header. Example: a 123-byte frame allows at most 100 payload bytes,
                    // so a declared length of 101 or a negative value gets a 0x02 reply.
                    if (length < 0 || length > message.length - 23) {
                        byte[] sendByte = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), message[3], (byte) 0x02, date);
                        minaClient.sendMessage(sendByte);
                        return;
                    }
                    byte[] testData;
                    try {
                        testData = new byte[length];
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                        byte[] sendByte = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), message[3], (byte) 0x02, date);
                        minaClient.sendMessage(sendByte);
                        return;
                    }
                    // A zero length yields an empty string. JSONObject then throws, and the outer
                    // catch sends the failure reply.
                    System.arraycopy(message, 23, testData, 0, length);
                    String str = new String(testData);
                    Log.e(TAG, "messageReceived: " + str + "---");
                    // Parsing with JSONObject first rejects malformed text with an exception. The
                    // re-serialized text is what JsonUtil maps onto the DTO.
                    JSONObject object = new JSONObject(str);
                    iolData = (DeviceIOLMasterUpdateDto) JsonUtil.stringToObject(object.toString(), DeviceIOLMasterUpdateDto.class);
                    if (iolData == null) {
                        byte[] sendByte = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), message[3], (byte) 0x02, date);
                        minaClient.sendMessage(sendByte);
                        return;
                    }
                    // The clinic date comes from DataUtils.getDate() at receipt time, not from the
                    // payload. saveData later converts it with DataUtils.getTime.
                    iolData.setClinicDate(DataUtils.getDate());
                    setDataValue(iolData);
                    // The success reply goes out only after the record has been shown on screen.
                    byte[] sendByte = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), message[3], (byte) 0x01, date);
                    minaClient.sendMessage(sendByte);
                } else if (message[2] == ((byte) 0x02)) {
                    byte[] lengthData = new byte[4];
                    System.arraycopy(message, 19, lengthData, 0, lengthData.length);
                    int length = HexUtil.bytesToInt(lengthData, 0);
                    // The same bound as for data frames: the payload must fit in message.length -
                    // 23.
                    if (length < 0 || length > message.length - 23) {
                        byte[] sendByte = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), message[3], (byte) 0x02, date);
                        minaClient.sendMessage(sendByte);
                        return;
                    }
                    byte[] imageData;
                    try {
                        imageData = new byte[length];
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                        byte[] sendByte = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), message[3], (byte) 0x02, date);
                        minaClient.sendMessage(sendByte);
                        return;
                    }
                    System.arraycopy(message, 23, imageData, 0, length);
                    // Eye byte 0x03 is accepted and copied, but no handler message is queued and
                    // no reply is sent.
                    if (message[3] == ((byte) 0x03)) {

                    } else if (message[3] == ((byte) 0x02)) {
                        lImageData = imageData;
                        // Only the payload and the echo block go to the handler through the
                        // Bundle. The handler builds the reply after decoding, so this method
                        // sends no reply for images.
                        Message msg = new Message();
                        msg.what = 3;
                        Bundle bundle = new Bundle();
                        bundle.putByteArray("message", imageData);
                        bundle.putByteArray("date", date);
                        msg.setData(bundle);
                        mMyHandler.sendMessage(msg);
                    } else if (message[3] == ((byte) 0x01)) {
                        rImageData = imageData;
                        Message msg = new Message();
                        msg.what = 2;
                        Bundle bundle = new Bundle();
                        bundle.putByteArray("message", imageData);
                        bundle.putByteArray("date", date);
                        msg.setData(bundle);
                        mMyHandler.sendMessage(msg);
                    }
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
            byte[] sendByte = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), message[3], (byte) 0x02, date);
            minaClient.sendMessage(sendByte);
        }
    }

    /**
     * Requires iolData to be non-null. Scalar fields are taken from the displayed text, so values
     * that setDataValue blanked as out of range are saved as empty strings. K and axis values are
     * kept from the parsed record instead, because their views show a combined "K D@axis°" string.
     */
    @Override
    protected void saveData() {
        iolData.setLAL(tv_os_al.getText().toString());
        iolData.setLAD(tv_os_ad.getText().toString());
        iolData.setLCCT(tv_os_cct.getText().toString());
        iolData.setLLT(tv_os_lt.getText().toString());
        iolData.setLWTW(tv_os_wtw.getText().toString());
        iolData.setLVT(tv_os_vt.getText().toString());
        iolData.setLPD(tv_os_pupil.getText().toString());
        iolData.setLAST(tv_os_ast.getText().toString());
        // Axis values must be whole numbers from 0 to 180. "007" becomes "7", while "181", "45.0"
        // or any unparsable text becomes "". A null or empty value is left as it is.
        try {
            String str = iolData.getLA1();
            if (!"".equals(str) && str != null) {
                int a = Integer.parseInt(str);
                if (a <= 180 && a >= 0) {
                    iolData.setLA1(a + "");
                } else {
                    iolData.setLA1("");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            iolData.setLA1("");
        }
        try {
            String str = iolData.getLA2();
            if (!"".equals(str) && str != null) {
                int a = Integer.parseInt(str);
                if (a <= 180 && a >= 0) {
                    iolData.setLA2(a + "");
                } else {
                    iolData.setLA2("");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            iolData.setLA2("");
        }
        // K values must parse as doubles in the range 0 to 99.99. A value in range keeps its
        // original text without rounding, and any other value becomes "".
        try {
            String str = iolData.getLK1();
            if (!"".equals(str) && str != null) {
                double v = Double.parseDouble(str);
                if (v <= 99.99 && v >= 0) {
                    iolData.setLK1(str + "");
                } else {
                    iolData.setLK1("");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            iolData.setLK1("");
        }
        try {
            String str = iolData.getLK2();
            if (!"".equals(str) && str != null) {
                double v = Double.parseDouble(str);
                if (v <= 99.99 && v >= 0) {
                    iolData.setLK2(str + "");
                } else {
                    iolData.setLK2("");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            iolData.setLK2("");
        }
        iolData.setRAL(tv_od_al.getText().toString());
        iolData.setRAD(tv_od_ad.getText().toString());
        iolData.setRCCT(tv_od_cct.getText().toString());
        iolData.setRLT(tv_od_lt.getText().toString());
        iolData.setRWTW(tv_od_wtw.getText().toString());
        iolData.setRVT(tv_od_vt.getText().toString());
        iolData.setRPD(tv_od_pupil.getText().toString());
        iolData.setRAST(tv_od_ast.getText().toString());
        try {
            String str = iolData.getRA1();
            if (!"".equals(str) && str != null) {
                int a = Integer.parseInt(str);
                if (a <= 180 && a >= 0) {
                    iolData.setRA1(a + "");
                } else {
                    iolData.setRA1("");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            iolData.setRA1("");
        }
        try {
            String str = iolData.getRA2();
            if (!"".equals(str) && str != null) {
                int a = Integer.parseInt(str);
                if (a <= 180 && a >= 0) {
                    iolData.setRA2(a + "");
                } else {
                    iolData.setRA2("");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            iolData.setRA2("");
        }
        try {
            String str = iolData.getRK1();
            if (!"".equals(str) && str != null) {
                double v = Double.parseDouble(str);
                if (v <= 99.99 && v >= 0) {
                    iolData.setRK1(str + "");
                } else {
                    iolData.setRK1("");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            iolData.setRK1("");
        }
        try {
            String str = iolData.getRK2();
            if (!"".equals(str) && str != null) {
                double v = Double.parseDouble(str);
                if (v <= 99.99 && v >= 0) {
                    iolData.setRK2(str + "");
                } else {
                    iolData.setRK2("");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            iolData.setRK2("");
        }
        // The second stage copies each non-empty string into a typed upload DTO. Empty fields are
        // not set on it. CCT and the axes are parsed as integers and all other measurements as
        // floats. For example, displayed AL "23.46" becomes 23.46f.
        IOLMasterUpdateDto upDto = new IOLMasterUpdateDto();
        if (!TextUtils.isEmpty(iolData.getLAL())) {
            upDto.setLAL(Float.valueOf(iolData.getLAL()));
        }
        if (!TextUtils.isEmpty(iolData.getRAL())) {
            upDto.setRAL(Float.valueOf(iolData.getRAL()));
        }
        if (!TextUtils.isEmpty(iolData.getLCCT())) {
            upDto.setLCCT(Integer.valueOf(iolData.getLCCT()));
        }
        if (!TextUtils.isEmpty(iolData.getRCCT())) {
            upDto.setRCCT(Integer.valueOf(iolData.getRCCT()));
        }
        if (!TextUtils.isEmpty(iolData.getLAD())) {
            upDto.setLAD(Float.valueOf(iolData.getLAD()));
        }
        if (!TextUtils.isEmpty(iolData.getRAD())) {
            upDto.setRAD(Float.valueOf(iolData.getRAD()));
        }
        if (!TextUtils.isEmpty(iolData.getLLT())) {
            upDto.setLLT(Float.valueOf(iolData.getLLT()));
        }
        if (!TextUtils.isEmpty(iolData.getRLT())) {
            upDto.setRLT(Float.valueOf(iolData.getRLT()));
        }
        if (!TextUtils.isEmpty(iolData.getLVT())) {
            upDto.setLVT(Float.valueOf(iolData.getLVT()));
        }
        if (!TextUtils.isEmpty(iolData.getRVT())) {
            upDto.setRVT(Float.valueOf(iolData.getRVT()));
        }
        if (!TextUtils.isEmpty(iolData.getLPD())) {
            // The pupil values are stored under the PD getters and uploaded through setLPupil and
            // setRPupil.
            upDto.setLPupil(Float.valueOf(iolData.getLPD()));
        }
        if (!TextUtils.isEmpty(iolData.getRPD())) {
            upDto.setRPupil(Float.valueOf(iolData.getRPD()));
        }
        if (!TextUtils.isEmpty(iolData.getLK1())) {
            upDto.setLK1(Float.valueOf(iolData.getLK1()));
        }
        if (!TextUtils.isEmpty(iolData.getRK1())) {
            upDto.setRK1(Float.valueOf(iolData.getRK1()));
        }
        if (!TextUtils.isEmpty(iolData.getLK2())) {
            upDto.setLK2(Float.valueOf(iolData.getLK2()));
        }
        if (!TextUtils.isEmpty(iolData.getRK2())) {
            upDto.setRK2(Float.valueOf(iolData.getRK2()));
        }
        if (!TextUtils.isEmpty(iolData.getLA1())) {
            upDto.setLA1(Integer.valueOf(iolData.getLA1()));
        }
        if (!TextUtils.isEmpty(iolData.getRA1())) {
            upDto.setRA1(Integer.valueOf(iolData.getRA1()));
        }
        if (!TextUtils.isEmpty(iolData.getLA2())) {
            upDto.setLA2(Integer.valueOf(iolData.getLA2()));
        }
        if (!TextUtils.isEmpty(iolData.getRA2())) {
            upDto.setRA2(Integer.valueOf(iolData.getRA2()));
        }
        if (!TextUtils.isEmpty(iolData.getLWTW())) {
            upDto.setLWTW(Float.valueOf(iolData.getLWTW()));
        }
        if (!TextUtils.isEmpty(iolData.getRWTW())) {
            upDto.setRWTW(Float.valueOf(iolData.getRWTW()));
        }
        if (!TextUtils.isEmpty(iolData.getLAST())) {
            upDto.setLAST(Float.valueOf(iolData.getLAST()));
        }
        if (!TextUtils.isEmpty(iolData.getRAST())) {
            upDto.setRAST(Float.valueOf(iolData.getRAST()));
        }
        if (!TextUtils.isEmpty(iolData.getClinicDate())) {
            upDto.setClinicDate(DataUtils.getTime(iolData.getClinicDate()));
        }
        // Hands the typed record to the base class's update path.
        deviceExamDataUpdate(upDto);
        //保存数据
    }

    /**
     * True until a data frame has been parsed, and again after resetView.
     */
    @Override
    protected boolean isDataEmpty() {
        return iolData == null;
    }

    /**
     * Fills the views from the parsed record. Right-eye fields go to tv_od_* and left-eye fields
     * to tv_os_*. Each helper blanks a value that is missing, unparsable or out of range. The
     * allowed ranges are -99.99 to 99.99 for AST, 0 to 9.99 for LT and AD, and 0 to 99.99 for the
     * other decimal fields.
     */
    private void setDataValue(DeviceIOLMasterUpdateDto data) {
        if (data == null) {
            return;
        }
        this.tv_od_k1.invalidate();
        this.tv_od_k1.requestLayout();
        //实际值显示在界面上
        tv_time.setVisibility(View.VISIBLE);
        setTextValue(data.getClinicDate(), tv_time);
        setTextValueK1A1(data.getRK1(), data.getRA1(), tv_od_k1);
        setTextValueK1A1(data.getRK2(), data.getRA2(), tv_od_k2);
        setTextValueK1A1(data.getLK1(), data.getLA1(), tv_os_k1);
        setTextValueK1A1(data.getLK2(), data.getLA2(), tv_os_k2);
        setTextValueTwo(data.getRAST(), tv_od_ast, -99.99, 99.99);
        setTextValueTwo(data.getLAST(), tv_os_ast, -99.99, 99.99);
        setTextValueInt(data.getRCCT(), tv_od_cct);
        setTextValueInt(data.getLCCT(), tv_os_cct);
        setTextValueTwo(data.getRPD(), tv_od_pupil, 0, 99.99);
        setTextValueTwo(data.getRWTW(), tv_od_wtw, 0, 99.99);
        setTextValueTwo(data.getRAL(), tv_od_al, 0, 99.99);
        setTextValueTwo(data.getRLT(), tv_od_lt, 0, 9.99);
        setTextValueTwo(data.getRAD(), tv_od_ad, 0, 9.99);
        setTextValueTwo(data.getRVT(), tv_od_vt, 0, 99.99);
        setTextValueTwo(data.getLPD(), tv_os_pupil, 0, 99.99);
        setTextValueTwo(data.getLWTW(), tv_os_wtw, 0, 99.99);
        setTextValueTwo(data.getLAL(), tv_os_al, 0, 99.99);
        setTextValueTwo(data.getLPD(), tv_os_pupil, 0, 99.99);
        setTextValueTwo(data.getLLT(), tv_os_lt, 0, 9.99);
        setTextValueTwo(data.getLAD(), tv_os_ad, 0, 9.99);
        setTextValueTwo(data.getLVT(), tv_os_vt, 0, 99.99);
    }

    /**
     * Copies the text as it is. Null or empty clears the view.
     */
    private void setTextValue(String str, TextView textView) {
        if ("".equals(str) || str == null) {
            textView.setText("");
            return;
        }
        textView.setText(str);
    }

    /**
     * Shows non-negative integers only. "540" shows as "540", while "-3" and "540.0" show nothing,
     * the latter because parseInt rejects it.
     */
    private void setTextValueInt(String str, TextView textView) {
        if ("".equals(str) || str == null) {
            textView.setText("");
            return;
        }
        try {
            int a = Integer.parseInt(str);
            if (a >= 0) {
                textView.setText(a + "");
            } else {
                textView.setText("");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            textView.setText("");
        }
    }

    /**
     * The range check uses the parsed value, not the rounded text. With a maximum of 99.99,
     * "99.994" is blanked even though it would format as "99.99". Locale.US keeps a dot as the
     * decimal separator, which Float.valueOf in saveData needs. Example: "23.456" with a range of
     * 0 to 99.99 shows "23.46".
     */
    private void setTextValueTwo(String str, TextView textView, double min, double max) {
        if (str == null || "".equals(str)) {
            textView.setText("");
            return;
        }
        try {
            double v = Double.valueOf(str);
            str = String.format(Locale.US, "%.2f", v);
            if (v < min || v > max) {
                textView.setText("");
                return;
            }
            textView.setText(str);
        } catch (Exception ex) {
            ex.printStackTrace();
            textView.setText("");
            return;
        }
    }

    private void setTextValueK1A1(String k1, String a1, TextView textView) {
        try {
            if (("".equals(k1) || k1 == null) && ("".equals(a1) || a1 == null)) {
                textView.setText("");
                return;
            }
            if ("".equals(k1) || k1 == null) {
                k1 = "";
            } else {
                double v = Double.valueOf(k1);
                k1 = String.format(Locale.US, "%.2f", v);
                if (!(v >= 0 && v <= 99.99)) {
                    k1 = "";
                }
            }
            if ("".equals(a1) || a1 == null) {
                a1 = "";
            } else {
                int a = Integer.parseInt(a1);
                if (a <= 180 && a >= 0) {
                    a1 = a + "";
                } else {
                    a1 = "";
                }
            }
            // Both parts can end up empty after validation even if both inputs were present, for
            // example K 120 and axis 200.
            if ("".equals(k1) && "".equals(a1)) {
                textView.setText("");
            } else if ("".equals(k1)) {
                textView.setText("@" + a1 + "°");
            } else if ("".equals(a1)) {
                textView.setText(k1 + "");
            } else {
                textView.setText(k1 + "D@" + a1 + "°");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            textView.setText("");
        }
    }

    /**
     * Clears the record as well as the views, so isDataEmpty becomes true and saveData must not
     * run until a new data frame arrives.
     */
    @Override
    protected void resetView() {
        iolData = null;
        tv_time.setVisibility(View.GONE);
        tv_time.setText("");
        this.tv_od_ad.setText("");
        this.tv_od_al.setText("");
        this.tv_od_ast.setText("");
        this.tv_od_cct.setText("");
        this.tv_od_k1.setText("");
        this.tv_od_k2.setText("");
        this.tv_od_lt.setText("");
        this.tv_od_pupil.setText("");
        this.tv_od_vt.setText("");
        this.tv_od_wtw.setText("");
        this.tv_os_ad.setText("");
        this.tv_os_al.setText("");
        this.tv_os_ast.setText("");
        this.tv_os_cct.setText("");
        this.tv_os_k1.setText("");
        this.tv_os_k2.setText("");
        this.tv_os_lt.setText("");
        this.tv_os_pupil.setText("");
        this.tv_os_vt.setText("");
        this.tv_os_wtw.setText("");
        // The bitmaps from earlier images are recycled here rather than left for the next image to
        // replace.
        recycleImage(odImg);
        recycleImage(osImg);
        //清除界面数据
    }

    /**
     * Recycles the background bitmap first. The cast assumes a BitmapDrawable, and any other
     * drawable type throws an exception that is caught and only logged. The foreground drawable is
     * detached with setImageDrawable(null) before its bitmap is recycled, so the view no longer
     * holds the recycled bitmap.
     */
    private void recycleImage(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        try {
            BitmapDrawable bd = (BitmapDrawable) imageView.getBackground();
            if (bd != null) {
                Bitmap bitmap = bd.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            if (imageView.getDrawable() == null) {
                return;
            }
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            imageView.setImageDrawable(null);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // Only requests a collection after freeing the bitmaps. The runtime may ignore the
            // request.
            System.gc();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Drops image messages still in the queue, so none are decoded or answered after the
            // activity is destroyed.
            mMyHandler.removeCallbacksAndMessages(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        // tv_status and tv_status_ip are declared outside this class. The IP view shows this
        // device's current address.
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_status_ip = findViewById(R.id.tv_iol_status_ip);
        tv_status_ip.setText(getCurrentIPAddress(this));
        tv_time = (TextView) findViewById(R.id.tv_iolmasterone_time);
        tv_od_k1 = (TextView) findViewById(R.id.tv_iolmasterone_right_k1);
        tv_od_k2 = (TextView) findViewById(R.id.tv_iolmasterone_right_k2);
        tv_od_ast = (TextView) findViewById(R.id.tv_iolmasterone_right_ast);
        tv_od_pupil = (TextView) findViewById(R.id.tv_iolmasterone_right_pupil);
        tv_od_wtw = (TextView) findViewById(R.id.tv_iolmasterone_right_wtw);
        tv_od_al = (TextView) findViewById(R.id.tv_iolmasterone_right_al);
        tv_od_cct = (TextView) findViewById(R.id.tv_iolmasterone_right_cct);
        tv_od_lt = (TextView) findViewById(R.id.tv_iolmasterone_right_lt);
        tv_od_ad = (TextView) findViewById(R.id.tv_iolmasterone_right_ad);
        tv_od_vt = (TextView) findViewById(R.id.tv_iolmasterone_right_vt);
        odImg = (ImageView) findViewById(R.id.img_iolmasterone_right);
        tv_os_k1 = (TextView) findViewById(R.id.tv_iolmasterone_left_k1);
        tv_os_k2 = (TextView) findViewById(R.id.tv_iolmasterone_left_k2);
        tv_os_ast = (TextView) findViewById(R.id.tv_iolmasterone_left_ast);
        tv_os_pupil = (TextView) findViewById(R.id.tv_iolmasterone_left_pupil);
        tv_os_wtw = (TextView) findViewById(R.id.tv_iolmasterone_left_wtw);
        tv_os_al = (TextView) findViewById(R.id.tv_iolmasterone_left_al);
        tv_os_cct = (TextView) findViewById(R.id.tv_iolmasterone_left_cct);
        tv_os_lt = (TextView) findViewById(R.id.tv_iolmasterone_left_lt);
        tv_os_ad = (TextView) findViewById(R.id.tv_iolmasterone_left_ad);
        tv_os_vt = (TextView) findViewById(R.id.tv_iolmasterone_left_vt);
        osImg = (ImageView) findViewById(R.id.img_iolmasterone_eft);
    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_IOLMaster;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_IOLMaster;
    }

    /**
     * Refreshes uploadCount from stored preferences. If the read throws, the previous in-memory
     * value is returned.
     */
    @Override
    protected int getUploadCount() {
        try {
            uploadCount = pare.readiolupcount();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return uploadCount;
    }

    /**
     * Writes the current uploadCount back. A failed write is only logged.
     */
    @Override
    protected void saveUploadCount() {
        try {
            pare.writeiolupcount(uploadCount);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the configured display name when it is not empty, and otherwise falls back to the
     * built-in default title.
     */
    @Override
    protected String getStringTitle() {
        return !"".equals(pare.readiolChineseName()) ? pare.readiolChineseName() : "光学生物测量仪";
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_IOLMaster_ExamResult;
    }

    /**
     * Compared against byte 4 of every incoming frame. Frames for another device type are ignored.
     */
    @Override
    protected byte getDeviceTypeByte() {
        return 0x01;
    }

    /**
     * Static class with a weak reference, so queued messages do not keep a destroyed activity
     * reachable. Messages that arrive after the activity is collected are dropped without a reply.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<DeviceIOLMasterActivity> mDeviceIOLMasterActivityWeakReference;

        MyHandler(DeviceIOLMasterActivity deviceIOLMasterActivity) {
            mDeviceIOLMasterActivityWeakReference = new WeakReference<>(deviceIOLMasterActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceIOLMasterActivity deviceIOLMasterActivity = mDeviceIOLMasterActivityWeakReference.get();
            if (deviceIOLMasterActivity == null) {
                return;
            }
            // Case 2 handles right-eye images and replies with eye byte 0x01. Case 3 handles
            // left-eye images and replies with eye byte 0x02. An empty payload is acknowledged
            // with 0x01 and nothing is displayed. A payload that ImageUtil cannot decode, or any
            // exception, gets 0x02.
            switch (msg.what) {
                case 2: {
                    byte[] data = new byte[14];
//右眼图片
                    try {
                        byte[] bytes = msg.getData().getByteArray("message");
                        // The echo block copied from the original frame, so the reply pairs with
                        // the frame it answers.
                        data = msg.getData().getByteArray("date");
                        if (bytes == null || bytes.length == 0) {
                            byte[] sendByte = DataUtils.getSendMessage(Integer.parseInt(deviceIOLMasterActivity.getClientWriteDevice()),
                                    (byte) 0x01, (byte) 0x01, data);
                            deviceIOLMasterActivity.minaClient.sendMessage(sendByte);
                        } else {
                            //显示图片信息
                            Bitmap bitmap = ImageUtil.GetImageByBytes(bytes);
                            if (bitmap != null) { //图片获取成功
                                // The new bitmap replaces the view's image. Earlier bitmaps are
                                // freed only by resetView through recycleImage.
                                deviceIOLMasterActivity.odImg.setImageBitmap(bitmap);
                                byte[] sendByte = DataUtils.getSendMessage(Integer.parseInt(deviceIOLMasterActivity.getClientWriteDevice()),
                                        (byte) 0x01, (byte) 0x01, data);
                                deviceIOLMasterActivity.minaClient.sendMessage(sendByte);
                            } else { //图片获取失败
                                byte[] sendByte = DataUtils.getSendMessage(Integer.parseInt(deviceIOLMasterActivity.getClientWriteDevice()),
                                        (byte) 0x01, (byte) 0x02, data);
                                deviceIOLMasterActivity.minaClient.sendMessage(sendByte);
                            }
                        }
                    } catch (Exception ex) {
                        byte[] sendByte = DataUtils.getSendMessage(Integer.parseInt(deviceIOLMasterActivity.getClientWriteDevice()),
                                (byte) 0x01, (byte) 0x02, data);
                        deviceIOLMasterActivity.minaClient.sendMessage(sendByte);
                        ex.printStackTrace();
                    }
                }
                break;
                case 3: {
                    // The same flow as case 2, but for the left-eye view osImg and eye byte 0x02.
                    byte[] data = new byte[14];
                    try {
                        byte[] bytes = msg.getData().getByteArray("message");
                        data = msg.getData().getByteArray("date");
                        if (bytes == null || bytes.length == 0) {
                            byte[] sendByte = DataUtils.getSendMessage(Integer.parseInt(deviceIOLMasterActivity.getClientWriteDevice()),
                                    (byte) 0x02, (byte) 0x01, data);
                            deviceIOLMasterActivity.minaClient.sendMessage(sendByte);
                        } else {
                            //显示图片信息
                            Bitmap bitmap = ImageUtil.GetImageByBytes(bytes);
                            if (bitmap != null) {//图片获取成功
                                deviceIOLMasterActivity.osImg.setImageBitmap(bitmap);
                                byte[] sendByte = DataUtils.getSendMessage(Integer.parseInt(deviceIOLMasterActivity.getClientWriteDevice()),
                                        (byte) 0x02, (byte) 0x01, data);
                                deviceIOLMasterActivity.minaClient.sendMessage(sendByte);
                            } else { //图片处理失败
                                byte[] sendByte = DataUtils.getSendMessage(Integer.parseInt(deviceIOLMasterActivity.getClientWriteDevice()),
                                        (byte) 0x02, (byte) 0x02, data);
                                deviceIOLMasterActivity.minaClient.sendMessage(sendByte);
                            }
                        }
                    } catch (Exception ex) {
                        byte[] sendByte = DataUtils.getSendMessage(Integer.parseInt(deviceIOLMasterActivity.getClientWriteDevice()),
                                (byte) 0x02, (byte) 0x02, data);
                        deviceIOLMasterActivity.minaClient.sendMessage(sendByte);
                        ex.printStackTrace();
                    }
                }
                break;
                default:
                    break;
            }
        }
    }
}
