/*
 * Declares what a user plugin must answer: login in several forms, logout, exit, capability and
 * custom checks keyed by name, custom data calls, role data, login responses, privacy acceptance
 * and OAID lookup. UserAdapter implements each method as a no-op, so a plugin overrides only what
 * its channel supports.
 */
package com.dravirel.sdk;

import com.dravirel.sdk.listener.CustomListener;
import com.dravirel.sdk.listener.OaidListener;
import com.dravirel.sdk.verify.SyToken;

import org.json.JSONObject;

/**
 * A user plugin: the channel's login, logout and role data.
 */
public interface IUser {
    void login();

    void loginCustom(String customValue);

    void switchLogin();

    void logout();

    void exit();

    /**
     * Lets a caller ask, by method name, whether the plugin handles a call before making it.
     */
    boolean isSupportMethod(String methodName);

    boolean customCheck(String key);

    /**
     * Keyed by name; tells the caller whether to also run its own default handling for that key.
     */
    boolean isNeedCallSuper(String key);

    void customExtraData(String func);

    void customExtraData(String func, JSONObject json, CustomListener customListener);

    String getExtraData(String func, JSONObject json);

    void showAccountCenter();

    void submitExtraData(UserExtraData data);

    void loginCallBack(SyToken token, JSONObject urlJson);

    void onPrivacyAccept();

    void loginResponse(String jsonStr);

    void getOaid(OaidListener listener);
}
