package com.dravirel.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.bytedance.applog.AppLog;
import com.lanvivia.login.IActivityCallback;

/**
 * Tells AppLog when the game's activity resumes and pauses. (It implements IActivityCallback itself
 * rather than extending ActivityCallbackAdapter, which needs the channel SDK's LoginSdk.)
 */
public class ToutiaoActivityCallback implements IActivityCallback {
    private Activity activity;

    public ToutiaoActivityCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResume() {
        AppLog.onResume(activity);
    }

    @Override
    public void onPause() {
        AppLog.onPause(activity);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onDetachedFromWindow() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
