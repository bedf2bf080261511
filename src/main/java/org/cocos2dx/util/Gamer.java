package org.cocos2dx.util;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Process-wide singleton for the player. It keeps the activity and whether Google Play services
 * are on the device.
 */
public class Gamer {
    protected static String TAG = "Gamer";
    private static Cocos2dxActivity mContext = null;
    private static final Gamer gamer = new Gamer();
    private boolean hasGMS = false;

    public static Gamer get() {
        return gamer;
    }

    public void init(Cocos2dxActivity activity, boolean hasGMS) {
        Log.i(TAG, "init hasGMS " + hasGMS);
        mContext = activity;
        this.hasGMS = hasGMS;
    }
}
