/*
 * Runs hand-entered exam screens end to end under Robolectric on a phone-sized configuration. A
 * screen is reached by menu tile, bound device or intent. recordExam identifies the patient by
 * RECORD, runs the form-filling lambda, saves and returns the DTO, which is then checked field by
 * field. The helpers act as the user: pick taps a label in the latest dialog, cell waits for a
 * RecyclerView row to bind, and answer and plateView wait for ViewPager fragments. followForResult
 * and returnResult, called in that order, carry a child screen's result back to its caller. The
 * refusal tests tap save with no patient, an empty form or an out-of-range value, then check the
 * toast and that nothing was saved.
 */
package com.renmeren.eyehealth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renmeren.eyehealth.device.activity.DeviceColorFragment;
import com.renmeren.eyehealth.device.activity.DeviceMainActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceComputerOptometryMyKidActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceComputerOptometrySkiaActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceColorPanelActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceColorSenseActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceColorVisionActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceComputerMydriasisInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceComputerOptometryDiscreteInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceComputerOptometryInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceComputerSkiascopyInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceDomainEyeActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceFeedingApparatusInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceFusedOcussActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceGradeActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceKeratometerActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceKeratometerINputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceLensometerInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceOptometryUniActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceOtherRemarkActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceOtherSickActivity;
import com.renmeren.eyehealth.device.activity.device.input.DevicePhorometerActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceRedFelxActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceSensitivityActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceSlitLampSimpleInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceStereopsisGeneralInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceStereopsisInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceStereopsisScanActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceStrabsimActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceSubumeterActivity1;
import com.renmeren.eyehealth.device.activity.device.input.DeviceTenoInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceVisionEdtaActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceVisionFunctionExInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceVisionFunctionInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceVisionInputVActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceWeightHeightInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.Device_Read_Write_Analyzer_InputActivity;
import com.renmeren.eyehealth.patient.activity.QuestionGradeActivity;
import com.renmeren.eyehealth.patient.activity.QuestionStudentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An exam recorded by hand on an input screen and uploaded. Each screen is
 * reached from the program's start (main menu tile and its "input" entry, or the bound device the
 * login opens), the patient is identified by the exam record's QR code, the form is filled and
 * saved; the stand-in server keeps the Topic and DTO, and a later check of the record finds it.
 * On a phone-sized screen: the forms' lists sit in scroll views that give them the height left on
 * screen.
 */
@Config(qualifiers = "w411dp-h891dp")
public class InputExamJobsTest extends JobTestBase {

    /**
     * Every test identifies its patient with this one record number, and assertNothingSaved is
     * checked against it as well.
     */
    private static final String RECORD = "202404010000000001";

    // ---- one job each ----

