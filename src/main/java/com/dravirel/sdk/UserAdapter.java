/*
 * Gives every IUser method a default: void calls do nothing, checks answer false, isNeedCallSuper
 * answers true and getExtraData returns "". A plugin that extends it overrides only the calls its
 * channel supports, and everything else falls through to these defaults.
 */
package com.dravirel.sdk;

import com.dravirel.sdk.listener.CustomListener;
import com.dravirel.sdk.listener.OaidListener;
import com.dravirel.sdk.verify.SyToken;

import org.json.JSONObject;

/**
 * IUser with nothing done; a user plugin overrides what its channel offers.
 */
public abstract class UserAdapter implements IUser {

    /**
     * Doing nothing here means no login result is reported unless a subclass overrides this.
     */
    @Override
    public void login() {
    }

    @Override
    public void loginCustom(String customValue) {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void exit() {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // False means "not supported", so callers can skip methods a plugin does not override.
        return false;
    }

    @Override
    public boolean customCheck(String key) {
        // A plugin that does not override this fails every custom check.
        return false;
    }

    /**
     * True: the caller runs its own default behaviour.
     */
    @Override
    public boolean isNeedCallSuper(String key) {
        // Unlike the checks above, this defaults to true, so the caller's own handling runs unless
        // a plugin opts out.
        return true;
    }

    @Override
    public void customExtraData(String func) {
    }

    @Override
    public void customExtraData(String func, JSONObject json, CustomListener customListener) {
    }

    @Override
    public String getExtraData(String func, JSONObject json) {
        // Returns "" rather than null, so callers can use the result without a null check.
        return "";
    }

    @Override
    public void showAccountCenter() {
    }

    @Override
    public void submitExtraData(UserExtraData data) {
    }

    @Override
    public void loginCallBack(SyToken token, JSONObject urlJson) {
    }

    @Override
    public void onPrivacyAccept() {
    }

    @Override
    public void loginResponse(String jsonStr) {
    }

    @Override
    public void getOaid(OaidListener listener) {
    }
}
