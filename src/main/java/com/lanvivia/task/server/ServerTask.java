/*
 * Sends a request to AppConfig.baseUrl + "/user/" + func for the logged-in session through
 * HttpClient, and folds HttpListener's three outcomes into ServerTaskListener's success or
 * failure. ServerManager.init must have run first; until then request fails at once and sends
 * nothing.
 */
package com.lanvivia.task.server;

import com.lanvivia.AppConfig;
import com.lanvivia.api.SYSDK;
import com.lanvivia.http.HttpClient;
import com.lanvivia.http.HttpListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A request for the logged-in user: AppConfig.baseUrl + "/user/" + func with userId and token
 * (e.g. "getpn", the bound phone number, answered as "Pn").
 */
public class ServerTask {

    public interface ServerTaskListener {
        void success(JSONObject data, String msg);

        void failure(String msg);
    }

    public static void request(String func, final ServerTaskListener listener) {
        // Only whether init ran is checked here; the stored context itself is not used for the
        // request.
        if (ServerManager.getInstance().getContext() == null) {
            listener.failure("请先登录");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // A missing id or token is sent as "" so the server always receives both keys.
        params.put("userId", SYSDK.getUserId() == null ? "" : SYSDK.getUserId());
        params.put("token", SYSDK.getUserToken() == null ? "" : SYSDK.getUserToken());
        HttpClient.request(AppConfig.baseUrl + "/user/" + func, params, new HttpListener() {
            @Override
            public void onSuccess(JSONObject data, String msg) {
                listener.success(data, msg);
            }

            @Override
            public void onFailure(String errorNo, String msg) {
                // errorNo is dropped, so callers only ever see the message.
                listener.failure(msg);
            }

            @Override
            public void onExcetion(String msg) {
                // Exceptions reach the same failure callback, so callers cannot tell them from
                // server errors.
                listener.failure(msg);
            }
        });
    }
}
