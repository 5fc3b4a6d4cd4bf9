/*
 * SyUserDialog dismisses itself before calling either method.
 */
package com.dravirel.dialog.listener;

/**
 * 两个按钮的对话框（隐私声明、确认框）的回调：同意/确定，拒绝/取消
 */
public interface DialogExitListener {
    void onAccept();

    void onReject();
}
