package com.lanvivia.listener;

import com.lanvivia.bean.UserBean;

/**
 * Result of SYSDK.customAutoLogin: a logged-in user, or no saved login to use.
 */
public interface AutoLoginListener {
    void onSuccess(UserBean user);

    void onNologin();
}
