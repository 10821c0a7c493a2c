/*
 * Starts the Client activity under Robolectric and checks what a player meets: the engine view
 * filling the content, the screen kept on, Umeng session timing and Downjoy lifecycle calls, the
 * back key's exit toast and the exit dialog's two buttons. Timing rests on Robolectric's clock,
 * which SystemClock.sleep moves on at once, so measured spans come out exact.
 */
package com.torrezo.ldsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.downjoy.Downjoy;
import com.torrezo.sjdld.downjoy.R;

@RunWith(RobolectricTestRunner.class)
public class ClientTest {

	@Test
	public void startShowsTheEngineViewAndReadsTheApp() {
		Client client = Robolectric.buildActivity(Client.class).setup().get();
		// FLAG_KEEP_SCREEN_ON is one bit among the window flags, so it is masked out rather than
		// compared with the whole value.
		assertTrue((client.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		ViewGroup content = client.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals("LDSJ", GamePlatform.getInstance().getAppName());
		assertEquals("1.0", GamePlatform.getInstance().getAppVersionName());
	}

	@Test
	public void pauseResumeAndDestroyReachUmengAndDownjoy() {
		ActivityController<Client> controller = Robolectric.buildActivity(Client.class).setup().pause();
		Downjoy downjoy = GamePlatformDownjoy.getInstance().m_Downjoy;
		assertEquals("paused", downjoy.state);
		controller.resume();
		assertEquals("resumed", downjoy.state);
		// Advancing the clock 3000 ms between resume and pause makes MobclickAgent log a session
		// of exactly 3000 ms.
		SystemClock.sleep(3000);
		controller.pause();
		List<ShadowLog.LogItem> umeng = ShadowLog.getLogsForTag("MobclickAgent");
		assertEquals("session 3000 ms", umeng.get(umeng.size() - 1).msg);
		controller.stop().destroy();
		assertEquals("destroyed", downjoy.state);
		// After destroy, a charge request must not reach Downjoy: once the main looper has run
		// what was queued, no payment listener has been recorded.
		GamePlatform.getInstance().openThirdPartyChargeMsg("p1", "600|3|x|Gold|a|b|c|s7", "order1");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(downjoy.listener);
	}

	@Test
	public void firstBackPressShowsTheExitToast() {
		SystemClock.sleep(3000);
		Client client = Robolectric.buildActivity(Client.class).setup().get();
		// The first back press is not consumed (false), only shows the double_click_exit_game
		// toast and leaves the activity running.
		assertFalse(client.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(client.getString(R.string.double_click_exit_game), ShadowToast.getTextOfLatestToast());
		assertFalse(client.isFinishing());
	}

	@Test
	public void exitDialogFinishesOnOkAndKeepsPlayingOnCancel() {
		Client client = Robolectric.buildActivity(Client.class).setup().get();
		client.AlertDialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(client.getString(R.string.AlertMsg), shadowOf(dialog).getMessage());
		// Dialog button clicks are delivered through the main looper, so it is idled before
		// checking whether the activity is finishing.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(client.isFinishing());
		client.AlertDialog();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(client.isFinishing());
	}
}
