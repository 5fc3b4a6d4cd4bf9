package com.lanvivia.listener;

/**
 * Result of an anti-addiction (FCM) check: allowed, limit reached, or no answer.
 */
public interface FCMListener {
    void onSuccess(String result);

    void onFailure(String state, String msg);

    void onCancel();
}
