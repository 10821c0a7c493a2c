/*
 * Stand-in for the Umeng analytics client, which is not part of this project.
 * It times the session and each event as the real client would, and writes what it
 * measured to Android's log in place of an upload.
 */
package com.umeng.analytics;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static long sSessionStart;
	private static final Map<String, Long> sEventStarts = new HashMap<String, Long>();

	public static void onResume(Context context) {
		sSessionStart = SystemClock.elapsedRealtime();
	}

	public static void onPause(Context context) {
		Log.i(TAG, "session " + (SystemClock.elapsedRealtime() - sSessionStart) + " ms");
	}

	public static void onEventBegin(Context context, String tag) {
		sEventStarts.put(tag, SystemClock.elapsedRealtime());
	}

	public static void onEventEnd(Context context, String tag) {
		Long start = sEventStarts.remove(tag);
		if (start != null) {
			Log.i(TAG, "event " + tag + " " + (SystemClock.elapsedRealtime() - start) + " ms");
		}
	}
}
