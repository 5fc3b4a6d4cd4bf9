/*
 * One dialog layout serves three uses: the privacy notice, built from text and link pieces and
 * answered with accept or reject; a confirm box with two buttons; and a one-button alert. Privacy
 * acceptance is stored as a boolean in private SharedPreferences, so it survives restarts. A
 * static flag records that a login was asked for before acceptance, so the caller can log in once
 * the user accepts. getInstance keeps one shared dialog per activity, and links open in the shared
 * SyWebview for that same activity.
 */
package com.dravirel.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravirel.dialog.listener.DialogAlertListener;
import com.dravirel.dialog.listener.DialogExitListener;

/**
 * 用户弹窗：隐私声明（同意/拒绝，同意记录在本地），确认框和单按钮提示框。
 * 布局 sy_user_dialog：标题、内容、拒绝（取消）按钮、同意（确定）按钮。
 */
public class SyUserDialog extends SyDialog {
    /**
     * Both the prefs file name and the key must stay as they are, or users who already accepted
     * will be asked again.
     */
    private static final String PREF_NAME = "sy_user_dialog";
    private static final String KEY_ACCEPTED = "privacy_accepted";

    /**
     * Shared instance tied to one activity; a call from a different activity replaces it.
     */
    private static SyUserDialog instance;
    // 同意隐私前有登录请求到达：同意之后自动登录
    private static boolean reachLogin = false;

    private Activity activity;
    private TextView titleText;
    private TextView contentText;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * The privacy text is built up piece by piece and only shown when onPop runs.
     */
    private SpannableStringBuilder extras = new SpannableStringBuilder();

    public SyUserDialog(Activity activity) {
        super(activity, "sy_user_dialog");
        this.activity = activity;
        titleText = findViewById(getResId("title_text", "id"));
        contentText = findViewById(getResId("content_text", "id"));
        cancelButton = findViewById(getResId("cancel_button", "id"));
        confirmButton = findViewById(getResId("confirm_button", "id"));
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 用于查询同意状态的共用实例（换了 Activity 则重建）
     */
    public static SyUserDialog getInstance(Activity activity) {
        // The instance is compared by reference, so a recreated activity (after rotation, for
        // example) also gets a new dialog.
        if (instance == null || instance.activity != activity) {
            instance = new SyUserDialog(activity);
        }
        return instance;
    }

    /**
     * 内容重新开始：只显示此后加入的文字和链接
     */
    public void setExtraOnly() {
        // This starts a fresh builder; any text and links added earlier stay only in the old
        // builder and are no longer shown.
        extras = new SpannableStringBuilder();
    }

    public void setExtraStr(String text) {
        extras.append(text);
    }

    /**
     * 加入一段可点的文字，点击在 SyWebview 中打开 url
     */
    public void setExtraLink(String text, final String url) {
        // The span covers exactly the text just added: if extras holds 10 chars and text is
        // "Privacy", the link spans 10 to 17.
        int start = extras.length();
        extras.append(text);
        extras.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The link opens in the web dialog for this dialog's activity, not for whichever
                // activity is in front at that moment.
                SyWebview.getInstance(activity).openUrl(url);
            }
        }, start, extras.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setDialogTitle(String title) {
        titleText.setText(title);
    }

    public void setDialogRejectText(String text) {
        cancelButton.setText(text);
    }

    public void setDialogAcceptText(String text) {
        confirmButton.setText(text);
    }

    /**
     * 弹出隐私声明。同意：记录同意后回调 onAccept；拒绝：回调 onReject。
     */
    public void onPop(final Activity activity, final DialogExitListener listener) {
        // The caller's listener is wrapped so that acceptance is saved before onAccept runs.
        showChoice(extras, new DialogExitListener() {
            @Override
            public void onAccept() {
                // The flag is written first, so any isAccepted or isLoginAccept check made inside
                // listener.onAccept already sees true.
                setAccepted(activity);
                listener.onAccept();
            }

            @Override
            public void onReject() {
                listener.onReject();
            }
        });
    }

    public boolean isAccepted(Activity activity) {
        return getPrefs(activity).getBoolean(KEY_ACCEPTED, false);
    }

    public void setAccepted(Activity activity) {
        // commit() writes to disk synchronously, on the calling thread, before returning.
        getPrefs(activity).edit().putBoolean(KEY_ACCEPTED, true).commit();
    }

    /**
     * 登录前的检查：未同意隐私时记下有登录请求（同意后自动登录），返回 false
     */
    public boolean isLoginAccept(Activity activity) {
        // If accepted, the login can go ahead at once and the flag is left as it is.
        if (isAccepted(activity)) {
            return true;
        }
        // The flag is static, so it outlives this dialog and is shared with instances made for
        // other activities.
        reachLogin = true;
        return false;
    }

    public boolean isReachLogin() {
        return reachLogin;
    }

    /**
     * The activity finishes first, then the whole process is killed, so no further callbacks run.
     */
    public void exitGame(Activity activity) {
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 确认框：确定按钮回调 onAccept，取消按钮回调 onReject
     */
    public SyUserDialog onConfirm(Activity activity, String msg, final DialogExitListener listener) {
        // The title is set through the int overload of setText, which loads the
        // sy_user_dialog_title string resource.
        titleText.setText(getResId("sy_user_dialog_title", "string"));
        showChoice(msg, listener);
        return this;
    }

    /**
     * 两个按钮的弹窗：都先关闭弹窗，确定按钮回调 onAccept，取消按钮回调 onReject
     */
    private void showChoice(CharSequence content, final DialogExitListener listener) {
        // The content takes a CharSequence, so the spans in extras stay clickable; a plain String
        // works for the confirm box.
        contentText.setText(content);
        setCancelable(false);
        // This is shown again each time, because onAlert hides the cancel button on the same
        // shared dialog.
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener can open
                // another dialog without this one still on top.
                dismiss();
                listener.onReject();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onAccept();
            }
        });
        show();
    }

    public SyUserDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public SyUserDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    /**
     * 单按钮提示框：按钮关闭提示框并回调 onClose
     */
    public SyUserDialog onAlert(Activity activity, String msg, final DialogAlertListener listener) {
        titleText.setText(getResId("sy_user_dialog_title", "string"));
        contentText.setText(msg);
        setCancelable(false);
        // GONE also removes the button's space, so the confirm button becomes the only choice
        // left.
        cancelButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClose(SyUserDialog.this);
            }
        });
        show();
        return this;
    }

    public SyUserDialog setAlertButtonText(String text) {
        confirmButton.setText(text);
        return this;
    }

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
