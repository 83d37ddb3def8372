package com.renmeren.eyehealth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmeren.eyehealth.commonUtils.SharePare;
import com.renmeren.eyehealth.device.activity.DeviceColorFragment;
import com.renmeren.eyehealth.device.activity.DeviceLoginActivity;
import com.renmeren.eyehealth.device.activity.DeviceMainActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceColorPanelActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceColorSenseActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceColorVisionActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceFeedingApparatusInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceFusedOcussActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceGradeActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceKeratometerActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceKeratometerINputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceOtherRemarkActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceOtherSickActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceRedFelxActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceStrabsimActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceSubumeterActivity1;
import com.renmeren.eyehealth.device.activity.device.input.DeviceVisionFunctionExInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceVisionFunctionInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.Device_Read_Write_Analyzer_InputActivity;
import com.renmeren.eyehealth.device.newadd.BaseActivity;
import com.renmeren.eyehealth.device.utils.EnumListDataSave;
import com.renmeren.eyehealth.device.utils.XClickUtil;
import com.renmeren.eyehealth.patient.activity.QuestionGradeActivity;
import com.renmeren.eyehealth.patient.activity.QuestionStudentActivity;
import com.renmeren.eyehealth.standin.ScreeningServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 13, second half: exams recorded by hand (jobs C26 to C38, and the screens no menu opens),
 * each from the program's start to the record the stand-in server keeps. On a phone-sized
 * screen: the forms' lists sit in scroll views that give them the height left on screen.
 */
@Config(qualifiers = "w411dp-h891dp")
public class InputExamJobs2Test extends JobTestBase {

    private static final String RECORD = "202404010000000003";

