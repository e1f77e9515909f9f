// Stand-in for other apps on the Robolectric device: installs a package with one activity that is either
// its launcher or a viewer of a URL scheme.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

public class DeviceApps {

	public static PackageInfo install(String pkg) throws PackageManager.NameNotFoundException {
		return install(pkg, new IntentFilter(Intent.ACTION_MAIN));
	}

	public static PackageInfo installViewer(String pkg, String scheme) throws PackageManager.NameNotFoundException {
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme(scheme);
		return install(pkg, filter);
	}

	private static PackageInfo install(String pkg, IntentFilter filter) throws PackageManager.NameNotFoundException {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName activity = new ComponentName(pkg, pkg + ".MainActivity");
		pm.addActivityIfNotPresent(activity);
		pm.addIntentFilterForActivity(activity, filter);
		return pm.getInternalMutablePackageInfo(pkg);
	}
}
