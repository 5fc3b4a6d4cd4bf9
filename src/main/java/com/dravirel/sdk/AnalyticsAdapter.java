package com.dravirel.sdk;

import android.app.Activity;
import android.app.Application;

import org.json.JSONObject;

/**
 * An analytics (or ad) plugin. Every hook does nothing here, so an AnalyticsAdapter itself is the
 * plugin that stands in when none is configured.
 */
public class AnalyticsAdapter {

    public void appCreate(Application app) {
    }

    public void initSdk(Activity activity) {
    }

    public String getName() {
        return "";
    }

    public void register(String account_id) {
    }

    public void create_role(String role_id, String role_name) {
    }

    public void enter_game(String role_id, String role_name) {
    }

    public void level_up(String role_id, String role_name, String role_level) {
    }

    public void exit_role(String role_id, String role_name) {
    }

    public void pay(PayParams payParams) {
    }

    public void logout() {
    }

    public void customExtraData(String funcName) {
    }

    public void customExtraData(String funcName, JSONObject json) {
    }

    public String customExtraDataRet(String funcName) {
        return "";
    }
}
