package com.renmeren.eyehealth;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcw.library.imagepicker.activity.ImagePreActivity;
import com.lcw.library.imagepicker.utils.DataUtil;
import com.renmeren.eyehealth.device.activity.DeviceMainActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceRetcamWideAngleInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceSlitLampInputActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceRetCamActivity;
import com.renmeren.eyehealth.device.newadd.Topic;
import com.renmeren.eyehealth.standin.ScreeningServer;

import org.junit.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 16: exams recorded from picked or photographed images (C16 RetCam input, C17 200°
 * wide-angle fundus, C18 slit lamp input), from the program's start to the stand-in server and its
 * OSS bucket.
 */
public class ImageExamJobsTest extends ExamScreenSteps {

    @Test
    public void fundusPhotosPickedForBothEyesAreUploadedWithTheFindings() throws Exception {
        DeviceMainActivity main = openMenu();
        tapTile(main, "眼底照相");
        main.findViewById(R.id.rl_activity_main_ll_connect_input).performClick();
        DeviceRetCamActivity screen = follow(main, DeviceRetCamActivity.class);
        String record = "202404010000000005";
        identifyPatient(screen, record);

        File right1 = writeImage("od_1.jpg", Color.RED);
        File right2 = writeImage("od_2.jpg", Color.ORANGE);
        File left1 = writeImage("os_1.jpg", Color.BLUE);
        RecyclerView rightImages = screen.findViewById(R.id.right_image_input_recyclerView);
        RecyclerView leftImages = screen.findViewById(R.id.left_image_input_recyclerView);
        tap(rightImages.getChildAt(0));
        pickImages(screen, right1.getPath(), right2.getPath());
        tap(leftImages.getChildAt(0));
        pickImages(screen, left1.getPath());
        assertEquals(3, rightImages.getAdapter().getItemCount());

        // B3: a picked image opens the library's full-screen pager at that image
        tap(rightImages.getChildAt(2));
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagePreActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("imagePosition", -1));
        assertEquals(right2.getPath(), DataUtil.getInstance().getMediaData().get(1).getPath());

        choose(screen, R.id.tv_tessellated_retina_od, "中度");
        choose(screen, R.id.tv_other_od, "视网膜出血");
        clickRow(screen.findViewById(R.id.Rconus_recyclerView), "<1/3");
        screen.findViewById(R.id.ll_retcam_type_os_normal).performClick();

