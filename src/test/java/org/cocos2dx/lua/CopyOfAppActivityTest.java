/*
 * Robolectric tests that launch CopyOfAppActivity and check its window setup, its lifecycle
 * forwarding to the helper singletons, its foreground and exit handling, its routing of activity
 * results, and the static queries scripts call. Most checks read log lines that ShadowLog
 * captured, because the helpers expose little state. Tests that need Google Play services install
 * the package before launch, because the activity checks for it while it is being created.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.net.InetAddress;
import java.util.Collections;

import org.cocos2dx.util.Admob;
import org.cocos2dx.util.Service;
import org.cocos2dx.util.google.GameCenter;
import org.cocos2dx.util.google.IabHelper;
import org.cocos2dx.util.google.IabUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class CopyOfAppActivityTest {

    /**
     * Its package manager and system services are the shadows that the tests configure.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        // The helpers are process-wide singletons; a new process starts with Play Games off and
        // the last activity's billing helper disposed.
        GameCenter.get().setStatus(false);
        // The helper is null until an activity has run; disposing a leftover one makes it turn
        // down RC_REQUEST results.
        if (IabUtil.get().getIabHelper() != null)
            IabUtil.get().getIabHelper().dispose();
    }

    /** Opens the activity that the manifest's launcher intent names, as Android does. */
    private ActivityController<CopyOfAppActivity> openFromLauncher() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails if the manifest's launcher names a different activity.
        assertEquals(CopyOfAppActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so each test begins with a
        // resumed activity.
        return Robolectric.buildActivity(CopyOfAppActivity.class, intent).setup();
    }

    private void installGooglePlayServices() {
        // Only the package name matters: GooglePlayService.hasGMS looks the package up by that
        // name.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(gms);
    }

    private static boolean logged(String tag, String message) {
        // Matches the whole message and succeeds if any logged line matches.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void launch() {
        CopyOfAppActivity activity = openFromLauncher().get();

        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Masking keeps other visibility bits from affecting the check.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN,
                ui & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        // The keep-screen-on flag must be clear.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertTrue(logged("Service", "service init"));
        assertTrue(logged("Flurry", "initContext"));
        assertTrue(logged("Gamer", "init hasGMS false"));
        // Without Google Play services, Play Games and billing stay off.
        assertFalse(logged("GameCenter", "init"));
        // No connect means Play Games was never switched on for this launch.
        assertFalse(logged("GoogleApiClient", "connected"));
        // An RC_REQUEST result must not count as handled by billing here; the null intent also
        // exercises IabHelper's null-data path.
        activity.onActivityResult(IabHelper.RC_REQUEST, Activity.RESULT_OK, null);
        assertFalse(logged("AppActivity", "onActivityResult handled by IABUtil."));
    }

    @Test
    public void lifecycleReachesServiceAndTheHelpers() {
        installGooglePlayServices();
        ActivityController<CopyOfAppActivity> controller = openFromLauncher();
        assertTrue(logged("Gamer", "init hasGMS true"));
        // Logged by start reaching GameCenter.connect with the status on.
        assertTrue(logged("GoogleApiClient", "connected"));
        Admob.init("", "", "");
        // Runs the ad loads that Admob.init posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        controller.pause();
        // Pausing and resuming the activity are passed on to the rewarded video.
        assertTrue(logged("RewardedVideoAd", "paused"));
        controller.resume();
        assertTrue(logged("RewardedVideoAd", "resumed"));
        // Stop is reached through pause; it must disconnect Play Games.
        controller.pause().stop();
        assertTrue(logged("GoogleApiClient", "disconnected"));
        controller.destroy();
        // After destroy the billing helper still exists but has been disposed, so even an
        // RC_REQUEST result returns false.
        assertFalse(IabUtil.get().getIabHelper().handleActivityResult(IabHelper.RC_REQUEST, Activity.RESULT_OK, null));
    }

    @Test
    public void isActiveFollowsBackgroundAndExitingKillsTheProcess() {
        ActivityController<CopyOfAppActivity> controller = openFromLauncher();
        assertTrue(controller.get().isAppOnForeground());
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), Process.myPid(), null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        // Lists this process at background importance, which isAppOnForeground must then report as
        // not in the foreground.
        shadowOf(context.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(background));
        assertFalse(controller.get().isAppOnForeground());

        controller.pause().stop();
        assertFalse(CopyOfAppActivity.isActive);
        // A plain stop clears isActive but leaves the process running.
        assertFalse(org.robolectric.shadows.ShadowProcess.wasKilled(Process.myPid()));
        controller.restart().resume();
        assertTrue(CopyOfAppActivity.isActive);

        // With exiting set, stop must kill this process; finally resets the static flag so later
        // tests start with it cleared.
        CopyOfAppActivity.exiting = true;
        try {
            controller.pause().stop();
            assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            CopyOfAppActivity.exiting = false;
        }
    }

    @Test
    public void activityResultsGoToTheBillingHelperOrSuperAndAlwaysToService() {
        installGooglePlayServices();
        CopyOfAppActivity activity = openFromLauncher().get();

        activity.onActivityResult(IabHelper.RC_REQUEST, Activity.RESULT_OK,
                new Intent().putExtra(IabHelper.RESPONSE_CODE, 0));
        assertTrue(logged("IabHelper", "purchase result -1, RESPONSE_CODE 0"));
        assertTrue(logged("AppActivity", "onActivityResult handled by IABUtil."));

        // Clearing the log lets the next checks see only the second result.
        ShadowLog.clear();
        // 10001 is GooglePlayService.RESULT_RECONNECT_REQUIRED. The request code is 5001, not
        // RC_REQUEST, so billing must not claim the result.
        activity.onActivityResult(GameCenter.REQUEST_ACHIEVEMENTS, 10001, null);
        assertFalse(logged("AppActivity", "onActivityResult handled by IABUtil."));
        // Signed out in the Games screens: Service hands it to Play Games, which disconnects.
        assertTrue(logged("GoogleApiClient", "disconnected"));
    }

    @Test
    public void queriesFromTheScripts() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.23"));
        // The connection info is set before launch so the activity can read it.
        shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        openFromLauncher();

        // Expects the Wi-Fi address in dotted form.
        assertEquals("192.168.1.23", CopyOfAppActivity.getLocalIpAddress());
        assertEquals("", Service.getRegService());
        // The SD card path is returned only while storage is mounted; when unmounted, it is null.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory().getPath(), CopyOfAppActivity.getSDCardPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertNull(CopyOfAppActivity.getSDCardPath());
    }
}
