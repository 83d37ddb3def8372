package com.renmeren.eyehealth;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lcw.library.imagepicker.activity.ImagePreNetWorkBytesImagesActivity;
import com.lcw.library.imagepicker.utils.DataNetWorkByteImageUtil;
import com.renmeren.eyehealth.commonUtils.Des;
import com.renmeren.eyehealth.commonUtils.SharePare;
import com.renmeren.eyehealth.device.activity.SearchPatientActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceVisionInputVActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceRetCamActivity;
import com.renmeren.eyehealth.standin.WifiDevice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Identifying the patient of an exam (QR scan, search) and previewing images, from the program's
 * start.
 */
public class PatientJobsTest extends JobTestBase {

    /** Seed exam record whose screening already holds visual-acuity (type 5) data. */
    private static final String RECORD_WITH_DATA = "202404010000000002";
    /**
     * Seed exam record whose screening holds no data yet, so scanning it brings the patient
     * without the overwrite question.
     */
    private static final String RECORD_WITHOUT_DATA = "202404010000000003";

    /** The exam screen, its scan request and the scanner that answers it (see openScanner). */
    private Activity screen;
    /**
     * Set by openScanner, which every test that scans calls first. The exam screen matches the
     * scanner's result to this request.
     */
    private Intent scan;
    private CaptureActivity capture;

    @Test
    public void scanningAnExamRecordCodeShowsItsPatientAfterTheOverwriteQuestion() throws Exception {
        openScanner();
        showFrame(capture, RECORD_WITH_DATA);
        Intent result = resultOf(capture);
        assertEquals(RECORD_WITH_DATA, result.getStringExtra(CaptureActivity.RESULT_DATA));

        // The exam screen gets the scanner's result under its original request intent, as Android
        // would deliver it.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, result);
        Dialog overwrite = waitForDialog("重新检查会覆盖上次数据");
        // button1 is the dialog's positive button. Only after confirming the overwrite does the
        // screen load the patient.
        overwrite.findViewById(android.R.id.button1).performClick();
        waitForPatient(screen);
        assertEquals("王一诺", text(screen, R.id.tv_device_common_title_name));
        assertEquals("女", text(screen, R.id.tv_device_common_title_sex));
    }

    @Test
    public void anEncryptedCodeIsDecodedToTheRecordIdOfItsJson() throws Exception {
        openScanner();
        String json = "{\"ExamRecordId\":\"" + RECORD_WITHOUT_DATA + "\",\"ScreeningId\":\"5003\",\"PatientId\":\"103\","
                + "\"ExamRecordType\":\"1\",\"Id\":\"" + RECORD_WITHOUT_DATA + "\"}";
        // The code holds the Base64 DES text, not the id, so the scanner must decrypt it and take
        // ExamRecordId from the JSON.
        showFrame(capture, desEncode(json));
        // no data of this exam yet: the patient comes at once, without the overwrite question
        scannerAnswers(RECORD_WITHOUT_DATA, "王浩然");
    }

    @Test
    public void aCodeTheAppCannotReadIsToldAndScanningGoesOn() throws Exception {
        openScanner();
        showFrame(capture, "https://example.com/not-an-exam");
        // The message is polled for because the frame is decoded off the main thread.
        idleUntil("the scanner's message", () -> "请扫描正确的二维码".equals(lastToast()));
        // An unreadable code leaves the scanner open rather than answering the exam screen.
        assertFalse(capture.isFinishing());

        // spotting starts again a second later; the next frame is read
        idleUntil("spotting again", () -> {
            // Frames shown before spotting restarts are ignored, so a frame is sent again on each
            // pass until one is read and the scanner finishes.
            showFrame(capture, RECORD_WITHOUT_DATA);
            return capture.isFinishing();
        });
        assertEquals(RECORD_WITHOUT_DATA, shadowOf(capture).getResultIntent().getStringExtra(CaptureActivity.RESULT_DATA));
    }

