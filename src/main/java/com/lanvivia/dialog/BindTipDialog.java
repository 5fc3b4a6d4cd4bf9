/*
 * Shown after login to suggest binding a phone. Non-empty tips replace the layout's text. "Bind"
 * closes it and opens a new LoginDialog on its bind-phone view with the same login listener. Close
 * only dismisses it and tells the listener nothing.
 */
package com.lanvivia.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvivia.listener.LoginListener;
import com.lanvivia.util2.ResUtil;

/**
 * 登录后提示绑定手机：“去绑定”打开登录框的绑定手机界面，关闭则跳过
 */
public class BindTipDialog extends BaseDialog {
    private LoginListener listener;

    public BindTipDialog(Context context, LoginListener listener, String tips) {
        super(context);
        this.listener = listener;
        setContentView(ResUtil.getLayoutId(context, "dravirel_sdk_dialog_main2_bindtip"));

        TextView tipsText = findViewById(ResUtil.getId(context, "dravirel_main2_bindtip_tips_text"));
        // Null or empty tips keep the text the layout defines.
        if (tips != null && !tips.equals("")) {
            tipsText.setText(tips);
        }
        Button toggleButton = findViewById(ResUtil.getId(context, "dravirel_main2_bindtip_toggle"));
        toggleButton.setOnClickListener(bindListener);
        ImageButton closeButton = findViewById(ResUtil.getId(context, "dravirel_main2_bindtip_close"));
        closeButton.setOnClickListener(closeListener);
    }

    private View.OnClickListener bindListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismisses before opening the login dialog, so the two are never on screen together.
            dismiss();
            new LoginDialog(context, listener, LoginDialog.ViewSwitcher.BIND_PHONE_VIEW).showDialog();
        }
    };

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
