/*
 * Checks PublicFunc against a started Client: network checking through the shadowed
 * ConnectivityManager, and reading manifest meta-data by name.
 */
package com.torrezo.ldsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.torrezo.sjdld.downjoy.R;

@RunWith(RobolectricTestRunner.class)
public class PublicFuncTest {
	private Client client;

	@Before
	public void startClient() {
		client = Robolectric.buildActivity(Client.class).setup().get();
	}

	@Test
	public void checkNetworkAsksAgainWhileThereIsNone() {
		// With the default shadowed network connected, the check passes.
		assertTrue(PublicFunc.getInstance().checkNetwork());
		// With no active network, checkNetwork returns false and shows the NetWorkTitle dialog;
		// pressing its negative button brings up a new dialog, so the check asks again.
		shadowOf((ConnectivityManager)client.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(PublicFunc.getInstance().checkNetwork());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(client.getString(R.string.NetWorkTitle), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void metaDataValueOrTheMissingName() {
		assertEquals("downjoy", PublicFunc.getInstance().getMetaDataValue("UMENG_CHANNEL"));
		// Reading UMENG_APPKEY must throw a RuntimeException whose message quotes the name in
		// single quotes; reaching fail() means none was thrown.
		try {
			PublicFunc.getInstance().getMetaDataValue("UMENG_APPKEY");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("'UMENG_APPKEY'"));
		}
	}
}
