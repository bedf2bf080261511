package org.cocos2dx.util.google;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Process-wide singleton that tells whether Google Play services are on the device, and passes
 * the activity's start, stop and results on to Play Games.
 */
public class GooglePlayService {
    protected static String TAG = "GooglePlayService";
    /** The Games API's result when the player signed out in the Games screens. */
    static final int RESULT_RECONNECT_REQUIRED = 10001;
    private static Activity mContext = null;
    private static final GooglePlayService service = new GooglePlayService();

    public static GooglePlayService get() {
        return service;
    }

    public void initActivity(Activity activity, boolean gcm) {
        mContext = activity;
    }

    public static boolean hasGMS() {
        try {
            mContext.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void onStart() {
        GameCenter.get().connect();
    }

    public void onStop() {
        GameCenter.get().disconnect();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == GameCenter.REQUEST_ACHIEVEMENTS || requestCode == GameCenter.REQUEST_LEADERBOARD)
                && resultCode == RESULT_RECONNECT_REQUIRED) {
            Log.i(TAG, "signed out in the Games screens");
            GameCenter.get().disconnect();
        }
    }
}
