package com.lanvivia.http;

import org.json.JSONObject;

/**
 * Callbacks of one HttpTask request. onSuccess gets the reply's "result" object and its "msg";
 * ret 98 goes to onIDCard, ret 97 to onFCMLimit, any other ret to onFailure.
 */
public class HttpListener {
    public void onStart() {
    }

    public void onSuccess(JSONObject data, String msg) {
    }

    public void onFailure(String errorNo, String msg) {
    }

    public void onExcetion(String msg) {
    }

    public void onFinish() {
    }

    public void onIDCard(String msg) {
    }

    public void onFCMLimit(String msg) {
    }
}
