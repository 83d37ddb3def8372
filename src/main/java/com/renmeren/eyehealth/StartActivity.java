/*
 * Acts as the launch screen. It sets a fullscreen theme, stores the app's external files path in
 * the App singleton and drops any BLE connection held by the ViseBle singleton. After a 100 ms
 * delay on the main-thread handler, toActivity picks the next screen. A missing saved login goes
 * to login, an empty or "0" device type goes to the main device list, and any other type goes to
 * the screen matched to it. The activity finishes itself once the choice is made, and onDestroy
 * cancels the delayed routing if the activity dies before it fires.
 */
package com.renmeren.eyehealth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.commonUtils.SharePare;
import com.renmeren.eyehealth.device.activity.DeviceLoginActivity;
import com.renmeren.eyehealth.device.activity.DeviceMainActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceComputerHandActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceComputerOptometryActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceLensometerActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceRstScreenBleActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceTenoActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceTenoAirActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceUNTenoActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceVisionActivity;
import com.renmeren.eyehealth.device.activity.device.boothble.DeviceWeightHeightActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceColorPanelActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceColorSenseActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceColorVisionActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceComputerOptometryDiscreteInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceComputerOptometryInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceDomainEyeActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceFeedingApparatusInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceFusedOcussActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceGradeActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceKeratometerINputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceLensometerInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceOptometryUniActivity;
import com.renmeren.eyehealth.device.activity.device.input.DevicePhorometerActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceRedFelxActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceRetcamWideAngleInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceSensitivityActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceSlitLampInputActivity;
import com.renmeren.eyehealth.device.activity.device.input.DeviceSlitLampSimpleInputActivity;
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
import com.renmeren.eyehealth.device.activity.device.network.DeviceCornealTopoGraphyActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceDryEyeEditNewActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceIOLMasterActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceRetCamActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceSlitLampActivity;
import com.renmeren.eyehealth.device.activity.device.network.DeviceSpecOneActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceCornealTopoGraphyNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceDryEyeEditNewNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceIOLMasterComputerNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceIOLMasterNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceRetCamNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceRstScreenNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceSlitLampNetWorkActivity;
import com.renmeren.eyehealth.device.activity.device.network.newsocket.DeviceSpecOneNetWorkActivity;
import com.renmeren.eyehealth.device.newadd.SharedPreferencesUtils;
import com.vise.baseble.ViseBle;

import java.util.Objects;

/**
 *  启动页
 */
public class StartActivity extends AppCompatActivity {

    /**
     * Built with the no-argument constructor while the activity is being created on the main
     * thread, so it posts to the main looper. onDestroy clears every callback posted through it.
     */
    private Handler handler = new Handler();
    /**
     * Assigned in onCreate before the delayed routing is posted, so it is already set when
     * toActivity reads the device type from it.
     */
    private SharePare pare;


