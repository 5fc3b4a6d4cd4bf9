/*
 * Presents a multi-form account dialog and sends each form's input to the server. The forms are
 * password login, one-tap and SMS registration, SMS login, password change, password recovery by
 * code, phone binding and a returning-user screen that logs in after a countdown. ViewSwitch hides
 * every form layout and then shows the one picked by a key. The click listeners held in fields
 * validate input, set Consts.sessionId and call a request method that starts a LoginTask or
 * GetCodeTask on an AppConfig.baseUrl path. Login results pass through one cached wrapper
 * listener, which dismisses the tracked dialogs and forwards to the caller's listener. All
 * countdowns share one CountDownTimer field, and initViews must bind the views before ViewSwitch
 * or any handler touches them.
 */
package com.lanvivia.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivia.AppConfig;
import com.lanvivia.Consts;
import com.lanvivia.api.SYSDK;
import com.lanvivia.bean.UserBean;
import com.lanvivia.listener.GetCodeListener;
import com.lanvivia.listener.LoginListener;
import com.lanvivia.login.LoginSdk;
import com.lanvivia.task.GetCodeTask;
import com.lanvivia.task.LoginTask;
import com.lanvivia.util2.AccountStore;
import com.lanvivia.util2.InputValidator;
import com.lanvivia.util2.ResUtil;
import com.lanvivia.util2.StringUtils;
import com.lanvivia.util2.Utils;
import com.dravirel.dialog.SyWebview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The listener fields below are declared in between the view fields, but each one reads view
 * fields only when it runs. Their place in the declaration order therefore does not matter, as
 * long as initViews has bound the views before any click arrives.
 */
public final class LoginDialog2 extends BaseDialog implements Serializable {
    /**
     * Static helper that owns screen switching. switchTo acts only on its KEY_ constants, and
     * several keys share a case: the three back keys, the toggle key and KEY_LOGIN_VIEW all end on
     * the password login form.
     */
    static final class ViewSwitch {
        public static final String KEY_AUTO_LOGIN_VIEW = "mAutoLoginView";
        public static final String KEY_BIND_PHONE_BACK = "mBindPhoneBackListener";
        public static final String KEY_BIND_PHONE_VIEW = "mBindPhoneViewListener";
        public static final String KEY_FIND_BACK = "mFindBackListener";
        public static final String KEY_FIND_VIEW = "mFindViewListener";
        public static final String KEY_FIRST_LOGIN_VIEW = "mFirstLoginView";
        public static final String KEY_LOGIN_VIEW = "mLoginViewListener";
        public static final String KEY_MOD_VIEW = "mModViewListener";
        public static final String KEY_MOTIFY_BACK = "mMotifyBackListener";
        public static final String KEY_REGISTER_VIEW = "mRegisterViewListener";
        public static final String KEY_SMS_REGISTER_VIEW = "mSmsRegisterViewListener";
        public static final String KEY_SMS_VIEW = "mSmsViewListener";
        public static final String KEY_TOGGLE_LOGIN_VIEW = "mToggleLoginViewListener";

        /**
         * Not instantiable; only the static methods are used.
         */
        private ViewSwitch() {
        }

        /**
         * Overload that passes an empty username, which only the KEY_AUTO_LOGIN_VIEW case reads.
         * It serves the redirect from the register keys to the SMS form.
         */
        private static void switchTo(LoginDialog2 dialog, String key) {
            switchTo(dialog, key, "");
        }

        /**
         * Every layout is hidden first, so after a call exactly one form, plus the menu header for
         * most keys, is visible. An unknown key leaves everything hidden. key must not be null,
         * since a switch on a null String throws.
         */
        public static void switchTo(LoginDialog2 dialog, String key, String username) {
            // These reads dereference layout fields of the dialog, so switchTo must run after
            // initViews has assigned them; a layout that is still null throws here.
            dialog.autoLayout.setVisibility(View.GONE);
            dialog.menuLayout.setVisibility(View.GONE);
            dialog.loginLayout.setVisibility(View.GONE);
            dialog.modifyLayout.setVisibility(View.GONE);
            dialog.smsLayout.setVisibility(View.GONE);
            dialog.findLayout.setVisibility(View.GONE);
            dialog.smsRegistLayout.setVisibility(View.GONE);
            dialog.registerLayout.setVisibility(View.GONE);
            dialog.bindLayout.setVisibility(View.GONE);
            switch (key) {
                case KEY_SMS_REGISTER_VIEW:
                    dialog.menuTitle.setText("手机注册");
                    dialog.menuLayout.setVisibility(View.VISIBLE);
                    dialog.smsRegistLayout.setVisibility(View.VISIBLE);
                    return;
                case KEY_FIRST_LOGIN_VIEW:
                case KEY_REGISTER_VIEW:
                    // In phone-only mode, both the first-login and the register keys are
                    // redirected to the SMS login form. The redirect is a second switchTo call,
                    // which hides everything again before showing that form.
                    if (SYSDK.isOnlyPhone()) {
                        switchTo(dialog, KEY_SMS_VIEW);
                        return;
                    }
                    dialog.menuTitle.setText("一键注册");
                    dialog.menuLayout.setVisibility(View.VISIBLE);
                    dialog.registerLayout.setVisibility(View.VISIBLE);
                    // Each time the one-tap form appears it gets a newly generated account and
                    // password, which replace anything the user typed earlier.
                    dialog.fillRandomAccount();
                    return;
                case KEY_AUTO_LOGIN_VIEW:
                    // The saved username is shown in the welcome text. Callers pass a
                    // non-null value; String.valueOf would otherwise print "null".
                    dialog.autoTipsText.setText("欢迎您回来,\r\n".concat(String.valueOf(username)));
                    dialog.autoLayout.setVisibility(View.VISIBLE);
                    return;
                case KEY_TOGGLE_LOGIN_VIEW:
                case KEY_MOTIFY_BACK:
                case KEY_FIND_BACK:
                case KEY_BIND_PHONE_BACK:
                case KEY_LOGIN_VIEW:
                    // Only the toggle key checks phone-only mode. The back keys and KEY_LOGIN_VIEW
                    // still lead to the password form in that mode.
                    if (key.equals(KEY_TOGGLE_LOGIN_VIEW) && SYSDK.isOnlyPhone()) {
                        // showSmsOnly calls switchTo again with KEY_SMS_VIEW. That case does not
                        // switch further, so the chain ends after one extra level.
                        dialog.showSmsOnly();
                        return;
                    }
                    dialog.menuTitle.setText("手机登录");
                    dialog.menuLayout.setVisibility(View.VISIBLE);
                    dialog.loginLayout.setVisibility(View.VISIBLE);
                    return;
                case KEY_MOD_VIEW:
                    dialog.menuTitle.setText("修改密码");
                    dialog.modifyLayout.setVisibility(View.VISIBLE);
                    dialog.menuLayout.setVisibility(View.VISIBLE);
                    // Pre-fills the change-password form from the login form, so a typed account
                    // need not be entered twice; the login password becomes the old password.
                    dialog.modifyUsername.setText(dialog.loginUsername.getText().toString().trim());
                    dialog.modifyOriginalPwd.setText(dialog.loginPassword.getText().toString().trim());
                    return;
                case KEY_FIND_VIEW:
                    dialog.menuTitle.setText("找回密码");
                    dialog.findLayout.setVisibility(View.VISIBLE);
                    dialog.menuLayout.setVisibility(View.VISIBLE);
                    return;
                case KEY_SMS_VIEW:
                    dialog.menuTitle.setText("短信登录");
                    dialog.smsLayout.setVisibility(View.VISIBLE);
                    dialog.menuLayout.setVisibility(View.VISIBLE);
                    return;
                case KEY_BIND_PHONE_VIEW:
                    dialog.menuTitle.setText("绑定手机");
                    dialog.bindLayout.setVisibility(View.VISIBLE);
                    dialog.menuLayout.setVisibility(View.VISIBLE);
                    // The bind form is pre-filled the same way, with the trimmed account and
                    // password from the login form.
                    dialog.bindUsername.setText(dialog.loginUsername.getText().toString().trim());
                    dialog.bindPassword.setText(dialog.loginPassword.getText().toString().trim());
                    return;
                // An unknown key ends here with every layout still hidden.
                default:
                    return;
            }
        }
    }

