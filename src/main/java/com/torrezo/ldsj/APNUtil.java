/*
 * Tells whether a connected active network exists; with none active, getActiveNetworkInfo returns
 * null and the result is false.
 */
package com.torrezo.ldsj;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class APNUtil {
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
