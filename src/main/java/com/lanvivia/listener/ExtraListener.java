package com.lanvivia.listener;

import com.lanvivia.login.listener.CustomListener;

import org.json.JSONObject;

/**
 * Result of SYSDK.getExtraData; also handed to the login plugins' customExtraData.
 */
public interface ExtraListener extends CustomListener {
    void onSuccess(String func, JSONObject data);

    void onFail(String func, String msg);
}
