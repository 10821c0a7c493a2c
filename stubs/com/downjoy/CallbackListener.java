/*
 * Stand-in for the Downjoy SDK's callback, which is not part of this project:
 * each callback does nothing unless overridden.
 */
package com.downjoy;

import android.os.Bundle;

public class CallbackListener {
	public void onLoginSuccess(Bundle bundle) {
	}

	public void onLoginError(DownjoyError error) {
	}

	public void onPaymentSuccess(String orderNum) {
	}

	public void onPaymentError(DownjoyError error, String orderNum) {
	}

	public void onError(Error error) {
	}
}