        screen.findViewById(R.id.tv_eyepress_save).performClick();
        idleUntil("the upload", () -> server.getExamData(record, "10") != null);
        ScreeningServer.ExamData data = server.getExamData(record, "10");
        assertEquals(Topic.Device_Retcam_ExamResult, data.topic);
        JsonObject dto = JsonParser.parseString(data.message).getAsJsonObject();
        assertUploaded(dto, "ImagePath1", "https://files.retina-cdn.example/", right1);
        assertUploaded(dto, "ImagePath2", "https://files.retina-cdn.example/", right2);
        assertUploaded(dto, "ImagePath4", "https://files.retina-cdn.example/", left1);
        assertEquals(3, server.getObjectNames().size());
        assertEquals("2", dto.get("RLeopardFundus").getAsString());
        assertEquals("1", dto.get("RRetcamOther").getAsString());
        assertEquals("0", dto.get("RCurvedSpot1").getAsString());
        assertEquals("1", dto.get("RCurvedSpot2").getAsString());
        assertEquals("0", dto.get("RResultNormal").getAsString());
        assertEquals("1", dto.get("LResultNormal").getAsString());
        assertEquals(record, dto.get("ExamRecordId").getAsString());
        assertEquals("10", dto.get("examRecordType").getAsString());
        idleUntil("the screen cleared for the next patient", () -> rightImages.getAdapter().getItemCount() == 1);
    }

    @Test
    public void wideAngleFundusPhotosFillTheirKindPositionAndEye() throws Exception {
        DeviceMainActivity main = openMenu();
        tapTile(main, "200度广角眼底");
        DeviceRetcamWideAngleInputActivity screen = follow(main, DeviceRetcamWideAngleInputActivity.class);
        String record = "202404010000000006";
        identifyPatient(screen, record);

        // each slot takes one picture: slots are (colour, choroid, retina) x (right, left)
        RecyclerView posterior = screen.findViewById(R.id.positive_recyclerView);
        RecyclerView upper = screen.findViewById(R.id.upper_recyclerView);
        RecyclerView outer = screen.findViewById(R.id.outer_recyclerView);
        File colourRight = writeImage("posterior_colour_od.jpg", Color.RED);
        File choroidLeft = writeImage("posterior_choroid_os.jpg", Color.GREEN);
        File retinaUpperRight = writeImage("upper_retina_od.jpg", Color.BLUE);
        File retinaOuterLeft = writeImage("outer_retina_os.jpg", Color.YELLOW);
        tap(posterior.getChildAt(0));
        pickImages(screen, colourRight.getPath());
        tap(posterior.getChildAt(3));
        pickImages(screen, choroidLeft.getPath());
        tap(upper.getChildAt(4));
        pickImages(screen, retinaUpperRight.getPath());
        tap(outer.getChildAt(5));
        pickImages(screen, retinaOuterLeft.getPath());

        // B3: a filled slot shows its picture full-screen
        tap(posterior.getChildAt(3));
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagePreActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(choroidLeft.getPath(), DataUtil.getInstance().getMediaData().get(0).getPath());

        screen.findViewById(R.id.tv_eyepress_save).performClick();
        idleUntil("the upload", () -> server.getExamData(record, "33") != null);
        ScreeningServer.ExamData data = server.getExamData(record, "33");
        assertEquals(Topic.Device_RetcamWideAngle_ExamResult, data.topic);
        JsonObject dto = JsonParser.parseString(data.message).getAsJsonObject();
        String prefix = "https://resource.example/";
        assertUploaded(dto, "RSyntheticColourPhotoPositive", prefix, colourRight);
        assertUploaded(dto, "LChoroidogramPositive", prefix, choroidLeft);
        assertUploaded(dto, "RRetinogramUpper", prefix, retinaUpperRight);
        assertUploaded(dto, "LRetinogramOuterTemporal", prefix, retinaOuterLeft);
        assertEquals(4, server.getObjectNames().size());
        assertFalse(dto.has("LSyntheticColourPhotoPositive"));
        assertEquals(record, dto.get("ExamRecordId").getAsString());
    }

    @Test
    public void slitLampFindingsAndPhotosOfBothEyesAreUploaded() throws Exception {
        DeviceMainActivity main = openMenu();
        tapTile(main, "裂隙灯");
        main.findViewById(R.id.rl_activity_main_ll_connect_input).performClick();
        DeviceSlitLampInputActivity screen = follow(main, DeviceSlitLampInputActivity.class);
        String record = "202404010000000007";
        identifyPatient(screen, record);

        File right1 = writeImage("slit_od_1.jpg", Color.MAGENTA);
        File right2 = writeImage("slit_od_2.jpg", Color.PINK);
        File left1 = writeImage("slit_os_1.jpg", Color.CYAN);
        RecyclerView rightImages = screen.findViewById(R.id.right_image_recyclerView);
        RecyclerView leftImages = screen.findViewById(R.id.left_image_recyclerView);
        tap(rightImages.getChildAt(0));
        pickImages(screen, right1.getPath(), right2.getPath());
        tap(leftImages.getChildAt(0));
        pickImages(screen, left1.getPath());

        // B3: the first picked right image, full-screen
        tap(rightImages.getChildAt(1));
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagePreActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(0, preview.getIntExtra("imagePosition", -1));
        assertEquals(right1.getPath(), DataUtil.getInstance().getMediaData().get(0).getPath());

        clickRow(screen.findViewById(R.id.REyelid_recyclerView), "红肿");
        clickRow(screen.findViewById(R.id.LEyemargin_recyclerView), "鳞屑");
        choose(screen, R.id.tv_REyelashHygiene, "倒睫");
        choose(screen, R.id.tv_RAtria, "有");
        choose(screen, R.id.tv_RConjunctivalHyperemia, "2");
        choose(screen, R.id.tv_RTearsQuality, "减少");
        choose(screen, R.id.tv_LTearsQualityData, "泪河偏低");

        screen.findViewById(R.id.tv_eyepress_save).performClick();
        idleUntil("the upload", () -> server.getExamData(record, "15") != null);
        ScreeningServer.ExamData data = server.getExamData(record, "15");
        assertEquals(Topic.Device_SlitLamp_ExamResult, data.topic);
        JsonObject dto = JsonParser.parseString(data.message).getAsJsonObject();
        String prefix = "https://resource.example/";
        assertUploaded(dto, "RImagePath1", prefix, right1);
        assertUploaded(dto, "RImagePath2", prefix, right2);
        assertUploaded(dto, "LImagePath1", prefix, left1);
        assertEquals(3, server.getObjectNames().size());
        assertEquals("0", dto.get("REyelid1").getAsString());
        assertEquals("1", dto.get("REyelid2").getAsString());
        assertEquals("1", dto.get("LEyemargin3").getAsString());
        assertEquals("1", dto.get("REyelashHygiene").getAsString());
        assertEquals("1", dto.get("RAtria").getAsString());
        assertEquals("2", dto.get("RConjunctivalHyperemia").getAsString());
        assertEquals("1", dto.get("RTearsQuality").getAsString());
        assertEquals("1", dto.get("LTearsQualityData").getAsString());
        assertFalse(dto.has("LEyelashHygiene"));
        assertEquals("15", dto.get("examRecordType").getAsString());
    }

    @Test
    public void savingWithoutPatientOrImageIsRefused() {
        DeviceRetcamWideAngleInputActivity screen = openBoundScreen("33", DeviceRetcamWideAngleInputActivity.class);
        screen.findViewById(R.id.tv_eyepress_save).performClick();
        assertEquals("请先扫描检查二维码", lastToast());

        identifyPatient(screen, "202404010000000008");
        tap(screen.findViewById(R.id.tv_eyepress_save));
        assertEquals("请填写检查数据", lastToast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(server.getExamData("202404010000000008", "33"));
        assertTrue(server.getObjectNames().isEmpty());
    }

    // ---- helpers ----

    /** A small real JPEG in the app's picture folder, as the camera or gallery leaves it. */
    private File writeImage(String name, Color color) throws IOException {
        File dir = app.getExternalFilesDir("Pictures");
        assertNotNull(dir);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 64, 48);
        graphics.dispose();
        File file = new File(dir, name);
        assertTrue(ImageIO.write(image, "jpg", file));
        return file;
    }

    /**
     * The DTO field holds the prefix and an object name of the bucket, and the bucket holds the
     * picked file's bytes under it.
     */
    private void assertUploaded(JsonObject dto, String field, String prefix, File file) throws IOException {
        assertTrue(field + " missing", dto.has(field));
        String url = dto.get(field).getAsString();
        assertTrue(field + " = " + url, url.startsWith(prefix));
        String objectName = url.substring(prefix.length());
        byte[] stored = server.getObject("eyehealth-images", objectName);
        assertNotNull(field + ": nothing stored under " + objectName, stored);
        assertArrayEquals(Files.readAllBytes(file.toPath()), stored);
    }
}
