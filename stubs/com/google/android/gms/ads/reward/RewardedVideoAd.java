// Stand-in for the AdMob SDK (old API), which no registry here serves: every load succeeds, and a
// shown video plays through to its reward and closes at once, unless the user closes it early.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private static final String TAG = "RewardedVideoAd";
    private RewardedVideoAdListener listener;
    private boolean loaded = false;
    private boolean closedEarly = false;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    /** The user closes the next shown video before it has earned its reward. */
    public void closeEarly() {
        closedEarly = true;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            if (!closedEarly)
                listener.onRewarded(() -> 1);
            closedEarly = false;
            listener.onRewardedVideoAdClosed();
        }
    }

    public void pause() {
        Log.d(TAG, "paused");
    }

    public void resume() {
        Log.d(TAG, "resumed");
    }
}
