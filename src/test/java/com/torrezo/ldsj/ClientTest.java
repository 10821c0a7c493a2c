package com.torrezo.ldsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.ViewGroup;
import android.view.WindowManager;

@RunWith(RobolectricTestRunner.class)
public class ClientTest {

	@Test
	public void startShowsTheEngineViewAndReadsTheApp() {
		Client client = Robolectric.buildActivity(Client.class).setup().get();
		assertTrue((client.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		ViewGroup content = client.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals("LDSJ", GamePlatform.getInstance().getAppName());
		assertEquals("1.0", GamePlatform.getInstance().getAppVersionName());
	}
}
