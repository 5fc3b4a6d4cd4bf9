package com.lanvivia.login.listener;

import com.lanvivia.bean.UserBean;

/**
 * Told by LoginSdk after a third-party login has been verified by the server.
 */
public interface ThirdLoginListener {
    void onSuccess(UserBean user);

    void onFailure(String errCode, String errMsg);

    void onExcetion(String errMsg);
}
