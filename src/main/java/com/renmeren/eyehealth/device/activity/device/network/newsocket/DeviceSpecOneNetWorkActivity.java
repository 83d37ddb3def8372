/*
 * Shows and uploads one device's exam results, which arrive as framed byte packets over the socket
 * connection managed by DeviceBaseNewSocketNetWorkActivity. messageReceivedData checks the frame
 * header and device byte, cuts the text payload out of a text packet, and decodes it as JSON into
 * a DeviceSpecularNewUpdateDto kept in specData. It then fills the right-eye (od) and left-eye
 * (os) views and sends a status reply through minaClient. saveData later turns the string fields
 * of specData into integers on a SpecularMicroscopyUpdateDto and uploads it. specData and
 * mDecimalFormat are shared by all of these steps, and resetView clears both the screen and
 * specData before each new packet.
 */
package com.renmeren.eyehealth.device.activity.device.network.newsocket;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.bean.examresult.TextExamResultBean;
import com.renmeren.eyehealth.device.newadd.JsonUtil;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceSpecularNewUpdateDto;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.SpecularMicroscopyUpdateDto;
import com.renmeren.eyehealth.device.utils.ByteUtil;
import com.renmeren.eyehealth.device.utils.DataUtils;
import com.renmeren.eyehealth.device.utils.DateUtil;

import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

import org.json.JSONObject;

import top.melsalor.serverlibrary.server.HexUtil;

/**
 * 角膜内皮细胞计
 */
public class DeviceSpecOneNetWorkActivity extends DeviceBaseNewSocketNetWorkActivity {

    /**
     * Image views for each eye; resetView recycles their bitmaps but nothing in this class assigns
     * an image to them.
     */
    private ImageView img_od, img_os;
    /**
     * Right-eye (od) result views; the data1..data10 views show Poly1..Poly10 and the od3_* views
     * show Pleo4..Pleo9 in order.
     */
    private TextView tv_od_number, tv_od_cd, tv_od_avg, tv_od_sd, tv_od_cv, tv_od_min,
            tv_od_max, tv_odThinkness, tv_od_data1, tv_od_data2, tv_od_data3, tv_od_data4,
            tv_od_data5, tv_od_data6, tv_od_data7, tv_od_data8, tv_od_data9, tv_od_data10, tv_od3_data2,
            tv_od3_data3, tv_od3_data4, tv_od3_data5, tv_od3_data6, tv_od3_data8;
    /**
     * Left-eye (os) result views, laid out the same way as the od views.
     */
    private TextView tv_os_number, tv_os_cd, tv_os_avg, tv_os_sd, tv_os_cv, tv_os_min,
            tv_os_max, tv_osThinkness, tv_os_data1, tv_os_data2, tv_os_data3, tv_os_data4,
            tv_os_data5, tv_os_data6, tv_os_data7, tv_os_data8, tv_os_data9, tv_os_data10, tv_os3_data2,
            tv_os3_data3, tv_os3_data4, tv_os3_data5, tv_os3_data6, tv_os3_data8;
    private TextView tv_time;

    /**
     * Last successfully decoded result; null means nothing to upload, which is what isDataEmpty
     * reports, and resetView sets it back to null.
     */
    private DeviceSpecularNewUpdateDto specData;

