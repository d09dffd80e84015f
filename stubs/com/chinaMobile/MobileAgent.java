package com.chinaMobile;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for China Mobile's analytics service, not rebuilt: it only logs each call, tag
 * "MobileAgent".
 */
public class MobileAgent {

	public static void onResume(Context context) {
		Log.i("MobileAgent", "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i("MobileAgent", "onPause " + context.getClass().getName());
	}
}
