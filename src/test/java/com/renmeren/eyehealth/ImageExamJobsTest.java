/*
 * Drives three image-based exam screens end to end under Robolectric. Each test opens a screen,
 * identifies the patient by record number and picks real JPEG files by answering the image
 * picker's result intent. It then checks the library's full-screen preview, fills findings and
 * saves. writeImage makes the files, pickImages feeds their paths back as the picker's result, and
 * preview captures the pager intent. assertUploaded checks that each DTO image field points at a
 * stored object with that file's bytes, and the count of stored objects after a save equals the
 * number of picked files. The last test checks that a save is refused first without a patient and
 * then without any image.
 */
package com.renmeren.eyehealth;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.lcw.library.imagepicker.activity.ImagePreActivity;
import com.lcw.library.imagepicker.utils.DataUtil;
import com.renmeren.eyehealth.device.activity.device.input.DeviceRetcamWideAngleInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceSlitLampInputActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceRetCamActivity;
import com.renmeren.eyehealth.device.newadd.Topic;

import org.junit.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Exams recorded from picked or photographed images (RetCam input, 200° wide-angle fundus, slit
 * lamp input), from the program's start to the stand-in server and its
 * OSS bucket.
 */
public class ImageExamJobsTest extends JobTestBase {

    @Test
    public void fundusPhotosPickedForBothEyesAreUploadedWithTheFindings() throws Exception {
        DeviceRetCamActivity screen = openFromMenu("眼底照相", true, DeviceRetCamActivity.class);
        String record = "202404010000000005";
        identifyPatient(screen, record);

        File right1 = writeImage("od_1.jpg", Color.RED);
        File right2 = writeImage("od_2.jpg", Color.ORANGE);
        File left1 = writeImage("os_1.jpg", Color.BLUE);
        RecyclerView rightImages = screen.findViewById(R.id.right_image_input_recyclerView);
        RecyclerView leftImages = screen.findViewById(R.id.left_image_input_recyclerView);
        // Child 0 of each list stays the add slot, so the two right files become children 1 and 2
        // and the adapter then holds 3 items.
        pickImages(screen, rightImages.getChildAt(0), right1, right2);
        pickImages(screen, leftImages.getChildAt(0), left1);
        assertEquals(3, rightImages.getAdapter().getItemCount());

        // a picked image opens the library's full-screen pager at that image
        assertEquals(1, preview(screen, rightImages.getChildAt(2)).getIntExtra("imagePosition", -1));
        // DataUtil holds the list the pager shows; index 1 is right2, which matches imagePosition
        // 1 for child 2, so the image index is the child index minus one.
        assertEquals(right2.getPath(), DataUtil.getInstance().getMediaData().get(1).getPath());

        // Findings are chosen by their label and the DTO carries codes, e.g. the label chosen here
        // is sent as RLeopardFundus "2".
        choose(screen, R.id.tv_tessellated_retina_od, "中度");
        choose(screen, R.id.tv_other_od, "视网膜出血");
        // Clicking this row sets RCurvedSpot2 to 1 and leaves RCurvedSpot1 at 0, so each row of
        // the list has its own flag.
        clickRow(screen.findViewById(R.id.Rconus_recyclerView), "<1/3");
        screen.findViewById(R.id.ll_retcam_type_os_normal).performClick();

        // save is given the record, the exam type "10" and the Topic the DTO must arrive under,
        // and returns that DTO for the field checks.
        JsonObject dto = save(screen, record, "10", Topic.Device_Retcam_ExamResult);
        assertUploaded(dto, "ImagePath1", "https://files.retina-cdn.example/", right1);
        assertUploaded(dto, "ImagePath2", "https://files.retina-cdn.example/", right2);
        assertUploaded(dto, "ImagePath4", "https://files.retina-cdn.example/", left1);
        // Three picked files give three stored objects; the empty slots upload nothing.
        assertEquals(3, server.getObjectNames().size());
        assertFields(dto, "RLeopardFundus", "2", "RRetcamOther", "1", "RCurvedSpot1", "0", "RCurvedSpot2", "1",
                "RResultNormal", "0", "LResultNormal", "1");
        // After the save the right list shrinks back to its lone add slot (count 1); idleUntil
        // polls for this instead of reading the count once.
        idleUntil("the screen cleared for the next patient", () -> rightImages.getAdapter().getItemCount() == 1);
    }

