package com.lanvivia.listener;

/**
 * Result of SYSDK.getOaid.
 */
public interface OaidListener {
    void onSuccess(String oaid);

    void onFail(String msg);
}