    @Before
    public void freshProcess() throws Exception {
        // a new start of the app remembers no earlier tap (the double-tap guard is static)
        Field last = XClickUtil.class.getDeclaredField("mLastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1);
    }

    // ---- C26: visual-fatigue questionnaire, through the main menu ----

    @Test
    public void questionnaire() {
        DeviceGradeActivity screen = openTile("视疲劳问卷", DeviceGradeActivity.class);
        JsonObject dto = record(screen, "17", "Device.Questionnaire.ExamResult", grade -> {
            grade.findViewById(R.id.questionnaire_student_ll).performClick();
            QuestionStudentActivity student = followForResult(grade, QuestionStudentActivity.class);
            for (int page = 0; page < 16; page++) {
                answer(student, R.id.readerViewPager_read, page, page % 4);
            }
            student.findViewById(R.id.btn_complete).performClick();
            returnResult(student, grade);

            grade.findViewById(R.id.eyestrain_questionnaire_ll).performClick();
            QuestionGradeActivity fatigue = followForResult(grade, QuestionGradeActivity.class);
            for (int page = 0; page < 15; page++) {
                answer(fatigue, R.id.readerViewPager, page, page % 4);
            }
            fatigue.findViewById(R.id.btn_complete).performClick();
            returnResult(fatigue, grade);
            assertEquals("21", text(grade, R.id.tv_questionnaire_gragenum));
        });
        // scores 0,1,2,3,0,1,... over 15 questions
        assertEquals("21", dto.get("EyeGrade").getAsString());
        String[] letters = {"A", "B", "C", "D"};
        for (int q = 1; q <= 16; q++) {
            assertEquals("question " + q, letters[(q - 1) % 4], dto.get("Questionnaire" + q).getAsString());
        }
    }

    // ---- C27 to C38 ----

    @Test
    public void keratometry() {
        DeviceKeratometerINputActivity screen = openBound("18", DeviceKeratometerINputActivity.class);
        JsonObject dto = record(screen, "18", "Device.Keratometer.ExamResult", k -> {
            type(k, R.id.tv_input_keratometerinput_odk1, "42.25");
            type(k, R.id.tv_input_keratometerinput_oda1, "175");
            type(k, R.id.tv_input_keratometerinput_odk2, "43.5");
            type(k, R.id.tv_input_keratometerinput_oda2, "85");
            type(k, R.id.tv_input_keratometerinput_odast, "-1.25");
            type(k, R.id.tv_input_keratometerinput_osk1, "42");
            type(k, R.id.tv_input_keratometerinput_osa1, "5");
            type(k, R.id.tv_input_keratometerinput_osk2, "43");
            type(k, R.id.tv_input_keratometerinput_osa2, "95");
            type(k, R.id.tv_input_keratometerinput_osast, "-1");
        });
        assertEquals("42.25", dto.get("RK1").getAsString());
        assertEquals("175", dto.get("RA1").getAsString());
        assertEquals("43.5", dto.get("RK2").getAsString());
        assertEquals("85", dto.get("RA2").getAsString());
        assertEquals("-1.25", dto.get("RAST").getAsString());
        assertEquals("42", dto.get("LK1").getAsString());
        assertEquals("5", dto.get("LA1").getAsString());
        assertEquals("43", dto.get("LK2").getAsString());
        assertEquals("95", dto.get("LA2").getAsString());
        assertEquals("-1", dto.get("LAST").getAsString());
        // the upload count, kept for the next start of the app, which opens this screen again
        assertEquals("已上传：1", text(screen, R.id.tv_upload_count));
        shadowOf(app).clearNextStartedActivities();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals("已上传：1", text(follow(start, DeviceKeratometerINputActivity.class), R.id.tv_upload_count));
    }

    @Test
    public void sebumMeter() {
        DeviceSubumeterActivity1 screen = openTile("皮脂测试", DeviceSubumeterActivity1.class);
        JsonObject dto = record(screen, "19", "Device.SebumMeter.ExamResult", s -> {
            type(s, R.id.tv_input_sebumeter1, "35.5");
            type(s, R.id.tv_input_sebumeter2, "62");
            type(s, R.id.tv_input_sebumeter3, "80.25");
        });
        assertEquals("35.5", dto.get("SebumData1").getAsString());
        assertEquals("62", dto.get("Waistline").getAsString());
        assertEquals("80.25", dto.get("Hipline").getAsString());
    }

    @Test
    public void visualFunction() {
        DeviceVisionFunctionInputActivity screen = openTile("双眼视功能", DeviceVisionFunctionInputActivity.class);
        JsonObject dto = record(screen, "21", "Device.VisualFunction.ExamResult", v -> {
            choose(v, R.id.tv_Synoptophore, "正常");
            choose(v, R.id.tv_Fusion, "异常");
            choose(v, R.id.tv_WorthPoint, "右眼抑制");
            choose(v, R.id.tv_EyePositionRF, "外斜");
            type(v, R.id.ed_input_EyePositionDataRF, "-5");
            choose(v, R.id.tv_EyePositionLN, "内斜");
            type(v, R.id.ed_input_EyePositionDataLN, "3");
            type(v, R.id.ed_input_AM, "8.5");
            type(v, R.id.ed_input_NRA, "2.25");
            type(v, R.id.ed_input_PRA, "-1.5");
            type(v, R.id.ed_input_AFOU, "12");
            type(v, R.id.ed_input_ACA, "4");
            type(v, R.id.ed_input_DryEyeR, "10");
        });
        assertEquals("1", dto.get("Synoptophore").getAsString());
        assertEquals("0", dto.get("Fusion").getAsString());
        assertEquals("1", dto.get("WorthPoint").getAsString());
        assertEquals("2", dto.get("EyePositionRF").getAsString());
        assertEquals(-5, dto.get("EyePositionDataRF").getAsInt());
        assertEquals("1", dto.get("EyePositionLN").getAsString());
        assertEquals(3, dto.get("EyePositionDataLN").getAsInt());
        assertEquals("8.5", dto.get("AM").getAsString());
        assertEquals("2.25", dto.get("NRA").getAsString());
        assertEquals("-1.5", dto.get("PRA").getAsString());
        assertEquals("12", dto.get("AFOU").getAsString());
        assertEquals("4", dto.get("ACA").getAsString());
        assertEquals("10", dto.get("DryEyeR").getAsString());
        assertFalse(dto.has("Stereo"));
    }

    @Test
    public void visualFunctionExtended() {
        DeviceVisionFunctionExInputActivity screen = openTile("视功能增强", DeviceVisionFunctionExInputActivity.class);
        JsonObject dto = record(screen, "48", "Device.VisualFunctionEx.ExamResult", v -> {
            choose(v, R.id.tv_CoverTypeR, "外隐斜");
            choose(v, R.id.tv_DominantEyeType, "左眼");
            choose(v, R.id.tv_Synoptophore, "融合");
            // the fusion range is asked for "融合" only
            assertEquals(View.VISIBLE, v.findViewById(R.id.SynoptophoreFusion_ll).getVisibility());
            type(v, R.id.ed_input_SynoptophoreFusion, "-12");
            choose(v, R.id.tv_Stereo, "有");
            type(v, R.id.ed_input_DH, "-6");
            type(v, R.id.ed_inputFCC, "10.5");
            type(v, R.id.ed_input_AssembleNearPoint, "6.5");
            type(v, R.id.ed_input_DVFBI2, "12");
            type(v, R.id.ed_input_AFR, "9");
        });
        assertEquals("2", dto.get("CoverTypeR").getAsString());
        assertEquals("1", dto.get("DominantEyeType").getAsString());
        assertEquals("2", dto.get("Synoptophore").getAsString());
        assertEquals(-12, dto.get("SynoptophoreFusion").getAsInt());
        assertEquals("1", dto.get("Stereo").getAsString());
        assertEquals(-6, dto.get("DH").getAsInt());
        assertEquals("10.5", dto.get("FCC").getAsString());
        assertEquals("6.5", dto.get("AssembleNearPoint").getAsString());
        assertEquals("12", dto.get("DVFBI2").getAsString());
        assertEquals("9", dto.get("AFR").getAsString());
        assertFalse(dto.has("CoverTypeL"));
    }

    @Test
    public void colourSense() {
        DeviceColorSenseActivity screen = openTile("色觉灯箱", DeviceColorSenseActivity.class);
        JsonObject dto = record(screen, "22", "Device.ColourSense.ExamResult",
                c -> tapItem(c, R.id.colorsense_recyclerView, "色弱"));
        assertEquals("1", dto.get("ColourSenseState").getAsString());
    }

    /**
     * Plates 5 and 6 all seen: blue-yellow normal. A pattern of plate 7 not seen leads to plates
     * 11-20; one of plate 16 (red, moderate) not seen: red weakness, moderate.
     */
    @Test
    public void colourVisionPlates() {
        DeviceColorVisionActivity screen = openTile("色觉检查图", DeviceColorVisionActivity.class);
        JsonObject dto = record(screen, "23", "Device.ColorVision.ExamResult", c -> {
            int[] plates = {5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
            for (int plate : plates) {
                CompoundButton unseen = null;
                if (plate == 7) {
                    unseen = plateView(c, plate).findViewById(R.id.cb_colorvision1);
                } else if (plate == 16) {
                    unseen = plateView(c, plate).findViewById(R.id.cb_colorvision2);
                } else {
                    plateView(c, plate);
                }
                if (unseen != null) {
                    unseen.performClick();
                }
                c.findViewById(R.id.bt_next).performClick();
                idle(10);
            }
            assertEquals("蓝黄色觉正常\n\n红色觉异常 中度", text(c, R.id.tv_colorvision_result));
        });
        assertEquals("1", dto.get("BYNormal").getAsString());
        assertEquals("-1", dto.get("BYBlindnessType").getAsString());
        assertEquals("", dto.get("RGNormal").getAsString());
        assertEquals("0", dto.get("RGBlindnessType").getAsString());
        assertEquals("1", dto.get("RGBlindnessLevel").getAsString());
    }

    @Test
    public void colourVisionPanel() {
        DeviceColorPanelActivity screen = openBound("25", DeviceColorPanelActivity.class);
        JsonObject dto = record(screen, "25", "Device.ColorVisionPanel.ExamResult", c -> {
            c.findViewById(R.id.rb_device_colorpanel_red2).performClick();
            c.findViewById(R.id.rb_device_colorpanel_green1).performClick();
        });
        assertEquals("1", dto.get("RedBlindnessType").getAsString());
        assertEquals("1", dto.get("RedBlindnessLevel").getAsString());
        assertEquals("1", dto.get("GreenBlindnessType").getAsString());
        assertEquals("0", dto.get("GreenBlindnessLevel").getAsString());
        assertFalse(dto.has("Normal"));
        assertFalse(dto.has("BlueBlindnessType"));
    }

    @Test
    public void strabismus() {
        DeviceStrabsimActivity screen = openTile("斜视检查", DeviceStrabsimActivity.class);
        JsonObject dto = record(screen, "26", "Device.Strabismus.ExamResult", s -> {
            tapItem(s, R.id.strabismus_recyclerView, "外斜");
            type(s, R.id.ed_strabismus_hdata1_near, "-15");
            type(s, R.id.ed_strabismus_vdata2_far, "4.5");
            type(s, R.id.ed_strabismus_axis_oculi, "5");
            type(s, R.id.ed_strabismus_head_position, "右倾");
        });
        assertEquals("2", dto.get("OcularMovement").getAsString());
        assertEquals("-15", dto.get("HData1Near").getAsString());
        assertEquals("4.5", dto.get("VData2Far").getAsString());
        assertEquals("5", dto.get("AxisOculi").getAsString());
        assertEquals("右倾", dto.get("HeadPosition").getAsString());
    }

    @Test
    public void accommodativeResponse() {
        DeviceFusedOcussActivity screen = openTile("调节反应", DeviceFusedOcussActivity.class);
        JsonObject dto = record(screen, "29", "Device.FusedCrossCylinder.ExamResult",
                f -> type(f, R.id.ed_input_fused, "0.75"));
        assertEquals("0.75", dto.get("AdjustData").getAsString());
    }

    @Test
    public void redReflex() {
        DeviceRedFelxActivity screen = openTile("红反射", DeviceRedFelxActivity.class);
        JsonObject dto = record(screen, "30", "Device.RedReflex.ExamResult", r -> {
            r.findViewById(R.id.rb_device_redfelx_exisod).performClick();
            r.findViewById(R.id.rb_device_redfelx_dismissos).performClick();
        });
        assertEquals(1, dto.get("ResultDataR").getAsInt());
        assertEquals(3, dto.get("ResultDataL").getAsInt());
    }

    @Test
    public void lightTherapySession() {
        DeviceFeedingApparatusInputActivity screen = openBound("46", DeviceFeedingApparatusInputActivity.class);
        JsonObject dto = record(screen, "46", "Device.FeedLight.ExamResult", f -> {
            tapItem(f, R.id.right_feeding_apparatus_recyclerView, f.getString(R.string.feeding_str));
            tapItem(f, R.id.left_feeding_apparatus_recyclerView, f.getString(R.string.nofeeding_str));
        });
        assertEquals(3, dto.get("FeedDurationR").getAsInt());
        assertFalse(dto.has("FeedDurationL"));
    }

    @Test
    public void readWritePosture() {
        Device_Read_Write_Analyzer_InputActivity screen = openTile("读写姿势分析", Device_Read_Write_Analyzer_InputActivity.class);
        JsonObject dto = record(screen, "49", "Device.ReadWriteAnalyzer.ExamResult", r -> {
            choose(r, R.id.tv_pen_holding_posture, "握拳式");
            tapItem(r, R.id.write_posture_recyclerView, "歪头");
            tapItem(r, R.id.write_posture_recyclerView, "身体倾斜");
            choose(r, R.id.tv_read_write_speed, "慢");
        });
        assertEquals("2", dto.get("PenHoldingPosture").getAsString());
        assertEquals("2", dto.get("ReadWriteSpeed").getAsString());
        assertTrue(dto.get("IsWritePostureCrookedHead").getAsBoolean());
        assertTrue(dto.get("IsWritePostureCrookedBody").getAsBoolean());
        assertFalse(dto.has("IsWritePostureNormal"));
    }

    // ---- screens no menu opens (started by intent) ----

    @Test
    public void keratometryDeviceScreen() {
        DeviceKeratometerActivity screen = openByIntent(DeviceKeratometerActivity.class);
        JsonObject dto = record(screen, "18", "Device.Keratometer.ExamResult", k -> {
            type(k, R.id.tv_input_keratometer_odk1, "42.25");
            type(k, R.id.tv_input_keratometer_osk2, "43");
            type(k, R.id.tv_input_keratometer_osa2, "95");
        });
        assertEquals("42.25", dto.get("RK1").getAsString());
        assertEquals("43", dto.get("LK2").getAsString());
        assertEquals("95", dto.get("LA2").getAsString());
    }

    @Test
    public void otherEyeDisease() {
        DeviceOtherSickActivity screen = openByIntent(DeviceOtherSickActivity.class);
        JsonObject dto = record(screen, "Device.OtherOculopathy.ExamResult", "Device.OtherOculopathy.ExamResult", o -> {
            o.findViewById(R.id.rb_device_othersick_upos).performClick();
            o.findViewById(R.id.rb_device_othersick4).performClick();
            type(o, R.id.ed_input_othersick, "结膜炎");
        });
        assertEquals("上睑下垂(左眼),内眦赘皮,其他(结膜炎)", dto.get("OculopathyDescription").getAsString());
    }

    @Test
    public void remark() {
        DeviceOtherRemarkActivity screen = openByIntent(DeviceOtherRemarkActivity.class);
        JsonObject dto = record(screen, "Device.OtherRemark.ExamResult", "Device.OtherRemark.ExamResult",
                r -> type(r, R.id.ed_input_otherremark, "配合欠佳，建议复查"));
        assertEquals("配合欠佳，建议复查", dto.get("Remark").getAsString());
    }

    // ---- what saving refuses ----

    @Test
    public void savingWithoutPatientSendsNothing() {
        DeviceFusedOcussActivity screen = openBound("29", DeviceFusedOcussActivity.class);
        type(screen, R.id.ed_input_fused, "0.75");
        tap(screen.findViewById(R.id.tv_eyepress_save));
        assertEquals("请先扫描检查二维码", lastToast());
        settle();
        assertNull(server.getExamData(RECORD, "29"));
    }

    @Test
    public void savingAnEmptyFormSendsNothing() {
        DeviceKeratometerINputActivity screen = openBound("18", DeviceKeratometerINputActivity.class);
        identifyPatient(screen, RECORD);
        // a K value without its axis is no reading
        type(screen, R.id.tv_input_keratometerinput_odk1, "42.25");
        tap(screen.findViewById(R.id.tv_eyepress_save));
        assertEquals("请填写检查数据", lastToast());
        settle();
        assertNull(server.getExamData(RECORD, "18"));
    }

    // ---- the shared flow ----

    /**
     * Identifies the patient of the exam record, fills the form, taps save, and returns the DTO
     * the stand-in keeps for this exam (under its examination type, or its topic when it has
     * none); then scans the record again, and the server's check now finds the exam done (the
     * overwrite question).
     */
    private <T extends BaseActivity> JsonObject record(T screen, String type, String topic, Consumer<T> fill) {
        identifyPatient(screen, RECORD);
        fill.accept(screen);
        tap(screen.findViewById(R.id.tv_eyepress_save));
        ScreeningServer.ExamData[] stored = new ScreeningServer.ExamData[1];
        idleUntil("the exam stored", () -> (stored[0] = server.getExamData(RECORD, type)) != null);
        assertEquals(topic, stored[0].topic);
        idleUntil("the form cleared for the next patient",
                () -> screen.findViewById(R.id.patient_info_rl).getVisibility() != View.VISIBLE);
        JsonObject dto = JsonParser.parseString(stored[0].message).getAsJsonObject();
        assertEquals(RECORD, dto.get("ExamRecordId").getAsString());
        if (type.equals(topic)) {
            // an exam with no examination type: the check cannot ask for it
            return dto;
        }
        idle(1100);
        screen.findViewById(R.id.tv_device_common_title_scan).performClick();
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_data", RECORD));
        idleUntil("the exam found done", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView title = dialog == null ? null : dialog.findViewById(android.R.id.title);
            return dialog != null && dialog.isShowing() && title != null && "检查已完成".contentEquals(title.getText());
        });
        return dto;
    }

    /** StartActivity -> login -> the main menu, which caches the enums and lists the tiles. */
    private DeviceMainActivity logIn() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        DeviceLoginActivity login = follow(start, DeviceLoginActivity.class);
        typeLogin(login, "demo", "screener", "123456");
        DeviceMainActivity menu = follow(login, DeviceMainActivity.class);
        EnumListDataSave enums = new EnumListDataSave(app, "enumList");
        idleUntil("the enums cached", () -> !enums.getDataList("enumList").isEmpty());
        return menu;
    }

