/*
 * Receives dry-eye exam results from a socket-connected device, shows them, and saves them. Most
 * of the connection work comes from DeviceBaseOldSocketNetWorkActivity. messageReceivedData checks
 * each framed byte message and pulls out its JSON body. It replies with a status frame and passes
 * the mapped DeviceDryEyeUpdateDto to setDataValue. setDataValue shows values and base64 images
 * for the right (od) and left (os) eye and merges them into the shared dryEyeData. saveData writes
 * each image to a file, swaps the base64 text for the path, adds the typed tear levels and hands
 * the DTO to deviceExamDataUpdate, while resetView empties the screen and starts a fresh
 * dryEyeData.
 */
package com.renmeren.eyehealth.device.activity.device.network;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.newadd.JsonUtil;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceDryEyeUpdateDto;
import com.renmeren.eyehealth.device.utils.DataUtils;
import com.renmeren.eyehealth.device.utils.ImageUtil;

import org.json.JSONObject;

import top.melsalor.serverlibrary.server.HexUtil;

/**
 * Fills the hooks of DeviceBaseOldSocketNetWorkActivity for the dry-eye device: device
 * identifiers, frame handling, saving, reset, title, topic and the persisted upload counter.
 */
public class DeviceDryEyeEditActivity extends DeviceBaseOldSocketNetWorkActivity {

    /**
     * Section labels above each group of results; setDataValue makes some of them visible as
     * results arrive, and resetView hides all five again.
     */
    private TextView tv_meibomian, tv_tmh, tv_envyanalaysis, tv_pupil, tv_lipidlayer;

    /**
     * Per-eye value views: findId1 binds the od views to the layout's right-eye ids, and findId2
     * binds the os views to the left-eye ids.
     */
    private TextView tv_od_firstbreak, tv_od_avgbreak, tv_od_envyanalaysis, tv_od_meibomianpercent,
            tv_od_tmh, tv_os_firstbreak, tv_os_avgbreak, tv_os_envyanalaysis, tv_os_meibomianpercent, tv_os_tmh;
    /**
     * Tear levels are typed in by the user instead of being received; saveData copies them into
     * dryEyeData only when they are not empty.
     */
    private EditText ed_odtearlevel, ed_ostearlevel;

    /**
     * Per-eye image views that show the base64 images decoded in setDataValue and loaded by Glide.
     */
    private ImageView odimg_envyanlaysis, odimg_lipidlayer, odimg_pupil, odimg_meibomian, odimg_tmh, osimg_envyanlaysis, osimg_lipidlayer, osimg_pupil,
            osimg_meibomian, osimg_tmh;


    /**
     * Collects results across frames: each frame overwrites only the fields for its exam type and
     * eye, so a right-eye frame leaves earlier left-eye values in place. Image fields hold base64
     * text until saveData replaces them with file paths, and resetView swaps in a new object.
     */
    private DeviceDryEyeUpdateDto dryEyeData = new DeviceDryEyeUpdateDto();

    /**
     * Returns the same constant as getExaminationType and getClientWriteDevice, so all three
     * device identifiers agree.
     */
    @Override
    protected String getWriteDeviceType() {
        return Consts.DeviceNo_DryEye;
    }

    @Override
    protected String getExaminationType() {
        return Consts.DeviceNo_DryEye;
    }

    /**
     * messageReceivedData compares this with byte 4 of each incoming frame, and ignores frames for
     * any other device type without replying.
     */
    @Override
    protected byte getDeviceTypeByte() {
        return 0x14;
    }


    @Override
    protected void onCreate(Bundle bundle) {
        // The layout is inflated before super.onCreate, so any view lookup made during the
        // superclass's onCreate can find these views.
        setContentView(R.layout.device_activity_dryeye);
        super.onCreate(bundle);
    }

    @Override
    protected void initView() {
        // Starts in the disconnected state, with grey text on its rounded background, and shows
        // the address returned by getCurrentIPAddress.
        tv_status = findViewById(R.id.tv_status);
        tv_status.setText("未连接");
        tv_status.setTextColor(Color.parseColor("#818999"));
        tv_status.setBackgroundResource(R.drawable.bg_475266_12radius);

        tv_status_ip = findViewById(R.id.tv_dryeye_status_ip);
        tv_status_ip.setText(getCurrentIPAddress(this));

        // findId1 also binds both tear-level inputs and all five section labels, so both lookups
        // must run before setDataValue, saveData or resetView touch the views.
        findId1();
        findId2();
    }

