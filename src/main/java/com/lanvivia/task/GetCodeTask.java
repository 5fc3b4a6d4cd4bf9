/*
 * Sends one verification-code request through HttpClient.request and maps the reply onto a
 * GetCodeListener. Success gives onSuccess with the server's message, a refusal gives onFailure
 * with the error number and message, and an exception gives onCancel. When the listener is null,
 * every outcome is dropped.
 */
package com.lanvivia.task;

import android.content.Context;

import com.lanvivia.http.HttpClient;
import com.lanvivia.http.HttpListener;
import com.lanvivia.listener.GetCodeListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Asks the server to send a verification code (/user/getcode with phone and codeType:
 * 1 register, 2 login, 3 find password).
 */
public class GetCodeTask implements TaskStarter {
    private Context context;
    private String url;
    private Map<String, String> params;
    private GetCodeListener listener;

    public GetCodeTask(Context context, String url, Map<String, String> params, GetCodeListener listener) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    /**
     * params are sent exactly as the caller built them, for example phone and codeType.
     */
    @Override
    public void start() {
        HttpClient.request(url, params, new HttpListener() {
            @Override
            public void onSuccess(JSONObject data, String msg) {
                if (listener != null) {
                    listener.onSuccess(msg);
                }
            }

            @Override
            public void onFailure(String errorNo, String msg) {
                if (listener != null) {
                    listener.onFailure(errorNo, msg);
                }
            }

            // The exception text is discarded, so the listener only learns through onCancel that
            // the request did not complete.
            @Override
            public void onExcetion(String msg) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }
}
