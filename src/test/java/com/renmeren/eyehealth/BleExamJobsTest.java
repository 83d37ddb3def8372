package com.renmeren.eyehealth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renmeren.eyehealth.commonUtils.SharePare;
import com.renmeren.eyehealth.device.activity.DeviceMainActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceComputerHandActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceComputerOptometryActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceLensometerActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceRstScreenBleActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceTenoActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceTenoAirActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceUNTenoActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceVisionActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceWeightHeightActivity;
import com.vise.baseble.model.BluetoothLeDevice;

import org.junit.Before;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Exams recorded from Bluetooth LE devices. Robolectric plays each device: advertising
 * names through the LE scanner, GATT connections, notifications and writes.
 */
public class BleExamJobsTest extends JobTestBase {

    private static final UUID FFE0 = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID FFE1 = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID RST_SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    private static final UUID RST_CHARACTERISTIC = UUID.fromString("00002a39-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final String CONNECTED = "蓝牙已连接";
    /** The refraction the refractors and the lensometer send in these tests, as the upload holds it. */
    private static final String[] REFRACTION = {"RSPH", "-1.25", "RCYL", "-0.50", "RAXS", "180", "LSPH", "+0.75",
            "LCYL", "-1.00", "LAXS", "90"};

    @Before
    public void phoneWithBluetooth() {
        bluetoothOn();
    }

    // ---- the jobs ----

    /** Through the main menu: tile "视力", the chart picked in the Bluetooth list. */
    @Test
    public void visualAcuityFromChartChosenInMenu() {
        // the chart has sent two readings (new sequence character each) before any patient
        advertise("00:11:22:33:44:01", "SEb4.8");
        advertise("00:11:22:33:44:01", "SEc4.8");
        // another chart in the room, advertising other values
        advertise("00:11:22:33:44:09", "SEb5.2");
        advertise("00:11:22:33:44:09", "SEc5.2");
        DeviceMainActivity menu = logInToMenu();
        tapTile(menu, "视力");
        DeviceVisionActivity screen = pickDevice(menu, "00:11:22:33:44:01", DeviceVisionActivity.class);
        // both were heard at the screen's first scan, before any patient: nothing taken
        identifyPatient(screen, "202404010000000001");
        assertEquals("", visionCell(screen, 0));

        // the chart sends the reading again; the other chart sends one too
        advertise("00:11:22:33:44:01", "SEd4.8");
        advertise("00:11:22:33:44:09", "SEd5.2");
        idleUntil("the chart's reading", () -> "4.8".equals(visionCell(screen, 0)));

        JsonObject dto = save(screen, "202404010000000001", "5", "Device.VisualChart.ExamResult");
        assertEquals("9", dto.get("RVision").getAsString());
        assertNull(dto.get("LVision"));
    }

    /** Auto-refractor (Nidek frame) notifying on ffe0/ffe1, bound-device start. */
    @Test
    public void autoRefractionFromNotifiedFrame() {
        String mac = "00:11:22:33:44:03";
        BluetoothDevice device = advertise(mac, "YGY-8800");
        DeviceComputerOptometryActivity screen = startBound("7", mac, DeviceComputerOptometryActivity.class);
        BluetoothGatt gatt = connect(screen, device, R.id.tv_computeroptometry_state, FFE0, FFE1);
        String frame = "\u0001DRM\u0002OR-01.25-00.50180\u0017OL+00.75-01.00090\u0017PD    62.0\u0017"
                + "\u0001DKM\u0002DR43.2544.00005\u0017DL43.5044.25175\u0017\u0004";
        notifyBeforeAndAfterPatient(screen, gatt, R.id.ed_input_computeroptometry_odsph, "202404010000000003", frame);
        assertEquals("-1.25", text(screen, R.id.ed_input_computeroptometry_odsph));
        assertEquals("180", text(screen, R.id.ed_input_computeroptometry_odaxs));
        assertEquals("+0.75", text(screen, R.id.ed_input_computeroptometry_ossph));
        assertEquals("43.25D@5°", text(screen, R.id.ed_input_computeroptometry_odkflat));
        assertEquals("44.00D@95°", text(screen, R.id.ed_input_computeroptometry_odksteep));
        assertEquals("62.0", text(screen, R.id.ed_input_computeroptometry_pd));

        JsonObject dto = save(screen, "202404010000000003", "7", "Device.ComputerOptometry.ExamResult");
        assertFields(dto, REFRACTION);
        assertFields(dto, "RKFlat", "43.25", "RAFlat", "5", "RKSteep", "44.00", "RASteep", "95", "LKFlat", "43.50", "PD", "62.0");
    }

    /** Through the main menu: tile "电脑验光", a "YGYmini" refractor opens the hand-held screen. */
    @Test
    public void handHeldRefractionFromMenu() {
        String mac = "00:11:22:33:44:04";
        BluetoothDevice device = advertise(mac, "YGYmini01");
        DeviceMainActivity menu = logInToMenu();
        tapTile(menu, "电脑验光");
        DeviceComputerHandActivity screen = pickDevice(menu, mac, DeviceComputerHandActivity.class);
        BluetoothGatt gatt = connect(screen, device, R.id.tv_computeroptometry_hand_state, FFE0, FFE1);
        identifyPatient(screen, "202404010000000004");

        notify(gatt, FFE0, FFE1, "<swYGY[1]:R:DS[-1.25]DC[-0.50]AC[180]>");
        notify(gatt, FFE0, FFE1, "<swYGY[2]:L:DS[+0.75]DC[-1.00]AC[90]>");
        // the same tag again is a resent frame: dropped
        notify(gatt, FFE0, FFE1, "<swYGY[2]:L:DS[+3.00]DC[-2.00]AC[10]>");
        assertEquals("-1.25", text(screen, R.id.ed_input_computeroptometry_hand_odsph));
        assertEquals("+0.75", text(screen, R.id.ed_input_computeroptometry_hand_ossph));
        assertEquals("90", text(screen, R.id.ed_input_computeroptometry_hand_osaxs));

        JsonObject dto = save(screen, "202404010000000004", "31", "Device.ComputerOptometryHand.ExamResult");
        assertFields(dto, REFRACTION);
    }

    /** Lensometer "JDJ", SOH "DLM" ... EOT frame. */
    @Test
    public void lensometryFromNotifiedFrame() {
        String mac = "00:11:22:33:44:05";
        BluetoothDevice device = advertise(mac, "JDJ-100");
        DeviceLensometerActivity screen = startBound("11", mac, DeviceLensometerActivity.class);
        BluetoothGatt gatt = connect(screen, device, R.id.tv_lensometer_state, FFE0, FFE1);
        String frame = "\u0001DLM\u0002\u0017 R-01.25-00.50180\u0017 L+00.75-01.00090\u0004";
        notifyBeforeAndAfterPatient(screen, gatt, R.id.tv_input_lensometer_odsph, "202404010000000005", frame);
        assertEquals("-1.25", text(screen, R.id.tv_input_lensometer_odsph));
        assertEquals("-1.00", text(screen, R.id.tv_input_lensometer_oscyl));
        assertEquals("90", text(screen, R.id.tv_input_lensometer_osaxs));

        JsonObject dto = save(screen, "202404010000000005", "11", "Device.Lensometer.ExamResult");
        assertFields(dto, REFRACTION);
    }

    /** Scale advertising "SW" + sequence + hex weight + hex height. */
    @Test
    public void heightWeightFromAdvertisedName() {
        String mac = "00:11:22:33:44:06";
        // 0x1964 = 6500 -> 65.00 kg, 0x4268 = 17000 -> 170.00 cm; two readings before any patient
        advertise(mac, "SWb19644268");
        advertise(mac, "SWc19644268");
        DeviceWeightHeightActivity screen = startBound("8", mac, DeviceWeightHeightActivity.class);
        identifyPatient(screen, "202404010000000006");
        assertEquals("", text(screen, R.id.weight));

        advertise(mac, "SWd19644268");
        // too short: dropped
        advertise(mac, "SWe12");
        idleUntil("the scale's reading", () -> "65.00".equals(text(screen, R.id.weight)));
        assertEquals("170.00", text(screen, R.id.height));
        assertEquals("22.491", text(screen, R.id.bmi));

        JsonObject dto = save(screen, "202404010000000006", "8", "Device.WeightHeight.ExamResult");
        assertEquals(65.0f, dto.get("WeightData").getAsFloat(), 0.001f);
        assertEquals(170.0f, dto.get("HeightData").getAsFloat(), 0.001f);
        assertEquals(22.491f, dto.get("BMI").getAsFloat(), 0.001f);
    }

    /** Tonometer advertising "SH" + sequence + eye + three readings. */
    @Test
    public void intraocularPressureFromAdvertisedName() {
        String mac = "00:11:22:33:44:07";
        // two readings before any patient
        advertise(mac, "SHbR151617");
        advertise(mac, "SHcR151617");
        DeviceTenoActivity screen = startBound("9", mac, DeviceTenoActivity.class);
        identifyPatient(screen, "202404010000000007");
        assertEquals("", text(screen, R.id.tv_eyepress_od));

        advertise(mac, "SHdR151617");
        // too short: dropped
        advertise(mac, "SHe");
        idleUntil("the tonometer's reading", () -> "16.0".equals(text(screen, R.id.tv_eyepress_od)));
        assertEquals("17", text(screen, R.id.tv_eyepress_od3));

        JsonObject dto = save(screen, "202404010000000007", "9", "Device.Tenonometer.ExamResult");
        assertEquals(16.0f, dto.get("RmmHg").getAsFloat(), 0.001f);
        assertNull(dto.get("LmmHg"));
    }

    /** Tonometer "YYJ", SOH "DNT" frame with fields split on ETB. */
    @Test
    public void intraocularPressureFromYyjFrame() {
        String mac = "00:11:22:33:44:08";
        BluetoothDevice device = advertise(mac, "YYJ-01");
        DeviceUNTenoActivity screen = startBound("911", mac, DeviceUNTenoActivity.class);
        BluetoothGatt gatt = connect(screen, device, R.id.tv_eyepress_state, FFE0, FFE1);
        String frame = "\u0001DNT\u0017NT-2000\u001720240401\u0017L03 15/16/17/AV16/\u0017R02 18/20/AV19/\u0017\u0004";
        notifyBeforeAndAfterPatient(screen, gatt, R.id.tv_eyepress_os, "202404010000000008", frame);
        assertEquals("16.0", text(screen, R.id.tv_eyepress_os));
        assertEquals("17", text(screen, R.id.tv_eyepress_os3));
        assertEquals("19.0", text(screen, R.id.tv_eyepress_od));
        assertEquals("20", text(screen, R.id.tv_eyepress_od2));

        JsonObject dto = save(screen, "202404010000000008", "9", "Device.Tenonometer.ExamResult");
        assertFields(dto, "RmmHg", "19.0", "LmmHg", "16.0");
    }

    /** Air-puff tonometer "ST", 20-character frames, one per eye. */
    @Test
    public void intraocularPressureFromAirPuffFrames() {
        String mac = "00:11:22:33:44:0A";
        BluetoothDevice device = advertise(mac, "ST-800");
        DeviceTenoAirActivity screen = startBound("9111", mac, DeviceTenoAirActivity.class);
        BluetoothGatt gatt = connect(screen, device, R.id.tv_eyepress_state, FFE0, FFE1);
        notifyBeforeAndAfterPatient(screen, gatt, R.id.tv_eyepress_od, "202404010000000009", "ST1R12.313.012.712.7");
        notify(gatt, FFE0, FFE1, "ST1L14.015.014.514.5");
        // not 20 characters: dropped
        notify(gatt, FFE0, FFE1, "ST1L20.0");
        assertEquals("12.7", text(screen, R.id.tv_eyepress_od));
        assertEquals("12.3", text(screen, R.id.tv_eyepress_od1));
        assertEquals("14.5", text(screen, R.id.tv_eyepress_os));

        JsonObject dto = save(screen, "202404010000000009", "9", "Device.Tenonometer.ExamResult");
        assertEquals(12.7f, dto.get("RmmHg").getAsFloat(), 0.001f);
        assertEquals(14.5f, dto.get("LmmHg").getAsFloat(), 0.001f);
    }

    /** SW800 refraction screener on 180d/2a39; the app answers each frame with SUCC or FAIL. */
    @Test
    public void refractionScreeningFromSw800() {
        String mac = "00:11:22:33:44:0B";
        BluetoothDevice device = advertise(mac, "SW800");
        DeviceRstScreenBleActivity screen = startBound("411", mac, DeviceRstScreenBleActivity.class);
        BluetoothGatt gatt = connect(screen, device, R.id.tv_rstscreen_state, RST_SERVICE, RST_CHARACTERISTIC);
        String frame = "SW" + "110101201601010100" + "2" + "1" + "20240401" + "103000" + "1" + "000"
                + "5.2" + "-1.25" + "-1.00" + "-0.50" + "180" + "-1.50" + "-1.25" + "-0.50" + "175"
                + "62" + "0000" + "+05" + "-03" + "FE";
        notify(gatt, RST_SERVICE, RST_CHARACTERISTIC, frame);
        assertEquals("", text(screen, R.id.tv_rstscreen_odse1));

        identifyPatient(screen, "202404010000000010");
        notify(gatt, RST_SERVICE, RST_CHARACTERISTIC, "SW12FE");
        idleUntil("FAIL written back", () -> "FAIL".equals(written(gatt)));
        notify(gatt, RST_SERVICE, RST_CHARACTERISTIC, frame);
        idleUntil("SUCC written back", () -> "SUCC".equals(written(gatt)));
        assertEquals("SUCC", new String(gatt.getService(RST_SERVICE).getCharacteristic(RST_CHARACTERISTIC).getValue(),
                StandardCharsets.US_ASCII));
        assertEquals("-1.25", text(screen, R.id.tv_rstscreen_odse1));
        assertEquals("180°", text(screen, R.id.tv_rstscreen_odaxis1));
        assertEquals("62", text(screen, R.id.tv_rstscreen_pd));

        JsonObject dto = save(screen, "202404010000000010", "4", "Device.ScreenInstrument.ExamResult");
        assertEquals(5.2f, dto.get("RPupil").getAsFloat(), 0.001f);
        assertEquals(-1.25f, dto.get("RSE1").getAsFloat(), 0.001f);
        assertEquals(-1.0f, dto.get("RDS1").getAsFloat(), 0.001f);
        assertEquals(-0.5f, dto.get("RDC1").getAsFloat(), 0.001f);
        assertEquals(180, dto.get("RAxis1").getAsInt());
        assertEquals(-1.5f, dto.get("RSE2").getAsFloat(), 0.001f);
        assertEquals(175, dto.get("RAxis2").getAsInt());
        assertEquals(62, dto.get("PD").getAsInt());
        assertEquals(5, dto.get("RGazeH").getAsInt());
        assertEquals(-3, dto.get("RGazeV").getAsInt());
    }

    // ---- the program's start ----

    /** The bound-device start: device type and the address as the main menu stores them. */
    private <T extends Activity> T startBound(String deviceType, String mac, Class<T> screen) {
        new SharePare(app).writebluedeviceAddress(mac);
        return openBoundScreen(deviceType, screen);
    }

    /** Taps the device with that address in the menu's Bluetooth list. */
    private <T extends Activity> T pickDevice(DeviceMainActivity menu, String mac, Class<T> screen) {
        ListView list = menu.findViewById(R.id.listview);
        int[] position = {-1};
        idleUntil(mac + " in the Bluetooth list", () -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (mac.equals(((BluetoothLeDevice) list.getAdapter().getItem(i)).getAddress())) {
                    position[0] = i;
                    return true;
                }
            }
            return false;
        });
        int p = position[0];
        list.performItemClick(list.getAdapter().getView(p, null, list), p, list.getAdapter().getItemId(p));
        return follow(menu, screen);
    }

    // ---- Robolectric as the devices ----

    /**
     * Waits for the screen to open a GATT connection to the device, then answers as the device:
     * connected, with its service and characteristic; returns once the screen shows it connected.
     */
    private BluetoothGatt connect(Activity screen, BluetoothDevice device, int stateView, UUID service, UUID characteristic) {
        idleUntil("a connection to " + device.getAddress(), () -> !shadowOf(device).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService gattService = new BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic gattCharacteristic = new BluetoothGattCharacteristic(characteristic,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        gattCharacteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        gattService.addCharacteristic(gattCharacteristic);
        shadowOf(gatt).addDiscoverableService(gattService);
        shadowOf(gatt).allowCharacteristicNotification(gattCharacteristic);
        shadowOf(gatt).notifyConnection(device.getAddress());
        idleUntil("the screen connected", () -> CONNECTED.equals(text(screen, stateView)));
        return gatt;
    }

    /** The device notifies the frame, in packets of at most 20 bytes as BLE carries it. */
    private void notify(BluetoothGatt gatt, UUID service, UUID characteristic, String frame) {
        BluetoothGattCharacteristic c = gatt.getService(service).getCharacteristic(characteristic);
        byte[] bytes = frame.getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i < bytes.length; i += 20) {
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c,
                    Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 20)));
        }
        idle();
    }

    /**
     * A frame measured before the patient is known is dropped (the field stays empty); the same
     * frame after the patient is identified is taken.
     */
    private void notifyBeforeAndAfterPatient(Activity screen, BluetoothGatt gatt, int field, String examRecordId, String frame) {
        notify(gatt, FFE0, FFE1, frame);
        assertEquals("", text(screen, field));
        identifyPatient(screen, examRecordId);
        notify(gatt, FFE0, FFE1, frame);
    }

    private static String written(BluetoothGatt gatt) {
        byte[] bytes = shadowOf(gatt).getLatestWrittenBytes();
        return bytes == null ? null : new String(bytes, StandardCharsets.US_ASCII);
    }

    /** Text of a cell of the vision row (0 right, 1 left, 2 both). */
    private static String visionCell(DeviceVisionActivity screen, int cell) {
        RecyclerView row = screen.findViewById(R.id.vision_content_recyclerView);
        RecyclerView.ViewHolder holder = row.findViewHolderForAdapterPosition(cell);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_sightod_pass)).getText().toString();
    }
}