    private static final String TAG = "SYSDK";
    /**
     * Dialogs registered through trackDialog. It is created on the first registration, and
     * dismissAllDialogs empties it of its non-null entries after a successful login.
     */
    private static ArrayList<Dialog> dialogStack = null;
    /**
     * Shared instance handed out by getInstance; reassigned whenever a different context is passed
     * there.
     */
    public static LoginDialog2 instance = null;
    /**
     * Gate read by showDialog. The listener constructor clears it on both of its paths, while the
     * byte overload keeps the initial true value.
     */
    private boolean canShow = true;
    /**
     * Bound to the title close button. The dismiss override below also cancels any running
     * countdown.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            dismiss();
        }
    };
    /**
     * One slot shared by every countdown in the dialog. Each get-code success and the auto-login
     * branch assign a new timer here, so cancel() in dismiss and toggleListener reaches the timer
     * that was assigned last.
     */
    private CountDownTimer countDownTimer;
    private SharedPreferences preferences;
    /**
     * Toggles the saved-account drop-down. A visible list is hidden and the icon set to the expand
     * image; otherwise the icon is set to the collapse image and the list is shown.
     */
    private View.OnClickListener expandListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            if (loginUserList.getVisibility() == View.VISIBLE) {
                loginUserList.setVisibility(View.GONE);
                loginExpand.setImageResource(ResUtil.getDrawableId(context, "dravirel_expand_large_holo_light"));
                return;
            }
            loginExpand.setImageResource(ResUtil.getDrawableId(context, "dravirel_collapse_large_holo_light"));
            loginUserList.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Fills the login form from a chosen saved account, then closes the drop-down and resets the
     * icon to the expand image.
     */
    private AdapterView.OnItemClickListener userItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            String item = (String) adapterView.getItemAtPosition(position);
            // If no stored entry matches, pwd stays empty, so the password field is cleared
            // instead of keeping the previous text.
            String pwd = "";
            // The loop stops at the first match, so when user names repeat, the earlier entry's
            // password is used.
            for (int index = 0; index < list.size(); index++) {
                // adapter items are the same String instances as the stored user names
                if (item == list.get(index).get("username")) {
                    pwd = list.get(index).get("pwd");
                    break;
                }
            }
            Log.i(TAG, "OnItemClickListener".concat(String.valueOf(item)));
            loginUsername.setText(item);
            loginPassword.setText(pwd);
            loginUserList.setVisibility(View.GONE);
            loginExpand.setImageResource(ResUtil.getDrawableId(context, "dravirel_expand_large_holo_light"));
        }
    };
    private ImageView findEye;
    /**
     * Submits the recovery form. The account field is checked with validUsername, then the new
     * password with validPassword, and only then is the request sent; each failed check shows one
     * centred toast and stops.
     */
    private View.OnClickListener findEntryListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            Log.i("SDKDelegate", "找回密码,点击找回按钮");
            String username = findUsername.getText().toString().trim();
            if (InputValidator.validUsername(username)) {
                String newPassword = findPassword.getText().toString().trim();
                if (InputValidator.validPassword(newPassword)) {
                    // The code is sent as typed; this handler does not reject an empty code.
                    String code = findCode.getText().toString().trim();
                    // Every submit path sets Consts.sessionId to the entered account or phone just
                    // before starting its request.
                    Consts.sessionId = username;
                    // The text of the account field is what findPassword sends as its phone
                    // parameter.
                    findPassword(username, newPassword, code);
                    return;
                }
                // The toast text names a 6-30 range, but the rule that applies is whatever
                // InputValidator.validPassword checks; the username toast below is tied to
                // validUsername in the same way.
                Toast toast = Toast.makeText(context, "请输入6-30位密码", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            Toast toast = Toast.makeText(context, "请输入6-15位用户名", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    };
    /**
     * Requests a verification code for the recovery form. The only check here is that the field is
     * not empty.
     */
    private View.OnClickListener findGetCodeListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            String phone = findUsername.getText().toString().trim();
            if (phone.equals("")) {
                Toast toast = Toast.makeText(context, "请您输入手机号", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            // Each form passes its own codeType literal to requestCode: "1" for SMS registration,
            // "2" for SMS login, "3" here and "5" for phone binding.
            requestCode("3", phone, new GetCodeListener() {
                @Override
                public final void onCancel() {
                    super.onCancel();
                    Log.i(TAG, "getcode onCancel");
                }

                @Override
                public final void onFailure(String errcode, String msg) {
                    super.onFailure(errcode, msg);
                    Log.i(TAG, "getcode onFailure");
                    Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                @Override
                public final void onSuccess(String msg) {
                    // The resend cooldown starts only after a successful request.
                    super.onSuccess(msg);
                    Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // Resend cooldown. With AppConfig.codeResendSeconds = 60 the timer runs 61050 ms.
                    // The first tick sees about 61050, so (int) 61050 / 1000 - 1 = 60 is shown.
                    // The last tick sees about 1050 and shows 0, and onFinish re-enables the
                    // button. The +1050 and -1 together make the label start at the configured
                    // seconds.
                    countDownTimer = new CountDownTimer(AppConfig.codeResendSeconds * 1000 + 1050, 1000L) {
                        @Override
                        public final void onFinish() {
                            findGetCode.setEnabled(true);
                            findGetCode.setText("重新获取验证码");
                        }

                        @Override
                        public final void onTick(long millisUntilFinished) {
                            // CountDownTimer delivers the first tick right after start(), so the
                            // button is disabled from the start of the cooldown until onFinish.
                            findGetCode.setEnabled(false);
                            // The cast binds to millisUntilFinished before the division, so this is
                            // integer division of the remaining milliseconds.
                            findGetCode.setText("已发送(" + ((int) millisUntilFinished / 1000 - 1) + ")");
                        }
                    }.start();
                }
            });
        }
    };
    /**
     * Submits the bind form. The account, the password and a non-empty phone are checked in that
     * order before bindPhone runs, and each failure shows a centred toast and stops.
     */
    private View.OnClickListener bindEntryListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            Log.i("SDKDelegate", "绑定手机");
            String username = bindUsername.getText().toString().trim();
            if (InputValidator.validUsername(username)) {
                String password = bindPassword.getText().toString().trim();
                if (InputValidator.validPassword(password)) {
                    String phone = bindPhone.getText().toString().trim();
                    if (phone.equals("")) {
                        Toast toast = Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                    // The code is passed on as typed, even when it is empty.
                    String code = bindCode.getText().toString().trim();
                    Consts.sessionId = username;
                    bindPhone(username, password, phone, code);
                    return;
                }
                Toast toast = Toast.makeText(context, "请输入6-30位密码", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            Toast toast = Toast.makeText(context, "请输入6-15位用户名", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    };
    /**
     * Requests a code for the number in the bind form's phone field, not its account field.
     */
    private View.OnClickListener bindGetCodeListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            String phone = bindPhone.getText().toString().trim();
            if (phone.equals("")) {
                Toast toast = Toast.makeText(context, "请您输入手机号", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            requestCode("5", phone, new GetCodeListener() {
                @Override
                public final void onCancel() {
                    super.onCancel();
                    Log.i(TAG, "getcode onCancel");
                }

                @Override
                public final void onFailure(String errcode, String msg) {
                    super.onFailure(errcode, msg);
                    Log.i(TAG, "getcode onFailure");
                    Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                @Override
                public final void onSuccess(String msg) {
                    super.onSuccess(msg);
                    Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // Same cooldown as the recovery form. With codeResendSeconds = 60, bindGetCode
                    // counts from 60 down to 0 over 61050 ms and is then re-enabled.
                    countDownTimer = new CountDownTimer(AppConfig.codeResendSeconds * 1000 + 1050, 1000L) {
                        @Override
                        public final void onFinish() {
                            bindGetCode.setEnabled(true);
                            bindGetCode.setText("重新获取验证码");
                        }

                        @Override
                        public final void onTick(long millisUntilFinished) {
                            bindGetCode.setEnabled(false);
                            bindGetCode.setText("已发送(" + ((int) millisUntilFinished / 1000 - 1) + ")");
                        }
                    }.start();
                }
            });
        }
    };
    /**
     * View fields from here on are assigned only in initViews and stay null until it runs.
     */
    private EditText bindCode;
    private Button bindGetCode;
    private Button bindEntry;
    private ImageView bindEye;
    private EditText bindPassword;
    private EditText bindPhone;
    private EditText bindUsername;
    /**
     * Cached wrapper created once by buildLoginListener.
     */
    private LoginListener internalListener;
    /**
     * Saved accounts read from AccountStore under the "userlist" key. Each map is read through its
     * "username" and "pwd" entries.
     */
    private List<Map<String, String>> list;
    /**
     * The wrapper listener given to every LoginTask, to LoginSdk and to the other dialogs; it is
     * package-visible.
     */
    LoginListener loginListener;
    /**
     * Password login. Both fields are trimmed, so " user01 " is sent as "user01". The username is
     * checked first, so a bad password is reported only once the username passes.
     */
    private View.OnClickListener loginEntryListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            String username = loginUsername.getText().toString().trim();
            String password = loginPassword.getText().toString().trim();
            if (InputValidator.validUsername(username)) {
                if (InputValidator.validPassword(password)) {
                    Consts.sessionId = username;
                    login(username, password);
                    return;
                }
                Toast toast = Toast.makeText(context, "请输入6-30位密码", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            Toast toast = Toast.makeText(context, "请输入6-15位用户名", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    };
    private RelativeLayout loginLayout;
    private ImageView loginEye;
    private ImageView loginExpand;
    private ListView loginUserList;
    private TextView loginEntry;
    private TextView loginSms;
    private TextView loginSmsReg;
    private TextView loginFind;
    private TextView loginMod;
    private TextView loginBindPhone;
    private TextView loginRegister;
    /**
     * Package-visible login password field.
     */
    EditText loginPassword;
    private CheckBox loginRememberCheck;
    private EditText loginUsername;
    /**
     * Built from accounts in initViews or refreshUserList and set on loginUserList.
     */
    private ArrayAdapter<String> adapter;
    /**
     * User names copied from list in the same order, one per stored entry. These are the strings
     * the drop-down displays and returns on item clicks.
     */
    private List<String> accounts;
    private RelativeLayout autoLayout;
    private TextView autoTipsText;
    private Button autoToggle;
    private Button bindBack;
    private RelativeLayout bindLayout;
    /**
     * The caller's listener. It is null when the dialog is built by getInstance.
     */
    private LoginListener listener;
    EditText smsCode;
    private TextView registerLogin;
    private ImageView registerRefresh;
    private Button findGetCode;
    private Button findBack;
    private Button findEntry;
    private RelativeLayout findLayout;
    private EditText findUsername;
    private EditText findCode;
    private EditText findPassword;
    private EditText modifyNewPwd;
    /**
     * Change password. The account must pass validUsername, and both the old and the new password
     * must pass validPassword; a failure of either password shows the same toast.
     */
    private View.OnClickListener modifyEntryListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            Log.i("SDKDelegate", "点击确认修改密码按钮");
            String username = modifyUsername.getText().toString().trim();
            if (InputValidator.validUsername(username)) {
                String oldPassword = modifyOriginalPwd.getText().toString().trim();
                String newPassword = modifyNewPwd.getText().toString().trim();
                if (InputValidator.validPassword(oldPassword) && InputValidator.validPassword(newPassword)) {
                    Consts.sessionId = username;
                    updatePassword(username, oldPassword, newPassword);
                    return;
                }
                Toast toast = Toast.makeText(context, "请输入6-30位密码", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            Toast toast = Toast.makeText(context, "请输入6-15位用户名", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    };
    /**
     * The three back buttons use different keys, but switchTo handles all of them alike and shows
     * the password login form.
     */
    private View.OnClickListener modifyBackListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            Log.i("SDKDelegate", "修改密码界面点击返回");
            ViewSwitch.switchTo(LoginDialog2.this, ViewSwitch.KEY_MOTIFY_BACK, "");
        }
    };
    private View.OnClickListener findBackListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            Log.i("SDKDelegate", "找回密码，点击返回");
            ViewSwitch.switchTo(LoginDialog2.this, ViewSwitch.KEY_FIND_BACK, "");
        }
    };
    private View.OnClickListener bindBackListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            Log.i("SDKDelegate", "绑定手机，点击返回");
            ViewSwitch.switchTo(LoginDialog2.this, ViewSwitch.KEY_BIND_PHONE_BACK, "");
        }
    };
    /**
     * Clears the SMS registration phone field. The text watcher set up in initViews then hides
     * this clear icon, because the length drops to 0.
     */
    private View.OnClickListener smsRegisterCloseListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            smsRegistUsername.setText("");
        }
    };
    /**
     * Replaces the one-tap register fields with a fresh random pair.
     */
    private View.OnClickListener refreshListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            fillRandomAccount();
        }
    };
    private CheckBox registerRememberCheck;
    private EditText registerPassword;
    private ImageView registerEye;
    private TextView registerProtect;
    private TextView registerSmsReg;
    /**
     * One-tap registration. The agreement checkbox is looked up by id on every click and must be
     * checked before any field is read.
     */
    private View.OnClickListener registerEasyEntryListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            if (!((CheckBox) findViewById(ResUtil.getId(context, "dravirel_main_regist_easy_check"))).isChecked()) {
                Toast.makeText(context, "请勾选同意用户协议和隐私政策！", Toast.LENGTH_SHORT).show();
                return;
            }
            String username = registerUsername.getText().toString().trim();
            String password = registerPassword.getText().toString().trim();
            // Each failed check shows its own toast and ends the else-if chain, so only the first
            // problem is reported.
            if (!InputValidator.validUsername(username)) {
                Toast toast = Toast.makeText(context, "请您输入正确的账号", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (!InputValidator.validPassword(password)) {
                Toast toast = Toast.makeText(context, "请输入6-30位密码", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (!Pattern.compile("[A-Za-z0-9]+").matcher(password).matches()) {
                Toast toast = Toast.makeText(context, "密码只能由数字或字母组成", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                Consts.sessionId = username;
                register(username, password);
            }
        }
    };
    private RelativeLayout registerLayout;
    private View.OnClickListener registerViewListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            ViewSwitch.switchTo(LoginDialog2.this, ViewSwitch.KEY_REGISTER_VIEW, "");
        }
    };
    private TextView registerSms;
    private RelativeLayout smsRegistLayout;
    EditText smsUsername;
    private CheckBox smsRegistRememberCheck;
    EditText smsRegistUsername;
    private EditText smsRegistPassword;
    private EditText smsRegistCode;
    private TextView smsRegistProtect;
    private TextView smsRegistSms;
    private TextView smsRegistLogin;
    private ImageView smsRegistEye;
    private ImageView smsRegistClose;
    private ImageView titleIcon;
    private TextView titleText;
    /**
     * The find, SMS, bind-phone and modify view listeners only log and switch to their screen.
     */
    private View.OnClickListener findViewListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            Log.i("SDKDelegate", "点击找回密码");
            ViewSwitch.switchTo(LoginDialog2.this, ViewSwitch.KEY_FIND_VIEW, "");
        }
    };
    private View.OnClickListener smsViewListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            Log.i("SDKDelegate", "点击短信登录文本");
            ViewSwitch.switchTo(LoginDialog2.this, ViewSwitch.KEY_SMS_VIEW, "");
        }
    };
    private View.OnClickListener bindPhoneViewListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            Log.i("SDKDelegate", "绑定手机跳转界面");
            ViewSwitch.switchTo(LoginDialog2.this, ViewSwitch.KEY_BIND_PHONE_VIEW, "");
        }
    };
    private RelativeLayout modifyLayout;
    private EditText modifyUsername;
    private EditText modifyOriginalPwd;
    private Button modifyEntry;
    private Button smsRegistGetCode;
    private TextView smsLogin;
    private TextView smsProtect;
    private TextView smsSmsReg;
    private TextView smsRegister;
    private Button registerEntry;
    private Button modifyBack;
    private View.OnClickListener modViewListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            Log.i("SDKDelegate", "点击修改密码文本");
            ViewSwitch.switchTo(LoginDialog2.this, ViewSwitch.KEY_MOD_VIEW, "");
        }
    };
    /**
     * SMS login. The agreement must be checked, then the phone and the code must both be
     * non-empty; the phone format is not validated here.
     */
    private View.OnClickListener smsEntryListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            Log.i("SDKDelegate", "短信,点击登录按钮");
            if (!((CheckBox) findViewById(ResUtil.getId(context, "dravirel_main_msg_check"))).isChecked()) {
                Toast.makeText(context, "请勾选同意用户协议和隐私政策！", Toast.LENGTH_SHORT).show();
                return;
            }
            String phone = smsUsername.getText().toString().trim();
            if (phone.equals("")) {
                Toast toast = Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            String code = smsCode.getText().toString().trim();
            if (code.equals("")) {
                Toast toast = Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            Consts.sessionId = phone;
            smsLogin(phone, code);
        }
    };
    private Button smsEntry;
    private ImageView modifyEye;
    private ImageView modifyNewEye;
    private TextView menuTitle;
    private RelativeLayout menuLayout;
    private RelativeLayout smsLayout;
    private EditText registerUsername;
    /**
     * SMS registration, checked in this order: agreement, phone via validUsername, password via
     * validPassword, letters and digits only, then a non-empty code. Only this path calls
     * sendRegister, and it passes true as the flag.
     */
    private View.OnClickListener registerEntryListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            if (!((CheckBox) findViewById(ResUtil.getId(context, "dravirel_main_regist_check"))).isChecked()) {
                Toast.makeText(context, "请勾选同意用户协议和隐私政策！", Toast.LENGTH_SHORT).show();
                return;
            }
            String phone = smsRegistUsername.getText().toString().trim();
            String password = smsRegistPassword.getText().toString().trim();
            String code = smsRegistCode.getText().toString().trim();
            if (!InputValidator.validUsername(phone)) {
                Toast toast = Toast.makeText(context, "请您输入正确的手机号", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (!InputValidator.validPassword(password)) {
                Toast toast = Toast.makeText(context, "请输入6-30位密码", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (!Pattern.compile("[A-Za-z0-9]+").matcher(password).matches()) {
                Toast toast = Toast.makeText(context, "密码只能由数字或字母组成", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (code.equals("")) {
                Toast toast = Toast.makeText(context, "请您输入正确的验证码", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                Consts.sessionId = phone;
                sendRegister(phone, password, true, code);
            }
        }
    };
    private View.OnClickListener loginViewListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            ViewSwitch.switchTo(LoginDialog2.this, ViewSwitch.KEY_LOGIN_VIEW, "");
        }
    };
    private Button smsRegistEntry;
    private Button smsGetCode;
    private View.OnClickListener smsRegisterListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            ViewSwitch.switchTo(LoginDialog2.this, ViewSwitch.KEY_SMS_REGISTER_VIEW, "");
        }
    };
    private ImageButton titleClose;
    /**
     * Leaves the auto-login screen. The countdown is cancelled first; otherwise its onFinish would
     * still click the login button after the user chose to switch accounts.
     */
    private View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            ViewSwitch.switchTo(LoginDialog2.this, ViewSwitch.KEY_TOGGLE_LOGIN_VIEW, "");
        }
    };
    private TextView smsRegistRegister;
    /**
     * Requests a code for SMS registration. Unlike the other code requests, a failure with errcode
     * "101" opens a warning dialog instead of a toast.
     */
    private View.OnClickListener smsRegistGetCodeListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            String phone = smsRegistUsername.getText().toString().trim();
            if (phone.equals("")) {
                Toast toast = Toast.makeText(context, "请您输入手机号", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            requestCode("1", phone, new GetCodeListener() {
                @Override
                public final void onCancel() {
                    super.onCancel();
                    Log.i(TAG, "getcode onCancel");
                }

                @Override
                public final void onFailure(String errcode, String msg) {
                    super.onFailure(errcode, msg);
                    Log.i(TAG, "getcode onFailure:".concat(String.valueOf(errcode)));
                    // For "101", showWarning offers to run a password login with whatever is on
                    // the login form.
                    if (errcode.equals("101")) {
                        showWarning(msg);
                        return;
                    }
                    Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                @Override
                public final void onSuccess(String msg) {
                    super.onSuccess(msg);
                    Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // Same cooldown arithmetic as the other code buttons, here driving
                    // smsRegistGetCode.
                    countDownTimer = new CountDownTimer(AppConfig.codeResendSeconds * 1000 + 1050, 1000L) {
                        @Override
                        public final void onTick(long millisUntilFinished) {
                            smsRegistGetCode.setEnabled(false);
                            smsRegistGetCode.setText("已发送(" + ((int) millisUntilFinished / 1000 - 1) + ")");
                        }

                        @Override
                        public final void onFinish() {
                            smsRegistGetCode.setEnabled(true);
                            smsRegistGetCode.setText("重新获取验证码");
                        }
                    }.start();
                }
            });
        }
    };
    /**
     * Requests a code for SMS login using the number in the SMS form, and on success runs the same
     * cooldown on smsGetCode.
     */
    private View.OnClickListener smsGetCodeListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            String phone = smsUsername.getText().toString().trim();
            if (phone.equals("")) {
                Toast toast = Toast.makeText(context, "请您输入手机号", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            requestCode("2", phone, new GetCodeListener() {
                @Override
                public final void onCancel() {
                    super.onCancel();
                    Log.i(TAG, "getcode onCancel");
                }

                @Override
                public final void onFailure(String errcode, String msg) {
                    super.onFailure(errcode, msg);
                    Log.i(TAG, "getcode onFailure");
                    Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                @Override
                public final void onSuccess(String msg) {
                    super.onSuccess(msg);
                    Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    countDownTimer = new CountDownTimer(AppConfig.codeResendSeconds * 1000 + 1050, 1000L) {
                        @Override
                        public final void onFinish() {
                            smsGetCode.setEnabled(true);
                            smsGetCode.setText("重新获取验证码");
                        }

                        @Override
                        public final void onTick(long millisUntilFinished) {
                            smsGetCode.setEnabled(false);
                            smsGetCode.setText("已发送(" + ((int) millisUntilFinished / 1000 - 1) + ")");
                        }
                    }.start();
                }
            });
        }
    };
    /**
     * Opens the user agreement URL supplied by SYSDK. The context is cast to Activity, so the
     * dialog must have been created with an Activity context.
     */
    private View.OnClickListener protocolListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            SyWebview.getInstance((Activity) context).openUrl(SYSDK.getUserUrl());
        }
    };
    /**
     * Same as protocolListener, but for the privacy URL.
     */
    private View.OnClickListener privacyListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            SyWebview.getInstance((Activity) context).openUrl(SYSDK.getPrivacyUrl());
        }
    };

    /**
     * This constructor never shows itself. It opens ThirdLoginDialog when only third-party login
     * is enabled, otherwise LoginDialog, both with the wrapper listener, and clears canShow on
     * either path, so a later showDialog on this object does nothing.
     */
    public LoginDialog2(Context context, LoginListener listener) {
        super(context);
        this.listener = listener;
        loginListener = buildLoginListener();
        canShow = true;
        if (SYSDK.isOnlyThirdLogin()) {
            new ThirdLoginDialog(this.context, loginListener).showDialog();
            canShow = false;
            return;
        }
        new LoginDialog(this.context, loginListener).showDialog();
        canShow = false;
    }

    /**
     * Builds the wrapper listener only. canShow keeps its true initial value and no other dialog
     * is opened. The byte value is not read; it only selects this overload.
     */
    public LoginDialog2(Context context, LoginListener listener, byte b) {
        super(context);
        this.listener = listener;
        loginListener = buildLoginListener();
    }

    /**
     * Builds the account from Utils.randomString("string", 1) followed by
     * Utils.randomString("int", 10), and the password from Utils.randomString("int", 6). The
     * cursor is then placed at the end of the account.
     */
    private void fillRandomAccount() {
        String username = Utils.randomString("string", 1) + Utils.randomString("int", 10);
        String password = Utils.randomString("int", 6);
        registerUsername.setText(username);
        registerPassword.setText(password);
        registerUsername.setSelection(registerUsername.length());
    }

    /**
     * Creates the wrapper on the first call and returns the same object afterwards, so each dialog
     * gives one shared listener to its tasks and helpers.
     */
    private LoginListener buildLoginListener() {
        if (internalListener == null) {
            internalListener = new LoginListener() {
                @Override
                public final void onCancel() {
                    super.onCancel();
                    // Each forwarding callback logs only in debug mode and skips forwarding when
                    // listener is null.
                    if (SYSDK.isDebug()) {
                        Log.i(TAG, "My Login onCancel");
                    }
                    if (listener != null) {
                        listener.onCancel();
                    }
                }

                @Override
                public final void onFailure() {
                    super.onFailure();
                    if (SYSDK.isDebug()) {
                        Log.i(TAG, "My Login onFailure");
                    }
                    if (listener != null) {
                        listener.onFailure();
                    }
                }

                @Override
                public final void onSuccess(UserBean userBean) {
                    // onSuccess does not call super, unlike the other callbacks.
                    if (SYSDK.isDebug()) {
                        Log.i(TAG, "Login onSucceed, uid=" + userBean.getUid());
                    }
                    // Tracked dialogs are dismissed even when listener is null. The user is
                    // normalised and published only when a listener exists.
                    dismissAllDialogs();
                    if (listener != null) {
                        // A null mobile is replaced with an empty string before the user is stored
                        // in SYSDK.loginUser and passed on, so receivers never see null there.
                        if (userBean.getMobile() == null) {
                            userBean.setMobile("");
                        }
                        SYSDK.loginUser = userBean;
                        listener.onSuccess(userBean);
                    }
                }

                @Override
                public final void onRegisterFinish() {
                    super.onRegisterFinish();
                    if (SYSDK.isDebug()) {
                        Log.i(TAG, "My onRegisterFinish");
                    }
                    if (listener != null) {
                        listener.onRegisterFinish();
                    }
                }

                @Override
                public final void onRealNameFinish() {
                    super.onRealNameFinish();
                    if (SYSDK.isDebug()) {
                        Log.i(TAG, "My onRealNameFinish");
                    }
                    if (listener != null) {
                        listener.onRealNameFinish();
                    }
                }
            };
        }
        return internalListener;
    }

    /**
     * Closes the LoginSdk dialog first, then dismisses each tracked dialog. Removing through the
     * Iterator is what allows entries to be dropped during the loop without a
     * ConcurrentModificationException. Null entries are skipped and stay in the list.
     */
    private static void dismissAllDialogs() {
        LoginSdk.getInstance().closeDialog();
        if (dialogStack != null) {
            Iterator<Dialog> it = dialogStack.iterator();
            while (it.hasNext()) {
                Dialog dialog = it.next();
                if (dialog != null) {
                    dialog.dismiss();
                    it.remove();
                }
            }
        }
    }

    /**
     * Shows the dialog only while canShow is true, that is for objects from the byte constructor
     * or from getInstance.
     */
    public final void showDialog() {
        if (this.canShow) {
            super.show();
        }
    }

    /**
     * Registers a dialog for dismissAllDialogs. No duplicate check is made, so the same dialog can
     * be added more than once.
     */
    public static void trackDialog(Dialog dialog) {
        if (dialogStack == null) {
            dialogStack = new ArrayList<>();
        }
        dialogStack.add(dialog);
    }

    /**
     * Binds every view by resource name through ResUtil and attaches the field listeners, then
     * picks the first screen from the saved account state and fills the saved-account drop-down.
     * The order of assignment matters: the switchTo and showSmsOnly calls near the end need every
     * layout, smsSmsReg and smsLogin to be set already.
     */
    private void initViews() {
        titleIcon = findViewById(ResUtil.getId(context, "dravirel_main_title_icon"));
        titleText = findViewById(ResUtil.getId(context, "dravirel_main_title_text"));
        titleClose = findViewById(ResUtil.getId(context, "dravirel_main_title_close"));
        titleClose.setOnClickListener(closeListener);
        menuTitle = findViewById(ResUtil.getId(context, "dravirel_main_menu_title"));
        menuLayout = findViewById(ResUtil.getId(context, "dravirel_main_menu_layout"));
        smsRegistLayout = findViewById(ResUtil.getId(context, "dravirel_main_sms_regist_layout"));
        smsRegistUsername = findViewById(ResUtil.getId(context, "dravirel_main_sms_regist_username"));
        // Only onTextChanged acts; the other two callbacks just log.
        smsRegistUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
                Log.e("SYSDK", "输入文字后的状态");
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                Log.e("SYSDK", "输入文本之前的状态");
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.e("SYSDK", "输入文字中的状态，count是输入字符数");
                // The clear icon shows while the field holds any text.
                if (charSequence.length() > 0) {
                    smsRegistClose.setVisibility(View.VISIBLE);
                } else {
                    smsRegistClose.setVisibility(View.GONE);
                }
            }
        });
        smsRegistPassword = findViewById(ResUtil.getId(context, "dravirel_main_sms_regist_password"));
        smsRegistCode = findViewById(ResUtil.getId(context, "dravirel_main_sms_regist_code"));
        smsRegistProtect = findViewById(ResUtil.getId(context, "dravirel_main_sms_regist_protect"));
        smsRegistProtect.setOnClickListener(protocolListener);
        findViewById(ResUtil.getId(context, "dravirel_main_sms_regist_privacy")).setOnClickListener(privacyListener);
        smsRegistEntry = findViewById(ResUtil.getId(context, "dravirel_main_sms_regist_entry"));
        smsRegistEntry.setOnClickListener(registerEntryListener);
        smsRegistGetCode = findViewById(ResUtil.getId(context, "dravirel_main_sms_regist_getcode"));
        smsRegistGetCode.setOnClickListener(smsRegistGetCodeListener);
        smsRegistClose = findViewById(ResUtil.getId(context, "dravirel_main_sms_register_close"));
        smsRegistClose.setOnClickListener(smsRegisterCloseListener);
        smsRegistSms = findViewById(ResUtil.getId(context, "dravirel_main_sms_register_sms"));
        smsRegistSms.setOnClickListener(smsViewListener);
        smsRegistLogin = findViewById(ResUtil.getId(context, "dravirel_main_sms_register_login"));
        smsRegistLogin.setOnClickListener(loginViewListener);
        smsRegistRegister = findViewById(ResUtil.getId(context, "dravirel_main_sms_register_register"));
        smsRegistRegister.setOnClickListener(registerViewListener);
        smsRegistEye = findViewById(ResUtil.getId(context, "dravirel_main_sms_register_eye"));
        smsRegistEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // 129 is TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD, which masks the text. Any
                // other type, including the plain one set by displayPassword(), falls through to
                // masking. Changing the type resets the cursor, so it is moved back to the end.
                if (smsRegistPassword.getInputType() == 129) {
                    smsRegistPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    smsRegistPassword.setSelection(smsRegistPassword.length());
                    smsRegistEye.setImageResource(ResUtil.getDrawableId(context, "dravirel_icon_eye_open"));
                    return;
                }
                smsRegistPassword.setInputType(129);
                smsRegistPassword.setSelection(smsRegistPassword.length());
                smsRegistEye.setImageResource(ResUtil.getDrawableId(context, "dravirel_icon_eye_close"));
            }
        });
        registerLayout = findViewById(ResUtil.getId(context, "dravirel_main_register_layout"));
        registerRefresh = findViewById(ResUtil.getId(context, "dravirel_main_register_refresh"));
        registerRefresh.setOnClickListener(refreshListener);
        registerUsername = findViewById(ResUtil.getId(context, "dravirel_main_register_username"));
        registerPassword = findViewById(ResUtil.getId(context, "dravirel_main_register_password"));
        registerProtect = findViewById(ResUtil.getId(context, "dravirel_main_register_protect"));
        registerProtect.setOnClickListener(protocolListener);
        findViewById(ResUtil.getId(context, "dravirel_main_register_privacy")).setOnClickListener(privacyListener);
        registerEntry = findViewById(ResUtil.getId(context, "dravirel_main_register_entry"));
        registerEntry.setOnClickListener(registerEasyEntryListener);
        registerSms = findViewById(ResUtil.getId(context, "dravirel_main_register_sms"));
        registerSms.setOnClickListener(smsViewListener);
        registerLogin = findViewById(ResUtil.getId(context, "dravirel_main_register_login"));
        registerLogin.setOnClickListener(loginViewListener);
        registerSmsReg = findViewById(ResUtil.getId(context, "dravirel_main_register_sms_reg"));
        registerSmsReg.setOnClickListener(smsRegisterListener);
        registerEye = findViewById(ResUtil.getId(context, "dravirel_main_register_eye"));
        registerEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (registerPassword.getInputType() == 129) {
                    registerPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    registerPassword.setSelection(registerPassword.length());
                    registerEye.setImageResource(ResUtil.getDrawableId(context, "dravirel_icon_eye_open"));
                    return;
                }
                registerPassword.setInputType(129);
                registerPassword.setSelection(registerPassword.length());
                registerEye.setImageResource(ResUtil.getDrawableId(context, "dravirel_icon_eye_close"));
            }
        });
        // Login form bindings. The ids are looked up by these exact strings, so each must match a
        // layout id.
        loginLayout = findViewById(ResUtil.getId(context, "dravirel_main_login_layout"));
        loginUsername = findViewById(ResUtil.getId(context, "dravirel_main_login_username"));
        loginExpand = findViewById(ResUtil.getId(context, "dravirel_main_login_expand"));
        loginExpand.setOnClickListener(expandListener);
        loginPassword = findViewById(ResUtil.getId(context, "dravirel_main_login_password"));
        loginEntry = findViewById(ResUtil.getId(context, "dravirel_main_login_entry"));
        loginEntry.setOnClickListener(loginEntryListener);
        loginSms = findViewById(ResUtil.getId(context, "dravirel_main_login_sms"));
        loginSms.setOnClickListener(smsViewListener);
        loginSmsReg = findViewById(ResUtil.getId(context, "dravirel_main_login_sms_reg"));
        loginSmsReg.setOnClickListener(smsRegisterListener);
        loginFind = findViewById(ResUtil.getId(context, "dravirel_main_login_find"));
        loginFind.setOnClickListener(findViewListener);
        loginMod = findViewById(ResUtil.getId(context, "dravirel_main_login_mod"));
        loginMod.setOnClickListener(modViewListener);
        loginRegister = findViewById(ResUtil.getId(context, "dravirel_main_login_register"));
        loginRegister.setOnClickListener(registerViewListener);
        loginBindPhone = findViewById(ResUtil.getId(context, "dravirel_main_login_bind_phone"));
        loginBindPhone.setOnClickListener(bindPhoneViewListener);
        // Item clicks fill the login form from the stored list through userItemClickListener.
        loginUserList = findViewById(ResUtil.getId(context, "dravirel_main_login_userlist"));
        loginUserList.setOnItemClickListener(userItemClickListener);
        loginEye = findViewById(ResUtil.getId(context, "dravirel_main_login_eye"));
        loginEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (loginPassword.getInputType() == 129) {
                    loginPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    loginPassword.setSelection(loginPassword.length());
                    loginEye.setImageResource(ResUtil.getDrawableId(context, "dravirel_icon_eye_open"));
                    return;
                }
                loginPassword.setInputType(129);
                loginPassword.setSelection(loginPassword.length());
                loginEye.setImageResource(ResUtil.getDrawableId(context, "dravirel_icon_eye_close"));
            }
        });
        // LoginSdk receives the dialog and the wrapper listener here. At this point the sms,
        // modify, find, bind and auto-login fields have not been assigned yet.
        LoginSdk.getInstance().initView(this, context, loginListener);
        smsLayout = findViewById(ResUtil.getId(context, "dravirel_main_sms_layout"));
        smsUsername = findViewById(ResUtil.getId(context, "dravirel_main_sms_username"));
        smsCode = findViewById(ResUtil.getId(context, "dravirel_main_sms_code"));
        smsGetCode = findViewById(ResUtil.getId(context, "dravirel_main_sms_getcode"));
        smsGetCode.setOnClickListener(smsGetCodeListener);
        smsProtect = findViewById(ResUtil.getId(context, "dravirel_main_sms_protect"));
        smsProtect.setOnClickListener(protocolListener);
        findViewById(ResUtil.getId(context, "dravirel_main_sms_privacy")).setOnClickListener(privacyListener);
        smsSmsReg = findViewById(ResUtil.getId(context, "dravirel_main_sms_sms_reg"));
        smsSmsReg.setOnClickListener(smsRegisterListener);
        smsRegister = findViewById(ResUtil.getId(context, "dravirel_main_sms_register"));
        smsRegister.setOnClickListener(registerViewListener);
        smsLogin = findViewById(ResUtil.getId(context, "dravirel_main_sms_login"));
        smsLogin.setOnClickListener(loginViewListener);
        smsEntry = findViewById(ResUtil.getId(context, "dravirel_main_sms_entry"));
        smsEntry.setOnClickListener(smsEntryListener);
        // The resource names of this form use "motify", except the submit button, which uses
        // "modify". The lookups depend on these exact spellings.
        modifyLayout = findViewById(ResUtil.getId(context, "dravirel_main_motify_layout"));
        modifyUsername = findViewById(ResUtil.getId(context, "dravirel_main_motify_username"));
        modifyOriginalPwd = findViewById(ResUtil.getId(context, "dravirel_main_motify_original_password"));
        modifyNewPwd = findViewById(ResUtil.getId(context, "dravirel_main_motify_new_password"));
        modifyEntry = findViewById(ResUtil.getId(context, "dravirel_main_modify_entry"));
        modifyEntry.setOnClickListener(modifyEntryListener);
        modifyBack = findViewById(ResUtil.getId(context, "dravirel_main_motify_back"));
        modifyBack.setOnClickListener(modifyBackListener);
        modifyEye = findViewById(ResUtil.getId(context, "dravirel_main_motify_eye"));
        modifyEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (modifyOriginalPwd.getInputType() == 129) {
                    modifyOriginalPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                    modifyOriginalPwd.setSelection(modifyOriginalPwd.length());
                    modifyEye.setImageResource(ResUtil.getDrawableId(context, "dravirel_icon_eye_open"));
                    return;
                }
                modifyOriginalPwd.setInputType(129);
                modifyOriginalPwd.setSelection(modifyOriginalPwd.length());
                modifyEye.setImageResource(ResUtil.getDrawableId(context, "dravirel_icon_eye_close"));
            }
        });
        modifyNewEye = findViewById(ResUtil.getId(context, "dravirel_main_motify_new_eye"));
        modifyNewEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (modifyNewPwd.getInputType() == 129) {
                    modifyNewPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                    modifyNewPwd.setSelection(modifyNewPwd.length());
                    modifyNewEye.setImageResource(ResUtil.getDrawableId(context, "dravirel_icon_eye_open"));
                    return;
                }
                modifyNewPwd.setInputType(129);
                modifyNewPwd.setSelection(modifyNewPwd.length());
                modifyNewEye.setImageResource(ResUtil.getDrawableId(context, "dravirel_icon_eye_close"));
            }
        });
        findLayout = findViewById(ResUtil.getId(context, "dravirel_main_find_layout"));
        findUsername = findViewById(ResUtil.getId(context, "dravirel_main_find_username"));
        findPassword = findViewById(ResUtil.getId(context, "dravirel_main_find_password"));
        findCode = findViewById(ResUtil.getId(context, "dravirel_main_find_code"));
        findGetCode = findViewById(ResUtil.getId(context, "dravirel_main_find_getcode"));
        findGetCode.setOnClickListener(findGetCodeListener);
        findEntry = findViewById(ResUtil.getId(context, "dravirel_main_find_entry"));
        findEntry.setOnClickListener(findEntryListener);
        findBack = findViewById(ResUtil.getId(context, "dravirel_main_find_back"));
        findBack.setOnClickListener(findBackListener);
        findEye = findViewById(ResUtil.getId(context, "dravirel_main_find_eye"));
        findEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (findPassword.getInputType() == 129) {
                    findPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    findPassword.setSelection(findPassword.length());
                    findEye.setImageResource(ResUtil.getDrawableId(context, "dravirel_icon_eye_open"));
                    return;
                }
                findPassword.setInputType(129);
                findPassword.setSelection(findPassword.length());
                findEye.setImageResource(ResUtil.getDrawableId(context, "dravirel_icon_eye_close"));
            }
        });
        bindLayout = findViewById(ResUtil.getId(context, "dravirel_main_bindphone_layout"));
        bindUsername = findViewById(ResUtil.getId(context, "dravirel_main_bindphone_username"));
        bindPassword = findViewById(ResUtil.getId(context, "dravirel_main_bindphone_password"));
        bindPhone = findViewById(ResUtil.getId(context, "dravirel_main_bindphone_phone"));
        bindCode = findViewById(ResUtil.getId(context, "dravirel_main_bindphone_code"));
        bindGetCode = findViewById(ResUtil.getId(context, "dravirel_main_bindphone_getcode"));
        bindGetCode.setOnClickListener(bindGetCodeListener);
        bindEntry = findViewById(ResUtil.getId(context, "dravirel_main_bindphone_entry"));
        bindEntry.setOnClickListener(bindEntryListener);
        bindBack = findViewById(ResUtil.getId(context, "dravirel_main_bindphone_back"));
        bindBack.setOnClickListener(bindBackListener);
        bindEye = findViewById(ResUtil.getId(context, "dravirel_main_bindphone_eye"));
        bindEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (bindPassword.getInputType() == 129) {
                    bindPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    bindPassword.setSelection(bindPassword.length());
                    bindEye.setImageResource(ResUtil.getDrawableId(context, "dravirel_icon_eye_open"));
                    return;
                }
                bindPassword.setInputType(129);
                bindPassword.setSelection(bindPassword.length());
                bindEye.setImageResource(ResUtil.getDrawableId(context, "dravirel_icon_eye_close"));
            }
        });
        // Auto-login screen; its only button is the account toggle.
        autoLayout = findViewById(ResUtil.getId(context, "dravirel_main_auto_layout"));
        autoToggle = findViewById(ResUtil.getId(context, "dravirel_main_auto_toggle"));
        autoToggle.setOnClickListener(toggleListener);
        autoTipsText = findViewById(ResUtil.getId(context, "dravirel_main_auto_tips_text"));
        // Every AccountStore read in this class is preceded by a SYSDK.getShareInfo() call, and
        // new reads should keep that order.
        SYSDK.getShareInfo();
        String username = AccountStore.getUserName();
        SYSDK.getShareInfo();
        String password = AccountStore.getPassword(AccountStore.DEFAULT_VALUE);
        // Filling the login fields here is what the auto-login countdown depends on, because its
        // onFinish clicks the login button, which reads these two fields.
        if (!username.equals(AccountStore.DEFAULT_VALUE)) {
            loginUsername.setText(username);
        }
        if (!password.equals(AccountStore.DEFAULT_VALUE)) {
            loginPassword.setText(password);
        }
        // savedAccount records whether a full username and password pair was saved. Only in that
        // case is the SMS-only override below skipped, so the auto-login view stays visible.
        boolean savedAccount = false;
        // First screen, traced by case. With no saved username, LoginSdk's auto-login runs when
        // canAutoLogin is true; otherwise the first-login key shows the one-tap register form.
        // With a saved username and password, the auto-login screen appears. With a saved username
        // but no password, LoginSdk's auto-login runs, or else the password form is shown.
        if (username.equals(AccountStore.DEFAULT_VALUE)) {
            Log.e(TAG, "username equals 0");
            if (LoginSdk.getInstance().canAutoLogin()) {
                LoginSdk.getInstance().doAutoLogin(context, loginListener);
            } else {
                ViewSwitch.switchTo(this, ViewSwitch.KEY_FIRST_LOGIN_VIEW, "");
            }
        } else {
            savedAccount = hasSavedAccount();
            if (savedAccount) {
                Log.e(TAG, "username equals !=0");
                ViewSwitch.switchTo(this, ViewSwitch.KEY_AUTO_LOGIN_VIEW, username);
                // Auto-login countdown. With AppConfig.autoLoginDelay = 3 the timer runs 3500 ms, and
                // onTick sees about 3500, 2500 and 1500, so the label reads 3, 2, 1. The extra 500
                // ms makes the first label show the full configured seconds. When it finishes, it
                // clicks the login button, which logs in with the fields filled from AccountStore
                // above.
                countDownTimer = new CountDownTimer(AppConfig.autoLoginDelay * 1000 + 500, 1000L) {
                    @Override
                    public final void onTick(long millisUntilFinished) {
                        int second = (int) millisUntilFinished / 1000;
                        Log.i(TAG, "millisUntilFinished:" + second + "," + millisUntilFinished);
                        autoToggle.setText("切换账号(" + second + ")");
                    }

                    @Override
                    public final void onFinish() {
                        autoToggle.setText("切换账号");
                        // performClick runs loginEntryListener, so the automatic login goes
                        // through the same validation and login() call as a manual tap.
                        loginEntry.performClick();
                    }
                }.start();
            } else {
                Log.e(TAG, "username equals ==0");
                if (LoginSdk.getInstance().canAutoLogin()) {
                    LoginSdk.getInstance().doAutoLogin(context, loginListener);
                } else {
                    ViewSwitch.switchTo(this, ViewSwitch.KEY_LOGIN_VIEW, "");
                }
            }
        }
        // In phone-only mode, the SMS form replaces whichever screen was chosen above, even after
        // doAutoLogin has started. The only exception is when the saved-account screen is showing.
        if (!savedAccount && SYSDK.isOnlyPhone()) {
            showSmsOnly();
        }
        // Same steps as refreshUserList: the drop-down and its expand button appear only when at
        // least one saved account exists.
        this.accounts = new ArrayList<>();
        SYSDK.getShareInfo();
        this.list = AccountStore.getList("userlist", AccountStore.DEFAULT_VALUE);
        if (this.list.size() > 0) {
            loginExpand.setVisibility(View.VISIBLE);
            for (int i = 0; i < this.list.size(); i++) {
                Log.i(TAG, this.list.get(i).get("username"));
                this.accounts.add(this.list.get(i).get("username"));
            }
            Log.i(TAG, this.accounts.toString());
            // Each row uses the dravirel_adapter_account_choose_item layout. ArrayAdapter keeps a
            // reference to accounts rather than a copy of it.
            this.adapter = new ArrayAdapter<>(context, ResUtil.getLayoutId(context, "dravirel_adapter_account_choose_item"), this.accounts);
            loginUsername.addTextChangedListener(new edittextlistener(this));
            loginUserList.setAdapter(adapter);
            return;
        }
        // With no saved accounts the expand button is hidden, so the empty list cannot be opened.
        loginExpand.setVisibility(View.GONE);
    }

    /**
     * Returns true only when both the saved username and the saved password are non-empty and
     * differ from AccountStore.DEFAULT_VALUE. For example, a saved username with an empty password
     * gives false.
     */
    private static boolean hasSavedAccount() {
        SYSDK.getShareInfo();
        String username = AccountStore.getUserName();
        SYSDK.getShareInfo();
        String password = AccountStore.getPassword(AccountStore.DEFAULT_VALUE);
        return (StringUtils.isEmpty(username) || username.equals(AccountStore.DEFAULT_VALUE) || StringUtils.isEmpty(password) || password.equals(AccountStore.DEFAULT_VALUE)) ? false : true;
    }

    /**
     * Rebuilds accounts and the adapter from the stored list, replacing the previous adapter on
     * loginUserList.
     */
    private void refreshUserList() {
        this.accounts = new ArrayList<>();
        SYSDK.getShareInfo();
        this.list = AccountStore.getList("userlist", AccountStore.DEFAULT_VALUE);
        if (this.list.size() > 0) {
            loginExpand.setVisibility(View.VISIBLE);
            for (int i = 0; i < this.list.size(); i++) {
                Log.i(TAG, this.list.get(i).get("username"));
                this.accounts.add(this.list.get(i).get("username"));
            }
            Log.i(TAG, this.accounts.toString());
            this.adapter = new ArrayAdapter<>(context, ResUtil.getLayoutId(context, "dravirel_adapter_account_choose_item"), this.accounts);
            loginUsername.addTextChangedListener(new edittextlistener(this));
            loginUserList.setAdapter(adapter);
            return;
        }
        loginExpand.setVisibility(View.GONE);
    }

    /**
     * SMS registration request to /user/register with phone, pwd and verifyCode. The boolean is
     * passed to LoginTask unchanged, and the only caller in this class passes true.
     */
    private void sendRegister(String phone, String password, boolean register, String verifyCode) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("pwd", password);
        params.put("verifyCode", verifyCode);
        String url = AppConfig.baseUrl + "/user/register";
        new LoginTask(context, register, url, params, loginListener, this).start();
    }

    /**
     * One-tap registration request to /user/reg with userAccount and pwd. LoginTask receives
     * false, and results reach the wrapper listener.
     */
    public final void register(String username, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("userAccount", username);
        params.put("pwd", password);
        String url = AppConfig.baseUrl + "/user/reg";
        new LoginTask(context, false, url, params, loginListener, this).start();
    }

    /**
     * Password login request to /user/login. The auto-login countdown and the warning dialog also
     * reach it, through a click on the login button.
     */
    public final void login(String username, String password) {
        Map<String, String> params = new HashMap<>();
        String url = AppConfig.baseUrl + "/user/login";
        params.put("userAccount", username);
        params.put("pwd", password);
        new LoginTask(context, false, url, params, loginListener, this).start();
    }

    /**
     * Sends the account with the old and new passwords to /user/edit.
     */
    private void updatePassword(String username, String oldPassword, String newPassword) {
        Map<String, String> params = new HashMap<>();
        String url = AppConfig.baseUrl + "/user/edit";
        params.put("userAccount", username);
        params.put("oldPwd", oldPassword);
        params.put("newPwd", newPassword);
        new LoginTask(context, false, url, params, loginListener, this).start();
    }

    /**
     * Code requests go through GetCodeTask with the caller's GetCodeListener rather than the
     * wrapper, so they never dismiss dialogs or reach the outer listener.
     */
    public final void requestCode(String codeType, String phone, GetCodeListener listener) {
        String url = AppConfig.baseUrl + "/user/getcode";
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("codeType", codeType);
        new GetCodeTask(context, url, params, listener).start();
    }

    /**
     * onlyPhone is sent as "1" or "0" according to SYSDK.isOnlyPhone(), and setLoginType("sms") is
     * applied to the task before start() is called.
     */
    public final void smsLogin(String phone, String verifyCode) {
        Map<String, String> params = new HashMap<>();
        String url = AppConfig.baseUrl + "/user/sms";
        params.put("phone", phone);
        params.put("verifyCode", verifyCode);
        if (SYSDK.isOnlyPhone()) {
            params.put("onlyPhone", "1");
        } else {
            params.put("onlyPhone", "0");
        }
        LoginTask loginTask = new LoginTask(context, false, url, params, loginListener, this);
        loginTask.setLoginType("sms");
        loginTask.start();
    }

    /**
     * The value from the recovery form's account field arrives here as phone.
     */
    private void findPassword(String phone, String newPassword, String verifyCode) {
        Map<String, String> params = new HashMap<>();
        String url = AppConfig.baseUrl + "/user/find";
        params.put("phone", phone);
        params.put("pwd", newPassword);
        params.put("verifyCode", verifyCode);
        new LoginTask(context, false, url, params, loginListener, this).start();
    }

    /**
     * Sends the account credentials together with the phone and code to /user/bind.
     */
    private void bindPhone(String username, String password, String phone, String verifyCode) {
        Map<String, String> params = new HashMap<>();
        String url = AppConfig.baseUrl + "/user/bind";
        params.put("userAccount", username);
        params.put("pwd", password);
        params.put("phone", phone);
        params.put("verifyCode", verifyCode);
        new LoginTask(context, false, url, params, loginListener, this).start();
    }

    private static void doNothing() {
    }

    /**
     * Public hook that unmasks the passwords in both registration forms and shows the open-eye
     * icons. Unlike the eye handlers, it does not move the cursor to the end.
     */
    public final void displayPassword() {
        Log.i("SDKDelegate", "displayPassword:1");
        this.smsRegistPassword.setInputType(InputType.TYPE_CLASS_TEXT);
        this.smsRegistEye.setImageResource(ResUtil.getDrawableId(this.context, "dravirel_icon_eye_open"));
        this.registerPassword.setInputType(InputType.TYPE_CLASS_TEXT);
        this.registerEye.setImageResource(ResUtil.getDrawableId(this.context, "dravirel_icon_eye_open"));
    }

    /**
     * Modal prompt used for errcode "101". OK clicks the login button, which starts a password
     * login with the current login fields, and then closes; Cancel only closes.
     * setCancelable(false) stops back presses and outside touches from closing it.
     */
    private void showWarning(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("温馨提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                Log.i(TAG, "showWarning dialog click ok");
                loginEntry.performClick();
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Cancelling first stops a pending auto-login onFinish from clicking the login button after
     * the dialog is gone, and stops any resend timer from updating its button.
     */
    @Override
    public final void dismiss() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        super.dismiss();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The keyboard is hidden once per touch, at its start. The
        // event is always passed on to super, so the touched view still gets it.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            // A null focus, or a focused view that is not an EditText, makes this return false, so
            // currentFocus is non-null whenever the next line runs.
            if (isOutsideEditText(currentFocus, motionEvent)) {
                hideKeyboard(currentFocus.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Compares the touch point with the view's rectangle in window coordinates, and points on an
     * edge count as outside. Example: a field at left 100 with width 200 has right 300, so a touch
     * at x 300 returns true, while one at x 150 with y inside returns false.
     */
    private static boolean isOutsideEditText(View view, MotionEvent motionEvent) {
        if (view == null || !(view instanceof EditText)) {
            return false;
        }
        int[] location = {0, 0};
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = view.getHeight() + top;
        int right = view.getWidth() + left;
        if (motionEvent.getX() <= left || motionEvent.getX() >= right || motionEvent.getY() <= top || motionEvent.getY() >= bottom) {
            return true;
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token means there is no focused window, and nothing is done.
        if (token != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Hides the SMS form's links to SMS registration and to password login, then shows the SMS
     * form. INVISIBLE keeps their space in the layout, and a link that is not yet bound is
     * skipped. The remaining register link still leads back here, because the register key
     * redirects to the SMS form in phone-only mode.
     */
    private void showSmsOnly() {
        if (this.smsSmsReg != null) {
            this.smsSmsReg.setVisibility(View.INVISIBLE);
        }
        if (this.smsLogin != null) {
            this.smsLogin.setVisibility(View.INVISIBLE);
        }
        ViewSwitch.switchTo(this, ViewSwitch.KEY_SMS_VIEW, "");
    }

    /**
     * Lazily created and kept in a static field. Later calls return the same dialog while they pass
     * the same context; a new context gets a new one. It is built with a null listener, so
     * buildLoginListener forwards no callbacks, and on success SYSDK.loginUser is not assigned by
     * this class.
     */
    public static LoginDialog2 getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new LoginDialog2(context, null, (byte) 0);
        }
        return instance;
    }

    /**
     * Shows the bind tip when no uid is stored or the stored one differs from uid, then stores
     * uid. The tip therefore appears once per change of uid.
     */
    public static void checkShowBindTip(Context context, LoginListener listener, String uid) {
        Log.i(TAG, "checkShowBindTipDialog start~~~");
        SYSDK.getShareInfo();
        String savedUid = AccountStore.getString("check_bind_uid", AccountStore.DEFAULT_VALUE);
        if (savedUid.equals(AccountStore.DEFAULT_VALUE) || !savedUid.equals(uid)) {
            new BindTipDialog(context, listener, "").show();
            // Dialog.show() does not wait for the user, so the uid is stored as soon as the tip is
            // displayed, whatever the user then does.
            SYSDK.setShareInfo("check_bind_uid", uid);
            return;
        }
        Log.i(TAG, "checkShowBindTipDialog get cache, ignore show tip~~~");
    }
}
