package com.renmeren.eyehealth;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmeren.eyehealth.device.activity.DeviceMainActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceCornealTopoGraphyNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceDryEyeEditNewNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceIOLMasterComputerNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceIOLMasterNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceRetCamNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceRstScreenNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceSlitLampNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceSpecOneNetWorkActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.standin.WifiDevice;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs C11 to C16, C18 and C21 with a Wi-Fi device of the new protocol (0x22 0x22 frames): the
 * device stand-in announces itself by UDP on 127.0.0.1, the screen connects to it over TCP, shows
 * what it sends for the identified patient, answers it and saves to the stand-in server.
 */
public class WifiNewSocketJobsTest extends JobTestBase {

    /**
     * Sent as the exam time in every exam frame of this class.
     */
    private static final String EXAM_TIME = "20240501103000";

    @Before
    public void wifiUp() throws Exception {
        // Each test starts with Wi-Fi up, so devices announcing themselves are found.
        wifiConnects();
    }

    // ------------------------------------------------------------------ jobs

    /** The IOLMaster tile, the device in the Wi-Fi list, measurement and photo shown, saved. */
    @Test
    public void iolMasterPickedInTheMenuShowsTheMeasurementAndSavesIt() throws Exception {
        // The device type given here must match the one in its frames, because the app's answers
        // echo it.
        WifiDevice device = device(4, "IOL-01");
        DeviceMainActivity menu = logInToMenu();
        wifiConnects();
        tapTile(menu, "光学生物测量仪");
        DeviceIOLMasterNetWorkActivity screen = pickWifiDevice(menu, R.id.listview_net_new, device, DeviceIOLMasterNetWorkActivity.class);
        identifyPatient(screen, "202404010000000001");

        // Type 0x01 carries a JSON result and 0x02 image bytes. The eye is 1 for right, 2 for left
        // and 3 for both, as the image lists in these tests show.
        sendTaken(device, 0x01, 4, "5001", 11L, 3, utf8(
                "{\"RAL\":\"23.51\",\"LAL\":\"23.48\",\"RK1\":\"42.25\",\"RA1\":\"90\",\"RCCT\":\"540\"}"));
        assertEquals("23.51", text(screen, R.id.tv_iolmasterone_right_al));
        assertEquals("23.48", text(screen, R.id.tv_iolmasterone_left_al));
        // K1 is shown with the axis RA1 after "@".
        assertEquals("42.25D@90°", text(screen, R.id.tv_iolmasterone_right_k1));
        assertEquals("540", text(screen, R.id.tv_iolmasterone_right_cct));

        sendTaken(device, 0x02, 4, "5001", 12L, 1, png(0xCC3333));
        assertNotNull(((ImageView) screen.findViewById(R.id.img_iolmasterone_right)).getDrawable());

        JsonObject dto = save(screen, "202404010000000001", "1", Topic.Device_IOLMaster_ExamResult);
        // The device's text values are saved as numbers; doubles are compared within a tolerance.
        assertEquals(23.51, dto.get("RAL").getAsDouble(), 1e-4);
        assertEquals(23.48, dto.get("LAL").getAsDouble(), 1e-4);
        assertEquals(42.25, dto.get("RK1").getAsDouble(), 1e-4);
        assertEquals(90, dto.get("RA1").getAsInt());
        assertEquals(540, dto.get("RCCT").getAsInt());
    }

