// Stand-in for the game engine host's callback entry: what the platform sends to the game. Each
// Do call is kept in order as {target, name, data}, and each crash-report init is counted, so a
// test or the start command can read what the game would have heard.
package Common;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EngineCallback {

	private static final String TAG = "EngineCallback";

	private static final List<String[]> calls = Collections.synchronizedList(new ArrayList<String[]>());
	private static int crashReportInits = 0;

	public static void Do(String target, String name, String data) {
		Log.i(TAG, "Do " + target + " " + name + " " + data);
		calls.add(new String[]{target, name, data});
	}

	public static synchronized void SetCrashReportInit(Activity activity) {
		Log.i(TAG, "SetCrashReportInit " + activity);
		crashReportInits++;
	}

	/** The calls so far, oldest first. */
	public static List<String[]> getCalls() {
		synchronized (calls) {
			return new ArrayList<String[]>(calls);
		}
	}

	public static synchronized int getCrashReportInits() {
		return crashReportInits;
	}

	public static synchronized void clear() {
		calls.clear();
		crashReportInits = 0;
	}
}
