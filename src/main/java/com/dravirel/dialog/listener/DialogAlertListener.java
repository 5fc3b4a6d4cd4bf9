/*
 * Used by the single-button alerts of SyUserDialog and SyProgressDialog.
 */
package com.dravirel.dialog.listener;

import com.dravirel.dialog.SyDialog;

/**
 * 单按钮提示框的回调：按钮被点下、提示框关闭后调用
 */
public interface DialogAlertListener {
    void onClose(SyDialog dialog);
}
