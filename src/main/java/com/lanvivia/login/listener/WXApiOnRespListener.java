package com.lanvivia.login.listener;

/**
 * Answer of a WeChat sign-in request: the auth code, or WeChat's error code and text.
 */
public interface WXApiOnRespListener {
    void onSuccess(String code);

    void onFailure(int errCode, String errCodeStr);
}
