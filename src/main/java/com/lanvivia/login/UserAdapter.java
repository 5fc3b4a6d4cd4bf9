/*
 * Default IUser for login channels. The name and the icon flag are plain stored values that
 * getSdkName and isShowIcon read back, and a subclass overrides only the lifecycle and login calls
 * it supports.
 */
package com.lanvivia.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.lanvivia.login.listener.CustomListener;

import org.json.JSONObject;

/**
 * Base of the login channels: keeps the channel's name and whether its icon is shown (shown until
 * the channel turns it off); every other call does nothing.
 */
public class UserAdapter implements IUser {
    /**
     * Starts as an empty string, so getSdkName returns null only after setSdkName(null).
     */
    private String sdkName = "";
    private boolean showIcon = true;

    public String getSdkName() {
        return sdkName;
    }

    @Override
    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    @Override
    public boolean isShowIcon() {
        return showIcon;
    }

    /**
     * setShowIcon is not part of IUser, so only code that holds a UserAdapter can hide the icon.
     */
    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    /**
     * Returns false whatever the argument, including null.
     */
    @Override
    public boolean isSupportMethod(String method) {
        return false;
    }

    @Override
    public void initSdk(Activity activity) {
    }

    @Override
    public void onAppCreate(Application application) {
    }

    @Override
    public void onAppAttachBaseContext(Application application, Context base) {
    }

    @Override
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
    }

    @Override
    public void login() {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void showAccountCenter() {
    }

    @Override
    public void logout() {
    }

    /**
     * exit is not declared in IUser, so it can be reached only through a UserAdapter reference.
     */
    public void exit() {
    }

    @Override
    public void customExtraData(String strParams) {
    }

    @Override
    public void customExtraData(String func, JSONObject json, CustomListener customListener) {
    }
}
