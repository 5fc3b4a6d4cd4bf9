package com.lanvivia.task;

import android.content.Context;

import com.lanvivia.http.HttpClient;
import com.lanvivia.http.HttpListener;
import com.lanvivia.listener.FCMListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Asks the server whether a player with "min" minutes online today may go on (/user/fcm).
 * Success means yes; a limit (ret 97), a missing real name (ret 98) or any other refusal goes to
 * onFailure with the server's message.
 */
public class FcmTask implements TaskStarter {
    private Context context;
    private String url;
    private Map<String, String> params;
    private FCMListener listener;

    public FcmTask(Context context, String url, Map<String, String> params, FCMListener listener) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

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

            @Override
            public void onFCMLimit(String msg) {
                onFailure("97", msg);
            }

            @Override
            public void onIDCard(String msg) {
                onFailure("98", msg);
            }

            @Override
            public void onExcetion(String msg) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }
}
