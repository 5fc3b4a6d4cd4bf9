/*
 * A phone-number login dialog. It builds its views from a named layout, then shows one of two
 * panels: a welcome panel with an auto-login countdown when an account and password are stored, or
 * the SMS login form. The SMS form requests a verification code and runs a resend countdown on the
 * code button; on entry it posts the phone and code as an "sms" LoginTask. Saved-credential login
 * posts the account and password to the login endpoint. A static map tracks open instances for
 * dismissAll and hasDialogs, and a static flag can block both the saved-account check and showing
 * the dialog.
 */
package com.lanvivia.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivia.AppConfig;
import com.lanvivia.Consts;
import com.lanvivia.api.SYSDK;
import com.lanvivia.listener.GetCodeListener;
import com.lanvivia.listener.LoginListener;
import com.lanvivia.task.LoginTask;
import com.lanvivia.util2.AccountStore;
import com.lanvivia.util2.InputValidator;
import com.lanvivia.util2.ResUtil;
import com.lanvivia.util2.StringUtils;
import com.dravirel.dialog.SyWebview;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录框
 */
public final class SmsLoginDialog extends BaseDialog implements Serializable {

    /**
     * Log tag shared by every log call in this dialog, including the static helpers.
     */
    private static final String TAG = "SYSDK";

    /**
     * Chooses which of the three panels (auto-login, menu, SMS) is visible and sets the matching
     * title text. It holds no state and acts only on the dialog passed in.
     */
    private static final class ViewSwitcher {
        public static final String MOTIFY_BACK_LISTENER = "mMotifyBackListener";
        public static final String FIND_BACK_LISTENER = "mFindBackListener";
        public static final String BIND_PHONE_BACK_LISTENER = "mBindPhoneBackListener";
        public static final String SMS_VIEW_LISTENER = "mSmsViewListener";
        public static final String LOGIN_VIEW_LISTENER = "mLoginViewListener";
        public static final String REGISTER_VIEW_LISTENER = "mRegisterViewListener";
        public static final String SMS_REGISTER_VIEW_LISTENER = "mSmsRegisterViewListener";
        public static final String FIRST_LOGIN_VIEW = "mFirstLoginView";
        public static final String AUTO_LOGIN_VIEW = "mAutoLoginView";
        public static final String MOD_VIEW_LISTENER = "mModViewListener";
        public static final String FIND_VIEW_LISTENER = "mFindViewListener";
        public static final String TOGGLE_LOGIN_VIEW_LISTENER = "mToggleLoginViewListener";
        public static final String BIND_PHONE_VIEW_LISTENER = "mBindPhoneViewListener";

        /**
         * Hides all three panels first, then maps the name to a number and shows the panels for
         * that number. Example: FIND_VIEW_LISTENER becomes 7, which sets the menu title and shows
         * only the menu panel, leaving the SMS and auto panels hidden. A name not in the list
         * keeps -1, matches no case and leaves all three panels hidden.
         */
        public static void switchView(SmsLoginDialog dialog, String viewName, String nickname) {
            dialog.autoLayout.setVisibility(View.GONE);
            dialog.menuLayout.setVisibility(View.GONE);
            dialog.smsLayout.setVisibility(View.GONE);

            // Map the view name to a view number
            int viewId = -1;
            // A switch on a String needs a non-null name; passing null throws NullPointerException
            // before any panel is shown again.
            switch (viewName) {
                case SMS_REGISTER_VIEW_LISTENER:
                    viewId = 0;
                    break;
                case TOGGLE_LOGIN_VIEW_LISTENER:
                case MOTIFY_BACK_LISTENER:
                case FIND_BACK_LISTENER:
                case BIND_PHONE_BACK_LISTENER:
                case LOGIN_VIEW_LISTENER:
                case REGISTER_VIEW_LISTENER:
                case FIRST_LOGIN_VIEW:
                    // These redirect to SMS_VIEW_LISTENER
                    viewId = 6;
                    break;
                case SMS_VIEW_LISTENER:
                    viewId = 6;
                    break;
                case BIND_PHONE_VIEW_LISTENER:
                    viewId = 9;
                    break;
                case FIND_VIEW_LISTENER:
                    viewId = 7;
                    break;
                case MOD_VIEW_LISTENER:
                    viewId = 8;
                    break;
                case AUTO_LOGIN_VIEW:
                    viewId = 12;
                    break;
            }

            // Only the SMS view (6) shows two panels. Every other number shows exactly one, and
            // only the auto-login case leaves the menu title untouched.
            switch (viewId) {
                case 0: // SMS_REGISTER_VIEW_LISTENER
                    dialog.menuTitle.setText("手机注册");
                    dialog.menuLayout.setVisibility(View.VISIBLE);
                    break;
                case 6: // SMS_VIEW_LISTENER
                    dialog.menuTitle.setText("手机登录");
                    dialog.smsLayout.setVisibility(View.VISIBLE);
                    dialog.menuLayout.setVisibility(View.VISIBLE);
                    break;
                case 7: // FIND_VIEW_LISTENER
                    dialog.menuTitle.setText("找回密码");
                    dialog.menuLayout.setVisibility(View.VISIBLE);
                    break;
                case 8: // MOD_VIEW_LISTENER
                    dialog.menuTitle.setText("修改密码");
                    dialog.menuLayout.setVisibility(View.VISIBLE);
                    break;
                case 9: // BIND_PHONE_VIEW_LISTENER
                    dialog.menuTitle.setText("绑定手机");
                    dialog.menuLayout.setVisibility(View.VISIBLE);
                    break;
                case 12: // AUTO_LOGIN_VIEW
                    // The nickname follows a carriage return and line feed, so it appears on its
                    // own line under the greeting.
                    dialog.autoTipsText.setText("欢迎您回来,\r\n" + nickname);
                    dialog.autoLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }

        /**
         * Short form for views that show no nickname; it passes an empty one, which only the
         * auto-login case would display.
         */
        private static void switchView(SmsLoginDialog dialog, String viewName) {
            switchView(dialog, viewName, "");
        }
    }


