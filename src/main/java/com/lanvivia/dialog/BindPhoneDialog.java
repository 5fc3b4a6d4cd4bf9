/*
 * Binds a phone number to an account whose login stopped for that step. Asking for a code posts
 * codeType 5 to /user/getcode and starts a resend countdown on the button. Submitting posts phone
 * and code, with the account and password given to show(UserBean), to /user/bind. LoginTask2 reads
 * that reply like a login reply; on success the dialog closes and hands the bound user to
 * verityListener. The setters must run before show, because show reads the cancel and force flags.
 */
package com.lanvivia.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivia.AppConfig;
import com.lanvivia.bean.UserBean;
import com.lanvivia.listener.GetCodeListener;
import com.lanvivia.listener.IDCardListener;
import com.lanvivia.listener.LoginVerityListener;
import com.lanvivia.task.GetCodeTask;
import com.lanvivia.task.LoginTask2;
import com.lanvivia.util2.ResUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机：验证码（codeType 5）+ /user/bind。回复与登录回复相同，由 LoginTask2 处理，
 * 成功后用户交给 verityListener（补完因需绑定手机而暂停的登录）。强制绑定时没有"暂不绑定"。
 */
public class BindPhoneDialog extends BaseDialog {
    private LoginVerityListener verityListener;
    /**
     * The back key can cancel the dialog only while this is true and forceBind is false; both
     * defaults allow it.
     */
    private boolean cancelableFlag = true;
    private boolean forceBind = false;
    /**
     * Set by show(UserBean), and bindListener reads its name and password, so the dialog must be
     * shown through that method before a bind is submitted.
     */
    private UserBean user;
    private TextView usernameText;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button getCodeButton;
    private Button backButton;
    /**
     * Held so dismiss can stop the countdown; it stays null until the first code is sent.
     */
    private CountDownTimer resendCountDown;

    public BindPhoneDialog(Context context, IDCardListener idCardListener) {
        super(context);
        // idCardListener: SYSDK hands its own, which it never assigns; binding reports to the
        // verity listener instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutId(this.context, "dravirel_sdk_dialog_phone"));
        // Touches outside the window never close it.
        setCanceledOnTouchOutside(false);
        usernameText = findViewById(ResUtil.getViewId(context, "dravirel_main_bindphone_username"));
        phoneEdit = findViewById(ResUtil.getViewId(context, "dravirel_main_bindphone_phone"));
        codeEdit = findViewById(ResUtil.getViewId(context, "dravirel_main_bindphone_code"));
        getCodeButton = findViewById(ResUtil.getViewId(context, "dravirel_main_bindphone_getcode"));
        Button entryButton = findViewById(ResUtil.getViewId(context, "dravirel_main_bindphone_entry"));
        backButton = findViewById(ResUtil.getViewId(context, "dravirel_main_bindphone_back"));
        getCodeButton.setOnClickListener(getCodeListener);
        entryButton.setOnClickListener(bindListener);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This goes through the overridden dismiss, so the resend countdown stops too.
                dismiss();
            }
        });
    }

    public void setCancelableFlag(boolean flag) {
        this.cancelableFlag = flag;
    }

    public void setForceBind(boolean forceBind) {
        this.forceBind = forceBind;
    }

    public void setVerityListener(LoginVerityListener listener) {
        this.verityListener = listener;
    }

    /**
     * 显示要绑定的账号；强制绑定时既不能返回也没有"暂不绑定"
     */
    public void show(UserBean user) {
        this.user = user;
        usernameText.setText(user.getUserName());
        // For example, cancelableFlag true with forceBind true gives false, so the back key does
        // nothing.
        setCancelable(cancelableFlag && !forceBind);
        backButton.setVisibility(forceBind ? View.GONE : View.VISIBLE);
        super.show();
    }

    @Override
    public void dismiss() {
        // Stops the countdown so it no longer updates the button of a closed dialog.
        if (resendCountDown != null) {
            resendCountDown.cancel();
        }
        super.dismiss();
    }

    private View.OnClickListener getCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String phone = phoneEdit.getText().toString().trim();
            // The phone is only checked for being empty; its format is left to the server.
            if (phone.equals("")) {
                toast("请您输入手机号");
                return;
            }
            Map<String, String> param = new HashMap<String, String>();
            param.put("phone", phone);
            // code 5：绑定手机
            param.put("codeType", "5");
            new GetCodeTask(context, AppConfig.baseUrl + "/user/getcode", param, new GetCodeListener() {
                @Override
                public void onSuccess(String msg) {
                    super.onSuccess(msg);
                    toast(msg);
                    // The timer runs one extra second plus 50 ms, and onTick subtracts one. With
                    // codeResendSeconds 60 it lasts 61050 ms, and the first tick shows 60 rather
                    // than 61.
                    resendCountDown = new CountDownTimer(AppConfig.codeResendSeconds * 1000 + 50 + 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The button is disabled on every tick, so it stays off for the whole
                            // countdown and no second request can be sent.
                            getCodeButton.setEnabled(false);
                            int second = (int) millisUntilFinished / 1000 - 1;
                            // Negative values near the end are shown as 0.
                            getCodeButton.setText("已发送(" + (second < 0 ? 0 : second) + ")");
                        }

                        @Override
                        public void onFinish() {
                            getCodeButton.setEnabled(true);
                            getCodeButton.setText("重新获取验证码");
                        }
                    };
                    resendCountDown.start();
                }

                @Override
                public void onFailure(String errcode, String msg) {
                    super.onFailure(errcode, msg);
                    // On failure no countdown starts, so the button stays enabled for another try.
                    toast(msg);
                }
            }).start();
        }
    };

    private View.OnClickListener bindListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String phone = phoneEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();
            if (phone.equals("")) {
                toast("请您输入手机号");
                return;
            }
            if (code.equals("")) {
                toast("请输入验证码");
                return;
            }
            Map<String, String> param = new HashMap<String, String>();
            // The bind request carries the account's name and password as well as the new phone
            // and code.
            param.put("userAccount", user.getUserName());
            param.put("pwd", user.getPwd());
            param.put("phone", phone);
            param.put("verifyCode", code);
            new LoginTask2(context, AppConfig.baseUrl + "/user/bind", param, new LoginVerityListener() {
                @Override
                public void onSuccess(UserBean bound) {
                    super.onSuccess(bound);
                    toast("绑定成功");
                    // Closes first, so this dialog is gone before verityListener resumes the
                    // paused login.
                    dismiss();
                    if (verityListener != null) {
                        verityListener.onSuccess(bound);
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    // 绑定失败（验证码错误等）留在本页重试
                    toast(msg);
                }

                @Override
                public void onExcetion() {
                    super.onExcetion();
                    // Network errors also leave the dialog open with its fields intact.
                    toast("网络异常，请稍后再试");
                }
            }).start();
        }
    };

    /**
     * Toasts are centered on screen rather than shown at the default position.
     */
    private void toast(String msg) {
        Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }
}
