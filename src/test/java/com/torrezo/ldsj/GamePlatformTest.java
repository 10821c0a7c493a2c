/*
 * Drives each GamePlatform request against a started Client, answers in the player's place through
 * the listener the Downjoy object recorded, then reads the native call that reached
 * ShadowNativeFunc. Each read idles the main looper first so that queued work has run. Covers
 * login, account switch, logout, charging, Umeng event timing and opening a URL.
 */
package com.torrezo.ldsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import liblsdj.ShadowNativeFunc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;

@RunWith(RobolectricTestRunner.class)
public class GamePlatformTest {
	private Client client;
	private final GamePlatform platform = GamePlatform.getInstance();

	@Before
	public void startClient() {
		client = Robolectric.buildActivity(Client.class).setup().get();
	}

	/**
	 * Returns the Downjoy object held by GamePlatformDownjoy after running queued main-looper
	 * work, so a request made just before has reached it.
	 */
	private static Downjoy downjoy() {
		shadowOf(Looper.getMainLooper()).idle();
		return GamePlatformDownjoy.getInstance().m_Downjoy;
	}

	private static Bundle session(String token, String mid) {
		Bundle bundle = new Bundle();
		bundle.putString("dj_token", token);
		bundle.putString("dj_mid", mid);
		return bundle;
	}

	@Test
	public void loginGivesTheSessionAndOpensAgainOnlyOnError100() {
		platform.openThirdPartyLoginMsg();
		CallbackListener login = downjoy().listener;
		login.onLoginError(new DownjoyError(101));
		assertSame(login, downjoy().listener);
		login.onLoginError(new DownjoyError(100));
		CallbackListener again = downjoy().listener;
		assertNotSame(login, again);
		again.onLoginSuccess(session("tok", "42"));
		assertEquals("nativeGetSession(tok, 42, 0)", ShadowNativeFunc.lastCall);
	}

	@Test
	public void switchAccountLogsInAgain() {
		platform.openThirdPartySwitchAccountMsg();
		downjoy().listener.onLoginSuccess(session("tok2", "7"));
		assertEquals("nativeGetSession(tok2, 7, 0)", ShadowNativeFunc.lastCall);
	}

	@Test
	public void logoutSignsThePlayerOut() {
		platform.openThirdPartyLogoutMsg();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("nativePlayerSignout()", ShadowNativeFunc.lastCall);
	}

	@Test
	public void chargeAsksDownjoyInYuanAndReportsTheAnswer() {
		// Of the pipe-separated fields, the first, 600, reaches Downjoy as 6.0, a hundredth; the
		// fourth names the product; the eighth, s7, is joined to the order id as order1_s7.
		platform.openThirdPartyChargeMsg("p1", "600|3|x|Gold|a|b|c|s7", "order1");
		Downjoy downjoy = downjoy();
		assertEquals(6.0f, downjoy.money, 0f);
		assertEquals("Gold", downjoy.productName);
		assertEquals("order1_s7", downjoy.extra);
		// Error code 1 reports -1 and success reports 0; the order number n1 plays no part.
		downjoy.listener.onPaymentError(new DownjoyError(1), "n1");
		assertEquals("nativeChargeResult(-1)", ShadowNativeFunc.lastCall);
		downjoy.listener.onPaymentSuccess("n1");
		assertEquals("nativeChargeResult(0)", ShadowNativeFunc.lastCall);
	}

	@Test
	public void umengTimesTheEvent() {
		platform.onEventBegin("battle");
		SystemClock.sleep(1500);
		platform.onEventEnd("battle");
		List<ShadowLog.LogItem> umeng = ShadowLog.getLogsForTag("MobclickAgent");
		assertEquals("event battle 1500 ms", umeng.get(umeng.size() - 1).msg);
	}

	@Test
	public void openUrlStartsAViewIntent() {
		platform.openUrlMsg("http://localhost/news");
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(client).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://localhost/news"), intent.getData());
	}
}
