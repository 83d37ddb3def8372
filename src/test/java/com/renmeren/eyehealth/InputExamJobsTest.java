package com.renmeren.eyehealth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmeren.eyehealth.commonUtils.SharePare;
import com.renmeren.eyehealth.device.activity.DeviceLoginActivity;
import com.renmeren.eyehealth.device.activity.DeviceMainActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceComputerOptometryMyKidActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceComputerOptometrySkiaActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceComputerMydriasisInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceComputerOptometryDiscreteInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceComputerOptometryInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceComputerSkiascopyInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceDomainEyeActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceLensometerInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceOptometryUniActivity;
import com.renmeren.eyehealth.device.activity.device.input.DevicePhorometerActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceSensitivityActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceSlitLampSimpleInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceStereopsisGeneralInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceStereopsisInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceStereopsisScanActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceTenoInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceVisionEdtaActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceVisionInputVActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceWeightHeightInputActivity;
import com.renmeren.eyehealth.standin.ScreeningServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.Consumer;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 13, first half: an exam recorded by hand on an input screen and uploaded. Each screen is
 * reached from the program's start (main menu tile and its "input" entry, or the bound device the
 * login opens), the patient is identified by the exam record's QR code, the form is filled and
 * saved; the stand-in server keeps the Topic and DTO, and a later check of the record finds it.
 */
public class InputExamJobsTest extends JobTestBase {

    private static final String RECORD = "202404010000000001";

    // ---- C1 to C25: one job each ----

    @Test
    public void visualAcuityInput() {
        JsonObject dto = recordExam(() -> fromMenu("视力", true, DeviceVisionInputVActivity.class),
                "5", "Device.VisualChart.ExamResult", screen -> {
                    RecyclerView naked = screen.findViewById(R.id.vision_content_recyclerView);
                    RecyclerView corrected = screen.findViewById(R.id.vision_rectify_recyclerView);
                    tap(cell(naked, 0));
                    pick("5.0");
                    tap(cell(naked, 1));
                    pick("4.8");
                    tap(cell(corrected, 2));
                    pick("5.1");
                    tap(screen.findViewById(R.id.btn_visioninput_refy));
                    pick("框架眼镜");
                    type(screen, R.id.ed_input_remark, "左眼配合欠佳");
                });
        assertEquals("11", str(dto, "RVision"));
        assertEquals("9", str(dto, "LVision"));
        assertEquals("12", str(dto, "UVisionRectify"));
        assertEquals("1", str(dto, "Rectify"));
        assertEquals("左眼配合欠佳", str(dto, "Remark"));
    }

    @Test
    public void visualAcuityEdta() {
        JsonObject dto = recordExam(() -> fromMenu("EDTA视力", false, DeviceVisionEdtaActivity.class),
                "24", "Device.VisualChartEDTA.ExamResult", screen -> {
                    tap(cell(screen.findViewById(R.id.visionedta_content_recyclerView), 0));
                    pick("0.8");
                    tap(cell(screen.findViewById(R.id.visionedta_rectify_recyclerView), 1));
                    pick("-0.1");
                    tap(screen.findViewById(R.id.btn_visioninput_refy));
                    pick("角膜塑形镜");
                });
        assertEquals("3", str(dto, "RVision"));
        assertEquals("12", str(dto, "LVisionRectify"));
        assertEquals("3", str(dto, "Rectify"));
    }

    @Test
    public void autoRefractionInput() {
        JsonObject dto = recordExam(() -> fromMenu("电脑验光", true, DeviceComputerOptometryInputActivity.class),
                "7", "Device.ComputerOptometry.ExamResult", screen -> {
                    type(screen, R.id.ed_input_computeroptometry_odsph, "-1.25");
                    type(screen, R.id.ed_input_computeroptometry_odcyl, "-0.5");
                    type(screen, R.id.ed_input_computeroptometry_odaxs, "175");
                    type(screen, R.id.ed_input_computeroptometry_ossph, "0.75");
                    type(screen, R.id.ed_input_computeroptometry_odkflat, "43.25");
                    type(screen, R.id.ed_input_computeroptometry_odaflat, "10");
                    type(screen, R.id.ed_input_computeroptometry_pd, "62");
                });
        assertEquals("-1.25", str(dto, "RSPH"));
        assertEquals("-0.5", str(dto, "RCYL"));
        assertEquals("175", str(dto, "RAXS"));
        assertEquals("0.75", str(dto, "LSPH"));
        assertEquals("43.25", str(dto, "RKFlat"));
        assertEquals("10", str(dto, "RAFlat"));
        assertEquals("62", str(dto, "PD"));
    }

