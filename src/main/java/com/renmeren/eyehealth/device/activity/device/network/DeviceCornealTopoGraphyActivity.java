/*
 * Receives corneal topography images from a device over the inherited socket client, shows them,
 * and uploads them as part of an exam record. messageReceivedData checks each incoming packet and
 * stores the image bytes in imageData. It renders them with Glide and sends back an
 * acknowledgement that echoes the packet's header bytes. saveData later writes imageData to a JPEG
 * file, fetches temporary upload credentials, uploads the file to OSS storage and then submits the
 * exam DTO with the file's remote path. resetView clears imageData again, and the remaining
 * overrides supply the device number, topic, title and stored upload counter.
 */
package com.renmeren.eyehealth.device.activity.device.network;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.newadd.AliYunOssUploadOrDownFileConfig;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.NetworkUtil;
import com.renmeren.eyehealth.device.newadd.net.bean.JsonBean;
import com.renmeren.eyehealth.device.newadd.net.bean.StsUploadResponseRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.StsUploadResponseResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.CornealTopoGraphyUpdateDto;
import com.renmeren.eyehealth.device.utils.DataUtils;
import com.renmeren.eyehealth.device.utils.DateUtil;
import com.renmeren.eyehealth.device.utils.ImageUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.melsalor.serverlibrary.server.HexUtil;

