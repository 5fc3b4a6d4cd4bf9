/*
 * Watches the login dialog's user name field. When an edit leaves it empty, the dialog's password
 * field is cleared too; the other two callbacks do nothing.
 */
package com.lanvivia.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.lanvivia.util2.StringUtils;

/**
 * 登录框用户名输入监听：用户名清空时同时清空密码
 */
public class edittextlistener implements TextWatcher {
    private final LoginDialog2 dialog;

    public edittextlistener(LoginDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.i("SYSDK", "afterTextChanged" + s.toString());
        if (StringUtils.isEmpty(s.toString())) {
            dialog.loginPassword.setText("");
        }
    }
}
