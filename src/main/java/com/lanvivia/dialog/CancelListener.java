/*
 * Handles the cancel button of the login dialog's prompts by dismissing only the prompt, so the
 * login dialog keeps its current view.
 */
package com.lanvivia.dialog;

import android.content.DialogInterface;

/**
 * 登录框提示弹窗的“取消”：只关闭提示，停留在当前界面
 */
public class CancelListener implements DialogInterface.OnClickListener {
    private final LoginDialog dialog;

    public CancelListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
