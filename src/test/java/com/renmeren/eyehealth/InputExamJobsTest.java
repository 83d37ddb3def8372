package com.renmeren.eyehealth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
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

import org.junit.Test;
import org.robolectric.Robolectric;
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
 */
public class InputExamJobsTest extends JobTestBase {

    private static final String RECORD = "202404010000000001";

    // ---- one job each ----

    @Test
    public void visualAcuityInput() {
        JsonObject dto = recordExam(openFromMenu("视力", true, DeviceVisionInputVActivity.class), RECORD,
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
        assertFields(dto, "RVision", "3", "LVisionRectify", "12", "Rectify", "3");
    }

    @Test
    public void autoRefractionInput() {
        JsonObject dto = recordExam(openFromMenu("电脑验光", true, DeviceComputerOptometryInputActivity.class), RECORD,
                "7", "Device.ComputerOptometry.ExamResult", screen -> {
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
                    Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
                    assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
                    shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_data", "200"));
                });
        assertEquals("200", field(dto, "Stereopsis"));
        assertEquals(1, dto.get("StereopsisState").getAsInt());
    }

    @Test
    public void stereopsisGeneralStartedByIntent() {
        DeviceMainActivity menu = logInToMenu();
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
        tap(rowWithText(screen.findViewById(R.id.phorometer_recyclerView), "内隐斜"));
        tap(screen.findViewById(R.id.tv_eyepress_save));
        assertEquals("请填写检查数据", lastToast());
        assertNothingSaved(RECORD, "12");
    }

    // ---- helpers ----

    /** The screen opens and shows the patient of the record, but its save sends nothing. */
    private void opensAndIdentifiesButSavesNothing(Activity screen, String examinationType) {
        identifyPatient(screen, RECORD);
        assertEquals("王子涵", text(screen, R.id.tv_device_common_title_name));
        tap(screen.findViewById(R.id.tv_eyepress_save));
        assertNothingSaved(RECORD, examinationType);
    }

    /** Picks the entry with that label in the dialog just opened. */
    private void pick(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog open", dialog != null && dialog.isShowing());
        tap(rowWithText(dialog.getWindow().getDecorView(), label));
        assertFalse("the dialog stays open", dialog.isShowing());
    }

    private View cell(RecyclerView list, int position) {
        idleUntil("cell " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
