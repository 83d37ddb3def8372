/*
 * Robolectric tests that drive the main device menu from a fresh login through its jobs: the paged
 * exam tiles, the Bluetooth and Wi-Fi device lists, the bound device that reopens at start, the
 * upload counter and the app update. Each test gets the menu from logInToMenu, acts on its views,
 * then checks the effect in three places: the started intents, the values kept in SharePare, and
 * the data held by the shared server. The server and the package manager are configured before
 * logging in, because the menu reads the version and the examination list as it starts.
 * serveExaminationsWith replaces the shared server and points the app at the new one.
 */
package com.renmeren.eyehealth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.commonUtils.SharePare;
import com.renmeren.eyehealth.commonUtils.Utils;
import com.renmeren.eyehealth.device.activity.DeviceMainActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceComputerHandActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceVisionActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceDomainEyeActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceVisionInputVActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceIOLMasterNetWorkActivity;
import com.renmeren.eyehealth.device.newadd.DownloadDialog;
import com.renmeren.eyehealth.device.newadd.NormalDialog;
import com.renmeren.eyehealth.device.newadd.SharedPreferencesUtils;
import com.renmeren.eyehealth.device.newadd.net.bean.ExaminationBean;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;
import com.renmeren.eyehealth.device.utils.EnumListDataSave;
import com.renmeren.eyehealth.standin.ScreeningServer;
import com.renmeren.eyehealth.standin.WifiDevice;
import com.vise.baseble.model.BluetoothLeDevice;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main menu jobs, each from the program's start (StartActivity -> login -> menu): pick an exam
 * or a device, the bound device and leaving it, the upload counter and the app update.
 */
public class MainMenuJobsTest extends JobTestBase {

    /**
     * Record number handed to identifyPatient, and later the key used to look up the uploaded exam
     * on the server.
     */
    private static final String CHOSEN_RECORD = "202404010000000003";
    /**
     * Signature given to the installed app in downloadAndInstall; an archive signed with it is
     * accepted, while one signed with OTHER_SIGNER differs and takes the refusal path.
     */
    private static final Signature SIGNER = new Signature("3082010a0282010100c0ffee");
    private static final Signature OTHER_SIGNER = new Signature("3082010a0282010100badbad");

    /**
     * Runs before every test in this class, so each one starts with Bluetooth on.
     */
    @Before
    public void phone() {
        bluetoothOn();
    }

    // ---------------------------------------------------------------- pick an exam or device