    @Test
    public void peripheralDefocusRefraction() {
        JsonObject dto = recordExam(() -> fromMenu("周边离焦验光", false, DeviceComputerOptometryDiscreteInputActivity.class),
                "34", "Device.ComputerOptometryDiscrete.ExamResult", screen -> {
                    tap(screen.findViewById(R.id.tv_computer_optometry_discrete_type_od));
                    pick("远视性离焦");
                    type(screen, R.id.ed_input_RSPHRight01, "0.5");
                    type(screen, R.id.ed_input_RSPHMiddle, "-1");
                    type(screen, R.id.ed_input_LSPHLeft03, "1.25");
                });
        assertEquals("2", str(dto, "RDiscreteType"));
        assertNull(str(dto, "LDiscreteType"));
        assertEquals("0.5", str(dto, "RSPHRight01"));
        assertEquals("-1", str(dto, "RSPHMiddle"));
        assertEquals("1.25", str(dto, "LSPHLeft03"));
    }

    @Test
    public void subjectiveRefraction() {
        JsonObject dto = recordExam(() -> fromMenu("综合验光仪", false, DeviceOptometryUniActivity.class),
                "6", "Device.OptometryUni.ExamResult", screen -> {
                    type(screen, R.id.ed_input_optometryuni_odsph, "-2");
                    type(screen, R.id.ed_input_optometryuni_osaxs, "90");
                    type(screen, R.id.ed_input_optometryuni_odadd, "1.5");
                    type(screen, R.id.ed_input_optometryuni_odx, "2");
                    tap(screen.findViewById(R.id.btn_input_optometryuni_odx));
                    type(screen, R.id.ed_input_optometryuni_osy, "1");
                    type(screen, R.id.ed_input_optometryuni_pd, "60.5");
                });
        assertEquals("-2", str(dto, "RSPH"));
        assertEquals("90", str(dto, "LAXS"));
        assertEquals("1.5", str(dto, "RADD"));
        // base out: the prism is sent negative; base up stays positive
        assertEquals("-2", str(dto, "RX"));
        assertEquals("1", str(dto, "LY"));
        assertEquals("60.5", str(dto, "PD"));
    }

    @Test
    public void lensometryInput() {
        JsonObject dto = recordExam(() -> fromMenu("焦度计", true, DeviceLensometerInputActivity.class),
                "11", "Device.Lensometer.ExamResult", screen -> {
                    type(screen, R.id.tv_input_lensometer_odsph, "-3.25");
                    type(screen, R.id.tv_input_lensometer_oscyl, "-0.75");
                    type(screen, R.id.tv_input_lensometer_osaxs, "5");
                    type(screen, R.id.tv_input_lensometer_pd, "58");
                });
        assertEquals("-3.25", str(dto, "RSPH"));
        assertEquals("-0.75", str(dto, "LCYL"));
        assertEquals("5", str(dto, "LAXS"));
        assertEquals("58", str(dto, "PD"));
    }

    @Test
    public void heightWeightInput() {
        JsonObject dto = recordExam(() -> fromMenu("身高体重", true, DeviceWeightHeightInputActivity.class),
                "8", "Device.WeightHeight.ExamResult", screen -> {
                    type(screen, R.id.ed_height, "132.5");
                    type(screen, R.id.ed_weight, "28.4");
                });
        assertEquals(132.5, dto.get("HeightData").getAsDouble(), 0.001);
        assertEquals(28.4, dto.get("WeightData").getAsDouble(), 0.001);
    }

    @Test
    public void intraocularPressureInput() {
        JsonObject dto = recordExam(() -> fromMenu("眼压", true, DeviceTenoInputActivity.class),
                "9", "Device.Tenonometer.ExamResult", screen -> {
                    type(screen, R.id.tv_eyepressinput_od, "15.5");
                    type(screen, R.id.tv_eyepressinput_os, "17");
                });
        assertEquals(15.5, dto.get("RmmHg").getAsDouble(), 0.001);
        assertEquals(17, dto.get("LmmHg").getAsDouble(), 0.001);
    }

