/*
 * Receives IOLMaster and computer-optometry exam results over a TCP socket, shows them in this
 * screen's views and uploads them to the server. messageReceivedData parses each frame: a text
 * frame is parsed from JSON into iolData and pushed into the views by setDataValue, while an image
 * frame is handed to MyHandler, which decodes it into the right- or left-eye ImageView; each
 * handled frame is answered with a 9-byte feedback payload carrying its unique tag and a status
 * byte. Before saving, screenDataCheck or examDataCheck asks the server whether IOLMaster data
 * already exists, then chains to an optometry check; together they decide IOLMasterFlag and
 * ComputerOptometryFlag. saveData uploads whatever is flagged, IOLMaster first. Each successful
 * upload in deviceExamDataUpdate clears its own flag and calls saveData again. When both flags are
 * clear, the last branch counts the upload and resets the screen.
 */
package com.renmeren.eyehealth.device.activity.device.network.newsocket;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.adapter.IOLMasterComputerTypeBeanAdapter;
import com.renmeren.eyehealth.device.adapter.MirrorTypeAdapter;
import com.renmeren.eyehealth.device.bean.VisionComputerTypeBean;
import com.renmeren.eyehealth.device.bean.examresult.ImageExamResultBean;
import com.renmeren.eyehealth.device.bean.examresult.TextExamResultBean;
import com.renmeren.eyehealth.device.newadd.ActivityUtil;
import com.renmeren.eyehealth.device.newadd.JsonUtil;
import com.renmeren.eyehealth.device.newadd.NormalDialog;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.newadd.net.NetworkUtil;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataCheckInputNewRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataCheckInputNewResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataCheckInputRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataCheckInputResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataUpdateRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.DeviceExamDataUpdateResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.JsonBean;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceComputerOptometryUpdateDto;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceIOLMasterComputerUpdateDto;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.DeviceUpdateBase;
import com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate.IOLMasterUpdateDto;
import com.renmeren.eyehealth.device.utils.ByteUtil;
import com.renmeren.eyehealth.device.utils.DataUtils;
import com.renmeren.eyehealth.device.utils.DateUtil;
import com.renmeren.eyehealth.device.utils.DisplayUtils;
import com.renmeren.eyehealth.device.utils.ImageUtil;
import com.renmeren.eyehealth.device.utils.SpaceItemDecoration;
import com.renmeren.eyehealth.device.utils.XClickUtil;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import top.melsalor.serverlibrary.server.HexUtil;

/**
 * Screen for the combined IOLMaster plus optometry device. It answers to device type byte 7 and
 * keeps currentTopic switching between the IOLMaster topic and the chosen optometry topic, so that
 * one activity can send two kinds of upload.
 */
public class DeviceIOLMasterComputerNetWorkActivity extends DeviceBaseNewSocketNetWorkActivity {
    /**
     * Grid of optometry exam types, filled by getVisionTypeBeanList; initView hides it right after
     * building it.
     */
    private RecyclerView computer_type_recyclerView;
    /** 左右眼影像 */
    private ImageView odimg, osimg;
    /** 左右眼影像数据 bytes */
    private byte[] rImageData, lImageData;
    /** 左右眼数据 IOL */
    private TextView tv_od_k1, tv_od_k2, tv_od_ast, tv_od_pupil, tv_od_wtw, tv_od_al, tv_od_lt, tv_od_ad, tv_od_vt, tv_od_cct, tv_time;
    /**
     * Left-eye IOLMaster views, the mirror of the tv_od_ set. setDataValue writes them and
     * getIOLMasterUpdateDto reads AL, AD, CCT, LT, WTW, VT, pupil and AST back from them, so the
     * text on screen is what gets saved.
     */
    private TextView tv_os_k1, tv_os_k2, tv_os_ast, tv_os_pupil, tv_os_wtw, tv_os_al, tv_os_lt, tv_os_ad, tv_os_vt, tv_os_cct;
    /** 验光仪数据 */
    private TextView ed_input_computeroptometry_odsph, ed_input_computeroptometry_ossph, ed_input_computeroptometry_odcyl;
    /**
     * Optometry cylinder and axis views; the axis views hold bare integers from setTextAxs,
     * without a degree sign.
     */
    private TextView ed_input_computeroptometry_oscyl, ed_input_computeroptometry_odaxs, ed_input_computeroptometry_osaxs;
    /**
     * Flat keratometry views: K values are two-decimal text, while the RA1/LA1 axis views get a
     * trailing "°" from setTextA1OrA2, which save_computer_optometryData strips again.
     */
    private TextView ed_input_computeroptometry_RK1, ed_input_computeroptometry_RA1, ed_input_computeroptometry_LK1, ed_input_computeroptometry_LA1;
    /**
     * Steep keratometry views, formatted the same way as the flat ones: K as two decimals, axis as
     * an integer plus "°".
     */
    private TextView ed_input_computeroptometry_RK2, ed_input_computeroptometry_RA2, ed_input_computeroptometry_LK2, ed_input_computeroptometry_LA2;
    /**
     * Pupil distance view, filled with one decimal by setTextValueOne and sent as typed text.
     */
    private TextView ed_input_computeroptometry_pd;
    /**
     * Created while the activity is constructed, so its queue runs on the main thread. Image
     * frames are posted here so the bitmap is decoded and shown there; it holds the activity only
     * through a WeakReference.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    /** 光A 与 智能验光仪 待保存标记 */
    private boolean IOLMasterFlag = false, ComputerOptometryFlag = false;
    /** 是否弹出重复检查提示框 */
    private boolean isIolMasterCheckDialogShow = false, isComputerOptometryDialogShow = false;
    /** 保存成功后服务端返回的提示语 */
    private String message = "";
    /** 智能验光请求返回的checkItems数据 */
    private List<DeviceExamDataCheckInputResponse.CheckItemsBean> checkItemsBeans = new ArrayList<>();
    /** iolmaster的返回实体类 */
    private DeviceIOLMasterComputerUpdateDto iolData;
    /** 内 视镜 */
    private TextView tv_mirror;
    /**
     * Row holding the mirror-type picker, made visible only while the selected optometry type has
     * isMirrorTypeVisible set.
     */
    private LinearLayout mirror_ll;
    /**
     * Key of the chosen mirror-type enum entry; an empty string means none, and uploads then send
     * null.
     */
    private String mirror = "";
    /** 内 视镜 弹窗 */
    private AlertDialog dlg_mirror;
    /**
     * One adapter instance serves the mirror dialog's list across every opening of that dialog.
     */
    private MirrorTypeAdapter mMirrorTypeAdapter;
    /**
     * Assigned when the mirror dialog is first built; later openings reuse the same dialog and
     * list.
     */
    private RecyclerView mirror_recyclerView;
    /**
     * Built lazily by initComputerCheckDialog and reused; closeComputerCheckDialog sets it to null
     * so the next use builds a fresh one.
     */
    private NormalDialog computercheckDialog;

    /**
     * Mirror-type enum entries loaded by getMirrorTypeList from the "MirrorType" enum; this same
     * list backs mMirrorTypeAdapter.
     */
    private List<GetEnumResponse.ResultBean.EnumBean> mMirrorTypeBeansList = new ArrayList<>();
    /**
     * Adapter for the optometry-type grid; the item click listener on it drives selection and
     * tempComputerTopic.
     */
    private IOLMasterComputerTypeBeanAdapter mVisionComputerTypeBeanAdapter;
    /**
     * The six optometry types created in getVisionTypeBeanList. Each has an examination type code,
     * an upload topic, a mirror-required flag and usable/selected states; the click handler keeps
     * at most one selected.
     */
    private List<VisionComputerTypeBean> mVisionComputerTypeBeanList;

    /** 智能验光仪上传使用的topic */
    private String tempComputerTopic = "";

