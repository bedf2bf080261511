/*
 * Connects a Cocos2d-x Lua game to Google Mobile Ads rewarded video and interstitial ads through
 * one eagerly created singleton whose fields hold the activity and the readiness flags.
 * initContext must run before init, because every path goes through mContext. init builds the SDK
 * objects on the UI thread and starts loading them. Lua calls show with a Lua function id. The
 * listeners flip the flags, request the next ad after each close, and report the rewarded result
 * back to Lua on the GL thread.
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

public class CopyOfAdmob {
	
	/**
	 * Static and shared by every call; stays null until initContext runs, so calling init or show
	 * first would dereference null.
	 */
	private static Cocos2dxActivity mContext = null;
	protected static String TAG = "Admob";
	private static String AD_UNIT_ID;
	/**
	 * Holds the Lua function handle from the latest show call; each show overwrites it, so only
	 * the most recent caller is answered when a video closes.
	 */
	private static int callbackIdAd;
	private static int calloneId = -1;
	
	private static final CopyOfAdmob admob = new CopyOfAdmob();
	RewardedVideoAd mRewardedVideoAd;
	
	private PublisherInterstitialAd mInterstitialAd;
    private InterstitialAd mInterstitialAd1;
   

    /**
     * Set by onRewardedVideoAdLoaded and cleared on close or load failure; isVideoLoading keeps
     * preloadVideo from issuing a second loadAd while one is pending.
     */
    private boolean isReady = false;
    private boolean isVideoLoading=false;
    /**
     * adReady and mAdIsLoading play the same two roles for the publisher interstitial, driven by
     * inter_listener.
     */
    private boolean adReady=false;
    private boolean mAdIsLoading=false;
    /**
     * Set by onRewarded between opening and closing a video, and read when it closes to choose
     * "ok" or "failed".
     */
    private boolean isRewarded=false;
	
	public CopyOfAdmob(){
		Log.i(TAG, "creator");
	}
	
	public static CopyOfAdmob get(){
		return admob;
	}
	
	public void initContext(Cocos2dxActivity context){
		mContext = context;
	}
	
	 /**
	  * Uses the telephony device id when present and non-blank; otherwise returns the current time
	  * in milliseconds as a decimal string, so the value differs on every call.
	  */
	 public String getDeviceId(Activity context) {
	        String deviceId;
	        final TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	        if (mTelephony.getDeviceId() != null) {
	            deviceId = mTelephony.getDeviceId();
	        } else {
	            deviceId = String.valueOf(System.currentTimeMillis());
	        }

	        if (deviceId.trim().length() == 0) {
	            deviceId = String.valueOf(System.currentTimeMillis());
	        }

	        return deviceId;
	}
	@SuppressLint("NewApi")
	public static void init(String cpid,String appid,String uid){
		Log.i(TAG, "init");
		try{
			AD_UNIT_ID="YOUR_REWARDED_AD_UNIT_ID";
			get().mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
				// The SDK is initialised before the rewarded instance is fetched, and the listener
				// is attached before preloadVideo so the load result reaches the flags.
				MobileAds.initialize(get().mContext, "YOUR_ADMOB_APP_ID");
				get().mRewardedVideoAd =MobileAds.getRewardedVideoAdInstance(get().mContext);
				
				get().mRewardedVideoAd.setRewardedVideoAdListener(get().listener);
				get().preloadVideo();
				
				// Two interstitial objects are built; only the publisher one has inter_listener,
				// and it is the one showAds displays and adReady tracks.
				if (!"YOUR_INTERSTITIAL_AD_UNIT_ID".isEmpty()) {
	                Log.i(TAG, " admob init inter ads");
	                get().mInterstitialAd1 = new InterstitialAd(get().mContext);
	                get().mInterstitialAd1.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
	                get().loadInterstitialAds();
	                get().mInterstitialAd = new PublisherInterstitialAd(get().mContext);
	                get().mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
	                get().mInterstitialAd.setAdListener(get().inter_listener);
	                get().loadAds();
									
	            }
				
				}
			});
		}catch(Exception e){
			Log.i("admob", "Exception");
			e.printStackTrace();
		}
	}
	
	/**
	 * Repeated calls, for example from polling isReady, produce one loadAd until the listener
	 * clears isVideoLoading on load or failure.
	 */
	public void preloadVideo(){
		Log.i(TAG, "admob preload video");
		get().mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(get().mRewardedVideoAd != null && !isVideoLoading)
				{
					isVideoLoading=true;
					Log.i(TAG, "admob isVideoLoading");
					get().mRewardedVideoAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
				}	
			}
		});
	}
	
	public void setDebugMode(boolean b){
		
	}

	public String getSDKVersion(){
		return null;
	}
	
	public String getPluginVersion(){
		return null;
	}

	public void configDeveloperInfo(Hashtable<String, String> devInfo){
		
	}

	/**
	 * Trace for show(7): if ready, the video plays, onRewarded sets isRewarded, and the close
	 * reports "ok" to handle 7, or "failed" if closed early; if not ready, "failed" is sent at
	 * once.
	 */
	public static void show(int callid){
		Log.i(TAG, " admob show");
		callbackIdAd=callid;
		Log.i(TAG, "callback admob show 1");
		if(get().isReady()){
			get().mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.i(TAG, " admob mRewardedVideoAd");
					get().mRewardedVideoAd.show();
				}
			});
		}else{
			Log.w(TAG,"admob Ads is not ready");
			get().callbackAd(callbackIdAd, "failed");
		}
		
	}
	
	/**
	 * Returns the cached flag without waiting; when false it also starts a preload, so the first
	 * poll after a close returns false and a later poll can see true.
	 */
	public  boolean isReady(){
		Log.i(TAG, "admob isready");
		if(!isReady)
		{
			Log.i(TAG, " admob isReady");
			get().mContext.runOnUiThread(new Runnable() {
				
				public void run() {
					Log.i(TAG, " admob isReady preloadVideo");
					preloadVideo();
				}
			});
			
		}
		return isReady;
	}
	
	
	/**
	 * Like isReady but for the publisher interstitial; a false result has already queued loadAds.
	 */
	public  boolean isAdsReady() {
        Log.i(TAG, " admob isAdsReady");
        if (!adReady) {
            Log.i(TAG, " admob if (!this.adReady) {");
        	loadAds();
    	}
        return adReady;
    }
	
	/**
	 * Reads the rewarded flag without starting any load.
	 */
	public static boolean isCanAd(){
		return get().isReady ;
	}
	
	public static void isCanAds(int callid){

	}
	

	/**
	 * When the interstitial is not ready, isAdsReady has already requested one, so the else branch
	 * only logs.
	 */
	public static void showAds() {
		if (get().isAdsReady()) {
			get().mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.i(TAG, " admob showAds");
					get().mInterstitialAd.show();								
				}
				});
			}
			else {
				Log.i(TAG, " admob loadAds1");
				Log.i(TAG, " admob loadAds2");
			}
	}
	/**
	 * Posts to the GL thread so the Lua function is called off the UI thread; it is released right
	 * after, so each handle is answered once.
	 */
	private void callbackAd( final int callid,final String status){
		get().mContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callid, status);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(callid);
			} 
		});
		
	}

	/**
	 * Same as callbackAd: calls the Lua function on the GL thread and then releases it.
	 */
	private void callbackAds( final int callid,final String status){
		get().mContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callid, status);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(callid);
			} 
		});
		
	}
	
	/**
	 * The mAdIsLoading check runs on the UI thread, as do the listener callbacks that reset it.
	 * The request lists this device's id as a test device.
	 */
	public  void loadAds() {
		if (mInterstitialAd != null) {
			get().mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!mAdIsLoading) {
						mAdIsLoading = true;
						String TEST_DEVICE_ID = get().getDeviceId(get().mContext);
						PublisherAdRequest adRequest = new PublisherAdRequest
								.Builder()
								.addTestDevice(TEST_DEVICE_ID)
								.build();
						adRequest.isTestDevice(get().mContext);
						mInterstitialAd.loadAd(adRequest);
					}
				}
				}
			);
		}
	}
	/**
	 * Plain request for the second interstitial; init calls this from inside its UI-thread
	 * runnable.
	 */
	public  void loadInterstitialAds() {
		mInterstitialAd1.loadAd(new AdRequest.Builder().build());
	}
	
 		public void showAds(Hashtable<String, String> adsInfo, int pos) {
		}
 		
 	public void hideAds(Hashtable<String, String> adsInfo) {
	
	}
 		
 		
	public void queryPoints(){
		
	}
	
	public void spendPoints(int points){
		
	}
	
	/**
	 * The null check covers lifecycle calls that arrive before init's runnable has created the
	 * rewarded ad.
	 */
	public void onResume(){
		if(get().mRewardedVideoAd != null)
		{
			get().mRewardedVideoAd.resume();
		}
	}

	public void onPause(){
		if(get().mRewardedVideoAd != null)
		{
			get().mRewardedVideoAd.pause();
		}
	}
	
	public void onDestroy(){
		
	}
	

	public boolean onActivityResult(int requestCode, int resultCode, Intent data){
		return false;
	}
	
	 private RewardedVideoAdListener listener=new RewardedVideoAdListener(){
		 @ Override
	       public void onRewardedVideoAdLoaded() {
	            isReady=true;
	            isVideoLoading=false;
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
	            // The consumed ad is marked not ready and the next one is requested before Lua is
	            // told "ok", or "failed" when the video closed before onRewarded fired.
	            isReady=false;
	            preloadVideo();
	            Log.i("Analysis admob", "onRewardedAdClosed");
	            get().callbackAd(callbackIdAd,isRewarded?"ok":"failed");
	            // Cleared after reporting, so the next video starts unrewarded.
	            isRewarded=false;
	        }

	        @Override
	        public void onRewardedVideoAdLeftApplication() {
	        	Log.i("admob", "onRewardedVideoAdLeftApplication");
	        }

	        @Override
	        public void onRewardedVideoAdFailedToLoad(int errorCode) {
	        	Log.i("Analysis admob", "onRewardedVideoAdFailedToLoad"+errorCode);
	        	// Clearing isVideoLoading lets the next isReady or preloadVideo call retry the
	        	// load.
	        	isReady=false;
	            isVideoLoading=false;
	        }

	        @Override
	        public void onRewarded(RewardItem reward) {
	        	int ret = reward.getAmount();
	        	Log.i("Analysis admob", "onRewarded:"+ret);
	        	// The amount is only logged; Lua receives just "ok" or "failed".
	        	isRewarded=true;
	        }
	 };
	 
	 AdListener inter_listener = new AdListener() {
		 		@Override
		 		public void onAdClosed() {
		 			Log.i("admob", "onAdClosed");
		            adReady = false;
		            // mAdIsLoading was already cleared by onAdLoaded, so this reload goes ahead.
		            loadAds();
		        }

		        @Override
		        public void onAdLoaded() {
		        	 Log.i("admob", "onAdLoaded");
		            mAdIsLoading = false;
		            adReady = true;
		        }

		        @Override
		        public void onAdLeftApplication() {
		        	Log.i("admob", "onAdLeftApplication");
		        }

		        @Override
		        public void onAdOpened() {
		        	Log.i("admob", "onAdOpened");
		        }

		        @Override
		        public void onAdFailedToLoad(int errorCode) {
		        	 Log.i("admob", "onAdFailedToLoad=="+errorCode);
		            // adReady stays false, so the next isAdsReady call triggers another load.
		            mAdIsLoading = false;
		        }
		    };

}