    /**
     * Handed to every LoginTask this dialog starts, so login results reach whoever opened the
     * dialog.
     */
    LoginListener loginListener;
    // Instance registry for static methods
    private static Map<SmsLoginDialog, String> instances;

    // Auto-login flag (controls whether auto-login is available)
    private static boolean autoLoginEnabled = true;

    /**
     * Shared by both close buttons and routed through the overridden dismiss, so running
     * countdowns are cancelled and the instance is unregistered.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    /**
     * Cancels any running countdown before switching. An auto-login countdown started on the
     * welcome panel therefore stops when the user picks another way to sign in, and the SMS panel
     * is shown.
     */
    private View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (countDownTimer != null){
                countDownTimer.cancel();
            }
            ViewSwitcher.switchView(SmsLoginDialog.this, ViewSwitcher.TOGGLE_LOGIN_VIEW_LISTENER);
        }
    };

    private View.OnClickListener getCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String phone = phoneInput.getText().toString().trim();

            // Only an empty field is rejected here; no format check runs before the code request.
            if (phone.equals("")) {
                Toast mToast = Toast.makeText(context, "请您输入手机号", Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
                return;
            }

            // The request goes through another dialog's shared instance with a fixed "2" argument.
            // The callbacks still act on this dialog's context and code button.
            LoginDialog2.getInstance(context).requestCode("2", phone, new GetCodeListener() {
                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    super.onFailure(errorCode, errorMsg);
                    Log.i(TAG,"getcode onFailure");
                    Toast mToast = Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                }

                @Override
                public void onSuccess(String message) {
                    super.onSuccess(message);
                    Toast mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                    // 短信倒计时
                    final long delay = AppConfig.codeResendSeconds * 1000 + 1050;
                    // This reuses the field that holds the auto-login timer, so toggle and dismiss
                    // cancel whichever countdown was started last; the one before is stopped here.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // The timer runs codeResendSeconds * 1000 + 1050 ms with one-second ticks.
                    // Example: with 60 seconds the length is 61050 ms, so the first tick sees
                    // about 61050. Casting and dividing gives 61, and minus one shows "已发送(60)".
                    // The extra second and the subtraction make the first shown number match the
                    // configured seconds.
                    countDownTimer = new CountDownTimer(delay, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Disabled on every tick, not just once, so the button stays locked
                            // for the whole countdown.
                            getCodeButton.setEnabled(false);
                            getCodeButton.setText("已发送(" + ((int) millisUntilFinished / 1000 - 1) + ")");
                        }

                        @Override
                        public void onFinish() {
                            // 设置可点击
                            getCodeButton.setEnabled(true);

                            //重新给Button设置文字
                            getCodeButton.setText("重新获取验证码");
                        }
                    }.start();
                }

                // A cancelled request only logs. The button stays enabled and no countdown starts.
                @Override
                public void onCancel() {
                    super.onCancel();
                    Log.i(TAG,"getcode onCancel");
                }
            });

        }
    };

    /**
     * Null until initViews starts an auto-login countdown or a code is sent. Every cancel site
     * checks for null first.
     */
    private CountDownTimer countDownTimer;
    /**
     * Switches to the SMS panel without touching any countdown that is running.
     */
    private View.OnClickListener smsViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i(TAG, "点击短信登录文本");
            ViewSwitcher.switchView(SmsLoginDialog.this, ViewSwitcher.SMS_VIEW_LISTENER);
        }
    };
    private View.OnClickListener entryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i(TAG, "短信,点击登录按钮");
            // The agreement box is looked up on every tap. It is checked before either field is
            // read, so the consent message takes priority over the empty-field messages.
            CheckBox smsCheck = findViewById(ResUtil.getId(context, "dravirel_main_phone_msg_check"));
            if (!smsCheck.isChecked()) {
                Toast.makeText(context, "请勾选同意用户协议和隐私政策！", Toast.LENGTH_SHORT).show();
                return;
            }
            String username = phoneInput.getText().toString().trim();

            if (username.equals("")) {
                Toast mToast = Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
                return;
            }

            String code = codeInput.getText().toString().trim();

            if (code.equals("")) {
                Toast mToast = Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
                return;
            }
            // 记录当前登录账号
            Consts.sessionId = username;

            // The phone number was stored as the session id just before this call, so it stays set
            // even if the SMS login later fails.
            loginBySms(username, code);
        }};
    private View.OnClickListener userProtocolClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Casts the context to Activity. The dialog must be built with an Activity context, or
            // this link and the privacy link throw ClassCastException.
            SyWebview.getInstance((Activity) context).openUrl(SYSDK.getUserUrl());
        }
    };
    private View.OnClickListener privacyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SyWebview.getInstance((Activity) context).openUrl(SYSDK.getPrivacyUrl());
        }
    };

    private RelativeLayout smsLayout;   // 短信登录布局
    private EditText phoneInput;  // 用户名输入框
    private EditText codeInput;  // 验证码
    private Button getCodeButton; // 获取验证码开关
    private TextView protectText; // 用户协议
    private Button entryButton;    // 短信登录按钮

    private ImageButton closeButton2;

    private RelativeLayout autoLayout; // 自动登录布局
    Button autoToggleButton; // 切换登录方式按钮
    private TextView autoTipsText;

    private ImageView titleIcon;      // 标题图标
    private TextView titleText;    // 标题文本
    private ImageButton closeButton;   // 关闭按钮
    private TextView menuTitle;       // 菜单标题
    private RelativeLayout menuLayout; // 菜单常规布局
    private TextView hintText;
    private TextView subtitleText;
    private TextView helpText;
    private SharedPreferences prefs;

    /**
     * Registers the instance before inflating the layout. Because initViews may already start the
     * auto-login countdown, a dialog can be counting down before show() is called.
     */
    public SmsLoginDialog(Context context, LoginListener loginListener) {
        super(context);
        this.loginListener = loginListener;
        this.context = context;

        // Register this instance for static methods
        if (instances == null) {
            instances = new java.util.HashMap<>();
        }
        // The value is only a marker; the map serves as a set of live dialogs.
        instances.put(this, "1");

        // Inflate and initialize views
        setContentView(ResUtil.getLayoutId(context, "dravirel_sdk_dialog_main_phone"));
        initViews();
    }

    /**
     * Dismisses every registered dialog, then replaces the map with a new empty one.
     */
    public static void dismissAll() {
        if (instances == null) {
            return;
        }
        // dismiss() removes each dialog from the map, so the loop walks a copy of the entries.
        for (java.util.Map.Entry<SmsLoginDialog, String> entry : new java.util.ArrayList<>(instances.entrySet())) {
            SmsLoginDialog dialog = entry.getKey();
            dialog.dismiss();
        }
        instances = new java.util.HashMap<>();
    }

    /**
     * Returns false when no dialog has ever been built. The size is logged only in debug mode.
     */
    public static boolean hasDialogs() {
        if (instances == null) {
            Log.i(TAG, "PhoneDialog has no Dialog~~~");
            return false;
        } else {
            if (SYSDK.isDebug()) {
                Log.i(TAG, "PhoneDialog has Dialog~~~size=" + instances.size());
            }
            // True while a dialog constructed since the last dismissAll has not been dismissed.
            return instances.size() > 0;
        }
    }

    // Initialize views
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Basic views
        titleIcon = this.findViewById(ResUtil.getId(context, "dravirel_main_phone_title_icon"));
        // Every view is found by resource name through ResUtil, so the layout must contain each
        // named id. If one is missing, findViewById returns null and the later setOnClickListener
        // calls throw.
        titleText = this.findViewById(ResUtil.getId(context, "dravirel_main_phone_title_text"));
        closeButton = this.findViewById(ResUtil.getId(context, "dravirel_main_phone_title_close"));
        closeButton.setOnClickListener(closeClickListener);

        menuTitle = this.findViewById(ResUtil.getId(context, "dravirel_main_phone_menu_title"));
        menuLayout = this.findViewById(ResUtil.getId(context, "dravirel_main_phone_menu_layout"));

        smsLayout = this.findViewById(ResUtil.getId(context, "dravirel_main_phone_sms_layout"));
        phoneInput = this.findViewById(ResUtil.getId(context, "dravirel_main_phone_sms_username"));
        codeInput = this.findViewById(ResUtil.getId(context, "dravirel_main_phone_sms_code"));
        getCodeButton = this.findViewById(ResUtil.getId(context, "dravirel_main_phone_sms_getcode"));
        getCodeButton.setOnClickListener(getCodeClickListener);

        protectText = this.findViewById(ResUtil.getId(context, "dravirel_main_phone_sms_protect"));
        protectText.setOnClickListener(userProtocolClickListener);
        TextView privacyText = this.findViewById(ResUtil.getId(context, "dravirel_main_phone_sms_privacy"));
        privacyText.setOnClickListener(privacyClickListener);
        entryButton = this.findViewById(ResUtil.getId(context, "dravirel_main_phone_sms_entry"));
        entryButton.setOnClickListener(entryClickListener);

        // Initialize second close button
        closeButton2 = this.findViewById(ResUtil.getId(context, "dravirel_main_phone_title_close2"));
        // The second close button shares the same listener, so both close paths run the overridden
        // dismiss.
        closeButton2.setOnClickListener(closeClickListener);

        autoLayout = this.findViewById(ResUtil.getId(context, "dravirel_main_phone_auto_layout"));
        autoToggleButton = this.findViewById(ResUtil.getId(context, "dravirel_main_phone_auto_toggle"));
        autoToggleButton.setOnClickListener(toggleClickListener);
        autoTipsText = this.findViewById(ResUtil.getId(context, "dravirel_main_phone_auto_tips_text"));

        // 检查是否启用自动登录并显示欢迎信息
        if (!autoLoginEnabled) {
            // When the flag is off, no panel is chosen, so the panels keep the visibility the
            // layout file gives them.
            return; // 如果自动登录被禁用，直接返回
        }

        // The return value of getShareInfo is discarded here; the stored values come from
        // AccountStore's static getters.
        SYSDK.getShareInfo();
        String username = AccountStore.getUserName();
        SYSDK.getShareInfo();
        String password = AccountStore.getPassword(AccountStore.EMPTY_VALUE);

        // 没有保存的账号时显示短信登录界面；否则显示欢迎界面并倒计时
        if (!hasSavedAccount()) {
            // The branch rests on hasSavedAccount, which reads the stored values again and rejects
            // empty or placeholder ones. The username read above becomes the welcome nickname.
            Log.e(TAG, "username equals ==0");
            ViewSwitcher.switchView(this, ViewSwitcher.SMS_VIEW_LISTENER);
        } else {
            Log.e(TAG, "username equals !=0");
            ViewSwitcher.switchView(this, ViewSwitcher.AUTO_LOGIN_VIEW, username);
            // 自动登录倒计时
            final long delay = AppConfig.autoLoginDelay * 1000 + 500;
            // The auto-login countdown runs autoLoginDelay * 1000 + 500 ms, so a delay of 3 gives
            // 3500 ms. It is kept in countDownTimer, so the toggle button or dismiss can stop it.
            countDownTimer = new AutoLoginTimer(this, delay).start();
        }
    }

    /**
     * Re-reads the stored credentials instead of taking arguments and checks both with
     * InputValidator. Only if both pass does it record the account as the session id and start a
     * LoginTask against /user/login. A failed check shows a centered toast and sends no request;
     * the toast texts name the expected lengths.
     */
    void loginWithSavedCredentials() {
        // 获取保存的用户名和密码
        SYSDK.getShareInfo();
        String username = AccountStore.getUserName();
        SYSDK.getShareInfo();
        String password = AccountStore.getPassword(AccountStore.EMPTY_VALUE);

        Map<String, String> params = new HashMap<>();
        String url = AppConfig.baseUrl + "/user/login";

        // 验证输入
        if (!InputValidator.isValidUsername(username)) {
            Toast mToast = Toast.makeText(context, "请输入6-15位用户名", Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
            return;
        }

        if (!InputValidator.isValidPassword(password)) {
            Toast mToast = Toast.makeText(context, "请输入6-30位密码", Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
            return;
        }
        // 记录当前登录账号
        Consts.sessionId = username;

        // 准备登录参数
        params.put("userAccount", username);
        params.put("pwd", password);

        // 执行登录
        new LoginTask(context, false, url, params, loginListener, this).execute();
    }

    // 禁用自动登录
    public static void disableAutoLogin() {
        // Acts only while the static flag is on, and does not change the flag itself.
        Log.i(TAG, "PhoneDialog setNoAutoLogin");
        if (!autoLoginEnabled) {
            return;
        }

        // Overwrites the stored password with an empty string and saves it, using the chained
        // object returned by getShareInfo.
        SYSDK.getShareInfo()
                .setPassword("")
                .save();
    }




    /**
     * Changing this shared flag affects every instance. With false, hasSavedAccount returns false,
     * show() does nothing, and initViews skips choosing a panel.
     */
    private static void setAutoLoginEnabled(boolean enabled) {
        autoLoginEnabled = enabled;
    }





    /**
     * Returns true only when the flag is on and both stored values are non-empty. Neither value
     * may equal AccountStore.EMPTY_VALUE, which is also the default passed when reading the
     * password.
     */
    public static boolean hasSavedAccount() {
        if (!autoLoginEnabled) {
            return false;
        }

        SYSDK.getShareInfo();
        String username = AccountStore.getUserName();
        SYSDK.getShareInfo();
        String password = AccountStore.getPassword(AccountStore.EMPTY_VALUE);

        // 检查用户名密码是否有效
        if (StringUtils.isEmpty(username) ||
                username.equals(AccountStore.EMPTY_VALUE)) {
            return false;
        }

        if (StringUtils.isEmpty(password) ||
                password.equals(AccountStore.EMPTY_VALUE)) {
            return false;
        }

        return true;
    }

    // Login methods


    private void loginWithAccount(String username, String password) {
        // Sends the same request as loginWithSavedCredentials, but with caller-supplied values, no
        // validation and no session id update.
        Map<String, String> params = new HashMap<>();
        String url = AppConfig.baseUrl + "/user/login";
        params.put("userAccount", username);
        params.put("pwd", password);
        new LoginTask(context, false, url, params, loginListener, this).execute();
    }

    // Override show to respect autoLoginEnabled flag
    @Override
    public void show() {
        // Skipping super.show() leaves the dialog constructed and registered in the instance map
        // even though it never appears, so hasDialogs still counts it.
        if (!autoLoginEnabled) {
            return; // 如果自动登录被禁用，不显示这个Dialog
        }
        super.show();
    }

    /**
     * Posts the phone and verifyCode fields to /user/sms2. setLoginType is called before execute,
     * so the type is already set when the task starts.
     */
    public void loginBySms(String phone, String smsCode){

        Map<String, String> params = new HashMap<>();
        String url = AppConfig.baseUrl + "/user/sms2";

        params.put("phone", phone);
        params.put("verifyCode", smsCode);

        LoginTask loginTask = new LoginTask(context, false, url, params, loginListener, this);
        loginTask.setLoginType("sms");
        loginTask.execute();

    }

    // Override dismiss to handle countdown timer
    @Override
    public void dismiss() {
        // Cancelling first stops a pending countdown from firing after the dialog closes. That
        // applies to both the auto-login timer and the resend timer that updates the code button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The map is never null here: the constructor creates it and dismissAll replaces it with a
        // new one.
        instances.remove(this);
        super.dismiss();
    }


    // Touch event handling
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the press that begins a gesture is checked, so moves and releases never hide the
        // keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isOutsideEditText(view, ev)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * rectangle in window coordinates. The bounds are strict: with left 100 and width 200, a touch
     * at x 100 or 300 counts as outside. Null or non-text focus returns false, so the keyboard is
     * left alone.
     */
    private static boolean isOutsideEditText(View view, MotionEvent ev) {
        if (view != null && view instanceof EditText) {
            int[] l = {0, 0};
            view.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token means the focused view has no window to act on, so the input method manager
        // is not called.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
