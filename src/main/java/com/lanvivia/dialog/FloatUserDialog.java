/*
 * Small panel opened from the floating ball. It shows the account name from Consts.userName and
 * opens either the user center or the customer service page. It passes on the server and role ids
 * it was created with.
 */
package com.lanvivia.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanvivia.Consts;
import com.lanvivia.util2.ResUtil;

/**
 * 点悬浮球弹出的小面板：当前账号，进入用户中心或客服（带同一区服和角色）
 */
public class FloatUserDialog extends BaseDialog {

    public FloatUserDialog(Context context, final String serverId, final String roleId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutId(this.context, "dravirel_sdk_dialog_float_user"));
        TextView nameText = findViewById(ResUtil.getViewId(context, "dravirel_float_user_name"));
        // The name is read once, when the panel is built, so a later change does not appear until
        // a new panel is made.
        nameText.setText(Consts.userName);
        findViewById(ResUtil.getViewId(context, "dravirel_float_user_center")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the panel before opening the next dialog, so only one is on screen.
                dismiss();
                new UserCenterDialog(FloatUserDialog.this.context, serverId, roleId).show();
            }
        });
        findViewById(ResUtil.getViewId(context, "dravirel_float_customer")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                new CustomerDialog(FloatUserDialog.this.context, serverId, roleId).show();
            }
        });
    }
}
