package com.lanvivia.listener;

import com.lanvivia.bean.UserBean;

/**
 * Result of a login through the SDK's screens or custom-login API.
 */
public class LoginListener {
    public void onSuccess(UserBean user) {
    }

    public void onFailure() {
    }

    public void onCancel() {
    }

    public void onRegisterFinish() {
    }

    public void onRealNameFinish() {
    }
}
