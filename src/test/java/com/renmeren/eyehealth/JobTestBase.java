package com.renmeren.eyehealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.renmeren.eyehealth.device.newadd.SharedPreferencesUtils;
import com.renmeren.eyehealth.standin.ScreeningServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs run as a user runs them: the stand-in screening server on a free port of 127.0.0.1, the
 * app's "address" setting pointing at it, screens driven through their views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    static {
        // On a device Retrofit hands its callbacks to the main thread; it decides so by this name.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected ScreeningServer server;
    protected App app;

    @Before
    public void startServer() throws Exception {
        server = ScreeningServer.start(0);
        app = (App) RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.put(app, "address", server.getAddress());
        // as at the next start of the app, which reads the saved address
        app.resetBaseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // the app's clock moves with the wall clock, so its delayed posts and timers come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the screen that {@code from} starts and brings it up as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        idleUntil(expected.getSimpleName() + " to start", () -> (next[0] = shadowOf(from).peekNextStartedActivity()) != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getName() + " but " + intent.getComponent().getClassName() + " started");
        }
        return (T) Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Types into the login screen and taps the login button. */
    protected void typeLogin(Activity login, String tenancy, String user, String password) {
        ((EditText) login.findViewById(R.id.et_activity_login_tenancy_name)).setText(tenancy);
        ((EditText) login.findViewById(R.id.ed_device_name)).setText(user);
        ((EditText) login.findViewById(R.id.ed_device_pass)).setText(password);
        ((Button) login.findViewById(R.id.btn_device_login)).performClick();
    }

    /**
     * Taps the scan button of an exam screen and answers it as the scanner does after reading an
     * exam record's QR code; the screen then checks the record and shows its patient.
     */
    protected void identifyPatient(Activity screen, String examRecordId) {
        screen.findViewById(R.id.tv_device_common_title_scan).performClick();
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        if (!scan.getComponent().getClassName().equals(CaptureActivity.class.getName())) {
            fail("scan opened " + scan.getComponent().getClassName());
        }
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_data", examRecordId));
        idleUntil("the patient header", () -> screen.findViewById(R.id.patient_info_rl).getVisibility() == android.view.View.VISIBLE);
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