    @Test
    public void searchingByOrganizationActivityAndNameFindsTheExamRecord() {
        openScanner();
        capture.findViewById(R.id.scan_search_ll).performClick();
        SearchPatientActivity search = follow(capture, SearchPatientActivity.class);

        // organization: drill down from the top unit to the school, then confirm
        search.findViewById(R.id.choose_institution_tv).performClick();
        // The organizations load asynchronously; the sheet is used only once its first row is
        // listed.
        Dialog organizations = waitForSheetRow(R.id.organization_recyclerView, "示范区教育局");
        clickRow(organizations.findViewById(R.id.organization_recyclerView), "示范区教育局");
        clickRow(organizations.findViewById(R.id.organization_recyclerView), "示范区第一小学");
        // Waiting for a class row shows the school's children have loaded. The confirmed choice is
        // still the school, as checked below.
        waitForSheetRow(R.id.organization_recyclerView, "一年级（1）班");
        organizations.findViewById(R.id.organization_sure).performClick();
        assertEquals("示范区第一小学", text(search, R.id.choose_institution_tv));

        // screening activity: the spring screening, then its session at this school, which has no
        // sessions below it and so ends the choice and searches at once: with no text yet
        search.findViewById(R.id.choose_activity_tv).performClick();
        Dialog activities = waitForSheetRow(R.id.screen_recyclerView, "2024年春季视力筛查");
        clickRow(activities.findViewById(R.id.screen_recyclerView), "2024年春季视力筛查");
        clickRow(activities.findViewById(R.id.screen_recyclerView), "第一小学场次");
        idleUntil("the empty-search message", () -> "请输入姓名/手机号/身份证号".equals(lastToast()));
        assertEquals("第一小学场次", text(search, R.id.choose_activity_tv));
        // Cleared so the toast checked next can only come from the search button.
        ShadowToast.reset();
        search.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入姓名/手机号/身份证号", lastToast());

        // 12 patients called 王 in that session: a page of 10, and the rest when the list end shows
        ((EditText) search.findViewById(R.id.search_edit_Text)).setText("王");
        search.findViewById(R.id.search_btn).performClick();
        RecyclerView patients = search.findViewById(R.id.patient_info_recyclerView);
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) patients.getAdapter();
        // Pages hold 10, so the first load stops at 10 of the 12.
        idleUntil("the first page", () -> list.getData().size() == 10);
        idleUntil("the second page", () -> {
            // Showing the last row asks for the next page. The scroll is repeated because the end
            // may not be laid out when the first page arrives. 10 + 2 = 12.
            patients.scrollToPosition(list.getItemCount() - 1);
            return list.getData().size() == 12;
        });

        // Back to the top so that the wanted row is among the laid-out rows.
        patients.scrollToPosition(0);
        clickRow(patients, "王浩然");
        Dialog records = waitForSheetRow(R.id.bottom_slitamp_type_recyclerView, "初筛");
        clickRow(records.findViewById(R.id.bottom_slitamp_type_recyclerView), "初筛");