/*角膜地形图检测*/
public class DeviceCornealTopoGraphyActivity extends DeviceBaseOldSocketNetWorkActivity {
    /**
     * Bound in initView; shows the most recently received image, and is cleared by resetView.
     */
    private ImageView img;
    /**
     * Raw image bytes from the last accepted packet; null after resetView, which makes isDataEmpty
     * report true.
     */
    private byte[] imageData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so the content view already exists during
        // the base class's creation steps.
        setContentView(R.layout.device_activity_cornealtopography);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void saveData() {
        final CornealTopoGraphyUpdateDto data = new CornealTopoGraphyUpdateDto();
        // The clinic date string also names the local image file, so the record and the file share
        // a timestamp.
        data.setClinicDate(DateUtil.getCurrentUTCDateString());
        String imagePath = "";
        try {
            // Spaces are removed from the date so the generated file name has none.
            String newImageName = data.getClinicDate().replace(" ", "");
            imagePath = ImageUtil.newByte2File(DeviceCornealTopoGraphyActivity.this, imageData, newImageName + ".jpg");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("图片无法存储，请检查SD卡");
            return;
        }
        // A blank path counts as a failed write, just like an exception, and stops the save before
        // the progress dialog opens.
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.show("图片无法存储，请检查SD卡");
            return;
        }
        // From here on every failure path closes this dialog; on success it stays open while
        // deviceExamDataUpdate runs.
        openProgressDialog();
        StsUploadResponseRequest request = new StsUploadResponseRequest();
        request.setFileName(imagePath);
        // The request names the local file and file type 1, and the response holds credentials,
        // bucket and remote object name for that upload.
        request.setFileType(1);
        final String finalImagePath = imagePath;
        NetworkUtil.getInstance().stsUploadResponse(new Callback<JsonBean<StsUploadResponseResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<StsUploadResponseResponse>> call, final Response<JsonBean<StsUploadResponseResponse>> response) {
                JsonBean<StsUploadResponseResponse> body = response.body();
                // A non-200 code, an empty body or a missing result all count as failure.
                if (response.code() == 200 && body != null && body.getResult() != null) {
                    final JsonBean<StsUploadResponseResponse> temp = body;
                    Log.e("zlc", temp.getResult().toString());
                    AliYunOssUploadOrDownFileConfig aliYunOssUploadOrDownFileConfig = AliYunOssUploadOrDownFileConfig.getInstance(DeviceCornealTopoGraphyActivity.this);
                    // OSS is initialised with the short-lived credentials and endpoint from this
                    // response, not with stored keys.
                    aliYunOssUploadOrDownFileConfig.initOss(temp.getResult().getAccessKeyId(), temp.getResult().getAccessKeySecret(), temp.getResult().getSecurityToken(), temp.getResult().getEndPoint());
                    // The listener is registered before uploadFile so that the upload's outcome
                    // reaches this callback.
                    aliYunOssUploadOrDownFileConfig.setOnUploadFile(new AliYunOssUploadOrDownFileConfig.OnUploadFile() {
                        @Override
                        public void onUploadFileSuccess(String url) {
                            Log.e("zlc", "onUploadFileSuccess->" + url);
                            // The record stores the remote object name under a fixed prefix, not
                            // the URL passed to this callback.
                            data.setImagePath("https://resource.eyecloud.example/" + temp.getResult().getOssFileFullName());
                            deviceExamDataUpdate(data);

                        }

                        @Override
                        public void onUploadFileFailed(String message) {
                            Log.e("zlc", "onUploadFileFailed->" + message);
                            ToastUtils.show("OSS上传失败");
                            closeProgressDialog();
                        }
                    });
                    // The upload reads the file just written by ImageUtil and stores it under the
                    // bucket and object name from the credentials response.
                    aliYunOssUploadOrDownFileConfig.uploadFile(temp.getResult().getBucket(), temp.getResult().getOssFileFullName(), finalImagePath);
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

    @Override
    protected boolean isDataEmpty() {
        // Both null and a zero-length array count as no data.
        return (imageData == null || imageData.length == 0);
    }

    @Override
    protected void resetView() {
        imageData = null;
        try {
            // With imageData now null, Glide loads nothing, which clears the image shown in img.
            Glide.with(DeviceCornealTopoGraphyActivity.this).load(imageData).into(img);
        } catch (Exception e) {
            e.printStackTrace();
        }
        img.invalidate();
        img.requestLayout();
    }

    @Override
    protected void messageReceivedData(byte[] messageBytes) {
        int easeLen;
        byte[] sendBytes = new byte[14];
        try {
            // The shortest accepted packet is 23 bytes: a 19-byte header, a 4-byte length and at
            // least one payload byte.
            int flag = messageBytes.length;
            if (flag >= 22 + 1) {
                // Bytes 0 and 1 must both be 33 and byte 4 must match getDeviceTypeByte; otherwise
                // the packet is dropped with no reply.
                if (messageBytes[0] != 33 || messageBytes[1] != 33) {
                    return;
                }
                if (messageBytes[4] != getDeviceTypeByte()) {
                    return;
                }
                sendBytes = new byte[14];
                // Bytes 5 to 18 are kept so every reply, success or failure, echoes them back to
                // the device.
                System.arraycopy(messageBytes, 5, sendBytes, 0, 14);
                // Only packets with byte 2 equal to 2 carry a payload; others are ignored without
                // a reply.
                if (messageBytes[2] == 2) {
                    // Bytes 19 to 22 hold the payload length; the payload itself starts at byte
                    // 23.
                    byte[] lenBytes = {messageBytes[14 + 5], messageBytes[14 + 6], messageBytes[14 + 7], messageBytes[14 + 8]};
                    easeLen = HexUtil.bytesToInt(lenBytes, 0);
                    byte[] dataBytes;
                    try {
                        dataBytes = new byte[easeLen];
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), messageBytes[3], (byte) 2, sendBytes);
                        minaClient.sendMessage(sendMessage);
                        System.gc();
                        return;
                    }
                    // If the packet holds fewer than easeLen bytes after the header, for example a
                    // length of 1000 in a 500-byte packet, this copy throws and the outer catch
                    // replies with status 2.
                    System.arraycopy(messageBytes, 9 + 14, dataBytes, 0, easeLen);
                    // 子项3为图片数据
                    if (messageBytes[3] == 3) {
                        imageData = dataBytes;
                        try {
                            Log.e(TAG, "messageReceived: 生成图片");
                            Glide.with(DeviceCornealTopoGraphyActivity.this).load(dataBytes).into(img);
                            // Status 1 in the reply confirms the image was accepted; status 2 is
                            // used on every failure path.
                            byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), messageBytes[3], (byte) 1, sendBytes);
                            minaClient.sendMessage(sendMessage);
                        } catch (Exception e) {
                            Log.e(TAG, "messageReceived: 生成图片失败");
                            e.printStackTrace();
                            byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), messageBytes[3], (byte) 2, sendBytes);
                            minaClient.sendMessage(sendMessage);
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] sendMessage = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), messageBytes[3], (byte) 2, sendBytes);
            minaClient.sendMessage(sendMessage);
        }

    }

    @Override
    protected void initView() {
        tv_status = (TextView) findViewById(R.id.tv_status);
        img = (ImageView) findViewById(R.id.img_cornealtopoone);
        tv_status_ip = (TextView) findViewById(R.id.tv_corneal_status_ip);
        // Shows the device's current LAN IP address at startup.
        tv_status_ip.setText(getCurrentIPAddress(DeviceCornealTopoGraphyActivity.this));//当前运行局域网ip地址
    }

    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_CornealTopoGraphy;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_CornealTopoGraphy;
    }

    @Override
    protected int getUploadCount() {
        try {
            // If reading fails, the previous value of uploadCount is returned unchanged.
            uploadCount = pare.readcornealupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            pare.writecornealupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getStringTitle() {
        // A stored custom device name is used as the title unless it is an empty string, in which
        // case the default title is shown.
        return !"".equals(pare.readCornealGraphyName()) ? pare.readCornealGraphyName() : "角膜地形图";
    }

    @Override
    protected String getCurrentTopic() {
        return Topic.Device_CornealTopoGraphy_ExamResult;
    }

    @Override
    protected String getClientWriteDevice() {
        return Consts.DeviceNo_CornealTopoGraphy;
    }

    @Override
    protected byte getDeviceTypeByte() {
        // Compared with byte 4 of each incoming packet in messageReceivedData.
        return 3;
    }
}
