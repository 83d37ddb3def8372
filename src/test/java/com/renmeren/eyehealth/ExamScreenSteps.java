package com.renmeren.eyehealth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmeren.eyehealth.commonUtils.SharePare;
import com.renmeren.eyehealth.device.activity.DeviceLoginActivity;
import com.renmeren.eyehealth.device.activity.DeviceMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the patient and image-exam job tests share: reaching an exam screen from the program's
 * start, answering the screens it opens for a result, and tapping rows of lists and bottom sheets.
 */
abstract class ExamScreenSteps extends JobTestBase {

    /** The app's start with no saved login: the login screen, then the main menu. */
    protected DeviceMainActivity openMenu() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        DeviceLoginActivity login = follow(start, DeviceLoginActivity.class);
        typeLogin(login, "demo", "screener", "123456");
        return follow(login, DeviceMainActivity.class);
    }

    /**
     * The bound-device start: the device type the last exam screen saved, then the login, which
     * opens that screen again.
     */
    protected <T extends Activity> T openBoundScreen(String deviceType, Class<T> screenClass) {
        return follow(logInWithBoundDevice(deviceType), screenClass);
    }

    /** As openBoundScreen, keeping the screen's controller (to end the screen, e.g. its sockets). */
    protected <T extends Activity> ActivityController<T> openBoundScreenController(String deviceType, Class<T> screenClass) {
        DeviceLoginActivity login = logInWithBoundDevice(deviceType);
        Intent[] next = new Intent[1];
        idleUntil(screenClass.getSimpleName() + " to start", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(screenClass.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(screenClass, next[0]).setup();
    }

    private DeviceLoginActivity logInWithBoundDevice(String deviceType) {
        new SharePare(app).writedeviceType(deviceType);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        DeviceLoginActivity login = follow(start, DeviceLoginActivity.class);
        typeLogin(login, "demo", "screener", "123456");
        return login;
    }

    /** Taps the main menu's tile of that name, turning the pages until it shows. */
    protected void tapTile(DeviceMainActivity main, String tileName) {
        ViewPager pager = main.findViewById(R.id.vp_activity_main);
        idleUntil("the menu tiles", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            View tile = findText(pager, tileName);
            if (tile != null) {
                rowOf(tile).performClick();
                return;
            }
        }
        fail("no tile " + tileName);
    }

    /** The row (a direct child of a RecyclerView) that holds the view. */
    private static View rowOf(View view) {
        View row = view;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Answers the image picker the screen opened (ImagePicker.start -> startActivityForResult) as
     * it does when the user has chosen these files: their paths under "selectItems".
     */
    protected void pickImages(Activity screen, String... paths) {
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.lcw.library.imagepicker.activity.ImagePickerActivity", picker.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        for (String path : paths) {
            chosen.add(path);
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", chosen));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the view a moment after the last tap, as a user does: the screens ignore a second tap
     * within a second on a view of the same id, and the rows of the image lists have none.
     */
    protected void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
    }

    /** Waits for a showing dialog whose list (of that id) has a row with that text. */
    protected Dialog waitForSheetRow(int listId, String rowText) {
        Dialog[] found = new Dialog[1];
        idleUntil("a list row \"" + rowText + "\"", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(listId) != null
                        && findRow(dialog.findViewById(listId), rowText) != null) {
                    found[0] = dialog;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Opens a single-choice field (a tap on its text) and picks the option of that text. */
    protected void choose(Activity screen, int fieldId, String option) {
        screen.findViewById(fieldId).performClick();
        Dialog sheet = waitForSheetRow(R.id.bottom_slitamp_type_recyclerView, option);
        clickRow(sheet.findViewById(R.id.bottom_slitamp_type_recyclerView), option);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(option, text(screen, fieldId));
    }

    /** Waits for a showing dialog with that message text. */
    protected Dialog waitForDialog(String content) {
        idleUntil("the dialog \"" + content + "\"", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) {
                return false;
            }
            TextView message = dialog.findViewById(android.R.id.message);
            return message != null && content.contentEquals(message.getText());
        });
        return ShadowDialog.getLatestDialog();
    }

    protected void waitForPatient(Activity screen) {
        idleUntil("the patient header", () -> screen.findViewById(R.id.patient_info_rl).getVisibility() == View.VISIBLE);
    }

    protected static View findRow(RecyclerView list, String rowText) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (findText(row, rowText) != null) {
                return row;
            }
        }
        return null;
    }

    protected static void clickRow(RecyclerView list, String rowText) {
        View row = findRow(list, rowText);
        assertNotNull("no row " + rowText, row);
        row.performClick();
    }

    /** The first TextView in the tree showing exactly that text. */
    protected static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
