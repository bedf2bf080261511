/*
 * Runs a Cocos2d-x Lua game as an Android activity. On creation it hides the system bars in sticky
 * immersive mode, picks landscape or portrait and keep-screen-on from native flags, and stores the
 * Wi-Fi IPv4 address in a static field. Lifecycle and activity-result callbacks are passed on to
 * Service. The static isActive flag is cleared in onStop when the app has left the foreground and
 * is set again in onResume. Setting exiting makes the next onStop end the process.
 */
package org.cocos2dx.lua;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.util.Service;
import org.cocos2dx.util.google.GameCenter;
import org.cocos2dx.util.google.IabUtil;

public class CopyOfAppActivity extends Cocos2dxActivity {

	View glSurfaceView;
	/**
	 * When true, the next onStop kills the process before Service.onStop runs.
	 */
	public static boolean exiting = false;
	/**
	 * Stays at the zero address until onCreate fills it in; it is static so getLocalIpAddress
	 * needs no activity instance.
	 */
	static String hostIPAddress = "0.0.0.0";
	/**
	 * Cleared by onStop only when no foreground process of this package is found; set back by
	 * onResume.
	 */
	static boolean isActive = true;
	static String TAG = "MainActivity";

	public CopyOfAppActivity() {

	}

	protected CopyOfAppActivity(int requestedClients) {

	}

	public static String getLocalIpAddress() {
		return hostIPAddress;
	}

	/**
	 * Returns the external storage root path, or null when the storage state is anything other
	 * than mounted.
	 */
	public static String getSDCardPath() {
		String sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory().getPath();// 获取根目录
		}
		return sdDir;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be assigned before the first hideSystemUI call, which sets flags on this view and
		// would otherwise dereference null.
		glSurfaceView = getWindow().getDecorView();
		hideSystemUI();
		View decorView = getWindow().getDecorView();
		decorView
				.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						Log.d(TAG, "onSystemUiVisibilityChange : " + visibility);

					}
				});

		// 隐藏虚拟按键
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		glSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		hideSystemUI();
		// Service.init comes after super.onCreate so the parent's setup has run before
		// mFrameLayout is passed on.
		super.onCreate(savedInstanceState);
		Service.init(this, mFrameLayout, nativeIsDebug());

		if (nativeIsLandScape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}

		// Keep-screen-on is only set when the native side reports a debug build.
		if (nativeIsDebug()) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// Read once per creation, so a later change of Wi-Fi network is not reflected until the
		// activity is recreated.
		hostIPAddress = getHostIpAddress();

	}

	@Override
	protected void onStart() {
		super.onStart();
		Service.onStart();
	}

	/**
	 * Counts as connected only when the active network is Wi-Fi or Ethernet. TYPE_ETHERNET is
	 * looked up by reflection, and when the field is missing the list holds Wi-Fi alone.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();

			// Test if the available network is Ethernet or WiFi.
			ArrayList<Integer> networkTypes = new ArrayList<>();
			networkTypes.add(ConnectivityManager.TYPE_WIFI);

			try {
				networkTypes.add(ConnectivityManager.class.getDeclaredField(
						"TYPE_ETHERNET").getInt(null));
			} catch (NoSuchFieldException e) {
				// Ethernet TYPE doesn't exist on older SDK versions.
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}

			if (networkInfo != null && networkTypes.contains(networkInfo.getType())) {
				return (true);
			}
		}
		return (false);
	}

	public String getHostIpAddress() {
		WifiManager wifiMgr = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		int ip = wifiInfo.getIpAddress();

		// The WifiInfo address keeps its first octet in the lowest byte, so 0x0101A8C0 becomes
		// 192.168.1.1. The mask after each shift also strips sign bits from a negative int, and an
		// address of 0 gives 0.0.0.0.
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "."
				+ (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}

	private void hideSystemUI() {
		// Set the IMMERSIVE flag.
		// Set the content to appear under the system bars so that the content
		// doesn't resize when the system bars hide and show.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Log.d(TAG, "hide system ui");
			glSurfaceView
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!isAppOnForeground()) {
			Log.d("AppActivity", "进入后台");
			isActive = false;
		}
		if (exiting) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		Service.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Service.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isActive) {
			isActive = true;
			Log.d("AppActivity", "进入前台");
		}
		Service.onResume();
	}

	/**
	 * Scans the running processes for one whose name equals the package name at foreground
	 * importance; a null process list is treated as background.
	 */
	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (IabUtil.get().getIabHelper() != null)
			IabUtil.get().getIabHelper().dispose();
		Service.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		if (requestCode == GameCenter.REQUEST_ACHIEVEMENTS) {
		}
		if (requestCode == GameCenter.REQUEST_LEADERBOARD) {
		}
		// The billing helper gets the result first. When it handles it, super is skipped, but
		// Service.onActivityResult is called either way.
		if (IabUtil.get().getIabHelper() != null
				&& IabUtil.get().getIabHelper()
						.handleActivityResult(requestCode, resultCode, data)) {
			Log.d("AppActivity", "onActivityResult handled by IABUtil.");
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
		Service.onActivityResult(requestCode, resultCode, data);
	}

	private native static boolean nativeIsLandScape();

	private native static boolean nativeIsDebug();
}