    /**
     * The screener tile's self-service tab lists the device; identifying the patient sends
     * the patient to the device (0x06 PatientInfo), its "Result" is shown and saved.
     */
    @Test
    public void selfServiceScreenerGetsThePatientAndItsResultIsSaved() throws Exception {
        WifiDevice device = device(10, "SELF-01");
        DeviceMainActivity menu = logInToMenu();
        wifiConnects();
        tapTile(menu, "屈光筛查仪");
        menu.findViewById(R.id.tab_self_device_net).performClick();
        DeviceRstScreenNetWorkActivity screen = pickWifiDevice(menu, R.id.listview_net_new, device,
                DeviceRstScreenNetWorkActivity.class);
        identifyPatient(screen, "202404010000000002");

        byte[] start = awaitFrom(device);
        // Byte 2 is the frame type (0x06 PatientInfo) and byte 3 the device type (0x0A = 10).
        assertEquals(0x06, start[2]);
        assertEquals(0x0A, start[3]);
        JsonObject patient = json(WifiDevice.payload(start));
        assertEquals("王一诺", patient.get("PatientName").getAsString());
        // This record's patient is female, as the scan test shows for the same record, and is sent
        // as 2.
        assertEquals(2, patient.get("PatientSexState").getAsInt());
        assertFields(patient, "PatientBirthdayDt", "2016-02-04", "PatientPhone", "13900001001");
        assertTrue(patient.get("DeviceStart").getAsBoolean());
        assertEquals(10, patient.get("DeviceType").getAsInt());
        // 0 while no mode was chosen. The dry-eye test sends 2 after its second mode.
        assertEquals(0, patient.get("ExamModeType").getAsInt());

        sendTaken(device, 0x01, 10, "5002", 31L, 3, utf8("{\"Result\":{\"RSE1\":-1.25,"
                + "\"RDS1\":-1.0,\"RDC1\":-0.5,\"RAxis1\":90,\"LSE1\":0.75,\"PD\":62,\"RGazeH\":3}}"));
        assertEquals("-1.25", text(screen, R.id.tv_rstscreen_odse1));
        // The axis gets "°" and positive powers get a "+", as with "+0.75".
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

    /** The "光A+验光仪" screen checks both exams, then saves the IOLMaster part and the refraction part. */
    @Test
    public void iolMasterWithRefractorSavesBothExams() throws Exception {
        WifiDevice device = device(7, "IOLC-01");
        DeviceIOLMasterComputerNetWorkActivity screen = boundStart("99967", device, "IOLC-01",
                DeviceIOLMasterComputerNetWorkActivity.class);
        identifyPatient(screen, "202404010000000003");

        sendTaken(device, 0x01, 7, "5003", 41L, 3, utf8("{\"RAL\":\"23.90\",\"RK1\":\"43.10\","
                + "\"RA1\":\"90\",\"RSPH\":\"-1.25\",\"RCYL\":\"-0.50\",\"RAXS\":\"175\",\"PD\":\"62\"}"));
        assertEquals("23.90", text(screen, R.id.tv_iolmasterone_right_al));
        assertEquals("-1.25", text(screen, R.id.ed_input_computeroptometry_odsph));
        assertEquals("175", text(screen, R.id.ed_input_computeroptometry_odaxs));

        // One frame gives two uploads: the IOLMaster part here and the refraction part under its
        // own topic below.
        JsonObject iol = save(screen, "202404010000000003", "1", Topic.Device_IOLMaster_ExamResult);
        assertEquals(23.9, iol.get("RAL").getAsDouble(), 1e-4);
        assertEquals(43.1, iol.get("RK1").getAsDouble(), 1e-4);
        assertEquals(90, iol.get("RA1").getAsInt());
        JsonObject refraction = uploaded("202404010000000003", "7", Topic.Device_ComputerOptometry_ExamResult);
        // The flat K and its axis come from RK1 and RA1. PD sent as "62" is saved as "62.0".
        assertFields(refraction, "RSPH", "-1.25", "RCYL", "-0.50", "RAXS", "175", "RKFlat", "43.10", "RAFlat", "90",
                "PD", "62.0");
    }

    /** The specular microscope's cell counts are shown and saved in the upload's fields. */
    @Test
    public void specularMicroscopeCountsAreShownAndSaved() throws Exception {
        WifiDevice device = device(5, "SPEC-01");
        DeviceSpecOneNetWorkActivity screen = boundStart("2_5", device, "SPEC-01", DeviceSpecOneNetWorkActivity.class);
        identifyPatient(screen, "202404010000000004");

        sendTaken(device, 0x01, 5, "5004", 51L, 3, utf8("{\"RCells\":\"120\",\"RDensity\":\"2850\","
                + "\"RCCT\":\"530\",\"RAreaAvg\":\"350.6\",\"RCV\":\"32\",\"RPoly6\":\"0.456\",\"LDensity\":\"2790\"}"));
        assertEquals("2850", text(screen, R.id.tv_odcd));
        // 350.6 is shown rounded to 351, and 351 is also what is saved.
        assertEquals("351", text(screen, R.id.tv_odavg));
        assertEquals("530", text(screen, R.id.tv_odthinkness));

        JsonObject dto = save(screen, "202404010000000004", "2", Topic.Device_SpecularMicroscopy_ExamResult);
        assertEquals(120, dto.get("RNumber").getAsInt());
        assertEquals(2850, dto.get("RCD").getAsInt());
        assertEquals(530, dto.get("RThickness").getAsInt());
        assertEquals(351, dto.get("RAVG").getAsInt());
        assertEquals(32, dto.get("RCV").getAsInt());
        // RPoly6 0.456 is saved as a percentage rounded to a whole number: 45.6 becomes 46.
        assertEquals(46, dto.get("RArea6").getAsInt());
        assertEquals(2790, dto.get("LCD").getAsInt());
    }

    /** Corneal topography of the right eye and its map: the map goes to OSS, its address into the upload. */
    @Test
    public void cornealTopographyAndItsMapAreSaved() throws Exception {
        WifiDevice device = device(3, "CT-01");
        DeviceCornealTopoGraphyNetWorkActivity screen = boundStart("3_3", device, "CT-01",
                DeviceCornealTopoGraphyNetWorkActivity.class);
        identifyPatient(screen, "202404010000000005");

        sendTaken(device, 0x01, 3, "5005", 61L, 1, utf8("{\"FlatKD\":43.126,\"FlatAngle\":12,"
                + "\"FlatK\":7.83,\"SteepKD\":44.5,\"SteepAngle\":102,\"SteepK\":7.58,\"SAI\":0.42}"));
        // 43.126 is rounded to 43.13; the radius goes on a second line.
        assertEquals("43.13D@12°\n(7.83mm)", text(screen, R.id.tv_od_flatKD));
        TextView flatKD = screen.findViewById(R.id.tv_od_flatKD);
        // The layout is built only after idling, so the height check needs it.
        idle();
        // The second line must not be clipped by the view's height.
        assertTrue("both lines fit", flatKD.getLayout().getHeight()
                <= flatKD.getHeight() - flatKD.getTotalPaddingTop() - flatKD.getTotalPaddingBottom());
        byte[] map = png(0x33CC33);
        sendTaken(device, 0x02, 3, "5005", 62L, 1, map);

        JsonObject dto = save(screen, "202404010000000005", "3", Topic.Device_CornealTopoGraphy_ExamResult);
        // The saved value is the rounded one, 43.13, not the 43.126 the device sent.
        assertEquals(43.13, dto.get("RFlatKD").getAsDouble(), 1e-9);
        assertEquals(12, dto.get("RFlatAngle").getAsInt());
        assertEquals(7.58, dto.get("RSteepK").getAsDouble(), 1e-9);
        assertEquals(0.42, dto.get("RSAI").getAsDouble(), 1e-9);
        // The upload holds an address under the storage prefix, and the stored bytes there are the
        // map sent.
        assertStored(dto.get("RImagePath1").getAsString(), "https://images.example/", map);
    }

    /** Both fundus photos are shown, marked normal, uploaded to OSS and saved with their addresses. */
    @Test
    public void fundusPhotosAreUploadedAndSavedWithTheFindings() throws Exception {
        WifiDevice device = device(0, "RC-01");
        DeviceRetCamNetWorkActivity screen = boundStart("10_1", device, "RC-01", DeviceRetCamNetWorkActivity.class);
        identifyPatient(screen, "202404010000000006");

        byte[] right = png(0xCC3333);
        byte[] left = png(0x3333CC);
        sendTaken(device, 0x02, 0, "5006", 71L, 1, right);
        sendTaken(device, 0x02, 0, "5006", 72L, 2, left);
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.right_image_recyclerView)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.left_image_recyclerView)).getAdapter().getItemCount());

        screen.findViewById(R.id.ll_retcam_type_od_normal).performClick();
        screen.findViewById(R.id.ll_retcam_type_os_normal).performClick();
        JsonObject dto = save(screen, "202404010000000006", "10", Topic.Device_Retcam_ExamResult);
        assertFields(dto, "RResultNormal", "1", "LResultNormal", "1");
        // Right photos take ImagePath1 and left photos ImagePath4.
        assertStored(dto.get("ImagePath1").getAsString(), "https://files.retina-cloud.example/", right);
        assertStored(dto.get("ImagePath4").getAsString(), "https://files.retina-cloud.example/", left);
    }

    /** The slit-lamp photos are shown, uploaded to OSS and saved with their addresses. */
    @Test
    public void slitLampPhotosAreUploadedAndSaved() throws Exception {
        WifiDevice device = device(9, "SL-01");
        DeviceSlitLampNetWorkActivity screen = boundStart("15_9", device, "SL-01", DeviceSlitLampNetWorkActivity.class);
        identifyPatient(screen, "202404010000000007");

        byte[] photo = png(0xCCCC33);
        sendTaken(device, 0x02, 9, "5007", 81L, 2, photo);
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.left_slimp_image_recyclerView)).getAdapter().getItemCount());

        JsonObject dto = save(screen, "202404010000000007", "15", Topic.Device_SlitLamp_ExamResult);
        assertStored(dto.get("LImagePath1").getAsString(), "https://resource.example/", photo);
        assertTrue(dto.get("RImagePath1") == null || dto.get("RImagePath1").isJsonNull());
    }

    /**
     * After the patient is identified the examiner picks the mode; the patient goes to the
     * device with it (0x06 PatientInfo), the tear-film result comes back, is shown and saved.
     */
    @Test
    public void dryEyeSelfServiceStartsInTheChosenModeAndSavesTheResult() throws Exception {
        WifiDevice device = device(6, "DE-01");
        DeviceDryEyeEditNewNetWorkActivity screen = boundStart("44_6", device, "DE-01",
                DeviceDryEyeEditNewNetWorkActivity.class);
        identifyPatient(screen, "202404010000000008");

        // Identifying the patient opens the mode choice; nothing goes to the device before a mode
        // is picked.
        Dialog modes = ShadowDialog.getLatestDialog();
        assertTrue(modes.isShowing());
        modes.findViewById(R.id.tv_mode2).performClick();
        byte[] start = awaitFrom(device);
        assertEquals(0x06, start[2]);
        // Here 0x06 in byte 3 is the device type (6), not the frame type.
        assertEquals(0x06, start[3]);
        JsonObject patient = json(WifiDevice.payload(start));
        assertEquals("王雨桐", patient.get("PatientName").getAsString());
        assertEquals(6, patient.get("DeviceType").getAsInt());
        assertEquals(2, patient.get("ExamModeType").getAsInt());
        assertTrue(patient.get("DeviceStart").getAsBoolean());

        sendTaken(device, 0x01, 6, "5008", 91L, 3, utf8("{\"RLipidThickness\":\"65\","
                + "\"RLipidThicknessType\":\"1\",\"LTMH\":\"0.22\",\"LTMHType\":\"2\",\"REnvyAnalysis\":\"0\","
                + "\"RPartialBlink\":\"3/10\",\"RPartialBlinkType\":\"1\"}"));
        assertEquals("65", text(screen, R.id.RLipidThickness_text));
        assertEquals("0.22", text(screen, R.id.LTMH_text));
        assertEquals("3/10", text(screen, R.id.RPartialBlink_text));

        JsonObject dto = save(screen, "202404010000000008", "44", Topic.Device_TearscopeExamSimple_ExamResult);
        // The type codes are saved mapped per field, not as sent: 1 becomes 3 for the lipid type
        // but 2 for partial blink.
        assertFields(dto, "RLipidThickness", "65", "RLipidThicknessType", "3", "LTMH", "0.22", "LTMHType", "3",
                "REnvyAnalysis", "4", "RPartialBlink", "3/10", "RPartialBlinkType", "2");
        // a value the device did not send is shown as the placeholder and not uploaded
        assertEquals("-", text(screen, R.id.LLipidThickness_text));
        assertNull(dto.get("LLipidThickness"));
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
        // Sent before any patient is identified. runFor gives the app time to handle it; no answer
        // is expected.
        device.send(WifiDevice.newExamFrame(0x01, 5, "5009", 101L, 3, EXAM_TIME, utf8(counts)));
        runFor(300);
        identifyPatient(screen, "202404010000000009");

        // 40 zero bytes, too short to hold an exam frame's header.
        device.send(WifiDevice.newFrame(0x01, 5, new byte[40]));
        device.send(WifiDevice.newExamFrame(0x01, 5, "5009", 102L, 3, EXAM_TIME, utf8("{\"RDensity\":")));
        // The first frame back answers tag 102, so neither earlier frame got an answer. Status 2
        // asks for it again.
        assertAck(awaitFrom(device), 5, 102L, 2);
        assertEquals("", text(screen, R.id.tv_odcd));

        screen.findViewById(R.id.tv_eyepress_save).performClick();
        // With nothing shown the save is refused, and assertNothingSaved checks no upload reached
        // the server.
        assertEquals("请填写检查数据", lastToast());
        assertNothingSaved("202404010000000009", "2");
    }

    // ------------------------------------------------------------------ shared flow

    /** A device of the new protocol. */
    private WifiDevice device(int deviceType, String deviceNo) throws IOException {
        return wifiDevice(WifiDevice.Protocol.NEW, deviceType, deviceNo);
    }

    /**
     * Program start with a saved login and a bound device (as the menu stores it after a device
     * was picked): the exam screen opens directly and finds the device again by its announcement
     * once Wi-Fi is up.
     */
    private <T extends Activity> T boundStart(String deviceType, WifiDevice device, String deviceNo, Class<T> screenClass)
            throws IOException {
        // Bound first, so the screen finds the stored device number when it starts.
        bindWifiDevice(device, deviceNo);
        T screen = startAppBoundTo(deviceType, screenClass);
        // Connects only after the screen exists, because the screen is what listens for the
        // announcement.
        connectWifiDevice(device);
        return screen;
    }

    /** Next frame the app sent to the device (heartbeats aside). */
    private byte[] awaitFrom(WifiDevice device) {
        idleUntil("a frame from the app", () -> !device.getReceived().isEmpty());
        // poll removes the frame, so each call takes the next one.
        return device.getReceived().poll();
    }

    /** Sends an exam frame and checks that the app took it (status 1). */
    private void sendTaken(WifiDevice device, int type, int deviceType, String screeningId, long uniqueTag, int eye, byte[] body)
            throws IOException {
        device.send(WifiDevice.newExamFrame(type, deviceType, screeningId, uniqueTag, eye, EXAM_TIME, body));
        assertAck(awaitFrom(device), deviceType, uniqueTag, 1);
    }

    /** The app's answer to an exam frame: type 0x05, uniqueTag echoed, then status 1 (kept) or 2 (send again). */
    private static void assertAck(byte[] frame, int deviceType, long uniqueTag, int status) {
        assertEquals("frame type", 0x05, frame[2]);
        assertEquals("device type", deviceType, frame[3]);
        byte[] payload = WifiDevice.payload(frame);
        // 8 bytes of uniqueTag, then one status byte.
        assertEquals(9, payload.length);
        byte[] tag = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Big-endian, highest byte first: 102 gives seven 0x00 bytes and then 0x66.
            tag[i] = (byte) (uniqueTag >> (56 - 8 * i));
        }
        assertArrayEquals("uniqueTag", tag, Arrays.copyOf(payload, 8));
        assertEquals("status", status, payload[8]);
    }

    private static JsonObject json(byte[] utf8) {
        return JsonParser.parseString(new String(utf8, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
