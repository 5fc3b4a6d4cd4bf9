// Stand-in for the game engine host's activity: it creates the platform delegate
// (com.dravirel.tangchao.SDKDelegate), calls Init(this), and forwards its lifecycle, activity
// results and permission results to it. The game calls the delegate through getPlatform().
package Common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dravirel.tangchao.SDKDelegate;

public class EngineActivity extends Activity {

	private PlatformBase platform;

	public PlatformBase getPlatform() {
		return platform;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		platform = new SDKDelegate();
		platform.Init(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		platform.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		platform.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		platform.onResume();
	}

	@Override
	protected void onPause() {
		platform.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		platform.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		platform.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		platform.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		platform.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		platform.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		platform.onConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		platform.onWindowFocusChanged(hasFocus);
	}
}
