package com.renmeren.eyehealth;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.renmeren.eyehealth.device.activity.DeviceMainActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceCornealTopoGraphyActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceDryEyeEditActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceDryEyeEditNewActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceIOLMasterActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceRetCamActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceRstScreenActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceSlitLampActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceSpecOneActivity;
import com.renmeren.eyehealth.standin.WifiDevice;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Recording an exam from a Wi-Fi device on the old-socket screens ("!!" frames, the app as TCP
 * client; the RST screener with the app as TCP server): from the start of the program (through the
 * main menu's Wi-Fi list, or the bound-device start after the login), over real sockets on
 * 127.0.0.1 to the stand-in device, to the upload on the stand-in server and its OSS bucket.
 */
public class WifiOldSocketJobsTest extends JobTestBase {

    /**
     * The patient record number. Every test passes it to `identifyPatient` and `save`, either
     * directly or through `openForPatient`.
     */
    private static final String RECORD = "202404010000000001";
    /** the 14-byte block the device puts in [5..18] and the app echoes in its answer */
    private static final byte[] BLOCK = "20240501103000".getBytes(StandardCharsets.US_ASCII);
    /**
     * Frame kind bytes for the old frames: JSON records are kind 0x01 and images are kind 0x02.
     */
    private static final byte KIND_JSON = 0x01;
    private static final byte KIND_IMAGE = 0x02;
    /**
     * The app's answer carries `ACK` at index 2 and either `OK` or `FAIL` as its single payload
     * byte at index 23.
     */
    private static final byte ACK = 0x05;
    private static final byte OK = 0x01;
    private static final byte FAIL = 0x02;

    /**
     * Runs before every test so Wi-Fi is up when a screen first looks for the device.
     */
    @Before
    public void wifiConnected() throws Exception {
        wifiConnects();
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void iolMasterFromTheMenuShowsAnswersAndSavesTheMeasurement() throws Exception {
        WifiDevice device = device(0x01, "IOL-01");
        DeviceMainActivity menu = logInToMenu();
        wifiConnects();
        tapTile(menu, "光学生物测量仪");
        DeviceIOLMasterActivity screen = pickWifiDevice(menu, R.id.listview_net, device, DeviceIOLMasterActivity.class);
        awaitConnected(screen, R.id.tv_status);

        // the device's record before any patient is identified is dropped without an answer
        byte[] record = oldFrame(KIND_JSON, 3, 0x01, ("{\"RAL\":\"23.514\",\"LAL\":\"23.4\",\"RK1\":\"42.5\",\"RA1\":\"175\","
                + "\"RCCT\":\"540\",\"LCCT\":\"538\",\"RAST\":\"-1.25\"}").getBytes(StandardCharsets.UTF_8));
        device.send(record);
        runFor(600);
        // Nothing was queued after the app ran for a while, so `poll` returns null: a record sent
        // before `identifyPatient` is neither answered nor shown.
        assertNull("the app answered", device.getReceived().poll());
        assertEquals("", text(screen, R.id.tv_iolmasterone_right_al));

        identifyPatient(screen, RECORD);
        // a record that is not JSON is refused
        assertAck(answer(device, oldFrame(KIND_JSON, 3, 0x01, "RAL=23.5".getBytes(StandardCharsets.UTF_8))), 3, 0x01, FAIL);
        // The same record that was ignored before identification is now accepted, and the answer
        // echoes sub-kind 3 and device 0x01.
        assertAck(answer(device, record), 3, 0x01, OK);
        // Lengths are shown with two decimals: "23.514" becomes "23.51" and "23.4" becomes
        // "23.40". K1 "42.5" with axis RA1 "175" shows as "42.50D@175°".
        assertEquals("23.51", text(screen, R.id.tv_iolmasterone_right_al));
        assertEquals("23.40", text(screen, R.id.tv_iolmasterone_left_al));
        assertEquals("42.50D@175°", text(screen, R.id.tv_iolmasterone_right_k1));
        assertEquals("540", text(screen, R.id.tv_iolmasterone_right_cct));
        // the right-eye image is shown and answered with its eye
        sendTaken(device, KIND_IMAGE, 1, 0x01, png(0xFF3366CC));
        assertNotNull(((ImageView) screen.findViewById(R.id.img_iolmasterone_right)).getDrawable());

        JsonObject saved = save(screen, RECORD, "1", "Device.IOLMaster.ExamResult");
        // The saved RAL is 23.51, the two-decimal value, not the 23.514 the device sent.
        assertEquals(23.51, saved.get("RAL").getAsDouble(), 1e-6);
        assertEquals(23.4, saved.get("LAL").getAsDouble(), 1e-6);
        assertEquals(42.5, saved.get("RK1").getAsDouble(), 1e-6);
        assertEquals(175, saved.get("RA1").getAsInt());
        assertEquals(540, saved.get("RCCT").getAsInt());
        // RAST has no view asserted here but still reaches the saved result as -1.25.
        assertEquals(-1.25, saved.get("RAST").getAsDouble(), 1e-6);
    }

    @Test
    public void rstScreenerConnectsToTheMenusServerAndItsFrameIsSaved() throws Exception {
        DeviceMainActivity menu = logInToMenu();
        wifiConnects();
        tapTile(menu, "屈光筛查仪");
        DeviceRstScreenActivity screen;
        // with 7000 taken the server moves on to the next port, and the screen shows the one it got
        try (ServerSocket taken = takePort(7000)) {
            // Clicking while 7000 is held forces the server to bind another port.
            menu.findViewById(R.id.rl_activity_main_ll_connect_net).performClick();
            screen = follow(menu, DeviceRstScreenActivity.class);
        }
        // The label holds the port with "::" in it. Removing "::" leaves only digits, so "::7001"
        // parses to 7001.
        int port = Integer.parseInt(text(screen, R.id.tv_rstscreen_port).replace("::", ""));
        // Any port from 7001 to 7025 passes.
        assertTrue(String.valueOf(port), port > 7000 && port <= 7025);

        // right eye: pupil, SE/DS/DC/axis twice, PD, mmHg, gaze H/V, as ASCII fields
        byte[] payload = ("5.2" + "-1.25" + "-1.00" + "-0.50" + "180" + "-1.50" + "-1.75" + "+0.50" + "090"
                + "62" + "0016" + "+05" + "-03").getBytes(StandardCharsets.US_ASCII);
        // Frame built in the screener format, carrying the ASCII payload above.
        byte[] frame = WifiDevice.rstFrame("110101201601010100", 1, "20240501103000", 1, payload);
        // A copy that differs from `frame` only in its last byte, XORed with 0x5A.
        byte[] broken = frame.clone();
        broken[broken.length - 1] ^= 0x5A;
        // The screener connects as a TCP client to the port the screen showed and is closed when
        // the block ends.
        try (WifiDevice.Screener screener = new WifiDevice.Screener(port)) {
            // no patient yet: the screen drops the frame and gives no answer
            assertEquals(-1, screenerSend(screener, frame, 800));
            assertEquals("", text(screen, R.id.tv_rstscreen_odse1));

            identifyPatient(screen, RECORD);
            // The altered frame is answered with 0xFF and its values are not shown.
            assertEquals(0xFF, screenerSend(screener, broken, 5000));
            assertEquals("", text(screen, R.id.tv_rstscreen_odse1));
            // The intact frame is answered with 0xEE and its values appear below.
            assertEquals(0xEE, screenerSend(screener, frame, 5000));
        }
        assertEquals("5.2", text(screen, R.id.tv_rstscreen_odpupil));
        assertEquals("-1.25", text(screen, R.id.tv_rstscreen_odse1));
        assertEquals("-0.50", text(screen, R.id.tv_rstscreen_oddc1));
        // Axes are shown without leading zeros and with a degree sign: "180" becomes "180°" and
        // "090" becomes "90°".
        assertEquals("180°", text(screen, R.id.tv_rstscreen_odaxis1));
        assertEquals("90°", text(screen, R.id.tv_rstscreen_odaxis2));
        assertEquals("62", text(screen, R.id.tv_rstscreen_pd));
        // Gaze is shown without its sign ("+05" becomes "5°", "-03" becomes "3°"), but the saved
        // value keeps the sign: RGazeV is -3.
        assertEquals("5°", text(screen, R.id.tv_rstscreen_odgazeh));
        assertEquals("3°", text(screen, R.id.tv_rstscreen_odgazev));

        JsonObject saved = save(screen, RECORD, "4", "Device.ScreenInstrument.ExamResult");
        assertEquals(5.2, saved.get("RPupil").getAsDouble(), 1e-6);
        assertEquals(-1.25, saved.get("RSE1").getAsDouble(), 1e-6);
        assertEquals(-1.0, saved.get("RDS1").getAsDouble(), 1e-6);
        assertEquals(-0.5, saved.get("RDC1").getAsDouble(), 1e-6);
        assertEquals(180, saved.get("RAxis1").getAsInt());
        // DC2 "+0.50" is saved as 0.5, and axis "090" is saved as the integer 90.
        assertEquals(0.5, saved.get("RDC2").getAsDouble(), 1e-6);
        assertEquals(90, saved.get("RAxis2").getAsInt());
        assertEquals(62, saved.get("PD").getAsInt());
        assertEquals(5, saved.get("RGazeH").getAsInt());
        assertEquals(-3, saved.get("RGazeV").getAsInt());
        // Only right-eye fields were sent, so no left-eye key is written.
        assertNull(saved.get("LSE1"));
    }

    @Test
    public void specularMicroscopeSendsCountsAndBothImagesWhichGoToOss() throws Exception {
        WifiDevice device = device(0x02, "SPEC-01");
        // Device type code "2" opens the specular screen through the bound-device start.
        DeviceSpecOneActivity screen = openForPatient("2", device, "SPEC-01", DeviceSpecOneActivity.class, R.id.tv_spec_status);

        // The JSON values arrive as strings. They are shown as sent and saved as numbers, so RCD
        // "2850" becomes 2850.
        sendTaken(device, KIND_JSON, 3, 0x02, ("{\"RThickness\":\"520\",\"RCD\":\"2850\",\"RCV\":\"34\","
                + "\"LThickness\":\"515\",\"LCD\":\"2790\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals("2850", text(screen, R.id.tv_odcd));
        assertEquals("2790", text(screen, R.id.tv_oscd));
        assertEquals("520", text(screen, R.id.tv_odthinkness));
        byte[] right = png(0xFF2266AA);
        byte[] left = png(0xFFAA6622);
        // Sub-kind 1 carries the right-eye image and sub-kind 2 the left.
        sendTaken(device, KIND_IMAGE, 1, 0x02, right);
        sendTaken(device, KIND_IMAGE, 2, 0x02, left);

        JsonObject saved = save(screen, RECORD, "2", "Device.SpecularMicroscopy.ExamResult");
        assertEquals(2850, saved.get("RCD").getAsInt());
        assertEquals(34, saved.get("RCV").getAsInt());
        assertEquals(515, saved.get("LThickness").getAsInt());
        // Each saved image path is checked against the URL prefix of this device's bucket and the
        // PNG bytes sent for that eye.
        assertStored(saved.get("RImagePath").getAsString(), "https://cdn.oss-files.example/", right);
        assertStored(saved.get("LImagePath").getAsString(), "https://cdn.oss-files.example/", left);
    }

    @Test
    public void cornealTopographerSendsItsMapWhichGoesToOss() throws Exception {
        WifiDevice device = device(0x03, "CT-01");
        DeviceCornealTopoGraphyActivity screen = openForPatient("3", device, "CT-01", DeviceCornealTopoGraphyActivity.class, R.id.tv_status);

        byte[] map = png(0xFF11AA55);
        // The topography map is an image frame with sub-kind 3, not the 1 or 2 used for eye
        // images.
        sendTaken(device, KIND_IMAGE, 3, 0x03, map);

        JsonObject saved = save(screen, RECORD, "3", "Device.CornealTopoGraphy.ExamResult");
        // The corneal topographer's images go under a different URL prefix from the specular
        // microscope's.
        assertStored(saved.get("ImagePath").getAsString(), "https://resource.eyecloud.example/", map);
    }

    @Test
    public void retCamImagesOfBothEyesGoToOssWithTheFindings() throws Exception {
        WifiDevice device = device(0x0A, "RC-01");
        DeviceRetCamActivity screen = openForPatient("10", device, "RC-01", DeviceRetCamActivity.class, R.id.tv_retcam_status);

        byte[] right = png(0xFFCC2200);
        byte[] left = png(0xFF0022CC);
        sendTaken(device, KIND_IMAGE, 1, 0x0A, right);
        sendTaken(device, KIND_IMAGE, 2, 0x0A, left);
        // After the first image, the image area is visible and each eye's list holds exactly one
        // image.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.retcam_type_images_ll).getVisibility());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.right_image_recyclerView)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.left_image_recyclerView)).getAdapter().getItemCount());

        // images of an eye need a finding for that eye
        screen.findViewById(R.id.tv_eyepress_save).performClick();
        // The toast asks for a right-eye result first; nothing is saved until a finding is chosen.
        assertEquals("请先选择一种右眼检查结果", lastToast());
        // Choosing "normal" for both eyes allows the save below.
        screen.findViewById(R.id.ll_retcam_type_od_normal).performClick();
        screen.findViewById(R.id.ll_retcam_type_os_normal).performClick();

        JsonObject saved = save(screen, RECORD, "10", "Device.Retcam.ExamResult");
        // Each "normal" finding is saved as "1".
        assertFields(saved, "RResultNormal", "1", "LResultNormal", "1");
        assertStored(saved.get("ImagePath1").getAsString(), "https://files.retina-cdn.example/", right);
        // The right image fills slot ImagePath1 and the left fills slot ImagePath4; ImagePath2
        // stays absent.
        assertStored(saved.get("ImagePath4").getAsString(), "https://files.retina-cdn.example/", left);
        assertNull(saved.get("ImagePath2"));
    }

    @Test
    public void slitLampImagesOfBothEyesGoToOss() throws Exception {
        WifiDevice device = device(0x0F, "SL-01");
        DeviceSlitLampActivity screen = openForPatient("15", device, "SL-01", DeviceSlitLampActivity.class, R.id.tv_slitamp_status);

        byte[] right = png(0xFF996633);
        byte[] left = png(0xFF339966);
        sendTaken(device, KIND_IMAGE, 1, 0x0F, right);
        sendTaken(device, KIND_IMAGE, 2, 0x0F, left);
        // One right-eye image in the right list, from the sub-kind 1 frame.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.right_slimp_image_recyclerView)).getAdapter().getItemCount());

        JsonObject saved = save(screen, RECORD, "15", "Device.SlitLamp.ExamResult");
        assertStored(saved.get("RImagePath1").getAsString(), "https://resource.eyecare.example/", right);
        assertStored(saved.get("LImagePath1").getAsString(), "https://resource.eyecare.example/", left);
    }

    @Test
    public void dryEyeAnalyserRecordIsShownAndSavedWithItsImagesAsLocalFiles() throws Exception {
        WifiDevice device = device(0x14, "DE-01");
        DeviceDryEyeEditActivity screen = openForPatient("20", device, "DE-01", DeviceDryEyeEditActivity.class, R.id.tv_status);

        byte[] meibomian = png(0xFF884422);
        // The meibomian image travels inside the JSON record as a base64 string.
        String record = "{\"ExamType\":\"0\",\"RFirstBreak\":\"5.2\",\"RAvgBreak\":\"8.1\",\"LFirstBreak\":\"4.9\","
                + "\"LAvgBreak\":\"7.5\",\"RMeibomianPercent\":\"20\",\"RTMH\":\"0.22\",\"LTMH\":\"0.18\","
                + "\"REnvyAnalysis\":\"1\",\"LEnvyAnalysis\":\"2\",\"RMeibomianImagePath\":\""
                + Base64.getEncoder().encodeToString(meibomian) + "\"}";
        sendTaken(device, KIND_JSON, 3, 0x14, record.getBytes(StandardCharsets.UTF_8));
        assertEquals("5.2", text(screen, R.id.tv_dryeyeone_right_firstbreak));
        assertEquals("7.5", text(screen, R.id.tv_dryeyeone_left_avgbreak));
        assertEquals("0.18", text(screen, R.id.tv_dryeyeone_left_tmh));
        assertEquals("1", text(screen, R.id.tv_dryeyeone_right_envyanalysis));
        assertEquals("2", text(screen, R.id.tv_dryeyeone_left_envyanalysis));
        // RTearLevel is not in the device record; it is typed on the screen and still saved with
        // the device values.
        type(screen, R.id.ed_dryeyeone_right_tearlevel, "0.3");

        JsonObject saved = save(screen, RECORD, "20", "Device.TearscopeExam.ExamResult");
        assertFields(saved, "ExamType", "0", "RFirstBreak", "5.2", "LAvgBreak", "7.5", "RMeibomianPercent", "20",
                "LTMH", "0.18", "RTearLevel", "0.3", "REnvyAnalysis", "1", "LEnvyAnalysis", "2");
        // the base64 image is written to a file on the phone and its path is sent
        String path = saved.get("RMeibomianImagePath").getAsString();
        // The saved path points at a local file named `meibo_r.jpg` whose bytes equal the decoded
        // image.
        assertTrue(path, path.endsWith("meibo_r.jpg"));
        assertArrayEquals(meibomian, Files.readAllBytes(new File(path).toPath()));
        // No left meibomian image was sent, so no key is written for it.
        assertNull(saved.get("LMeibomianImagePath"));
    }

    @Test
    public void selfServiceDryEyeIsStartedInTheChosenModeAndItsResultSaved() throws Exception {
        WifiDevice device = device(0x2C, "DEN-01");
        DeviceDryEyeEditNewActivity screen = openForPatient("44", device, "DEN-01", DeviceDryEyeEditNewActivity.class, R.id.tv_status);

        // the patient opens the mode choice; mode 1 starts the device
        Dialog modes = ShadowDialog.getLatestDialog();
        assertTrue(modes.isShowing());
        // Clearing the queue makes the next polled frame the start command.
        device.getReceived().clear();
        modes.findViewById(R.id.tv_mode1).performClick();
        byte[][] start = new byte[1][];
        // A one-element array lets the lambda hand out the polled frame.
        idleUntil("the start command", () -> (start[0] = device.getReceived().poll()) != null);
        // The start command's bytes: 0x21 first, 0x04 at index 2, the chosen mode (1) at index 3,
        // and device 0x2C at index 4.
        assertEquals(0x21, start[0][0]);
        assertEquals(0x04, start[0][2]);
        assertEquals(1, start[0][3]);
        assertEquals(0x2C, start[0][4]);
        // The payload is a local time as ASCII, matching the form 2024-05-01 10:30:00.
        String stamp = new String(WifiDevice.payload(start[0]), StandardCharsets.US_ASCII);
        assertTrue(stamp, stamp.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));

        String record = "{\"RLipidThickness\":\"65\",\"RLipidThicknessType\":\"2\",\"LLipidThickness\":\"70\","
                + "\"LLipidThicknessType\":\"3\",\"REnvyAnalysis\":\"1\",\"LEnvyAnalysis\":\"0\",\"RTMH\":\"0.21\","
                + "\"RTMHType\":\"2\",\"LTMH\":\"0.19\",\"LTMHType\":\"3\"}";
        sendTaken(device, KIND_JSON, 3, 0x2C, record.getBytes(StandardCharsets.UTF_8));
        assertEquals("65", text(screen, R.id.RLipidThickness_text));
        assertEquals("0.19", text(screen, R.id.LTMH_text));

        JsonObject saved = save(screen, RECORD, "44", "Device.TearscopeExamSimple.ExamResult");
        assertEquals("65", saved.get("RLipidThickness").getAsString());
        // the device's grades are sent as the app's own type codes
        assertFields(saved, "RLipidThicknessType", "4", "LLipidThicknessType", "5", "REnvyAnalysis", "3",
                "LEnvyAnalysis", "4", "RTMH", "0.21", "RTMHType", "3");
        // Fields the device did not send, such as RPartialBlink, are absent from the saved result.
        assertNull(saved.get("RPartialBlink"));
    }

    // ------------------------------------------------------------------ the start

    /**
     * The bound-device start (the device the menu stored last time, logged in at the login
     * screen); the screen connects to the device once Wi-Fi is up, and the patient is identified.
     */
    private <T extends Activity> T openForPatient(String deviceType, WifiDevice device, String deviceNo, Class<T> screenClass,
                                                  int statusId) throws Exception {
        // The device is bound before the screen opens and connected after it. The patient is
        // identified only once the status shows the connection, so frames sent by the test reach a
        // connected screen with a patient.
        bindWifiDevice(device, deviceNo);
        T screen = openBoundScreen(deviceType, screenClass);
        connectWifiDevice(device);
        awaitConnected(screen, statusId);
        identifyPatient(screen, RECORD);
        return screen;
    }

    private void awaitConnected(Activity screen, int statusId) {
        // Runs the app until the status view reads "已连接", the screen's connected text.
        idleUntil("the screen to show the connection", () -> "已连接".equals(text(screen, statusId)));
    }

    // ------------------------------------------------------------------ the device

    private WifiDevice device(int deviceByte, String deviceNo) throws Exception {
        return wifiDevice(WifiDevice.Protocol.OLD, deviceByte, deviceNo);
    }

    private static byte[] oldFrame(byte kind, int subKind, int deviceByte, byte[] payload) {
        // Every frame carries the same `BLOCK` at [5..18], so `assertAck` can compare the echo
        // against it.
        return WifiDevice.oldFrame(kind, subKind, deviceByte, BLOCK, payload);
    }

    /** Sends a frame and returns the app's answer. */
    private byte[] answer(WifiDevice device, byte[] frame) throws Exception {
        // Clearing first keeps an earlier answer from being taken as the answer to this frame.
        device.getReceived().clear();
        device.send(frame);
        // A one-element array lets the lambda store what it polled; the first frame received after
        // sending is returned.
        byte[][] got = new byte[1][];
        idleUntil("the app's answer", () -> (got[0] = device.getReceived().poll()) != null);
        return got[0];
    }

    /** Sends a frame and checks that the app took it: the answer with the frame's sub-kind and device, status OK. */
    private void sendTaken(WifiDevice device, byte kind, int subKind, int deviceByte, byte[] payload) throws Exception {
        // The frame is taken only if the answer has the same sub-kind and device byte and status
        // `OK`.
        assertAck(answer(device, oldFrame(kind, subKind, deviceByte, payload)), subKind, deviceByte, OK);
    }

    /** The old answer: "!!", 0x05, the frame's sub-kind, the device number, the echoed block, length 1, status. */
    private static void assertAck(byte[] answer, int subKind, int deviceNo, byte status) {
        // 24 bytes: a 23-byte header plus one payload byte. That puts the status at index 23 and
        // the echoed block at indices 5 to 18, which `copyOfRange(5, 19)` takes.
        assertEquals(24, answer.length);
        assertEquals(0x21, answer[0]);
        assertEquals(0x21, answer[1]);
        assertEquals(ACK, answer[2]);
        assertEquals(subKind, answer[3]);
        assertEquals(deviceNo, answer[4]);
        assertArrayEquals(BLOCK, Arrays.copyOfRange(answer, 5, 19));
        assertEquals(1, WifiDevice.payload(answer).length);
        assertEquals(status, answer[23]);
    }

    /** Holds the port as another program would; null when something else holds it already. */
    private static ServerSocket takePort(int port) {
        try {
            // If the bind fails, the caller gets null; the try-with-resources in the RST test
            // accepts that.
            return new ServerSocket(port);
        } catch (IOException e) {
            return null;
        }
    }

    /** Sends a frame as the screener and returns the one-byte answer (-1 if none in time), running the app meanwhile. */
    private int screenerSend(WifiDevice.Screener screener, byte[] frame, int timeoutMillis) throws Exception {
        // `screener.send` blocks until an answer or the timeout, so it runs on its own thread
        // while this thread idles the app, which produces the answer.
        FutureTask<Integer> send = new FutureTask<>(() -> screener.send(frame, timeoutMillis));
        new Thread(send, "screener").start();
        idleUntil("the screener's answer", send::isDone);
        // `isDone` is already true, so `get` returns at once and rethrows any failure from `send`
        // wrapped in an ExecutionException.
        return send.get();
    }
}
