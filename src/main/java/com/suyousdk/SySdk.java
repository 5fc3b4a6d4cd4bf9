package com.suyousdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dravirel.sdk.InitResult;
import com.dravirel.sdk.SDK;
import com.dravirel.sdk.SDKParams;
import com.dravirel.sdk.listener.SySdkListener;
import com.dravirel.sdk.plugin.Analytics;
import com.dravirel.sdk.plugin.User;
import com.dravirel.sdk.verify.SyAccount;
import com.lanvivia.login.IActivityCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * What a game calls: init, the listener, the activity's lifecycle, and the SDK settings.
 */
public class SySdk {
    private static SySdk instance;

    private final List<IActivityCallback> activityCallbacks = new ArrayList<IActivityCallback>();
    private boolean needInitFinish = false;
    private boolean initFinish = false;
    private boolean initFinishLogin = false;

    public static SySdk getInstance() {
        if (instance == null) {
            instance = new SySdk();
        }
        return instance;
    }

    public void setSDKListener(SySdkListener listener) {
        SDK.getInstance().setSDKListener(listener);
    }

    /**
     * Reads the config from assets, creates the analytics plugins (a sub plugin's values are then
     * there for the user plugin), the user plugin and the pay plugin.
     */
    public void init(Activity activity) {
        SDK.getInstance().init(activity);
        Analytics.getInstance().init(activity);
        User.getInstance().init();
        SyPay.getInstance().init();
        initFinish = true;
        SDK.getInstance().onInitResult(new InitResult());
    }

    public SDKParams getSDKParams() {
        return SDK.getInstance().getSDKParams();
    }

    /**
     * The config's sy_landscape=true.
     */
    public boolean isLandscape() {
        return "true".equals(getSDKParams().getString("sy_landscape"));
    }

    /**
     * The config's sy_channel number.
     */
    public int getChannel() {
        return Integer.parseInt(getSDKParams().getString("sy_channel"));
    }

    /**
     * The config's sy_channel_keyword, "" when not set.
     */
    public String getChannelKeyword() {
        String keyword = getSDKParams().getString("sy_channel_keyword");
        return keyword == null ? "" : keyword;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The user plugin's login result: see SDK.account.
     */
    public void sy_account(SyAccount account) {
        SDK.getInstance().account(account);
    }

    public String getUserID() {
        return SDK.getInstance().getUserID();
    }

    /**
     * Privacy accepted: the user plugins are told and the game hears onResult(1001).
     */
    public void setAcceptPrivacy() {
        User.getInstance().onPrivacyAccept();
        SDK.getInstance().onResult(1001, "privacy accepted");
    }

    public boolean isNeedInitFinish() {
        return needInitFinish;
    }

    public boolean isInitFinish() {
        return initFinish;
    }

    /**
     * Records that the game has asked to log in.
     */
    public void setInitFinishLogin() {
        initFinishLogin = true;
    }

    /**
     * Every lifecycle call below reaches the kept callbacks, in the order they were set. A null or
     * already kept callback is ignored.
     */
    public void setActivityCallback(IActivityCallback callback) {
        if (callback != null && !activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    public void onCreate() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onCreate();
        }
    }

    public void onStart() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onStart();
        }
    }

    public void onResume() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onPause() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onStop() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onStop();
        }
    }

    public void onRestart() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onRestart();
        }
    }

    public void onDestroy() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
