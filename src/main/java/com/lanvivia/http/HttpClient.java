package com.lanvivia.http;

import java.util.Map;

/**
 * Starts HttpTask requests to the SDK's servers.
 */
public class HttpClient {

    /**
     * Sends params to url; a task that cannot be started is reported through onExcetion.
     */
    public static void request(String url, Map<String, String> params, HttpListener listener) {
        try {
            new HttpTask(url, params, listener).execute();
        } catch (Exception e) {
            if (listener != null) {
                listener.onExcetion(e.toString());
            }
        }
    }

    /**
     * Same as request; listener may be null when the reply is not needed (statistics).
     */
    public static void post(String url, Map<String, String> params, HttpListener listener) {
        request(url, params, listener);
    }
}