    @Test
    public void wideAngleFundusPhotosFillTheirKindPositionAndEye() throws Exception {
        DeviceRetcamWideAngleInputActivity screen = openFromMenu("200度广角眼底", false, DeviceRetcamWideAngleInputActivity.class);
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
        pickImages(screen, posterior.getChildAt(0), colourRight);
        // The child indices follow the slot order: 0 is right colour, 3 left choroid, 4 right
        // retina and 5 left retina, i.e. index = 2 × kind + eye, with right = 0.
        pickImages(screen, posterior.getChildAt(3), choroidLeft);
        pickImages(screen, upper.getChildAt(4), retinaUpperRight);
        pickImages(screen, outer.getChildAt(5), retinaOuterLeft);

        // a filled slot shows its picture full-screen
        preview(screen, posterior.getChildAt(3));
        // A slot's preview holds only that slot's picture, so it sits at index 0 of the pager's
        // list.
        assertEquals(choroidLeft.getPath(), DataUtil.getInstance().getMediaData().get(0).getPath());

        JsonObject dto = save(screen, record, "33", Topic.Device_RetcamWideAngle_ExamResult);
        String prefix = "https://resource.example/";
        assertUploaded(dto, "RSyntheticColourPhotoPositive", prefix, colourRight);
        assertUploaded(dto, "LChoroidogramPositive", prefix, choroidLeft);
        assertUploaded(dto, "RRetinogramUpper", prefix, retinaUpperRight);
        assertUploaded(dto, "LRetinogramOuterTemporal", prefix, retinaOuterLeft);
        assertEquals(4, server.getObjectNames().size());
        // Slot 1 of the posterior list (left colour) was never filled, so its field is left out
        // rather than sent empty.
        assertFalse(dto.has("LSyntheticColourPhotoPositive"));
    }

    @Test
    public void slitLampFindingsAndPhotosOfBothEyesAreUploaded() throws Exception {
        DeviceSlitLampInputActivity screen = openFromMenu("裂隙灯", true, DeviceSlitLampInputActivity.class);
        String record = "202404010000000007";
        identifyPatient(screen, record);

        File right1 = writeImage("slit_od_1.jpg", Color.MAGENTA);
        File right2 = writeImage("slit_od_2.jpg", Color.PINK);
        File left1 = writeImage("slit_os_1.jpg", Color.CYAN);
        RecyclerView rightImages = screen.findViewById(R.id.right_image_recyclerView);
        RecyclerView leftImages = screen.findViewById(R.id.left_image_recyclerView);
        pickImages(screen, rightImages.getChildAt(0), right1, right2);
        pickImages(screen, leftImages.getChildAt(0), left1);

        // the first picked right image, full-screen
        assertEquals(0, preview(screen, rightImages.getChildAt(1)).getIntExtra("imagePosition", -1));
        // Index 0 of the pager's list is right1, which matches imagePosition 0 for child 1.
        assertEquals(right1.getPath(), DataUtil.getInstance().getMediaData().get(0).getPath());

        // The "红肿" row sets REyelid2 to 1 and leaves REyelid1 at 0, as the assertion below traces.
        clickRow(screen.findViewById(R.id.REyelid_recyclerView), "红肿");
        clickRow(screen.findViewById(R.id.LEyemargin_recyclerView), "鳞屑");
        choose(screen, R.id.tv_REyelashHygiene, "倒睫");
        choose(screen, R.id.tv_RAtria, "有");
        choose(screen, R.id.tv_RConjunctivalHyperemia, "2");
        choose(screen, R.id.tv_RTearsQuality, "减少");
        choose(screen, R.id.tv_LTearsQualityData, "泪河偏低");

        JsonObject dto = save(screen, record, "15", Topic.Device_SlitLamp_ExamResult);
        String prefix = "https://resource.example/";
        assertUploaded(dto, "RImagePath1", prefix, right1);
        assertUploaded(dto, "RImagePath2", prefix, right2);
        assertUploaded(dto, "LImagePath1", prefix, left1);
        assertEquals(3, server.getObjectNames().size());
        assertFields(dto, "REyelid1", "0", "REyelid2", "1", "LEyemargin3", "1", "REyelashHygiene", "1", "RAtria", "1",
                "RConjunctivalHyperemia", "2", "RTearsQuality", "1", "LTearsQualityData", "1");
        // Lash hygiene was chosen for the right eye only, so the left field is absent.
        assertFalse(dto.has("LEyelashHygiene"));
    }

