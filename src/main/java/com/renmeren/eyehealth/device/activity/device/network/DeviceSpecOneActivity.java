/*
 * Receives framed byte packets from one measuring device over the inherited socket client, shows
 * the JSON measurement record they carry for the right (od) and left (os) eye, and decodes the two
 * eye images they carry onto image views. Every record and image packet is answered with a status
 * packet that echoes the request's side byte and 14-byte time field. Record packets first clear
 * specData, rImgData and lImgData, so a record must arrive before its images. Saving runs a
 * callback chain: upload the right image, then the left image, then submit the record. Each upload
 * first fetches temporary storage credentials.
 */
package com.renmeren.eyehealth.device.activity.device.network;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.newadd.AliYunOssUploadOrDownFileConfig;
import com.renmeren.eyehealth.device.newadd.JsonUtil;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.NetworkUtil;
import com.renmeren.eyehealth.device.newadd.net.bean.JsonBean;
import com.renmeren.eyehealth.device.newadd.net.bean.StsUploadResponseRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.StsUploadResponseResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceSpecularUpdateDto;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.SpecularMicroscopyUpdateDto;
import com.renmeren.eyehealth.device.utils.DataUtils;
import com.renmeren.eyehealth.device.utils.DateUtil;
import com.renmeren.eyehealth.device.utils.ImageUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.melsalor.serverlibrary.server.HexUtil;

/**
 * Connection setup, the exam-update call, the progress dialog and the pare preference store come
 * from the base class; this subclass supplies parsing, display and the upload chain.
 */
public class DeviceSpecOneActivity extends DeviceBaseOldSocketNetWorkActivity {

    /**
     * Created with no Looper argument during field initialisation, so it is bound to the thread
     * that builds the activity; image decoding and ImageView updates go through it rather than
     * running in messageReceivedData.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    //region ui
    private ImageView img_od, img_os;

    /**
     * od views are filled from the R getters and os views from the L getters; data1 to data10 show
     * Area1 to Area10, and the od3 and os3 views show the Apex values.
     */
    private TextView tv_od_number, tv_od_cd, tv_od_avg, tv_od_sd, tv_od_cv, tv_od_max, tv_od_min, tv_odThinkness,
            tv_od_data1, tv_od_data2, tv_od_data3, tv_od_data4, tv_od_data5,
            tv_od_data6, tv_od_data7, tv_od_data8, tv_od_data9, tv_od_data10,
            tv_od3_data1, tv_od3_data2, tv_od3_data3, tv_od3_data4, tv_od3_data5,
            tv_od3_data6, tv_od3_data7, tv_od3_data8, tv_time;

    private TextView tv_os_number, tv_os_cd, tv_os_avg, tv_os_sd, tv_os_cv, tv_os_max, tv_os_min, tv_osThinkness,
            tv_os_data1, tv_os_data2, tv_os_data3, tv_os_data4, tv_os_data5,
            tv_os_data6, tv_os_data7, tv_os_data8, tv_os_data9, tv_os_data10,
            tv_os3_data1, tv_os3_data2, tv_os3_data3, tv_os3_data4, tv_os3_data5,
            tv_os3_data6, tv_os3_data7, tv_os3_data8;
    //endregion

    private DeviceSpecularUpdateDto specData;

    /**
     * Raw payloads of the latest right and left image packets, kept byte for byte so saveImageR
     * and saveImageL can write them to files for upload; resetView sets both to null.
     */
    private byte[] rImgData, lImgData;

