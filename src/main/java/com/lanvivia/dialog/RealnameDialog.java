/*
 * Name and ID number are checked locally, then posted with the account, password and user id to
 * /user/realname while a loading box blocks input. On success, the reply's age sets SYSDK's age
 * and anti-addiction flag before the dialog closes.
 */
package com.lanvivia.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivia.AppConfig;
import com.lanvivia.api.SYSDK;
import com.lanvivia.bean.UserBean;
import com.lanvivia.http.HttpClient;
import com.lanvivia.http.HttpListener;
import com.lanvivia.listener.IDCardListener;
import com.lanvivia.util2.ResUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证：输入姓名和身份证号，提交 /user/realname；回复中的 age 交给 SYSDK（防沉迷）。
 * 只有认证成功才关闭，没有取消的出口。
 */
public class RealnameDialog extends BaseDialog {
    /**
     * Set only through show(UserBean); showDialog leaves it null, and submit then sends an empty
     * account and password.
     */
    private UserBean user;
    private EditText nameEdit;
    private EditText idCardEdit;

    public RealnameDialog(Context context, IDCardListener idCardListener) {
        super(context);
        // idCardListener: SYSDK hands its own, which it never assigns; with no cancel path the
        // dialog has nothing to report to it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutId(this.context, "dravirel_sdk_dialog_idcard"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView desc = findViewById(ResUtil.getViewId(context, "dravirel_main_idcard_desc"));
        // The description comes from SYSDK when it is non-empty; otherwise the layout's own text
        // stays.
        if (SYSDK.getRealNameDesc() != null && !SYSDK.getRealNameDesc().equals("")) {
            desc.setText(SYSDK.getRealNameDesc());
        }
        nameEdit = findViewById(ResUtil.getViewId(context, "dravirel_main_idcard_realname"));
        idCardEdit = findViewById(ResUtil.getViewId(context, "dravirel_main_idcard"));
        Button submit = findViewById(ResUtil.getViewId(context, "dravirel_main_idcard_btn"));
        submit.setOnClickListener(submitListener);
    }

    public void showDialog() {
        super.show();
    }

    /**
     * 记下要认证的账号后显示
     */
    public void show(UserBean user) {
        this.user = user;
        super.show();
    }

    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String realName = nameEdit.getText().toString().trim();
            String idCard = idCardEdit.getText().toString().trim();
            if (realName.equals("")) {
                toast("请输入真实姓名");
                return;
            }
            // Accepts exactly 18 characters: seventeen digits, then a last digit or an X in either
            // case. A 15-digit number, or one with spaces inside, is rejected.
            if (!idCard.matches("\\d{17}[\\dXx]")) {
                toast("请输入18位身份证号");
                return;
            }
            submit(realName, idCard);
        }
    };

    private void submit(String realName, String idCard) {
        Map<String, String> params = new HashMap<String, String>();
        // A missing user or field becomes an empty string, so no null goes into the request
        // params.
        params.put("userAccount", user == null || user.getUserName() == null ? "" : user.getUserName());
        params.put("pwd", user == null || user.getPwd() == null ? "" : user.getPwd());
        params.put("userId", SYSDK.getUserId() == null ? "" : SYSDK.getUserId());
        params.put("realName", realName);
        params.put("idCard", idCard);
        // showLoading keeps the box, so hideLoading in onFinish can close it whatever the outcome.
        showLoading(new LoadingDialog(context)).show();
        HttpClient.request(AppConfig.baseUrl + "/user/realname", params, new HttpListener() {
            @Override
            public void onSuccess(JSONObject data, String msg) {
                super.onSuccess(data, msg);
                // Same age rules as a login reply: adults leave anti-addiction, minors have their
                // online time counted.
                int age = data.optInt("age", -1);
                SYSDK.setAge(age);
                if (age >= 18) {
                    SYSDK.setFCM(1);
                } else {
                    SYSDK.setFCM(0);
                    SYSDK.bindSYService();
                }
                toast(msg);
                // The dialog closes only here, after success; the loading box is closed separately
                // by onFinish.
                dismiss();
            }

            @Override
            public void onFailure(String errorNo, String msg) {
                super.onFailure(errorNo, msg);
                // The fields keep their text, so the user can correct them and submit again.
                toast(msg);
            }

            @Override
            public void onExcetion(String msg) {
                super.onExcetion(msg);
                toast("网络异常，请稍后再试");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Toasts are centered on screen.
     */
    private void toast(String msg) {
        Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }
}
