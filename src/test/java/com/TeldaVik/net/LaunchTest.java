/*
 * Checks the app's launch path: the package's launch intent names newlobby, starting from it makes
 * the activity newlobby.getInstance() with FLAG_KEEP_SCREEN_ON set on its window, and a pause
 * followed by a resume leaves the GL view waiting for a new layout.
 */
package com.TeldaVik.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void androidStartsTheLobbyKeepsTheScreenOnAndLaysOutTheGlView() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.TeldaVik.net");
		assertEquals(newlobby.class.getName(), launch.getComponent().getClassName());

		// Building from the launch intent runs the activity as the launcher would, with setup()
		// going through create, start and resume.
		ActivityController<newlobby> controller = Robolectric.buildActivity(newlobby.class, launch).setup();
		newlobby lobby = controller.get();
		assertSame(lobby, newlobby.getInstance());
		assertNotEquals(0, lobby.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The layout request is checked only after this round trip, so it shows what resuming does
		// to the GL view.
		controller.pause().resume();
		assertTrue(lobby.getGLSurfaceView().isLayoutRequested());
	}
}