    private void findId2() {
        tv_os_firstbreak = findViewById(R.id.tv_dryeyeone_left_firstbreak);
        tv_os_avgbreak = findViewById(R.id.tv_dryeyeone_left_avgbreak);
        tv_os_envyanalaysis = findViewById(R.id.tv_dryeyeone_left_envyanalysis);
        tv_os_meibomianpercent = findViewById(R.id.tv_dryeyeone_left_meibomianpercent);
        tv_os_tmh = findViewById(R.id.tv_dryeyeone_left_tmh);

        osimg_envyanlaysis = findViewById(R.id.img_device_dryeye_osenvyanalysis);
        osimg_lipidlayer = findViewById(R.id.img_device_dryeye_oslipidler);
        osimg_meibomian = findViewById(R.id.img_device_dryeye_osmeibomian);
        osimg_pupil = findViewById(R.id.img_device_dryeye_ospupil);
        osimg_tmh = findViewById(R.id.img_device_dryeye_ostmh);
    }

    private void findId1() {
        tv_od_firstbreak = findViewById(R.id.tv_dryeyeone_right_firstbreak);
        tv_od_avgbreak = findViewById(R.id.tv_dryeyeone_right_avgbreak);
        tv_od_envyanalaysis = findViewById(R.id.tv_dryeyeone_right_envyanalysis);
        tv_od_meibomianpercent = findViewById(R.id.tv_dryeyeone_right_meibomianpercent);
        ed_odtearlevel = findViewById(R.id.ed_dryeyeone_right_tearlevel);
        ed_ostearlevel = findViewById(R.id.ed_dryeyeone_left_tearlevel);
        tv_od_tmh = findViewById(R.id.tv_dryeyeone_right_tmh);


        odimg_envyanlaysis = findViewById(R.id.img_device_dryeye_odenvyanalysis);
        odimg_lipidlayer = findViewById(R.id.img_device_dryeye_odlipidler);
        odimg_meibomian = findViewById(R.id.img_device_dryeye_odmeibomian);
        odimg_pupil = findViewById(R.id.img_device_dryeye_odpupil);
        odimg_tmh = findViewById(R.id.img_device_dryeye_odtmh);

        tv_meibomian = findViewById(R.id.tv_device_dryeye_meibomian);
        tv_tmh = findViewById(R.id.tv_device_dryeye_tmh);
        tv_envyanalaysis = findViewById(R.id.tv_device_dryeye_envyanalysis);
        tv_lipidlayer = findViewById(R.id.tv_device_dryeye_lipidlayer);
        tv_pupil = findViewById(R.id.tv_device_dryeye_pupil);
    }


