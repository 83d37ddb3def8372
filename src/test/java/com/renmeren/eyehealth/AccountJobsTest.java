/*
 * Robolectric tests that drive the login, server address, account, log-out, password, feedback,
 * policy and about screens by clicking their views, then check toasts, started activities, stored
 * preferences and the ScreeningServer's state. The app, the server and most helpers come from
 * JobTestBase, and one test replaces the server field with a new server. Preferences are read
 * through pref, which turns a missing key into "", so cleared and never-set keys compare the same.
 * Where the screen waits on a server answer, the test polls with idleUntil before asserting;
 * checks made locally on the screen are asserted at once.
 */
package com.renmeren.eyehealth;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renmeren.eyehealth.commonUtils.SharePare;
import com.renmeren.eyehealth.device.activity.ActivityAboutUs;
import com.renmeren.eyehealth.device.activity.ActivityChangePassword;
import com.renmeren.eyehealth.device.activity.ActivityFeedback;
import com.renmeren.eyehealth.device.activity.ActivityPolicy;
import com.renmeren.eyehealth.device.activity.CenterActivity;
import com.renmeren.eyehealth.device.activity.DeviceLoginActivity;
import com.renmeren.eyehealth.device.activity.DeviceMainActivity;
import com.renmeren.eyehealth.device.activity.SetIPAndPortActivity;
import com.renmeren.eyehealth.device.newadd.SharedPreferencesUtils;
import com.renmeren.eyehealth.standin.ScreeningServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs: log in, server address, account, log out, change password, feedback, policy
 * pages, about.
 */
public class AccountJobsTest extends JobTestBase {

    // ---- log in ----