    @Test
    public void slitLampBasicCheck() {
        JsonObject dto = recordExam(() -> fromMenu("裂隙灯基础检查", false, DeviceSlitLampSimpleInputActivity.class),
                "47", "Device.SlitLampSimple.ExamResult", screen -> {
                    tap(itemWithText(screen.findViewById(R.id.RAnteriorExam_recyclerView), "白内障"));
                    tap(itemWithText(screen.findViewById(R.id.LAnteriorExam_recyclerView), "正常"));
                    type(screen, R.id.edit_input_RLens, "晶状体轻度混浊");
                    tap(screen.findViewById(R.id.tv_RTearsQualityData));
                    pick("干眼倾向");
                    tap(screen.findViewById(R.id.tv_LTrichiasis));
                    pick("有");
                });
        assertEquals("1", str(dto, "RAnteriorExam4"));
        assertEquals("0", str(dto, "RAnteriorExam1"));
        assertEquals("1", str(dto, "LAnteriorExam1"));
        assertEquals("晶状体轻度混浊", str(dto, "RLens"));
        assertEquals("1", str(dto, "RTearsQualityData"));
        assertEquals("1", str(dto, "LTrichiasis"));
    }

    @Test
    public void stereopsis() {
        JsonObject dto = recordExam(() -> fromMenu("立体视", false, DeviceStereopsisInputActivity.class),
                "13", "Device.Stereopsis.ExamResult", screen -> {
                    tap(screen.findViewById(R.id.btn_choose_picture));
                    pick("学龄前");
                    tap(screen.findViewById(R.id.rb_stereopsis_have));
                    tap(screen.findViewById(R.id.rb_stereopsis_student5));
                });
        assertEquals("80", str(dto, "Stereopsis"));
        assertEquals(1, dto.get("StereopsisState").getAsInt());
    }

    @Test
    public void phoria() {
        JsonObject dto = recordExam(() -> fromMenu("隐斜计", false, DevicePhorometerActivity.class),
                "12", "Device.Phorometer.ExamResult", screen -> {
                    tap(itemWithText(screen.findViewById(R.id.phorometer_recyclerView), "外隐斜"));
                    type(screen, R.id.ed_input_phorometer, "3");
                });
        // exophoria is recorded with a minus sign
        assertEquals("-3", str(dto, "Phorometer"));
        assertEquals("1", str(dto, "PhorometerState"));
    }

    @Test
    public void accommodativeFacility() {
        JsonObject dto = recordExam(() -> fromMenu("调节灵敏度", false, DeviceSensitivityActivity.class),
                "14", "Device.Sensitivity.ExamResult", screen -> {
                    type(screen, R.id.ed_input_resensitivity_od, "9");
                    tap(itemWithText(screen.findViewById(R.id.sensitivity_r_recyclerView), "≥8cpm"));
                    tap(itemWithText(screen.findViewById(R.id.sensitivity_u_recyclerView), "无法完成"));
                });
        assertEquals("9", str(dto, "RSensitivity"));
        assertEquals("0", str(dto, "RResult"));
        assertEquals("3", str(dto, "UResult"));
        assertNull(str(dto, "LResult"));
    }

    @Test
    public void dominantEye() {
        JsonObject dto = recordExam(() -> fromMenu("优势眼", false, DeviceDomainEyeActivity.class),
                "16", "Device.DominantEye.ExamResult", screen ->
                        tap(itemWithText(screen.findViewById(R.id.domaineye_recyclerView), "左眼")));
        assertEquals("1", str(dto, "DominantEye"));
    }

    // ---- C22 screens no menu opens ----

    @Test
    public void stereopsisFromScannedPlate() {
        // "131" is written only by this screen itself: the login opens it as the bound device
        JsonObject dto = recordExam(() -> fromBoundDevice("131", DeviceStereopsisScanActivity.class),
                "13", "Device.Stereopsis.ExamResult", screen -> {
                    tap(screen.findViewById(R.id.rb_stereopsis_have));
                    tap(screen.findViewById(R.id.tv_input_setereopsis_scan));
                    Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
                    assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
                    shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_data", "200"));
                });
        assertEquals("200", str(dto, "Stereopsis"));
        assertEquals(1, dto.get("StereopsisState").getAsInt());
    }

