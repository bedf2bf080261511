// Stand-in for the AdMob SDK (old API), which no registry here serves: every load succeeds, and a
// shown video plays through to its reward and closes at once.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private static final String TAG = "RewardedVideoAd";
    private RewardedVideoAdListener listener;
    private boolean loaded = false;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewarded(() -> 1);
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
