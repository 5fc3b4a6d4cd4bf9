/*
 * Passes QQ channel activity events to the Tencent login library. User.initSdk creates it with its
 * activity and itself and registers it with LoginSdk. Activity results go to the listener that
 * User.login keeps in user.iUiListener, and permission results go to PermissionMgr. Both steps
 * first need isCurrentClickSdk() to be true, and every other lifecycle hook is empty.
 */
package com.lanvivia.login.channel.qq;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.lanvivia.login.ActivityCallbackAdapter;
import com.lanvivia.login.LoginSdk;
import com.tencent.tauth.Tencent;

public class QQActivityCallback extends ActivityCallbackAdapter {
    Activity activity;
    User user;

    public QQActivityCallback(Activity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns early unless LoginSdk's clicked channel matches this callback's name, so a
        // result meant for another channel never reaches the QQ library.
        if (!isCurrentClickSdk()) {
            Log.i("SDKDelegate", "current click sdk=" + LoginSdk.getInstance().getClickSdkName() + ", but this activityCallback is " + getSdkName() + ", now ignore!");
            return;
        }
        // Only User.login sets iUiListener, so a result that arrives before any login attempt is
        // dropped.
        if (this.user.iUiListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this.user.iUiListener);
            // QQ 登录结果
            if (requestCode == 10100
                    && resultCode == 11101) {
                // For this one requestCode/resultCode pair, the data also goes to handleResultData
                // with the same listener, after onActivityResultData.
                Tencent.handleResultData(data, this.user.iUiListener);
            }
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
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
        // The permission result is not forwarded when the constructor got a null activity.
        if (activity != null) {
            PermissionMgr.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
