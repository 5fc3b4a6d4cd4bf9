/*
 * Contract for a third-party login channel. UserAdapter implements it with a stored name, an icon
 * flag that starts as shown, and empty bodies for everything else, so a channel overrides only its
 * own steps.
 */
package com.lanvivia.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.lanvivia.login.listener.CustomListener;

import org.json.JSONObject;

/**
 * A third-party login channel, as the plugin registry (plugin.User) drives it.
 */
public interface IUser {
    void setSdkName(String sdkName);

    boolean isShowIcon();

    /**
     * UserAdapter answers false for every name, so a channel that does not override this supports
     * no method.
     */
    boolean isSupportMethod(String method);

    void initSdk(Activity activity);

    void onAppCreate(Application application);

    void onAppAttachBaseContext(Application application, Context base);

    void onAppConfigurationChanged(Application application, Configuration newConfig);

    void login();

    void switchLogin();

    void showAccountCenter();

    void logout();

    void customExtraData(String strParams);

    /**
     * The listener's callbacks carry func back, so one listener can tell several calls apart.
     */
    void customExtraData(String func, JSONObject json, CustomListener customListener);
}
