/*
 * Handles the OK button of the login dialog's prompt: it switches the login dialog to its account
 * login view, then dismisses the prompt itself.
 */
package com.lanvivia.dialog;

import android.content.DialogInterface;
import android.util.Log;

/**
 * 登录框提示弹窗的“确定”：手机号已注册，转到账号登录界面
 */
public class ConfirmListener implements DialogInterface.OnClickListener {
    private final LoginDialog dialog;

    public ConfirmListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Log.i("SYSDK", "showMessageDialog click ok");
        LoginDialog.ViewSwitcher.switchTo(dialog, LoginDialog.ViewSwitcher.LOGIN_VIEW);
        dialogInterface.dismiss();
    }
}
