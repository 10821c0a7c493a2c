/*
 * Follows a web charge from GamePlatform.openWebviewMsg to the PayWebView activity and through the
 * page's own controls. A spinner dialog shows until the page opens; the page loads its url extra,
 * keeps links inside its WebView, cancels on SSL errors, and exposes a JavaScript bridge named
 * android. Closing by script, or confirming the back-key dialog, reports a charge result of -1 and
 * finishes the page.
 */
package com.torrezo.ldsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;

import liblsdj.ShadowNativeFunc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;

@RunWith(RobolectricTestRunner.class)
public class PayWebViewTest {
	private static final String URL = "http://localhost/pay";
	private Client client;

	@Before
	public void startClient() {
		client = Robolectric.buildActivity(Client.class).setup().get();
	}

	private static PayWebView open(Intent intent) {
		return Robolectric.buildActivity(PayWebView.class, intent).setup().get();
	}

	@Test
	public void webChargeOpensThePageWhoseJsCancelsAndCloses() throws Exception {
		GamePlatform.getInstance().openWebviewMsg(URL);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		Intent started = null;
		// The start is not yet recorded when the main looper is idled, so it is polled with real
		// sleeps: 100 tries of 20 ms, two seconds at most; if none appears, started stays null and
		// the next line fails.
		for (int i = 0; i < 100 && started == null; i++) {
			Thread.sleep(20);
			started = shadowOf(client).getNextStartedActivity();
		}
		assertEquals(PayWebView.class.getName(), started.getComponent().getClassName());

		PayWebView page = open(started);
		// Opening the page closes the spinner and shows a dialog of its own.
		assertFalse(spinner.isShowing());
		assertNotSame(spinner, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(URL, shadowOf(page.m_webView).getLastLoadedUrl());

		Object android = shadowOf(page.m_webView).getJavascriptInterface("android");
		Method js = android.getClass().getMethod("js", String.class);
		// Without @JavascriptInterface, WebView exposes no method of the bridge to page scripts on
		// API 17 and later, so its presence is checked.
		assertTrue(js.isAnnotationPresent(JavascriptInterface.class));
		js.invoke(android, "close");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("nativeChargeResult(-1)", ShadowNativeFunc.lastCall);
		assertTrue(page.isFinishing());
	}

	@Test
	public void linksLoadInThePageAndSslErrorsCancel() {
		PayWebView page = open(new Intent(client, PayWebView.class).putExtra("url", URL));
		WebViewClient web = shadowOf(page.m_webView).getWebViewClient();
		// Returning true tells WebView the page handled the link itself, here by loading it in the
		// same view.
		assertTrue(web.shouldOverrideUrlLoading(page.m_webView, URL + "/next"));
		assertEquals(URL + "/next", shadowOf(page.m_webView).getLastLoadedUrl());
		final boolean[] cancelled = { false };
		// The SslError argument is null; only the handler's cancel is observed.
		web.onReceivedSslError(page.m_webView, new SslErrorHandler() {
			@Override
			public void cancel() {
				cancelled[0] = true;
			}
		}, null);
		assertTrue(cancelled[0]);
	}

	@Test
	public void backKeyAsksBeforeCancellingThePayment() {
		PayWebView page = open(new Intent(client, PayWebView.class).putExtra("url", URL));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(page.isFinishing());
		page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("nativeChargeResult(-1)", ShadowNativeFunc.lastCall);
		assertTrue(page.isFinishing());
	}
}
