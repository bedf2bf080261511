/*
 * Static hooks that the activity calls to start the helper services and to pass on lifecycle
 * events. init sets up GooglePlayService first and uses its availability check to decide whether
 * GameCenter and IabUtil start and what Gamer receives; Flurry and Admob get the activity in every
 * case. Lifecycle calls are forwarded to Admob and GooglePlayService.
 */
package org.cocos2dx.util;

import android.content.Intent;
import android.util.Log;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.util.google.GameCenter;
import org.cocos2dx.util.google.GooglePlayService;
import org.cocos2dx.util.google.IabUtil;

public class Service {

	private final static String TAG = "Service";
	private final static String[] SERVICES = new String[] {
		"Mopub",
		"Facebook",
		"MixAd"
	};
	
	/**
	 * Joins with "|" the SERVICES names whose class loads from this package, e.g. "Mopub|MixAd"
	 * when only those two exist; a missing class is logged and skipped.
	 */
	public static String getRegService(){
		String ret = "";
		for(String name : SERVICES){
			try {
				Class.forName(Service.class.getPackage().getName() +"."+ name);
				ret += name + "|";
			} catch (ClassNotFoundException e) {
				Log.d(TAG, "no " + name);
			}
		}
		// strip the trailing separator, if any service was found
		if (ret.isEmpty()) {
			return ret;
		}
		return ret.substring(0, ret.length()-1);
	}
	
	public static void init(Cocos2dxActivity activity,FrameLayout frameLayout, boolean gcm) {
		Log.d(TAG, "service init");
		
		GooglePlayService.get().initActivity(activity, gcm);
		
		// Read after initActivity; the result gates the GameCenter and IabUtil setup and is passed
		// to Gamer.
		boolean hasGMS = GooglePlayService.hasGMS();
		Log.d(TAG, "hasGMS  " + hasGMS);
		if(hasGMS){
			GameCenter.get().setStatus(true);
			GameCenter.get().init(activity);
			IabUtil.get().initActivity(activity,gcm);
		}
		
		Flurry.get().initContext(activity);
		Admob.get().initContext(activity);
		Gamer.get().init(activity,hasGMS);
	}
	
	public static void onPause(){
		Log.d(TAG, "pause");
		Admob.get().onPause();
	}
	public static void onDestroy(){
		Log.d(TAG, "destroy");
		Admob.get().onDestroy();
	}

	public static void onResume(){
		Log.d(TAG, "resume");
		Admob.get().onResume();
	}
	
	public static void onStart(){
		Log.d(TAG, "start");
		GooglePlayService.get().onStart();
	}
	
	public static void onStop(){
		Log.d(TAG, "destroy");
		Admob.get().onDestroy();
		GooglePlayService.get().onStop();
		
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		GooglePlayService.get().onActivityResult(requestCode, resultCode,data);
		Admob.get().onActivityResult(requestCode, resultCode,data);
	}
		
}
