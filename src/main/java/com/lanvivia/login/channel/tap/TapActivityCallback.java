/*
 * Ties the TapTap anti-addiction session to the host activity's lifecycle. tap.User.initSdk
 * creates it and registers it with LoginSdk. onResume calls AntiAddictionUIKit.enterGame, while
 * onPause and onDestroy call leaveGame, so the session is entered while the activity is resumed
 * and left when it pauses or is destroyed. Every active hook first checks isCurrentClickSdk() and
 * does nothing when another channel was chosen; the activity-result and permission hooks do
 * nothing beyond that check.
 */
package com.lanvivia.login.channel.tap;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.lanvivia.login.ActivityCallbackAdapter;
import com.lanvivia.login.LoginSdk;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;

public class TapActivityCallback extends ActivityCallbackAdapter {
    Activity activity;
    User user;

    public TapActivityCallback(Activity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isCurrentClickSdk()) {
            Log.i("SDKDelegate", "current click sdk=" + LoginSdk.getInstance().getClickSdkName() + ", but this activityCallback is " + getSdkName() + ", now ignore!");
            return;
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause(){
        // This log runs before the channel check, so it appears even when TapTap is not the chosen
        // channel; the second log shows that the check passed.
        Log.i("SDKDelegate", "Taptap onPause执行了");
        if (!isCurrentClickSdk()) {
            return;
        }
        Log.i("SDKDelegate", "Taptap onPause执行了2");
        AntiAddictionUIKit.leaveGame();
    }

    @Override
    public void onResume(){
        Log.i("SDKDelegate", "Taptap onResume执行了");
        if (!isCurrentClickSdk()) {
            return;
        }
        Log.i("SDKDelegate", "Taptap onResume执行了2");
        AntiAddictionUIKit.enterGame();
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy(){
        Log.i("SDKDelegate", "Taptap onDestroy执行了");
        if (!isCurrentClickSdk()) {
            return;
        }
        Log.i("SDKDelegate", "Taptap onDestroy执行了2");
        // Calls leaveGame just as onPause does.
        AntiAddictionUIKit.leaveGame();
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!isCurrentClickSdk()) {
            return;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
