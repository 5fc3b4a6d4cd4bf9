/*
 * A progress dialog whose title, bar, percentage text and button are looked up by name from the
 * sy_progress_dialog layout. onAlert shows it and wires the button. After that, setProgress can be
 * called from any thread, because each update is posted to the activity's UI thread.
 */
package com.dravirel.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravirel.dialog.listener.DialogAlertListener;

/**
 * 下载进度框：标题、进度条、百分比和一个按钮。进度可在任意线程更新。
 */
public class SyProgressDialog extends SyDialog {
    private TextView titleText;
    private ProgressBar progressBar;
    private TextView percentText;
    private Button alertButton;

    public SyProgressDialog(Activity activity) {
        // The views below must come after the layout is set; each findViewById returns null if its
        // name is missing from the layout.
        super(activity, "sy_progress_dialog");
        titleText = findViewById(getResId("progress_title_text", "id"));
        progressBar = findViewById(getResId("dravirel_sdk_custome_progress_bar", "id"));
        percentText = findViewById(getResId("progress_space_text", "id"));
        alertButton = findViewById(getResId("progress_alert_button", "id"));
    }

    /**
     * 弹出进度框，msg 为空时保留默认标题；按钮回调 onClose
     */
    public SyProgressDialog onAlert(Activity activity, String msg, final DialogAlertListener listener) {
        // When msg is null or empty, the title keeps whatever text the layout defines.
        if (msg != null && !msg.equals("")) {
            titleText.setText(msg);
        }
        // The dialog cannot be closed with back or an outside touch, so the button is the only way
        // out.
        setCancelable(false);
        alertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does not dismiss the dialog itself; the listener receives it and
                // decides whether to close it.
                listener.onClose(SyProgressDialog.this);
            }
        });
        show();
        return this;
    }

    public SyProgressDialog setAlertButtonText(String text) {
        alertButton.setText(text);
        return this;
    }

    /**
     * 更新进度（0-100），在 activity 的界面线程上执行
     */
    public void setProgress(Activity activity, final int percent) {
        // The Runnable captures percent, so each call posts its own value; updates are applied in
        // the order they were posted.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(percent);
                // The value is not clamped, so 42 sets the bar to 42 and shows "42%".
                percentText.setText(percent + "%");
            }
        });
    }
}
