package org.cocos2dx.util;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Process-wide singleton for analytics. It keeps the activity; no analytics SDK is linked, and
 * nothing logs an event.
 */
public class Flurry {
    protected static String TAG = "Flurry";
    private static Cocos2dxActivity mContext = null;
    private static final Flurry flurry = new Flurry();

    public static Flurry get() {
        return flurry;
    }

    public void initContext(Cocos2dxActivity activity) {
        Log.i(TAG, "initContext");
        mContext = activity;
    }
}
