package com.dravirel.sdk.listener;

import org.json.JSONObject;

/**
 * Outcome of a custom call made through the user or analytics plugins.
 */
public interface CustomListener {
    void success(JSONObject jsonObject);

    void fail(JSONObject jsonObject);
}
