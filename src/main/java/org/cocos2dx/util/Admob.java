/*
 * Wraps AdMob rewarded video and interstitial ads for Lua as one shared instance. initContext must
 * come first, since init and the show and load methods post their work through the stored
 * activity. init then creates both ad objects on the UI thread and starts loading them. Listener
 * callbacks keep the readiness flags current, and show and isReady read them. The rewarded result
 * reaches Lua through callbackAd, which calls the function id saved by show and then releases it
 * on the GL thread.
 */
package org.cocos2dx.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Hashtable;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Admob {
    /**
     * Static and set only by initContext; every runOnUiThread and runOnGLThread call goes through
     * it.
     */
    private static Cocos2dxActivity mContext = null;
    protected static String TAG = "Admob";
    private static int calloneId = -1;
    private static final Admob admob = new Admob();
    private PublisherInterstitialAd mInterstitialAd;
    private InterstitialAd  mInterstitialAd1;
	private boolean isReady = false;
    private boolean isVideoLoading = false;
	private boolean adReady = false;
	private boolean mAdIsLoading = false;
	private boolean isRewarded = false;
    /**
     * Lua function id saved by show; a second show before the first video closes replaces it.
     */
    private static int callbackIdAd;
    RewardedVideoAd mRewardedVideoAd;
    public Admob() {
        Log.i(TAG, "creator");

    }

    public static Admob get() {
        return admob;
    }


    public void setDebugMode(boolean isDebugMode) {

    }

    public void initContext(Cocos2dxActivity activity) {
        mContext = activity;
    }

    /**
     * Falls back to the current time in milliseconds when the telephony id is null or blank, so
     * the result is never empty.
     */
    public String getDeviceId(Activity act){
        TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
        String device_id = tm.getDeviceId();
        if(device_id == null || device_id.trim().length() == 0){
            device_id =  String.valueOf(System.currentTimeMillis());
        }
        return device_id;
    }

    @SuppressLint("NewApi")
    public static void init(final String appid_, final String adunitid_, final String adid_) {
        Log.i(TAG, "init");
        try {
            // Set before the runnable is posted so that the preloadVideo it triggers reads this
            // unit id.
            AD_UNIT_ID = "ADMOB_REWARDED_AD_UNIT_ID";
            get().mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String app_id = "ADMOB_APP_ID";

                    // The rewarded instance and its listener are set before preloadVideo, which
                    // does nothing while mRewardedVideoAd is null.
                    MobileAds.initialize(get().mContext, app_id);
                    get().mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(get().mContext);
                    get().mRewardedVideoAd.setRewardedVideoAdListener(get().listener);
                    get().preloadVideo();

                    String inter_id = "ADMOB_INTERSTITIAL_AD_UNIT_ID";
					// showAds and loadInterstitialAds dereference mInterstitialAd1, so they depend
					// on this branch having created it.
					if (!inter_id.isEmpty()) {
						Log.i(Admob.TAG, " admob init inter ads");
                         get().mInterstitialAd1 = new InterstitialAd(get().mContext);
                         get().mInterstitialAd1.setAdUnitId(inter_id);
                         get().mInterstitialAd1.setAdListener(get().inter_listener);
						 get().loadInterstitialAds();
					}
                }
            });
        } catch (Exception ex) {
            Log.i("admob", "Exception");
            ex.printStackTrace();

        }
    }

    AdListener inter_listener = new AdListener() {
		 @Override
		 public void onAdClosed() {
		     Log.i("admob", "admob interstitl onAdClosed");
			 Admob.this.adReady =false;
			 // Clears adReady and loads the next interstitial, so a later showAds finds one ready.
			 Admob.this.loadInterstitialAds();
		 }

		 @Override
		 public void onAdLoaded() {
		     Log.i("admob", "admob interstitl onAdLoaded");
			 Admob.this.mAdIsLoading = false;
			 Admob.this.adReady =true;

		 }

		 @Override
		 public void onAdLeftApplication() {
		     Log.i("admob", "admob interstitl onAdLeftApplication");
		 }

		 @Override
		 public void onAdOpened() {
		     Log.i("admob", "admob interstitl onAdOpened");
		 }

		 @Override
		 public void onAdFailedToLoad(int errorCode) {
		     Log.i("admob", "admob interstitl onAdFailedToLoad==" +errorCode);
			 // Clears only the loading flag, leaving adReady false, so a later loadAds call can
			 // try again.
			 Admob.this.mAdIsLoading = false;
		 }
     };


	private static String AD_UNIT_ID;
	/**
	 * The isVideoLoading guard stops overlapping loads. It is cleared again in the loaded and
	 * failed-to-load callbacks.
	 */
	public void preloadVideo() {
        Log.i(TAG, "admob preload video");
		get().mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                if (Admob.this.mRewardedVideoAd != null && !Admob.this.isVideoLoading) {
                    Admob.this.isVideoLoading = true;
                    Log.i(TAG, "admob isVideoLoading");
                    Admob.this.mRewardedVideoAd.loadAd(Admob.AD_UNIT_ID, new AdRequest.Builder().build());
                }
			}
		});
	}

    /**
     * When a video is ready it is shown and the result comes later from onRewardedVideoAdClosed.
     * Otherwise "failed" goes back at once, and isReady has already started a new preload.
     */
    public static void show(int call) {
        Log.i(TAG, " admob show");
		callbackIdAd = call;
		Log.i(TAG, "callback admob show 1");
		if (get().isReady()) {

			get().mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
                    Log.i(TAG, " admob mRewardedVideoAd");
					get().mRewardedVideoAd.show();
				}
			});
		} else {
			Log.w(TAG, "admob Ads is not ready");
			get().callbackAd(callbackIdAd, "failed");
		}
	}

	/**
	 * Has a side effect: when not ready it posts a preload. preloadVideo posts once more, so the
	 * load starts two UI-thread hops later.
	 */
	public boolean isReady() {
		Log.i(TAG, "admob isready");
		if (!isReady) {
			Log.i(TAG, " admob isReady");
			get().mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
                    Log.i(TAG, " admob isReady preloadVideo");
					Admob.this.preloadVideo();
				}
			});

		}
		return isReady;
	}


	/**
	 * Starts a publisher interstitial load when none is ready; loadAds does nothing while
	 * mInterstitialAd is null.
	 */
	public boolean isAdsReady() {
		Log.i(TAG, " admob isAdsReady");
		if(!adReady) {
			Log.i(TAG, " admob if (!this.adReady) {");
			loadAds();
		}
	return adReady;
	}

	/**
	 * Reads the flag without starting a preload, unlike isReady.
	 */
	public static boolean isCanAd()
    {
		return get().isReady;

    }

    public static void isCanAds(final int call) {
    }

	/**
	 * Shows the interstitial if loaded, otherwise starts a load; no result is reported to Lua.
	 */
	public static void showAds() {
        get().mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(get().mInterstitialAd1.isLoaded()) {
                    get().mInterstitialAd1.show();
                }else
                {
                    get().loadInterstitialAds();
                }
            }
        });
    }


	private RewardedVideoAdListener listener = new RewardedVideoAdListener() {
		@Override
		public void onRewardedVideoAdLoaded() {
			// Marks the video ready and clears the loading guard so show can use it.
			Admob.this.isReady = true;
			Admob.this.isVideoLoading = false;
			Log.i("Analysis admob", "onVideoLoaded");
		}

		@Override
		public void onRewardedVideoAdOpened() {
			Log.i("Analysis admob", "onRewardedVideoAdOpened");
		}

		@Override
		public void onRewardedVideoStarted() {
			Log.i("Analysis admob", "onRewardedStarted");
		}

		@Override
		public void onRewardedVideoAdClosed() {
			// The Lua callback receives "ok" only when onRewarded fired before the close.
			Admob.this.isReady = false;
			Admob.this.preloadVideo();
			Log.i("Analysis admob", "onRewardedAdClosed");
			get().callbackAd(callbackIdAd, Admob.this.isRewarded ? "ok" : "failed");
			// Reset so the next video starts unrewarded.
			Admob.this.isRewarded = false;
		}

		@Override
		public void onRewardedVideoAdLeftApplication() {
			Log.i("admob", "onRewardedVideoAdLeftApplication");
		}

		@Override
		public void onRewardedVideoAdFailedToLoad(int errorCode) {
			Log.i("Analysis admob", "onRewardedVideoAdFailedToLoad" + errorCode);
			// Both flags are cleared, so the next isReady or show call starts a fresh load.
			Admob.this.isReady = false;
			Admob.this.isVideoLoading = false;
		}

		@Override
		public void onRewarded(RewardItem reward) {
			int ret = reward.getAmount();
			Log.i("Analysis admob", "onRewarded:" + ret);
			Admob.this.isRewarded = true;
		}
	};


    /**
     * Runs on the GL thread and releases the id right after the call, so each id gets exactly one
     * result.
     */
    private void callbackAd(final int callid, final String status) {
        get().mContext.runOnGLThread(new Runnable(){
            @Override
            public void run(){
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callid,status);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(callid);
            }
        });
    }

	/**
	 * Same as callbackAd.
	 */
	private void callbackAds(final int callid, final String status) {
		get().mContext.runOnGLThread(new Runnable(){
				@Override
				public void run(){
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callid,status);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(callid);
				}
		});
	}

	public void loadAds() {
		if (mInterstitialAd != null) {	
			get().mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!Admob.this.mAdIsLoading) {
						Admob.this.mAdIsLoading = true;
						final String deviceId = get().getDeviceId(get().mContext);
						// The request marks this device, by getDeviceId, as a test device.
						final PublisherAdRequest adRequest = new PublisherAdRequest.Builder().addTestDevice(deviceId).build();
						adRequest.isTestDevice(get().mContext);
						Admob.this.mInterstitialAd.loadAd(adRequest);
					}
				}
			});
		}
	}

    public void loadInterstitialAds() {

        // Called directly, with no posting, from the init runnable, the interstitial close
        // callback and the showAds runnable.
        mInterstitialAd1.loadAd(new AdRequest.Builder().build());
    }



    public void configDeveloperInfo(Hashtable<String, String> devInfo) {

    }

    public void showAds(Hashtable<String, String> adsInfo, int pos) {


	}
    public void hideAds(Hashtable<String, String> adsInfo) {

	}

    public String getSDKVersion() {
        return null;
    }

    public String getPluginVersion() {
        return null;
    }

    /**
     * Passes resume, and pause below, to the rewarded ad only once init has created it.
     */
    public void onResume() {
        if(get().mRewardedVideoAd!=null) {
            get().mRewardedVideoAd.resume();
        }
    }

    public void onPause() {
        if(get().mRewardedVideoAd!=null) {
            get().mRewardedVideoAd.pause();
        }
    }

    public void onDestroy() {

    }


    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void queryPoints() {

    }

    public void spendPoints(int points) {

    }
}
