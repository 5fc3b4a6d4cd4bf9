/*
 * The constructor builds the view and shows the saved username; show() starts the countdown. Both
 * the end of the countdown and the toggle button leave through dismiss(), which cancels the timer,
 * so only one of the saved-account login or the account screen follows. With setCancelable(false),
 * the back key cannot skip both.
 */
package com.lanvivia.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvivia.AppConfig;
import com.lanvivia.listener.LoginListener;
import com.lanvivia.util2.ResUtil;

/**
 * 自动登录框：显示已保存的账号并倒计时，结束时用它登录；点“切换账号”则打开账号登录界面
 */
public class AutoLoginDialog extends BaseDialog {
    private static final String TAG = "SYSDK";

    private LoginListener listener;
    private TextView tipsText;
    private Button toggleButton;
    /**
     * Null until show(), hence the check in dismiss().
     */
    private CountDownTimer countDownTimer;

    public AutoLoginDialog(Context context, LoginListener listener, String username) {
        super(context);
        this.listener = listener;
        setContentView(ResUtil.getLayoutId(context, "dravirel_sdk_dialog_main2_autologin"));
        setCancelable(false);

        tipsText = findViewById(ResUtil.getId(context, "dravirel_main2_auto_tips_text"));
        tipsText.setText("欢迎您回来,\r\n" + username);
        toggleButton = findViewById(ResUtil.getId(context, "dravirel_main2_auto_toggle"));
        // toggleListener is a field initializer, which runs before this constructor body, so it is
        // already set here.
        toggleButton.setOnClickListener(toggleListener);
    }

    /** 切换账号：停止倒计时，打开账号登录界面 */
    private View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            new LoginDialog(context, listener, LoginDialog.ViewSwitcher.LOGIN_VIEW).showDialog();
        }
    };

    @Override
    public void show() {
        super.show();
        // Example: a delay of 3 gives 3500 ms, so the first tick reads 3500/1000 = 3; starting at
        // 3000 ms, any lag before that tick would already show 2.
        countDownTimer = new CountDownTimer(AppConfig.autoLoginDelay * 1000 + 500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) millisUntilFinished / 1000;
                Log.i(TAG, "millisUntilFinished:" + second + "," + millisUntilFinished);
                toggleButton.setText("切换账号(" + second + ")");
            }

            @Override
            public void onFinish() {
                toggleButton.setText("切换账号");
                // The timer has already run out, so dismiss() only closes the dialog; the same
                // listener is then handed on to the saved-account login.
                dismiss();
                LoginDialog.getInstance(context).loginWithSavedAccount(listener);
            }
        }.start();
    }

    @Override
    public void dismiss() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
    }
}
