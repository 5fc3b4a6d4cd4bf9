// Stand-in for the game engine host's platform base class: the engine creates one platform
// delegate, hands it its activity through Init, calls it by name (callMethodCallback and the
// Call*Func answers) and forwards the activity's lifecycle to it.
package Common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public abstract class PlatformBase {

	protected Activity mActivity;

	public void Init(EngineActivity activity) {
		mActivity = activity;
	}

	public abstract void callMethodCallback(String method_name, String param_data);

	public abstract int CallIntFunc(String method_name, String methon_param);

	public abstract String CallStringFunc(String method_name, String methon_param);

	public abstract Boolean CallBoolFunc(String method_name, String methon_param);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract void onNewIntent(Intent intent);

	public abstract void onStart();

	public abstract void onRestart();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onStop();

	public abstract void onDestroy();

	public abstract void onWindowFocusChanged(boolean hasFocus);

	/**
	 * The host asks for no permissions of its own, so a result has nothing more to reach here.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
