/*
 * Holds the process's one Play Games client and forwards connect and disconnect to it only while
 * the status flag, set by callers, is on. GooglePlayService calls connect on start and disconnect
 * on stop or on a sign-out result. With status on, init must run first, because both calls use the
 * client it builds.
 */
package org.cocos2dx.util.google;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Process-wide singleton for Play Games. Its client connects and disconnects only while the
 * status is on.
 */
public class GameCenter {
    /**
     * GooglePlayService matches activity results against these request codes to spot a sign-out.
     */
    public static final int REQUEST_ACHIEVEMENTS = 5001;
    public static final int REQUEST_LEADERBOARD = 5002;
    protected static String TAG = "GameCenter";
    private static final GameCenter gameCenter = new GameCenter();
    private boolean status = false;
    private GoogleApiClient mGoogleApiClient;

    public static GameCenter get() {
        return gameCenter;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void init(Activity activity) {
        Log.i(TAG, "init");
        mGoogleApiClient = new GoogleApiClient.Builder(activity).build();
    }

    void connect() {
        if (status) {
            mGoogleApiClient.connect();
        }
    }

    void disconnect() {
        if (status) {
            mGoogleApiClient.disconnect();
        }
    }
}