    @Test
    public void stereopsisGeneralStartedByIntent() {
        JsonObject dto = recordExam(() -> {
            DeviceMainActivity menu = toMainMenu();
            return Robolectric.buildActivity(DeviceStereopsisGeneralInputActivity.class,
                    new Intent(menu, DeviceStereopsisGeneralInputActivity.class)).setup().get();
        }, "13", "Device.Stereopsis.ExamResult", screen -> {
            tap(screen.findViewById(R.id.rb_stereopsis_have));
            type(screen, R.id.ed_general_stereopsis, "100");
        });
        assertEquals("100", str(dto, "Stereopsis"));
        assertEquals(1, dto.get("StereopsisState").getAsInt());
    }

    // ---- C5: the four screens open and identify the patient; their save sends nothing ----

    @Test
    public void mydriaticRefractionInputSendsNothing() {
        opensAndIdentifiesButSavesNothing(fromMenu("散瞳验光", true, DeviceComputerMydriasisInputActivity.class), "27");
    }

    @Test
    public void skiascopyInputSendsNothing() {
        opensAndIdentifiesButSavesNothing(fromMenu("检影验光", true, DeviceComputerSkiascopyInputActivity.class), "28");
    }

    @Test
    public void mydriaticRefractionBleScreenSendsNothing() {
        opensAndIdentifiesButSavesNothing(fromBoundDevice("27", DeviceComputerOptometryMyKidActivity.class), "27");
    }

    @Test
    public void skiascopyBleScreenSendsNothing() {
        opensAndIdentifiesButSavesNothing(fromBoundDevice("28", DeviceComputerOptometrySkiaActivity.class), "28");
    }

    // ---- rules of the save ----

    @Test
    public void saveWithoutPatientIsRefused() {
        DeviceTenoInputActivity screen = fromMenu("眼压", true, DeviceTenoInputActivity.class);
        type(screen, R.id.tv_eyepressinput_od, "15");
        tap(screen.findViewById(R.id.tv_eyepress_save));
        assertEquals("请先扫描检查二维码", lastToast());
        assertNothingSent("9");
    }

    @Test
    public void saveWithEmptyFormIsRefused() {
        DeviceDomainEyeActivity screen = fromMenu("优势眼", false, DeviceDomainEyeActivity.class);
        identifyPatient(screen, RECORD);
        tap(screen.findViewById(R.id.tv_eyepress_save));
        assertEquals("请填写检查数据", lastToast());
        assertNothingSent("16");
    }

    @Test
    public void valueOutOfRangeIsRefused() {
        DeviceComputerOptometryInputActivity screen = fromMenu("电脑验光", true, DeviceComputerOptometryInputActivity.class);
        identifyPatient(screen, RECORD);
        type(screen, R.id.ed_input_computeroptometry_odsph, "-1");
        type(screen, R.id.ed_input_computeroptometry_osaxs, "181");
        tap(screen.findViewById(R.id.tv_eyepress_save));
        assertEquals("AXS的值范围0-180", lastToast());
        assertTrue(screen.findViewById(R.id.ed_input_computeroptometry_osaxs).isSelected());
        assertNothingSent("7");
    }

    @Test
    public void phoriaNeedsItsValue() {
        DevicePhorometerActivity screen = fromMenu("隐斜计", false, DevicePhorometerActivity.class);
        identifyPatient(screen, RECORD);
        tap(itemWithText(screen.findViewById(R.id.phorometer_recyclerView), "内隐斜"));
        tap(screen.findViewById(R.id.tv_eyepress_save));
        assertEquals("请填写检查数据", lastToast());
        assertNothingSent("12");
    }

    // ---- the shared flow ----

