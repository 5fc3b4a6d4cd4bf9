/*
 * Sends one request through HttpClient.request and forwards three things to an InitSdkListener:
 * success with the reply data and message, failure with the error number and message, and the
 * finish notice. When the listener is null, each of these is skipped.
 */
package com.lanvivia.task;

import android.content.Context;

import com.lanvivia.http.HttpClient;
import com.lanvivia.http.HttpListener;
import com.lanvivia.listener.InitSdkListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * An init or statistics request (/sdk/init, /sdk/rta, /user/init, /user/oaid); the reply goes to
 * an InitSdkListener.
 */
public class InitRequestTask implements TaskStarter {
    private Context context;
    private String url;
    private Map<String, String> params;
    private InitSdkListener listener;

    public InitRequestTask(Context context, String url, Map<String, String> params, InitSdkListener listener) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void start() {
        // No exception handler is overridden here, and InitSdkListener has no exception method, so
        // the listener never receives a dedicated exception call.
        HttpClient.request(url, params, new HttpListener() {
            @Override
            public void onSuccess(JSONObject data, String msg) {
                if (listener != null) {
                    // data is handed over unchanged, so the listener reads the init fields from
                    // the raw JSONObject.
                    listener.onSuccess(data, msg);
                }
            }

            @Override
            public void onFailure(String errorNo, String msg) {
                if (listener != null) {
                    listener.onFailure(errorNo, msg);
                }
            }

            // Forwarded as its own callback, separate from the success and failure paths.
            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }
}
