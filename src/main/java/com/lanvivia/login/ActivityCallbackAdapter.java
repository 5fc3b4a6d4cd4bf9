package com.lanvivia.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * IActivityCallback doing nothing, for subclasses to override what they need. A login channel's
 * callback carries its sdk name, so it can tell whether its channel is the one the user clicked.
 */
public abstract class ActivityCallbackAdapter implements IActivityCallback {
    private String sdkName;

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public String getSdkName() {
        return sdkName;
    }

    /**
     * True when this callback's sdk is the login icon last clicked in LoginSdk.
     */
    public boolean isCurrentClickSdk() {
        return sdkName != null && sdkName.equals(LoginSdk.getInstance().getClickSdkName());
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
    public void onResume() {
    }

    @Override
    public void onPause() {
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