    /** Logs in and taps the main-menu tile of that name. */
    private <T extends Activity> T openTile(String name, Class<T> screen) {
        DeviceMainActivity menu = logIn();
        View[] tile = new View[1];
        idleUntil("the tile " + name, () -> (tile[0] = findTile(menu, name)) != null);
        tile[0].performClick();
        return follow(menu, screen);
    }

    /**
     * The bound-device start: after an earlier run (login, menu) the app starts again with that
     * device type stored and opens its screen directly.
     */
    private <T extends Activity> T openBound(String deviceType, Class<T> screen) {
        logIn().finish();
        new SharePare(app).writedeviceType(deviceType);
        shadowOf(app).clearNextStartedActivities();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        return follow(start, screen);
    }

    /** A screen no menu opens, started by intent once logged in. */
    private <T extends Activity> T openByIntent(Class<T> screen) {
        logIn().finish();
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    /** The tile of that name, after turning the menu's pages and scrolling its grid to it. */
    private View findTile(DeviceMainActivity menu, String name) {
        ViewPager pager = menu.findViewById(R.id.vp_activity_main);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        for (int page = 0; pages != null && page < pages.getCount(); page++) {
            pager.setCurrentItem(page, false);
            idle(10);
            View root = pages.getItem(page).getView();
            RecyclerView grid = root == null ? null : root.findViewById(R.id.rv_fragment_device_main_1);
            for (int i = 0; grid != null && grid.getAdapter() != null && i < grid.getAdapter().getItemCount(); i++) {
                grid.scrollToPosition(i);
                idle(10);
                RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(i);
                if (tile != null && hasText(tile.itemView, name)) {
                    return tile.itemView;
                }
            }
        }
        return null;
    }

    /** The row of a list whose text is that text, or null. */
    private static View findItem(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the row of that text in a list on the screen. */
    private void tapItem(Activity screen, int listId, String text) {
        RecyclerView list = screen.findViewById(listId);
        View[] item = new View[1];
        idleUntil("the choice " + text, () -> (item[0] = findItem(list, text)) != null);
        item[0].performClick();
        idle(10);
    }

    /** Taps a choice field and picks that value in the bottom sheet it opens. */
    private void choose(Activity screen, int fieldId, String value) {
        screen.findViewById(fieldId).performClick();
        idle(10);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("no choice sheet for " + value, sheet);
        RecyclerView list = sheet.findViewById(R.id.bottom_slitamp_type_recyclerView);
        View[] item = new View[1];
        idleUntil("the choice " + value, () -> (item[0] = findItem(list, value)) != null);
        item[0].performClick();
        idle(10);
        assertEquals(value, text(screen, fieldId));
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A tap after the double-tap guard of the app has let go. */
    private void tap(View view) {
        idle(1100);
        view.performClick();
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets a moment pass, long enough for a request to reach the stand-in had one been sent. */
    private void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Brings up the screen {@code from} started for a result. */
    private <T extends Activity> T followForResult(Activity from, Class<T> expected) {
        idle(10);
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Hands what a finished screen set as its result back to the screen that started it. */
    private void returnResult(Activity finished, Activity caller) {
        assertTrue("the screen did not finish", finished.isFinishing());
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle(10);
    }

    /** Picks option {@code option} (0 = A) on page {@code page} of a questionnaire, then goes on. */
    private void answer(FragmentActivity questionnaire, int pagerId, int page, int option) {
        int[] options = {R.id.question_option_a, R.id.question_option_b, R.id.question_option_c, R.id.question_option_d};
        Fragment[] shown = new Fragment[1];
        idleUntil("page " + (page + 1), () -> (shown[0] = questionnaire.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pagerId + ":" + page)) != null && shown[0].getView() != null);
        shown[0].getView().findViewById(options[option]).performClick();
        View next = questionnaire.findViewById(R.id.bt_next);
        if (next.getVisibility() == View.VISIBLE) {
            next.performClick();
        }
        idle(500);
    }

    /** The plate on screen, once it has that number. */
    private View plateView(FragmentActivity screen, int plate) {
        View[] shown = new View[1];
        idleUntil("plate " + plate, () -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                View view = fragment instanceof DeviceColorFragment ? fragment.getView() : null;
                if (view != null && view.isShown() && text(view, R.id.tv_devicecolor_title).startsWith(plate + "号色卡")) {
                    shown[0] = view;
                    return true;
                }
            }
            return false;
        });
        return shown[0];
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
