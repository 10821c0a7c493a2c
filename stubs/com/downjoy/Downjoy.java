/*
 * Stand-in for the Downjoy sign-in and billing SDK, which is not part of this project.
 * It shows no dialog: openLoginDialog and openPaymentDialog keep the listener and what
 * they were asked, so that whoever stands for the player answers through that listener.
 * It never answers by itself, so nothing is paid unless that answer is a success.
 */
package com.downjoy;

import android.app.Activity;
import android.content.Context;

public class Downjoy {
	public String state = "created";
	public CallbackListener listener;
	public float money;
	public String productName;
	public String extra;

	public static Downjoy getInstance(Context context, String merchantId, String appId, String serverSeqNum, String appKey) {
		return new Downjoy();
	}

	public void setInitLocation(int location) {
	}

	public void resume(Activity activity) {
		state = "resumed";
	}

	public void pause() {
		state = "paused";
	}

	public void destroy() {
		state = "destroyed";
	}

	public void openLoginDialog(Activity activity, CallbackListener listener) {
		this.listener = listener;
	}

	public void openPaymentDialog(Context context, float money, String productName, String extra, CallbackListener listener) {
		this.money = money;
		this.productName = productName;
		this.extra = extra;
		this.listener = listener;
	}
}