        // the record goes back through the scanner to the exam screen, as a scanned one does
        assertTrue(search.isFinishing());
        // The scanner started the search for a result. The search's result is handed to it under
        // that request, so the scanner answers the exam screen as for a scan.
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivityForResult().intent,
                shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        scannerAnswers(RECORD_WITHOUT_DATA, "王浩然");
    }

    @Test
    public void anImageTheFundusCameraSentOpensFullScreen() throws Exception {
        // the RetCam chosen on the main menu last time is bound; the phone is on Wi-Fi and the
        // camera announces itself, so the screen connects to it
        WifiDevice camera = wifiDevice(WifiDevice.Protocol.OLD, 0x0A, "RC-01");
        // Stored as the bound RetCam, so the screen connects to the camera announcing "RC-01".
        new SharePare(app).writetcpDeviceNo("RC-01");
        DeviceRetCamActivity screen = openBoundScreen("10", DeviceRetCamActivity.class);
        connectWifiDevice(camera);
        identifyPatient(screen, RECORD_WITHOUT_DATA);

        // A body framed by the JPEG start and end markers. The preview must get these exact bytes
        // back, checked at the end.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        // 0x0A repeats the device type the camera was created with.
        camera.send(WifiDevice.oldFrame(0x02, 0x01, 0x0A, new byte[14], photo));
        RecyclerView rightImages = screen.findViewById(R.id.right_image_recyclerView);
        idleUntil("the received image", () -> rightImages.getChildCount() == 1);

        tap(rightImages.getChildAt(0));
        Intent preview = shadowOf(screen).getNextStartedActivity();
        // Tapping a thumbnail opens the full-screen pager.
        assertEquals(ImagePreNetWorkBytesImagesActivity.class.getName(), preview.getComponent().getClassName());
        // The activity is built from the started intent, because Robolectric does not launch
        // started activities itself.
        ImagePreNetWorkBytesImagesActivity pager = Robolectric.buildActivity(ImagePreNetWorkBytesImagesActivity.class, preview).setup().get();
        // "1/1" is the position over the count of images.
        assertEquals("1/1", text(pager, com.lcw.library.imagepicker.R.id.tv_actionBar_title));
        assertEquals(1, ((ViewPager) pager.findViewById(com.lcw.library.imagepicker.R.id.vp_main_preImage)).getAdapter().getCount());
        // The pager takes the images from the DataNetWorkByteImageUtil singleton rather than from
        // the intent.
        assertArrayEquals(photo, DataNetWorkByteImageUtil.getInstance().getMediaData().get(0));
    }

    // ---- helpers ----

    /** The vision input screen of the bound-device start, and the scanner its scan button opens. */
    private void openScanner() {
        screen = openBoundScreen("511", DeviceVisionInputVActivity.class);
        // The scanner needs the camera; showFrame fails if no camera was opened.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.tv_device_common_title_scan).performClick();
        // Peek, not get, so the intent stays queued for follow() to take.
        scan = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        capture = follow(screen, CaptureActivity.class);
    }

    /** The camera delivers one preview frame holding the QR code of the text. */
    private void showFrame(CaptureActivity capture, String text) {
        ZXingView zxingView = capture.findViewById(R.id.zxingview);
        // Private field of the ZXingView library, read by reflection. Renaming it in the library
        // breaks this helper.
        Camera camera = ReflectionHelpers.getField(zxingView, "mCamera");
        assertNotNull("the scanner opened no camera", camera);
        // The frame goes straight to the preview callback; its result is waited for in resultOf.
        shadowOf(camera).invokePreviewCallback(qrFrame(text));
    }

    /** The scanner answers with the record; the exam screen then shows the record's patient. */
    private void scannerAnswers(String examRecordId, String patientName) {
        Intent result = resultOf(capture);
        assertEquals(examRecordId, result.getStringExtra(CaptureActivity.RESULT_DATA));
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, result);
        waitForPatient(screen);
        assertEquals(patientName, text(screen, R.id.tv_device_common_title_name));
    }

    private Intent resultOf(Activity activity) {
        // The scanner answers by finishing, which may come after decoding on another thread.
        idleUntil("the scanner's answer", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    /** A 640x480 NV21 preview frame with the QR code of the text in its middle. */
    static byte[] qrFrame(String text) {
        int width = 640;
        int height = 480;
        BitMatrix matrix;
        try {
            // For a short text the matrix is 400x400, so it fits inside the 640x480 frame.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        } catch (Exception e) {
            // encode declares a checked WriterException; it is wrapped so callers need not declare
            // it.
            throw new IllegalStateException(e);
        }
        // NV21: width*height luma bytes, then width*height/2 interleaved chroma bytes. 640*480*3/2
        // = 460800.
        byte[] frame = new byte[width * height * 3 / 2];
        // White luma background.
        Arrays.fill(frame, 0, width * height, (byte) 0xFF);
        // 0x80 is neutral chroma, so the frame carries no colour.
        Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        // Centred: left = (640-400)/2 = 120 and top = (480-400)/2 = 40.
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    // A dark module sets luma to 0, which is black.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }

    /** The QR payload as the exam system writes it: DES/ECB/PKCS5 with the app's key, in Base64. */
    static String desEncode(String plain) throws Exception {
        // Must match what Des decrypts: the same algorithm, mode, padding and key bytes.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(Des.KEY.getBytes(StandardCharsets.UTF_8))));
        return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }
}