    @Test
    public void visualAcuityInput() {
        // recordExam takes the screen, the record, the exam type code, the expected Topic string
        // and a lambda that fills the form, and returns the DTO that was sent.
        JsonObject dto = recordExam(openFromMenu("视力", true, DeviceVisionInputVActivity.class), RECORD,
                "5", "Device.VisualChart.ExamResult", screen -> {
                    RecyclerView naked = screen.findViewById(R.id.vision_content_recyclerView);
                    RecyclerView corrected = screen.findViewById(R.id.vision_rectify_recyclerView);
                    // Cells 0 and 1 of the naked-eye list fill RVision and LVision; cell 2 of the
                    // corrected list fills UVisionRectify.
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
        // Picked labels arrive as codes: 5.0 for the right eye is sent as 11, 4.8 for the left as
        // 9, and 5.1 as 12.
        assertFields(dto, "RVision", "11", "LVision", "9", "UVisionRectify", "12", "Rectify", "1", "Remark", "左眼配合欠佳");
    }

    @Test
    public void visualAcuityEdta() {
        JsonObject dto = recordExam(openFromMenu("EDTA视力", false, DeviceVisionEdtaActivity.class), RECORD,
                "24", "Device.VisualChartEDTA.ExamResult", screen -> {
                    tap(cell(screen.findViewById(R.id.visionedta_content_recyclerView), 0));
                    pick("0.8");
                    tap(cell(screen.findViewById(R.id.visionedta_rectify_recyclerView), 1));
                    pick("-0.1");
                    tap(screen.findViewById(R.id.btn_visioninput_refy));
                    pick("角膜塑形镜");
                });
        // Here 0.8 is sent as 3, -0.1 as 12, and the chosen correction type as 3.
        assertFields(dto, "RVision", "3", "LVisionRectify", "12", "Rectify", "3");
    }

    @Test
    public void autoRefractionInput() {
        JsonObject dto = recordExam(openFromMenu("电脑验光", true, DeviceComputerOptometryInputActivity.class), RECORD,
                "7", "Device.ComputerOptometry.ExamResult", screen -> {
                    // Typed values go out as the same strings; fields left empty, such as the left
                    // cylinder, are not checked.
                    type(screen, R.id.ed_input_computeroptometry_odsph, "-1.25");
                    type(screen, R.id.ed_input_computeroptometry_odcyl, "-0.5");
                    type(screen, R.id.ed_input_computeroptometry_odaxs, "175");
                    type(screen, R.id.ed_input_computeroptometry_ossph, "0.75");
                    type(screen, R.id.ed_input_computeroptometry_odkflat, "43.25");
                    type(screen, R.id.ed_input_computeroptometry_odaflat, "10");
                    type(screen, R.id.ed_input_computeroptometry_pd, "62");
                });
        assertFields(dto, "RSPH", "-1.25", "RCYL", "-0.5", "RAXS", "175", "LSPH", "0.75", "RKFlat", "43.25",
                "RAFlat", "10", "PD", "62");
    }

    @Test
    public void peripheralDefocusRefraction() {
        JsonObject dto = recordExam(openFromMenu("周边离焦验光", false, DeviceComputerOptometryDiscreteInputActivity.class), RECORD,
                "34", "Device.ComputerOptometryDiscrete.ExamResult", screen -> {
                    // Only the right defocus type is chosen, which is why the left type is checked
                    // against null below.
                    tap(screen.findViewById(R.id.tv_computer_optometry_discrete_type_od));
                    pick("远视性离焦");
                    type(screen, R.id.ed_input_RSPHRight01, "0.5");
                    type(screen, R.id.ed_input_RSPHMiddle, "-1");
                    type(screen, R.id.ed_input_LSPHLeft03, "1.25");
                    // a third digit after the sign is cut off
                    type(screen, R.id.ed_input_LSPHLeft02, "-123");
                });
        assertFields(dto, "RDiscreteType", "2", "LDiscreteType", null, "RSPHRight01", "0.5", "RSPHMiddle", "-1",
                "LSPHLeft03", "1.25", "LSPHLeft02", "-12");
    }

    @Test
    public void subjectiveRefraction() {
        JsonObject dto = recordExam(openFromMenu("综合验光仪", false, DeviceOptometryUniActivity.class), RECORD,
                "6", "Device.OptometryUni.ExamResult", screen -> {
                    type(screen, R.id.ed_input_optometryuni_odsph, "-2");
                    type(screen, R.id.ed_input_optometryuni_osaxs, "90");
                    type(screen, R.id.ed_input_optometryuni_odadd, "1.5");
                    type(screen, R.id.ed_input_optometryuni_odx, "2");
                    // This tap on the base button beside the right X prism turns the typed 2 into
                    // -2 in the DTO.
                    tap(screen.findViewById(R.id.btn_input_optometryuni_odx));
                    type(screen, R.id.ed_input_optometryuni_osy, "1");
                    type(screen, R.id.ed_input_optometryuni_pd, "60.5");
                });
        assertFields(dto, "RSPH", "-2", "LAXS", "90", "RADD", "1.5");
        // base out: the prism is sent negative; base up stays positive
        assertFields(dto, "RX", "-2", "LY", "1", "PD", "60.5");
    }

    @Test
    public void lensometryInput() {
        JsonObject dto = recordExam(openFromMenu("焦度计", true, DeviceLensometerInputActivity.class), RECORD,
                "11", "Device.Lensometer.ExamResult", screen -> {
                    type(screen, R.id.tv_input_lensometer_odsph, "-3.25");
                    type(screen, R.id.tv_input_lensometer_oscyl, "-0.75");
                    type(screen, R.id.tv_input_lensometer_osaxs, "5");
                    type(screen, R.id.tv_input_lensometer_pd, "58");
                });
        assertFields(dto, "RSPH", "-3.25", "LCYL", "-0.75", "LAXS", "5", "PD", "58");
    }

    @Test
    public void heightWeightInput() {
        JsonObject dto = recordExam(openFromMenu("身高体重", true, DeviceWeightHeightInputActivity.class), RECORD,
                "8", "Device.WeightHeight.ExamResult", screen -> {
                    type(screen, R.id.ed_height, "132.5");
                    type(screen, R.id.ed_weight, "28.4");
                });
        // Height and weight are compared as doubles within 0.001; Gson's getAsDouble reads a JSON
        // number or a numeric string alike.
        assertEquals(132.5, dto.get("HeightData").getAsDouble(), 0.001);
        assertEquals(28.4, dto.get("WeightData").getAsDouble(), 0.001);
    }

    @Test
    public void intraocularPressureInput() {
        JsonObject dto = recordExam(openFromMenu("眼压", true, DeviceTenoInputActivity.class), RECORD,
                "9", "Device.Tenonometer.ExamResult", screen -> {
                    type(screen, R.id.tv_eyepressinput_od, "15.5");
                    type(screen, R.id.tv_eyepressinput_os, "17");
                });
        assertEquals(15.5, dto.get("RmmHg").getAsDouble(), 0.001);
        assertEquals(17, dto.get("LmmHg").getAsDouble(), 0.001);
    }

    @Test
    public void slitLampBasicCheck() {
        JsonObject dto = recordExam(openFromMenu("裂隙灯基础检查", false, DeviceSlitLampSimpleInputActivity.class), RECORD,
                "47", "Device.SlitLampSimple.ExamResult", screen -> {
                    // The "白内障" row sets RAnteriorExam4 and leaves RAnteriorExam1 at 0; the left
                    // "正常" row sets LAnteriorExam1.
                    tap(rowWithText(screen.findViewById(R.id.RAnteriorExam_recyclerView), "白内障"));
                    tap(rowWithText(screen.findViewById(R.id.LAnteriorExam_recyclerView), "正常"));
                    type(screen, R.id.edit_input_RLens, "晶状体轻度混浊");
                    tap(screen.findViewById(R.id.tv_RTearsQualityData));
                    pick("干眼倾向");
                    tap(screen.findViewById(R.id.tv_LTrichiasis));
                    pick("有");
                });
        assertFields(dto, "RAnteriorExam4", "1", "RAnteriorExam1", "0", "LAnteriorExam1", "1", "RLens", "晶状体轻度混浊",
                "RTearsQualityData", "1", "LTrichiasis", "1");
    }

    @Test
    public void stereopsis() {
        JsonObject dto = recordExam(openFromMenu("立体视", false, DeviceStereopsisInputActivity.class), RECORD,
                "13", "Device.Stereopsis.ExamResult", screen -> {
                    // The picture set is chosen first; the fifth option under it is sent as
                    // Stereopsis "80", and the have button gives StereopsisState 1.
                    tap(screen.findViewById(R.id.btn_choose_picture));
                    pick("学龄前");
                    tap(screen.findViewById(R.id.rb_stereopsis_have));
                    tap(screen.findViewById(R.id.rb_stereopsis_student5));
                });
        assertEquals("80", field(dto, "Stereopsis"));
        assertEquals(1, dto.get("StereopsisState").getAsInt());
    }

    @Test
    public void phoria() {
        JsonObject dto = recordExam(openFromMenu("隐斜计", false, DevicePhorometerActivity.class), RECORD,
                "12", "Device.Phorometer.ExamResult", screen -> {
                    tap(rowWithText(screen.findViewById(R.id.phorometer_recyclerView), "外隐斜"));
                    type(screen, R.id.ed_input_phorometer, "3");
                });
        // exophoria is recorded with a minus sign
        assertFields(dto, "Phorometer", "-3", "PhorometerState", "1");
    }

    @Test
    public void accommodativeFacility() {
        JsonObject dto = recordExam(openFromMenu("调节灵敏度", false, DeviceSensitivityActivity.class), RECORD,
                "14", "Device.Sensitivity.ExamResult", screen -> {
                    type(screen, R.id.ed_input_resensitivity_od, "9");
                    // The right row is sent as RResult "0" and the both-eyes row as UResult "3";
                    // no left row is tapped, so LResult is checked against null.
                    tap(rowWithText(screen.findViewById(R.id.sensitivity_r_recyclerView), "≥8cpm"));
                    tap(rowWithText(screen.findViewById(R.id.sensitivity_u_recyclerView), "无法完成"));
                });
        assertFields(dto, "RSensitivity", "9", "RResult", "0", "UResult", "3", "LResult", null);
    }

    @Test
    public void dominantEye() {
        JsonObject dto = recordExam(openFromMenu("优势眼", false, DeviceDomainEyeActivity.class), RECORD,
                "16", "Device.DominantEye.ExamResult", screen ->
                        tap(rowWithText(screen.findViewById(R.id.domaineye_recyclerView), "左眼")));
        // The "左眼" row is sent as DominantEye "1".
        assertEquals("1", field(dto, "DominantEye"));
    }

    // ---- screens no menu opens ----

    @Test
    public void stereopsisFromScannedPlate() {
        // "131" is written only by this screen itself: the login opens it as the bound device
        JsonObject dto = recordExam(openBoundScreen("131", DeviceStereopsisScanActivity.class), RECORD,
                "13", "Device.Stereopsis.ExamResult", screen -> {
                    tap(screen.findViewById(R.id.rb_stereopsis_have));
                    tap(screen.findViewById(R.id.tv_input_setereopsis_scan));
                    // The scan button starts CaptureActivity for a result; the reply under
                    // "result_data" becomes the Stereopsis value unchanged.
                    Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
                    assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
                    shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_data", "200"));
                });
        // Although the screen was bound as "131", the record is saved under exam type "13".
        assertEquals("200", field(dto, "Stereopsis"));
        assertEquals(1, dto.get("StereopsisState").getAsInt());
    }

    @Test
    public void stereopsisGeneralStartedByIntent() {
        DeviceMainActivity menu = logInToMenu();
        // The screen is built from an explicit intent after login, because no menu tile opens it.
        DeviceStereopsisGeneralInputActivity general = Robolectric.buildActivity(DeviceStereopsisGeneralInputActivity.class,
                new Intent(menu, DeviceStereopsisGeneralInputActivity.class)).setup().get();
        JsonObject dto = recordExam(general, RECORD, "13", "Device.Stereopsis.ExamResult", screen -> {
            tap(screen.findViewById(R.id.rb_stereopsis_have));
            type(screen, R.id.ed_general_stereopsis, "100");
        });
        assertEquals("100", field(dto, "Stereopsis"));
        assertEquals(1, dto.get("StereopsisState").getAsInt());
    }

    // ---- the four screens open and identify the patient; their save sends nothing ----

    @Test
    public void mydriaticRefractionInputSendsNothing() {
        // The menu-opened input screens and the bound device screens for types 27 and 28 all go
        // through the same identify-then-save check.
        opensAndIdentifiesButSavesNothing(openFromMenu("散瞳验光", true, DeviceComputerMydriasisInputActivity.class), "27");
    }

    @Test
    public void skiascopyInputSendsNothing() {
        opensAndIdentifiesButSavesNothing(openFromMenu("检影验光", true, DeviceComputerSkiascopyInputActivity.class), "28");
    }

    @Test
    public void mydriaticRefractionBleScreenSendsNothing() {
        opensAndIdentifiesButSavesNothing(openBoundScreen("27", DeviceComputerOptometryMyKidActivity.class), "27");
    }

    @Test
    public void skiascopyBleScreenSendsNothing() {
        opensAndIdentifiesButSavesNothing(openBoundScreen("28", DeviceComputerOptometrySkiaActivity.class), "28");
    }

    // ---- rules of the save ----

    @Test
    public void saveWithoutPatientIsRefused() {
        // The form holds a value, but no patient was identified, so the save must stop at the scan
        // prompt.
        DeviceTenoInputActivity screen = openFromMenu("眼压", true, DeviceTenoInputActivity.class);
        type(screen, R.id.tv_eyepressinput_od, "15");
        tap(screen.findViewById(R.id.tv_eyepress_save));
        assertEquals("请先扫描检查二维码", lastToast());
        assertNothingSaved(RECORD, "9");
    }

    @Test
    public void saveWithEmptyFormIsRefused() {
        DeviceDomainEyeActivity screen = openFromMenu("优势眼", false, DeviceDomainEyeActivity.class);
        identifyPatient(screen, RECORD);
        tap(screen.findViewById(R.id.tv_eyepress_save));
        assertEquals("请填写检查数据", lastToast());
        assertNothingSaved(RECORD, "16");
    }

    @Test
    public void valueOutOfRangeIsRefused() {
        DeviceComputerOptometryInputActivity screen = openFromMenu("电脑验光", true, DeviceComputerOptometryInputActivity.class);
        identifyPatient(screen, RECORD);
        // -1 is in range, but the left axis 181 is above 180, so the save stops on it and marks
        // that field selected.
        type(screen, R.id.ed_input_computeroptometry_odsph, "-1");
        type(screen, R.id.ed_input_computeroptometry_osaxs, "181");
        tap(screen.findViewById(R.id.tv_eyepress_save));
        assertEquals("AXS的值范围0-180", lastToast());
        assertTrue(screen.findViewById(R.id.ed_input_computeroptometry_osaxs).isSelected());
        assertNothingSaved(RECORD, "7");
    }

    @Test
    public void phoriaNeedsItsValue() {
        DevicePhorometerActivity screen = openFromMenu("隐斜计", false, DevicePhorometerActivity.class);
        identifyPatient(screen, RECORD);
        // A phoria type chosen with no amount counts as an empty form.
        tap(rowWithText(screen.findViewById(R.id.phorometer_recyclerView), "内隐斜"));
        tap(screen.findViewById(R.id.tv_eyepress_save));
        assertEquals("请填写检查数据", lastToast());
        assertNothingSaved(RECORD, "12");
    }

    // ---- visual-fatigue questionnaire, through the main menu ----

    @Test
    public void questionnaire() {
        DeviceGradeActivity screen = openFromMenu("视疲劳问卷", false, DeviceGradeActivity.class);
        // The questionnaire screen opens two child screens for results in turn. Each one is
        // followed, answered page by page and has its result handed back before the next is
        // opened.
        JsonObject dto = recordExam(screen, RECORD, "17", "Device.Questionnaire.ExamResult", grade -> {
            grade.findViewById(R.id.questionnaire_student_ll).performClick();
            QuestionStudentActivity student = followForResult(grade, QuestionStudentActivity.class);
            // The 16 student pages are answered with page % 4, so options A, B, C and D repeat in
            // that order.
            for (int page = 0; page < 16; page++) {
                answer(student, R.id.readerViewPager_read, page, page % 4);
            }
            student.findViewById(R.id.btn_complete).performClick();
            returnResult(student, grade);

            grade.findViewById(R.id.eyestrain_questionnaire_ll).performClick();
            QuestionGradeActivity fatigue = followForResult(grade, QuestionGradeActivity.class);
            // The 15 fatigue pages are answered with page % 4. Three full cycles score 0+1+2+3
            // each, 18 in total, and pages 12 to 14 add 0+1+2, giving the 21 shown.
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
        // The 16 student answers come back as Questionnaire1 to Questionnaire16; question q holds
        // letters[(q - 1) % 4], so question 5 is A again.
        for (int q = 1; q <= 16; q++) {
            assertEquals("question " + q, letters[(q - 1) % 4], dto.get("Questionnaire" + q).getAsString());
        }
    }

    // ---- the other forms ----

    @Test
    public void keratometry() {
        // startAppBoundTo opens this screen straight from app start for the bound type "18", with
        // no menu step.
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
        // The three sebum inputs fill SebumData1, Waistline and Hipline, in that order.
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
            // The right far eye position is typed already negative and is read back as the integer
            // -5.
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
        // "正常" for the synoptophore is sent as 1 and "异常" for fusion as 0; the right far position
        // "外斜" is sent as 2 and the left near "内斜" as 1.
        assertFields(dto, "Synoptophore", "1", "Fusion", "0", "WorthPoint", "1", "EyePositionRF", "2");
        assertEquals(-5, dto.get("EyePositionDataRF").getAsInt());
        assertEquals("1", dto.get("EyePositionLN").getAsString());
        assertEquals(3, dto.get("EyePositionDataLN").getAsInt());
        assertFields(dto, "AM", "8.5", "NRA", "2.25", "PRA", "-1.5", "AFOU", "12", "ACA", "4", "DryEyeR", "10");
        // No stereo choice exists on this screen's form, so no Stereo field is sent.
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
            // The fusion range is typed only after its row is shown, and it is read back as the
            // integer -12.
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
        // Only the right cover type was chosen, so CoverTypeL is absent.
        assertFalse(dto.has("CoverTypeL"));
    }

    @Test
    public void colourSense() {
        DeviceColorSenseActivity screen = openFromMenu("色觉灯箱", false, DeviceColorSenseActivity.class);
        JsonObject dto = recordExam(screen, RECORD, "22", "Device.ColourSense.ExamResult",
                c -> clickRow(c.findViewById(R.id.colorsense_recyclerView), "色弱"));
        // The "色弱" row is sent as ColourSenseState "1".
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
            // Plates 5 to 20 are walked in order, and each plate is awaited by its title before
            // anything on it is clicked.
            int[] plates = {5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
            for (int plate : plates) {
                CompoundButton unseen = null;
                // Plate 7 has its first pattern marked unseen and plate 16 its second; every other
                // plate is only awaited, so all its patterns count as seen.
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
                // bt_next moves to the next plate; idle(10) lets the pager settle before the next
                // plateView search.
                c.findViewById(R.id.bt_next).performClick();
                idle(10);
            }
            assertEquals("蓝黄色觉正常\n\n红色觉异常 中度", text(c, R.id.tv_colorvision_result));
        });
        // With the red fault found, RGNormal is the empty string, RGBlindnessType is 0 and
        // RGBlindnessLevel is 1, while blue-yellow is normal with type -1.
        assertFields(dto, "BYNormal", "1", "BYBlindnessType", "-1", "RGNormal", "", "RGBlindnessType", "0",
                "RGBlindnessLevel", "1");
    }

    @Test
    public void colourVisionPanel() {
        DeviceColorPanelActivity screen = startAppBoundTo("25", DeviceColorPanelActivity.class);
        JsonObject dto = recordExam(screen, RECORD, "25", "Device.ColorVisionPanel.ExamResult", c -> {
            // The digit after the colour is the level plus one: red2 gives RedBlindnessLevel 1 and
            // green1 gives GreenBlindnessLevel 0, each with type 1.
            c.findViewById(R.id.rb_device_colorpanel_red2).performClick();
            c.findViewById(R.id.rb_device_colorpanel_green1).performClick();
        });
        assertFields(dto, "RedBlindnessType", "1", "RedBlindnessLevel", "1", "GreenBlindnessType", "1",
                "GreenBlindnessLevel", "0");
        // With only red and green options set, neither a normal result nor any blue field is sent.
        assertFalse(dto.has("Normal"));
        assertFalse(dto.has("BlueBlindnessType"));
    }

    @Test
    public void strabismus() {
        DeviceStrabsimActivity screen = openFromMenu("斜视检查", false, DeviceStrabsimActivity.class);
        JsonObject dto = recordExam(screen, RECORD, "26", "Device.Strabismus.ExamResult", s -> {
            // The "外斜" movement row is sent as OcularMovement "2"; free text such as the head
            // position passes through unchanged.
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
        // exisod gives ResultDataR 1 and dismissos gives ResultDataL 3.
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
        // The right "已照光" row yields FeedDurationR 3, while the left "未照光" row leaves
        // FeedDurationL out entirely.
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
        // Each posture row clicked adds its own true flag, and the normal flag is then absent.
        assertTrue(dto.get("IsWritePostureCrookedHead").getAsBoolean());
        assertTrue(dto.get("IsWritePostureCrookedBody").getAsBoolean());
        assertFalse(dto.has("IsWritePostureNormal"));
    }

    // ---- screens no menu opens (started by intent) ----

    @Test
    public void keratometryDeviceScreen() {
        // openByIntent logs in, closes the menu and starts the screen directly.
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
        // For these screens the Topic string also serves as the exam type.
        JsonObject dto = recordExam(screen, RECORD, "Device.OtherOculopathy.ExamResult", "Device.OtherOculopathy.ExamResult", o -> {
            o.findViewById(R.id.rb_device_othersick_upos).performClick();
            o.findViewById(R.id.rb_device_othersick4).performClick();
            type(o, R.id.ed_input_othersick, "结膜炎");
        });
        // The description joins the chosen items with commas and puts the typed text in
        // parentheses after the last item.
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
        // The screen was started bound to "29", but no patient was identified, so the save is
        // refused.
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

    /** The screen opens and shows the patient of the record, but its save sends nothing. */
    private void opensAndIdentifiesButSavesNothing(Activity screen, String examinationType) {
        identifyPatient(screen, RECORD);
        // After identification, the common title shows the name of the record's patient.
        assertEquals("王子涵", text(screen, R.id.tv_device_common_title_name));
        tap(screen.findViewById(R.id.tv_eyepress_save));
        // The save tap must leave no record for this exam type.
        assertNothingSaved(RECORD, examinationType);
    }

    /** Picks the entry with that label in the dialog just opened. */
    private void pick(String label) {
        // getLatestDialog returns the last dialog shown, so pick must come right after the tap
        // that opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog open", dialog != null && dialog.isShowing());
        tap(rowWithText(dialog.getWindow().getDecorView(), label));
        // Choosing an entry must close the dialog; a dialog still open after the tap fails the
        // test.
        assertFalse("the dialog stays open", dialog.isShowing());
    }

    private View cell(RecyclerView list, int position) {
        // RecyclerView binds rows only during layout, so the holder is polled until the position
        // is bound, and the lookup below then cannot return null.
        idleUntil("cell " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A screen no menu opens, started by intent once logged in. */
    private <T extends Activity> T openByIntent(Class<T> screen) {
        // The menu left open by the login is finished, and the screen is then built from an intent
        // on the application context.
        logInToMenu().finish();
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    /** Brings up the screen {@code from} started for a result. */
    private <T extends Activity> T followForResult(Activity from, Class<T> expected) {
        idle(10);
        // peek leaves the intent queued, so returnResult can take it with
        // getNextStartedActivityForResult; taking it here would leave returnResult nothing to
        // answer.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The child screen is built from the caller's own intent, so it sees the extras it was
        // started with.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Hands what a finished screen set as its result back to the screen that started it. */
    private void returnResult(Activity finished, Activity caller) {
        // The child must have finished after its complete button; the result is read only then.
        assertTrue("the screen did not finish", finished.isFinishing());
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        // The child's result code and intent are delivered to the caller as the answer to its
        // request.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle(10);
    }

    /** Picks option {@code option} (0 = A) on page {@code page} of a questionnaire, then goes on. */
    private void answer(FragmentActivity questionnaire, int pagerId, int page, int option) {
        // option indexes these four ids, so it must be 0 to 3 (A to D).
        int[] options = {R.id.question_option_a, R.id.question_option_b, R.id.question_option_c, R.id.question_option_d};
        Fragment[] shown = new Fragment[1];
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; the loop
        // waits until that page's fragment exists and has a view.
        idleUntil("page " + (page + 1), () -> (shown[0] = questionnaire.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pagerId + ":" + page)) != null && shown[0].getView() != null);
        shown[0].getView().findViewById(options[option]).performClick();
        View next = questionnaire.findViewById(R.id.bt_next);
        // The next button is clicked only when it is visible; where it is hidden the click is
        // skipped.
        if (next.getVisibility() == View.VISIBLE) {
            next.performClick();
        }
        // idle(500) gives the pager time to switch pages before the next answer.
        idle(500);
    }

    /** The plate on screen, once it has that number. */
    private View plateView(FragmentActivity screen, int plate) {
        View[] shown = new View[1];
        idleUntil("plate " + plate, () -> {
            // Every fragment is scanned, because ViewPager keeps neighbouring pages alive; only a
            // shown DeviceColorFragment whose title starts with the plate number counts.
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
        // The one-element array carries the found view out of the lambda, which cannot assign a
        // local variable.
        return shown[0];
    }
}
