package com.lanvivia.listener;

import org.json.JSONObject;

/**
 * Result of an init/statistics request (InitRequestTask).
 */
public interface InitSdkListener {
    void onSuccess(JSONObject data, String msg);

    void onFailure(String state, String msg);

    void onFinish();
}