    /**
     * Handles one framed message. Bytes 0 and 1 must be 0x21, byte 2 is the frame kind, byte 3 is
     * a command echoed in every reply and byte 4 is the device type. Bytes 5 to 18 are 14 client
     * bytes copied into the reply, bytes 19 to 22 hold the body length, and the JSON body starts
     * at byte 23. Each reply is built by DataUtils.getSendMessage, with status 0x01 or 0x02.
     */
    @Override
    protected void messageReceivedData(byte[] message) {
        // Allocated before the try so that the outer catch can still reply with 14 client bytes;
        // these stay all zero if the error happened before the copy.
        byte[] clientData = new byte[14];
        try {
            // A frame needs at least 23 bytes: a 5-byte header, 14 client bytes and 4 length
            // bytes, so an empty body is allowed. Frames that fail these checks get no reply at
            // all.
            if ((message.length >= 23) && (message[0] == 0x21) && (message[1] == 0x21) && (message[4] == getDeviceTypeByte())) {
                clientData = new byte[14];
                System.arraycopy(message, 5, clientData, 0, 14);
                // Only frames whose byte 2 is 0x01 carry a body to read; frames of any other kind
                // are dropped without a reply.
                if (message[2] == (byte) 0x01) {
                    // The four length bytes are turned into an int by HexUtil.bytesToInt before
                    // any body bytes are read.
                    byte[] countbyte = new byte[]{message[19], message[20], message[21], message[22]};
                    int count = HexUtil.bytesToInt(countbyte, 0);
                    // Rejects a length that is negative or larger than the bytes received after
                    // the header. For example, a 123-byte frame allows a count of up to 100, while
                    // a count of 101 gets a 0x02 reply and nothing is parsed. Bytes after the
                    // counted body are ignored.
                    if (count < 0 || count > message.length - 23) {
                        byte[] writeTBack = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), message[3], (byte) 0x02, clientData);
                        minaClient.sendMessage(writeTBack);
                        return;
                    }
                    byte[] data;
                    try {
                        // Guards the allocation of count bytes; an OutOfMemoryError here is
                        // answered with status 0x02, and no parsing is attempted.
                        data = new byte[count];
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        byte[] writeTBack = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), message[3], (byte) 0x02, clientData);
                        minaClient.sendMessage(writeTBack);
                        System.gc();
                        return;
                    }
                    System.arraycopy(message, 23, data, 0, count);
                    // Decodes the body with the platform default charset, which is UTF-8 on
                    // Android.
                    String str = new String(data);
                    Log.e(TAG, "messageReceived: " + str + "----收到数据");
                    // Malformed JSON throws JSONException here, which reaches the outer catch and
                    // its 0x02 reply.
                    JSONObject jsonObject = new JSONObject(str);
                    try {
                        // Only command 0x03 in byte 3 is mapped into a DTO and shown; any other
                        // command whose body is valid JSON is still acknowledged below.
                        if (message[3] == 0x03) {
                            // Re-serialises the parsed JSONObject and maps it with JsonUtil;
                            // setDataValue returns at once if the mapping gives null.
                            setDataValue((DeviceDryEyeUpdateDto) JsonUtil.stringToObject(jsonObject.toString(),DeviceDryEyeUpdateDto.class));
                            System.gc();
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        byte[] writeTBack = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), message[3], (byte) 0x02, clientData);
                        minaClient.sendMessage(writeTBack);
                        System.gc();
                    } catch (Exception e) {
                        e.printStackTrace();
                        byte[] writeTBack = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), message[3], (byte) 0x02, clientData);
                        minaClient.sendMessage(writeTBack);
                    }
                    // Success reply: status 0x01, echoing byte 3 and the 14 client bytes back to
                    // the device.
                    byte[] writeTBack = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), message[3], (byte) 0x01, clientData);
                    minaClient.sendMessage(writeTBack);
                }
            }
        } catch (Exception e) {
            // Exceptions thrown above, such as a JSON error, end here with a 0x02 reply that
            // echoes byte 3.
            e.printStackTrace();
            byte[] writeTBack = DataUtils.getSendMessage(Integer.parseInt(getClientWriteDevice()), message[3], (byte) 0x02, clientData);
            minaClient.sendMessage(writeTBack);
        }
    }

    @Override
    protected void saveData() {
        try {
            // The date string, with its spaces removed, starts every image file name, so all ten
            // files from one save share it. The suffix gives the image kind and eye; for example,
            // meibo_r.jpg is the right meibomian image.
            String date = DataUtils.getDate().replace(" ", "");
            // Each image field that holds base64 text is written by ImageUtil.base64ToIo and
            // replaced by the returned path. An empty string becomes null, so the update carries
            // no image for that field.
            if (!("".equals(dryEyeData.getRMeibomianImagePath())) && (dryEyeData.getRMeibomianImagePath() != null)) {
                String path = ImageUtil.base64ToIo(this, dryEyeData.getRMeibomianImagePath(), (date + "meibo_r.jpg"));
                dryEyeData.setRMeibomianImagePath(path);
            } else {
                dryEyeData.setRMeibomianImagePath(null);
            }
            if (!("".equals(dryEyeData.getLMeibomianImagePath())) && (dryEyeData.getLMeibomianImagePath() != null)) {
                String path = ImageUtil.base64ToIo(this, dryEyeData.getLMeibomianImagePath(), (date + "meibo_l.jpg"));
                dryEyeData.setLMeibomianImagePath(path);
            } else {
                dryEyeData.setLMeibomianImagePath(null);
            }
            if (!("".equals(dryEyeData.getRLipidLayerImagePath())) && (dryEyeData.getRLipidLayerImagePath() != null)) {
                String path = ImageUtil.base64ToIo(this, dryEyeData.getRLipidLayerImagePath(), (date + "lipid_r.jpg"));
                dryEyeData.setRLipidLayerImagePath(path);
            } else {
                dryEyeData.setRLipidLayerImagePath(null);
            }
            if (!("".equals(dryEyeData.getLLipidLayerImagePath())) && (dryEyeData.getLLipidLayerImagePath() != null)) {
                String path = ImageUtil.base64ToIo(this, dryEyeData.getLLipidLayerImagePath(), (date + "lipid_l.jpg"));
                dryEyeData.setLLipidLayerImagePath(path);
            } else {
                dryEyeData.setLLipidLayerImagePath(null);
            }
            if (!("".equals(dryEyeData.getREnvyAnalysisImagePath())) && (dryEyeData.getREnvyAnalysisImagePath() != null)) {
                String path = ImageUtil.base64ToIo(this, dryEyeData.getREnvyAnalysisImagePath(), (date + "envy_r.jpg"));
                dryEyeData.setREnvyAnalysisImagePath(path);
            } else {
                dryEyeData.setREnvyAnalysisImagePath(null);
            }

            if (!("".equals(dryEyeData.getLEnvyAnalysisImagePath())) && (dryEyeData.getLEnvyAnalysisImagePath() != null)) {
                String path = ImageUtil.base64ToIo(this, dryEyeData.getLEnvyAnalysisImagePath(), (date + "envy_l.jpg"));
                dryEyeData.setLEnvyAnalysisImagePath(path);
            } else {
                dryEyeData.setLEnvyAnalysisImagePath(null);
            }
            if (!("".equals(dryEyeData.getRTMHImagePath())) && (dryEyeData.getRTMHImagePath() != null)) {
                String path = ImageUtil.base64ToIo(this, dryEyeData.getRTMHImagePath(), (date + "tmh_r.jpg"));
                dryEyeData.setRTMHImagePath(path);
            } else {
                dryEyeData.setRTMHImagePath(null);
            }
            if (!("".equals(dryEyeData.getLTMHImagePath())) && (dryEyeData.getLTMHImagePath() != null)) {
                String path = ImageUtil.base64ToIo(this, dryEyeData.getLTMHImagePath(), (date + "tmh_l.jpg"));
                dryEyeData.setLTMHImagePath(path);
            } else {
                dryEyeData.setLTMHImagePath(null);
            }
            if (!("".equals(dryEyeData.getRPupilImagePath())) && (dryEyeData.getRPupilImagePath() != null)) {
                String path = ImageUtil.base64ToIo(this, dryEyeData.getRPupilImagePath(), (date + "pupil_r.jpg"));
                dryEyeData.setRPupilImagePath(path);
            } else {
                dryEyeData.setRPupilImagePath(null);
            }
            if (!("".equals(dryEyeData.getLPupilImagePath())) && (dryEyeData.getLPupilImagePath() != null)) {
                String path = ImageUtil.base64ToIo(this, dryEyeData.getLPupilImagePath(), (date + "pupil_l.jpg"));
                dryEyeData.setLPupilImagePath(path);
            } else {
                dryEyeData.setLPupilImagePath(null);
            }
            // Tear levels are read from the input fields at save time rather than received, and a
            // blank field leaves any earlier value in dryEyeData unchanged.
            String rtearlevel = ed_odtearlevel.getText().toString();
            String ltearlevel = ed_ostearlevel.getText().toString();
            if (!"".equals(rtearlevel)) {
                dryEyeData.setRTearLevel(rtearlevel);
            }
            if (!"".equals(ltearlevel)) {
                dryEyeData.setLTearLevel(ltearlevel);
            }
            // Runs only if every image write above succeeded; any exception thrown before this
            // point skips the update and shows a failure toast instead.
            deviceExamDataUpdate(dryEyeData);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("存储失败");
        }
    }

    @Override
    protected boolean isDataEmpty() {
        // Returns true when dryEyeData is missing or has no non-empty exam type; setDataValue sets
        // the exam type from every bean it receives.
        return dryEyeData == null || "".equals(dryEyeData.getExamType()) || dryEyeData.getExamType() == null;
    }

    /**
     * 设置接收到的数据
     */
    private void setDataValue(DeviceDryEyeUpdateDto dryEyeBean) {
        // A null bean, for example from a failed JSON mapping, leaves the screen and dryEyeData
        // unchanged.
        if (dryEyeBean == null) {
            return;

        }


        dryEyeBean.setClinicDate(DataUtils.getDate());//设置当前时间为检查时间
        //取出数据保存在dryEyeData中,
        dryEyeData.setExamType(dryEyeBean.getExamType());

        // Exam type "0" is a full result for both eyes at once, so eyeType is not checked, and
        // every value and image for both eyes is shown and merged.
        if ("0".equals(dryEyeBean.getExamType())) {

            dryEyeData.setExamType(dryEyeBean.getExamType());

            tv_od_firstbreak.setText(dryEyeBean.getRFirstBreak());
            tv_od_avgbreak.setText(dryEyeBean.getRAvgBreak());
            dryEyeData.setRAvgBreak(dryEyeBean.getRAvgBreak());
            dryEyeData.setRFirstBreak(dryEyeBean.getRFirstBreak());
            tv_os_firstbreak.setText(dryEyeBean.getLFirstBreak());
            tv_os_avgbreak.setText(dryEyeBean.getLAvgBreak());
            dryEyeData.setLFirstBreak(dryEyeBean.getLFirstBreak());
            dryEyeData.setLAvgBreak(dryEyeBean.getLAvgBreak());


            // Each image is decoded from base64 and loaded by Glide. The base64 text is stored in
            // dryEyeData only after both steps succeed, so a bad image keeps the previous value
            // while the other fields still update.
            try {
                byte[] bytes = DataUtils.transformBase64(dryEyeBean.getRLipidLayerImagePath());
                Glide.with(this).load(bytes).into(odimg_lipidlayer);
                dryEyeData.setRLipidLayerImagePath(dryEyeBean.getRLipidLayerImagePath());
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                byte[] bytes = DataUtils.transformBase64(dryEyeBean.getLLipidLayerImagePath());
                Glide.with(this).load(bytes).into(osimg_lipidlayer);
                dryEyeData.setLLipidLayerImagePath(dryEyeBean.getLLipidLayerImagePath());
            } catch (Exception e) {
                e.printStackTrace();

            }


            // Meibomian percentages are set as text and stored even if the matching image below
            // fails to decode.
            tv_od_meibomianpercent.setText(dryEyeBean.getRMeibomianPercent());
            dryEyeData.setRMeibomianPercent(dryEyeBean.getRMeibomianPercent());
            try {
                byte[] bytes = DataUtils.transformBase64(dryEyeBean.getRMeibomianImagePath());
                Glide.with(this).load(bytes).into(odimg_meibomian);
                dryEyeData.setRMeibomianImagePath(dryEyeBean.getRMeibomianImagePath());
            } catch (Exception e) {
                e.printStackTrace();

            }
            tv_os_meibomianpercent.setText(dryEyeBean.getLMeibomianPercent());
            dryEyeData.setLMeibomianPercent(dryEyeBean.getLMeibomianPercent());
            try {
                byte[] bytes = DataUtils.transformBase64(dryEyeBean.getLMeibomianImagePath());
                Glide.with(this).load(bytes).into(osimg_meibomian);
                dryEyeData.setLMeibomianImagePath(dryEyeBean.getLMeibomianImagePath());
            } catch (Exception e) {
                e.printStackTrace();

            }


            // In a full result, the lipid-layer and pupil labels are hidden while the analysis
            // label is shown.
            tv_lipidlayer.setVisibility(View.GONE);


            dryEyeData.setRTMH(dryEyeBean.getRTMH());
            tv_od_tmh.setText(dryEyeBean.getRTMH());
            try {
                byte[] bytes = DataUtils.transformBase64(dryEyeBean.getRTMHImagePath());
                Glide.with(this).load(bytes).into(odimg_tmh);
                dryEyeData.setRTMHImagePath(dryEyeBean.getRTMHImagePath());
            } catch (Exception e) {
                e.printStackTrace();

            }
            tv_os_tmh.setText(dryEyeBean.getLTMH());
            dryEyeData.setLTMH(dryEyeBean.getLTMH());
            try {
                byte[] bytes = DataUtils.transformBase64(dryEyeBean.getLTMHImagePath());
                Glide.with(this).load(bytes).into(osimg_tmh);
                dryEyeData.setLTMHImagePath(dryEyeBean.getLTMHImagePath());
            } catch (Exception e) {
                e.printStackTrace();

            }

            tv_envyanalaysis.setVisibility(View.VISIBLE);

            tv_od_envyanalaysis.setText(dryEyeBean.getREnvyAnalysis());
            dryEyeData.setREnvyAnalysis(dryEyeBean.getREnvyAnalysis());
            try {
                byte[] bytes = DataUtils.transformBase64(dryEyeBean.getREnvyAnalysisImagePath());
                Glide.with(this).load(bytes).into(odimg_envyanlaysis);
                dryEyeData.setREnvyAnalysisImagePath(dryEyeBean.getREnvyAnalysisImagePath());
            } catch (Exception e) {
                e.printStackTrace();

            }
            tv_os_envyanalaysis.setText(dryEyeBean.getLEnvyAnalysis());
            dryEyeData.setLEnvyAnalysis(dryEyeBean.getLEnvyAnalysis());
            try {
                byte[] bytes = DataUtils.transformBase64(dryEyeBean.getLEnvyAnalysisImagePath());
                Glide.with(this).load(bytes).into(osimg_envyanlaysis);
                dryEyeData.setLEnvyAnalysisImagePath(dryEyeBean.getLEnvyAnalysisImagePath());
            } catch (Exception e) {
                e.printStackTrace();

            }
            tv_pupil.setVisibility(View.GONE);
            try {
                byte[] bytes = DataUtils.transformBase64(dryEyeBean.getRPupilImagePath());
                Glide.with(this).load(bytes).into(odimg_pupil);
                dryEyeData.setRPupilImagePath(dryEyeBean.getRPupilImagePath());
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                byte[] bytes = DataUtils.transformBase64(dryEyeBean.getLPupilImagePath());
                Glide.with(this).load(bytes).into(osimg_pupil);
                dryEyeData.setLPupilImagePath(dryEyeBean.getLPupilImagePath());
            } catch (Exception e) {
                e.printStackTrace();

            }


        }

        // Exam types "1" to "6" each carry one measurement for one eye. An eyeType of "1" fills
        // the od views and fields, "2" fills the os ones, and any other eyeType changes only the
        // exam type stored above. This chain starts with its own if, so a "0" bean passes through
        // it without effect.
        if ("1".equals(dryEyeBean.getExamType())) {

            // Type "1" carries the first and average break values for one eye, with no image.
            if ("1".equals(dryEyeBean.getEyeType())) {
                tv_od_firstbreak.setText(dryEyeBean.getRFirstBreak());
                tv_od_avgbreak.setText(dryEyeBean.getRAvgBreak());

                dryEyeData.setRAvgBreak(dryEyeBean.getRAvgBreak());
                dryEyeData.setRFirstBreak(dryEyeBean.getRFirstBreak());
            } else if ("2".equals(dryEyeBean.getEyeType())) {

                tv_os_firstbreak.setText(dryEyeBean.getLFirstBreak());
                tv_os_avgbreak.setText(dryEyeBean.getLAvgBreak());
                dryEyeData.setLFirstBreak(dryEyeBean.getLFirstBreak());
                dryEyeData.setLAvgBreak(dryEyeBean.getLAvgBreak());
            }

        } else if ("2".equals(dryEyeBean.getExamType())) {


            // The label is made visible before the eye check, so it appears even when eyeType
            // matches neither eye; types "4", "5" and "6" work the same way.
            tv_lipidlayer.setVisibility(View.VISIBLE);

            if ("1".equals(dryEyeBean.getEyeType())) {

                try {
                    byte[] bytes = DataUtils.transformBase64(dryEyeBean.getRLipidLayerImagePath());
                    Glide.with(this).load(bytes).into(odimg_lipidlayer);
                    dryEyeData.setRLipidLayerImagePath(dryEyeBean.getRLipidLayerImagePath());
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else if ("2".equals(dryEyeBean.getEyeType())) {
                try {
                    byte[] bytes = DataUtils.transformBase64(dryEyeBean.getLLipidLayerImagePath());
                    Glide.with(this).load(bytes).into(osimg_lipidlayer);
                    dryEyeData.setLLipidLayerImagePath(dryEyeBean.getLLipidLayerImagePath());
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

        } else if ("3".equals(dryEyeBean.getExamType())) {

            // Type "3" carries a meibomian percentage and its image for one eye.
            if ("1".equals(dryEyeBean.getEyeType())) {

                tv_od_meibomianpercent.setText(dryEyeBean.getRMeibomianPercent());
                dryEyeData.setRMeibomianPercent(dryEyeBean.getRMeibomianPercent());
                try {
                    byte[] bytes = DataUtils.transformBase64(dryEyeBean.getRMeibomianImagePath());
                    Glide.with(this).load(bytes).into(odimg_meibomian);
                    dryEyeData.setRMeibomianImagePath(dryEyeBean.getRMeibomianImagePath());
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else if (("2").equals(dryEyeBean.getEyeType())) {

                tv_os_meibomianpercent.setText(dryEyeBean.getLMeibomianPercent());
                dryEyeData.setLMeibomianPercent(dryEyeBean.getLMeibomianPercent());
                try {
                    byte[] bytes = DataUtils.transformBase64(dryEyeBean.getLMeibomianImagePath());
                    Glide.with(this).load(bytes).into(osimg_meibomian);
                    dryEyeData.setLMeibomianImagePath(dryEyeBean.getLMeibomianImagePath());
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        } else if ("4".equals(dryEyeBean.getExamType())) {


            // Type "4" carries a TMH value and its image for one eye.
            tv_tmh.setVisibility(View.VISIBLE);
            if ("1".equals(dryEyeBean.getEyeType())) {


                dryEyeData.setRTMH(dryEyeBean.getRTMH());
                tv_od_tmh.setText(dryEyeBean.getRTMH());
                try {
                    byte[] bytes = DataUtils.transformBase64(dryEyeBean.getRTMHImagePath());
                    Glide.with(this).load(bytes).into(odimg_tmh);
                    dryEyeData.setRTMHImagePath(dryEyeBean.getRTMHImagePath());
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else if (("2").equals(dryEyeBean.getEyeType())) {

                tv_os_tmh.setText(dryEyeBean.getLTMH());
                dryEyeData.setLTMH(dryEyeBean.getLTMH());
                try {
                    byte[] bytes = DataUtils.transformBase64(dryEyeBean.getLTMHImagePath());
                    Glide.with(this).load(bytes).into(osimg_tmh);
                    dryEyeData.setLTMHImagePath(dryEyeBean.getLTMHImagePath());
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        } else if ("5".equals(dryEyeBean.getExamType())) {


            // Type "5" carries an analysis value and its image for one eye.
            tv_envyanalaysis.setVisibility(View.VISIBLE);
            if ("1".equals(dryEyeBean.getEyeType())) {
                tv_od_envyanalaysis.setText(dryEyeBean.getREnvyAnalysis());
                dryEyeData.setREnvyAnalysis(dryEyeBean.getREnvyAnalysis());

                try {
                    byte[] bytes = DataUtils.transformBase64(dryEyeBean.getREnvyAnalysisImagePath());
                    Glide.with(this).load(bytes).into(odimg_envyanlaysis);
                    dryEyeData.setREnvyAnalysisImagePath(dryEyeBean.getREnvyAnalysisImagePath());
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else if (("2").equals(dryEyeBean.getEyeType())) {

                tv_os_envyanalaysis.setText(dryEyeBean.getLEnvyAnalysis());
                dryEyeData.setLEnvyAnalysis(dryEyeBean.getLEnvyAnalysis());
                try {
                    byte[] bytes = DataUtils.transformBase64(dryEyeBean.getLEnvyAnalysisImagePath());
                    Glide.with(this).load(bytes).into(osimg_envyanlaysis);
                    dryEyeData.setLEnvyAnalysisImagePath(dryEyeBean.getLEnvyAnalysisImagePath());
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        } else if ("6".equals(dryEyeBean.getExamType())) {


            // Type "6" carries only a pupil image for one eye, with no value.
            tv_pupil.setVisibility(View.VISIBLE);
            if ("1".equals(dryEyeBean.getEyeType())) {
                try {
                    byte[] bytes = DataUtils.transformBase64(dryEyeBean.getRPupilImagePath());
                    Glide.with(this).load(bytes).into(odimg_pupil);
                    dryEyeData.setRPupilImagePath(dryEyeBean.getRPupilImagePath());
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else if (("2").equals(dryEyeBean.getEyeType())) {

                try {
                    byte[] bytes = DataUtils.transformBase64(dryEyeBean.getLPupilImagePath());
                    Glide.with(this).load(bytes).into(osimg_pupil);
                    dryEyeData.setLPupilImagePath(dryEyeBean.getLPupilImagePath());
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }

    }

    @Override
    protected void resetView() {
        // Clears the values of both eyes, including the typed tear levels, so a later saveData
        // cannot pick up old input.
        tv_od_firstbreak.setText("");
        tv_od_avgbreak.setText("");
        tv_od_meibomianpercent.setText("");
        ed_odtearlevel.setText("");
        tv_od_tmh.setText("");
        tv_od_envyanalaysis.setText("");
        tv_os_firstbreak.setText("");
        tv_os_avgbreak.setText("");
        tv_os_meibomianpercent.setText("");
        ed_ostearlevel.setText("");
        tv_os_tmh.setText("");
        tv_os_envyanalaysis.setText("");
        dryEyeData = null;
        // A fresh DTO drops every value and base64 image merged from earlier frames, so the next
        // result starts from nothing.
        dryEyeData = new DeviceDryEyeUpdateDto();

        try {
            // Loading a null model makes Glide clear each image view and cancel any load still
            // pending for it.
            Glide.with(this).load((byte[]) null).into(odimg_envyanlaysis);
            Glide.with(this).load((byte[]) null).into(osimg_envyanlaysis);
            Glide.with(this).load((byte[]) null).into(odimg_lipidlayer);
            Glide.with(this).load((byte[]) null).into(osimg_lipidlayer);
            Glide.with(this).load((byte[]) null).into(odimg_pupil);
            Glide.with(this).load((byte[]) null).into(osimg_pupil);
            Glide.with(this).load((byte[]) null).into(odimg_meibomian);
            Glide.with(this).load((byte[]) null).into(osimg_meibomian);
            Glide.with(this).load((byte[]) null).into(odimg_tmh);
            Glide.with(this).load((byte[]) null).into(osimg_tmh);

            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hides all five section labels; setDataValue makes some of them visible again as new
        // results arrive.
        tv_pupil.setVisibility(View.GONE);
        tv_meibomian.setVisibility(View.GONE);
        tv_lipidlayer.setVisibility(View.GONE);
        tv_tmh.setVisibility(View.GONE);
        tv_envyanalaysis.setVisibility(View.GONE);

        try {
            // Frees Glide's in-memory cache of decoded images after the views have been cleared; a
            // failure here is only logged.
            Glide.get(this).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recycles the bitmaps behind an ImageView's background and its image. A drawable that is not
     * a BitmapDrawable throws ClassCastException, which the catch swallows, so recycling stops at
     * that point.
     */
    private void recycleImage(ImageView imageBg) {

        if (imageBg == null) {
            return;
        }
        try {
            BitmapDrawable bgDrawable = (BitmapDrawable) imageBg.getBackground();
            if (bgDrawable != null) {
                Bitmap bitmap = bgDrawable.getBitmap();
                if (bitmap != null) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            // A null image drawable means there is nothing more to recycle; the background was
            // handled above.
            Drawable drawable = imageBg.getDrawable();
            if (drawable == null) {
                return;
            }
            BitmapDrawable bd = (BitmapDrawable) imageBg.getDrawable();
            // The view lets go of the drawable before its bitmap is recycled, so it never tries to
            // draw a recycled bitmap.
            imageBg.setImageDrawable(null);
            Bitmap bitmap = bd.getBitmap();
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected int getUploadCount() {
        try {
            // Reloads the stored dry-eye counter into the inherited uploadCount. If the read
            // throws, the value already in uploadCount is returned unchanged.
            uploadCount = pare.readdryeyeupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uploadCount;
    }

    @Override
    protected void saveUploadCount() {
        try {
            // Stores the current uploadCount under the dry-eye counter; a failure is only logged,
            // and the in-memory value is kept.
            pare.writedryeyeupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected String getStringTitle() {
        // Uses the stored device name unless it equals the empty string, in which case the
        // built-in default title is used.
        return !"".equals(pare.readDryEyeName()) ? pare.readDryEyeName() : "干眼仪";
    }

    @Override
    protected String getCurrentTopic() {
        // Supplies the topic of this device's exam results to the base class.
        return Topic.Device_TearscopeExam_ExamResult;
    }

    @Override
    protected String getClientWriteDevice() {
        // Must be a decimal integer string, because messageReceivedData passes it to
        // Integer.parseInt for every reply, both success and failure.
        return Consts.DeviceNo_DryEye;
    }
}
