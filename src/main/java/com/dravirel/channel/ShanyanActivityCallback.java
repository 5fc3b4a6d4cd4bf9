/*
 * Forwards the host activity's resume, pause, destroy, activity-result and permission-result
 * events, unchanged, to the matching static SYSDK calls. Events that it does not override keep
 * ActivityCallbackAdapter's behaviour.
 */
package com.dravirel.channel;

import android.app.Activity;
import android.content.Intent;

import com.lanvivia.api.SYSDK;
import com.lanvivia.login.ActivityCallbackAdapter;

/**
 * Hands the game's activity lifecycle and results, as SySdk receives them, on to the channel SDK.
 */
public class ShanyanActivityCallback extends ActivityCallbackAdapter {

    /**
     * The activity is taken to match the constructor shape used for callbacks, but it is not kept:
     * every forwarded call goes to static SYSDK methods.
     */
    public ShanyanActivityCallback(Activity activity) {
    }

    @Override
    public void onResume() {
        SYSDK.onResume();
    }

    @Override
    public void onPause() {
        SYSDK.onPause();
    }

    @Override
    public void onDestroy() {
        SYSDK.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes and the Intent are passed on untouched, so the channel SDK
        // sees the same values the activity received.
        SYSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SYSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
