package com.renmeren.eyehealth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmeren.eyehealth.commonUtils.SharePare;
import com.renmeren.eyehealth.device.activity.DeviceLoginActivity;
import com.renmeren.eyehealth.device.activity.DeviceMainActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceCornealTopoGraphyNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceDryEyeEditNewNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceIOLMasterComputerNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceIOLMasterNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceRetCamNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceRstScreenNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceSlitLampNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceSpecOneNetWorkActivity;
import com.renmeren.eyehealth.device.newadd.SharedPreferencesUtils;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.device.service.MyUdpMessageReceivedService;
import com.renmeren.eyehealth.device.utils.XClickUtil;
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

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs C11 to C16, C18 and C21 with a Wi-Fi device of the new protocol (0x22 0x22 frames): the
 * device stand-in announces itself by UDP on 127.0.0.1, the screen connects to it over TCP, shows
 * what it sends for the identified patient, answers it and saves to the stand-in server.
 */
public class WifiNewSocketJobsTest extends JobTestBase {

    private static final String EXAM_TIME = "20240501103000";

    private final List<WifiDevice> devices = new ArrayList<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private ServiceController<MyUdpMessageReceivedService> udpService;

    @Before
    public void wifiUp() throws Exception {
        // The double-click guard keeps its last click in a static field, which outlives a test.
        Field last = XClickUtil.class.getDeclaredField("mLastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(manager).setActiveNetworkInfo(wifi);
    }

    @After
    public void closeDevicesAndScreens() throws Exception {
        // Screens close their sockets and the UDP listener on port 8001 when destroyed.
        for (ActivityController<?> controller : screens) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        for (WifiDevice device : devices) {
            device.close();
        }
    }

    // ------------------------------------------------------------------ jobs

    /** C12: the IOLMaster tile, the device in the Wi-Fi list, measurement and photo shown, saved. */
    @Test
    public void iolMasterPickedInTheMenuShowsTheMeasurementAndSavesIt() throws Exception {
        WifiDevice device = device(4, "IOL-01");
        DeviceMainActivity menu = loginToMenu();
        tapTile(menu, "光学生物测量仪");
        DeviceIOLMasterNetWorkActivity screen = pickNewSocketDevice(menu, device, DeviceIOLMasterNetWorkActivity.class);
        identifyPatient(screen, "202404010000000001");

        device.send(WifiDevice.newExamFrame(0x01, 4, "5001", 11L, 3, EXAM_TIME, utf8(
                "{\"RAL\":\"23.51\",\"LAL\":\"23.48\",\"RK1\":\"42.25\",\"RA1\":\"90\",\"RCCT\":\"540\"}")));
        assertAck(awaitFrom(device), 4, 11L, 1);
        assertEquals("23.51", text(screen, R.id.tv_iolmasterone_right_al));
        assertEquals("23.48", text(screen, R.id.tv_iolmasterone_left_al));
        assertEquals("42.25D@90°", text(screen, R.id.tv_iolmasterone_right_k1));
        assertEquals("540", text(screen, R.id.tv_iolmasterone_right_cct));

        device.send(WifiDevice.newExamFrame(0x02, 4, "5001", 12L, 1, EXAM_TIME, png(0xCC3333)));
        assertAck(awaitFrom(device), 4, 12L, 1);
        assertNotNull(((ImageView) screen.findViewById(R.id.img_iolmasterone_right)).getDrawable());

        JsonObject dto = save(screen, "202404010000000001", "1", Topic.Device_IOLMaster_ExamResult);
        assertEquals(23.51, dto.get("RAL").getAsDouble(), 1e-4);
        assertEquals(23.48, dto.get("LAL").getAsDouble(), 1e-4);
        assertEquals(42.25, dto.get("RK1").getAsDouble(), 1e-4);
        assertEquals(90, dto.get("RA1").getAsInt());
        assertEquals(540, dto.get("RCCT").getAsInt());
    }

    /**
     * C11: the screener tile's self-service tab lists the device; identifying the patient sends
     * the patient to the device (0x06 PatientInfo), its "Result" is shown and saved.
     */
    @Test
    public void selfServiceScreenerGetsThePatientAndItsResultIsSaved() throws Exception {
        WifiDevice device = device(10, "SELF-01");
        DeviceMainActivity menu = loginToMenu();
        tapTile(menu, "屈光筛查仪");
        menu.findViewById(R.id.tab_self_device_net).performClick();
        DeviceRstScreenNetWorkActivity screen = pickNewSocketDevice(menu, device, DeviceRstScreenNetWorkActivity.class);
        identifyPatient(screen, "202404010000000002");

        byte[] start = awaitFrom(device);
        assertEquals(0x06, start[2]);
        assertEquals(0x0A, start[3]);
        JsonObject patient = json(WifiDevice.payload(start));
        assertEquals("王一诺", patient.get("PatientName").getAsString());
        assertEquals(2, patient.get("PatientSexState").getAsInt());
        assertEquals("2016-02-04", patient.get("PatientBirthdayDt").getAsString());
        assertEquals("13900001001", patient.get("PatientPhone").getAsString());
        assertTrue(patient.get("DeviceStart").getAsBoolean());
        assertEquals(10, patient.get("DeviceType").getAsInt());
        assertEquals(0, patient.get("ExamModeType").getAsInt());

        device.send(WifiDevice.newExamFrame(0x01, 10, "5002", 31L, 3, EXAM_TIME, utf8("{\"Result\":{\"RSE1\":-1.25,"
                + "\"RDS1\":-1.0,\"RDC1\":-0.5,\"RAxis1\":90,\"LSE1\":0.75,\"PD\":62,\"RGazeH\":3}}")));
        assertAck(awaitFrom(device), 10, 31L, 1);
        assertEquals("-1.25", text(screen, R.id.tv_rstscreen_odse1));
        assertEquals("90°", text(screen, R.id.tv_rstscreen_odaxis1));
        assertEquals("+0.75", text(screen, R.id.tv_rstscreen_osse1));
        assertEquals("62", text(screen, R.id.tv_rstscreen_pd));

        JsonObject dto = save(screen, "202404010000000002", "4", Topic.Device_ScreenInstrument_ExamResult);
        assertEquals(-1.25, dto.get("RSE1").getAsDouble(), 1e-4);
        assertEquals(-0.5, dto.get("RDC1").getAsDouble(), 1e-4);
        assertEquals(90, dto.get("RAxis1").getAsInt());
        assertEquals(0.75, dto.get("LSE1").getAsDouble(), 1e-4);
        assertEquals(62, dto.get("PD").getAsInt());
        assertEquals(3, dto.get("RGazeH").getAsInt());
    }

    /** C13: the "光A+验光仪" screen checks both exams, then saves the IOLMaster part and the refraction part. */
    @Test
    public void iolMasterWithRefractorSavesBothExams() throws Exception {
        WifiDevice device = device(7, "IOLC-01");
        DeviceIOLMasterComputerNetWorkActivity screen = boundStart("99967", device, "IOLC-01",
                DeviceIOLMasterComputerNetWorkActivity.class);
        identifyPatient(screen, "202404010000000003");

        device.send(WifiDevice.newExamFrame(0x01, 7, "5003", 41L, 3, EXAM_TIME, utf8("{\"RAL\":\"23.90\",\"RK1\":\"43.10\","
                + "\"RA1\":\"90\",\"RSPH\":\"-1.25\",\"RCYL\":\"-0.50\",\"RAXS\":\"175\",\"PD\":\"62\"}")));
        assertAck(awaitFrom(device), 7, 41L, 1);
        assertEquals("23.90", text(screen, R.id.tv_iolmasterone_right_al));
        assertEquals("-1.25", text(screen, R.id.ed_input_computeroptometry_odsph));
        assertEquals("175", text(screen, R.id.ed_input_computeroptometry_odaxs));

        JsonObject iol = save(screen, "202404010000000003", "1", Topic.Device_IOLMaster_ExamResult);
        assertEquals(23.9, iol.get("RAL").getAsDouble(), 1e-4);
        assertEquals(43.1, iol.get("RK1").getAsDouble(), 1e-4);
        assertEquals(90, iol.get("RA1").getAsInt());
        JsonObject refraction = uploaded("202404010000000003", "7", Topic.Device_ComputerOptometry_ExamResult);
        assertEquals("-1.25", refraction.get("RSPH").getAsString());
        assertEquals("-0.50", refraction.get("RCYL").getAsString());
        assertEquals("175", refraction.get("RAXS").getAsString());
        assertEquals("43.10", refraction.get("RKFlat").getAsString());
        assertEquals("90", refraction.get("RAFlat").getAsString());
        assertEquals("62.0", refraction.get("PD").getAsString());
        // both parts done: the patient header is cleared for the next one
        idleUntil("the screen to clear", () -> screen.findViewById(R.id.patient_info_rl).getVisibility() != View.VISIBLE);
    }

    /** C14: the specular microscope's cell counts are shown and saved in the upload's fields. */
    @Test
    public void specularMicroscopeCountsAreShownAndSaved() throws Exception {
        WifiDevice device = device(5, "SPEC-01");
        DeviceSpecOneNetWorkActivity screen = boundStart("2_5", device, "SPEC-01", DeviceSpecOneNetWorkActivity.class);
        identifyPatient(screen, "202404010000000004");

        device.send(WifiDevice.newExamFrame(0x01, 5, "5004", 51L, 3, EXAM_TIME, utf8("{\"RCells\":\"120\",\"RDensity\":\"2850\","
                + "\"RCCT\":\"530\",\"RAreaAvg\":\"350.6\",\"RCV\":\"32\",\"RPoly6\":\"0.456\",\"LDensity\":\"2790\"}")));
        assertAck(awaitFrom(device), 5, 51L, 1);
        assertEquals("2850", text(screen, R.id.tv_odcd));
        assertEquals("351", text(screen, R.id.tv_odavg));
        assertEquals("530", text(screen, R.id.tv_odthinkness));

        JsonObject dto = save(screen, "202404010000000004", "2", Topic.Device_SpecularMicroscopy_ExamResult);
        assertEquals(120, dto.get("RNumber").getAsInt());
        assertEquals(2850, dto.get("RCD").getAsInt());
        assertEquals(530, dto.get("RThickness").getAsInt());
        assertEquals(351, dto.get("RAVG").getAsInt());
        assertEquals(32, dto.get("RCV").getAsInt());
        assertEquals(46, dto.get("RArea6").getAsInt());
        assertEquals(2790, dto.get("LCD").getAsInt());
    }

    /** C15: corneal topography of the right eye and its map: the map goes to OSS, its address into the upload. */
    @Test
    public void cornealTopographyAndItsMapAreSaved() throws Exception {
        WifiDevice device = device(3, "CT-01");
        DeviceCornealTopoGraphyNetWorkActivity screen = boundStart("3_3", device, "CT-01",
                DeviceCornealTopoGraphyNetWorkActivity.class);
        identifyPatient(screen, "202404010000000005");

        device.send(WifiDevice.newExamFrame(0x01, 3, "5005", 61L, 1, EXAM_TIME, utf8("{\"FlatKD\":43.126,\"FlatAngle\":12,"
                + "\"FlatK\":7.83,\"SteepKD\":44.5,\"SteepAngle\":102,\"SteepK\":7.58,\"SAI\":0.42}")));
        assertAck(awaitFrom(device), 3, 61L, 1);
        assertEquals("43.13D@12°\n(7.83mm)", text(screen, R.id.tv_od_flatKD));
        byte[] map = png(0x33CC33);
        device.send(WifiDevice.newExamFrame(0x02, 3, "5005", 62L, 1, EXAM_TIME, map));
        assertAck(awaitFrom(device), 3, 62L, 1);

        JsonObject dto = save(screen, "202404010000000005", "3", Topic.Device_CornealTopoGraphy_ExamResult);
        assertEquals(43.13, dto.get("RFlatKD").getAsDouble(), 1e-9);
        assertEquals(12, dto.get("RFlatAngle").getAsInt());
        assertEquals(7.58, dto.get("RSteepK").getAsDouble(), 1e-9);
        assertEquals(0.42, dto.get("RSAI").getAsDouble(), 1e-9);
        assertArrayEquals(map, stored(dto.get("RImagePath1").getAsString(), "https://images.example/"));
    }

    /** C16: both fundus photos are shown, marked normal, uploaded to OSS and saved with their addresses. */
    @Test
    public void fundusPhotosAreUploadedAndSavedWithTheFindings() throws Exception {
        WifiDevice device = device(0, "RC-01");
        DeviceRetCamNetWorkActivity screen = boundStart("10_1", device, "RC-01", DeviceRetCamNetWorkActivity.class);
        identifyPatient(screen, "202404010000000006");

        byte[] right = png(0xCC3333);
        byte[] left = png(0x3333CC);
        device.send(WifiDevice.newExamFrame(0x02, 0, "5006", 71L, 1, EXAM_TIME, right));
        assertAck(awaitFrom(device), 0, 71L, 1);
        device.send(WifiDevice.newExamFrame(0x02, 0, "5006", 72L, 2, EXAM_TIME, left));
        assertAck(awaitFrom(device), 0, 72L, 1);
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.right_image_recyclerView)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.left_image_recyclerView)).getAdapter().getItemCount());

        screen.findViewById(R.id.ll_retcam_type_od_normal).performClick();
        screen.findViewById(R.id.ll_retcam_type_os_normal).performClick();
        JsonObject dto = save(screen, "202404010000000006", "10", Topic.Device_Retcam_ExamResult);
        assertEquals("1", dto.get("RResultNormal").getAsString());
        assertEquals("1", dto.get("LResultNormal").getAsString());
        assertArrayEquals(right, stored(dto.get("ImagePath1").getAsString(), "https://files.retina-cloud.example/"));
        assertArrayEquals(left, stored(dto.get("ImagePath4").getAsString(), "https://files.retina-cloud.example/"));
    }

    /** C18: the slit-lamp photos are shown, uploaded to OSS and saved with their addresses. */
    @Test
    public void slitLampPhotosAreUploadedAndSaved() throws Exception {
        WifiDevice device = device(9, "SL-01");
        DeviceSlitLampNetWorkActivity screen = boundStart("15_9", device, "SL-01", DeviceSlitLampNetWorkActivity.class);
        identifyPatient(screen, "202404010000000007");

        byte[] photo = png(0xCCCC33);
        device.send(WifiDevice.newExamFrame(0x02, 9, "5007", 81L, 2, EXAM_TIME, photo));
        assertAck(awaitFrom(device), 9, 81L, 1);
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.left_slimp_image_recyclerView)).getAdapter().getItemCount());

        JsonObject dto = save(screen, "202404010000000007", "15", Topic.Device_SlitLamp_ExamResult);
        assertArrayEquals(photo, stored(dto.get("LImagePath1").getAsString(), "https://resource.example/"));
        assertTrue(dto.get("RImagePath1") == null || dto.get("RImagePath1").isJsonNull());
    }

    /**
     * C21: after the patient is identified the examiner picks the mode; the patient goes to the
     * device with it (0x06 PatientInfo), the tear-film result comes back, is shown and saved.
     */
    @Test
    public void dryEyeSelfServiceStartsInTheChosenModeAndSavesTheResult() throws Exception {
        WifiDevice device = device(6, "DE-01");
        DeviceDryEyeEditNewNetWorkActivity screen = boundStart("44_6", device, "DE-01",
                DeviceDryEyeEditNewNetWorkActivity.class);
        identifyPatient(screen, "202404010000000008");

        Dialog modes = ShadowDialog.getLatestDialog();
        assertTrue(modes.isShowing());
        modes.findViewById(R.id.tv_mode2).performClick();
        byte[] start = awaitFrom(device);
        assertEquals(0x06, start[2]);
        assertEquals(0x06, start[3]);
        JsonObject patient = json(WifiDevice.payload(start));
        assertEquals("王雨桐", patient.get("PatientName").getAsString());
        assertEquals(6, patient.get("DeviceType").getAsInt());
        assertEquals(2, patient.get("ExamModeType").getAsInt());
        assertTrue(patient.get("DeviceStart").getAsBoolean());

        device.send(WifiDevice.newExamFrame(0x01, 6, "5008", 91L, 3, EXAM_TIME, utf8("{\"RLipidThickness\":\"65\","
                + "\"RLipidThicknessType\":\"1\",\"LTMH\":\"0.22\",\"LTMHType\":\"2\",\"REnvyAnalysis\":\"0\","
                + "\"RPartialBlink\":\"3/10\",\"RPartialBlinkType\":\"1\"}")));
        assertAck(awaitFrom(device), 6, 91L, 1);
        assertEquals("65", text(screen, R.id.RLipidThickness_text));
        assertEquals("0.22", text(screen, R.id.LTMH_text));
        assertEquals("3/10", text(screen, R.id.RPartialBlink_text));

        JsonObject dto = save(screen, "202404010000000008", "44", Topic.Device_TearscopeExamSimple_ExamResult);
        assertEquals("65", dto.get("RLipidThickness").getAsString());
        assertEquals("3", dto.get("RLipidThicknessType").getAsString());
        assertEquals("0.22", dto.get("LTMH").getAsString());
        assertEquals("3", dto.get("LTMHType").getAsString());
        assertEquals("4", dto.get("REnvyAnalysis").getAsString());
        assertEquals("3/10", dto.get("RPartialBlink").getAsString());
        assertEquals("2", dto.get("RPartialBlinkType").getAsString());
    }

    // ------------------------------------------------------------------ refused frames

    /**
     * A result sent before a patient is identified, a frame too short to hold its header and a
     * result that is not JSON are not taken: the first two get no answer, the last the "send
     * again" status; nothing is shown and there is nothing to save.
     */
    @Test
    public void framesForNoPatientOrBrokenAreNotTaken() throws Exception {
        WifiDevice device = device(5, "SPEC-02");
        DeviceSpecOneNetWorkActivity screen = boundStart("2_5", device, "SPEC-02", DeviceSpecOneNetWorkActivity.class);
        String counts = "{\"RDensity\":\"2850\"}";
        device.send(WifiDevice.newExamFrame(0x01, 5, "5009", 101L, 3, EXAM_TIME, utf8(counts)));
        long arrived = System.currentTimeMillis() + 300;
        idleUntil("the frame to arrive", () -> System.currentTimeMillis() > arrived);
        identifyPatient(screen, "202404010000000009");

        device.send(WifiDevice.newFrame(0x01, 5, new byte[40]));
        device.send(WifiDevice.newExamFrame(0x01, 5, "5009", 102L, 3, EXAM_TIME, utf8("{\"RDensity\":")));
        assertAck(awaitFrom(device), 5, 102L, 2);
        assertEquals("", text(screen, R.id.tv_odcd));

        screen.findViewById(R.id.tv_eyepress_save).performClick();
        assertEquals("请填写检查数据", lastToast());
        assertNull(server.getExamData("202404010000000009", "2"));
    }

    // ------------------------------------------------------------------ shared flow

    /** A device of the new protocol, announcing itself to the app's UDP port until the app connects. */
    private WifiDevice device(int deviceType, String deviceNo) throws IOException {
        WifiDevice device = new WifiDevice(WifiDevice.Protocol.NEW, deviceType, deviceNo, 0);
        devices.add(device);
        device.startAnnouncing(WifiDevice.UDP_PORT, 200);
        return device;
    }

    /** Program start without a saved login: the login screen, then the main menu with its tiles. */
    private DeviceMainActivity loginToMenu() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Activity login = follow(start, DeviceLoginActivity.class);
        typeLogin(login, "demo", "screener", "123456");
        DeviceMainActivity menu = open(login, DeviceMainActivity.class);
        // Wi-Fi comes up: the menu's receiver starts listening for device announcements
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil("the exam tiles", () -> tile(menu, "光学生物测量仪") != null);
        return menu;
    }

    /**
     * Program start with a saved login and a bound device (as the menu stores it after a device
     * was picked): the exam screen opens directly and finds the device again by its announcement
     * once Wi-Fi is up.
     */
    private <T extends Activity> T boundStart(String deviceType, WifiDevice device, String deviceNo, Class<T> screenClass)
            throws Exception {
        saveLogin();
        SharePare pare = new SharePare(app);
        pare.writedeviceType(deviceType);
        pare.writetcpDeviceNo(deviceNo);
        pare.writetcpserverip(WifiDevice.HOST);
        pare.writetcpport(String.valueOf(device.getTcpPort()));
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        T screen = open(start, screenClass);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        connected(device);
        return screen;
    }

    /** Logs in against the stand-in server as the login screen does and keeps what it keeps. */
    private void saveLogin() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getAddress() + "api/ExamApp/Authenticate").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(utf8("{\"tenancyName\":\"demo\",\"userNameOrPhoneNumber\":\"screener\",\"password\":\"123456\"}"));
        }
        JsonObject result;
        try (InputStream in = connection.getInputStream()) {
            result = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("result");
        }
        SharedPreferencesUtils.put(app, "accesstoken", result.get("accessToken").getAsString());
        SharedPreferencesUtils.put(app, "userid", result.get("userId").getAsString());
        SharedPreferencesUtils.put(app, "tenancyname", "demo");
    }

    /** The tile of that name on the menu's pages, or null while they are not built yet. */
    private static View tile(DeviceMainActivity menu, String name) {
        for (Fragment page : menu.getSupportFragmentManager().getFragments()) {
            View root = page.getView();
            if (root == null) {
                continue;
            }
            RecyclerView grid = root.findViewById(R.id.rv_fragment_device_main_1);
            for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
                View item = grid.getChildAt(i);
                TextView label = item.findViewById(R.id.tv_device_gridview_item_name);
                if (label != null && name.contentEquals(label.getText())) {
                    return item;
                }
            }
        }
        return null;
    }

    private void tapTile(DeviceMainActivity menu, String name) {
        ViewPager pager = menu.findViewById(R.id.vp_activity_main);
        View tile = tile(menu, name);
        for (int page = 0; tile == null && page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            idleUntil("page " + page, () -> true);
            tile = tile(menu, name);
        }
        assertNotNull("tile " + name, tile);
        tile.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the device's announcement to reach the menu's new-socket list (through
     * MyUdpMessageReceivedService, run as Android runs a started service) and picks it.
     */
    private <T extends Activity> T pickNewSocketDevice(DeviceMainActivity menu, WifiDevice device, Class<T> screenClass) {
        ListView list = menu.findViewById(R.id.listview_net_new);
        idleUntil("the device in the Wi-Fi list", () -> {
            runStartedServices(menu);
            return list.getAdapter().getCount() > 0;
        });
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        T screen = open(menu, screenClass);
        connected(device);
        return screen;
    }

    private void runStartedServices(Activity from) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedService()) != null) {
            if (udpService == null) {
                udpService = Robolectric.buildService(MyUdpMessageReceivedService.class).create();
            }
            udpService.withIntent(intent).startCommand(0, 1);
        }
    }

    private void connected(WifiDevice device) {
        idleUntil("the screen to connect to the device", device::isConnected);
    }

    /** Like follow, but keeps the controller so the screen is destroyed after the test. */
    private <T extends Activity> T open(Activity from, Class<T> expected) {
        idleUntil(expected.getSimpleName() + " to start", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getName() + " but " + intent.getComponent().getClassName() + " started");
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Next frame the app sent to the device (heartbeats aside). */
    private byte[] awaitFrom(WifiDevice device) {
        idleUntil("a frame from the app", () -> !device.getReceived().isEmpty());
        return device.getReceived().poll();
    }

    /** The app's answer to an exam frame: type 0x05, uniqueTag echoed, then status 1 (kept) or 2 (send again). */
    private static void assertAck(byte[] frame, int deviceType, long uniqueTag, int status) {
        assertEquals("frame type", 0x05, frame[2]);
        assertEquals("device type", deviceType, frame[3]);
        byte[] payload = WifiDevice.payload(frame);
        assertEquals(9, payload.length);
        byte[] tag = new byte[8];
        for (int i = 0; i < 8; i++) {
            tag[i] = (byte) (uniqueTag >> (56 - 8 * i));
        }
        assertArrayEquals("uniqueTag", tag, Arrays.copyOf(payload, 8));
        assertEquals("status", status, payload[8]);
    }

    /** Taps save and returns the DTO the stand-in server keeps for that record and exam type. */
    private JsonObject save(Activity screen, String examRecordId, String examinationType, String topic) {
        screen.findViewById(R.id.tv_eyepress_save).performClick();
        return uploaded(examRecordId, examinationType, topic);
    }

    /** The DTO the stand-in server keeps for that record and exam type, once it arrives. */
    private JsonObject uploaded(String examRecordId, String examinationType, String topic) {
        ScreeningServer.ExamData[] data = new ScreeningServer.ExamData[1];
        idleUntil("the upload", () -> (data[0] = server.getExamData(examRecordId, examinationType)) != null);
        assertEquals(topic, data[0].topic);
        JsonObject dto = JsonParser.parseString(data[0].message).getAsJsonObject();
        assertEquals(examRecordId, dto.get("ExamRecordId").getAsString());
        return dto;
    }

    /** The bytes the app put into the OSS bucket under the object an image address names. */
    private byte[] stored(String address, String prefix) {
        assertTrue(address, address.startsWith(prefix));
        String object = address.substring(prefix.length());
        for (String name : server.getObjectNames()) {
            if (name.endsWith("/" + object)) {
                return server.getObject(name.substring(0, name.length() - object.length() - 1), object);
            }
        }
        fail("nothing uploaded as " + object);
        return null;
    }

    private static JsonObject json(byte[] utf8) {
        return JsonParser.parseString(new String(utf8, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** A small real PNG of one colour, as the devices send their photos. */
    private static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 6; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
