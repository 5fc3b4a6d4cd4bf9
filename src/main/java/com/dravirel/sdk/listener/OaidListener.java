package com.dravirel.sdk.listener;

/**
 * OAID result from the user plugin; status 0 means the id was read.
 */
public interface OaidListener {
    void onSuccess(int status, String oaid);

    void onFail(String error);
}
