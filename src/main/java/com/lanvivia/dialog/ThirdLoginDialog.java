/*
 * Login dialog used when only third-party login is offered.
 * LoginSdk.getInstance().initViewForThird fills it with the login options and receives the same
 * listener. The close button dismisses the dialog and reports onCancel to that listener when it is
 * set.
 */
package com.lanvivia.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.lanvivia.listener.LoginListener;
import com.lanvivia.login.LoginSdk;
import com.lanvivia.util2.ResUtil;

/**
 * 只有第三方登录时的登录框：LoginSdk.initViewForThird 把各登录方式的长图标放进列表
 */
public class ThirdLoginDialog extends BaseDialog {
    private LoginListener listener;

    public ThirdLoginDialog(Context context, LoginListener listener) {
        super(context);
        this.listener = listener;
        setContentView(ResUtil.getLayoutId(context, "dravirel_sdk_dialog_third"));
        ImageButton closeButton = findViewById(ResUtil.getId(context, "dravirel_third_title_close"));
        closeButton.setOnClickListener(closeListener);
        LoginSdk.getInstance().initViewForThird(this, context, listener);
    }

    /** 关闭并告知取消登录 */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        }
    };

    public void showDialog() {
        super.show();
    }
}
