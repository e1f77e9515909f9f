// Stand-in for the game's C++ side: the 8 native methods of newlobby, as a Robolectric shadow.
// Each call is recorded in order with its arguments, so a test or the start can read what the game was told.
package stubs;

import com.TeldaVik.net.newlobby;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(newlobby.class)
public class GameNative extends ShadowActivity {

	public static final List<String> calls = new ArrayList<>();

	private static void record(String name, Object... args) {
		synchronized (calls) {
			calls.add(name + Arrays.toString(args));
		}
	}

	// The first call of that name, waiting up to 10 s for it (some come from threads); null if none came.
	public static String await(String name) throws InterruptedException {
		for (int i = 0; i < 100; i++, Thread.sleep(100)) {
			synchronized (calls) {
				for (String call : calls) {
					if (call.startsWith(name + "[")) {
						return call;
					}
				}
			}
		}
		return null;
	}

	public static void reset() {
		synchronized (calls) {
			calls.clear();
		}
	}

	@Implementation
	protected static void WXLogonResult(String openid, String nickname, int sex) {
		record("WXLogonResult", openid, nickname, sex);
	}

	@Implementation
	protected static void GetPhotoResult(String strPath) {
		record("GetPhotoResult", strPath);
	}

	@Implementation
	protected static void DetectPermissionsSuc(boolean isSuc) {
		record("DetectPermissionsSuc", isSuc);
	}

	@Implementation
	protected static void hideStatus() {
		record("hideStatus");
	}

	@Implementation
	protected static void showStatus(String des) {
		record("showStatus", des);
	}

	@Implementation
	protected static void showTip(String des) {
		record("showTip", des);
	}

	@Implementation
	protected static void nativeOnPayResultJNI(String result) {
		record("nativeOnPayResultJNI", result);
	}

	@Implementation
	protected static void getSpreaderJNI(int type, String jid) {
		record("getSpreaderJNI", type, jid);
	}
}
