/*
 * Stand-in for the cocos2d-x engine's view, which is not part of this project:
 * a GLSurfaceView with no renderer. No GL, no game.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}
