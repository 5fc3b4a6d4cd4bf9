/*
 * Counts down the SMS login dialog's auto login in one-second ticks, showing the seconds left on
 * its toggle button; at the end it restores the label and logs in with the saved account.
 */
package com.lanvivia.dialog;

import android.os.CountDownTimer;
import android.util.Log;

/**
 * 短信登录框的自动登录倒计时：按钮显示剩余秒数，结束时用已保存的账号登录
 */
public class AutoLoginTimer extends CountDownTimer {
    private final SmsLoginDialog dialog;

    public AutoLoginTimer(SmsLoginDialog dialog, long millisInFuture) {
        super(millisInFuture, 1000);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The count is whole seconds, so 4999 ms left shows as 4.
        int second = (int) millisUntilFinished / 1000;
        Log.i("SYSDK", "millisUntilFinished:" + second + "," + millisUntilFinished);
        dialog.autoToggleButton.setText("切换账号(" + second + ")");
    }

    @Override
    public void onFinish() {
        dialog.autoToggleButton.setText("切换账号");
        dialog.loginWithSavedCredentials();
    }
}