    @Test
    public void savingWithoutPatientOrImageIsRefused() {
        DeviceRetcamWideAngleInputActivity screen = openBoundScreen("33", DeviceRetcamWideAngleInputActivity.class);
        // This first save comes before any patient is identified, so it stops at the scan prompt.
        screen.findViewById(R.id.tv_eyepress_save).performClick();
        assertEquals("请先扫描检查二维码", lastToast());

        identifyPatient(screen, "202404010000000008");
        // With a patient but no image, the save stops at the fill-in prompt, and neither a record
        // nor an uploaded object appears.
        tap(screen.findViewById(R.id.tv_eyepress_save));
        assertEquals("请填写检查数据", lastToast());
        assertNothingSaved("202404010000000008", "33");
        assertTrue(server.getObjectNames().isEmpty());
    }

    // ---- helpers ----

    /** A small real JPEG in the app's picture folder, as the camera or gallery leaves it. */
    private File writeImage(String name, Color color) throws IOException {
        // getExternalFilesDir can return null when no storage is available, so the assertion stops
        // the test there.
        File dir = app.getExternalFilesDir("Pictures");
        assertNotNull(dir);
        // The folder may not exist yet; mkdirs creates it, and the assertion fails if neither
        // check holds.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        // One solid colour per file gives each file its own bytes, which lets assertUploaded tell
        // the uploads apart.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 64, 48);
        graphics.dispose();
        File file = new File(dir, name);
        // ImageIO.write returns false when no writer handles the format, so a missing JPEG writer
        // fails here rather than later.
        assertTrue(ImageIO.write(image, "jpg", file));
        return file;
    }

    /** The DTO field holds the prefix and an object of the bucket that holds the picked file's bytes. */
    private void assertUploaded(JsonObject dto, String field, String prefix, File file) throws IOException {
        assertTrue(field + " missing", dto.has(field));
        assertStored(dto.get(field).getAsString(), prefix, Files.readAllBytes(file.toPath()));
    }

    /**
     * Taps an image slot and answers the image picker it opens (ImagePicker.start ->
     * startActivityForResult) as it does when the user has chosen these files: their paths under
     * "selectItems".
     */
    private void pickImages(Activity screen, View slot, File... files) {
        tap(slot);
        // getNextStartedActivityForResult takes the intent off the queue, so each call handles
        // exactly one tap.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.lcw.library.imagepicker.activity.ImagePickerActivity", picker.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        for (File file : files) {
            chosen.add(file.getPath());
        }
        // The screen gets RESULT_OK with the chosen paths under "selectItems", which is the shape
        // the picker's result takes.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", chosen));
        // idle runs the screen's result handling before the caller reads the list.
        idle();
    }

    /** Taps a filled image: the library's full-screen pager opens; its intent. */
    private Intent preview(Activity screen, View image) {
        tap(image);
        // The pager is started without a result, so it is read from the plain started-activity
        // queue.
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagePreActivity.class.getName(), preview.getComponent().getClassName());
        return preview;
    }
}