    /**
     * Installs the layout before calling super.onCreate, so any view lookup on the base class's
     * onCreate path already finds this layout's views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_activity_iolmaster_computer);
        super.onCreate(savedInstanceState);
    }

    /**
     * 收到TCP服务端的数据
     *
     * @param message 包体数据
     */
    @Override
    protected void messageReceivedData(byte[] message) {
        // Feedback payload: bytes 0–7 echo the frame's unique tag and byte 8 is the status (0x01
        // after a frame is handled, 0x02 on failure). It is allocated up front so the outer catch
        // can always reply; if parsing fails before the tag is copied, the reply carries a zero
        // tag.
        byte[] m = new byte[9];
        try {
            // A frame must hold at least the 8-byte header: two marker bytes, the package type,
            // the device type and a 4-byte length. Shorter frames are dropped without any reply.
            if (message.length < 8) return;
            // Frames without the two 0x22 marker bytes are ignored silently.
            if (message[0] == 0x22 && message[1] == (byte) 0x22) {
                final byte packageType = message[2];
                byte myDeviceType = message[3];
                // Only frames addressed to this device type (getDeviceTypeByte returns 7) are
                // handled; others get no reply.
                if (myDeviceType != getDeviceTypeByte()) return;

                // Heartbeat frames are only logged and get no feedback.
                if (packageType == 0x03) {
                    Log.e("zlc", "收到TCP server返回的心跳包");
                } else if (packageType == 0x01) {//包类型为文本数据
                    // Text frames carry a 95-byte fixed part: the 8-byte header, screeningId 64
                    // bytes at offset 8, unique tag 8 bytes at 72, eye tag at 80, exam time 14
                    // bytes at 81, then the payload from offset 95.
                    if (message.length < 95) {
                        Log.e("zlc", "包类型为文本数据但总包长小于95");
                        return;
                    }

                    byte[] screeningIdBytes = new byte[64];
                    System.arraycopy(message, 8, screeningIdBytes, 0, 64);
                    byte[] uniqueTagBytes = new byte[8];
                    System.arraycopy(message, 72, uniqueTagBytes, 0, 8);
                    byte eyeTag = message[80];
                    byte[] examTimeBytes = new byte[14];
                    System.arraycopy(message, 81, examTimeBytes, 0, 14);

                    // A fresh payload receives this frame's tag, so the reply sent below
                    // identifies the frame being acknowledged.
                    m = new byte[9];
                    System.arraycopy(uniqueTagBytes, 0, m, 0, 8);

                    byte[] lengthBytes = new byte[4];
                    lengthBytes[0] = message[4];
                    lengthBytes[1] = message[5];
                    lengthBytes[2] = message[6];
                    lengthBytes[3] = message[7];
                    // The length field counts everything after the 8-byte header, so the payload
                    // is total − 87 (95 − 8). For example, a field value of 187 gives 100 payload
                    // bytes at offsets 95–194, and the frame must then be at least 195 bytes long.
                    int totalLength = HexUtil.bytesToInt(lengthBytes, 0);
                    int dataLength = totalLength - 87;
                    // A negative payload length or one longer than what actually arrived makes the
                    // copy below impossible. The frame is rejected with status 0x02 instead.
                    if (dataLength < 0 || dataLength > message.length - 95) {
                        Log.e("zlc", "包长度字段与实际包长不符");
                        m[8] = 0x02;
                        byte[] bytes = DataUtils.getNewSendMessage((byte) 5, myDeviceType, m);
                        if (minaClient != null) {
                            minaClient.sendMessage(bytes);
                        }
                        return;
                    }
                    byte[] dataBytes;
                    try {
                        // Allocation can fail on large payloads. The OOM is caught, a GC is
                        // requested and status 0x02 is sent, which the log describes as asking the
                        // sender to resend.
                        dataBytes = new byte[dataLength];
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        e.printStackTrace();
                        Log.e("zlc", "oom异常，回收资源并通知系统重发");
                        m[8] = 0x02;
                        byte[] bytes = DataUtils.getNewSendMessage((byte) 5, myDeviceType, m);
                        if (minaClient != null) {
                            minaClient.sendMessage(bytes);
                        }
                        return;
                    }
                    System.arraycopy(message, 95, dataBytes, 0, dataLength);

                    // The screeningId is decoded from all 64 bytes, so any padding bytes stay in
                    // the string; nothing here trims them.
                    String screeningId = new String(screeningIdBytes, StandardCharsets.UTF_8);
                    long uniqueTag = ByteUtil.bytes2Long(uniqueTagBytes);
                    String examTime = HexUtil.byte2str(examTimeBytes);
                    String data = new String(dataBytes, StandardCharsets.UTF_8);

                    TextExamResultBean textExamResultBean = new TextExamResultBean();
                    textExamResultBean.setScreeningId(screeningId);
                    textExamResultBean.setUniqueTag(uniqueTag);
                    textExamResultBean.setEyeTag(eyeTag);
                    textExamResultBean.setExamTime(examTime);
                    textExamResultBean.setData(data);
                    /** 重置数据源 */
                    iolData = null;
                    // Results from the previous exam are cleared before parsing. If the JSON below
                    // throws, the views stay empty, iolData stays null and the outer catch replies
                    // 0x02.
                    rImageData = null;
                    lImageData = null;
                    resetView();

                    Log.e(TAG, "messageReceivedData: " + data);

                    /** 解析文本数据 */
                    String gsonString = new JSONObject(data).toString();
                    // The text is first run through org.json's JSONObject, so malformed JSON
                    // throws a JSONException into the outer catch before JsonUtil maps it onto the
                    // DTO.
                    iolData = (DeviceIOLMasterComputerUpdateDto) JsonUtil.stringToObject(gsonString, DeviceIOLMasterComputerUpdateDto.class);
                    if (null != iolData) {
                        // The clinic date is replaced with the local time from DataUtils.getDate.
                        // Both uploads later convert it with DataUtils.getTime, so the device's
                        // own exam time string is not what gets sent.
                        iolData.setClinicDate(DataUtils.getDate());
                    }
                    setDataValue(iolData);
                    Log.e("zlc", "成功加载文本完毕,发送成功的反馈消息通知服务端");
                    // Success is acknowledged only after setDataValue has returned without
                    // throwing.
                    m[8] = 0x01;
                    byte[] bytesFeedback = DataUtils.getNewSendMessage((byte) 5, myDeviceType, m);
                    if (minaClient != null) {
                        minaClient.sendMessage(bytesFeedback);
                    }

                } else if (packageType == 0x02) {//包类型为图片类型
                    // Image frames share the text frame's 95-byte fixed part and length rule; the
                    // payload is the encoded image.
                    if (message.length < 95) {
                        Log.e("zlc", "包类型为图片数据但总包长小于95");
                        return;
                    }
                    Log.e("zlc", "检查结果为图片数据，message.length->" + message.length);

                    byte[] screeningIdBytes = new byte[64];
                    System.arraycopy(message, 8, screeningIdBytes, 0, 64);
                    byte[] uniqueTagBytes = new byte[8];
                    System.arraycopy(message, 72, uniqueTagBytes, 0, 8);
                    byte eyeTag = message[80];
                    byte[] examTimeBytes = new byte[14];
                    System.arraycopy(message, 81, examTimeBytes, 0, 14);

                    m = new byte[9];
                    System.arraycopy(uniqueTagBytes, 0, m, 0, 8);

                    byte[] lengthBytes = new byte[4];
                    lengthBytes[0] = message[4];
                    lengthBytes[1] = message[5];
                    lengthBytes[2] = message[6];
                    lengthBytes[3] = message[7];

                    int imageLength = HexUtil.bytesToInt(lengthBytes, 0);
                    Log.e("zlc", "imageLength->" + imageLength);
                    // Same rule as for text frames: the payload length is the length field minus
                    // 87, checked against the bytes actually received.
                    int dataLength = imageLength - 87;
                    if (dataLength < 0 || dataLength > message.length - 95) {
                        Log.e("zlc", "包长度字段与实际包长不符");
                        m[8] = 0x02;
                        byte[] bytes = DataUtils.getNewSendMessage((byte) 5, myDeviceType, m);
                        if (minaClient != null) {
                            minaClient.sendMessage(bytes);
                        }
                        return;
                    }
                    byte[] dataBytes;
                    // Allocation and copy share one try, so an OOM in either of them leads to the
                    // same 0x02 reply.
                    try {
                        dataBytes = new byte[dataLength];
                        System.arraycopy(message, 95, dataBytes, 0, dataLength);
                    } catch (OutOfMemoryError e) {
                        Log.e("zlc", "oom异常，回收资源并通知系统重发");
                        System.gc();
                        e.printStackTrace();
                        m[8] = 0x02;
                        byte[] bytes = DataUtils.getNewSendMessage((byte) 5, myDeviceType, m);
                        if (minaClient != null) {
                            minaClient.sendMessage(bytes);
                        }
                        return;
                    }

                    Log.e("zlc", "dataBytes.length" + dataBytes.length);
                    String screeningId = new String(screeningIdBytes, StandardCharsets.UTF_8);
                    long uniqueTag = ByteUtil.bytes2Long(uniqueTagBytes);
                    String examTime = HexUtil.byte2str(examTimeBytes);

                    ImageExamResultBean imageExamResultBean = new ImageExamResultBean();
                    imageExamResultBean.setScreeningId(screeningId);
                    imageExamResultBean.setUniqueTag(uniqueTag);
                    imageExamResultBean.setEyeTag(eyeTag);
                    imageExamResultBean.setExamTime(examTime);

                    // The eye tag picks the target view: 0x02 goes to the left-eye image (handler
                    // case 2) and 0x01 to the right-eye image (case 1). Any other tag posts
                    // nothing, so that frame gets no reply.
                    if (eyeTag == 0x02) {//左眼
                        lImageData = dataBytes;
                        // The Bundle carries the image bytes, the feedback payload and the device
                        // type. MyHandler sends the reply only after decoding, so the status
                        // reflects whether a bitmap was produced.
                        Message km = new Message();
                        km.what = 2;
                        Bundle bundle = new Bundle();
                        bundle.putByteArray("message", dataBytes);
                        bundle.putByteArray("m", m);
                        bundle.putByte("deviceType", myDeviceType);
                        km.setData(bundle);
                        mMyHandler.sendMessage(km);
                    } else if (eyeTag == 0x01) {//右眼
                        rImageData = dataBytes;
                        Message km = new Message();
                        km.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putByteArray("message", dataBytes);
                        bundle.putByteArray("m", m);
                        bundle.putByte("deviceType", myDeviceType);
                        km.setData(bundle);
                        mMyHandler.sendMessage(km);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during parsing, including JSON errors, ends here. The reply uses
            // getDeviceTypeByte rather than the frame's device byte, because the frame may not
            // have been read that far.
            m[8] = 0x02;
            byte[] bytes = DataUtils.getNewSendMessage((byte) 5, getDeviceTypeByte(), m);
            if (minaClient != null) {
                minaClient.sendMessage(bytes);
            }
        }
    }

    /** 验光仪重复检查提示框 */
    private void initComputerCheckDialog(String patientId, final String examRecordId, String orderNumber) {
        // The dialog is created once but its texts and listeners are set again on every call. The
        // click handlers therefore always capture the latest examRecordId.
        if (computercheckDialog == null) {
            computercheckDialog = new NormalDialog(this);
        }
        computercheckDialog.setTitle("验光仪检查已完成");
        computercheckDialog.setContent("重新检查会覆盖上次数据");
        computercheckDialog.setBtnOkText("覆盖");
        computercheckDialog.setBtnCancelText("取消");
        computercheckDialog.setCancelable(false);
        computercheckDialog.setCanceledOnTouchOutside(false);
        computercheckDialog.setBtnCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                computercheckDialog.dismiss();
                // Cancel keeps the existing optometry result. The flow moves on to
                // checkPatientScreening only if IOLMaster data is still pending; otherwise it ends
                // here with both flags false.
                ComputerOptometryFlag = false;
                if (IOLMasterFlag || ComputerOptometryFlag) {
                    checkPatientScreening(examRecordId);
                }
            }
        });
        computercheckDialog.setBtnOkOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                computercheckDialog.dismiss();
                // Overwrite: optometry data is marked for saving and patient screening continues,
                // whatever IOLMasterFlag holds.
                ComputerOptometryFlag = true;
                checkPatientScreening(examRecordId);
            }
        });
    }

    private void showComputerCheckDialog(final String patientId, final String examRecordId, final String orderNumber) {
        // Skipped when the activity is no longer alive. The show is posted to the UI thread, so
        // this can be called from network callbacks.
        if (ActivityUtil.isLiving(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initComputerCheckDialog(patientId, examRecordId, orderNumber);
                    if (computercheckDialog != null && !computercheckDialog.isShowing()) {
                        computercheckDialog.show();
                    }
                }
            });
        }
    }

    private void closeComputerCheckDialog() {
        // Nulling the field after dismissing forces the next showComputerCheckDialog to build a
        // new dialog.
        if (ActivityUtil.isLiving(this) && computercheckDialog != null && computercheckDialog.isShowing()) {
            computercheckDialog.dismiss();
            computercheckDialog = null;
        }
    }

    /**
     * 保存
     */
    @Override
    protected void saveData() {
        // Chain step: this method is first called by the base save action and again from
        // deviceExamDataUpdate after each successful upload. Example: with both flags true, the
        // IOLMaster upload runs; its success clears IOLMasterFlag and re-enters here, which runs
        // saveComputer; that success clears ComputerOptometryFlag and lands in the final branch.
        if (IOLMasterFlag && ComputerOptometryFlag) {//两者都需保存
            saveIolMasterAndComputer();
        } else if (IOLMasterFlag) {//保存iolmaster
            saveIolMaster();
        } else if (ComputerOptometryFlag) {//保存computer optometry
            saveComputer();
        } else {//全部保存完成
            // Final branch: counts one upload, shows the last non-empty server message and clears
            // the patient, data, mirror and type selections. The optometry topic is reset so the
            // next patient starts without one.
            addUploadCount();
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.show(message);
            }
            resetPatientView();
            resetDataView();
            resetMirrorAndVisionType();
            tempComputerTopic = "";
            closeProgressDialog();
        }
    }

    /**
     * Clears the mirror choice in the field, the label, the row visibility and the adapter's check
     * state. It also makes every optometry type unusable and unselected until the next
     * showPatientInfo.
     */
    private void resetMirrorAndVisionType() {
        mirror = "";
        tv_mirror.setText("");
        mirror_ll.setVisibility(View.GONE);
        setClearStatus(mMirrorTypeBeansList, mMirrorTypeAdapter);
        resetVisionTypeBeanList();
    }

    private void saveIolMaster() {
        // Null means every IOLMaster field is empty. The progress dialog is already closed by then
        // and nothing is uploaded.
        IOLMasterUpdateDto iolMasterUpdateDto = getIOLMasterUpdateDto();
        if (null == iolMasterUpdateDto) {
            return;
        }
        updateIOLMaster(iolMasterUpdateDto);
    }

    private void saveComputer() {
        try {
            // Values are read from the views, not from iolData, so any range filtering done during
            // display also applies to what is saved.
            String rSph = ed_input_computeroptometry_odsph.getText().toString();
            String lSph = ed_input_computeroptometry_ossph.getText().toString();
            String rCyl = ed_input_computeroptometry_odcyl.getText().toString();
            String lCyl = ed_input_computeroptometry_oscyl.getText().toString();
            String rAxs = ed_input_computeroptometry_odaxs.getText().toString();
            String lAxs = ed_input_computeroptometry_osaxs.getText().toString();
            String rKFlat = ed_input_computeroptometry_RK1.getText().toString();
            String rAFlat = ed_input_computeroptometry_RA1.getText().toString();
            String lKFlat = ed_input_computeroptometry_LK1.getText().toString();
            String lAFlat = ed_input_computeroptometry_LA1.getText().toString();
            String rKSteep = ed_input_computeroptometry_RK2.getText().toString();
            String rASteep = ed_input_computeroptometry_RA2.getText().toString();
            String lKSteep = ed_input_computeroptometry_LK2.getText().toString();
            String lASteep = ed_input_computeroptometry_LA2.getText().toString();
            String pd = ed_input_computeroptometry_pd.getText().toString();
            // setComputerTopic always returns false, so this never returns early. It sets the
            // default topic only when no type has been selected.
            if (setComputerTopic()) return;
            // The left axis is passed before the right one to match the parameter order laxs, raxs
            // of save_computer_optometryData.
            save_computer_optometryData(rSph, lSph, rCyl, lCyl, lAxs, rAxs, rKFlat, rAFlat, lKFlat, lAFlat, rKSteep, rASteep, lKSteep, lASteep, pd);//保存智能验光仪
        } catch (
                OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("存储失败,数据格式不正确");
        }

    }

    /**
     * 校验是否已选择检查项及镜类型
     *
     * @return true：未选择检查项，或需要镜类型时未选择镜类型
     */
    private boolean saveExam() {
        // Returns true and closes the progress dialog when no optometry type is selected, or when
        // the selected type needs a mirror type and none is chosen.
        int selectedPosition = getSelectedPosition();
        if (selectedPosition == -1) {
            ToastUtils.show("请先选择一个检查项");
            closeProgressDialog();
            return true;
        } else if (mVisionComputerTypeBeanList.get(selectedPosition).isMirrorTypeVisible() && TextUtils.isEmpty(mirror)) {
            ToastUtils.show("请先选择一个镜类型");
            closeProgressDialog();
            return true;
        }
        return false;
    }

    /**
     * Sets the mirror type on the DTO only when a selected optometry type requires one and a key
     * was chosen; every other case sends null.
     */
    private void setMirrorType(DeviceComputerOptometryUpdateDto computerOptometryUpdateDto) {
        //设置内视镜
        int selectedPosition = getSelectedPosition();
        if (selectedPosition == -1 || !mVisionComputerTypeBeanList.get(selectedPosition).isMirrorTypeVisible()) {
            computerOptometryUpdateDto.setMirrorType(null);
        } else {
            computerOptometryUpdateDto.setMirrorType(TextUtils.isEmpty(mirror) ? null : mirror);
        }

    }

    /**
     * Returns the index of the first selected optometry type, or -1 when none is selected.
     */
    private int getSelectedPosition() {//获取当前选中的item
        int selectedPosition = -1;
        for (int i = 0; i < mVisionComputerTypeBeanList.size(); i++) {
            if (mVisionComputerTypeBeanList.get(i).isSelected()) {
                selectedPosition = i;
                break;
            }
        }
        return selectedPosition;
    }

    /**
     * 光A与验光仪都需保存时，先保存光A
     */
    private void saveIolMasterAndComputer() {
        // Without IOLMaster values there is nothing to upload for it, so its flag is dropped and
        // the optometry save runs straight away.
        IOLMasterUpdateDto iolMasterUpdateDto = getIOLMasterUpdateDto();
        if (null == iolMasterUpdateDto) {
            IOLMasterFlag = false;
            saveComputer();
            return;
        }
        try {
            // Makes sure tempComputerTopic is set before the IOLMaster upload, so the saveComputer
            // call that follows its success has a topic even if no type was picked.
            if (setComputerTopic()) return;
            updateIOLMaster(iolMasterUpdateDto);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.show("存储失败,内存不足");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("存储失败,数据格式不正确");
        }

    }

    /**
     * currentTopic must be switched before the upload, because deviceExamDataUpdate reads it
     * through getCurrentTopic for both the request topic and examRecordType.
     */
    private void updateIOLMaster(IOLMasterUpdateDto iolMasterUpdateDto) {
        currentTopic = Topic.Device_IOLMaster_ExamResult;
        deviceExamDataUpdate(iolMasterUpdateDto);
    }


    /**
     * 设置智能验光仪topic
     *
     * @return 始终为false
     */
    private boolean setComputerTopic() {
        // Keeps a topic already chosen through the type grid and only falls back to the plain
        // optometry topic when none was chosen.
        if (TextUtils.isEmpty(tempComputerTopic)) {
            tempComputerTopic = Topic.Device_ComputerOptometry_ExamResult;
        }
        return false;
    }

    /**
     * 获取iolmaster的保存实体类
     */
    private IOLMasterUpdateDto getIOLMasterUpdateDto() {
        // The scalar left-eye values are taken from the views, replacing the parsed strings, so
        // out-of-range values that were displayed blank become empty here. K and axis are not read
        // back, because those views show combined "K D@axis°" text.
        iolData.setLAL(tv_os_al.getText().toString());
        iolData.setLAD(tv_os_ad.getText().toString());
        iolData.setLCCT(tv_os_cct.getText().toString());
        iolData.setLLT(tv_os_lt.getText().toString());
        iolData.setLWTW(tv_os_wtw.getText().toString());
        iolData.setLVT(tv_os_vt.getText().toString());
        iolData.setLPupil(tv_os_pupil.getText().toString());
        iolData.setLAST(tv_os_ast.getText().toString());
        //iolmaster 边界值判断
        try {
            // Axis values must be whole numbers from 0 to 180; anything else becomes "" and is
            // omitted later. Example: "+90" becomes "90", "185" becomes "", and "90.5" fails
            // parseInt and becomes "".
            String legca = iolData.getLA1();
            if (!"".equals(legca) && legca != null) {
                int savega = Integer.parseInt(legca);
                if (savega >= 0 && savega <= 180) {
                    legca = savega + "";
                    iolData.setLA1(legca);
                } else iolData.setLA1("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            iolData.setLA1("");
        }
        try {
            String legcb = iolData.getLA2();
            if (!"".equals(legcb) && legcb != null) {
                int savegb = Integer.parseInt(legcb);
                if (savegb >= 0 && savegb <= 180) {
                    legcb = savegb + "";
                    iolData.setLA2(legcb);
                } else iolData.setLA2("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            iolData.setLA2("");
        }
        try {
            String legcg = iolData.getLK1();
            if (!"".equals(legcg) && legcg != null) {
                // K values must parse as a double from 0 to 99.99. Valid values keep their
                // original text, so "43.5" stays "43.5" rather than becoming "43.50".
                double savegg = Double.parseDouble(legcg);
                if (savegg >= 0 && savegg <= 99.99) {
                    iolData.setLK1(legcg + "");
                } else iolData.setLK1("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            iolData.setLK1("");
        }
        try {
            String legch = iolData.getLK2();
            if (!"".equals(legch) && legch != null) {
                double savegh = Double.parseDouble(legch);
                if (savegh >= 0 && savegh <= 99.99) {
                    iolData.setLK2(legch + "");
                } else iolData.setLK2("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            iolData.setLK2("");
        }

        // Same read-back for the right eye, followed by the same axis and K bounds checks on the
        // parsed R values.
        iolData.setRAL(tv_od_al.getText().toString());
        iolData.setRAD(tv_od_ad.getText().toString());
        iolData.setRCCT(tv_od_cct.getText().toString());
        iolData.setRLT(tv_od_lt.getText().toString());
        iolData.setRWTW(tv_od_wtw.getText().toString());
        iolData.setRVT(tv_od_vt.getText().toString());
        iolData.setRPupil(tv_od_pupil.getText().toString());
        iolData.setRAST(tv_od_ast.getText().toString());
        //iolmaster 边界值判断
        try {
            String ldca = iolData.getRA1();
            if (!"".equals(ldca) && ldca != null) {
                int saveda = Integer.parseInt(ldca);
                if (saveda >= 0 && saveda <= 180) {
                    ldca = saveda + "";
                    iolData.setRA1(ldca);
                } else iolData.setRA1("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            iolData.setRA1("");
        }
        try {
            String ldcb = iolData.getRA2();
            if (!"".equals(ldcb) && ldcb != null) {
                int savedb = Integer.parseInt(ldcb);
                if (savedb >= 0 && savedb <= 180) {
                    ldcb = savedb + "";
                    iolData.setRA2(ldcb);
                } else iolData.setRA2("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            iolData.setRA2("");
        }
        try {
            String ldcg = iolData.getRK1();
            if (!"".equals(ldcg) && ldcg != null) {
                double savedg = Double.parseDouble(ldcg);
                if (savedg >= 0 && savedg <= 99.99) {
                    iolData.setRK1(ldcg + "");
                } else iolData.setRK1("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            iolData.setRK1("");
        }
        try {
            String ldch = iolData.getRK2();
            if (!"".equals(ldch) && ldch != null) {
                double savedh = Double.parseDouble(ldch);
                if (savedh >= 0 && savedh <= 99.99) {
                    iolData.setRK2(ldch + "");
                } else iolData.setRK2("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            iolData.setRK2("");
        }

        /** 参数转赋值计算 */
        IOLMasterUpdateDto mIOLMasterUpdateDto = new IOLMasterUpdateDto();
        // Each non-empty string is converted to the numeric DTO field and empty ones stay unset.
        // Text that is not numeric throws NumberFormatException out of this method.
        if (!TextUtils.isEmpty(iolData.getLAL())) {
            mIOLMasterUpdateDto.setLAL(Float.valueOf(iolData.getLAL()));
        }
        if (!TextUtils.isEmpty(iolData.getRAL())) {
            mIOLMasterUpdateDto.setRAL(Float.valueOf(iolData.getRAL()));
        }
        if (!TextUtils.isEmpty(iolData.getLCCT())) {
            // CCT is converted with Integer.valueOf. The view holds the integer form produced by
            // setTextValueInt, so a value such as "550" parses.
            mIOLMasterUpdateDto.setLCCT(Integer.valueOf(iolData.getLCCT()));
        }
        if (!TextUtils.isEmpty(iolData.getRCCT())) {
            mIOLMasterUpdateDto.setRCCT(Integer.valueOf(iolData.getRCCT()));
        }
        if (!TextUtils.isEmpty(iolData.getLAD())) {
            mIOLMasterUpdateDto.setLAD(Float.valueOf(iolData.getLAD()));
        }
        if (!TextUtils.isEmpty(iolData.getRAD())) {
            mIOLMasterUpdateDto.setRAD(Float.valueOf(iolData.getRAD()));
        }
        if (!TextUtils.isEmpty(iolData.getLLT())) {
            mIOLMasterUpdateDto.setLLT(Float.valueOf(iolData.getLLT()));
        }
        if (!TextUtils.isEmpty(iolData.getRLT())) {
            mIOLMasterUpdateDto.setRLT(Float.valueOf(iolData.getRLT()));
        }
        if (!TextUtils.isEmpty(iolData.getLVT())) {
            mIOLMasterUpdateDto.setLVT(Float.valueOf(iolData.getLVT()));
        }
        if (!TextUtils.isEmpty(iolData.getRVT())) {
            mIOLMasterUpdateDto.setRVT(Float.valueOf(iolData.getRVT()));
        }
        if (!TextUtils.isEmpty(iolData.getLPupil())) {
            mIOLMasterUpdateDto.setLPupil(Float.valueOf(iolData.getLPupil()));
        }
        if (!TextUtils.isEmpty(iolData.getRPupil())) {
            mIOLMasterUpdateDto.setRPupil(Float.valueOf(iolData.getRPupil()));
        }
        if (!TextUtils.isEmpty(iolData.getLK1())) {
            mIOLMasterUpdateDto.setLK1(Float.valueOf(iolData.getLK1()));
        }
        if (!TextUtils.isEmpty(iolData.getRK1())) {
            mIOLMasterUpdateDto.setRK1(Float.valueOf(iolData.getRK1()));
        }
        if (!TextUtils.isEmpty(iolData.getLK2())) {
            mIOLMasterUpdateDto.setLK2(Float.valueOf(iolData.getLK2()));
        }
        if (!TextUtils.isEmpty(iolData.getRK2())) {
            mIOLMasterUpdateDto.setRK2(Float.valueOf(iolData.getRK2()));
        }
        if (!TextUtils.isEmpty(iolData.getLA1())) {
            mIOLMasterUpdateDto.setLA1(Integer.valueOf(iolData.getLA1()));
        }
        if (!TextUtils.isEmpty(iolData.getRA1())) {
            mIOLMasterUpdateDto.setRA1(Integer.valueOf(iolData.getRA1()));
        }
        if (!TextUtils.isEmpty(iolData.getLA2())) {
            mIOLMasterUpdateDto.setLA2(Integer.valueOf(iolData.getLA2()));
        }
        if (!TextUtils.isEmpty(iolData.getRA2())) {
            mIOLMasterUpdateDto.setRA2(Integer.valueOf(iolData.getRA2()));
        }
        if (!TextUtils.isEmpty(iolData.getLWTW())) {
            mIOLMasterUpdateDto.setLWTW(Float.valueOf(iolData.getLWTW()));
        }
        if (!TextUtils.isEmpty(iolData.getRWTW())) {
            mIOLMasterUpdateDto.setRWTW(Float.valueOf(iolData.getRWTW()));
        }
        if (!TextUtils.isEmpty(iolData.getLAST())) {
            mIOLMasterUpdateDto.setLAST(Float.valueOf(iolData.getLAST()));
        }
        if (!TextUtils.isEmpty(iolData.getRAST())) {
            mIOLMasterUpdateDto.setRAST(Float.valueOf(iolData.getRAST()));
        }
        // The clinic date set when the text frame arrived is converted by DataUtils.getTime for
        // the upload.
        if (!TextUtils.isEmpty(iolData.getClinicDate())) {
            mIOLMasterUpdateDto.setClinicDate(DataUtils.getTime(iolData.getClinicDate()));
        }

        //没有值则不走保存
        if (TextUtils.isEmpty(iolData.getLAL()) && TextUtils.isEmpty(iolData.getRAL())
                && TextUtils.isEmpty(iolData.getLCCT()) && TextUtils.isEmpty(iolData.getRCCT())
                && TextUtils.isEmpty(iolData.getLAD()) && TextUtils.isEmpty(iolData.getRAD())
                && TextUtils.isEmpty(iolData.getLLT()) && TextUtils.isEmpty(iolData.getRLT())
                && TextUtils.isEmpty(iolData.getLVT()) && TextUtils.isEmpty(iolData.getRVT())
                && TextUtils.isEmpty(iolData.getLPupil()) && TextUtils.isEmpty(iolData.getRPupil())
                && TextUtils.isEmpty(iolData.getLK1()) && TextUtils.isEmpty(iolData.getRK1())
                && TextUtils.isEmpty(iolData.getLK2()) && TextUtils.isEmpty(iolData.getRK2())
                && TextUtils.isEmpty(iolData.getLA1()) && TextUtils.isEmpty(iolData.getRA1())
                && TextUtils.isEmpty(iolData.getLA2()) && TextUtils.isEmpty(iolData.getRA2())
                && TextUtils.isEmpty(iolData.getLWTW()) && TextUtils.isEmpty(iolData.getRWTW())
                && TextUtils.isEmpty(iolData.getLAST()) && TextUtils.isEmpty(iolData.getRAST())) {
            // Every measurement field is empty, so there is nothing to save; the clinic date alone
            // does not count. The progress dialog is closed and callers treat null as "skip
            // IOLMaster".
            closeProgressDialog();
            return null;
        }
        return mIOLMasterUpdateDto;
    }

    /**
     * 上传智能电脑验光仪数据、参数
     */
    private void save_computer_optometryData(
            String rsph, String lsph, String rcyl, String lcyl, String laxs, String raxs,
            String rkflat, String rAflat, String lkflat, String lAflat, String rkst, String rst,
            String lkst, String lst, String pd) {
        // Empty inputs are left unset on the DTO. The four keratometry axis texts lose the "°"
        // that setTextA1OrA2 added for display; SPH, CYL, the main axis and PD are sent as shown.
        DeviceComputerOptometryUpdateDto mComputerOptometryUpdateDto = new DeviceComputerOptometryUpdateDto();
        if (!"".equals(rsph)) mComputerOptometryUpdateDto.setRSPH(rsph);
        if (!"".equals(lsph)) mComputerOptometryUpdateDto.setLSPH(lsph);
        if (!"".equals(rcyl)) mComputerOptometryUpdateDto.setRCYL(rcyl);
        if (!"".equals(lcyl)) mComputerOptometryUpdateDto.setLCYL(lcyl);
        if (!"".equals(laxs)) mComputerOptometryUpdateDto.setLAXS(laxs);
        if (!"".equals(raxs)) mComputerOptometryUpdateDto.setRAXS(raxs);
        if (!"".equals(rkflat)) mComputerOptometryUpdateDto.setRKFlat(rkflat);
        if (!"".equals(rAflat))
            mComputerOptometryUpdateDto.setRAFlat(rAflat.replace("°", ""));
        if (!"".equals(lkflat)) mComputerOptometryUpdateDto.setLKFlat(lkflat);
        if (!"".equals(lAflat))
            mComputerOptometryUpdateDto.setLAFlat(lAflat.replace("°", ""));
        if (!"".equals(rkst)) mComputerOptometryUpdateDto.setRKSteep(rkst);
        if (!"".equals(rst))
            mComputerOptometryUpdateDto.setRASteep(rst.replace("°", ""));
        if (!"".equals(lkst)) mComputerOptometryUpdateDto.setLKSteep(lkst);
        if (!"".equals(lst))
            mComputerOptometryUpdateDto.setLASteep(lst.replace("°", ""));
        if (!"".equals(pd)) mComputerOptometryUpdateDto.setPD(pd);

        //设置内视镜类型，若没有选择这返回null
        mComputerOptometryUpdateDto.setMirrorType(TextUtils.isEmpty(mirror) ? null : mirror);
        //使用设备数据的检查时间
        if (!TextUtils.isEmpty(iolData.getClinicDate())) {
            // The optometry upload reuses the clinic date of the same device text frame, so both
            // uploads carry the same exam time.
            mComputerOptometryUpdateDto.setClinicDate(DataUtils.getTime(iolData.getClinicDate()));
        }
        if (TextUtils.isEmpty(mComputerOptometryUpdateDto.getRSPH())//以上数据全是空，则不执行保存操作
                && TextUtils.isEmpty(mComputerOptometryUpdateDto.getLSPH())
                && TextUtils.isEmpty(mComputerOptometryUpdateDto.getRCYL())
                && TextUtils.isEmpty(mComputerOptometryUpdateDto.getLCYL())
                && TextUtils.isEmpty(mComputerOptometryUpdateDto.getLAXS())
                && TextUtils.isEmpty(mComputerOptometryUpdateDto.getRAXS())
                && TextUtils.isEmpty(mComputerOptometryUpdateDto.getRKFlat())
                && TextUtils.isEmpty(mComputerOptometryUpdateDto.getRAFlat())
                && TextUtils.isEmpty(mComputerOptometryUpdateDto.getLKFlat())
                && TextUtils.isEmpty(mComputerOptometryUpdateDto.getLAFlat())
                && TextUtils.isEmpty(mComputerOptometryUpdateDto.getRKSteep())
                && TextUtils.isEmpty(mComputerOptometryUpdateDto.getRASteep())
                && TextUtils.isEmpty(mComputerOptometryUpdateDto.getLKSteep())
                && TextUtils.isEmpty(mComputerOptometryUpdateDto.getLASteep())
                && TextUtils.isEmpty(mComputerOptometryUpdateDto.getPD())) {
            // Nothing is uploaded when every measurement is empty; the mirror type and date alone
            // do not trigger a save.
            closeProgressDialog();
            return;
        }
        // The optometry topic becomes current, so deviceExamDataUpdate sends under it and fills
        // examRecordType from examinationType instead of the IOLMaster code.
        currentTopic = tempComputerTopic;
        deviceExamDataUpdate(mComputerOptometryUpdateDto);
    }

    @Override
    protected boolean isDataEmpty() {
        // Data counts as present only after a text frame has been parsed into iolData; resetView
        // and every new text frame set it back to null first.
        return null == iolData;
    }

    /** 设置设备 返回 数据 */
    private void setDataValue(DeviceIOLMasterComputerUpdateDto mIOLMasterComputer) {
        // Null happens when JsonUtil could not map the text; the views then stay blank, as
        // resetView left them.
        if (null == mIOLMasterComputer) return;
        tv_od_k1.invalidate();
        tv_od_k1.requestLayout();

        // The time row is shown only once data arrives; resetIolMasterView hides it again.
        tv_time.setVisibility(tv_time.VISIBLE);
        setTextValue(mIOLMasterComputer.getClinicDate(), tv_time);

        // IOLMaster K views combine the K value and its axis in one string, while the optometry
        // section below shows them in separate views.
        setTextValueK1A1(mIOLMasterComputer.getRK1(), mIOLMasterComputer.getRA1(), tv_od_k1);
        setTextValueK1A1(mIOLMasterComputer.getRK2(), mIOLMasterComputer.getRA2(), tv_od_k2);
        setTextValueK1A1(mIOLMasterComputer.getLK1(), mIOLMasterComputer.getLA1(), tv_os_k1);
        setTextValueK1A1(mIOLMasterComputer.getLK2(), mIOLMasterComputer.getLA2(), tv_os_k2);

        // Display ranges: AST −99.99 to 99.99, lens thickness and AD 0 to 9.99, everything else 0
        // to 99.99. Out-of-range values are shown blank, and because saving reads these views,
        // they are not uploaded either.
        setTextValueTwo(mIOLMasterComputer.getRAST(), tv_od_ast, -99.99, 99.99);
        setTextValueTwo(mIOLMasterComputer.getLAST(), tv_os_ast, -99.99, 99.99);
        // CCT is shown only as a non-negative integer.
        setTextValueInt(mIOLMasterComputer.getRCCT(), tv_od_cct);
        setTextValueInt(mIOLMasterComputer.getLCCT(), tv_os_cct);
        setTextValueTwo(mIOLMasterComputer.getRPupil(), tv_od_pupil, 0, 99.99);
        setTextValueTwo(mIOLMasterComputer.getRWTW(), tv_od_wtw, 0, 99.99);

        setTextValueTwo(mIOLMasterComputer.getRAL(), tv_od_al, 0, 99.99);
        setTextValueTwo(mIOLMasterComputer.getRLT(), tv_od_lt, 0, 9.99);
        setTextValueTwo(mIOLMasterComputer.getRAD(), tv_od_ad, 0, 9.99);
        setTextValueTwo(mIOLMasterComputer.getRVT(), tv_od_vt, 0, 99.99);

        setTextValueTwo(mIOLMasterComputer.getLPupil(), tv_os_pupil, 0, 99.99);
        setTextValueTwo(mIOLMasterComputer.getLWTW(), tv_os_wtw, 0, 99.99);

        setTextValueTwo(mIOLMasterComputer.getLAL(), tv_os_al, 0, 99.99);
        setTextValueTwo(mIOLMasterComputer.getLPupil(), tv_os_pupil, 0, 99.99);
        setTextValueTwo(mIOLMasterComputer.getLLT(), tv_os_lt, 0, 9.99);
        setTextValueTwo(mIOLMasterComputer.getLAD(), tv_os_ad, 0, 9.99);
        setTextValueTwo(mIOLMasterComputer.getLVT(), tv_os_vt, 0, 99.99);

        /** 智能验光仪数据设置 */
        setTextValueTwo(mIOLMasterComputer.getRSPH(), ed_input_computeroptometry_odsph, -99.99, 99.99);
        // The optometry section takes sphere, cylinder and K values in the −99.99 to 99.99 range
        // from the same parsed object as the IOLMaster section.
        setTextValueTwo(mIOLMasterComputer.getLSPH(), ed_input_computeroptometry_ossph, -99.99, 99.99);
        setTextValueTwo(mIOLMasterComputer.getRCYL(), ed_input_computeroptometry_odcyl, -99.99, 99.99);
        setTextValueTwo(mIOLMasterComputer.getLCYL(), ed_input_computeroptometry_oscyl, -99.99, 99.99);
        // Main axis values lose '+' and '°' and are shown as bare integers from 0 to 180.
        setTextAxs(mIOLMasterComputer.getRAXS(), ed_input_computeroptometry_odaxs);
        setTextAxs(mIOLMasterComputer.getLAXS(), ed_input_computeroptometry_osaxs);
        setTextValueTwo(mIOLMasterComputer.getRK1(), ed_input_computeroptometry_RK1, -99.99, 99.99);
        setTextValueTwo(mIOLMasterComputer.getLK1(), ed_input_computeroptometry_LK1, -99.99, 99.99);
        setTextValueTwo(mIOLMasterComputer.getRK2(), ed_input_computeroptometry_RK2, -99.99, 99.99);
        setTextValueTwo(mIOLMasterComputer.getLK2(), ed_input_computeroptometry_LK2, -99.99, 99.99);
        // Keratometry axes are shown as integers with a "°" suffix.
        setTextA1OrA2(mIOLMasterComputer.getRA1(), ed_input_computeroptometry_RA1);
        setTextA1OrA2(mIOLMasterComputer.getLA1(), ed_input_computeroptometry_LA1);
        setTextA1OrA2(mIOLMasterComputer.getRA2(), ed_input_computeroptometry_RA2);
        setTextA1OrA2(mIOLMasterComputer.getLA2(), ed_input_computeroptometry_LA2);
        // PD is shown with one decimal.
        setTextValueOne(mIOLMasterComputer.getPD(), ed_input_computeroptometry_pd);
    }

    /**
     * Null and empty both clear the view, so the view never shows the text "null".
     */
    private void setTextValue(String str, TextView tv) {
        if ("".equals(str) || null == str) {
            tv.setText("");
        } else {
            tv.setText(str);
        }
    }

    /**
     * Shows non-negative integers only. "550" shows as is, "-3" is blank, and "550.0" fails
     * parseInt and is blank.
     */
    private void setTextValueInt(String str, TextView tv) {
        if ("".equals(str) || null == str) {
            tv.setText("");
        } else {
            try {
                int save = Integer.parseInt(str);
                if (save >= 0) {
                    str = save + "";
                    tv.setText(str);
                } else tv.setText("");
            } catch (Exception e) {
                e.printStackTrace();
                tv.setText("");
            }
        }
    }

    //只有范围内显示
    private void setTextValueTwo(String str, TextView tv, double a, double b) {
        // Formats to two decimals with Locale.US, so the decimal separator is always '.', which
        // Float.valueOf in getIOLMasterUpdateDto can parse back. The range test uses the unrounded
        // value: "43.2" shows "43.20", while "99.996" is blank because it exceeds 99.99.
        if (null == str || "".equals(str)) {
            tv.setText("");
            return;
        }
        try {
            double save = Double.valueOf(str);
            str = String.format(Locale.US, "%.2f", save);
            if (save >= a && save <= b) tv.setText(str);
            else tv.setText("");
        } catch (Exception e) {
            e.printStackTrace();
            tv.setText("");
        }
    }

    //k值与轴位合并显示
    private void setTextValueK1A1(String strK1, String strA, TextView tv) {
        // K and axis are validated separately, and the output depends on which survive. Examples:
        // K "43.5" with axis "90" gives "43.50D@90°"; empty K with "90" gives "@90°"; "43.5" with
        // "200" gives "43.50". An axis that parseInt rejects, such as "90.0", throws and blanks
        // the whole view even when K is valid.
        try {
            if (("".equals(strK1) || null == strK1) && ("".equals(strA) || null == strA)) {
                tv.setText("");
                return;
            }
            double save = 0.0;
            if (!"".equals(strK1) && null != strK1) {
                save = Double.valueOf(strK1);
                strK1 = String.format(Locale.US, "%.2f", save);
                if (!(save >= 0.00 && save <= 99.99)) {
                    strK1 = "";
                }
            } else {
                strK1 = "";
            }

            int savea = 0;
            if (!"".equals(strA) && null != strA) {
                savea = Integer.parseInt(strA);
                if (savea <= 180 && savea >= 0) {
                    strA = savea + "";
                } else {
                    strA = "";
                }
            } else {
                strA = "";
            }

            if ("".equals(strK1) && "".equals(strA)) {
                tv.setText("");
            } else if ("".equals(strK1)) {
                tv.setText("@" + strA + "°");
            } else if ("".equals(strA)) {
                tv.setText("" + strK1);
            } else {
                tv.setText(strK1 + "D" + "@" + strA + "°");
            }
        } catch (Exception e) {
            e.printStackTrace();
            tv.setText("");
        }
    }

    /**
     * The range is 0 up to but not including 100, then one decimal. "64" shows "64.0" and "100"
     * shows blank.
     */
    private void setTextValueOne(String str, TextView tv) {
        if (null == str || "".equals(str)) {
            tv.setText("");
            return;
        }
        try {
            float save = Float.valueOf(str);
            if (save < 100 && save >= 0) {
                str = String.format(Locale.US, "%.1f", save);
                tv.setText(str);
            } else tv.setText("");
        } catch (Exception e) {
            e.printStackTrace();
            tv.setText("");
        }
    }

    //范围以内显示 ，取整数
    private void setTextAxs(String str, TextView tv) {
        // Removes '+' and '°' before parsing. "+90°" shows "90" and "181" shows blank. A null
        // value throws inside the try and also ends up blank.
        try {
            if ("".equals(str)) {
                tv.setText("");
                return;
            }
            if (str.contains("+")) str = str.replace("+", "");
            int save = 0;
            if (str.contains("°")) str = str.replace("°", "");
            save = Integer.parseInt(str);
            if (save <= 180 && save >= 0) str = save + "";
            else str = "";
            tv.setText(str);
        } catch (Exception e) {
            e.printStackTrace();
            tv.setText("");
        }
    }

    //取整
    private void setTextA1OrA2(String str, TextView tv) {
        // Removes only '+', then appends "°". "+45" shows "45°", but an input that already has a
        // degree sign, such as "45°", fails parseInt and shows blank.
        try {
            int save = 0;
            if ("".equals(str)) {
                tv.setText("");
                return;
            }
            if (str.contains("+")) str = str.replace("+", "");
            save = Integer.parseInt(str);
            if (save <= 180 && save >= 0) str = save + "°";
            else str = "";
            tv.setText(str);
        } catch (Exception e) {
            e.printStackTrace();
            tv.setText("");
        }
    }

    /**
     * 重置所有的数据视图
     */
    @Override
    protected void resetView() {
        // Dropping iolData makes isDataEmpty true, and clearing message stops an old server
        // message from being shown at the end of the next save chain.
        iolData = null;
        message = "";
        resetIolMasterView();
        resetComputerView();
    }

    /** 重置 IOLMaster视图 */
    private void resetIolMasterView() {
        // Hides and clears the time row, blanks every IOLMaster value view and releases both eye
        // images.
        tv_time.setVisibility(tv_time.GONE);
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
        // Bitmaps from earlier frames are recycled as soon as the views are reset, rather than
        // waiting for garbage collection.
        recycleImage(odimg);
        recycleImage(osimg);
    }

    /** 重置 ComputerOptometry 视图 */
    private void resetComputerView() {
        // Blanks every optometry view; the save path reads these views, so nothing from the
        // previous patient can be uploaded.
        ed_input_computeroptometry_odsph.setText("");
        ed_input_computeroptometry_ossph.setText("");
        ed_input_computeroptometry_odcyl.setText("");
        ed_input_computeroptometry_oscyl.setText("");
        ed_input_computeroptometry_odaxs.setText("");
        ed_input_computeroptometry_osaxs.setText("");
        ed_input_computeroptometry_RK1.setText("");
        ed_input_computeroptometry_RA1.setText("");
        ed_input_computeroptometry_LK1.setText("");
        ed_input_computeroptometry_LA1.setText("");
        ed_input_computeroptometry_RK2.setText("");
        ed_input_computeroptometry_RA2.setText("");
        ed_input_computeroptometry_LK2.setText("");
        ed_input_computeroptometry_LA2.setText("");
        ed_input_computeroptometry_pd.setText("");
    }

    /**
     * Recycles bitmaps from both the view's background and its image drawable. Either one is cast
     * to BitmapDrawable, and any other drawable type throws a ClassCastException that the catch
     * swallows.
     */
    private void recycleImage(ImageView imageView) {
        if (null == imageView) return;
        try {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getBackground();
            if (bitmapDrawable != null) {
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null)
                    if (!bitmap.isRecycled()) bitmap.recycle();
            }
            // Without an image drawable only the background was handled, so the method stops here.
            if (imageView.getDrawable() == null) return;
            BitmapDrawable oldbmpDraw = (BitmapDrawable) imageView.getDrawable();
            Bitmap bitmap = oldbmpDraw.getBitmap();
            // The view lets go of the drawable before its bitmap is recycled, so it will not try
            // to draw a recycled bitmap.
            imageView.setImageDrawable(null);
            if (bitmap != null) if (!bitmap.isRecycled()) bitmap.recycle();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        // Closes the overwrite prompt and drops queued image messages, so no decode or socket
        // reply runs for this destroyed screen.
        super.onDestroy();
        try {
            closeComputerCheckDialog();//关闭验光仪重复检查提示框
            mMyHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        // Mirror types are loaded first so the adapter already holds data when the mirror dialog
        // is opened.
        getMirrorTypeList();
        tv_status = findViewById(R.id.tv_status);

        tv_status_ip = findViewById(R.id.tv_iol_status_ip);
        // Shows this device's current IP address next to the connection status.
        tv_status_ip.setText(getCurrentIPAddress(this));

        tv_time = findViewById(R.id.tv_iolmasterone_time);

        tv_od_k1 = findViewById(R.id.tv_iolmasterone_right_k1);
        tv_od_k2 = findViewById(R.id.tv_iolmasterone_right_k2);
        tv_od_ast = findViewById(R.id.tv_iolmasterone_right_ast);
        tv_od_pupil = findViewById(R.id.tv_iolmasterone_right_pupil);
        tv_od_wtw = findViewById(R.id.tv_iolmasterone_right_wtw);
        tv_od_al = findViewById(R.id.tv_iolmasterone_right_al);
        tv_od_cct = findViewById(R.id.tv_iolmasterone_right_cct);
        tv_od_lt = findViewById(R.id.tv_iolmasterone_right_lt);
        tv_od_ad = findViewById(R.id.tv_iolmasterone_right_ad);
        tv_od_vt = findViewById(R.id.tv_iolmasterone_right_vt);
        odimg = findViewById(R.id.img_iolmasterone_right);
        tv_os_k1 = findViewById(R.id.tv_iolmasterone_left_k1);
        tv_os_k2 = findViewById(R.id.tv_iolmasterone_left_k2);
        tv_os_ast = findViewById(R.id.tv_iolmasterone_left_ast);
        tv_os_pupil = findViewById(R.id.tv_iolmasterone_left_pupil);
        tv_os_wtw = findViewById(R.id.tv_iolmasterone_left_wtw);
        tv_os_al = findViewById(R.id.tv_iolmasterone_left_al);
        tv_os_cct = findViewById(R.id.tv_iolmasterone_left_cct);
        tv_os_lt = findViewById(R.id.tv_iolmasterone_left_lt);
        tv_os_ad = findViewById(R.id.tv_iolmasterone_left_ad);
        tv_os_vt = findViewById(R.id.tv_iolmasterone_left_vt);
        osimg = findViewById(R.id.img_iolmasterone_eft);

        ed_input_computeroptometry_odsph = findViewById(R.id.ed_input_computeroptometry_odsph);
        ed_input_computeroptometry_ossph = findViewById(R.id.ed_input_computeroptometry_ossph);
        ed_input_computeroptometry_odcyl = findViewById(R.id.ed_input_computeroptometry_odcyl);
        ed_input_computeroptometry_oscyl = findViewById(R.id.ed_input_computeroptometry_oscyl);
        ed_input_computeroptometry_odaxs = findViewById(R.id.ed_input_computeroptometry_odaxs);
        ed_input_computeroptometry_osaxs = findViewById(R.id.ed_input_computeroptometry_osaxs);
        ed_input_computeroptometry_RK1 = findViewById(R.id.ed_input_computeroptometry_RK1);
        ed_input_computeroptometry_RA1 = findViewById(R.id.ed_input_computeroptometry_RA1);
        ed_input_computeroptometry_LK1 = findViewById(R.id.ed_input_computeroptometry_LK1);
        ed_input_computeroptometry_LA1 = findViewById(R.id.ed_input_computeroptometry_LA1);
        ed_input_computeroptometry_RK2 = findViewById(R.id.ed_input_computeroptometry_RK2);
        ed_input_computeroptometry_RA2 = findViewById(R.id.ed_input_computeroptometry_RA2);
        ed_input_computeroptometry_LK2 = findViewById(R.id.ed_input_computeroptometry_LK2);
        ed_input_computeroptometry_LA2 = findViewById(R.id.ed_input_computeroptometry_LA2);
        ed_input_computeroptometry_pd = findViewById(R.id.ed_input_computeroptometry_pd);

        tv_mirror = findViewById(R.id.tv_visioninput_mirror);
        Button btn_mirror = findViewById(R.id.btn_visioninput_mirror);
        mirror_ll = findViewById(R.id.mirror_ll);

        btn_mirror.setOnClickListener(this);
        // getVisionTypeBeanList is what assigns computer_type_recyclerView, so the visibility call
        // on the next line must come after it.
        getVisionTypeBeanList();
        computer_type_recyclerView.setVisibility(View.GONE);
    }

    @Override
    protected String getWriteDeviceType() {
        // The device code used for writing differs from the examination type reported below; the
        // two must not be swapped.
        return Consts.DeviceNo_IOLMaster_Computer;
    }

    @Override
    protected String getExaminationType() {
        // The IOLMaster code is reported as the examination type, even though optometry results
        // are also saved from this screen.
        return Consts.DeviceNo_IOLMaster;
    }

    /** 读取上传次数 */
    @Override
    protected int getUploadCount() {
        // If reading the stored count throws, the value already in uploadCount is returned
        // unchanged.
        try {
            uploadCount = pare.readiolcomputerupcount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadCount;
    }

    /** 存储上传次数 */
    @Override
    protected void saveUploadCount() {
        try {
            // Stores the count under this combined device's own key, separate from other device
            // screens.
            pare.writeiolcomputerupcount(uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置当前设备标题 */
    @Override
    protected String getStringTitle() {
        // A stored display name is used when it is non-empty; otherwise the built-in title is
        // used.
        return !"".equals(pare.readiolComputerChineseName()) ? pare.readiolComputerChineseName() : "光A+验光仪";
    }

    @Override
    protected String getCurrentTopic() {
        // Returns whichever topic updateIOLMaster or save_computer_optometryData set most
        // recently; showPatientInfo clears it.
        return currentTopic;
    }

    /**
     * 当前设备是光A+，需要同时检查验光仪的检查项，先校验光A，再校验验光仪
     * 光A已检查时弹出重复检查提示框
     */
    @Override
    protected void screenDataCheck(final String examRecordId) {
        // The shared examinationType is set to IOLMaster for this request. Both the request body
        // and later upload code read that field.
        isIolMasterCheckDialogShow = false;
        examinationType = Consts.DeviceNo_IOLMaster;
        DeviceExamDataCheckInputNewRequest requestBean = new DeviceExamDataCheckInputNewRequest();
        requestBean.setExamRecordId(examRecordId);
        requestBean.setExaminationType(examinationType);
        NetworkUtil.getInstance().deviceExamDataCheck(new retrofit2.Callback<JsonBean<DeviceExamDataCheckInputNewResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<DeviceExamDataCheckInputNewResponse>> call, Response<JsonBean<DeviceExamDataCheckInputNewResponse>> response) {
                JsonBean<DeviceExamDataCheckInputNewResponse> body = response.body();
                // A non-200 status, a missing body or a missing result all count as a failed
                // check.
                if (response.code() != 200 || null == body || null == body.getResult()) {
                    Log.e("zlc", "检查校验失败->response.code()->" + response.code());
                    errorMessage = "检查校验失败";
                    ToastUtils.show(errorMessage);
                    closeProgressDialog();
                    return;
                }
                // The progress dialog is closed before the success flag is checked, so every path
                // after this one leaves it closed.
                closeProgressDialog();
                // A null successed value is treated as failure.
                if (body.getResult().getSuccessed() == null || !body.getResult().getSuccessed()) {
                    errorMessage = body.getResult().getMsg();
                    ToastUtils.show(errorMessage);
                    return;
                }

                // deviceData true means IOLMaster data already exists for this record. The user
                // must then choose whether to overwrite it: checkDialogBtnOkClick and
                // checkDialogBtnCancelClick below set IOLMasterFlag and go on to the optometry
                // check.
                if (body.getResult().getDeviceData() != null && body.getResult().getDeviceData()) {
                    isIolMasterCheckDialogShow = true;
                }

                if (isIolMasterCheckDialogShow) {//先检查光A+，再检查智能验光仪
                    showCheckDialog(patientId, examRecordId, screeningId);
                    if (null != checkDialog) {
                        checkDialog.setTitle("光A检查已完成");
                    }
                } else {
                    // With no existing IOLMaster data, it is marked for saving and the optometry
                    // check follows straight away.
                    IOLMasterFlag = true;
                    screenComputerDataCheck(examRecordId);
                }

            }

            @Override
            public void onFailure(Call<JsonBean<DeviceExamDataCheckInputNewResponse>> call, Throwable t) {
                Log.e("zlc", "保存失败->Throwable->" + t.getMessage());
                errorMessage = "检查校验失败";
                ToastUtils.show(errorMessage);
                closeProgressDialog();
            }
        }, requestBean);
    }

    /**
     * 当前设备是光A+，需要同时检查验光仪的检查项，先校验光A，再校验验光仪
     * 光A已检查时弹出重复检查提示框
     */
    @Override
    protected void examDataCheck(final String patientId, final String examRecordId, final String orderNumber) {
        // Variant using patient id, order number and tenant. Here an item status of 2 marks the
        // IOLMaster item as already done.
        isIolMasterCheckDialogShow = false;
        examinationType = Consts.DeviceNo_IOLMaster;
        DeviceExamDataCheckInputRequest requestBean = new DeviceExamDataCheckInputRequest();
        requestBean.setExaminationType(examinationType);
        requestBean.setExamRecordId(examRecordId);
        requestBean.setOrdernumber(orderNumber);
        requestBean.setPatientid(patientId);
        requestBean.setTenantId(tenantId);
        NetworkUtil.getInstance().deviceExamDataCheck(new retrofit2.Callback<JsonBean<DeviceExamDataCheckInputResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<DeviceExamDataCheckInputResponse>> call, Response<JsonBean<DeviceExamDataCheckInputResponse>> response) {
                JsonBean<DeviceExamDataCheckInputResponse> body = response.body();
                if (response.code() != 200 || null == body || null == body.getResult()) {
                    Log.e("zlc", "检查校验失败->response.code()->" + response.code());
                    errorMessage = "检查校验失败";
                    ToastUtils.show(errorMessage);
                    closeProgressDialog();
                    return;
                }
                closeProgressDialog();
                if (!body.getResult().isSuccessed()) {
                    errorMessage = body.getResult().getMsg();
                    ToastUtils.show(errorMessage);
                    return;
                }

                List<DeviceExamDataCheckInputResponse.CheckItemsBean> checkItemsBeansData = body.getResult().getCheckItems();
                if (checkItemsBeansData != null && checkItemsBeansData.size() > 0) {
                    // Only the first returned check item is inspected.
                    if (checkItemsBeansData.get(0).getCheckItemStatus() == 2) {
                        isIolMasterCheckDialogShow = true;
                    }
                }

                if (isIolMasterCheckDialogShow) {//先检查光A+，再检查智能验光仪
                    showCheckDialog(patientId, examRecordId, orderNumber);
                    if (null != checkDialog) {
                        checkDialog.setTitle("光A检查已完成");
                    }
                } else {
                    IOLMasterFlag = true;
                    // IOLMaster has not been checked yet, so it is marked for saving before the
                    // optometry items are fetched.
                    examComputerDataCheck(patientId, examRecordId, orderNumber);//校验验光仪检查项
                }
            }

            @Override
            public void onFailure(Call<JsonBean<DeviceExamDataCheckInputResponse>> call, Throwable t) {
                Log.e("zlc", "保存失败->Throwable->" + t.getMessage());
                errorMessage = "检查校验失败";
                ToastUtils.show(errorMessage);
                closeProgressDialog();
            }
        }, requestBean);
    }

    /**
     * 验光仪检查项的获取
     */
    private void examComputerDataCheck(final String patientId, final String examRecordId, final String orderNumber) {
        // examinationType is set to null before building the request, so it is sent without a
        // type. The reply's items are then matched locally against the six optometry types.
        isComputerOptometryDialogShow = false;
        examinationType = null;
        DeviceExamDataCheckInputRequest requestBean = new DeviceExamDataCheckInputRequest();
        requestBean.setExaminationType(examinationType);
        requestBean.setExamRecordId(examRecordId);
        requestBean.setOrdernumber(orderNumber);
        requestBean.setPatientid(patientId);
        requestBean.setTenantId(tenantId);
        // Cleared before the request so that showPatientInfo, which reads this list, sees only
        // this response's items.
        checkItemsBeans.clear();
        NetworkUtil.getInstance().deviceExamDataCheck(new retrofit2.Callback<JsonBean<DeviceExamDataCheckInputResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<DeviceExamDataCheckInputResponse>> call, Response<JsonBean<DeviceExamDataCheckInputResponse>> response) {
                JsonBean<DeviceExamDataCheckInputResponse> body = response.body();
                if (response.code() != 200 || null == body || null == body.getResult()) {
                    Log.e("zlc", "检查校验失败->response.code()->" + response.code());
                    errorMessage = "检查校验失败";
                    ToastUtils.show(errorMessage);
                    closeProgressDialog();
                    return;
                }
                closeProgressDialog();
                if (!body.getResult().isSuccessed()) {
                    errorMessage = body.getResult().getMsg();
                    ToastUtils.show(errorMessage);
                    return;
                }
                if (null != body.getResult().getCheckItems()) {
                    checkItemsBeans.addAll(body.getResult().getCheckItems());
                }
                List<DeviceExamDataCheckInputResponse.CheckItemsBean> subcheckItemsBeans = new ArrayList<>();
                subcheckItemsBeans.clear();
                isComputerOptometryDialogShow = false;
                int checkItemsBeansLength = checkItemsBeans.size();
                //取出验光仪所需的检查项
                boolean isSelect = false;
                // Keeps every returned item whose examination type matches one of the six
                // optometry types; an item type listed twice is kept twice.
                for (int i = 0; i < mVisionComputerTypeBeanList.size(); i++) {
                    for (int j = 0; j < checkItemsBeansLength; j++) {
                        if (mVisionComputerTypeBeanList.get(i).getExaminationType().equals(checkItemsBeans.get(j).getExaminationType())) {
                            subcheckItemsBeans.add(checkItemsBeans.get(j));
                            isSelect = true;
                        }
                    }
                }
                if (!isSelect) {
                    errorMessage = "验光仪没有该检查项";
                    ToastUtils.show(errorMessage);
                    return;
                }

                //统计开头连续的已检查项（状态为2）
                int length = subcheckItemsBeans.size();
                // Counts leading items with status 2 and stops at the first that is not. The
                // prompt appears only when all matched items are done. Example: statuses [2, 2, 1]
                // give 2 of 3, so no prompt; [2, 2] give 2 of 2, so the prompt shows. The list is
                // never empty here because of the isSelect check.
                int one = 0;
                for (int j = 0; j < length; j++) {
                    if (subcheckItemsBeans.get(j).getCheckItemStatus() == 2) {
                        one++;
                    } else {
                        break;
                    }
                }
                if (one == length) {
                    isComputerOptometryDialogShow = true;
                }

                //是否弹出再次检查验光仪的dialog
                if (isComputerOptometryDialogShow) {//全部已检查，则弹框提示
                    showComputerCheckDialog(patientId, examRecordId, orderNumber);
                } else {//存在未检查项，则标记保存验光仪数据
                    // At least one optometry item is still open, so optometry data is marked for
                    // saving and showPatientInfo enables the matching types.
                    ComputerOptometryFlag = true;
                    showPatientInfo(patientId, examRecordId, orderNumber);
                }
            }

            @Override
            public void onFailure(Call<JsonBean<DeviceExamDataCheckInputResponse>> call, Throwable t) {
                Log.e("zlc", "保存失败->Throwable->" + t.getMessage());
                errorMessage = "检查校验失败";
                ToastUtils.show(errorMessage);
                closeProgressDialog();
            }
        }, requestBean);
    }

    @Override
    protected void checkDialogBtnCancelClick(final String patientId, final String examRecordId, final String orderNumber) {
        // Keep the existing IOLMaster data, but still check whether optometry needs saving.
        if (null != checkDialog) checkDialog.dismiss();
        IOLMasterFlag = false;
        screenComputerDataCheck(examRecordId);
    }

    @Override
    protected void checkDialogBtnOkClick(final String patientId, final String examRecordId, final String orderNumber) {
        // Overwrite IOLMaster data, then run the optometry check.
        if (null != checkDialog) checkDialog.dismiss();
        IOLMasterFlag = true;
        screenComputerDataCheck(examRecordId);
    }

    /**
     * 校验智能验光仪检查项
     */
    private void screenComputerDataCheck(final String examRecordId) {
        // examinationType becomes the computer optometry code and stays that way.
        // deviceExamDataUpdate later uses it as examRecordType for the optometry upload.
        isComputerOptometryDialogShow = false;
        examinationType = Consts.DeviceNo_Computer;
        DeviceExamDataCheckInputNewRequest requestBean = new DeviceExamDataCheckInputNewRequest();
        requestBean.setExamRecordId(examRecordId);
        requestBean.setExaminationType(examinationType);
        NetworkUtil.getInstance().deviceExamDataCheck(new retrofit2.Callback<JsonBean<DeviceExamDataCheckInputNewResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<DeviceExamDataCheckInputNewResponse>> call, Response<JsonBean<DeviceExamDataCheckInputNewResponse>> response) {
                JsonBean<DeviceExamDataCheckInputNewResponse> body = response.body();
                if (response.code() != 200 || null == body || null == body.getResult()) {
                    Log.e("zlc", "检查校验失败->response.code()->" + response.code());
                    errorMessage = "检查校验失败";
                    ToastUtils.show(errorMessage);
                    closeProgressDialog();
                    return;
                }
                closeProgressDialog();
                if (body.getResult().getSuccessed() == null || !body.getResult().getSuccessed()) {
                    errorMessage = body.getResult().getMsg();
                    ToastUtils.show(errorMessage);
                    return;
                }

                // deviceData true means optometry data already exists, so the overwrite prompt
                // decides ComputerOptometryFlag.
                if (body.getResult().getDeviceData() != null && body.getResult().getDeviceData()) {
                    isComputerOptometryDialogShow = true;
                }

                if (isComputerOptometryDialogShow) {
                    showComputerCheckDialog(patientId, examRecordId, screeningId);
                } else {
                    ComputerOptometryFlag = true;
                    // No optometry data yet, so it is marked for saving before patient screening
                    // continues.
                    checkPatientScreening(examRecordId);
                }
            }

            @Override
            public void onFailure(Call<JsonBean<DeviceExamDataCheckInputNewResponse>> call, Throwable t) {
                Log.e("zlc", "保存失败->Throwable->" + t.getMessage());
                errorMessage = "检查校验失败";
                ToastUtils.show(errorMessage);
                closeProgressDialog();
            }
        }, requestBean);
    }


    /**
     * 提交数据
     */
    @Override
    protected void deviceExamDataUpdate(DeviceUpdateBase updateBase) {
        // A null DTO is ignored; in that case the progress dialog is not opened.
        if (updateBase == null) return;
        // The progress dialog opens for every examination type except the five listed.
        if (!Consts.DeviceNo_RetCam.equals(examinationType) && !Consts.DeviceNo_CornealTopoGraphy.equals(examinationType)
                && !Consts.DeviceNo_SPEC.equals(examinationType) && !Consts.DeviceNo_RetcamWideAngle.equals(examinationType)
                && !Consts.DeviceNo_Slitamp.equals(examinationType)) {
            openProgressDialog();
        }
        // Record and screening ids come from the shared base fields set during the check flow.
        updateBase.setExamRecordId(examRecordId);
        updateBase.setScreeningId(screeningId);
        // IOLMaster uploads are tagged with the IOLMaster code; any other topic uses the current
        // examinationType, which is the optometry code after screenComputerDataCheck and null
        // after examComputerDataCheck.
        updateBase.setExamRecordType(Topic.Device_IOLMaster_ExamResult.equals(getCurrentTopic()) ? Consts.DeviceNo_IOLMaster : examinationType);
        // The current UTC time is used only when the DTO has no clinic date of its own.
        if (TextUtils.isEmpty(updateBase.getClinicDate())) {//设置检查时间（若没有的话）
            updateBase.setClinicDate(DateUtil.getCurrentUTCDateString());
        }
        // The same non-blank remark is attached to both the IOLMaster and the optometry upload.
        if (ed_input_remark != null) {//设置备注
            String remarkContent = ed_input_remark.getText().toString().trim();
            if (!TextUtils.isEmpty(remarkContent)) {
                updateBase.setRemark(remarkContent);
            }
        }
        final DeviceExamDataUpdateRequest requestBean = new DeviceExamDataUpdateRequest();
        // The topic is fixed into the request now. The callbacks compare against requestBean's
        // topic, so later changes to currentTopic do not affect which flag they clear.
        requestBean.setTopic(getCurrentTopic());
        requestBean.setMessage(JsonUtil.objectToString(updateBase));
        Log.e(TAG, "deviceExamDataUpdate: " + requestBean.toString());
        retrofit2.Callback<JsonBean<DeviceExamDataUpdateResponse>> callback = new retrofit2.Callback<JsonBean<DeviceExamDataUpdateResponse>>() {
            @Override
            public void onResponse(Call<JsonBean<DeviceExamDataUpdateResponse>> call, Response<JsonBean<DeviceExamDataUpdateResponse>> response) {
                JsonBean<DeviceExamDataUpdateResponse> body = response.body();
                // On a transport failure the toast is chosen by topic. No flag is cleared, so the
                // save chain stops here.
                if (response.code() != 200 || null == body || null == body.getResult()) {
                    Log.e("zlc", "保存失败->response.code()->" + response.code());
                    if (Topic.Device_IOLMaster_ExamResult.equals(requestBean.getTopic())) {
                        ToastUtils.show("光A保存失败");
                    }
                    if (!Topic.Device_IOLMaster_ExamResult.equals(requestBean.getTopic())) {
                        ToastUtils.show("验光仪保存失败");
                    }
                    closeProgressDialog();
                    return;
                }
                // On success a non-empty server message replaces the stored one, so the toast at
                // the end of the chain shows the latest. Clearing the finished part's flag before
                // calling saveData again moves the chain forward.
                if (body.getResult().isSuccessed()) {//成功
                    if (!TextUtils.isEmpty(body.getResult().getMsg()))
                        message = body.getResult().getMsg();
                    if (Topic.Device_IOLMaster_ExamResult.equals(requestBean.getTopic())) {
                        IOLMasterFlag = false;
                        saveData();//继续保存剩余数据
                    }
                    // Exactly one of this pair of checks matches, because they test the same topic
                    // for equality and its negation.
                    if (!Topic.Device_IOLMaster_ExamResult.equals(requestBean.getTopic())) {//当前为智能验光仪数据
                        ComputerOptometryFlag = false;
                        saveData();//继续保存剩余数据
                    }
                } else {
                    // The server rejected the save: its message is shown, or a default naming the
                    // part that failed, and the chain stops.
                    closeProgressDialog();
                    if (Topic.Device_IOLMaster_ExamResult.equals(requestBean.getTopic())) {
                        if (!TextUtils.isEmpty(body.getResult().getMsg()))
                            ToastUtils.show(body.getResult().getMsg());
                        else ToastUtils.show("光A保存失败");
                    }

                    if (!Topic.Device_IOLMaster_ExamResult.equals(requestBean.getTopic())) {
                        if (!TextUtils.isEmpty(body.getResult().getMsg()))
                            ToastUtils.show(body.getResult().getMsg());
                        else ToastUtils.show("验光仪保存失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonBean<DeviceExamDataUpdateResponse>> call, Throwable t) {
                // Network failure: one topic-specific toast is shown, and the flags stay as they
                // were.
                Log.e("zlc", "保存失败->Throwable->" + t.getMessage());
                if (Topic.Device_IOLMaster_ExamResult.equals(requestBean.getTopic())) {
                    ToastUtils.show("光A保存失败");
                }
                if (!Topic.Device_IOLMaster_ExamResult.equals(requestBean.getTopic())) {
                    ToastUtils.show("验光仪保存失败");
                }
                closeProgressDialog();
            }
        };
        NetworkUtil.getInstance().deviceScreenExamDataUpdate(callback, requestBean);
    }


    /**
     * 初始化验光类型列表
     */
    private void getVisionTypeBeanList() {//获取视力类型
        // The list is recreated and filled after the adapter is attached; the notifyDataSetChanged
        // below refreshes the grid.
        mVisionComputerTypeBeanList = new ArrayList<>();
        computer_type_recyclerView = findViewById(R.id.computer_type_recyclerView);
        computer_type_recyclerView.setNestedScrollingEnabled(false);
        int space = DisplayUtils.dip2px(this, 8);
        // Three-column grid with 8dp spacing between items.
        SpaceItemDecoration decoration3 = new SpaceItemDecoration(space, 3);//设置recyclerView的间隔
        computer_type_recyclerView.addItemDecoration(decoration3);
        computer_type_recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        if (mVisionComputerTypeBeanAdapter == null) {
            mVisionComputerTypeBeanAdapter = new IOLMasterComputerTypeBeanAdapter(mVisionComputerTypeBeanList);
        }
        computer_type_recyclerView.setAdapter(mVisionComputerTypeBeanAdapter);

        // Entries, in order: plain, mirror without mydriasis, no mirror without mydriasis,
        // mydriasis, mirror with mydriasis, no mirror with mydriasis. The last constructor
        // argument marks the mirror-type entries, which are the second, third, fifth and sixth.
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChart), Consts.DeviceNo_Computer, Topic.Device_ComputerOptometry_ExamResult, false));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartMirrorNoMydriasis), Consts.DeviceNo_ComputerOptometryMirrorNoMydriasis, Topic.Device_ComputerOptometryMirrorNoMydriasis_ExamResult, true));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartNoMirrorNoMydriasis), Consts.DeviceNo_ComputerOptometryNoMirrorNoMydriasis, Topic.Device_ComputerOptometryNoMirrorNoMydriasis_ExamResult, true));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartMydriasis), Consts.DeviceNo_ComputerOptometryMydriasis, Topic.Device_ComputerOptometryMydriasis_ExamResult, false));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartMirrorMydriasis), Consts.DeviceNo_ComputerOptometryMirrorMydriasis, Topic.Device_ComputerOptometryMirrorMydriasis_ExamResult, true));
        mVisionComputerTypeBeanList.add(new VisionComputerTypeBean(getString(R.string.VisualChartNoMirrorMydriasis), Consts.DeviceNo_ComputerOptometryNoMirrorMydriasis, Topic.Device_ComputerOptometryNoMirrorMydriasis_ExamResult, true));
        mVisionComputerTypeBeanAdapter.notifyDataSetChanged();
        //设置适配器监听事件
        mVisionComputerTypeBeanAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_vision_btn:
                        // A type can be chosen only after a patient is loaded.
                        if (patient == null) {
                            ToastUtils.show(getResources().getString(R.string.str_toast_content));
                            return;
                        }
                        // Only types enabled by showPatientInfo from the server's check items can
                        // be chosen.
                        if (!mVisionComputerTypeBeanList.get(position).isUsable()) {//若不可用则不设置
                            ToastUtils.show("当前项未开单");
                            return;
                        }
                        // Clearing every entry first keeps the selection to a single type.
                        for (int i = 0; i < mVisionComputerTypeBeanList.size(); i++) {
                            mVisionComputerTypeBeanList.get(i).setSelected(false);
                        }
                        mVisionComputerTypeBeanList.get(position).setSelected(true);
                        mVisionComputerTypeBeanAdapter.notifyDataSetChanged();
                        // The chosen type's topic is stored; setComputerTopic only fills in a
                        // default when this is still empty.
                        tempComputerTopic = mVisionComputerTypeBeanList.get(position).getCurrentTopic();//设置智能验光仪topic
                        if (mVisionComputerTypeBeanList.get(position).isMirrorTypeVisible()) {
                            mirror_ll.setVisibility(View.VISIBLE);
                        } else {
                            mirror_ll.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Disables and deselects every optometry type; they stay disabled until showPatientInfo
     * enables the ones the server listed.
     */
    private void resetVisionTypeBeanList() {
        for (int i = 0; i < mVisionComputerTypeBeanList.size(); i++) {
            mVisionComputerTypeBeanList.get(i).setUsable(false);
            mVisionComputerTypeBeanList.get(i).setSelected(false);
        }
        mVisionComputerTypeBeanAdapter.notifyDataSetChanged();
    }

    /**
     * @param patientid    当前病人id
     * @param examRecordId 检查记录id
     * @param orderNumber  订单号
     * @describe 显示病人信息，并根据检查项设置可用的验光类型
     */
    @Override
    protected void showPatientInfo(String patientid, String examRecordId, String orderNumber) {
        // Runs the base patient display first, then clears both topics and the mirror row. It
        // enables exactly the types that appear in checkItemsBeans, as filled by
        // examComputerDataCheck.
        super.showPatientInfo(patientid, examRecordId, orderNumber);
        resetVisionTypeBeanList();
        currentTopic = "";
        tempComputerTopic = "";
        mirror_ll.setVisibility(View.GONE);
        int length = checkItemsBeans.size();
        for (int i = 0; i < mVisionComputerTypeBeanList.size(); i++) {
            for (int j = 0; j < length; j++) {
                if (mVisionComputerTypeBeanList.get(i).getExaminationType().equals(checkItemsBeans.get(j).getExaminationType())) {
                    mVisionComputerTypeBeanList.get(i).setUsable(true);
                }
            }
        }
        mVisionComputerTypeBeanAdapter.notifyDataSetChanged();
    }

    private void showNewMirrorDialog() {
        if (null == dlg_mirror) {
            // The dialog is shown before its window is set up, then given right gravity,
            // wrap-content width and full height, and filled with the mirror list layout.
            dlg_mirror = new AlertDialog.Builder(this, R.style.right_dialog).create();
            dlg_mirror.show();
            Window window = dlg_mirror.getWindow();
            window.setGravity(Gravity.RIGHT);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setLayout(layoutParams.width, layoutParams.height);
            window.setContentView(R.layout.device_dialog_new_mirror);
            mirror_recyclerView = window.findViewById(R.id.mirror_recyclerView);
            mirror_recyclerView.setLayoutManager(new LinearLayoutManager(this));
            mirror_recyclerView.setAdapter(mMirrorTypeAdapter);
        } else {
            dlg_mirror.show();
        }
        //添加点击事件
        mMirrorTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dlg_mirror.dismiss();
                // The enum key is stored for upload and the value is shown in the label;
                // setSingleChoose marks only this row as checked.
                mirror = mMirrorTypeAdapter.getData().get(position).getKey();
                tv_mirror.setText(mMirrorTypeAdapter.getData().get(position).getValue());
                setSingleChoose(mMirrorTypeBeansList, position, mMirrorTypeAdapter);
            }
        });
    }

    private void getMirrorTypeList() {
        // Refilled from the "MirrorType" enum on each call, so duplicates never pile up in the
        // list.
        mMirrorTypeBeansList.clear();
        mMirrorTypeBeansList.addAll(getEnumBeans("MirrorType"));
        if (mMirrorTypeAdapter == null) {
            mMirrorTypeAdapter = new MirrorTypeAdapter();
        }
        mMirrorTypeAdapter.setNewData(mMirrorTypeBeansList);
        mMirrorTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //选择内视镜
            case R.id.btn_visioninput_mirror:
                // Clicks within 1000 ms of the previous one are ignored, so the dialog is not
                // opened twice.
                if (XClickUtil.isFastDoubleClick(v, 1000)) return;
                showNewMirrorDialog();
                break;
        }
    }

    @Override
    protected String getClientWriteDevice() {
        // Client device code as a string; it matches the byte value returned below.
        return "7";
    }

    @Override
    protected byte getDeviceTypeByte() {
        // Incoming frames are accepted only when their device type byte equals this value.
        return 7;
    }

    /**
     * Runs image display on the main thread. It decodes the bytes posted by messageReceivedData
     * and replies on the socket with the payload's tag and a status. A WeakReference is used so
     * queued messages do not keep a destroyed activity alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<DeviceIOLMasterComputerNetWorkActivity> mDeviceIOLMasterActivityWeakReference;

        MyHandler(DeviceIOLMasterComputerNetWorkActivity deviceLeftActivity) {
            mDeviceIOLMasterActivityWeakReference = new WeakReference<>(deviceLeftActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceIOLMasterComputerNetWorkActivity activity = mDeviceIOLMasterActivityWeakReference.get();
            // The activity has been collected, so the message is dropped and no reply is sent.
            if (null == activity) return;
            byte[] m = new byte[9];
            switch (msg.what) {
                case 1:
                    try {
                        byte[] message = msg.getData().getByteArray("message");
                        m = msg.getData().getByteArray("m");
                        byte myDeviceType = msg.getData().getByte("deviceType");
                        // An empty image payload is still acknowledged with 0x01, and the view
                        // keeps its current image.
                        if (null == message || message.length == 0) {
                            m[8] = 0x01;
                            byte[] bytes = DataUtils.getNewSendMessage((byte) 5, myDeviceType, m);
                            activity.minaClient.sendMessage(bytes);
                            return;
                        }
                        // A decoded bitmap is shown and acknowledged with 0x01. If the bytes do
                        // not decode, the view is cleared and 0x02 is sent.
                        Bitmap bitmap = ImageUtil.GetImageByBytes(message);
                        if (bitmap != null) {
                            activity.odimg.setImageBitmap(bitmap);
                            activity.odimg.invalidate();
                            m[8] = 0x01;
                            byte[] bytes = DataUtils.getNewSendMessage((byte) 5, myDeviceType, m);
                            activity.minaClient.sendMessage(bytes);
                        } else {
                            activity.odimg.setImageBitmap(null);
                            activity.odimg.invalidate();
                            m[8] = 0x02;
                            byte[] bytes = DataUtils.getNewSendMessage((byte) 5, myDeviceType, m);
                            activity.minaClient.sendMessage(bytes);
                        }
                    } catch (Exception e) {
                        // Any exception while decoding or showing is answered with 0x02, using the
                        // activity's device type byte.
                        e.printStackTrace();
                        m[8] = 0x02;
                        byte[] bytes = DataUtils.getNewSendMessage((byte) 5, activity.getDeviceTypeByte(), m);
                        activity.minaClient.sendMessage(bytes);
                    }
                    break;
                // Same handling as case 1, but for the left-eye image view.
                case 2:
                    try {
                        byte[] message = msg.getData().getByteArray("message");
                        m = msg.getData().getByteArray("m");
                        byte myDeviceType = msg.getData().getByte("deviceType");
                        if (null == message || message.length == 0) {
                            m[8] = 0x01;
                            byte[] bytes = DataUtils.getNewSendMessage((byte) 5, myDeviceType, m);
                            activity.minaClient.sendMessage(bytes);
                            return;
                        }
                        Bitmap bitmap = ImageUtil.GetImageByBytes(message);
                        if (bitmap != null) {
                            activity.osimg.setImageBitmap(bitmap);
                            activity.osimg.invalidate();
                            m[8] = 0x01;
                            byte[] bytes = DataUtils.getNewSendMessage((byte) 5, myDeviceType, m);
                            activity.minaClient.sendMessage(bytes);
                        } else {
                            activity.osimg.setImageBitmap(null);
                            activity.osimg.invalidate();
                            m[8] = 0x02;
                            byte[] bytes = DataUtils.getNewSendMessage((byte) 5, myDeviceType, m);
                            activity.minaClient.sendMessage(bytes);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        m[8] = 0x02;
                        byte[] bytes = DataUtils.getNewSendMessage((byte) 5, activity.getDeviceTypeByte(), m);
                        activity.minaClient.sendMessage(bytes);
                    }
                    break;
            }
        }
    }
}
