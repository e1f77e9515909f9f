// The start: Robolectric, this project's Android host, launches newlobby as Android does
// (create, start, resume) and this prints what it shows. Not a test.
package example;

import android.view.WindowManager;

import com.TeldaVik.net.newlobby;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		System.exit(new JUnitCore().run(Start.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() {
		newlobby lobby = Robolectric.buildActivity(newlobby.class).create().start().resume().visible().get();
		System.out.println("package: " + lobby.getPackageName());
		System.out.println("activity is newlobby.getInstance(): " + (lobby == newlobby.getInstance()));
		System.out.println("screen kept on: "
				+ ((lobby.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));
	}
}
