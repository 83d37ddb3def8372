/*
 * Receives eye biometry exam results as binary socket packets, shows each eye's values and image
 * on screen, and uploads edited values through the base class. messageReceivedData checks the
 * packet header and drops packets meant for other device types. It parses text packets as JSON
 * into iolData and draws them with the setTextValue helpers, and it hands image packets to
 * MyHandler, which decodes and shows them. Each text or image packet it handles is answered with a
 * 9-byte acknowledgement: the 8-byte uniqueTag, then a status byte of 0x01 for success or 0x02 for
 * failure. saveData reads the shown text back into iolData, range-checks the K and axis values,
 * converts them to numbers and passes them to deviceExamDataUpdate.
 */
package com.renmeren.eyehealth.device.activity.device.network.newsocket;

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
import com.renmeren.eyehealth.device.bean.examresult.ImageExamResultBean;
import com.renmeren.eyehealth.device.bean.examresult.TextExamResultBean;
import com.renmeren.eyehealth.device.newadd.JsonUtil;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceIOLMasterNewUpdateDto;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.IOLMasterUpdateDto;
import com.renmeren.eyehealth.device.utils.ByteUtil;
import com.renmeren.eyehealth.device.utils.DataUtils;
import com.renmeren.eyehealth.device.utils.ImageUtil;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONObject;

import top.melsalor.serverlibrary.server.HexUtil;

