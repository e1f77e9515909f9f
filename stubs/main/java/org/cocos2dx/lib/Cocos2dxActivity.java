// Stand-in for the Cocos2d-x engine's activity: only what newlobby uses. It renders nothing;
// its GL view is a plain GLSurfaceView with no renderer.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	private static Context sContext = null;
	private GLSurfaceView mGLSurfaceView;

	public static Context getContext() {
		return sContext;
	}

	public GLSurfaceView getGLSurfaceView() {
		return mGLSurfaceView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		mGLSurfaceView = new GLSurfaceView(this);
		setContentView(mGLSurfaceView);
	}
}
