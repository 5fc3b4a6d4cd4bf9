/*
 * Gives the game one shared entry point for user actions: each method hands its arguments straight
 * to the User plugin singleton and returns its answer unchanged.
 */
package com.suyousdk;

import com.dravirel.sdk.UserExtraData;
import com.dravirel.sdk.listener.CustomListener;
import com.dravirel.sdk.plugin.User;

import org.json.JSONObject;

/**
 * What a game calls for the user: login, logout, role data and custom calls, all through the user
 * plugin.
 */
public class SyUser {
    private static SyUser instance;

    /**
     * Creates the single instance on the first call and returns that same one afterwards; it holds
     * no state of its own.
     */
    public static SyUser getInstance() {
        if (instance == null) {
            instance = new SyUser();
        }
        return instance;
    }

    public void login() {
        User.getInstance().login();
    }

    public void logout() {
        User.getInstance().logout();
    }

    public void exit() {
        User.getInstance().exit();
    }

    public boolean isSupport(String method) {
        return User.getInstance().isSupport(method);
    }

    public void submitExtraData(UserExtraData data) {
        User.getInstance().submitExtraData(data);
    }

    /**
     * The JSON object is passed through as given.
     */
    public String getExtraData(String key, JSONObject jsonObject) {
        return User.getInstance().getExtraData(key, jsonObject);
    }

    /**
     * Nothing is returned here; any outcome can only come back through callback.
     */
    public void customExtraData(String key, JSONObject jsonObject, CustomListener callback) {
        User.getInstance().customExtraData(key, jsonObject, callback);
    }
}
