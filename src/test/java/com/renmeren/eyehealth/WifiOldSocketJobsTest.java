package com.renmeren.eyehealth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmeren.eyehealth.commonUtils.SharePare;
import com.renmeren.eyehealth.device.activity.DeviceLoginActivity;
import com.renmeren.eyehealth.device.activity.DeviceMainActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceCornealTopoGraphyActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceDryEyeEditActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceDryEyeEditNewActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceIOLMasterActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceRetCamActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceRstScreenActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceSlitLampActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceSpecOneActivity;
import com.renmeren.eyehealth.device.service.MyUdpMessageReceivedService;
import com.renmeren.eyehealth.standin.ScreeningServer;
import com.renmeren.eyehealth.standin.WifiDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording an exam from a Wi-Fi device on the old-socket screens ("!!" frames, the app as TCP
 * client; the RST screener with the app as TCP server): from the start of the program (through the
 * main menu's Wi-Fi list, or the bound-device start after the login), over real sockets on
 * 127.0.0.1 to the stand-in device, to the upload on the stand-in server and its OSS bucket.
 */
public class WifiOldSocketJobsTest extends JobTestBase {

    private static final String RECORD = "202404010000000001";
    /** the 14-byte block the device puts in [5..18] and the app echoes in its answer */
    private static final byte[] BLOCK = "20240501103000".getBytes(StandardCharsets.US_ASCII);
    private static final byte KIND_JSON = 0x01;
    private static final byte KIND_IMAGE = 0x02;
    private static final byte ACK = 0x05;
    private static final byte OK = 0x01;
    private static final byte FAIL = 0x02;

    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final List<WifiDevice> devices = new ArrayList<>();
    private ServiceController<MyUdpMessageReceivedService> udpService;

    @Before
    public void wifiConnected() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(WifiDevice.HOST));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Android's broadcast when the Wi-Fi connects, to the receivers of the screens that are up. */
    private void wifiBroadcast() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeScreensAndDevices() throws Exception {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        for (WifiDevice device : devices) {
            device.close();
        }
        if (DeviceMainActivity.minaServer != null) {
            DeviceMainActivity.minaServer.disConnect();
            DeviceMainActivity.minaServer = null;
        }
        if (udpService != null) {
            udpService.destroy();
        }
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void iolMasterFromTheMenuShowsAnswersAndSavesTheMeasurement() throws Exception {
        WifiDevice device = device(0x01, "IOL-01");
        DeviceMainActivity menu = loginToMenu();
        DeviceIOLMasterActivity screen = pickWifiDevice(menu, "光学生物测量仪", device, DeviceIOLMasterActivity.class);

        // the device's record before any patient is identified is dropped without an answer
        byte[] record = oldFrame(KIND_JSON, 3, 0x01, ("{\"RAL\":\"23.514\",\"LAL\":\"23.4\",\"RK1\":\"42.5\",\"RA1\":\"175\","
                + "\"RCCT\":\"540\",\"LCCT\":\"538\",\"RAST\":\"-1.25\"}").getBytes(StandardCharsets.UTF_8));
        device.send(record);
        assertNoAnswer(device);
        assertEquals("", text(screen, R.id.tv_iolmasterone_right_al));

        identifyPatient(screen, RECORD);
        // a record that is not JSON is refused
        assertAck(answer(device, oldFrame(KIND_JSON, 3, 0x01, "RAL=23.5".getBytes(StandardCharsets.UTF_8))), 3, 0x01, FAIL);
        assertAck(answer(device, record), 3, 0x01, OK);
        assertEquals("23.51", text(screen, R.id.tv_iolmasterone_right_al));
        assertEquals("23.40", text(screen, R.id.tv_iolmasterone_left_al));
        assertEquals("42.50D@175°", text(screen, R.id.tv_iolmasterone_right_k1));
        assertEquals("540", text(screen, R.id.tv_iolmasterone_right_cct));
        // the right-eye image is shown and answered with its eye
        assertAck(answer(device, oldFrame(KIND_IMAGE, 1, 0x01, png(0xFF3366CC))), 1, 0x01, OK);
        assertNotNull(((ImageView) screen.findViewById(R.id.img_iolmasterone_right)).getDrawable());

        JsonObject saved = save(screen, "1");
        assertEquals(23.51, saved.get("RAL").getAsDouble(), 1e-6);
        assertEquals(23.4, saved.get("LAL").getAsDouble(), 1e-6);
        assertEquals(42.5, saved.get("RK1").getAsDouble(), 1e-6);
        assertEquals(175, saved.get("RA1").getAsInt());
        assertEquals(540, saved.get("RCCT").getAsInt());
        assertEquals(-1.25, saved.get("RAST").getAsDouble(), 1e-6);
        assertEquals("Device.IOLMaster.ExamResult", server.getExamData(RECORD, "1").topic);
    }

    @Test
    public void rstScreenerConnectsToTheMenusServerAndItsFrameIsSaved() throws Exception {
        DeviceMainActivity menu = loginToMenu();
        tapTile(menu, "屈光筛查仪");
        DeviceRstScreenActivity screen;
        // with 7000 taken the server moves on to the next port, and the screen shows the one it got
        try (ServerSocket taken = takePort(7000)) {
            menu.findViewById(R.id.rl_activity_main_ll_connect_net).performClick();
            screen = open(menu, DeviceRstScreenActivity.class);
        }
        int port = Integer.parseInt(text(screen, R.id.tv_rstscreen_port).replace("::", ""));
        assertTrue(String.valueOf(port), port > 7000 && port <= 7025);

        // right eye: pupil, SE/DS/DC/axis twice, PD, mmHg, gaze H/V, as ASCII fields
        byte[] payload = ("5.2" + "-1.25" + "-1.00" + "-0.50" + "180" + "-1.50" + "-1.75" + "+0.50" + "090"
                + "62" + "0016" + "+05" + "-03").getBytes(StandardCharsets.US_ASCII);
        byte[] frame = WifiDevice.rstFrame("110101201601010100", 1, "20240501103000", 1, payload);
        byte[] broken = frame.clone();
        broken[broken.length - 1] ^= 0x5A;
        try (WifiDevice.Screener screener = new WifiDevice.Screener(port)) {
            // no patient yet: the screen drops the frame and gives no answer
            assertEquals(-1, screenerSend(screener, frame, 800));
            assertEquals("", text(screen, R.id.tv_rstscreen_odse1));

            identifyPatient(screen, RECORD);
            assertEquals(0xFF, screenerSend(screener, broken, 5000));
            assertEquals(0xEE, screenerSend(screener, frame, 5000));
        }
        assertEquals("5.2", text(screen, R.id.tv_rstscreen_odpupil));
        assertEquals("-1.25", text(screen, R.id.tv_rstscreen_odse1));
        assertEquals("-0.50", text(screen, R.id.tv_rstscreen_oddc1));
        assertEquals("180°", text(screen, R.id.tv_rstscreen_odaxis1));
        assertEquals("90°", text(screen, R.id.tv_rstscreen_odaxis2));
        assertEquals("62", text(screen, R.id.tv_rstscreen_pd));
        assertEquals("5°", text(screen, R.id.tv_rstscreen_odgazeh));
        assertEquals("3°", text(screen, R.id.tv_rstscreen_odgazev));

        JsonObject saved = save(screen, "4");
        assertEquals("Device.ScreenInstrument.ExamResult", server.getExamData(RECORD, "4").topic);
        assertEquals(5.2, saved.get("RPupil").getAsDouble(), 1e-6);
        assertEquals(-1.25, saved.get("RSE1").getAsDouble(), 1e-6);
        assertEquals(-1.0, saved.get("RDS1").getAsDouble(), 1e-6);
        assertEquals(-0.5, saved.get("RDC1").getAsDouble(), 1e-6);
        assertEquals(180, saved.get("RAxis1").getAsInt());
        assertEquals(0.5, saved.get("RDC2").getAsDouble(), 1e-6);
        assertEquals(90, saved.get("RAxis2").getAsInt());
        assertEquals(62, saved.get("PD").getAsInt());
        assertEquals(5, saved.get("RGazeH").getAsInt());
        assertEquals(-3, saved.get("RGazeV").getAsInt());
        assertNull(saved.get("LSE1"));
    }

    @Test
    public void specularMicroscopeSendsCountsAndBothImagesWhichGoToOss() throws Exception {
        WifiDevice device = device(0x02, "SPEC-01");
        DeviceSpecOneActivity screen = loginToBoundScreen("2", "SPEC-01", device, DeviceSpecOneActivity.class);
        awaitConnected(screen, R.id.tv_spec_status, device);
        identifyPatient(screen, RECORD);

        assertAck(answer(device, oldFrame(KIND_JSON, 3, 0x02, ("{\"RThickness\":\"520\",\"RCD\":\"2850\",\"RCV\":\"34\","
                + "\"LThickness\":\"515\",\"LCD\":\"2790\"}").getBytes(StandardCharsets.UTF_8))), 3, 0x02, OK);
        assertEquals("2850", text(screen, R.id.tv_odcd));
        assertEquals("2790", text(screen, R.id.tv_oscd));
        assertEquals("520", text(screen, R.id.tv_odthinkness));
        byte[] right = png(0xFF2266AA);
        byte[] left = png(0xFFAA6622);
        assertAck(answer(device, oldFrame(KIND_IMAGE, 1, 0x02, right)), 1, 0x02, OK);
        assertAck(answer(device, oldFrame(KIND_IMAGE, 2, 0x02, left)), 2, 0x02, OK);

        JsonObject saved = save(screen, "2");
        assertEquals("Device.SpecularMicroscopy.ExamResult", server.getExamData(RECORD, "2").topic);
        assertEquals(2850, saved.get("RCD").getAsInt());
        assertEquals(34, saved.get("RCV").getAsInt());
        assertEquals(515, saved.get("LThickness").getAsInt());
        assertStored(saved.get("RImagePath").getAsString(), "https://cdn.oss-files.example/", right);
        assertStored(saved.get("LImagePath").getAsString(), "https://cdn.oss-files.example/", left);
    }

    @Test
    public void cornealTopographerSendsItsMapWhichGoesToOss() throws Exception {
        WifiDevice device = device(0x03, "CT-01");
        DeviceCornealTopoGraphyActivity screen = loginToBoundScreen("3", "CT-01", device,
                DeviceCornealTopoGraphyActivity.class);
        awaitConnected(screen, R.id.tv_status, device);
        identifyPatient(screen, RECORD);

        byte[] map = png(0xFF11AA55);
        assertAck(answer(device, oldFrame(KIND_IMAGE, 3, 0x03, map)), 3, 0x03, OK);

        JsonObject saved = save(screen, "3");
        assertEquals("Device.CornealTopoGraphy.ExamResult", server.getExamData(RECORD, "3").topic);
        assertStored(saved.get("ImagePath").getAsString(), "https://resource.eyecloud.example/", map);
    }

    @Test
    public void retCamImagesOfBothEyesGoToOssWithTheFindings() throws Exception {
        WifiDevice device = device(0x0A, "RC-01");
        DeviceRetCamActivity screen = loginToBoundScreen("10", "RC-01", device, DeviceRetCamActivity.class);
        awaitConnected(screen, R.id.tv_retcam_status, device);
        identifyPatient(screen, RECORD);

        byte[] right = png(0xFFCC2200);
        byte[] left = png(0xFF0022CC);
        assertAck(answer(device, oldFrame(KIND_IMAGE, 1, 0x0A, right)), 1, 10, OK);
        assertAck(answer(device, oldFrame(KIND_IMAGE, 2, 0x0A, left)), 2, 10, OK);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.retcam_type_images_ll).getVisibility());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.right_image_recyclerView)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.left_image_recyclerView)).getAdapter().getItemCount());

        // images of an eye need a finding for that eye
        screen.findViewById(R.id.tv_eyepress_save).performClick();
        assertEquals("请先选择一种右眼检查结果", lastToast());
        // the save button takes a second tap only after a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        screen.findViewById(R.id.ll_retcam_type_od_normal).performClick();
        screen.findViewById(R.id.ll_retcam_type_os_normal).performClick();

        JsonObject saved = save(screen, "10");
        assertEquals("Device.Retcam.ExamResult", server.getExamData(RECORD, "10").topic);
        assertEquals("1", saved.get("RResultNormal").getAsString());
        assertEquals("1", saved.get("LResultNormal").getAsString());
        assertStored(saved.get("ImagePath1").getAsString(), "https://files.retina-cdn.example/", right);
        assertStored(saved.get("ImagePath4").getAsString(), "https://files.retina-cdn.example/", left);
        assertNull(saved.get("ImagePath2"));
    }

    @Test
    public void slitLampImagesOfBothEyesGoToOss() throws Exception {
        WifiDevice device = device(0x0F, "SL-01");
        DeviceSlitLampActivity screen = loginToBoundScreen("15", "SL-01", device, DeviceSlitLampActivity.class);
        awaitConnected(screen, R.id.tv_slitamp_status, device);
        identifyPatient(screen, RECORD);

        byte[] right = png(0xFF996633);
        byte[] left = png(0xFF339966);
        assertAck(answer(device, oldFrame(KIND_IMAGE, 1, 0x0F, right)), 1, 15, OK);
        assertAck(answer(device, oldFrame(KIND_IMAGE, 2, 0x0F, left)), 2, 15, OK);
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.right_slimp_image_recyclerView)).getAdapter().getItemCount());

        JsonObject saved = save(screen, "15");
        assertEquals("Device.SlitLamp.ExamResult", server.getExamData(RECORD, "15").topic);
        assertStored(saved.get("RImagePath1").getAsString(), "https://resource.eyecare.example/", right);
        assertStored(saved.get("LImagePath1").getAsString(), "https://resource.eyecare.example/", left);
    }

    @Test
    public void dryEyeAnalyserRecordIsShownAndSavedWithItsImagesAsLocalFiles() throws Exception {
        WifiDevice device = device(0x14, "DE-01");
        DeviceDryEyeEditActivity screen = loginToBoundScreen("20", "DE-01", device, DeviceDryEyeEditActivity.class);
        awaitConnected(screen, R.id.tv_status, device);
        identifyPatient(screen, RECORD);

        byte[] meibomian = png(0xFF884422);
        String record = "{\"ExamType\":\"0\",\"RFirstBreak\":\"5.2\",\"RAvgBreak\":\"8.1\",\"LFirstBreak\":\"4.9\","
                + "\"LAvgBreak\":\"7.5\",\"RMeibomianPercent\":\"20\",\"RTMH\":\"0.22\",\"LTMH\":\"0.18\","
                + "\"REnvyAnalysis\":\"1\",\"LEnvyAnalysis\":\"2\",\"RMeibomianImagePath\":\""
                + Base64.getEncoder().encodeToString(meibomian) + "\"}";
        assertAck(answer(device, oldFrame(KIND_JSON, 3, 0x14, record.getBytes(StandardCharsets.UTF_8))), 3, 20, OK);
        assertEquals("5.2", text(screen, R.id.tv_dryeyeone_right_firstbreak));
        assertEquals("7.5", text(screen, R.id.tv_dryeyeone_left_avgbreak));
        assertEquals("0.18", text(screen, R.id.tv_dryeyeone_left_tmh));
        assertEquals("1", text(screen, R.id.tv_dryeyeone_right_envyanalysis));
        assertEquals("2", text(screen, R.id.tv_dryeyeone_left_envyanalysis));
        ((EditText) screen.findViewById(R.id.ed_dryeyeone_right_tearlevel)).setText("0.3");

        JsonObject saved = save(screen, "20");
        assertEquals("Device.TearscopeExam.ExamResult", server.getExamData(RECORD, "20").topic);
        assertEquals("0", saved.get("ExamType").getAsString());
        assertEquals("5.2", saved.get("RFirstBreak").getAsString());
        assertEquals("7.5", saved.get("LAvgBreak").getAsString());
        assertEquals("20", saved.get("RMeibomianPercent").getAsString());
        assertEquals("0.18", saved.get("LTMH").getAsString());
        assertEquals("0.3", saved.get("RTearLevel").getAsString());
        // the base64 image is written to a file on the phone and its path is sent
        String path = saved.get("RMeibomianImagePath").getAsString();
        assertTrue(path, path.endsWith("meibo_r.jpg"));
        assertArrayEquals(meibomian, Files.readAllBytes(new File(path).toPath()));
        assertNull(saved.get("LMeibomianImagePath"));
    }

    @Test
    public void selfServiceDryEyeIsStartedInTheChosenModeAndItsResultSaved() throws Exception {
        WifiDevice device = device(0x2C, "DEN-01");
        DeviceDryEyeEditNewActivity screen = loginToBoundScreen("44", "DEN-01", device,
                DeviceDryEyeEditNewActivity.class);
        awaitConnected(screen, R.id.tv_status, device);
        identifyPatient(screen, RECORD);

        // the patient opens the mode choice; mode 1 starts the device
        Dialog modes = ShadowDialog.getLatestDialog();
        assertTrue(modes.isShowing());
        device.getReceived().clear();
        modes.findViewById(R.id.tv_mode1).performClick();
        byte[][] start = new byte[1][];
        idleUntil("the start command", () -> (start[0] = device.getReceived().poll()) != null);
        assertEquals(0x21, start[0][0]);
        assertEquals(0x04, start[0][2]);
        assertEquals(1, start[0][3]);
        assertEquals(0x2C, start[0][4]);
        String stamp = new String(WifiDevice.payload(start[0]), StandardCharsets.US_ASCII);
        assertTrue(stamp, stamp.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));

        String record = "{\"RLipidThickness\":\"65\",\"RLipidThicknessType\":\"2\",\"LLipidThickness\":\"70\","
                + "\"LLipidThicknessType\":\"3\",\"REnvyAnalysis\":\"1\",\"LEnvyAnalysis\":\"0\",\"RTMH\":\"0.21\","
                + "\"RTMHType\":\"2\",\"LTMH\":\"0.19\",\"LTMHType\":\"3\"}";
        assertAck(answer(device, oldFrame(KIND_JSON, 3, 0x2C, record.getBytes(StandardCharsets.UTF_8))), 3, 44, OK);
        assertEquals("65", text(screen, R.id.RLipidThickness_text));
        assertEquals("0.19", text(screen, R.id.LTMH_text));

        JsonObject saved = save(screen, "44");
        assertEquals("Device.TearscopeExamSimple.ExamResult", server.getExamData(RECORD, "44").topic);
        assertEquals("65", saved.get("RLipidThickness").getAsString());
        // the device's grades are sent as the app's own type codes
        assertEquals("4", saved.get("RLipidThicknessType").getAsString());
        assertEquals("5", saved.get("LLipidThicknessType").getAsString());
        assertEquals("3", saved.get("REnvyAnalysis").getAsString());
        assertEquals("4", saved.get("LEnvyAnalysis").getAsString());
        assertEquals("0.21", saved.get("RTMH").getAsString());
        assertEquals("3", saved.get("RTMHType").getAsString());
        assertNull(saved.get("RPartialBlink"));
    }

    // ------------------------------------------------------------------ the start

    /** StartActivity with no saved login, the login screen, the main menu. */
    private DeviceMainActivity loginToMenu() {
        Activity login = open(start(), DeviceLoginActivity.class);
        typeLogin(login, "demo", "screener", "123456");
        DeviceMainActivity menu = open(login, DeviceMainActivity.class);
        wifiBroadcast();
        return menu;
    }

    /** The bound-device start: the device the menu stored last time, logged in at the login screen. */
    private <T extends Activity> T loginToBoundScreen(String deviceType, String deviceNo, WifiDevice device,
                                                      Class<T> screen) {
        SharePare pare = new SharePare(app);
        pare.writedeviceType(deviceType);
        pare.writetcpDeviceNo(deviceNo);
        pare.writetcpserverip(WifiDevice.HOST);
        pare.writetcpport(String.valueOf(device.getTcpPort()));
        Activity login = open(start(), DeviceLoginActivity.class);
        typeLogin(login, "demo", "screener", "123456");
        T opened = open(login, screen);
        // the screen listens for the device's announcement once the Wi-Fi is up, and connects to it
        wifiBroadcast();
        device.startAnnouncing(WifiDevice.UDP_PORT, 200);
        return opened;
    }

    private Activity start() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Waits for the screen that from starts and brings it up as Android would, keeping it to close after the test. */
    private <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        idleUntil(expected.getSimpleName() + " to start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, next[0]).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Taps the exam's tile, lets the device announce itself, picks it in the Wi-Fi list. */
    private <T extends Activity> T pickWifiDevice(DeviceMainActivity menu, String tile, WifiDevice device, Class<T> screen) {
        tapTile(menu, tile);
        device.startAnnouncing(WifiDevice.UDP_PORT, 200);
        ListView list = menu.findViewById(R.id.listview_net);
        idleUntil("the device in the Wi-Fi list", () -> {
            runStartedServices();
            return list.getAdapter().getCount() > 0;
        });
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        T opened = open(menu, screen);
        awaitConnected(opened, R.id.tv_status, device);
        return opened;
    }

    private void tapTile(DeviceMainActivity menu, String name) {
        idleUntil("the tile " + name, () -> findTile(menu.getWindow().getDecorView(), name) != null);
        findTile(menu.getWindow().getDecorView(), name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findTile(View view, String name) {
        if (view instanceof RecyclerView) {
            RecyclerView grid = (RecyclerView) view;
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView label = grid.getChildAt(i).findViewById(R.id.tv_device_gridview_item_name);
                if (label != null && name.contentEquals(label.getText())) {
                    return grid.getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findTile(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the services the app started, as Android runs them (one running instance). */
    private void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (udpService == null) {
                udpService = Robolectric.buildService(MyUdpMessageReceivedService.class).create();
            }
            udpService.withIntent(intent).startCommand(0, 1);
        }
    }

    private void awaitConnected(Activity screen, int statusId, WifiDevice device) {
        idleUntil("the device to connect", device::isConnected);
        idleUntil("the screen to show the connection", () -> "已连接".contentEquals(
                ((TextView) screen.findViewById(statusId)).getText()));
    }

    // ------------------------------------------------------------------ the device

    private WifiDevice device(int deviceByte, String deviceNo) throws Exception {
        WifiDevice device = new WifiDevice(WifiDevice.Protocol.OLD, deviceByte, deviceNo, 0);
        devices.add(device);
        return device;
    }

    private static byte[] oldFrame(byte kind, int subKind, int deviceByte, byte[] payload) {
        return WifiDevice.oldFrame(kind, subKind, deviceByte, BLOCK, payload);
    }

    /** Sends a frame and returns the app's answer. */
    private byte[] answer(WifiDevice device, byte[] frame) throws Exception {
        device.getReceived().clear();
        device.send(frame);
        byte[][] got = new byte[1][];
        idleUntil("the app's answer", () -> (got[0] = device.getReceived().poll()) != null);
        return got[0];
    }

    private void assertNoAnswer(WifiDevice device) {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertNull("the app answered", device.getReceived().poll());
    }

    /** The old answer: "!!", 0x05, the frame's sub-kind, the device number, the echoed block, length 1, status. */
    private static void assertAck(byte[] answer, int subKind, int deviceNo, byte status) {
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
            return new ServerSocket(port);
        } catch (IOException e) {
            return null;
        }
    }

    /** Sends a frame as the screener and returns the one-byte answer (-1 if none in time), running the app meanwhile. */
    private int screenerSend(WifiDevice.Screener screener, byte[] frame, int timeoutMillis) throws Exception {
        FutureTask<Integer> send = new FutureTask<>(() -> screener.send(frame, timeoutMillis));
        new Thread(send, "screener").start();
        idleUntil("the screener's answer", send::isDone);
        return send.get();
    }

    /** The DTO's URL is the code's prefix and an object the OSS stand-in holds with these bytes. */
    private void assertStored(String url, String prefix, byte[] bytes) {
        assertTrue(url, url.startsWith(prefix));
        String objectName = url.substring(prefix.length());
        assertArrayEquals(bytes, server.getObject("eyehealth-images", objectName));
    }

    private static byte[] png(int argb) throws Exception {
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 6; y++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ the screen and the server

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps save and returns the DTO the server got for the record and examination type. */
    private JsonObject save(Activity screen, String examinationType) {
        screen.findViewById(R.id.tv_eyepress_save).performClick();
        idleUntil("the upload", () -> server.getExamData(RECORD, examinationType) != null);
        ScreeningServer.ExamData data = server.getExamData(RECORD, examinationType);
        JsonObject dto = JsonParser.parseString(data.message).getAsJsonObject();
        assertEquals(RECORD, dto.get("ExamRecordId").getAsString());
        assertEquals(examinationType, dto.get("examRecordType").getAsString());
        idleUntil("the screen to clear for the next patient",
                () -> screen.findViewById(R.id.patient_info_rl).getVisibility() != View.VISIBLE);
        return dto;
    }
}