    /**
     * Rounds to a whole number with no grouping, so its output can go straight into
     * Integer.valueOf; it uses HALF_EVEN until initView switches it to HALF_UP.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup the base class triggers
        // during its own onCreate already finds this layout's ids.
        setContentView(R.layout.device_activity_specone);
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void messageReceivedData(byte[] allData) {
        // Frame layout: bytes 0-1 are 0x22 0x22, 2 is the packet type, 3 is the device type, 4-7
        // is the length field, 8-71 the 64-byte service id, 72-79 the 8-byte unique id, 80 the eye
        // tag, 81-94 the 14-byte time, and 95 onward the UTF-8 JSON payload.
        DeviceSpecularNewUpdateDto pdata = null;
        // Reply body: the first 8 bytes carry the packet's unique id and byte 8 the status (1
        // loaded, 2 failed); on an early exception the id has not been copied in yet.
        byte[] temData = new byte[9];
        try {
            // Anything shorter than 8 bytes, or without the 0x22 0x22 marker, is dropped without
            // any reply.
            if (allData.length >= 8) {
                if (allData[0] == 0x22 && allData[1] == 0x22) {
                    byte type = allData[2]; //包类型
                    byte deviceType = allData[3];//设备类型
                    //需要校验当前设备
                    //不是该类型设备
                    if (deviceType != getDeviceTypeByte()) {
                        return;
                    }
                    //心跳包
                    if (type == (byte) 0x03) {
                        Log.e("zlc", "收到TCP server返回的心跳包");
                        return;
                    }
                    //文本数据包
                    else if (type == (byte) 0x01) {
                        // 95 bytes is the fixed header before the payload, so a text packet must
                        // be at least that long even when its payload is empty.
                        if (allData.length < 95) {//总的包长都不足95
                            Log.e("zlc", "包类型为文本数据但总包长小于95");
                            return;
                        }
                        //servid
                        byte[] mServID = new byte[64];
                        System.arraycopy(allData, 8, mServID, 0, 64);
                        //uuid
                        byte[] mUuID = new byte[8];
                        System.arraycopy(allData, 72, mUuID, 0, 8);
                        //左右眼
                        byte mEyes = allData[80];
                        //体检日期
                        byte[] mTime = new byte[14];
                        System.arraycopy(allData, 81, mTime, 0, 14);

                        temData = new byte[9];
                        System.arraycopy(mUuID, 0, temData, 0, 8);

                        byte[] data_tem = new byte[4];
                        System.arraycopy(allData, 4, data_tem, 0, 4);
                        // The length field counts bytes from offset 8 onward, and 87 of those are
                        // fixed header (95 - 8). For example, dlen 187 gives a 100-byte payload
                        // and needs allData.length of at least 195.
                        int dlen = HexUtil.bytesToInt(data_tem, 0);
                        int datelen = dlen - 87;
                        // A negative payload length or one that overruns the buffer is answered
                        // with status 2, which stops the arraycopy below from reading past the
                        // end.
                        if (datelen < 0 || datelen > allData.length - 95) {
                            Log.e("zlc", "包长度字段与实际数据长度不符");
                            //回送解析错误
                            byte errortype = 0x05;
                            temData[8] = 2;
                            byte[] sendMs = DataUtils.getNewSendMessage(errortype, deviceType, temData);
                            if (null != minaClient) {
                                minaClient.sendMessage(sendMs);
                            }
                            return;
                        }
                        byte[] data = null;
                        try {
                            // The payload size comes from the wire, so allocation can fail; status
                            // 2 is then sent back rather than letting the error end the method.
                            data = new byte[datelen];
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            e.printStackTrace();
                            Log.e("zlc", "oom异常，回收资源并通知系统重发");
                            //回送解析错误
                            byte errortype = 0x05;
                            temData[8] = 2;
                            byte[] sendMs = DataUtils.getNewSendMessage(errortype, deviceType, temData);
                            if (null != minaClient) {
                                minaClient.sendMessage(sendMs);
                            }
                            return;
                        }
                        System.arraycopy(allData, 95, data, 0, datelen);
                        String str_ServID = new String(mServID, StandardCharsets.UTF_8);
                        long long_uuID = ByteUtil.bytes2Long(mUuID);
                        // Only the UUID is echoed back in the reply; the service id, time and eye
                        // tag go into bean, which is not passed on anywhere in this method.
                        String str_time = HexUtil.byte2str(mTime);
                        String result = new String(data, StandardCharsets.UTF_8);

                        TextExamResultBean bean = new TextExamResultBean();
                        bean.setScreeningId(str_ServID);
                        bean.setUniqueTag(long_uuID);
                        bean.setEyeTag(mEyes);
                        bean.setExamTime(str_time);
                        bean.setData(result);

                        specData = null;

                        // 先清空前面的数据
                        resetView();

                        Log.e(TAG, "messageReceivedData: " + result);
                        // Parsing into a JSONObject first makes malformed JSON throw here, which
                        // the outer catch turns into a status 2 reply.
                        JSONObject root = new JSONObject(result);
                        String finaljsonRet = root.toString();

                        pdata = (DeviceSpecularNewUpdateDto) JsonUtil.stringToObject(finaljsonRet, DeviceSpecularNewUpdateDto.class);

                        specData = pdata;

                        if (null != specData) {
                            // The displayed and uploaded clinic date is the local receive time
                            // from DataUtils.getDate, not the 14-byte time in the frame header.
                            specData.setClinicDate(DataUtils.getDate());
                        }

                        // Any parse error inside setDataView also reaches the outer catch, so the
                        // reply becomes status 2 even though some views may already be filled.
                        setDataView(specData);

                        Log.e("zlc", "成功加载文本完毕,发送成功的反馈消息通知服务端");
                        //回送加载完毕
                        byte errortype = 0x05;
                        // The success reply is sent only after the views are filled, so the sender
                        // learns that the result was both decoded and shown.
                        temData[8] = 1;
                        byte[] sendm = DataUtils.getNewSendMessage(errortype, deviceType, temData);
                        if (null != minaClient) {
                            minaClient.sendMessage(sendm);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            //回送解析错误
            byte errortype = 0x05;
            temData[8] = 2;
            // getDeviceTypeByte is used here because the local deviceType may not have been read
            // yet when the exception happened.
            byte[] sendm = DataUtils.getNewSendMessage(errortype, getDeviceTypeByte(), temData);
            if (null != minaClient) {
                minaClient.sendMessage(sendm);
            }
        }
    }

    @Override
    protected void saveData() {
        // Expects specData to be non-null; it is dereferenced without a check, and isDataEmpty
        // reports the null case.
        SpecularMicroscopyUpdateDto changeData = new SpecularMicroscopyUpdateDto();
        if (!TextUtils.isEmpty(specData.getRCCT())) {
            // Thickness, cell count, density and CV go through Integer.valueOf directly, so they
            // must be plain integer strings; an empty value leaves the field unset, and a decimal
            // such as "520.5" throws NumberFormatException.
            changeData.setRThickness(Integer.valueOf(specData.getRCCT()));
        }
        if (!TextUtils.isEmpty(specData.getRCells())) {
            changeData.setRNumber(Integer.valueOf(specData.getRCells()));
        }
        if (!TextUtils.isEmpty(specData.getRDensity())) {
            changeData.setRCD(Integer.valueOf(specData.getRDensity()));
        }
        // Area average, SD, max and min are decimals rounded to whole numbers, so "312.5" becomes
        // 313; an empty or unparsable value becomes null.
        changeData.setRAVG(getDoubleIntegerValue(specData.getRAreaAvg()));
        changeData.setRSD(getDoubleIntegerValue(specData.getRAreaSD()));
        if (!TextUtils.isEmpty(specData.getRCV())) {
            changeData.setRCV(Integer.valueOf(specData.getRCV()));
        }
        changeData.setRMax(getDoubleIntegerValue(specData.getRMax()));
        changeData.setRMin(getDoubleIntegerValue(specData.getRMin()));
        // Poly fractions are stored multiplied by 100 and rounded, so "0.256" uploads as 26.
        changeData.setRArea1(getIntegerValue(specData.getRPoly1()));
        changeData.setRArea2(getIntegerValue(specData.getRPoly2()));
        changeData.setRArea3(getIntegerValue(specData.getRPoly3()));
        changeData.setRArea4(getIntegerValue(specData.getRPoly4()));
        changeData.setRArea5(getIntegerValue(specData.getRPoly5()));
        changeData.setRArea6(getIntegerValue(specData.getRPoly6()));
        changeData.setRArea7(getIntegerValue(specData.getRPoly7()));
        changeData.setRArea8(getIntegerValue(specData.getRPoly8()));
        changeData.setRArea9(getIntegerValue(specData.getRPoly9()));
        changeData.setRArea10(getIntegerValue(specData.getRPoly10()));
        // The index shifts by two here: Pleo4..Pleo9 fill Apex2..Apex7, the same pairing the views
        // use in setDataView.
        changeData.setRApex2(getIntegerValue(specData.getRPleo4()));
        changeData.setRApex3(getIntegerValue(specData.getRPleo5()));
        changeData.setRApex4(getIntegerValue(specData.getRPleo6()));
        changeData.setRApex5(getIntegerValue(specData.getRPleo7()));
        changeData.setRApex6(getIntegerValue(specData.getRPleo8()));
        changeData.setRApex7(getIntegerValue(specData.getRPleo9()));

        if (!TextUtils.isEmpty(specData.getLCCT())) {
            changeData.setLThickness(Integer.valueOf(specData.getLCCT()));
        }
        if (!TextUtils.isEmpty(specData.getLCells())) {
            changeData.setLNumber(Integer.valueOf(specData.getLCells()));
        }
        if (!TextUtils.isEmpty(specData.getLDensity())) {
            changeData.setLCD(Integer.valueOf(specData.getLDensity()));
        }
        changeData.setLAVG(getDoubleIntegerValue(specData.getLAreaAvg()));
        changeData.setLSD(getDoubleIntegerValue(specData.getLAreaSD()));
        if (!TextUtils.isEmpty(specData.getLCV())) {
            changeData.setLCV(Integer.valueOf(specData.getLCV()));
        }
        changeData.setLMax(getDoubleIntegerValue(specData.getLMax()));
        changeData.setLMin(getDoubleIntegerValue(specData.getLMin()));
        changeData.setLArea1(getIntegerValue(specData.getLPoly1()));
        changeData.setLArea2(getIntegerValue(specData.getLPoly2()));
        changeData.setLArea3(getIntegerValue(specData.getLPoly3()));
        changeData.setLArea4(getIntegerValue(specData.getLPoly4()));
        changeData.setLArea5(getIntegerValue(specData.getLPoly5()));
        changeData.setLArea6(getIntegerValue(specData.getLPoly6()));
        changeData.setLArea7(getIntegerValue(specData.getLPoly7()));
        changeData.setLArea8(getIntegerValue(specData.getLPoly8()));
        changeData.setLArea9(getIntegerValue(specData.getLPoly9()));
        changeData.setLArea10(getIntegerValue(specData.getLPoly10()));
        changeData.setLApex2(getIntegerValue(specData.getLPleo4()));
        changeData.setLApex3(getIntegerValue(specData.getLPleo5()));
        changeData.setLApex4(getIntegerValue(specData.getLPleo6()));
        changeData.setLApex5(getIntegerValue(specData.getLPleo7()));
        changeData.setLApex6(getIntegerValue(specData.getLPleo8()));
        changeData.setLApex7(getIntegerValue(specData.getLPleo9()));

        // The date set on receipt is converted with DataUtils.getTime; only when it is empty does
        // the upload fall back to the current UTC time.
        if (!TextUtils.isEmpty(specData.getClinicDate())) {
            changeData.setClinicDate(DataUtils.getTime(specData.getClinicDate()));
        } else {
            changeData.setClinicDate(DateUtil.getCurrentUTCDateString());
        }

        // The progress dialog is opened before the upload starts.
        openProgressDialog();
        upLoadData(changeData);
    }

    /**
     * Turns a decimal fraction into a rounded percentage: "0.256" → 25.6 → "26" → 26. It returns
     * null for empty input and also for unparsable input, whose exception it only prints.
     */
    private Integer getIntegerValue(String value) {
        Integer ret = null;
        try {
            if (!TextUtils.isEmpty(value)) {
                Double dValue = Double.parseDouble(value);
                ret = Integer.valueOf(mDecimalFormat.format(dValue * 100));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Rounds a decimal string to a whole number with mDecimalFormat: "48.5" → "49" → 49 under
     * HALF_UP. It returns null for empty or unparsable input.
     */
    private Integer getDoubleIntegerValue(String value) {
        Integer ret = null;
        try {
            if (!TextUtils.isEmpty(value)) {
                Double dValue = Double.parseDouble(value);
                ret = Integer.valueOf(mDecimalFormat.format(dValue));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    protected boolean isDataEmpty() {
        if (null == specData) {
            return true;
        }
        return false;
    }

    private void upLoadData(SpecularMicroscopyUpdateDto changeData) {
        deviceExamDataUpdate(changeData);
    }

    @Override
    protected void resetView() {
        tv_time.setText("");
        tv_od3_data2.setText("");
        tv_od3_data3.setText("");
        tv_od3_data4.setText("");
        tv_od3_data5.setText("");
        tv_od3_data6.setText("");
        tv_od3_data8.setText("");
        tv_od_data1.setText("");
        tv_od_data2.setText("");
        tv_od_data3.setText("");
        tv_od_data4.setText("");
        tv_od_data5.setText("");
        tv_od_data6.setText("");
        tv_od_data7.setText("");
        tv_od_data8.setText("");
        tv_od_data9.setText("");
        tv_od_data10.setText("");
        tv_od_avg.setText("");
        tv_od_cd.setText("");
        tv_od_cv.setText("");
        tv_od_max.setText("");
        tv_od_min.setText("");
        tv_od_number.setText("");
        tv_od_sd.setText("");
        tv_odThinkness.setText("");

        tv_os3_data2.setText("");
        tv_os3_data3.setText("");
        tv_os3_data4.setText("");
        tv_os3_data5.setText("");
        tv_os3_data6.setText("");
        tv_os3_data8.setText("");
        tv_os_data1.setText("");
        tv_os_data2.setText("");
        tv_os_data3.setText("");
        tv_os_data4.setText("");
        tv_os_data5.setText("");
        tv_os_data6.setText("");
        tv_os_data7.setText("");
        tv_os_data8.setText("");
        tv_os_data9.setText("");
        tv_os_data10.setText("");
        tv_os_avg.setText("");
        tv_os_cd.setText("");
        tv_os_cv.setText("");
        tv_os_max.setText("");
        tv_os_min.setText("");
        tv_os_number.setText("");
        tv_os_sd.setText("");
        tv_osThinkness.setText("");

        // Recycling frees the bitmap memory; invalidate and requestLayout then make the views
        // redraw without the recycled image.
        recycleImage(img_od);
        recycleImage(img_os);
        img_od.invalidate();
        img_od.requestLayout();
        img_os.invalidate();
        img_os.requestLayout();

        // Clearing specData here keeps the screen and the save state in step: a blank screen never
        // uploads old data.
        specData = null;
    }

    private void recycleImage(ImageView iv) {
        if (null == iv) {
            return;
        }

        try {
            // Only BitmapDrawable is expected; any other drawable type throws ClassCastException,
            // which the catch prints, and the remaining steps for that view are skipped.
            BitmapDrawable bd = (BitmapDrawable) iv.getBackground();
            if (null != bd) {
                Bitmap bitmap = bd.getBitmap();
                if (null != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            if (null == iv.getDrawable()) {
                return;
            }
            bd = (BitmapDrawable) iv.getDrawable();
            Bitmap bmp = bd.getBitmap();
            // The foreground drawable is detached before its bitmap is recycled, so the view never
            // tries to draw a recycled bitmap.
            iv.setImageDrawable(null);
            if (null != bmp && !bmp.isRecycled()) {
                bmp.recycle();
            }
            //调用此方法让系统去进行垃圾回收
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the screen from one decoded result, with L fields going to the os views and R fields
     * to the od views. Plain counts are shown as received, area values are rounded to whole
     * numbers, and Poly/Pleo fractions are shown as rounded percentages.
     */
    private void setDataView(DeviceSpecularNewUpdateDto data) {
        // The thickness views are invalidated even when data is null.
        tv_odThinkness.invalidate();
        tv_odThinkness.requestLayout();
        tv_osThinkness.invalidate();
        tv_osThinkness.requestLayout();

        if (null == data) {
            return;
        }

        setTextValue(tv_time, data.getClinicDate());
        setTextDoubleIntegerValue(tv_os_avg, data.getLAreaAvg());
        setTextValue(tv_os_cd, data.getLDensity());
        setTextValue(tv_os_cv, data.getLCV());
        setTextValue(tv_os_number, data.getLCells());
        setTextValue(tv_osThinkness, data.getLCCT());
        setTextDoubleIntegerValue(tv_os_sd, data.getLAreaSD());
        setTextDoubleIntegerValue(tv_os_min, data.getLMin());
        setTextDoubleIntegerValue(tv_os_max, data.getLMax());

        setTextDoubleIntegerValue(tv_od_avg, data.getRAreaAvg());
        setTextValue(tv_od_cd, data.getRDensity());
        setTextValue(tv_od_cv, data.getRCV());
        setTextValue(tv_od_number, data.getRCells());
        setTextValue(tv_odThinkness, data.getRCCT());
        setTextDoubleIntegerValue(tv_od_sd, data.getRAreaSD());
        setTextDoubleIntegerValue(tv_od_min, data.getRMin());
        setTextDoubleIntegerValue(tv_od_max, data.getRMax());

        // setTextDoubleValue has no exception handling, so one non-numeric Poly or Pleo string
        // stops the rest of this method from running.
        setTextDoubleValue(tv_os_data1, data.getLPoly1());
        setTextDoubleValue(tv_os_data2, data.getLPoly2());
        setTextDoubleValue(tv_os_data3, data.getLPoly3());
        setTextDoubleValue(tv_os_data4, data.getLPoly4());
        setTextDoubleValue(tv_os_data5, data.getLPoly5());
        setTextDoubleValue(tv_os_data6, data.getLPoly6());
        setTextDoubleValue(tv_os_data7, data.getLPoly7());
        setTextDoubleValue(tv_os_data8, data.getLPoly8());
        setTextDoubleValue(tv_os_data9, data.getLPoly9());
        setTextDoubleValue(tv_os_data10, data.getLPoly10());
        setTextDoubleValue(tv_os3_data2, data.getLPleo4());
        setTextDoubleValue(tv_os3_data3, data.getLPleo5());
        setTextDoubleValue(tv_os3_data4, data.getLPleo6());
        setTextDoubleValue(tv_os3_data5, data.getLPleo7());
        setTextDoubleValue(tv_os3_data6, data.getLPleo8());
        setTextDoubleValue(tv_os3_data8, data.getLPleo9());

        setTextDoubleValue(tv_od_data1, data.getRPoly1());
        setTextDoubleValue(tv_od_data2, data.getRPoly2());
        setTextDoubleValue(tv_od_data3, data.getRPoly3());
        setTextDoubleValue(tv_od_data4, data.getRPoly4());
        setTextDoubleValue(tv_od_data5, data.getRPoly5());
        setTextDoubleValue(tv_od_data6, data.getRPoly6());
        setTextDoubleValue(tv_od_data7, data.getRPoly7());
        setTextDoubleValue(tv_od_data8, data.getRPoly8());
        setTextDoubleValue(tv_od_data9, data.getRPoly9());
        setTextDoubleValue(tv_od_data10, data.getRPoly10());
        setTextDoubleValue(tv_od3_data2, data.getRPleo4());
        setTextDoubleValue(tv_od3_data3, data.getRPleo5());
        setTextDoubleValue(tv_od3_data4, data.getRPleo6());
        setTextDoubleValue(tv_od3_data5, data.getRPleo7());
        setTextDoubleValue(tv_od3_data6, data.getRPleo8());
        setTextDoubleValue(tv_od3_data8, data.getRPleo9());
    }

    /**
     * Shows the string as received, or empty text for null or empty input, so a missing field
     * never shows "null".
     */
    private void setTextValue(TextView tv, String str) {
        if (TextUtils.isEmpty(str)) {
            tv.setText("");
        } else {
            tv.setText(str);
        }
    }

    /**
     * Same ×100 rounding as getIntegerValue ("0.04" shows as "4"), but a parse error is thrown to
     * the caller instead of being caught.
     */
    private void setTextDoubleValue(TextView tv, String str) {
        if (TextUtils.isEmpty(str)) {
            tv.setText("");
        } else {
            Double dValue = Double.parseDouble(str);
            tv.setText(mDecimalFormat.format(dValue * 100));
        }
    }

    /**
     * Relies on getDoubleIntegerValue, which already catches parse errors; a null result clears
     * the view instead of showing stale text.
     */
    private void setTextDoubleIntegerValue(TextView tv, String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                tv.setText("");
            } else {

                Integer value = getDoubleIntegerValue(str);
                if (null != value) {
                    tv.setText(String.valueOf(value));
                } else {
                    tv.setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            tv.setText("");
        }
    }

    @Override
    protected void initView() {
        // The rounding mode is set here, before any value is formatted, so 0.5 cases round up (for
        // example 12.5 → 13) rather than to even.
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        tv_status = findViewById(R.id.tv_spec_status);
        // Starts in the not-connected state with grey styling, and shows this device's own IP
        // address.
        tv_status.setText("未连接");
        tv_status.setTextColor(Color.parseColor("#818999"));
        tv_status.setBackgroundResource(R.drawable.bg_475266_12radius);
        tv_status_ip = findViewById(R.id.tv_spec_status_ip);
        tv_status_ip.setText(getCurrentIPAddress(this));

        img_od = findViewById(R.id.img_spec_od);
        tv_od_number = findViewById(R.id.tv_odnumber);
        tv_od_cd = findViewById(R.id.tv_odcd);
        tv_od_avg = findViewById(R.id.tv_odavg);
        tv_od_sd = findViewById(R.id.tv_odsd);
        tv_od_cv = findViewById(R.id.tv_odcv);
        tv_od_max = findViewById(R.id.tv_odmax);
        tv_od_min = findViewById(R.id.tv_odmin);
        tv_odThinkness = findViewById(R.id.tv_odthinkness);
        tv_od_data1 = findViewById(R.id.tv_odprent_data1);
        tv_od_data2 = findViewById(R.id.tv_odprent_data2);
        tv_od_data3 = findViewById(R.id.tv_odprent_data3);
        tv_od_data4 = findViewById(R.id.tv_odprent_data4);
        tv_od_data5 = findViewById(R.id.tv_odprent_data5);
        tv_od_data6 = findViewById(R.id.tv_odprent_data6);
        tv_od_data7 = findViewById(R.id.tv_odprent_data7);
        tv_od_data8 = findViewById(R.id.tv_odprent_data8);
        tv_od_data9 = findViewById(R.id.tv_odprent_data9);
        tv_od_data10 = findViewById(R.id.tv_odprent_data10);
        tv_od3_data2 = findViewById(R.id.tv_prent2_oddata2);
        tv_od3_data3 = findViewById(R.id.tv_prent2_oddata3);
        tv_od3_data4 = findViewById(R.id.tv_prent2_oddata4);
        tv_od3_data5 = findViewById(R.id.tv_prent2_oddata5);
        tv_od3_data6 = findViewById(R.id.tv_prent2_oddata6);
        tv_od3_data8 = findViewById(R.id.tv_prent2_oddata8);

        tv_time = findViewById(R.id.tv_spec_time);
        img_os = findViewById(R.id.img_spec_os);
        tv_os_number = findViewById(R.id.tv_osnumber);
        tv_os_cd = findViewById(R.id.tv_oscd);
        tv_os_avg = findViewById(R.id.tv_osavg);
        tv_os_sd = findViewById(R.id.tv_ossd);
        tv_os_cv = findViewById(R.id.tv_oscv);
        tv_os_max = findViewById(R.id.tv_osmax);
        tv_os_min = findViewById(R.id.tv_osmin);
        tv_osThinkness = findViewById(R.id.tv_osthinkness);
        tv_os_data1 = findViewById(R.id.tv_osprent_data1);
        tv_os_data2 = findViewById(R.id.tv_osprent_data2);
        tv_os_data3 = findViewById(R.id.tv_osprent_data3);
        tv_os_data4 = findViewById(R.id.tv_osprent_data4);
        tv_os_data5 = findViewById(R.id.tv_osprent_data5);
        tv_os_data6 = findViewById(R.id.tv_osprent_data6);
        tv_os_data7 = findViewById(R.id.tv_osprent_data7);
        tv_os_data8 = findViewById(R.id.tv_osprent_data8);
        tv_os_data9 = findViewById(R.id.tv_osprent_data9);
        tv_os_data10 = findViewById(R.id.tv_osprent_data10);
        tv_os3_data2 = findViewById(R.id.tv_prent2_osdata2);
        tv_os3_data3 = findViewById(R.id.tv_prent2_osdata3);
        tv_os3_data4 = findViewById(R.id.tv_prent2_osdata4);
        tv_os3_data5 = findViewById(R.id.tv_prent2_osdata5);
        tv_os3_data6 = findViewById(R.id.tv_prent2_osdata6);
        tv_os3_data8 = findViewById(R.id.tv_prent2_osdata8);

    }


    @Override
    protected String getWriteDeviceType() {
        // getWriteDeviceType and getExaminationType return different Consts codes, so their values
        // are not interchangeable.
        return Consts.DeviceNo_NEW_SPEC;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_SPEC;
    }

    @Override
    protected int getUploadCount() {
        // Reads the stored upload counter; if reading fails, the previous value of uploadCount is
        // returned unchanged.
        try {
            uploadCount = pare.readspecupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            // Stores the current uploadCount; a failure is only printed, so the count may not
            // survive a restart.
            pare.writespecupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected String getStringTitle() {
        String title = "";
        // A configured device name takes priority; when it is empty, the fixed default title is
        // used.
        if (!"".equals(pare.readspecName())) {
            title = pare.readspecName();
        } else {
            title = "角膜内皮细胞计";
        }
        return title;
    }


    @Override
    protected String getCurrentTopic() {
        return Topic.Device_SpecularMicroscopy_ExamResult;
    }


    @Override
    protected String getClientWriteDevice() {
        // The string "5" is kept the same as the device byte below, which is the value every
        // frame's byte 3 must match.
        return "5";
    }

    @Override
    protected byte getDeviceTypeByte() {
        // Compared against byte 3 of each incoming frame and written into every status reply.
        return 5;
    }
}
