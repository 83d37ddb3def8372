package com.renmeren.eyehealth;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.renmeren.eyehealth.device.newadd.SharedPreferencesUtils;
import com.renmeren.eyehealth.device.utils.XClickUtil;
import com.renmeren.eyehealth.standin.ScreeningServer;
import com.vise.baseble.ViseBle;
import com.vise.xsnow.event.BusManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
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

    protected ScreeningServer server;
    protected App app;

    @Before
    public void startServer() throws Exception {
        // Each test is a new start of the app: what a new process would not have, goes.
        ReflectionHelpers.setStaticField(XClickUtil.class, "mLastClickTime", -1L);
        ViseBle.getInstance().clear();
        ((Map<?, ?>) ReflectionHelpers.getField(BusManager.getBus(), "subscribers")).clear();
        server = ScreeningServer.start(0);
        app = (App) RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(openScreens);
        SharedPreferencesUtils.put(app, "address", server.getAddress());
        // as at the next start of the app, which reads the saved address
        app.resetBaseUrl();
    }

    @After
    public void stopServer() {
        // Screens a test left open are closed, so their timers, sockets and listeners end with it.
        List<Activity> open = new ArrayList<>(openScreens.activities);
        Collections.reverse(open);
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        for (Activity activity : open) {
            try {
                instrumentation.callActivityOnPause(activity);
                instrumentation.callActivityOnStop(activity);
            } catch (RuntimeException alreadyStopped) {
                // not resumed any more
            }
            instrumentation.callActivityOnDestroy(activity);
        }
        server.stop();
    }

    /** The screens created and not yet destroyed. */
    private final OpenScreens openScreens = new OpenScreens();

    private static class OpenScreens implements Application.ActivityLifecycleCallbacks {
        final List<Activity> activities = new ArrayList<>();

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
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
