package com.lanvivia.listener;

/**
 * Result of SYSDK.pay: order placed (with its id), failed, error, closed by the user, or the
 * anti-addiction notice closed.
 */
public interface PayListener {
    void onSuccess(String orderId);

    void onFailure(String code, String msg);

    void onExcetion();

    void onCancel();

    void cancelFCM();
}
