package com.renmeren.eyehealth;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.commonUtils.SharePare;
import com.renmeren.eyehealth.device.activity.DeviceLoginActivity;
import com.renmeren.eyehealth.device.activity.DeviceMainActivity;
import com.renmeren.eyehealth.device.newadd.JsonUtil;
import com.renmeren.eyehealth.device.newadd.SharedPreferencesUtils;
import com.renmeren.eyehealth.device.newadd.net.bean.ExaminationBean;
import com.renmeren.eyehealth.device.service.MyUdpMessageReceivedService;
import com.renmeren.eyehealth.device.utils.EnumListDataSave;
import com.renmeren.eyehealth.device.utils.XClickUtil;
import com.renmeren.eyehealth.standin.ScreeningServer;
import com.renmeren.eyehealth.standin.WifiDevice;
import com.vise.baseble.ViseBle;
import com.vise.xsnow.event.BusManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs run as a user runs them: the stand-in screening server on a free port of 127.0.0.1, the
 * app's "address" setting pointing at it, screens driven through their views. Holds the steps the
 * job tests share: the program's start to the menu or to a bound exam screen, the menu's tiles,
 * identifying the patient, saving an exam and reading what the server stored, and the phone's
 * Bluetooth, Wi-Fi and devices.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected ScreeningServer server;
    protected App app;
    /** The Wi-Fi devices the test made; closed after it. */
    private final List<WifiDevice> devices = new ArrayList<>();
    /** The UDP service the screens started, run as Android runs a started service. */
    private ServiceController<MyUdpMessageReceivedService> udpService;
    private int savedUdpPort;

    @Before
    public void startServer() throws Exception {
        // Each test is a new start of the app: what a new process would not have, goes.
        ReflectionHelpers.setStaticField(XClickUtil.class, "mLastClickTime", -1L);
        // Singletons outlive a test in the same JVM. Subscribers left on the bus by earlier
        // screens would otherwise still receive this test's events.
        ViseBle.getInstance().clear();
        ((Map<?, ?>) ReflectionHelpers.getField(BusManager.getBus(), "subscribers")).clear();
        // the screens listen for device announcements on Consts.PORT_UDP; a free port here
        savedUdpPort = Consts.PORT_UDP;
        // Binding port 0 gets a free port from the system. The socket is closed at once so the
        // screens can bind that port themselves.
        try (DatagramSocket socket = new DatagramSocket(0)) {
            Consts.PORT_UDP = socket.getLocalPort();
        }
        server = ScreeningServer.start(0);
        app = (App) RuntimeEnvironment.getApplication();
        // Registered before any screen is built, so every screen of the test is tracked and closed
        // afterwards.
        app.registerActivityLifecycleCallbacks(openScreens);
        SharedPreferencesUtils.put(app, "address", server.getAddress());
        // as at the next start of the app, which reads the saved address
        app.resetBaseUrl();
    }

    @After
    public void stopServer() throws IOException {
        // Screens a test left open are closed, so their timers, sockets and listeners end with it.
        List<Activity> open = new ArrayList<>(openScreens.activities);
        Collections.reverse(open);
        for (Activity activity : open) {
            destroy(activity);
        }
        // The field is static, so a connection left here would carry into the next test. It is
        // nulled so the next test starts without one.
        if (DeviceMainActivity.minaServer != null) {
            DeviceMainActivity.minaServer.disConnect();
            DeviceMainActivity.minaServer = null;
        }
        if (udpService != null) {
            udpService.destroy();
        }
        for (WifiDevice device : devices) {
            device.close();
        }
        // Restored only after the screens, the UDP service and the devices are closed, so nothing
        // is still using this port when the next test picks its own.
        Consts.PORT_UDP = savedUdpPort;
        server.stop();
    }

    private static void destroy(Activity activity) {
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        try {
            // Pausing or stopping a screen that is already paused or stopped throws. It is still
            // destroyed after that.
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
        } catch (RuntimeException alreadyStopped) {
            // not resumed any more
        }
        instrumentation.callActivityOnDestroy(activity);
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

    // ---- time ----

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected void idleUntil(String what, BooleanSupplier condition) {
        if (!runUntil(15000, condition)) {
            fail("timed out waiting for " + what);
        }
    }

    /** Lets that much wall-clock time pass with the app running: room for an answer that must not come. */
    protected void runFor(long millis) {
        runUntil(millis, () -> false);
    }

    /**
     * Each round moves the looper clock 10 ms and sleeps 10 ms of wall time, so posts from other
     * threads land and delayed posts come due at about real pace. It gives false at the deadline;
     * it never throws.
     */
    private boolean runUntil(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // the app's clock moves with the wall clock, so its delayed posts and timers come due
            idle(10);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is set again for the caller; the loop still runs until the
                // condition holds or time is up.
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Runs what is due on the main looper now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the app's clock on, running what comes due. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A user's pace: the screens ignore a second tap within a second on a view of the same id. */
    protected static void userPause() {
        // 1100 ms is just over the one-second guard, so two taps in a row on the same view both
        // count.
        idle(1100);
    }

    /** A user's tap, at a user's pace (the rows of the lists have no id, so every row counts as one view). */
    protected static void tap(View view) {
        // The pause runs pending posts first, so the shown check sees the screen as it is after
        // them.
        userPause();
        assertTrue(view + " is not shown", view.isShown());
        view.performClick();
        idle();
    }

    // ---- the program's start ----

    /** Waits for the screen that {@code from} starts and brings it up as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        // Peek rather than get, so the intent stays queued while polling and the next line takes
        // it. The one-element array lets the lambda hand out the value.
        idleUntil(expected.getSimpleName() + " to start", () -> (next[0] = shadowOf(from).peekNextStartedActivity()) != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getName() + " but " + intent.getComponent().getClassName() + " started");
        }
        // setup() takes the screen through create, start, resume and visible, as a launch would.
        return (T) Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** A new start of the app: the launcher screen, and the screen it opens. */
    protected <T extends Activity> T startApp(Class<T> expected) {
        // Clears activities started by earlier steps, so follow sees the launcher's intent and not
        // a stale one.
        shadowOf(app).clearNextStartedActivities();
        return follow(Robolectric.buildActivity(StartActivity.class).setup().get(), expected);
    }

    /** The start with no saved login leads to the login screen. */
    protected DeviceLoginActivity openLogin() {
        return startApp(DeviceLoginActivity.class);
    }

    /** Types into the login screen and taps the login button. */
    protected void typeLogin(Activity login, String tenancy, String user, String password) {
        ((EditText) login.findViewById(R.id.et_activity_login_tenancy_name)).setText(tenancy);
        ((EditText) login.findViewById(R.id.ed_device_name)).setText(user);
        ((EditText) login.findViewById(R.id.ed_device_pass)).setText(password);
        ((Button) login.findViewById(R.id.btn_device_login)).performClick();
    }

    /**
     * StartActivity, the login with the seed account and the main menu, once its tiles and the
     * enum lists it keeps for the exam forms have arrived.
     */
    protected DeviceMainActivity logInToMenu() {
        DeviceLoginActivity login = openLogin();
        typeLogin(login, "demo", "screener", "123456");
        DeviceMainActivity menu = follow(login, DeviceMainActivity.class);
        ViewPager pager = menu.findViewById(R.id.vp_activity_main);
        EnumListDataSave enums = new EnumListDataSave(app, "enumList");
        // The menu is ready only when its tiles and the enum lists the exam forms read have both
        // arrived.
        idleUntil("the tiles and the enum lists", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0
                && !enums.getDataList("enumList").isEmpty());
        return menu;
    }

    /** Logs in, taps the tile and, when asked, the "input" entry of its connect panel: the screen it opens. */
    protected <T extends Activity> T openFromMenu(String tile, boolean input, Class<T> screenClass) {
        DeviceMainActivity menu = logInToMenu();
        tapTile(menu, tile);
        if (input) {
            // The connect panel's "input" entry opens the screen for typing results by hand, not
            // for a device.
            menu.findViewById(R.id.rl_activity_main_ll_connect_input).performClick();
        }
        return follow(menu, screenClass);
    }

    /**
     * The bound-device start: the device type the last exam screen saved, then the login, which
     * opens that screen again.
     */
    protected <T extends Activity> T openBoundScreen(String deviceType, Class<T> screenClass) {
        new SharePare(app).writedeviceType(deviceType);
        DeviceLoginActivity login = openLogin();
        typeLogin(login, "demo", "screener", "123456");
        return follow(login, screenClass);
    }

    /**
     * The start of a phone used before: logged in (the menu has kept the enum lists) and with the
     * device type the last exam screen saved, the launcher screen opens that screen directly.
     */
    protected <T extends Activity> T startAppBoundTo(String deviceType, Class<T> screenClass) {
        DeviceMainActivity menu = logInToMenu();
        // finish then destroy, so the menu is closed here and not torn down again after the test.
        menu.finish();
        destroy(menu);
        // Written only after the menu is closed, right before the start that reads it.
        new SharePare(app).writedeviceType(deviceType);
        return startApp(screenClass);
    }

    // ---- the main menu ----

    /** The tiles of each page of the menu, as the menu handed them to the page. */
    protected static List<List<ExaminationBean>> menuPages(DeviceMainActivity menu) {
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) ((ViewPager) menu.findViewById(R.id.vp_activity_main)).getAdapter();
        List<List<ExaminationBean>> pages = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each page fragment holds its tiles as JSON text under the "data" argument.
            pages.add(JsonUtil.stringToList(adapter.getItem(i).getArguments().getString("data"), ExaminationBean.class));
        }
        return pages;
    }

    /** Turns to the tile's page, scrolls its grid to the tile and taps it. */
    protected void tapTile(DeviceMainActivity menu, String name) {
        ViewPager pager = menu.findViewById(R.id.vp_activity_main);
        idleUntil("the menu tiles", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        List<List<ExaminationBean>> pages = menuPages(menu);
        for (int p = 0; p < pages.size(); p++) {
            for (int i = 0; i < pages.get(p).size(); i++) {
                if (!name.equals(pages.get(p).get(i).getExaminationName())) {
                    continue;
                }
                // Without smooth scroll, the page is current at once, with no animation to wait
                // out.
                pager.setCurrentItem(p, false);
                RecyclerView grid = ((FragmentPagerAdapter) pager.getAdapter()).getItem(p).getView()
                        .findViewById(R.id.rv_fragment_device_main_1);
                // The grid lays out only the rows that fit, so it is scrolled to the tile and the
                // row's holder is awaited before use.
                grid.scrollToPosition(i);
                int position = i;
                idleUntil("tile " + name + " laid out", () -> grid.findViewHolderForAdapterPosition(position) != null);
                View tile = grid.findViewHolderForAdapterPosition(position).itemView;
                // Checks that the laid-out row at this position really is the named tile before
                // tapping it.
                assertEquals(name, ((TextView) tile.findViewById(R.id.tv_device_gridview_item_name)).getText().toString());
                tile.performClick();
                idle();
                return;
            }
        }
        fail("no tile " + name);
    }

    // ---- the exam screens ----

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
        waitForPatient(screen);
    }

    protected void waitForPatient(Activity screen) {
        idleUntil("the patient header", () -> screen.findViewById(R.id.patient_info_rl).getVisibility() == View.VISIBLE);
    }

    /**
     * Taps save and returns the DTO the stand-in server stored for the record and examination
     * type, once the screen has cleared for the next patient.
     */
    protected JsonObject save(Activity screen, String examRecordId, String examinationType, String topic) {
        // Through tap, so the click guard does not drop the save after recent taps.
        tap(screen.findViewById(R.id.tv_eyepress_save));
        JsonObject dto = uploaded(examRecordId, examinationType, topic);
        // The upload arrives before the screen clears; both are awaited in that order.
        idleUntil("the screen cleared for the next patient",
                () -> screen.findViewById(R.id.patient_info_rl).getVisibility() == View.GONE);
        return dto;
    }

    /**
     * The DTO the stand-in server keeps for the record and examination type (or the topic, for an
     * exam that has no type), once it arrives, with its topic, record and type checked.
     */
    protected JsonObject uploaded(String examRecordId, String examinationType, String topic) {
        ScreeningServer.ExamData[] data = new ScreeningServer.ExamData[1];
        idleUntil("the upload", () -> (data[0] = server.getExamData(examRecordId, examinationType)) != null);
        assertEquals(topic, data[0].topic);
        JsonObject dto = JsonParser.parseString(data[0].message).getAsJsonObject();
        assertEquals(examRecordId, dto.get("ExamRecordId").getAsString());
        // An exam with no type passes its topic as the type; only a typed exam has examRecordType
        // to check.
        if (!examinationType.equals(topic)) {
            assertEquals(examinationType, dto.get("examRecordType").getAsString());
        }
        return dto;
    }

    /**
     * An exam recorded by hand: identifies the patient of the record, fills the form, saves it and
     * returns the DTO the stand-in stored; checks the user, the screen's upload count and clinic
     * date, and (for an exam with a type) that scanning the record again finds the exam done.
     */
    protected <T extends Activity> JsonObject recordExam(T screen, String examRecordId, String examinationType, String topic,
                                                         Consumer<T> fill) {
        identifyPatient(screen, examRecordId);
        fill.accept(screen);
        JsonObject dto = save(screen, examRecordId, examinationType, topic);
        assertEquals("screener", server.getExamData(examRecordId, examinationType).userName);
        // The count is 1 only when this screen has saved exactly one exam.
        assertEquals("已上传：1", text(screen, R.id.tv_upload_count));
        assertNotNull(field(dto, "ClinicDate"));
        if (!examinationType.equals(topic)) {
            // A second scan of a record whose exam is done opens the overwrite warning instead of
            // showing the patient.
            screen.findViewById(R.id.tv_device_common_title_scan).performClick();
            Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
            shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_data", examRecordId));
            Dialog done = waitForDialog("重新检查会覆盖上次数据");
            assertEquals("检查已完成", ((TextView) done.findViewById(android.R.id.title)).getText().toString());
        }
        return dto;
    }

    /** Gives a request that should not have been sent time to arrive, then checks none did. */
    protected void assertNothingSaved(String examRecordId, String examinationType) {
        // 500 ms of running gives a wrongly sent request time to reach the server before the
        // check.
        runFor(500);
        assertNull(server.getExamData(examRecordId, examinationType));
    }

    /** The DTO's fields as text: name, value, name, value, ...; a null value: missing or null. */
    protected static void assertFields(JsonObject dto, String... namesAndValues) {
        // Pairs are required: an odd count makes the last name read past the end of the array and
        // throw.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            assertEquals(namesAndValues[i], namesAndValues[i + 1], field(dto, namesAndValues[i]));
        }
    }

    /** The field as text, or null when missing or null. */
    protected static String field(JsonObject dto, String name) {
        // Meant for primitive values; missing and JSON null both give null.
        return dto.has(name) && !dto.get(name).isJsonNull() ? dto.get(name).getAsString() : null;
    }

    /** The image address is the code's prefix and an object the OSS stand-in holds with these bytes. */
    protected void assertStored(String url, String prefix, byte[] bytes) {
        assertTrue(url, url.startsWith(prefix));
        // The object name is whatever follows the prefix; it is looked up in the
        // "eyehealth-images" bucket.
        String objectName = url.substring(prefix.length());
        assertArrayEquals(bytes, server.getObject("eyehealth-images", objectName));
    }

    // ---- views ----

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        // The field has focus when its text changes, as it does while a user types.
        field.requestFocus();
        field.setText(text);
    }

    /** The first shown TextView in the tree showing exactly that text. */
    protected static View findText(View view, String text) {
        // Only shown views count, so a hidden view with the same text is skipped. The search is
        // depth-first and gives the first match.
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

    /** The row (a direct child of a RecyclerView) that holds the view. */
    protected static View rowOf(View view) {
        View row = view;
        // The view must sit inside a RecyclerView; otherwise the walk runs off the top of the tree
        // and throws.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The list row under root that shows that text, once it shows. */
    protected View rowWithText(View root, String text) {
        View[] found = new View[1];
        idleUntil("a row \"" + text + "\"", () -> (found[0] = findText(root, text)) != null);
        return rowOf(found[0]);
    }

    /** Taps the list row under root that shows that text. */
    protected void clickRow(View root, String text) {
        rowWithText(root, text).performClick();
        idle();
    }

    /** Waits for a showing dialog whose list (of that id) has a row with that text. */
    protected Dialog waitForSheetRow(int listId, String rowText) {
        Dialog[] found = new Dialog[1];
        idleUntil("a list row \"" + rowText + "\"", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Hidden dialogs and dialogs without that list are passed over.
                if (dialog.isShowing() && dialog.findViewById(listId) != null && findText(dialog.findViewById(listId), rowText) != null) {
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
        // Picking an option writes its text into the field.
        assertEquals(option, text(screen, fieldId));
    }

    /** Waits for a showing dialog with that message text. */
    protected Dialog waitForDialog(String content) {
        idleUntil("the dialog \"" + content + "\"", () -> {
            // Only the latest dialog is looked at; an older one with that message does not count.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) {
                return false;
            }
            TextView message = dialog.findViewById(android.R.id.message);
            return message != null && content.contentEquals(message.getText());
        });
        return ShadowDialog.getLatestDialog();
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- the phone and the devices ----

    /** A phone with Bluetooth LE switched on that grants what the screens ask for. */
    protected void bluetoothOn() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The device with that address is heard advertising that name from now on. */
    protected static BluetoothDevice advertise(String mac, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        byte[] bytes = name.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[bytes.length + 2];
        // An advertising structure: the length byte counts the type byte and the data. "ABC" gives
        // 3 name bytes and the record {4, 0x09, 'A', 'B', 'C'}, 5 bytes in all.
        record[0] = (byte) (bytes.length + 1);
        record[1] = 0x09; // complete local name
        System.arraycopy(bytes, 0, record, 2, bytes.length);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(record), -50, SystemClock.elapsedRealtimeNanos()));
        return device;
    }

    /** The phone joins a Wi-Fi network (address 127.0.0.1); the system tells the registered receivers. */
    protected void wifiConnects() throws IOException {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The phone's Wi-Fi address is the devices' host, so the app's network checks agree with
        // where the devices listen.
        shadowOf(info).setInetAddress(InetAddress.getByName(WifiDevice.HOST));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // The screens learn of Wi-Fi through this broadcast; idle delivers it to the registered
        // receivers.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** A Wi-Fi device stand-in on 127.0.0.1, closed after the test. */
    protected WifiDevice wifiDevice(WifiDevice.Protocol protocol, int deviceByte, String deviceNo) throws IOException {
        WifiDevice device = new WifiDevice(protocol, deviceByte, deviceNo, 0);
        devices.add(device);
        return device;
    }

    /** The Wi-Fi device as the main menu stores it when it is picked, for the bound-device start. */
    protected void bindWifiDevice(WifiDevice device, String deviceNo) {
        SharePare pare = new SharePare(app);
        pare.writetcpDeviceNo(deviceNo);
        pare.writetcpserverip(WifiDevice.HOST);
        pare.writetcpport(String.valueOf(device.getTcpPort()));
    }

    /** Wi-Fi comes up and the device announces itself until the screen has connected to it. */
    protected void connectWifiDevice(WifiDevice device) throws IOException {
        wifiConnects();
        device.startAnnouncing(Consts.PORT_UDP, 200);
        idleUntil("the device to connect", device::isConnected);
    }

    /**
     * The device announces itself, shows in the main menu's Wi-Fi list of that id (through
     * MyUdpMessageReceivedService) and is picked there; the screen it opens connects to it.
     */
    protected <T extends Activity> T pickWifiDevice(DeviceMainActivity menu, int listId, WifiDevice device, Class<T> screenClass) {
        device.startAnnouncing(Consts.PORT_UDP, 200);
        ListView list = menu.findViewById(listId);
        idleUntil("the device in the Wi-Fi list", () -> {
            // The menu may start the UDP service only after it is shown, so every poll delivers
            // any new start requests.
            runStartedServices();
            return list.getAdapter().getCount() > 0;
        });
        // Picks the first row, which is the only device announced here.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        T screen = follow(menu, screenClass);
        idleUntil("the device to connect", device::isConnected);
        return screen;
    }

    /** Runs the UDP service the app started, as Android runs a started service (one instance). */
    protected void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null
                    && MyUdpMessageReceivedService.class.getName().equals(intent.getComponent().getClassName())) {
                // One instance, created on the first start request; every later request goes to
                // onStartCommand as Android does. It is destroyed after the test.
                if (udpService == null) {
                    udpService = Robolectric.buildService(MyUdpMessageReceivedService.class).create();
                }
                // Flags 0 and start id 1 for every request.
                udpService.withIntent(intent).startCommand(0, 1);
            }
        }
    }

    /** A small real PNG of one colour, as the devices send their photos. */
    protected static byte[] png(int rgb) throws IOException {
        // 8 by 6 pixels with no alpha; only the low 24 bits of rgb are used.
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 6; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
