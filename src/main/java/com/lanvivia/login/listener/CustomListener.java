package com.lanvivia.login.listener;

import org.json.JSONObject;

/**
 * Result of a channel's custom call (e.g. the TapTap share), named by the called func.
 */
public interface CustomListener {
    void onSuccess(String func, JSONObject json);

    void onFail(String func, String msg);
}
