package com.renmeren.eyehealth;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renmeren.eyehealth.device.activity.DeviceColorFragment;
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
import com.renmeren.eyehealth.patient.activity.QuestionGradeActivity;
import com.renmeren.eyehealth.patient.activity.QuestionStudentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Exams recorded by hand (questionnaires, findings and the screens no menu opens),
 * each from the program's start to the record the stand-in server keeps. On a phone-sized
 * screen: the forms' lists sit in scroll views that give them the height left on screen.
 */
@Config(qualifiers = "w411dp-h891dp")
public class InputExamJobs2Test extends JobTestBase {

    private static final String RECORD = "202404010000000003";

    // ---- visual-fatigue questionnaire, through the main menu ----

    @Test
    public void questionnaire() {
        DeviceGradeActivity screen = openFromMenu("视疲劳问卷", false, DeviceGradeActivity.class);
        JsonObject dto = recordExam(screen, RECORD, "17", "Device.Questionnaire.ExamResult", grade -> {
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

    // ---- the other forms ----

    @Test
    public void keratometry() {
        DeviceKeratometerINputActivity screen = startAppBoundTo("18", DeviceKeratometerINputActivity.class);
        JsonObject dto = recordExam(screen, RECORD, "18", "Device.Keratometer.ExamResult", k -> {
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
        assertFields(dto, "RK1", "42.25", "RA1", "175", "RK2", "43.5", "RA2", "85", "RAST", "-1.25", "LK1", "42",
                "LA1", "5", "LK2", "43", "LA2", "95", "LAST", "-1");
        // the upload count is kept for the next start of the app, which opens this screen again
        assertEquals("已上传：1", text(startApp(DeviceKeratometerINputActivity.class), R.id.tv_upload_count));
    }

    @Test
    public void sebumMeter() {
        DeviceSubumeterActivity1 screen = openFromMenu("皮脂测试", false, DeviceSubumeterActivity1.class);
        JsonObject dto = recordExam(screen, RECORD, "19", "Device.SebumMeter.ExamResult", s -> {
            type(s, R.id.tv_input_sebumeter1, "35.5");
            type(s, R.id.tv_input_sebumeter2, "62");
            type(s, R.id.tv_input_sebumeter3, "80.25");
        });
        assertFields(dto, "SebumData1", "35.5", "Waistline", "62", "Hipline", "80.25");
    }

    @Test
    public void visualFunction() {
        DeviceVisionFunctionInputActivity screen = openFromMenu("双眼视功能", false, DeviceVisionFunctionInputActivity.class);
        JsonObject dto = recordExam(screen, RECORD, "21", "Device.VisualFunction.ExamResult", v -> {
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
        assertFields(dto, "Synoptophore", "1", "Fusion", "0", "WorthPoint", "1", "EyePositionRF", "2");
        assertEquals(-5, dto.get("EyePositionDataRF").getAsInt());
        assertEquals("1", dto.get("EyePositionLN").getAsString());
        assertEquals(3, dto.get("EyePositionDataLN").getAsInt());
        assertFields(dto, "AM", "8.5", "NRA", "2.25", "PRA", "-1.5", "AFOU", "12", "ACA", "4", "DryEyeR", "10");
        assertFalse(dto.has("Stereo"));
    }

    @Test
    public void visualFunctionExtended() {
        DeviceVisionFunctionExInputActivity screen = openFromMenu("视功能增强", false, DeviceVisionFunctionExInputActivity.class);
        JsonObject dto = recordExam(screen, RECORD, "48", "Device.VisualFunctionEx.ExamResult", v -> {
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
        assertFields(dto, "CoverTypeR", "2", "DominantEyeType", "1", "Synoptophore", "2");
        assertEquals(-12, dto.get("SynoptophoreFusion").getAsInt());
        assertEquals("1", dto.get("Stereo").getAsString());
        assertEquals(-6, dto.get("DH").getAsInt());
        assertFields(dto, "FCC", "10.5", "AssembleNearPoint", "6.5", "DVFBI2", "12", "AFR", "9");
        assertFalse(dto.has("CoverTypeL"));
    }

    @Test
    public void colourSense() {
        DeviceColorSenseActivity screen = openFromMenu("色觉灯箱", false, DeviceColorSenseActivity.class);
        JsonObject dto = recordExam(screen, RECORD, "22", "Device.ColourSense.ExamResult",
                c -> clickRow(c.findViewById(R.id.colorsense_recyclerView), "色弱"));
        assertEquals("1", dto.get("ColourSenseState").getAsString());
    }

    /**
     * Plates 5 and 6 all seen: blue-yellow normal. A pattern of plate 7 not seen leads to plates
     * 11-20; one of plate 16 (red, moderate) not seen: red weakness, moderate.
     */
    @Test
    public void colourVisionPlates() {
        DeviceColorVisionActivity screen = openFromMenu("色觉检查图", false, DeviceColorVisionActivity.class);
        JsonObject dto = recordExam(screen, RECORD, "23", "Device.ColorVision.ExamResult", c -> {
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
        assertFields(dto, "BYNormal", "1", "BYBlindnessType", "-1", "RGNormal", "", "RGBlindnessType", "0",
                "RGBlindnessLevel", "1");
    }

    @Test
    public void colourVisionPanel() {
        DeviceColorPanelActivity screen = startAppBoundTo("25", DeviceColorPanelActivity.class);
        JsonObject dto = recordExam(screen, RECORD, "25", "Device.ColorVisionPanel.ExamResult", c -> {
            c.findViewById(R.id.rb_device_colorpanel_red2).performClick();
            c.findViewById(R.id.rb_device_colorpanel_green1).performClick();
        });
        assertFields(dto, "RedBlindnessType", "1", "RedBlindnessLevel", "1", "GreenBlindnessType", "1",
                "GreenBlindnessLevel", "0");
        assertFalse(dto.has("Normal"));
        assertFalse(dto.has("BlueBlindnessType"));
    }

    @Test
    public void strabismus() {
        DeviceStrabsimActivity screen = openFromMenu("斜视检查", false, DeviceStrabsimActivity.class);
        JsonObject dto = recordExam(screen, RECORD, "26", "Device.Strabismus.ExamResult", s -> {
            clickRow(s.findViewById(R.id.strabismus_recyclerView), "外斜");
            type(s, R.id.ed_strabismus_hdata1_near, "-15");
            type(s, R.id.ed_strabismus_vdata2_far, "4.5");
            type(s, R.id.ed_strabismus_axis_oculi, "5");
            type(s, R.id.ed_strabismus_head_position, "右倾");
        });
        assertFields(dto, "OcularMovement", "2", "HData1Near", "-15", "VData2Far", "4.5", "AxisOculi", "5",
                "HeadPosition", "右倾");
    }

    @Test
    public void accommodativeResponse() {
        DeviceFusedOcussActivity screen = openFromMenu("调节反应", false, DeviceFusedOcussActivity.class);
        JsonObject dto = recordExam(screen, RECORD, "29", "Device.FusedCrossCylinder.ExamResult",
                f -> type(f, R.id.ed_input_fused, "0.75"));
        assertEquals("0.75", dto.get("AdjustData").getAsString());
    }

    @Test
    public void redReflex() {
        DeviceRedFelxActivity screen = openFromMenu("红反射", false, DeviceRedFelxActivity.class);
        JsonObject dto = recordExam(screen, RECORD, "30", "Device.RedReflex.ExamResult", r -> {
            r.findViewById(R.id.rb_device_redfelx_exisod).performClick();
            r.findViewById(R.id.rb_device_redfelx_dismissos).performClick();
        });
        assertEquals(1, dto.get("ResultDataR").getAsInt());
        assertEquals(3, dto.get("ResultDataL").getAsInt());
    }

    @Test
    public void lightTherapySession() {
        DeviceFeedingApparatusInputActivity screen = startAppBoundTo("46", DeviceFeedingApparatusInputActivity.class);
        JsonObject dto = recordExam(screen, RECORD, "46", "Device.FeedLight.ExamResult", f -> {
            clickRow(f.findViewById(R.id.right_feeding_apparatus_recyclerView), "已照光");
            clickRow(f.findViewById(R.id.left_feeding_apparatus_recyclerView), "未照光");
        });
        assertEquals(3, dto.get("FeedDurationR").getAsInt());
        assertFalse(dto.has("FeedDurationL"));
    }

    @Test
    public void readWritePosture() {
        Device_Read_Write_Analyzer_InputActivity screen = openFromMenu("读写姿势分析", false, Device_Read_Write_Analyzer_InputActivity.class);
        JsonObject dto = recordExam(screen, RECORD, "49", "Device.ReadWriteAnalyzer.ExamResult", r -> {
            choose(r, R.id.tv_pen_holding_posture, "握拳式");
            clickRow(r.findViewById(R.id.write_posture_recyclerView), "歪头");
            clickRow(r.findViewById(R.id.write_posture_recyclerView), "身体倾斜");
            choose(r, R.id.tv_read_write_speed, "慢");
        });
        assertFields(dto, "PenHoldingPosture", "2", "ReadWriteSpeed", "2");
        assertTrue(dto.get("IsWritePostureCrookedHead").getAsBoolean());
        assertTrue(dto.get("IsWritePostureCrookedBody").getAsBoolean());
        assertFalse(dto.has("IsWritePostureNormal"));
    }

    // ---- screens no menu opens (started by intent) ----

    @Test
    public void keratometryDeviceScreen() {
        DeviceKeratometerActivity screen = openByIntent(DeviceKeratometerActivity.class);
        JsonObject dto = recordExam(screen, RECORD, "18", "Device.Keratometer.ExamResult", k -> {
            type(k, R.id.tv_input_keratometer_odk1, "42.25");
            type(k, R.id.tv_input_keratometer_osk2, "43");
            type(k, R.id.tv_input_keratometer_osa2, "95");
        });
        assertFields(dto, "RK1", "42.25", "LK2", "43", "LA2", "95");
    }

    @Test
    public void otherEyeDisease() {
        DeviceOtherSickActivity screen = openByIntent(DeviceOtherSickActivity.class);
        JsonObject dto = recordExam(screen, RECORD, "Device.OtherOculopathy.ExamResult", "Device.OtherOculopathy.ExamResult", o -> {
            o.findViewById(R.id.rb_device_othersick_upos).performClick();
            o.findViewById(R.id.rb_device_othersick4).performClick();
            type(o, R.id.ed_input_othersick, "结膜炎");
        });
        assertEquals("上睑下垂(左眼),内眦赘皮,其他(结膜炎)", dto.get("OculopathyDescription").getAsString());
    }

    @Test
    public void remark() {
        DeviceOtherRemarkActivity screen = openByIntent(DeviceOtherRemarkActivity.class);
        JsonObject dto = recordExam(screen, RECORD, "Device.OtherRemark.ExamResult", "Device.OtherRemark.ExamResult",
                r -> type(r, R.id.ed_input_otherremark, "配合欠佳，建议复查"));
        assertEquals("配合欠佳，建议复查", dto.get("Remark").getAsString());
    }

    // ---- what saving refuses ----

    @Test
    public void savingWithoutPatientSendsNothing() {
        DeviceFusedOcussActivity screen = startAppBoundTo("29", DeviceFusedOcussActivity.class);
        type(screen, R.id.ed_input_fused, "0.75");
        tap(screen.findViewById(R.id.tv_eyepress_save));
        assertEquals("请先扫描检查二维码", lastToast());
        assertNothingSaved(RECORD, "29");
    }

    @Test
    public void savingAnEmptyFormSendsNothing() {
        DeviceKeratometerINputActivity screen = startAppBoundTo("18", DeviceKeratometerINputActivity.class);
        identifyPatient(screen, RECORD);
        // a K value without its axis is no reading
        type(screen, R.id.tv_input_keratometerinput_odk1, "42.25");
        tap(screen.findViewById(R.id.tv_eyepress_save));
        assertEquals("请填写检查数据", lastToast());
        assertNothingSaved(RECORD, "18");
    }

    // ---- helpers ----

    /** A screen no menu opens, started by intent once logged in. */
    private <T extends Activity> T openByIntent(Class<T> screen) {
        logInToMenu().finish();
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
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
                if (view != null && view.isShown() && ((TextView) view.findViewById(R.id.tv_devicecolor_title)).getText()
                        .toString().startsWith(plate + "号色卡")) {
                    shown[0] = view;
                    return true;
                }
            }
            return false;
        });
        return shown[0];
    }
}