    @Test
    public void tilesComeMergedTwelveAPageAndATileOpensItsScreenWithTheEnumChoices() {
        DeviceMainActivity menu = logInToMenu();

        List<List<ExaminationBean>> pages = menuPages(menu);
        List<String> names = new ArrayList<>();
        List<Integer> types = new ArrayList<>();
        // Names and types are flattened in display order, so indexOf positions follow the menu
        // order, and the size limit is checked page by page.
        for (List<ExaminationBean> page : pages) {
            assertTrue(page.size() <= 12);
            for (ExaminationBean bean : page) {
                names.add(bean.getExaminationName());
                types.add(bean.getExaminationType());
            }
        }
        // 42 examinations: 视力（散瞳） and 视力（戴镜-不散瞳） join 视力 (5), three 电脑验光… join 电脑验光 (7),
        // EDTA视力 (24) keeps its tile, and 光A+验光仪 (99967) comes last since 1 and 7 are both there
        assertEquals(38, names.size());
        // At most 12 tiles a page, 38 tiles fill 12 + 12 + 12 + 2, which gives four pages.
        assertEquals(4, pages.size());
        assertEquals(12, pages.get(0).size());
        assertEquals(12, pages.get(2).size());
        assertEquals(2, pages.get(3).size());
        // The line container is expected to hold one child per page, four here.
        assertEquals(4, ((LinearLayout) menu.findViewById(R.id.ll_activity_main_lines)).getChildCount());
        // indexOf equal to lastIndexOf means the name occurs exactly once, so the merged variants
        // left no duplicate tile.
        assertEquals(names.indexOf("视力"), names.lastIndexOf("视力"));
        assertEquals(5, (int) types.get(names.indexOf("视力")));
        assertEquals(names.indexOf("电脑验光"), names.lastIndexOf("电脑验光"));
        assertEquals(7, (int) types.get(names.indexOf("电脑验光")));
        assertFalse(names.contains("视力（散瞳）"));
        assertFalse(names.contains("电脑验光（手持）"));
        assertEquals(24, (int) types.get(names.indexOf("EDTA视力")));
        assertEquals("光A+验光仪", names.get(names.size() - 1));
        assertEquals(99967, (int) types.get(types.size() - 1));

        // the enum lists are kept where the code keeps them ...
        List<GetEnumResponse.ResultBean> stored = new EnumListDataSave(app, "enumList").getDataList("enumList");
        assertEquals("VisionType", stored.get(0).getEnmuType());

        // ... and a direct tile's screen offers their values as its choices
        tapTile(menu, "优势眼");
        DeviceDomainEyeActivity screen = follow(menu, DeviceDomainEyeActivity.class);
        // Opening an exam screen from a tile finishes the menu, so back does not return to it.
        assertTrue(menu.isFinishing());
        assertEquals("优势眼", text(screen, R.id.tv_device_common_title_title));
        RecyclerView choices = (RecyclerView) screen.findViewById(R.id.domaineye_recyclerView);
        assertEquals(3, choices.getAdapter().getItemCount());
        // Holders exist only after layout; findViewHolderForAdapterPosition returns null until
        // then, so the row is polled for before it is read.
        idleUntil("the choices laid out", () -> choices.findViewHolderForAdapterPosition(2) != null);
        assertEquals("无优势眼", ((TextView) choices.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.domaineye_type_tv)).getText().toString());
    }

    @Test
    public void theBluetoothListHoldsTheAdvertisersThatMatchAndTheChosenOneIsStoredAndOpened() {
        // Three advertisers with different names; only the first should match the 视力 tile, which
        // is why the list below settles at exactly one entry.
        advertise("C0:00:00:00:00:05", "SEb4.8");        // vision chart
        advertise("C0:00:00:00:00:08", "SWa1F400A8C");   // scale
        advertise("C0:00:00:00:00:07", "YGY-01");        // refractor
        DeviceMainActivity menu = logInToMenu();

        tapTile(menu, "视力");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_activity_main_connect).getVisibility());
        assertEquals("视力", text(menu, R.id.tv_activity_main_ll_connect_name));
        ListView list = (ListView) menu.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        idleUntil("the vision chart listed", () -> list.getAdapter().getCount() == 1);
        assertEquals("SEb4.8", ((BluetoothLeDevice) list.getAdapter().getItem(0)).getName());

        // A fresh row view stands in for the tapped one; position 0 and id 0 select the first
        // device.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("C0:00:00:00:00:05", new SharePare(app).readbluedeviceAddress());
        follow(menu, DeviceVisionActivity.class);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void theRefractionTileSendsAHandHeldRefractorToItsOwnScreen() {
        advertise("C0:00:00:00:00:05", "SEb4.8");
        advertise("C0:00:00:00:00:07", "YGY-01");
        advertise("C0:00:00:00:00:17", "YGYmini-02");
        DeviceMainActivity menu = logInToMenu();

        tapTile(menu, "电脑验光");
        ListView list = (ListView) menu.findViewById(R.id.listview);
        idleUntil("both refractors listed", () -> list.getAdapter().getCount() == 2);
        // Scan results arrive in no fixed order, so the mini refractor's position is found by its
        // name.
        int mini = "YGYmini-02".equals(((BluetoothLeDevice) list.getAdapter().getItem(0)).getName()) ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(mini, null, list), mini, mini);
        assertEquals("C0:00:00:00:00:17", new SharePare(app).readbluedeviceAddress());
        // getNextStartedActivity consumes the intent, so the target class is checked by name
        // rather than through follow.
        assertEquals(DeviceComputerHandActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theWifiListsFillFromAnnouncementsAndTheChosenDeviceIsStoredAndConnected() throws Exception {
        // Three devices are announced, but each list is expected to end with one entry. The
        // old-protocol one goes to listview_net, the new-protocol type 4 to listview_net_new, and
        // SPEC-1 (type 5) to neither under this tile.
        WifiDevice oldIol = wifiDevice(WifiDevice.Protocol.OLD, 1, "IOL-OLD-1");
        WifiDevice newIol = wifiDevice(WifiDevice.Protocol.NEW, 4, "IOL-NEW-1");
        WifiDevice spec = wifiDevice(WifiDevice.Protocol.NEW, 5, "SPEC-1");
        DeviceMainActivity menu = logInToMenu();
        tapTile(menu, "光学生物测量仪");
        ListView oldList = (ListView) menu.findViewById(R.id.listview_net);
        ListView newList = (ListView) menu.findViewById(R.id.listview_net_new);
        assertEquals(View.VISIBLE, oldList.getVisibility());
        assertEquals(View.VISIBLE, newList.getVisibility());

        // Wi-Fi is connected first, then each device announces on the app's UDP port.
        wifiConnects();
        oldIol.startAnnouncing(Consts.PORT_UDP, 100);
        newIol.startAnnouncing(Consts.PORT_UDP, 100);
        spec.startAnnouncing(Consts.PORT_UDP, 100);
        idleUntil("the announced devices listed", () -> {
            // Services the menu has started are run on every poll, not once, so later
            // announcements are handled too.
            runStartedServices();
            return oldList.getAdapter().getCount() == 1 && newList.getAdapter().getCount() == 1;
        });
        View oldRow = oldList.getAdapter().getView(0, null, oldList);
        assertEquals("光学生物测量仪(IOL-OLD-1)", ((TextView) oldRow.findViewById(R.id.txt_name)).getText().toString());
        View newRow = newList.getAdapter().getView(0, null, newList);
        assertEquals("光学生物测量仪(IOL-NEW-1)", ((TextView) newRow.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("127.0.0.1", ((TextView) newRow.findViewById(R.id.txt_ip)).getText().toString());

        // Choosing the row stores the device number, address and TCP port, then starts the network
        // screen with the isIntent flag set.
        newList.performItemClick(newRow, 0, 0);
        SharePare pare = new SharePare(app);
        assertEquals("IOL-NEW-1", pare.readtcpDeviceNo());
        assertEquals("127.0.0.1", pare.readtcpserverip());
        assertEquals(String.valueOf(newIol.getTcpPort()), pare.readtcpport());
        // peekNextStartedActivity leaves the intent in place, so follow on the next line still
        // finds it.
        assertTrue(shadowOf(menu).peekNextStartedActivity().getBooleanExtra("isIntent", false));
        follow(menu, DeviceIOLMasterNetWorkActivity.class);
        // The stored port is that device's own TCP port, so a connection within 10000 shows the
        // opened screen used what was stored.
        assertTrue(newIol.awaitConnection(10000));
    }

    @Test
    public void inputOpensTheInputScreen() {
        DeviceMainActivity menu = logInToMenu();
        tapTile(menu, "视力");
        // The input button on the connect panel bypasses device selection and opens the manual
        // input screen for the tapped exam.
        menu.findViewById(R.id.rl_activity_main_ll_connect_input).performClick();
        follow(menu, DeviceVisionInputVActivity.class);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aTileTheAppHasNoScreenForIsInDevelopment() throws IOException {
        // Adds an examination of type 32 that no screen handles. Tapping it only shows the toast:
        // nothing is started and the menu stays open.
        serveExaminationsWith("{\"examinationType\": 32, \"examinationName\": \"OCT\"}");
        DeviceMainActivity menu = logInToMenu();
        tapTile(menu, "OCT");
        assertEquals("该设备正在研发中", lastToast());
        assertNull(shadowOf(menu).peekNextStartedActivity());
        assertFalse(menu.isFinishing());
    }

    // ---------------------------------------------------------------- the bound device

    @Test
    public void theOpenedScreenIsReopenedAtTheNextStartUntilItIsLeftByItsBackArrow() {
        DeviceMainActivity menu = logInToMenu();
        tapTile(menu, "优势眼");
        follow(menu, DeviceDomainEyeActivity.class);
        // Opening the screen records its device type; this stored value is what brings it back at
        // the next start.
        assertEquals(Consts.DeviceNo_Domaineye, new SharePare(app).readdeviceType());

        // startApp launches the app again from the start and is expected to land directly on the
        // stored screen.
        DeviceDomainEyeActivity screen = startApp(DeviceDomainEyeActivity.class);

        screen.findViewById(R.id.tv_device_common_title_back).performClick();
        // The back arrow asks for confirmation first; only the sure button resets the device type
        // to "0" and returns to the menu.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.btn_dialog_sure).performClick();
        assertEquals("0", new SharePare(app).readdeviceType());
        follow(screen, DeviceMainActivity.class);
        assertTrue(screen.isFinishing());
    }

    // ---------------------------------------------------------------- upload counter

    @Test
    public void theUploadRowCountsUploadsAndStartsAgainOnConfirm() {
        DeviceMainActivity menu = logInToMenu();
        tapTile(menu, "优势眼");
        DeviceDomainEyeActivity screen = follow(menu, DeviceDomainEyeActivity.class);
        TextView counter = (TextView) screen.findViewById(R.id.tv_upload_count);
        assertEquals("已上传：0", counter.getText().toString());

        // A patient is identified before saving, so the upload below is filed under CHOSEN_RECORD.
        identifyPatient(screen, CHOSEN_RECORD);
        RecyclerView choices = (RecyclerView) screen.findViewById(R.id.domaineye_recyclerView);
        idleUntil("the choices laid out", () -> choices.findViewHolderForAdapterPosition(0) != null);
        // The first choice is selected so that save has a value to send.
        choices.findViewHolderForAdapterPosition(0).itemView.performClick();
        screen.findViewById(R.id.tv_eyepress_save).performClick();
        // The upload completes asynchronously; the counter text is polled until it reads 1, then
        // both the server record and the stored count are checked.
        idleUntil("the upload counted", () -> "已上传：1".equals(counter.getText().toString()));
        assertNotNull(server.getExamData(CHOSEN_RECORD, Consts.DeviceNo_Domaineye));
        assertEquals(1, new SharePare(app).readdomaineyeupcount());

        screen.findViewById(R.id.upload_ll).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否重新计数", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // button1 is the dialog's positive button; confirming clears both the shown counter and
        // the stored count to 0.
        dialog.findViewById(android.R.id.button1).performClick();
        assertEquals("已上传：0", counter.getText().toString());
        assertEquals(0, new SharePare(app).readdomaineyeupcount());
    }

    // ---------------------------------------------------------------- update the app

    @Test
    public void aVersionAboveFourForcesTheUpdateAndCancelLeavesTheApp() {
        // Version 5.0 forces the update, so cancelling with button2 closes the menu rather than
        // continuing.
        server.setAppVersion(5, 0);
        DeviceMainActivity menu = logInToMenu();
        NormalDialog update = updateDialog();
        assertEquals("版本更新", ((TextView) update.findViewById(android.R.id.title)).getText().toString());
        update.findViewById(android.R.id.button2).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void theDownloadedFileIsNotInstalledWhenItIsNoPackageOfThisApp() throws Exception {
        server.setAppVersion(4, 1);
        // 64 KiB of random bytes with a fixed seed, the same on every run, and not a package.
        byte[] notAnApk = new byte[64 * 1024];
        new Random(4).nextBytes(notAnApk);
        server.setApk(notAnApk);
        DeviceMainActivity menu = logInToMenu();
        updateDialog().findViewById(android.R.id.button1).performClick();

        DownloadDialog download = downloadDialog();
        idleUntil("the update given up", () -> "抱歉，更新失败".equals(lastToast()));
        // the whole file came down, with the progress shown on the way
        assertArrayEquals(notAnApk, Files.readAllBytes(new File(Utils.getApkPath(app)).toPath()));
        // A progress above zero shows the bar was advanced during the download, not only at the
        // end.
        assertTrue(((ProgressBar) download.findViewById(android.R.id.progress)).getProgress() > 0);
        assertFalse(download.isShowing());
        assertNull(shadowOf(menu).peekNextStartedActivity());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void aDownloadedPackageOfThisAppWithItsSignaturesGoesToTheInstaller() throws Exception {
        Intent installer = downloadAndInstall("an apk of 4.1".getBytes(StandardCharsets.UTF_8), SIGNER);
        assertNotNull(installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content", installer.getData().getScheme());
        // The file is exposed through a content URI under the app's file provider, not as a plain
        // file path.
        assertEquals("com.renmeren.eyehealth.fileprovider", installer.getData().getAuthority());
        // file_paths.xml: the external "apk" folder, where the download went
        assertEquals("/apk/update.apk", installer.getData().getPath());
        // Without the read grant, the installer could not open the content URI.
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aPackageOfThisAppSignedByAnotherKeyIsRefused() throws Exception {
        // The archive names this app but carries OTHER_SIGNER, so the signatures do not match and
        // no installer is started.
        assertNull(downloadAndInstall("an apk of 4.1, other key".getBytes(StandardCharsets.UTF_8), OTHER_SIGNER));
        assertEquals("抱歉，更新失败", lastToast());
    }

    /**
     * The optional update accepted, the file downloaded and, at the first install, the permission
     * to install given on the settings page. Robolectric's archive parser reads no signatures, so
     * the package manager is told what the archive holds, as its parser would find it: this app's
     * package, signed by {@code signer}. Returns the installer intent, or null when the menu
     * refused the file.
     */
    private Intent downloadAndInstall(byte[] apk, Signature signer) throws Exception {
        // 4.1 makes the update optional, so the dialog's button1 is needed to accept it.
        server.setAppVersion(4, 1);
        server.setApk(apk);
        PackageManager pm = app.getPackageManager();
        // The installed app always carries SIGNER; only the archive's signer varies, so the
        // comparison alone decides between installer and refusal.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{SIGNER};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{signer};
        File apkFile = new File(Utils.getApkPath(app));
        // Keyed by the absolute path the download is written to, the same Utils.getApkPath file
        // checked after the download.
        shadowOf(pm).setPackageArchiveInfo(apkFile.getAbsolutePath(), archive);

        DeviceMainActivity menu = logInToMenu();
        updateDialog().findViewById(android.R.id.button1).performClick();
        idleUntil("the download finished", () -> !downloadDialog().isShowing());
        // A one-element array lets the lambda hand back the found intent, since lambdas capture
        // only effectively final locals.
        Intent[] settings = new Intent[1];
        // Two outcomes end the wait: the failure toast, or a request to the settings page for
        // permission to install unknown apps. startedForResult consumes intents, so the match is
        // kept here.
        idleUntil("the next step", () -> "抱歉，更新失败".equals(lastToast())
                || (settings[0] = startedForResult(menu, Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)) != null);
        assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
        if (settings[0] == null) {
            return null;
        }
        // The permission is granted first and RESULT_OK then delivered, as if the user came back
        // from settings having allowed it.
        shadowOf(pm).setCanRequestPackageInstalls(true);
        shadowOf(menu).receiveResult(settings[0], Activity.RESULT_OK, null);
        Intent installer = null;
        Intent started;
        // Every started intent is drained, and the last ACTION_VIEW among them is taken as the
        // installer.
        while ((started = shadowOf(menu).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(started.getAction())) {
                installer = started;
            }
        }
        assertTrue(menu.isFinishing());
        return installer;
    }

    // ---------------------------------------------------------------- dialogs and the server

    /** The next activity the screen started for a result with that action, or null. */
    private static Intent startedForResult(Activity from, String action) {
        // Each getNextStartedActivityForResult call consumes an entry; intents with another action
        // are dropped on the way and cannot be found later.
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(from).getNextStartedActivityForResult()) != null) {
            if (action.equals(started.intent.getAction())) {
                return started.intent;
            }
        }
        return null;
    }

    /** The stand-in server again, with one more entry in its examination list. */
    private void serveExaminationsWith(String examinationJson) throws IOException {
        // Reads the default seed JSON, appends the given entry to its "examinations" array, and
        // writes the result to a temporary file for the new server.
        String seed = new String(Files.readAllBytes(Paths.get(ScreeningServer.DEFAULT_SEED)), StandardCharsets.UTF_8);
        JsonObject json = JsonParser.parseString(seed).getAsJsonObject();
        json.getAsJsonArray("examinations").add(JsonParser.parseString(examinationJson));
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        // The old server is stopped before the new one starts; its address is saved under
        // "address" and the base URL reset, so later requests reach the new server.
        server.stop();
        server = ScreeningServer.start(0, file);
        SharedPreferencesUtils.put(app, "address", server.getAddress());
        app.resetBaseUrl();
    }

    private NormalDialog updateDialog() {
        // The update dialog is recognised by its question text.
        return (NormalDialog) waitForDialog("检测到新版本，是否立即更新？");
    }

    private static DownloadDialog downloadDialog() {
        // The first DownloadDialog among the shown dialogs is returned; if there is none, the
        // AssertionError fails the calling test with a clear message.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DownloadDialog) {
                return (DownloadDialog) dialog;
            }
        }
        throw new AssertionError("no download dialog shown");
    }
}