    /**
     * Reaches the screen, identifies the patient of {@link #RECORD}, fills the form and saves it;
     * returns the DTO the stand-in stored under that record and examination type, after checking
     * the topic, the screen's reset for the next patient and that a new check of the record
     * reports the stored exam (the "检查已完成" overwrite prompt).
     */
    private <T extends Activity> JsonObject recordExam(Supplier<T> reach, String examinationType, String topic, Consumer<T> fill) {
        T screen = reach.get();
        identifyPatient(screen, RECORD);
        fill.accept(screen);
        tap(screen.findViewById(R.id.tv_eyepress_save));
        idleUntil("the upload", () -> server.getExamData(RECORD, examinationType) != null);
        ScreeningServer.ExamData stored = server.getExamData(RECORD, examinationType);
        assertEquals(topic, stored.topic);
        assertEquals("screener", stored.userName);
        idleUntil("the screen reset", () -> screen.findViewById(R.id.patient_info_rl).getVisibility() == View.GONE);
        assertEquals("已上传：1", ((TextView) screen.findViewById(R.id.tv_upload_count)).getText().toString());

        screen.findViewById(R.id.tv_device_common_title_scan).performClick();
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_data", RECORD));
        idleUntil("the overwrite prompt", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), "检查已完成") != null;
        });

        JsonObject dto = JsonParser.parseString(stored.message).getAsJsonObject();
        assertEquals(RECORD, str(dto, "ExamRecordId"));
        assertEquals(examinationType, str(dto, "examRecordType"));
        assertNotNull(str(dto, "ClinicDate"));
        return dto;
    }

    private void opensAndIdentifiesButSavesNothing(Activity screen, String examinationType) {
        identifyPatient(screen, RECORD);
        assertEquals("王子涵", ((TextView) screen.findViewById(R.id.tv_device_common_title_name)).getText().toString());
        tap(screen.findViewById(R.id.tv_eyepress_save));
        assertNothingSent(examinationType);
    }

    /** Gives a request that should not have been sent time to arrive, then checks none did. */
    private void assertNothingSent(String examinationType) {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertNull(server.getExamData(RECORD, examinationType));
    }

    // ---- reaching the screens ----

    /** StartActivity with no saved login opens the login screen, where the screener logs in. */
    private Activity logIn() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Activity login = follow(start, DeviceLoginActivity.class);
        // a user's pace: the login button ignores a second tap within a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        typeLogin(login, "demo", "screener", "123456");
        return login;
    }

    /** The main menu with its tiles (the menu caches the enum lists the forms offer). */
    private DeviceMainActivity toMainMenu() {
        DeviceMainActivity menu = follow(logIn(), DeviceMainActivity.class);
        idleUntil("the tiles", () -> ((ViewPager) menu.findViewById(R.id.vp_activity_main)).getAdapter().getCount() > 0);
        return menu;
    }

    /**
     * Taps the tile (turning the pages and scrolling the grid to it), and the "input" entry of its
     * connect panel when asked.
     */
    private <T extends Activity> T fromMenu(String tile, boolean input, Class<T> screen) {
        DeviceMainActivity menu = toMainMenu();
        ViewPager pager = menu.findViewById(R.id.vp_activity_main);
        tap(tileOf(pager, tile));
        if (input) {
            tap(menu.findViewById(R.id.rl_activity_main_ll_connect_input));
        }
        return follow(menu, screen);
    }

    private View tileOf(ViewPager pager, String name) {
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView grid = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.rv_fragment_device_main_1);
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                grid.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                View item = grid.findViewHolderForAdapterPosition(i).itemView;
                if (findText(item, name) != null) {
                    return item;
                }
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /**
     * The screen a device type saved by an earlier run opens: StartActivity sends the user to the
     * login, which opens the bound device directly.
     */
    private <T extends Activity> T fromBoundDevice(String deviceType, Class<T> screen) {
        new SharePare(app).writedeviceType(deviceType);
        return follow(logIn(), screen);
    }

    // ---- acting on views ----

    /** A user's tap, at a user's pace (screens ignore a second tap within a second). */
    private void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(view + " is not shown", view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    /** Picks the entry with that label in the dialog just opened. */
    private void pick(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog open", dialog != null && dialog.isShowing());
        tap(itemWithText(dialog.getWindow().getDecorView(), label));
        assertFalse("the dialog stays open", dialog.isShowing());
    }

    private View cell(RecyclerView list, int position) {
        idleUntil("cell " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private View itemWithText(View root, String text) {
        View[] found = new View[1];
        idleUntil("an entry " + text, () -> (found[0] = findText(root, text)) != null);
        return itemOf(found[0]);
    }

    private static View itemOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String str(JsonObject dto, String name) {
        return dto.has(name) && !dto.get(name).isJsonNull() ? dto.get(name).getAsString() : null;
    }
}
