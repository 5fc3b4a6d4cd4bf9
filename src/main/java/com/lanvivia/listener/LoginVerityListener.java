package com.lanvivia.listener;

import com.lanvivia.bean.UserBean;

/**
 * Result of a third-party login verification (/verify/loginVerify).
 */
public class LoginVerityListener {
    public void onSuccess(UserBean user) {
    }

    public void onFailure(String code, String msg) {
    }

    public void onExcetion() {
    }
}