    @Test
    public void logInSavesTheLoginAndOpensTheMenu() {
        DeviceMainActivity menu = logInToMenu();

        // These are the values the ScreeningServer returns for the demo tenant's screener account.
        assertEquals("2", pref("userid"));
        assertEquals("screener", new SharePare(app).readuserPhone());
        assertEquals("demo", pref("tenancyname"));
        assertEquals("1", pref("tenantId"));
        // The token is produced by the server, so the test only checks that one was stored.
        assertFalse(pref("accesstoken").isEmpty());
        // the app setting arrives beside the user info
        SharePare pare = new SharePare(app);
        // The app setting comes in a separate answer after the login, so the test polls until the
        // organization code arrives before it reads the screening code.
        idleUntil("the organization of the app setting", () -> "00001.00001".equals(pare.readOrganization_Code()));
        assertEquals("S2024A.01", pare.readScreening_Code());
        // the saved token is the one the server knows: the menu has loaded its exams with it
        assertFalse(menuPages(menu).isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        DeviceLoginActivity login = openLogin();
        typeLogin(login, "demo", "screener", "654321");

        // The error text is the server's own message and arrives asynchronously, hence the wait.
        // No screen opens, and the token key stays at pref's default "".
        idleUntil("the server's answer", () -> "用户名或密码错误".equals(lastToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", pref("accesstoken"));
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() {
        DeviceLoginActivity login = openLogin();
        typeLogin(login, "demo", "screener", "");

        // There is no wait here: the empty password is refused on the screen itself, so the toast
        // is already showing.
        assertEquals("请先输入密码", lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // ---- server address ----

    @Test
    public void fixAccountSetsTheServerTheNextLoginGoesTo() throws Exception {
        DeviceLoginActivity login = openLogin();
        // Typing the fixaccount string as both user name and password opens SetIPAndPortActivity
        // for a result instead of logging in.
        String fix = app.getString(R.string.fixaccount);
        typeLogin(login, "", fix, fix);
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        // Robolectric records the launch in the for-result queue and in the plain queue as well.
        // Taking it from the plain queue too means the next started activity read from login is
        // the main menu.
        shadowOf(login).getNextStartedActivity();
        assertEquals(SetIPAndPortActivity.class.getName(), forResult.intent.getComponent().getClassName());
        SetIPAndPortActivity setIp = Robolectric.buildActivity(SetIPAndPortActivity.class, forResult.intent).setup().get();

        // the old server goes away, a new one takes its place at another port
        String oldAddress = server.getAddress();
        // With the old server stopped, a later login can only succeed if the new address was
        // really stored. The port is read back with getPort instead of being fixed in the test.
        server.stop();
        server = ScreeningServer.start(0);
        EditText address = setIp.findViewById(R.id.et_ip_address);

        // without the scheme the address is refused and nothing is stored
        address.setText("127.0.0.1:" + server.getPort());
        setIp.findViewById(R.id.btn_sure).performClick();
        // The address is only stored after the confirm dialog's OK.
        confirm();
        assertEquals("请检查IP地址配置", lastToast());
        assertFalse(setIp.isFinishing());
        // The refused address leaves the stored one untouched.
        assertEquals(oldAddress, pref("address"));

        address.setText("http://127.0.0.1:" + server.getPort());
        setIp.findViewById(R.id.btn_sure).performClick();
        confirm();
        assertTrue(setIp.isFinishing());
        assertEquals(server.getAddress(), pref("address"));
        // This hands SetIPAndPortActivity's result back to login, as onActivityResult would
        // receive it. Afterwards the device-name field is empty.
        shadowOf(login).receiveResult(forResult.intent, shadowOf(setIp).getResultCode(), shadowOf(setIp).getResultIntent());
        assertEquals("", ((EditText) login.findViewById(R.id.ed_device_name)).getText().toString());

        // only the new server answers; the login goes through
        userPause();
        typeLogin(login, "demo", "screener", "123456");
        // follow passes only if login opens DeviceMainActivity, which proves the new address, with
        // its scheme, is used.
        follow(login, DeviceMainActivity.class);
    }

    // ---- account, log out ----

    @Test
    public void accountShowsTenantAndUserFromTheServer() {
        CenterActivity center = openCenter();
        // The names come from the server's account answer, which openCenter waits for.
        assertEquals("张筛查", text(center, R.id.tv_activity_center_user_name));
        assertEquals("示范区眼健康筛查中心", text(center, R.id.tv_activity_center_tenancy_name));
        // the code hides the rows of the other account jobs
        for (int row : new int[]{R.id.ll_activity_center_feedback, R.id.ll_activity_center_policy,
                R.id.ll_activity_center_about, R.id.ll_activity_center_change_password}) {
            // The loop checks each of the four rows in turn.
            assertEquals(View.GONE, center.findViewById(row).getVisibility());
        }
    }

    @Test
    public void logOutClearsTheLoginAndOpensLogin() {
        CenterActivity center = openCenter();
        center.findViewById(R.id.ib_activity_center_quit).performClick();
        // The quit button opens an AlertDialog with a custom layout, so its OK button is found
        // through the dialog's window.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getWindow().findViewById(R.id.btn_dialog_sure).performClick();

        follow(center, DeviceLoginActivity.class);
        for (String key : new String[]{"userid", "accesstoken", "tenancyname", "tenantId"}) {
            // The key is the assertion message, so a failure names the preference that was not
            // cleared.
            assertEquals(key, "", pref(key));
        }
        // and the next start of the app asks for a login
        startApp(DeviceLoginActivity.class);
    }

    // ---- change password ----

    @Test
    public void changePasswordChecksTheOldOneAndTheNewOneLogsIn() {
        // The change-password request needs a logged-in token, so the test logs in first.
        logInToMenu();
        ActivityChangePassword screen = Robolectric.buildActivity(ActivityChangePassword.class).setup().get();

        // The old password "111111" does not match the account's "123456", so the server answers
        // with an error and the screen stays open.
        typePasswords(screen, "111111", "654321", "654321");
        screen.findViewById(R.id.btn_activity_modify_password_submit).performClick();
        idleUntil("the server's answer", () -> "原密码错误".equals(lastToast()));
        assertFalse(screen.isFinishing());

        // With the right old password the server now stores "654321", which getPassword reads
        // back.
        typePasswords(screen, "123456", "654321", "654321");
        screen.findViewById(R.id.btn_activity_modify_password_submit).performClick();
        idleUntil("the screen to close", screen::isFinishing);
        assertEquals("修改密码成功", lastToast());
        assertEquals("654321", server.getPassword("demo", "screener"));

        // A new login screen built directly proves the new password is accepted and the old one is
        // no longer in use.
        DeviceLoginActivity login = Robolectric.buildActivity(DeviceLoginActivity.class).setup().get();
        userPause();
        typeLogin(login, "demo", "screener", "654321");
        follow(login, DeviceMainActivity.class);
    }

    @Test
    public void changePasswordRefusesShortOrMismatchedEntries() {
        // There is no login here, so nothing can reach the server and the password must stay
        // "123456".
        ActivityChangePassword screen = Robolectric.buildActivity(ActivityChangePassword.class).setup().get();
        Button submit = screen.findViewById(R.id.btn_activity_modify_password_submit);

        typePasswords(screen, "12345", "654321", "654321");
        // A 5-character old password leaves submit disabled, while the 6-character entry below
        // enables it.
        assertFalse(submit.isEnabled());

        typePasswords(screen, "123456", "654321", "654329");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The mismatch ("654321" against "654329") is caught on the screen, before any request.
        assertEquals("新密码与确认密码不一致", lastToast());
        assertFalse(screen.isFinishing());
        assertEquals("123456", server.getPassword("demo", "screener"));
    }

    // ---- feedback ----

    @Test
    public void feedbackIsStoredOnTheServer() {
        // The login supplies the account name, and the server records it with the feedback as
        // userName.
        logInToMenu();
        ActivityFeedback screen = Robolectric.buildActivity(ActivityFeedback.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_activity_feedback_feedback)).setText("扫码后偶尔要等几秒才显示受检者");
        ((EditText) screen.findViewById(R.id.et_activity_feedback_name)).setText("张筛查");
        screen.findViewById(R.id.btn_activity_feedback_submit).performClick();

        idleUntil("the screen to close", screen::isFinishing);
        assertEquals("提交成功", lastToast());
        List<ScreeningServer.Feedback> feedbacks = server.getFeedbacks();
        // Exactly one feedback is stored, with the text, the name and the account each in its own
        // field.
        assertEquals(1, feedbacks.size());
        assertEquals("扫码后偶尔要等几秒才显示受检者", feedbacks.get(0).submitterText);
        assertEquals("张筛查", feedbacks.get(0).submitterName);
        assertEquals("screener", feedbacks.get(0).userName);
    }

    // ---- policy, about ----

    @Test
    public void policyShowsTheAgreementAndThePrivacyPolicy() throws Exception {
        ActivityPolicy screen = Robolectric.buildActivity(ActivityPolicy.class).setup().get();
        WebView web = screen.findViewById(R.id.wv_activity_policy);
        // The user agreement page is loaded when the screen opens.
        assertEquals("file:///android_asset/yonghuxieyi.html", shadowOf(web).getLastLoadedUrl());

        // Each tab reloads the same WebView, so the last loaded URL switches between the two
        // assets.
        screen.findViewById(R.id.rl_activity_policy_yszc).performClick();
        assertEquals("file:///android_asset/yinsizhengce.html", shadowOf(web).getLastLoadedUrl());
        screen.findViewById(R.id.rl_activity_policy_yhxy).performClick();
        assertEquals("file:///android_asset/yonghuxieyi.html", shadowOf(web).getLastLoadedUrl());

        // the pages the URLs name ship with the app
        assertTrue(asset("yonghuxieyi.html").contains("<title>用户协议</title>"));
        assertTrue(asset("yinsizhengce.html").contains("<title>隐私政策</title>"));
    }

    @Test
    public void aboutUsOpens() {
        ActivityAboutUs screen = Robolectric.buildActivity(ActivityAboutUs.class).setup().get();
        assertEquals("关于我们", ((TextView) screen.findViewById(R.id.tv_device_common_title_title)).getText().toString());
        // The title bar's back item finishes the screen.
        screen.findViewById(R.id.tv_device_common_title_back).performClick();
        assertTrue(screen.isFinishing());
    }

    // ---- helpers ----

    /** The main menu's top-right button; the screen once the server's account has arrived. */
    private CenterActivity openCenter() {
        // Logs in, taps the menu's center button, follows to CenterActivity and waits until the
        // server's account fills the user name.
        DeviceMainActivity menu = logInToMenu();
        menu.findViewById(R.id.ib_activity_main_center).performClick();
        CenterActivity center = follow(menu, CenterActivity.class);
        // The name field starts empty and is filled asynchronously, so its being non-empty shows
        // the account arrived.
        idleUntil("the account", () -> !text(center, R.id.tv_activity_center_user_name).isEmpty());
        return center;
    }

    /** The OK button of the confirm dialog in front. */
    private void confirm() {
        // android.R.id.button1 is the positive button of a standard AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(android.R.id.button1).performClick();
    }

    /**
     * Fills the old, new and confirm fields, in that order.
     */
    private void typePasswords(ActivityChangePassword screen, String old, String fresh, String confirm) {
        ((EditText) screen.findViewById(R.id.et_activity_modify_password_pre_password)).setText(old);
        ((EditText) screen.findViewById(R.id.et_activity_modify_password_new_password)).setText(fresh);
        ((EditText) screen.findViewById(R.id.et_activity_modify_password_confirm_password)).setText(confirm);
    }

    private String pref(String key) {
        // The cast assumes the key was stored as a String, and "" is returned when the key is
        // absent.
        return (String) SharedPreferencesUtils.get(app, key, "");
    }

    private String asset(String name) throws Exception {
        // The "\A" delimiter only matches at the very start of the input, so next() returns the
        // whole file. UTF-8 is used so the Chinese titles decode, and try-with-resources closes
        // the scanner and the stream.
        try (InputStream in = app.getAssets().open(name); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
