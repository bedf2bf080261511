/*
 * Tests Admob and CopyOfAdmob with ad classes whose loads complete when the main looper idles,
 * whose shown ads open and close at once, and whose rewarded video grants its reward unless
 * closeEarly was called. Results are checked by counting log lines from the Lua bridge and the
 * admob tag.
 */
package org.cocos2dx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;

import org.cocos2dx.lua.CopyOfAppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdmobTest {

    private CopyOfAppActivity activity;

    @Before
    public void launchAndInit() {
        activity = Robolectric.buildActivity(CopyOfAppActivity.class).setup().get();
        Admob.init("", "", "");
        // Runs the posted loads, so each test starts with its ads loaded.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counting rather than matching catches a duplicate callback.
     */
    private static long count(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(message)).count();
    }

    @Test
    public void rewardedVideoSendsOkAfterTheRewardOrFailedWhenClosedEarlyOrNoneIsReady() {
        assertTrue(Admob.isCanAd());
        Admob.show(8);
        // A video that plays to its reward sends "ok" to Lua function 8, then releases it.
        assertEquals(1, count("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString(8, ok)"));
        assertEquals(1, count("Cocos2dxLuaJavaBridge", "releaseLuaFunction(8)"));
        // The video is used up and its reload is still posted, so none is ready.
        assertFalse(Admob.isCanAd());

        Admob.show(9);
        // Nothing is loaded yet, so show(9) fails; idle then completes the reload.
        assertEquals(1, count("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString(9, failed)"));
        idle();
        assertTrue(Admob.isCanAd());

        // The next video closes without onRewarded, so show(10) reports failed.
        Admob.get().mRewardedVideoAd.closeEarly();
        Admob.show(10);
        assertEquals(1, count("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString(10, failed)"));
        idle();
    }

    @Test
    public void copyOfAdmobShowsItsInterstitialAndFailsAnUnearnedReward() {
        // CopyOfAdmob needs its activity before init.
        CopyOfAdmob.get().initContext(activity);
        CopyOfAdmob.init("", "", "");
        idle();
        CopyOfAdmob.showAds();
        assertEquals(1, count("admob", "onAdOpened"));

        CopyOfAdmob.get().mRewardedVideoAd.closeEarly();
        CopyOfAdmob.show(11);
        assertEquals(1, count("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString(11, failed)"));
        idle();
    }

    @Test
    public void interstitialShowsWhenLoadedAndReloadsWhenClosedOrMissing() {
        // Only the load started by init has run.
        assertEquals(1, count("admob", "admob interstitl onAdLoaded"));
        Admob.showAds();
        assertEquals(1, count("admob", "admob interstitl onAdOpened"));
        // The interstitial opens and closes in one call.
        assertEquals(1, count("admob", "admob interstitl onAdClosed"));
        // The reload that the close started is still pending: none is loaded, so this one loads.
        Admob.showAds();
        assertEquals(1, count("admob", "admob interstitl onAdOpened"));
        idle();
        // Three loads ran: one at init, one started by the close, and one from the second showAds.
        assertEquals(3, count("admob", "admob interstitl onAdLoaded"));
    }

    @Test
    public void deviceIdIsTheTelephonyIdOrTheTimeWhenThereIsNone() {
        long before = System.currentTimeMillis();
        long fallback = Long.parseLong(Admob.get().getDeviceId(activity));
        // With no telephony id, the id is the current time in milliseconds, bounded by the times
        // read before and after.
        assertTrue(fallback >= before && fallback <= System.currentTimeMillis());

        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("358240051111110");
        // Once telephony has an id, it is returned unchanged.
        assertEquals("358240051111110", Admob.get().getDeviceId(activity));
    }
}