public class DeviceIOLMasterNetWorkActivity extends DeviceBaseNewSocketNetWorkActivity {
    private TextView tv_od_k1,tv_od_k2,tv_od_ast,tv_od_pupil,tv_od_wtw,tv_od_al,tv_od_cct,tv_od_lt,tv_od_ad,tv_od_vt;
    private TextView tv_os_k1,tv_os_k2,tv_os_ast,tv_os_pupil,tv_os_wtw,tv_os_al,tv_os_cct,tv_os_lt,tv_os_ad,tv_os_vt;
    private  TextView tv_time;
    private ImageView odimg,osimg;
    /**
     * Holds the last parsed text result; null means nothing is loaded. isDataEmpty reports that
     * state, and saveData requires the field to be non-null because it dereferences it with no
     * check.
     */
    private DeviceIOLMasterNewUpdateDto iolData;//光学生物测量仪对象
    /**
     * Raw bytes of the last right-eye image (eyeTag 1), with the left-eye image (eyeTag 2) kept on
     * the next line; a new text packet sets both back to null.
     */
    private byte[]  rImageData = null;
    private byte[]  lImageData = null;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates it, and
     * the activity is constructed on the main thread, so image decoding and ImageView updates run
     * there.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so the content view already exists
        // during that call; moving it after super.onCreate would leave the content view unset
        // while the base method runs.
        setContentView(R.layout.device_activity_iolmaster);
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void messageReceivedData(byte[] message) {
        // Made up front so the outer catch always has a 9-byte array to write the failure status
        // into, even if parsing fails before the uniqueTag is copied; in that case the tag bytes
        // stay zero.
        byte[]  m = new byte[9];
        try {
            // Packets shorter than 8 bytes or without the two 0x22 marker bytes are ignored with
            // no acknowledgement. Byte 2 is the package type, byte 3 the device type, and bytes 4
            // to 7 the declared length.
            if (message.length >= 8 &&  (message[0]==0x22 && message[1]== 0x22)) {
                byte packageType = message[2];//包类型
                byte deviceType = message[3]; //设备类型
                // Only packets whose device type byte matches getDeviceTypeByte (4) are processed;
                // others return silently and get no reply.
                if (deviceType != getDeviceTypeByte()) { //过来的包不是当前设备的包弃用
                    return;
                }
                // Type 0x03 is a heartbeat and is only logged; 0x01 carries JSON text and 0x02
                // carries an image. Any other type falls through with no action.
                if (packageType ==0x03) {
                    Log.e("zlc", "收到TCP server返回的心跳包");
                } else if (packageType == (byte)0x01) {
                    // 95 is the fixed header size: 8 bytes of prefix and length, 64 of
                    // screeningId, 8 of uniqueTag, 1 of eyeTag and 14 of examTime. The data field
                    // starts at offset 95.
                    if (message.length < 95) {
                        Log.e("zlc", "包类型为文本数据但总包长小于95");
                        return;
                    }
                    //解析一级包头
                    //解析screeningId
                    byte[] screeningIdBytes = new byte[64];
                    // screeningId occupies offsets 8 to 71.
                    System.arraycopy(message, 8, screeningIdBytes, 0, screeningIdBytes.length);
                    //解析uniqueTag
                    byte[] uniqueTagBytes = new byte[8];
                    // uniqueTag occupies offsets 72 to 79, eyeTag is at 80, and examTime occupies
                    // offsets 81 to 94.
                    System.arraycopy(message, 72, uniqueTagBytes, 0, uniqueTagBytes.length);
                    //解析eyeTag
                    byte eyeTag = message[80];
                    //解析examTime
                    byte[] examTimeBytes = new byte[14];
                    System.arraycopy(message, 81, examTimeBytes, 0, examTimeBytes.length);
                    // The acknowledgement buffer: indexes 0 to 7 echo the uniqueTag so the server
                    // can match the reply to this packet, and index 8 is later set to the status
                    // byte.
                    m = new byte[9];
                    System.arraycopy(uniqueTagBytes, 0, m, 0, uniqueTagBytes.length);
                        //解析数据总长度，四个字节转为一个int类型数据
                    byte[] dataBytesLenByte = new byte[4];
                    dataBytesLenByte[0] = message[4];
                    dataBytesLenByte[1] = message[5];
                    dataBytesLenByte[2] = message[6];
                    dataBytesLenByte[3] = message[7];
                    // The declared length covers the second-level header plus the data, but not
                    // the first 8 bytes. For example, a declared length of 187 gives mLen = 187 -
                    // 87 = 100 data bytes, which needs a packet of at least 195 bytes.
                    int dataBytesLen = HexUtil.bytesToInt(dataBytesLenByte,0);
                    int mLen = dataBytesLen - (64 + 8 + 1 + 14);//数据域长度 = 总长度减去screeningId，uniqueTag，eyeTag，examTime 的长度
                    // A negative length or one longer than the bytes after offset 95 throws here;
                    // the outer catch turns that into a 0x02 acknowledgement. Any bytes past the
                    // declared length are ignored.
                    if (mLen < 0 || mLen > message.length - 95) {
                        throw new IllegalArgumentException("数据域长度与包长不符: " + mLen);
                    }
                    byte[] mBytes;
                    try {
                        mBytes = new byte[mLen];//这里可能内存不足异常
                    }catch (OutOfMemoryError om){
                        // On allocation failure the server gets a 0x02 status for this uniqueTag,
                        // and the method returns before any view or field is changed.
                        System.gc();
                        om.printStackTrace();
                        Log.e("zlc","oom异常，回收资源并通知系统重发");
                        m[8] = (byte)0x02;
                        byte[] failedSendMessage = DataUtils.getNewSendMessage((byte) 0x5, deviceType, m);
                        //向服务端通知失败
                        if(minaClient !=null){
                            minaClient.sendMessage(failedSendMessage);
                        }
                        return;
                    }
                    // The data field is copied from offset 95; the check above guarantees that
                    // mLen bytes are available.
                    System.arraycopy(message, 95, mBytes, 0, mBytes.length);
                    // The 64 screeningId bytes are decoded as UTF-8 as they are, so any trailing
                    // padding bytes stay in the string.
                    String sDeviceId = new String(screeningIdBytes,StandardCharsets.UTF_8);
                    long uniqueTagLong = ByteUtil.bytes2Long(uniqueTagBytes);
                    String sExamTime = HexUtil.byte2str(examTimeBytes);
                    String result = new String(mBytes,StandardCharsets.UTF_8);
                    TextExamResultBean TextExamResultBean = new TextExamResultBean();
                    TextExamResultBean.setScreeningId(sDeviceId);
                    TextExamResultBean.setUniqueTag(uniqueTagLong);
                    TextExamResultBean.setEyeTag(eyeTag);
                    TextExamResultBean.setExamTime(sExamTime);
                    TextExamResultBean.setData(result);
                    // The previous result and both cached images are cleared before the JSON is
                    // parsed. If the JSON is invalid, the screen therefore stays blank and iolData
                    // stays null, while the outer catch sends 0x02.
                    iolData = null;
                    rImageData = null;
                    lImageData = null;
                    resetView();
                    Log.e(TAG, "messageReceivedData: "+result );
                    // Parsing through JSONObject first rejects text that is not a JSON object
                    // before it is mapped onto DeviceIOLMasterNewUpdateDto by field names.
                    JSONObject jsonObject = new JSONObject(result);
                    DeviceIOLMasterNewUpdateDto dto = (DeviceIOLMasterNewUpdateDto) JsonUtil.stringToObject(jsonObject.toString(), DeviceIOLMasterNewUpdateDto.class);
                    iolData = dto;//数据模型赋值
                    // The clinic date is stamped locally when the packet is received rather than
                    // taken from the packet; saveData later converts it with DataUtils.getTime.
                    if(iolData!=null) {iolData.setClinicDate(DataUtils.getDate());}
                   // Success is acknowledged only after the values have been parsed and drawn; an
                   // exception in setDataValue's callers above skips this and reaches the outer
                   // catch instead.
                   setDataValue(iolData);//设置数据模型的数据
                    Log.e("zlc","成功加载文本完毕,发送成功的反馈消息通知服务端");
                    //回调反馈成功
                    m[8] = (byte)0x01;
                    byte[] sendMessage = DataUtils.getNewSendMessage((byte) 0x5, deviceType, m);
                    if(minaClient !=null){
                        minaClient.sendMessage(sendMessage);
                    }
                } else if (packageType == (byte)0x02) {//图片数据
                    if (message.length < 95) {
                        Log.e("zlc", "包类型为图片数据但总包长小于95");
                        return;
                    }
                    // The image branch repeats the text branch's header layout and length rules at
                    // the same offsets.
                    Log.e("zlc", "检查结果为图片数据，message.length->" + message.length);
                    //解析一级包头
                    //解析screeningId
                    byte[] screeningIdBytes = new byte[64];
                    System.arraycopy(message, 8, screeningIdBytes, 0, screeningIdBytes.length);
                    //解析uniqueTag
                    byte[] uniqueTagBytes = new byte[8];
                    System.arraycopy(message, 72, uniqueTagBytes, 0, uniqueTagBytes.length);
                    //解析eyeTag
                    byte eyeTag = message[80];
                    //解析examTime
                    byte[] examTimeBytes = new byte[14];
                    System.arraycopy(message, 81, examTimeBytes, 0, examTimeBytes.length);
                    m = new byte[9];
                    System.arraycopy(uniqueTagBytes, 0, m, 0, uniqueTagBytes.length);
                    //解析数据总长度，四个字节转为一个int类型数据
                    byte[] dataBytesLenByte = new byte[4];
                    dataBytesLenByte[0] = message[4];
                    dataBytesLenByte[1] = message[5];
                    dataBytesLenByte[2] = message[6];
                    dataBytesLenByte[3] = message[7];
                    int dataBytesLen = HexUtil.bytesToInt(dataBytesLenByte,0);
                    Log.e("zlc", "imageLength->" + dataBytesLen);
                    int mLen ;
                    byte[] mBytes;
                    try {
                        // Unlike the text branch, the length check sits inside the try, but that
                        // try catches only OutOfMemoryError, so the IllegalArgumentException still
                        // reaches the outer catch and yields a 0x02 reply.
                        mLen = dataBytesLen - (64 + 8 + 1 + 14);//数据域长度 = 总长度减去screeningId，uniqueTag，eyeTag，examTime 的长度
                        if (mLen < 0 || mLen > message.length - 95) {
                            throw new IllegalArgumentException("数据域长度与包长不符: " + mLen);
                        }
                        mBytes = new byte[mLen];//这里可能内存不足异常
                        System.arraycopy(message, 95, mBytes, 0, mBytes.length);
                    }catch (OutOfMemoryError om){
                        Log.e("zlc","oom异常，回收资源并通知系统重发");
                        System.gc();
                        om.printStackTrace();
                        m[8] = (byte)0x02;
                        byte[] failedSendMessage = DataUtils.getNewSendMessage((byte) 0x5, deviceType, m);
                        //向服务端通知失败
                        if(minaClient !=null){
                            minaClient.sendMessage(failedSendMessage);
                        }
                        return;
                    }
                    Log.e("zlc", "dataBytes.length" + mBytes.length);
                    String sDeviceId = new String(screeningIdBytes,StandardCharsets.UTF_8);
                    long uniqueTagLong = ByteUtil.bytes2Long(uniqueTagBytes);
                    String sExamTime = HexUtil.byte2str(examTimeBytes);
                    ImageExamResultBean ImageExamResultBean = new ImageExamResultBean();
                    ImageExamResultBean.setScreeningId(sDeviceId);
                    ImageExamResultBean.setUniqueTag(uniqueTagLong);
                    ImageExamResultBean.setEyeTag(eyeTag);
                    ImageExamResultBean.setExamTime(sExamTime);
                    // eyeTag picks the target ImageView: 1 is the right eye and 2 is the left eye.
                    // For 3 or any other value the bytes are dropped and no acknowledgement is
                    // sent.
                    switch (eyeTag) {
                        case  1://右眼
                            // Decoding and the success or failure reply are left to MyHandler; the
                            // bundle carries the image bytes, the 9-byte acknowledgement buffer
                            // and the device type it needs to answer.
                            rImageData =mBytes;
                            Message messageR = new Message();
                            messageR.what = 1;
                            Bundle dataR = new Bundle();
                            dataR.putByteArray("message", mBytes);
                            dataR.putByteArray("m", m);
                            dataR.putByte("deviceType", deviceType);
                            messageR.setData(dataR);
                            mMyHandler.sendMessage(messageR);//反馈
                            break;
                        case 2://左眼
                            lImageData = mBytes;
                            Message messageL = new Message();
                            messageL.what = 2;
                            Bundle datal = new Bundle();
                            datal.putByteArray("message", mBytes);
                            datal.putByteArray("m", m);
                            datal.putByte("deviceType", deviceType);
                            messageL.setData(datal);
                            mMyHandler.sendMessage(messageL);//反馈
                            break;
                        case 3:
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in parsing, in JSON mapping or in the view updates ends here. The reply
            // uses getDeviceTypeByte rather than the packet's own byte, and m holds whatever tag
            // had been copied so far.
            e.printStackTrace();
            //通知服务端失败
            m[8] = (byte)0x02;
            byte[] failedSendMessage = DataUtils.getNewSendMessage((byte) 0x5, getDeviceTypeByte(), m);
            //向服务端通知失败
            if(minaClient !=null){
                minaClient.sendMessage(failedSendMessage);
            }
        }
    }
    @Override
    protected void saveData() {
        //左眼
        iolData.setLAL(tv_os_al.getText().toString());
        iolData.setLAD(tv_os_ad.getText().toString());
        iolData.setLCCT(tv_os_cct.getText().toString());
        iolData.setLLT(tv_os_lt.getText().toString());
        iolData.setLWTW(tv_os_wtw.getText().toString());
        iolData.setLVT(tv_os_vt.getText().toString());
        iolData.setLPupil(tv_os_pupil.getText().toString());
        iolData.setLAST(tv_os_ast.getText().toString());
        try {
            // Axis values must parse as integers from 0 to 180, otherwise they are blanked. For
            // example "90" stays "90", while "181", "-1" or "90.5" become "" (the last through the
            // NumberFormatException). An empty or null value is left as it is.
            String A1 = iolData.getLA1();
            if(!"".equals(A1)&&A1!=null){
                int x = Integer.parseInt(A1);
                if(x >=0&&x<=180){
                    iolData.setLA1(""+x);
                }else {
                    iolData.setLA1("");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            iolData.setLA1("");
        }
        try {
            String A2 = iolData.getLA2();
            if(!"".equals(A2)&&A2!=null){
                int xA2 = Integer.parseInt(A2);
                if(xA2 >=0&&xA2<=180){
                    iolData.setLA2(""+xA2);
                }else {
                    iolData.setLA2("");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            iolData.setLA2("");
        }
        try {
            // K values must parse as doubles from 0 to 99.99, otherwise they are blanked. An
            // in-range value is stored as the original string and is not reformatted, so "43.2"
            // stays "43.2".
            String K1 = iolData.getLK1();
            if(!"".equals(K1)&&K1!=null){
                double xDouble = Double.parseDouble(K1);
                if(xDouble >=0&&xDouble<=99.99){
                    iolData.setLK1(""+K1);
                }else{
                    iolData.setLK1("");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            iolData.setLK1("");
        }
        try {
            String K2 = iolData.getLK2();
            if(!"".equals(K2)&&K2!=null){
                double xDouble = Double.parseDouble(K2);
                if(xDouble >=0&&xDouble<=99.99){
                    iolData.setLK2(""+K2);
                }else{
                    iolData.setLK2("");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            iolData.setLK2("");
        }

        //右眼
        iolData.setRAL(tv_od_al.getText().toString());
        iolData.setRAD(tv_od_ad.getText().toString());
        iolData.setRCCT(tv_od_cct.getText().toString());
        iolData.setRLT(tv_od_lt.getText().toString());
        iolData.setRWTW(tv_od_wtw.getText().toString());
        iolData.setRVT(tv_od_vt.getText().toString());
        iolData.setRPupil(tv_od_pupil.getText().toString());
        iolData.setRAST(tv_od_ast.getText().toString());
        try {
            String A1 = iolData.getRA1();
            if(!"".equals(A1)&&A1!=null){
                int x = Integer.parseInt(A1);
                if(x >=0&&x<=180){
                    iolData.setRA1(""+x);
                }else {
                    iolData.setRA1("");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            iolData.setRA1("");
        }
        try {
            String A2 = iolData.getRA2();
            if(!"".equals(A2)&&A2!=null){
                int xA2 = Integer.parseInt(A2);
                if(xA2 >=0&&xA2<=180){
                    iolData.setRA2(""+xA2);
                }else {
                    iolData.setRA2("");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            iolData.setRA2("");
        }
        try {
            String K1 = iolData.getRK1();
            if(!"".equals(K1)&&K1!=null){
                double xDouble = Double.parseDouble(K1);
                if(xDouble >=0&&xDouble<=99.99){
                    iolData.setRK1(""+K1);
                }else{
                    iolData.setRK1("");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            iolData.setRK1("");
        }
        try {
            String K2 = iolData.getRK2();
            if(!"".equals(K2)&&K2!=null){
                double xDouble = Double.parseDouble(K2);
                if(xDouble >=0&&xDouble<=99.99){
                    iolData.setRK2(""+K2);
                }else{
                    iolData.setRK2("");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            iolData.setRK2("");
        }
        //组装数据，调用父类提供的方法进行更新
        IOLMasterUpdateDto iolMasterUpdateDto  = new IOLMasterUpdateDto();
        if(!TextUtils.isEmpty(iolData.getLAL())){
            // Float.valueOf relies on the dot decimal separator that the Locale.US formatting in
            // setTextValueTwo produces; text that does not parse throws from saveData.
            iolMasterUpdateDto.setLAL(Float.valueOf(iolData.getLAL()));
        }
        if(!TextUtils.isEmpty(iolData.getRAL())){
            iolMasterUpdateDto.setRAL(Float.valueOf(iolData.getRAL()));
        }

        if(!TextUtils.isEmpty(iolData.getLCCT())){
            // CCT is parsed as an Integer, which matches setTextValueInt showing only whole
            // numbers; a decimal CCT would already have been blanked there.
            iolMasterUpdateDto.setLCCT(Integer.valueOf(iolData.getLCCT()));
        }
        if(!TextUtils.isEmpty(iolData.getRCCT())){
            iolMasterUpdateDto.setRCCT(Integer.valueOf(iolData.getRCCT()));
        }

        if(!TextUtils.isEmpty(iolData.getLAD())){
            iolMasterUpdateDto.setLAD(Float.valueOf(iolData.getLAD()));
        }
        if(!TextUtils.isEmpty(iolData.getRAD())){
            iolMasterUpdateDto.setRAD(Float.valueOf(iolData.getRAD()));
        }

        if(!TextUtils.isEmpty(iolData.getLLT())){
            iolMasterUpdateDto.setLLT(Float.valueOf(iolData.getLLT()));
        }
        if(!TextUtils.isEmpty(iolData.getRLT())){
            iolMasterUpdateDto.setRLT(Float.valueOf(iolData.getRLT()));
        }

        if(!TextUtils.isEmpty(iolData.getLVT())){
            iolMasterUpdateDto.setLVT(Float.valueOf(iolData.getLVT()));
        }
        if(!TextUtils.isEmpty(iolData.getRVT())){
            iolMasterUpdateDto.setRVT(Float.valueOf(iolData.getRVT()));
        }

        if(!TextUtils.isEmpty(iolData.getLPupil())){
            iolMasterUpdateDto.setLPupil(Float.valueOf(iolData.getLPupil()));
        }
        if(!TextUtils.isEmpty(iolData.getRPupil())){
            iolMasterUpdateDto.setRPupil(Float.valueOf(iolData.getRPupil()));
        }

        if(!TextUtils.isEmpty(iolData.getLK1())){
            iolMasterUpdateDto.setLK1(Float.valueOf(iolData.getLK1()));
        }
        if(!TextUtils.isEmpty(iolData.getRK1())){
            iolMasterUpdateDto.setRK1(Float.valueOf(iolData.getRK1()));
        }

        if(!TextUtils.isEmpty(iolData.getLK2())){
            iolMasterUpdateDto.setLK2(Float.valueOf(iolData.getLK2()));
        }
        if(!TextUtils.isEmpty(iolData.getRK2())){
            iolMasterUpdateDto.setRK2(Float.valueOf(iolData.getRK2()));
        }

        if(!TextUtils.isEmpty(iolData.getLA1())){
            iolMasterUpdateDto.setLA1(Integer.valueOf(iolData.getLA1()));
        }
        if(!TextUtils.isEmpty(iolData.getRA1())){
            iolMasterUpdateDto.setRA1(Integer.valueOf(iolData.getRA1()));
        }

        if(!TextUtils.isEmpty(iolData.getLA2())){
            iolMasterUpdateDto.setLA2(Integer.valueOf(iolData.getLA2()));
        }
        if(!TextUtils.isEmpty(iolData.getRA2())){
            iolMasterUpdateDto.setRA2(Integer.valueOf(iolData.getRA2()));
        }

        if(!TextUtils.isEmpty(iolData.getLWTW())){
            iolMasterUpdateDto.setLWTW(Float.valueOf(iolData.getLWTW()));
        }
        if(!TextUtils.isEmpty(iolData.getRWTW())){
            iolMasterUpdateDto.setRWTW(Float.valueOf(iolData.getRWTW()));
        }

        if(!TextUtils.isEmpty(iolData.getLAST())){
            iolMasterUpdateDto.setLAST(Float.valueOf(iolData.getLAST()));
        }
        if(!TextUtils.isEmpty(iolData.getRAST())){
            iolMasterUpdateDto.setRAST(Float.valueOf(iolData.getRAST()));
        }

        if(!TextUtils.isEmpty(iolData.getClinicDate())){
            // The clinic date string is converted through DataUtils.getTime before upload.
            iolMasterUpdateDto.setClinicDate(DataUtils.getTime(iolData.getClinicDate()));
        }

        deviceExamDataUpdate(iolMasterUpdateDto);
    }

    @Override
    protected boolean isDataEmpty() {
        // True until a text packet has been parsed successfully, and true again after resetView.
        return iolData==null;
    }

    private void setDataValue(DeviceIOLMasterNewUpdateDto  iolData) {
        // A null result leaves the screen as resetView left it, with the time hidden and every
        // field empty.
        if(iolData==null){
            return;
        }
        tv_od_k1.invalidate();
        tv_od_k1.requestLayout();
        // tv_time is shown only once a result is present; resetView hides it again.
        tv_time.setVisibility(View.VISIBLE);
        setTextValue(iolData.getClinicDate(),tv_time);
        // Each K view combines a K value with its axis: K1 pairs with A1 and K2 pairs with A2, for
        // each eye.
        setTextValueK1A1(iolData.getRK1(),iolData.getRA1(),tv_od_k1);
        setTextValueK1A1(iolData.getRK2(),iolData.getRA2(),tv_od_k2);
        setTextValueK1A1(iolData.getLK1(),iolData.getLA1(),tv_os_k1);
        setTextValueK1A1(iolData.getLK2(),iolData.getLA2(),tv_os_k2);
        // Astigmatism is the only value allowed to be negative, within -99.99 to 99.99. Lens
        // thickness and anterior depth are capped at 9.99, and the others at 99.99.
        setTextValueTwo(iolData.getRAST(),tv_od_ast,-99.99,99.99);
        setTextValueTwo(iolData.getLAST(),tv_os_ast,-99.99,99.99);
        setTextValueInt(iolData.getRCCT(),tv_od_cct);
        setTextValueInt(iolData.getLCCT(),tv_os_cct);
        setTextValueTwo(iolData.getRPupil(),tv_od_pupil,0,99.99);
        setTextValueTwo(iolData.getRWTW(),tv_od_wtw,0,99.99);
        setTextValueTwo(iolData.getRAL(),tv_od_al,0,99.99);
        setTextValueTwo(iolData.getRLT(),tv_od_lt,0,9.99);
        setTextValueTwo(iolData.getRAD(),tv_od_ad,0,9.99);
        setTextValueTwo(iolData.getRVT(),tv_od_vt,0,99.99);

        setTextValueTwo(iolData.getLPupil(),tv_os_pupil,0,99.99);
        setTextValueTwo(iolData.getLWTW(),tv_os_wtw,0,99.99);
        setTextValueTwo(iolData.getLAL(),tv_os_al,0,99.99);
        setTextValueTwo(iolData.getLLT(),tv_os_lt,0,9.99);
        setTextValueTwo(iolData.getLAD(),tv_os_ad,0,9.99);
        setTextValueTwo(iolData.getLVT(),tv_os_vt,0,99.99);
    }

    private void setTextValue(String str,TextView textView) {
        // Null and empty both show as an empty string; any other value is shown unchanged.
        if("".equals(str)||str==null){
            textView.setText("");
        }else {
            textView.setText(str);
        }
    }
    private void setTextValueInt(String str,TextView textView) {
        if("".equals(str)||str==null){
            textView.setText("");
        }else {
            try {
                // CCT must be a non-negative whole number: "540" shows "540", while "-3" and
                // "540.5" both show "" (the second through the parse exception).
                int xCCT = Integer.parseInt(str);
                if(xCCT>=0){
                    textView.setText(""+xCCT);
                }else{
                    textView.setText("");
                }
            }catch (Exception e){
                e.printStackTrace();
                textView.setText("");
            }
        }
    }

    private void setTextValueTwo(String str,TextView textView,double minValue,double maxValue) {
        if(str==null||"".equals(str)){
            textView.setText("");
        }else {
            try {
                // The value is rounded to two decimals before it is shown, and the range test uses
                // the unrounded value. For example "-1.5" within -99.99 to 99.99 shows "-1.50".
                // Locale.US keeps a dot as the separator, which saveData's Float.valueOf then
                // relies on.
                double xV = Double.valueOf(str);
                String x = String.format(Locale.US, "%.2f", xV);
                if(xV>= minValue&&xV<=maxValue){
                    textView.setText(x);
                }else{
                    textView.setText("");
                }
            }catch (Exception e){
                e.printStackTrace();
                textView.setText("");
            }
        }

    }

    private void setTextValueK1A1(String K1,String A1,TextView textView){
        try {
            if(("".equals(K1)||K1==null)&&("".equals(A1)||A1==null)){
                textView.setText("");
                return;
            }
            String xKDouble = "";
            if (!"".equals(K1)&&K1!=null){
                double dK1 = Double.valueOf(K1);
                xKDouble = String.format(Locale.US, "%.2f",dK1);
                if(!(dK1>=0&&dK1<=99.99)){ xKDouble = "";}
            }
            String xA1Str = "";
            if(!"".equals(A1)&&A1!=null){
                // A non-integer axis throws here, and the catch blanks the whole view, including a
                // valid K value.
                int xA1 = Integer.parseInt(A1);
                if(xA1<=180&&xA1>=0){
                    xA1Str = ""+xA1;
                }
            }
            if("".equals(xKDouble)&&"".equals(xA1Str)){
                textView.setText("");
            }else if("".equals(xKDouble)) {
                textView.setText("@"+xA1Str+"°");
            }else{
                if("".equals(xA1Str)){
                    textView.setText(""+xKDouble);
                }else{
                    textView.setText(xKDouble+"D@"+xA1Str+"°");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            textView.setText("");
        }
    }

    @Override
    protected void resetView() {
        // Clears the parsed result too, so isDataEmpty reports true after a reset.
        iolData = null;
        tv_time.setVisibility(View.GONE);
        tv_time.setText("");
        tv_od_ad.setText("");
        tv_od_al.setText("");
        tv_od_ast.setText("");
        tv_od_cct.setText("");
        tv_od_k1.setText("");
        tv_od_k2.setText("");
        tv_od_lt.setText("");
        tv_od_pupil.setText("");
        tv_od_vt.setText("");
        tv_od_wtw.setText("");

        tv_os_ad.setText("");
        tv_os_al.setText("");
        tv_os_ast.setText("");
        tv_os_cct.setText("");
        tv_os_k1.setText("");
        tv_os_k2.setText("");
        tv_os_lt.setText("");
        tv_os_pupil.setText("");
        tv_os_vt.setText("");
        tv_os_wtw.setText("");
        // Both eye images are released here as well, so the old bitmaps are not kept once a new
        // text result starts loading.
        recycleImage(odimg);
        recycleImage(osimg);
    }
    private void recycleImage(ImageView iv){//释放原有图片占用的内存
        if(iv==null){return;}
        try {
            Bitmap bitmapBg;
            // The cast throws if the background is not a BitmapDrawable; the catch then skips the
            // rest, including releasing the foreground image.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) iv.getBackground();
            if(bitmapDrawable!=null){
                bitmapBg = bitmapDrawable.getBitmap();
                if (bitmapBg != null && !bitmapBg.isRecycled()) {
                    bitmapBg.recycle();
                }
            }
            if(iv.getDrawable() ==null){
                return;
            }
            bitmapDrawable = (BitmapDrawable) iv.getDrawable();
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // The drawable is detached before its bitmap is recycled, so the view no longer points
            // at a recycled bitmap when it next draws.
            iv.setImageDrawable(null);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            System.gc();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Drops any queued image messages so that MyHandler does not decode or send replies
            // after the activity is destroyed.
            mMyHandler.removeCallbacksAndMessages(null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        // tv_status and tv_status_ip are fields from the base class; the IP view shows this
        // device's current address.
        tv_status= findViewById(R.id.tv_status);
        tv_status_ip = findViewById(R.id.tv_iol_status_ip);
        tv_status_ip.setText(getCurrentIPAddress(this));
        tv_time = findViewById(R.id.tv_iolmasterone_time);

        tv_od_k1 = findViewById(R.id.tv_iolmasterone_right_k1);//右眼k1
        tv_od_k2 = findViewById(R.id.tv_iolmasterone_right_k2);//右眼k2
        tv_od_ast = findViewById(R.id.tv_iolmasterone_right_ast);//右眼散光
        tv_od_pupil = findViewById(R.id.tv_iolmasterone_right_pupil);//右眼瞳孔大小
        tv_od_wtw = findViewById(R.id.tv_iolmasterone_right_wtw);//右眼角膜直径
        tv_od_al = findViewById(R.id.tv_iolmasterone_right_al);//右眼眼轴
        tv_od_cct = findViewById(R.id.tv_iolmasterone_right_cct);//右眼CCT
        tv_od_lt = findViewById(R.id.tv_iolmasterone_right_lt);//右眼晶状体厚度
        tv_od_ad = findViewById(R.id.tv_iolmasterone_right_ad);//右眼眼前节
        tv_od_vt = findViewById(R.id.tv_iolmasterone_right_vt);//右眼玻璃体
        odimg = findViewById(R.id.img_iolmasterone_right);//右眼图片

        tv_os_k1 = findViewById(R.id.tv_iolmasterone_left_k1);//左眼k1
        tv_os_k2 = findViewById(R.id.tv_iolmasterone_left_k2);//左眼k2
        tv_os_ast = findViewById(R.id.tv_iolmasterone_left_ast);//左眼散光
        tv_os_pupil = findViewById(R.id.tv_iolmasterone_left_pupil);//左眼瞳孔大小
        tv_os_wtw = findViewById(R.id.tv_iolmasterone_left_wtw);//左眼角膜直径
        tv_os_al = findViewById(R.id.tv_iolmasterone_left_al);//左眼眼轴
        tv_os_cct = findViewById(R.id.tv_iolmasterone_left_cct);//左眼CCT
        tv_os_lt = findViewById(R.id.tv_iolmasterone_left_lt);//左眼晶状体厚度
        tv_os_ad = findViewById(R.id.tv_iolmasterone_left_ad);//左眼眼前节
        tv_os_vt = findViewById(R.id.tv_iolmasterone_left_vt);//左眼玻璃体
        osimg = findViewById(R.id.img_iolmasterone_eft);//左眼图片
    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_NEW_IOLMaster;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_IOLMaster;
    }

    @Override
    protected int getUploadCount() {
        try {
            // On a read failure the previous uploadCount value is returned unchanged.
            uploadCount = pare.readiolupcount();
        }catch (Exception e){
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            pare.writeiolupcount(uploadCount);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Falls back to the built-in default title when the stored name is empty.
        return "".equals(pare.readiolChineseName())? "光学生物测量仪":pare.readiolChineseName();
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_IOLMaster_ExamResult;
    }

    @Override
    protected String getClientWriteDevice() {
        // The same device number 4 that getDeviceTypeByte returns as a byte; both should be
        // changed together.
        return "4";
    }

    @Override
    protected byte getDeviceTypeByte() {
        // Incoming packets whose byte 3 differs from this value are dropped in
        // messageReceivedData, and failure replies from the catch blocks use it as the device
        // type.
        return (byte)4;
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a finished
     * activity alive; messages that arrive after the activity has been collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<DeviceIOLMasterNetWorkActivity> mDeviceIOLMasterActivityWeakReference;
        MyHandler(DeviceIOLMasterNetWorkActivity j){
            mDeviceIOLMasterActivityWeakReference = new WeakReference<>(j);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            byte[]  m = new byte[9];
            DeviceIOLMasterNetWorkActivity act = mDeviceIOLMasterActivityWeakReference.get();
            if (act == null) {
                return;
            }
            switch (msg.what) {
                case 1://右眼
                    try {
                        // A decoded bitmap replies 0x01; a decode that returns null clears the
                        // image and replies 0x02. Empty image data is still acknowledged with 0x01
                        // and nothing is shown.
                        byte[] message = msg.getData().getByteArray("message");
                        m = msg.getData().getByteArray("m");
                        byte deviceType = msg.getData().getByte("deviceType");
                        if (message != null&&message.length!=0) {
                            Bitmap bm = ImageUtil.GetImageByBytes(message);
                            if(bm!=null){
                                act.odimg.setImageBitmap(bm);
                                act.odimg.invalidate();
                                m[8] = (byte)0x01;
                                byte[] a = DataUtils.getNewSendMessage((byte) 0x5, deviceType, m);
                                act.minaClient.sendMessage(a);
                            }else {
                                act.odimg.setImageBitmap(null);
                                act.odimg.invalidate();
                                m[8] = (byte)0x02;
                                byte[]  a = DataUtils.getNewSendMessage((byte) 0x5, deviceType, m);
                                act.minaClient.sendMessage(a);
                            }
                        } else {//图片数据为空的情况
                            m[8] = (byte)0x01;
                            byte[]  a = DataUtils.getNewSendMessage((byte) 0x5, deviceType, m);
                            act.minaClient.sendMessage(a);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The failure reply reuses the tag bytes taken from the bundle, so the
                        // server can still match it to the image packet.
                        m[8] = (byte)0x02;
                        byte[]  failedSendMessage = DataUtils.getNewSendMessage((byte) 0x5, act.getDeviceTypeByte(), m);
                        act.minaClient.sendMessage(failedSendMessage);
                    }
                    break;
                case 2://左眼
                    try {
                        // The left eye follows the same decode and reply rules as the right eye,
                        // using osimg.
                        byte[] messageL = msg.getData().getByteArray("message");
                        m = msg.getData().getByteArray("m");
                        byte deviceType = msg.getData().getByte("deviceType");
                        if (messageL != null&&messageL.length!=0) {
                            Bitmap bml = ImageUtil.GetImageByBytes(messageL);
                            if (bml != null) {
                                act.osimg.setImageBitmap(bml);
                                act.osimg.invalidate();
                                m[8] = (byte)0x01;
                                byte[]  a = DataUtils.getNewSendMessage((byte) 0x5, deviceType, m);
                                act.minaClient.sendMessage(a);
                            }else{
                                act.osimg.setImageBitmap(null);
                                act.osimg.invalidate();
                                m[8] = (byte)0x02;
                                byte[]  a = DataUtils.getNewSendMessage((byte) 0x5, deviceType, m);
                                act.minaClient.sendMessage(a);
                            }
                        }else {
                            m[8] = (byte)0x01;
                            byte[]  a = DataUtils.getNewSendMessage((byte) 0x5, deviceType, m);
                            act.minaClient.sendMessage(a);
                        }
                    }
                    catch(Exception e){
                        e.printStackTrace();
                        m[8] = (byte)0x02;
                        byte[]  failedSendMessage = DataUtils.getNewSendMessage((byte) 0x5, act.getDeviceTypeByte(), m);
                        act.minaClient.sendMessage(failedSendMessage);
                    }
                    break;
            }
        }
    }
}