    @Override
    protected String getClientWriteDevice() {
        // Each reply packet runs this through Integer.parseInt, so the constant must stay a
        // decimal number string or every reply path throws.
        return Consts.DeviceNo_SPEC;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate, so any view lookups done during the base
        // class's creation already find these ids.
        setContentView(R.layout.device_activity_specone);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void messageReceivedData(byte[] data) {

        // Starts as 14 zero bytes so the catch block still has a time field to echo when the
        // packet fails before the copy below.
        byte[] date = new byte[14];
        try {
            // The fixed header is 23 bytes: two marker bytes, packet type, side byte, device type,
            // 14 time bytes and a 4-byte length. Shorter packets are dropped without any reply.
            if (data.length >= 23)//至少23字节
            {
                if (data[0] != (byte) 0x21)//固定数据包头
                {
                    return;
                }
                if (data[1] != (byte) 0x21)//固定数据包头
                {
                    return;
                }
                // Byte 4 must equal getDeviceTypeByte (0x02 here), so packets addressed to other
                // device types are dropped silently.
                if (data[4] != getDeviceTypeByte())//设备编码过滤
                {
                    return;
                }
                date = new byte[14];
                // Bytes 5 to 18 are copied once and echoed unchanged in every reply to this
                // packet, including the ones the handler sends later for images.
                System.arraycopy(data, 5, date, 0, 14);
                Log.e(TAG, "messageReceived: --ss-" + new String(date));
                //检查数据
                if (data[2] == (byte) 0x01) {
                    // Packet type 0x01 carries the JSON record. The old record is dropped first,
                    // so a packet that then fails to parse leaves isDataEmpty true.
                    specData = null;

                    // resetView also clears rImgData and lImgData, so image packets that came
                    // before this record are discarded; images have to follow their record.
                    resetView();

                    byte[] data21 = new byte[4];
                    System.arraycopy(data, 19, data21, 0, 4);
                    // Bytes 19 to 22 hold the payload length, and the payload starts at offset 23.
                    int length = HexUtil.bytesToInt(data21, 0);
                    Log.e(TAG, "messageReceived: " + length + "----length");
                    // Example: a 123-byte packet accepts lengths 0 to 100 (123 - 23). A length of
                    // 101 or a negative value throws, and the catch sends a failure reply.
                    checkPayloadLength(data, length);
                    byte[] dataPar = new byte[length];
                    System.arraycopy(data, 19 + 4, dataPar, 0, length);
                    String result = new String(dataPar);
                    Log.e(TAG, "messageReceived: " + result + "---");
                    // The round trip through JSONObject makes malformed text, including an empty
                    // payload, throw here and end in the failure reply. Only text that parses
                    // reaches the DTO mapping.
                    JSONObject obj = new JSONObject(result);

                    result = obj.toString();
                    DeviceSpecularUpdateDto specularUpdateDto = JsonUtil.stringToObject(result, DeviceSpecularUpdateDto.class);
                    specData = specularUpdateDto;

                    // A null mapping result gets status 0x02 and returns early, so no success
                    // reply follows and specData stays null.
                    if (specData == null) {
                        byte[] reData = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), data[3], (byte) 0x02, date);
                        minaClient.sendMessage(reData);
                        return;
                    } else {
                        // The clinic date is set to the receipt time from DataUtils.getDate,
                        // replacing any date in the JSON; saveData later converts it with
                        // DataUtils.getTime.
                        specData.setClinicDate(DataUtils.getDate());
                        setDataView(specData);
                    }
                    // Status 0x01 is sent only after the record was mapped and setDataView
                    // returned. If setDataView throws (for example on a non-numeric Apex value),
                    // the catch sends 0x02 instead, though specData has already been set.
                    byte[] reData = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), data[3], (byte) 0x01, date);
                    minaClient.sendMessage(reData);
                }
                //图片
                else if (data[2] == (byte) 0x02) {
                    // Packet type 0x02 carries an image. Byte 3 selects the side: 0x01 right, 0x02
                    // left, 0x03 accepted but dropped. Other values are also dropped, and neither
                    // case gets a reply.
                    byte[] data21 = new byte[4];
                    System.arraycopy(data, 19, data21, 0, 4);
                    int length = HexUtil.bytesToInt(data21, 0);
                    checkPayloadLength(data, length);
                    byte[] dataImg = new byte[length];
                    System.arraycopy(data, 19 + 4, dataImg, 0, length);
                    if (data[3] == 0x03) {
                        //不处理
                    } else if (data[3] == 0x02) {
                        // The bytes are stored before decoding, so they stay available for upload
                        // even if the handler later fails to turn them into a bitmap.
                        lImgData = dataImg;
                        //处理左图片
                        Message message = new Message();
                        // what 3 means left and what 2 means right. The payload and the time field
                        // travel in the Bundle, and the reply for an image is sent by the handler
                        // after decoding, not here.
                        message.what = 3;
                        Bundle mBundle = new Bundle();
                        mBundle.putByteArray("message", dataImg);
                        mBundle.putByteArray("date", date);
                        message.setData(mBundle);
                        mMyHandler.sendMessage(message);
                    } else if (data[3] == 0x01) {
                        //处理右图片
                        rImgData = dataImg;
                        Message message = new Message();
                        message.what = 2;
                        Bundle mBundle = new Bundle();
                        mBundle.putByteArray("message", dataImg);
                        mBundle.putByteArray("date", date);
                        message.setData(mBundle);
                        mMyHandler.sendMessage(message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the length check, JSON parsing or view updates ends here and
            // sends status 0x02, echoing the side byte and whatever time field was copied (zeros
            // if the copy never ran).
            byte[] reData = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), data[3], (byte) 0x02, date);
            minaClient.sendMessage(reData);
        }
    }

    /**
     * Rejects negative lengths and lengths that run past the end of the packet. Example:
     * data.length 30 allows 0 to 7. The exception is meant for the caller's catch, which turns it
     * into a failure reply.
     */
    private static void checkPayloadLength(byte[] data, int length) {
        if (length < 0 || length > data.length - (19 + 4)) {
            throw new IllegalArgumentException("invalid payload length: " + length);
        }
    }

    /**
     * The class is static and holds the activity only weakly, so a queued message does not keep a
     * destroyed activity alive; onDestroy also clears the queue.
     */
    private static class MyHandler extends Handler {
        // 为了防止handler造成内存泄漏而引入 “弱引用” 的解决方法。
        // 弱引用 可以有效地防止内存泄露的产生。 即使Handler发生了内存泄漏，
        // 也可以通过handleMessage方法中的 判空操作来避免Activity的内存泄露问题
        private final WeakReference<DeviceSpecOneActivity> mDeviceSpecOneActivityWeakReference;

        MyHandler(DeviceSpecOneActivity pareActivityBP) {
            mDeviceSpecOneActivityWeakReference = new WeakReference<>(pareActivityBP);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the activity has been collected, the message is dropped and no reply is sent
            // for that image.
            DeviceSpecOneActivity pareActivity = mDeviceSpecOneActivityWeakReference.get();
            if (pareActivity == null) {
                return;
            }
            // Case 2 draws into img_od (right) and case 3 into img_os (left). The second argument
            // of each reply is the fixed side code, which equals byte 3 of the packet that
            // produced the message.
            switch (msg.what) {
                //右图片
                case 2:
                    byte[] date = new byte[14];
                    try {
                        Bundle mBundle = msg.getData();
                        byte[] dataImg = mBundle.getByteArray("message");
                        date = mBundle.getByteArray("date");
                        // An empty image payload is acknowledged with 0x01 and leaves the current
                        // image in place; saveImageR later skips the empty array.
                        if (dataImg == null || dataImg.length == 0) {
                            byte[] reData = DataUtils.getSendMessage(Integer.parseInt(pareActivity.getClientWriteDevice()), (byte) 0x01, (byte) 0x01, date);
                            pareActivity.minaClient.sendMessage(reData);
                            return;
                        }

                        // If decoding returns null, the view is cleared and status 0x02 is sent,
                        // but rImgData still holds the bytes for upload.
                        Bitmap mBitmap = ImageUtil.GetImageByBytes(dataImg);
                        if (mBitmap != null) {
                            pareActivity.img_od.setImageBitmap(mBitmap);
                            pareActivity.img_od.invalidate();
                            byte[] reData = DataUtils.getSendMessage(Integer.parseInt(pareActivity.getClientWriteDevice()), (byte) 0x01, (byte) 0x01, date);
                            pareActivity.minaClient.sendMessage(reData);
                        } else {
                            pareActivity.img_od.setImageBitmap(null);
                            pareActivity.img_od.invalidate();
                            byte[] reData = DataUtils.getSendMessage(Integer.parseInt(pareActivity.getClientWriteDevice()), (byte) 0x01, (byte) 0x02, date);
                            pareActivity.minaClient.sendMessage(reData);
                        }
                    } catch (Exception e) {
                        // Any exception during decoding or drawing is answered with status 0x02
                        // for the right side.
                        e.printStackTrace();
                        byte[] reData = DataUtils.getSendMessage(Integer.parseInt(pareActivity.getClientWriteDevice()), (byte) 0x01, (byte) 0x02, date);
                        pareActivity.minaClient.sendMessage(reData);
                    }
                    break;
                //左图片
                case 3:
                    // Mirrors the right-image case, using img_os and side code 0x02.
                    byte[] date2 = new byte[14];
                    try {
                        Bundle mBundle = msg.getData();
                        byte[] dataImg = mBundle.getByteArray("message");
                        date2 = mBundle.getByteArray("date");
                        if (dataImg == null || dataImg.length == 0) {
                            byte[] reData = DataUtils.getSendMessage(Integer.parseInt(pareActivity.getClientWriteDevice()), (byte) 0x02, (byte) 0x01, date2);
                            pareActivity.minaClient.sendMessage(reData);
                            return;
                        }
                        Bitmap mBitmap = ImageUtil.GetImageByBytes(dataImg);
                        if (mBitmap != null) {
                            pareActivity.img_os.setImageBitmap(mBitmap);
                            pareActivity.img_os.invalidate();
                            byte[] reData = DataUtils.getSendMessage(Integer.parseInt(pareActivity.getClientWriteDevice()), (byte) 0x02, (byte) 0x01, date2);
                            pareActivity.minaClient.sendMessage(reData);
                        } else {
                            pareActivity.img_os.setImageBitmap(null);
                            pareActivity.img_os.invalidate();
                            byte[] reData = DataUtils.getSendMessage(Integer.parseInt(pareActivity.getClientWriteDevice()), (byte) 0x02, (byte) 0x02, date2);
                            pareActivity.minaClient.sendMessage(reData);
                        }
                    } catch (Exception e) {
                        // Any exception during decoding or drawing is answered with status 0x02
                        // for the left side.
                        e.printStackTrace();
                        byte[] reData = DataUtils.getSendMessage(Integer.parseInt(pareActivity.getClientWriteDevice()), (byte) 0x02, (byte) 0x02, date2);
                        pareActivity.minaClient.sendMessage(reData);
                    }
                    break;
            }
        }
    }

    @Override
    protected void saveData() {

        // Copies each non-empty string field into the upload DTO as an Integer. Example: "523"
        // becomes 523, while null or "" leaves that field unset. A non-numeric string throws
        // NumberFormatException out of saveData before the dialog opens.
        SpecularMicroscopyUpdateDto specular = new SpecularMicroscopyUpdateDto();
        // specData is read without a null check here, so this method relies on isDataEmpty having
        // returned false.
        if (!TextUtils.isEmpty(specData.getRThickness())) {
            specular.setRThickness(Integer.valueOf(specData.getRThickness()));
        }
        if (!TextUtils.isEmpty(specData.getRNumber())) {
            specular.setRNumber(Integer.valueOf(specData.getRNumber()));
        }
        if (!TextUtils.isEmpty(specData.getRCD())) {
            specular.setRCD(Integer.valueOf(specData.getRCD()));
        }
        if (!TextUtils.isEmpty(specData.getRAVG())) {
            specular.setRAVG(Integer.valueOf(specData.getRAVG()));
        }
        if (!TextUtils.isEmpty(specData.getRSD())) {
            specular.setRSD(Integer.valueOf(specData.getRSD()));
        }
        if (!TextUtils.isEmpty(specData.getRCV())) {
            specular.setRCV(Integer.valueOf(specData.getRCV()));
        }
        if (!TextUtils.isEmpty(specData.getRMax())) {
            specular.setRMax(Integer.valueOf(specData.getRMax()));
        }
        if (!TextUtils.isEmpty(specData.getRMin())) {
            specular.setRMin(Integer.valueOf(specData.getRMin()));
        }
        if (!TextUtils.isEmpty(specData.getRArea1())) {
            specular.setRArea1(Integer.valueOf(specData.getRArea1()));
        }
        if (!TextUtils.isEmpty(specData.getRArea2())) {
            specular.setRArea2(Integer.valueOf(specData.getRArea2()));
        }
        if (!TextUtils.isEmpty(specData.getRArea3())) {
            specular.setRArea3(Integer.valueOf(specData.getRArea3()));
        }
        if (!TextUtils.isEmpty(specData.getRArea4())) {
            specular.setRArea4(Integer.valueOf(specData.getRArea4()));
        }
        if (!TextUtils.isEmpty(specData.getRArea5())) {
            specular.setRArea5(Integer.valueOf(specData.getRArea5()));
        }
        if (!TextUtils.isEmpty(specData.getRArea6())) {
            specular.setRArea6(Integer.valueOf(specData.getRArea6()));
        }
        if (!TextUtils.isEmpty(specData.getRArea7())) {
            specular.setRArea7(Integer.valueOf(specData.getRArea7()));
        }
        if (!TextUtils.isEmpty(specData.getRArea8())) {
            specular.setRArea8(Integer.valueOf(specData.getRArea8()));
        }
        if (!TextUtils.isEmpty(specData.getRArea9())) {
            specular.setRArea9(Integer.valueOf(specData.getRArea9()));
        }
        if (!TextUtils.isEmpty(specData.getRArea10())) {
            specular.setRArea10(Integer.valueOf(specData.getRArea10()));
        }
        if (!TextUtils.isEmpty(specData.getRApex1())) {
            specular.setRApex1(Integer.valueOf(specData.getRApex1()));
        }
        if (!TextUtils.isEmpty(specData.getRApex2())) {
            specular.setRApex2(Integer.valueOf(specData.getRApex2()));
        }
        if (!TextUtils.isEmpty(specData.getRApex3())) {
            specular.setRApex3(Integer.valueOf(specData.getRApex3()));
        }
        if (!TextUtils.isEmpty(specData.getRApex4())) {
            specular.setRApex4(Integer.valueOf(specData.getRApex4()));
        }
        if (!TextUtils.isEmpty(specData.getRApex5())) {
            specular.setRApex5(Integer.valueOf(specData.getRApex5()));
        }
        if (!TextUtils.isEmpty(specData.getRApex6())) {
            specular.setRApex6(Integer.valueOf(specData.getRApex6()));
        }
        if (!TextUtils.isEmpty(specData.getRApex7())) {
            specular.setRApex7(Integer.valueOf(specData.getRApex7()));
        }
        if (!TextUtils.isEmpty(specData.getRApex8())) {
            specular.setRApex8(Integer.valueOf(specData.getRApex8()));
        }

        if (!TextUtils.isEmpty(specData.getLThickness())) {
            specular.setLThickness(Integer.valueOf(specData.getLThickness()));
        }
        if (!TextUtils.isEmpty(specData.getLNumber())) {
            specular.setLNumber(Integer.valueOf(specData.getLNumber()));
        }
        if (!TextUtils.isEmpty(specData.getLCD())) {
            specular.setLCD(Integer.valueOf(specData.getLCD()));
        }
        if (!TextUtils.isEmpty(specData.getLAVG())) {
            specular.setLAVG(Integer.valueOf(specData.getLAVG()));
        }
        if (!TextUtils.isEmpty(specData.getLSD())) {
            specular.setLSD(Integer.valueOf(specData.getLSD()));
        }
        if (!TextUtils.isEmpty(specData.getLCV())) {
            specular.setLCV(Integer.valueOf(specData.getLCV()));
        }
        if (!TextUtils.isEmpty(specData.getLMax())) {
            specular.setLMax(Integer.valueOf(specData.getLMax()));
        }
        if (!TextUtils.isEmpty(specData.getLMin())) {
            specular.setLMin(Integer.valueOf(specData.getLMin()));
        }
        if (!TextUtils.isEmpty(specData.getLArea1())) {
            specular.setLArea1(Integer.valueOf(specData.getLArea1()));
        }
        if (!TextUtils.isEmpty(specData.getLArea2())) {
            specular.setLArea2(Integer.valueOf(specData.getLArea2()));
        }
        if (!TextUtils.isEmpty(specData.getLArea3())) {
            specular.setLArea3(Integer.valueOf(specData.getLArea3()));
        }
        if (!TextUtils.isEmpty(specData.getLArea4())) {
            specular.setLArea4(Integer.valueOf(specData.getLArea4()));
        }
        if (!TextUtils.isEmpty(specData.getLArea5())) {
            specular.setLArea5(Integer.valueOf(specData.getLArea5()));
        }
        if (!TextUtils.isEmpty(specData.getLArea6())) {
            specular.setLArea6(Integer.valueOf(specData.getLArea6()));
        }
        if (!TextUtils.isEmpty(specData.getLArea7())) {
            specular.setLArea7(Integer.valueOf(specData.getLArea7()));
        }
        if (!TextUtils.isEmpty(specData.getLArea8())) {
            specular.setLArea8(Integer.valueOf(specData.getLArea8()));
        }
        if (!TextUtils.isEmpty(specData.getLArea9())) {
            specular.setLArea9(Integer.valueOf(specData.getLArea9()));
        }
        if (!TextUtils.isEmpty(specData.getLArea10())) {
            specular.setLArea10(Integer.valueOf(specData.getLArea10()));
        }
        if (!TextUtils.isEmpty(specData.getLApex1())) {
            specular.setLApex1(Integer.valueOf(specData.getLApex1()));
        }
        if (!TextUtils.isEmpty(specData.getLApex2())) {
            specular.setLApex2(Integer.valueOf(specData.getLApex2()));
        }
        if (!TextUtils.isEmpty(specData.getLApex3())) {
            specular.setLApex3(Integer.valueOf(specData.getLApex3()));
        }
        if (!TextUtils.isEmpty(specData.getLApex4())) {
            specular.setLApex4(Integer.valueOf(specData.getLApex4()));
        }
        if (!TextUtils.isEmpty(specData.getLApex5())) {
            specular.setLApex5(Integer.valueOf(specData.getLApex5()));
        }
        if (!TextUtils.isEmpty(specData.getLApex6())) {
            specular.setLApex6(Integer.valueOf(specData.getLApex6()));
        }
        if (!TextUtils.isEmpty(specData.getLApex7())) {
            specular.setLApex7(Integer.valueOf(specData.getLApex7()));
        }
        if (!TextUtils.isEmpty(specData.getLApex8())) {
            specular.setLApex8(Integer.valueOf(specData.getLApex8()));
        }
        // Uses the receipt time converted by DataUtils.getTime, and falls back to the current UTC
        // date string only when the clinic date is empty.
        if (!TextUtils.isEmpty(specData.getClinicDate())) {
            specular.setClinicDate(DataUtils.getTime(specData.getClinicDate()));
        } else {
            specular.setClinicDate(DateUtil.getCurrentUTCDateString());
        }
        // The dialog opens here. Every failure step in the chain closes it, while the success path
        // ends in deviceExamDataUpdate.
        openProgressDialog();
        // The order is fixed: the right image, then the left image, then the record. Each step
        // starts the next one only from its success callback.
        saveImageR(specular);
    }

    @Override
    protected boolean isDataEmpty() {
        // Stays true until a record packet has been mapped to a non-null DTO; resetView and a new
        // record packet set it back to true.
        return specData == null;
    }

    /**
     * 保存右图片
     */
    private void saveImageR(SpecularMicroscopyUpdateDto body) {
        // A missing or empty right image skips straight to the left-image step without uploading
        // anything.
        if (rImgData != null && rImgData.length != 0) {

            // The local file name is "r" plus the clinic date with its spaces removed, plus
            // ".jpg". Example: a date "a b" gives "rab.jpg", so two saves with the same clinic
            // date reuse the same name.
            String filename = body.getClinicDate().replace(" ", "");
            String imgUrl = ImageUtil.newByte2File(this, rImgData, "r" + filename + ".jpg");
            // An empty path means the write failed. The chain stops here, so neither the left
            // image nor the record is sent.
            if (TextUtils.isEmpty(imgUrl)) {
                closeProgressDialog();
                ToastUtils.show("图片无法存储，请检查SD卡");
            } else {
                // Asks the server for temporary credentials, a bucket and an object name for this
                // local path; file type 1 is sent for both images.
                StsUploadResponseRequest request = new StsUploadResponseRequest();
                request.setFileName(imgUrl);
                request.setFileType(1);

                NetworkUtil.getInstance().stsUploadResponse(new Callback<JsonBean<StsUploadResponseResponse>>() {
                    @Override
                    public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call, Response<JsonBean<StsUploadResponseResponse>> response) {
                        JsonBean<StsUploadResponseResponse> temp = response.body();
                        // Continuing needs HTTP 200, a parsed body and a non-null result. Any
                        // other outcome closes the dialog and stops the chain.
                        if (response.code() == 200 && temp != null) {
                            if (temp.getResult() != null) {
                                Log.e("uploadLog", temp.getResult().toString());
                                // getInstance returns a shared config that is re-initialised with
                                // fresh credentials for each upload. The listener is set before
                                // uploadFile so the result reaches this chain, and it replaces any
                                // listener set earlier.
                                AliYunOssUploadOrDownFileConfig config = AliYunOssUploadOrDownFileConfig.getInstance(DeviceSpecOneActivity.this);
                                //初始化AccessKeyId、accessKeySecret、securityToken、endPoint
                                config.initOss(temp.getResult().getAccessKeyId(), temp.getResult().getAccessKeySecret(), temp.getResult().getSecurityToken(), temp.getResult().getEndPoint());
                                //注册结果监听
                                config.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                                    @Override
                                    public void onUploadFileSuccess(String s) {
                                        Log.e("uploadLog", "onUploadFileSuccess->" + s);
                                        // The stored path is a fixed base address plus the object
                                        // name the server returned; the chain then moves on to the
                                        // left image.
                                        body.setRImagePath("https://cdn.oss-files.example/" + temp.getResult().getOssFileFullName());
                                        saveImageL(body);
                                    }

                                    @Override
                                    public void onUploadFileFailed(String s) {
                                        // A failed right upload closes the dialog and stops, so
                                        // the left image and the record are not sent.
                                        Log.e("uploadLog", "onUploadFileFailed->" + s);
                                        ToastUtils.show("获取上传信息失败");
                                        closeProgressDialog();
                                    }
                                });
                                //上传文件,bucketName、fileKey:上传文件路径名称、filePath:上传文件的本地路径
                                config.uploadFile(temp.getResult().getBucket(), temp.getResult().getOssFileFullName(), imgUrl);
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
        } else {
            // With no right image, the right path stays unset on the DTO and the chain moves on.
            saveImageL(body);
        }
    }

    /**
     * Same steps as saveImageR, but with the "l" file prefix and setLImagePath, and it ends in
     * upLoadData instead of starting another image.
     */
    private void saveImageL(SpecularMicroscopyUpdateDto body) {
        // A missing or empty left image submits the record without a left image path.
        if (lImgData != null && lImgData.length != 0) {

            String filename = body.getClinicDate().replace(" ", "");
            String imgUrl = ImageUtil.newByte2File(this, lImgData, "l" + filename + ".jpg");
            if (TextUtils.isEmpty(imgUrl)) {
                ToastUtils.show("图片无法存储，请检查SD卡");
                closeProgressDialog();
            } else {
                StsUploadResponseRequest request = new StsUploadResponseRequest();
                request.setFileName(imgUrl);
                request.setFileType(1);
                NetworkUtil.getInstance().stsUploadResponse(new Callback<JsonBean<StsUploadResponseResponse>>() {
                    @Override
                    public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call, Response<JsonBean<StsUploadResponseResponse>> response) {
                        JsonBean<StsUploadResponseResponse> temp = response.body();
                        if (response.code() == 200 && temp != null) {
                            if (temp.getResult() != null) {
                                Log.e("uploadLog", temp.getResult().toString());
                                AliYunOssUploadOrDownFileConfig config = AliYunOssUploadOrDownFileConfig.getInstance(DeviceSpecOneActivity.this);
                                //初始化AccessKeyId、accessKeySecret、securityToken、endPoint
                                config.initOss(temp.getResult().getAccessKeyId(), temp.getResult().getAccessKeySecret(), temp.getResult().getSecurityToken(), temp.getResult().getEndPoint());
                                //注册结果监听
                                config.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                                    @Override
                                    public void onUploadFileSuccess(String s) {
                                        Log.e("uploadLog", "onUploadFileSuccess->" + s);
                                        // Both image steps have finished or been skipped at this
                                        // point, so the DTO carries every image path it will get.
                                        body.setLImagePath("https://cdn.oss-files.example/" + temp.getResult().getOssFileFullName());
                                        upLoadData(body);
                                    }

                                    @Override
                                    public void onUploadFileFailed(String s) {
                                        Log.e("uploadLog", "onUploadFileFailed->" + s);
                                        // A failed left upload ends the chain without uploading the
                                        // data.
                                        ToastUtils.show("OSS上传失败");
                                        closeProgressDialog();
                                    }
                                });
                                //上传文件,bucketName、fileKey:上传文件路径名称、filePath:上传文件的本地路径
                                config.uploadFile(temp.getResult().getBucket(), temp.getResult().getOssFileFullName(), imgUrl);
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
        } else {
            upLoadData(body);
        }
    }


    /**
     * 上传数据
     */
    private void upLoadData(SpecularMicroscopyUpdateDto body) {
        // Hands the finished DTO to the base class's exam update; this is the only place the chain
        // reaches it.
        deviceExamDataUpdate(body);
    }


    @Override
    protected void resetView() {
        // Runs on every new record packet. It blanks every field, releases both bitmaps, and drops
        // the record and both stored images, so nothing from the previous exam can be saved with
        // the next one.
        tv_time.setText("");
        tv_od3_data1.setText("");
        tv_od3_data2.setText("");
        tv_od3_data3.setText("");
        tv_od3_data4.setText("");
        tv_od3_data5.setText("");
        tv_od3_data6.setText("");
        tv_od3_data7.setText("");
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
        tv_os3_data1.setText("");
        tv_os3_data2.setText("");
        tv_os3_data3.setText("");
        tv_os3_data4.setText("");
        tv_os3_data5.setText("");
        tv_os3_data6.setText("");
        tv_os3_data7.setText("");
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

        // Releasing the old bitmaps here frees their memory before the next images are decoded;
        // the views are left with no drawable.
        recycleImage(img_od);
        recycleImage(img_os);

        img_od.invalidate();
        img_od.requestLayout();
        img_os.invalidate();
        img_os.requestLayout();

        specData = null;

        rImgData = null;
        lImgData = null;
    }

    /**
     * 释放imageView上的图片资源
     */
    private void recycleImage(ImageView img) {
        // A null view is ignored, so the method can be called before the views are bound.
        if (img == null) {
            return;
        }
        Bitmap mBitmap;
        try {
            // Any background bitmap is recycled first. The foreground drawable is then detached
            // from the view before its bitmap is recycled, so the view never holds a recycled
            // bitmap.
            BitmapDrawable abmp = (BitmapDrawable) img.getBackground();
            if (abmp != null) {
                mBitmap = abmp.getBitmap();

                if (mBitmap != null && !mBitmap.isRecycled()) {

                    mBitmap.recycle();

                }
                mBitmap = null;
            }
            if (img.getDrawable() == null) {
                return;
            }
            mBitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
            img.setImageDrawable(null);
            if (mBitmap != null && !mBitmap.isRecycled()) {

                mBitmap.recycle();

            }
            mBitmap = null;

            // Asks for a collection after releasing the bitmaps; the runtime may ignore the
            // request.
            System.gc();
        } catch (Exception e) {
            // Exceptions here are only printed, and the reset carries on with the other view.
            e.printStackTrace();
        }
    }

    private void setDataView(DeviceSpecularUpdateDto data) {
        // Both thickness views are invalidated and re-laid out before new text is set; a null
        // record leaves every view as resetView left it.
        tv_odThinkness.invalidate();
        tv_odThinkness.requestLayout();
        tv_osThinkness.invalidate();
        tv_osThinkness.requestLayout();
        if (data != null) {
            // Shows the receipt time that messageReceivedData stored in the record.
            setTextValue(tv_time, data.getClinicDate());

            setTextValue(tv_os_avg, data.getLAVG());
            setTextValue(tv_os_cd, data.getLCD());
            setTextValue(tv_os_cv, data.getLCV());
            setTextValue(tv_os_number, data.getLNumber());
            setTextValue(tv_osThinkness, data.getLThickness());
            setTextValue(tv_os_sd, data.getLSD());
            setTextValue(tv_os_min, data.getLMin());
            setTextValue(tv_os_max, data.getLMax());

            setTextValue(tv_od_avg, data.getRAVG());
            setTextValue(tv_od_cd, data.getRCD());
            setTextValue(tv_od_cv, data.getRCV());
            setTextValue(tv_od_number, data.getRNumber());
            setTextValue(tv_odThinkness, data.getRThickness());
            setTextValue(tv_od_sd, data.getRSD());
            setTextValue(tv_od_min, data.getRMin());
            setTextValue(tv_od_max, data.getRMax());


            setTextValue(tv_os_data1, data.getLArea1());
            setTextValue(tv_os_data2, data.getLArea2());
            setTextValue(tv_os_data3, data.getLArea3());
            setTextValue(tv_os_data4, data.getLArea4());
            setTextValue(tv_os_data5, data.getLArea5());
            setTextValue(tv_os_data6, data.getLArea6());
            setTextValue(tv_os_data7, data.getLArea7());
            setTextValue(tv_os_data8, data.getLArea8());
            setTextValue(tv_os_data9, data.getLArea9());
            setTextValue(tv_os_data10, data.getLArea10());

            setTextValue(tv_os3_data1, data.getLApex1());
            // Views 2 and 8 of each Apex row show a sum rather than a single value: Apex1 + Apex2
            // and Apex7 + Apex8. The other six show their own value as received.
            setTextIntegerValue(tv_os3_data2, data.getLApex1(), data.getLApex2());
            setTextValue(tv_os3_data3, data.getLApex3());
            setTextValue(tv_os3_data4, data.getLApex4());
            setTextValue(tv_os3_data5, data.getLApex5());
            setTextValue(tv_os3_data6, data.getLApex6());
            setTextValue(tv_os3_data7, data.getLApex7());
            setTextIntegerValue(tv_os3_data8, data.getLApex7(), data.getLApex8());

            setTextValue(tv_od_data1, data.getRArea1());
            setTextValue(tv_od_data2, data.getRArea2());
            setTextValue(tv_od_data3, data.getRArea3());
            setTextValue(tv_od_data4, data.getRArea4());
            setTextValue(tv_od_data5, data.getRArea5());
            setTextValue(tv_od_data6, data.getRArea6());
            setTextValue(tv_od_data7, data.getRArea7());
            setTextValue(tv_od_data8, data.getRArea8());
            setTextValue(tv_od_data9, data.getRArea9());
            setTextValue(tv_od_data10, data.getRArea10());

            setTextValue(tv_od3_data1, data.getRApex1());
            // The right eye's Apex row follows the same layout, summing Apex1 + Apex2 and Apex7 +
            // Apex8.
            setTextIntegerValue(tv_od3_data2, data.getRApex1(), data.getRApex2());
            setTextValue(tv_od3_data3, data.getRApex3());
            setTextValue(tv_od3_data4, data.getRApex4());
            setTextValue(tv_od3_data5, data.getRApex5());
            setTextValue(tv_od3_data6, data.getRApex6());
            setTextValue(tv_od3_data7, data.getRApex7());
            setTextIntegerValue(tv_od3_data8, data.getRApex7(), data.getRApex8());

        }
    }

    private void setTextValue(TextView textView, String str) {
        // Null and empty strings both clear the view, so a stale value never stays visible.
        if (str == null || "".equals(str)) {
            textView.setText("");
        } else {
            textView.setText(str);
        }
    }

    /**
     * Parses both strings and shows their sum. Example: "3" and "4" give "7", "" and "5" give "5",
     * and "" and "" give a blank view.
     */
    private void setTextIntegerValue(TextView textView, String str1, String str2) {
        int i1 = 0;
        int i2 = 0;
        if (!TextUtils.isEmpty(str1)) {
            // A non-numeric string throws NumberFormatException out of this method. Called from
            // messageReceivedData, that lands in its catch, which sends a failure reply.
            i1 = Integer.valueOf(str1);
        }
        if (!TextUtils.isEmpty(str2)) {
            i2 = Integer.valueOf(str2);
        }
        int i = i1 + i2;
        // A single empty input counts as 0; the view is blanked only when both inputs are empty.
        if (TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)) {
            textView.setText("");
        } else {
            textView.setText(String.valueOf(i));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Drops queued image messages so no decode or reply runs for this activity after it is
            // destroyed.
            mMyHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        // The status label starts in its not-connected look, with grey text on a rounded
        // background; the IP label shows the local address.
        tv_status = (TextView) findViewById(R.id.tv_spec_status);
        tv_status.setText("未连接");
        tv_status.setTextColor(Color.parseColor("#818999"));
        tv_status.setBackgroundResource(R.drawable.bg_475266_12radius);

        tv_status_ip = (TextView) findViewById(R.id.tv_spec_status_ip);
        tv_status_ip.setText(getCurrentIPAddress(this));

        // resetView and setDataView use these fields without null checks, so they depend on
        // initView having bound every view first.
        img_od = (ImageView) findViewById(R.id.img_spec_od);

        tv_od_number = (TextView) findViewById(R.id.tv_odnumber);
        tv_od_cd = (TextView) findViewById(R.id.tv_odcd);
        tv_od_avg = (TextView) findViewById(R.id.tv_odavg);
        tv_od_sd = (TextView) findViewById(R.id.tv_odsd);
        tv_od_cv = (TextView) findViewById(R.id.tv_odcv);
        tv_od_max = (TextView) findViewById(R.id.tv_odmax);
        tv_od_min = (TextView) findViewById(R.id.tv_odmin);
        tv_odThinkness = (TextView) findViewById(R.id.tv_odthinkness);

        tv_od_data1 = (TextView) findViewById(R.id.tv_odprent_data1);
        tv_od_data2 = (TextView) findViewById(R.id.tv_odprent_data2);
        tv_od_data3 = (TextView) findViewById(R.id.tv_odprent_data3);
        tv_od_data4 = (TextView) findViewById(R.id.tv_odprent_data4);
        tv_od_data5 = (TextView) findViewById(R.id.tv_odprent_data5);
        tv_od_data6 = (TextView) findViewById(R.id.tv_odprent_data6);
        tv_od_data7 = (TextView) findViewById(R.id.tv_odprent_data7);
        tv_od_data8 = (TextView) findViewById(R.id.tv_odprent_data8);
        tv_od_data9 = (TextView) findViewById(R.id.tv_odprent_data9);
        tv_od_data10 = (TextView) findViewById(R.id.tv_odprent_data10);

        tv_od3_data1 = (TextView) findViewById(R.id.tv_prent2_oddata1);
        tv_od3_data2 = (TextView) findViewById(R.id.tv_prent2_oddata2);
        tv_od3_data3 = (TextView) findViewById(R.id.tv_prent2_oddata3);
        tv_od3_data4 = (TextView) findViewById(R.id.tv_prent2_oddata4);
        tv_od3_data5 = (TextView) findViewById(R.id.tv_prent2_oddata5);
        tv_od3_data6 = (TextView) findViewById(R.id.tv_prent2_oddata6);
        tv_od3_data7 = (TextView) findViewById(R.id.tv_prent2_oddata7);
        tv_od3_data8 = (TextView) findViewById(R.id.tv_prent2_oddata8);

        tv_time = (TextView) findViewById(R.id.tv_spec_time);
        img_os = (ImageView) findViewById(R.id.img_spec_os);

        tv_os_number = (TextView) findViewById(R.id.tv_osnumber);
        tv_os_cd = (TextView) findViewById(R.id.tv_oscd);
        tv_os_avg = (TextView) findViewById(R.id.tv_osavg);
        tv_os_sd = (TextView) findViewById(R.id.tv_ossd);
        tv_os_cv = (TextView) findViewById(R.id.tv_oscv);
        tv_os_max = (TextView) findViewById(R.id.tv_osmax);
        tv_os_min = (TextView) findViewById(R.id.tv_osmin);
        tv_osThinkness = (TextView) findViewById(R.id.tv_osthinkness);

        tv_os_data1 = (TextView) findViewById(R.id.tv_osprent_data1);
        tv_os_data2 = (TextView) findViewById(R.id.tv_osprent_data2);
        tv_os_data3 = (TextView) findViewById(R.id.tv_osprent_data3);
        tv_os_data4 = (TextView) findViewById(R.id.tv_osprent_data4);
        tv_os_data5 = (TextView) findViewById(R.id.tv_osprent_data5);
        tv_os_data6 = (TextView) findViewById(R.id.tv_osprent_data6);
        tv_os_data7 = (TextView) findViewById(R.id.tv_osprent_data7);
        tv_os_data8 = (TextView) findViewById(R.id.tv_osprent_data8);
        tv_os_data9 = (TextView) findViewById(R.id.tv_osprent_data9);
        tv_os_data10 = (TextView) findViewById(R.id.tv_osprent_data10);

        tv_os3_data1 = (TextView) findViewById(R.id.tv_prent2_osdata1);
        tv_os3_data2 = (TextView) findViewById(R.id.tv_prent2_osdata2);
        tv_os3_data3 = (TextView) findViewById(R.id.tv_prent2_osdata3);
        tv_os3_data4 = (TextView) findViewById(R.id.tv_prent2_osdata4);
        tv_os3_data5 = (TextView) findViewById(R.id.tv_prent2_osdata5);
        tv_os3_data6 = (TextView) findViewById(R.id.tv_prent2_osdata6);
        tv_os3_data7 = (TextView) findViewById(R.id.tv_prent2_osdata7);
        tv_os3_data8 = (TextView) findViewById(R.id.tv_prent2_osdata8);


    }

    @Override
    protected String getWriteDeviceType() {
        // The write device type and the examination type both return the same device constant as
        // getClientWriteDevice.
        return Consts.DeviceNo_SPEC;
    }


    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_SPEC;
    }

    @Override
    protected int getUploadCount() {
        // Loads the stored count into the inherited uploadCount. If the read throws, the previous
        // in-memory value is returned.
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
            // Writes the inherited uploadCount back to storage; a failed write is only printed.
            pare.writespecupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // Uses the stored device name unless it equals the empty string, and then falls back to a
        // fixed built-in title.
        return !"".equals(pare.readspecName()) ? pare.readspecName() : "角膜内皮细胞计";
    }

    @Override
    protected String getCurrentTopic() {
        // The topic constant that the base class associates with this exam's results.
        return Topic.Device_SpecularMicroscopy_ExamResult;
    }

    @Override
    protected byte getDeviceTypeByte() {
        // messageReceivedData compares this value with byte 4 of each packet to decide whether the
        // packet is for this screen.
        return 0x02;
    }
}