    /**
     * Sets up the window and layout, prepares shared state, then schedules routing rather than
     * routing directly, so this method returns and the splash layout can be laid out first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //沉浸式全屏
        setTheme(R.style.AppTheme);
        // The theme and fullscreen flag are applied before super.onCreate and setContentView, so
        // the window decor is built with them from the start instead of being changed after the
        // content exists.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);

        // The view id suggests an app name, and despite the variable name it receives a fixed
        // string resource at the setText call below, not a version number.
        TextView version_tv = (TextView) findViewById(R.id.bottom_app_name_tv);
        pare = new SharePare(this);
        try {
            // getExternalFilesDir(null) returns null when shared storage is not available.
            // requireNonNull then throws, the catch below logs it, and the app path is not set by
            // this call, while startup continues.
            App.getInstance().setAppPath(Objects.requireNonNull(getApplicationContext().getExternalFilesDir(null)).getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The ViseBle singleton is asked to disconnect and then clear, in that order, before any
        // device screen opens. This keeps a device screen from starting with a BLE session that is
        // still open.
        ViseBle.getInstance().disconnect();
        ViseBle.getInstance().clear();

        // Only the text is set here. The string comes from resources, so each locale can show its
        // own wording.
        version_tv.setText(getResources().getString(R.string.start_bottom_text_str_screen));

        // Routing runs after this method returns, through the main-thread handler. If the activity
        // is destroyed within the 100 ms, onDestroy removes this Runnable and toActivity never
        // runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toActivity();
            }
        }, 100);
    }

    /**
     * Picks exactly one destination and always finishes. Stored login data takes priority, and the
     * saved device type is consulted only when both login values are present. The type is compared
     * against the Consts device numbers in a fixed order, so if two constants ever share a value,
     * the earlier branch wins.
     */
    private void toActivity() {
        // Both values are read with "" as the default, so a key that was never saved counts as
        // logged out in the emptiness check below.
        String userid = (String) SharedPreferencesUtils.get(App.getInstance(), "userid", "");
        String tenancyname = (String) SharedPreferencesUtils.get(App.getInstance(), "tenancyname","");

        //未登录
        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(tenancyname)){
            // A user with either value missing is sent to login, whatever device type is saved.
            startActivity(new Intent(this, DeviceLoginActivity.class));
        }else {
            // The saved device type from SharePare decides which device screen opens. It is also
            // logged, which shows the raw value behind each routing decision.
            String type = pare.readdeviceType();
            Log.e("StartActivity", "toActivity: " +type );
            // The literals are on the left, so a null type does not throw here. A null type
            // matches neither literal, fails every equals test below (each is called on a
            // constant), and reaches the final fallback to DeviceMainActivity.
            if ("".equals(type) || "0".equals(type)){
                startActivity(new Intent(this,DeviceMainActivity.class));
            }else {
                // Each branch calls equals on a Consts field with type as the argument. A value
                // that matches no constant falls through to the last else, so adding a device type
                // means adding a branch here as well as a constant.
                if (Consts.DeviceNo_IOLMaster.equals(type)){
                    startActivity(new Intent(this, DeviceIOLMasterActivity.class));
                }else if (Consts.DeviceNo_SPEC.equals(type)){
                    startActivity(new Intent(this, DeviceSpecOneActivity.class));
                }else if (Consts.DeviceNo_CornealTopoGraphy.equals(type)){
                    startActivity(new Intent(this, DeviceCornealTopoGraphyActivity.class));
                }else if (Consts.DeviceNo_RstScreen_ble.equals(type)){
                    startActivity(new Intent(this, DeviceRstScreenBleActivity.class));
                }else if (Consts.DeviceNo_VisualChart.equals(type)){
                    startActivity(new Intent(this,DeviceVisionActivity.class));
                }else if (Consts.DeviceNo_VisionInput.equals(type)){
                    startActivity(new Intent(this,DeviceVisionInputVActivity.class));
                }else if (Consts.DeviceNo_Optometry.equals(type)){
                    startActivity(new Intent(this, DeviceOptometryUniActivity.class));
                }else if (Consts.DeviceNo_Computer.equals(type)){
                    startActivity(new Intent(this, DeviceComputerOptometryActivity.class));
                }else if (Consts.DeviceNo_ComputerIHand.equals(type)){
                    startActivity(new Intent(this, DeviceComputerHandActivity.class));
                }else if (Consts.DeviceNo_ComputerInput.equals(type)){
                    startActivity(new Intent(this, DeviceComputerOptometryInputActivity.class));
                }else if (Consts.DeviceNo_WeightHeight.equals(type)){
                    startActivity(new Intent(this, DeviceWeightHeightActivity.class));
                }else if (Consts.DeviceNo_WeightHeight_Input.equals(type)){
                    startActivity(new Intent(this, DeviceWeightHeightInputActivity.class));
                }else if (Consts.DeviceNo_Teno.equals(type)){
                    startActivity(new Intent(this, DeviceTenoActivity.class));
                }else if (Consts.DeviceNo_TenoInput.equals(type)){
                    startActivity(new Intent(this, DeviceTenoInputActivity.class));
                }else if (Consts.DeviceNo_TenoUN.equals(type)){
                    startActivity(new Intent(this, DeviceUNTenoActivity.class));
                }else if (Consts.DeviceNo_TenoAir.equals(type)){
                    startActivity(new Intent(this, DeviceTenoAirActivity.class));
                }else if (Consts.DeviceNo_RetCam.equals(type)){
                    // RetCam and its input variant open the same activity and differ only in the
                    // "input" boolean extra, false here. The activity reads this extra to pick its
                    // mode.
                    startActivity(new Intent(this, DeviceRetCamActivity.class).putExtra("input",false));
                }else if (Consts.DeviceNo_RetCamINput.equals(type)){
                    // Same class as the branch above, with "input" set to true. Swapping these two
                    // extras would open the other mode.
                    startActivity(new Intent(this, DeviceRetCamActivity.class).putExtra("input",true));
                }else if (Consts.DeviceNo_Lensometer.equals(type)){
                    startActivity(new Intent(this, DeviceLensometerActivity.class));
                }else if (Consts.DeviceNo_LensometerInput.equals(type)){
                    startActivity(new Intent(this,DeviceLensometerInputActivity.class));
                }else if (Consts.DeviceNo_Phorometer.equals(type)){
                    startActivity(new Intent(this, DevicePhorometerActivity.class));
                }else if (Consts.DeviceNo_Seterosis.equals(type)){
                    startActivity(new Intent(this, DeviceStereopsisInputActivity.class));
                }else if (Consts.DeviceNo_SeterosisScan.equals(type)){
                    startActivity(new Intent(this, DeviceStereopsisScanActivity.class));
                }else if (Consts.DeviceNo_Sensitivity.equals(type)){
                    startActivity(new Intent(this, DeviceSensitivityActivity.class));
                }else if (Consts.DeviceNo_Slitamp.equals(type)){
                    // The networked slit lamp screen receives "input" false, while the input
                    // variant below uses a separate class that still receives "input" true.
                    startActivity(new Intent(this, DeviceSlitLampActivity.class).putExtra("input",false));
                }else if (Consts.DeviceNo_SlitampInput.equals(type)){
                    // A separate input activity is used here, yet the "input" extra is still
                    // passed as true, matching the pattern of the RetCam branches.
                    startActivity(new Intent(this, DeviceSlitLampInputActivity.class).putExtra("input",true));
                }else if (Consts.DeviceNo_Domaineye.equals(type)){
                    startActivity(new Intent(this, DeviceDomainEyeActivity.class));
                }else if (Consts.DeviceNo_Grade.equals(type)){
                    startActivity(new Intent(this, DeviceGradeActivity.class));
                }else if (Consts.DeviceNo_DryEyeNew.equals(type)){
                    startActivity(new Intent(this, DeviceDryEyeEditNewActivity.class));
                }else if (Consts.DeviceNo_Feeding_Apparatus.equals(type)){
                    startActivity(new Intent(this, DeviceFeedingApparatusInputActivity.class));
                }else if (Consts.DeviceNo_VisualChartEDTA.equals(type)){
                    startActivity(new Intent(this, DeviceVisionEdtaActivity.class));
                }else if (Consts.DeviceNo_FusedCrossCylinder.equals(type)){
                    startActivity(new Intent(this, DeviceFusedOcussActivity.class));
                }else if (Consts.DeviceNo_VisionFunction.equals(type)){
                    startActivity(new Intent(this, DeviceVisionFunctionInputActivity.class));
                }else if (Consts.DeviceNo_RedReflex.equals(type)){
                    startActivity(new Intent(this, DeviceRedFelxActivity.class));
                }else if (Consts.DeviceNo_ColorSense.equals(type)){
                    startActivity(new Intent(this, DeviceColorSenseActivity.class));
                }else if (Consts.DeviceNo_ColourVisionPanel.equals(type)){
                    startActivity(new Intent(this, DeviceColorPanelActivity.class));
                }else if (Consts.DeviceNo_Keratometer.equals(type)){
                    startActivity(new Intent(this, DeviceKeratometerINputActivity.class));
                }else if(Consts.DeviceNo_SebuMeter.equals(type)){
                    startActivity(new Intent(this,DeviceSubumeterActivity1.class));
                }else if (Consts.DeviceNo_ColourVision.equals(type)){
                    startActivity(new Intent(this,DeviceColorVisionActivity.class));
                }else if (Consts.DeviceNo_RetcamWideAngle.equals(type)){
                    startActivity(new Intent(this, DeviceRetcamWideAngleInputActivity.class));
                }else if (Consts.DeviceNo_ComputerOptometryDiscrete.equals(type)){
                    startActivity(new Intent(this,DeviceComputerOptometryDiscreteInputActivity.class));
                }else if (Consts.DeviceNo_SlitLampSimple.equals(type)){
                    startActivity(new Intent(this,DeviceSlitLampSimpleInputActivity.class));
                }else if (Consts.DeviceNo_VisionFunctionEx.equals(type)){
                    startActivity(new Intent(this,DeviceVisionFunctionExInputActivity.class));
                }else if (Consts.DeviceNo_Strabismus.equals(type)){
                    startActivity(new Intent(this,DeviceStrabsimActivity.class));
                }else if (Consts.DeviceNo_SELF_SCREEN.equals(type)){
                    // From here on, most of the NEW_ device numbers open their counterparts in the
                    // newsocket package rather than the network package used by the older branches
                    // above. Self screen and IOLMaster computer also open newsocket activities.
                    startActivity(new Intent(this,DeviceRstScreenNetWorkActivity.class));
                }else if (Consts.DeviceNo_NEW_SPEC.equals(type)){
                    startActivity(new Intent(this,DeviceSpecOneNetWorkActivity.class));
                }else if (Consts.DeviceNo_NEW_IOLMaster.equals(type)){
                    startActivity(new Intent(this,DeviceIOLMasterNetWorkActivity.class));
                }else if (Consts.DeviceNo_NEW_CornealTopoGraphy.equals(type)){
                    startActivity(new Intent(this,DeviceCornealTopoGraphyNetWorkActivity.class));
                }else if (Consts.DeviceNo_NEW_DryEyeNew.equals(type)){
                    startActivity(new Intent(this, DeviceDryEyeEditNewNetWorkActivity.class));
                }else if (Consts.DeviceNo_NEW_RetCam.equals(type)){
                    startActivity(new Intent(this, DeviceRetCamNetWorkActivity.class));
                }else if (Consts.DeviceNo_NEW_Slitamp.equals(type)){
                    startActivity(new Intent(this,DeviceSlitLampNetWorkActivity.class));
                }else if (Consts.DeviceNo_Read_Write_Analyzer.equals(type)){
                    // The read-write analyzer opens an input-style activity, even though it sits
                    // in the middle of the networked branches.
                    startActivity(new Intent(this, Device_Read_Write_Analyzer_InputActivity.class));
                }else if (Consts.DeviceNo_IOLMaster_Computer.equals(type)){
                    // The last recognised type. Any value listed after this point must be added
                    // before the final else, or it will be routed to the main list.
                    startActivity(new Intent(this,DeviceIOLMasterComputerNetWorkActivity.class));
                }else {
                    // Unknown non-empty types, such as one saved by a build with more device
                    // numbers, open the main device list, as an empty or "0" type does.
                    startActivity(new Intent(this,DeviceMainActivity.class));
                }
            }
        }
        // Runs after every branch, including login, so this splash activity leaves the back stack.
        // Pressing back on the destination screen does not return here.
        finish();
    }

    /**
     * Stops the pending routing so that a splash closed within the 100 ms cannot open a screen
     * afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Passing null removes every callback and message queued on this handler, including
            // the delayed toActivity Runnable. The surrounding try/catch only logs, so teardown
            // continues even if this throws.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
