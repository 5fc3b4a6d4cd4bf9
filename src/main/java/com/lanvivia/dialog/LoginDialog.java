/*
 * Drives one Android dialog that stacks nine layouts: account login, quick register, phone
 * register, SMS login, SMS code entry, find password, modify password, bind phone, and a shared
 * title menu. The nested ViewSwitcher shows one layout at a time, and its static history drives
 * the title back button. The public constructors call setupDialog, which inflates the layout and
 * runs bindViews. bindViews wires every widget, then reads the saved account to choose the first
 * screen or hand off to auto login. Each submit handler checks its fields, sets Consts.sessionId
 * and sends a parameter map to LoginTask. Code requests go through GetCodeTask and start one
 * shared resend countdown.
 */
package com.lanvivia.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.KeyEvent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivia.AppConfig;
import com.lanvivia.Consts;
import com.lanvivia.api.SYSDK;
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
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录对话框：账号登录、快速注册、手机注册、短信登录、找回密码、修改密码、绑定手机
 */
public final class LoginDialog extends BaseDialog implements Serializable {
    private static final String TAG = "SYSDK";

    /**
     * Static slot filled lazily by getInstance through the private constructor. The public
     * constructors never assign it, so it refers only to that view-less instance.
     */
    public static LoginDialog instance;

    // 绑定手机界面
    private Button bindEntry;
    private ImageView bindEye;
    private Button bindGetCodeButton;
    private RelativeLayout bindLayout;
    private EditText bindPassword;
    private EditText bindPhone;
    private EditText bindCode;
    private Button bindNotice;
    private EditText bindUsername;
    private TextView bindHint;

    // 短信登录界面
    private Button smsEntry;
    private RelativeLayout smsLayout;
    private TextView smsProtect;
    EditText smsUsername;
    EditText smsCode;
    private Button smsGetCodeButton;
    private TextView smsRegisterLink;
    private TextView smsLoginLink;
    private TextView smsRegisterTip;

    // 手机注册界面
    private TextView smsRegisterRegister;
    private Button smsRegisterEntry;
    private RelativeLayout smsRegisterLayout;
    EditText smsRegisterUsername;
    private EditText smsRegisterPassword;
    private EditText smsRegisterCode;
    private CheckBox smsAgreeCheck;
    private CheckBox smsRegisterCheck;
    private TextView smsRegisterProtect;
    private Button smsRegisterGetCode;
    private TextView smsRegisterSms;
    private TextView smsRegisterLogin;
    private ImageView smsRegisterEye;
    private ImageView smsRegisterClose;
    private TextView smsRegisterHint;

    // 找回密码界面
    private RelativeLayout findLayout;
    private EditText findUsername;
    private EditText findPassword;
    private EditText findCode;
    private Button findEntry;
    private Button findNotice;
    private Button findGetCodeButton;
    private ImageView findEye;

    // 修改密码界面
    private RelativeLayout modifyLayout;
    private EditText modifyUsername;
    private Button modifyBack;
    private EditText modifyOldPassword;
    private EditText modifyNewPassword;
    private ImageView modifyOldEye;
    private ImageView modifyNewEye;
    private Button modifyEntry;

    // 账号登录界面
    private RelativeLayout loginLayout;
    private EditText loginUsername;
    private ImageView loginEye;
    private EditText loginPassword;
    /**
     * 展开/收起历史账号列表
     */
    private ImageView loginExpand;
    /**
     * 历史账号列表数据
     */
    private List<Map<String, String>> userList;
    /**
     * Hidden or shown by expandListener and hidden again after an account is picked. It only gets
     * an adapter when initAccountList finds saved accounts.
     */
    private ListView userListView;
    private TextView loginEntry;
    private TextView loginSmsLink;
    private TextView loginHelp;
    /**
     * Filled by initAccountList with the very String objects read from userList.
     * accountItemListener depends on this when it looks a name back up.
     */
    private List<String> accountNames;
    private ArrayAdapter<String> accountAdapter;
    private TextView loginNotice;
    private TextView loginHint;
    private TextView loginBindPhoneLink;
    private TextView loginRegisterLink;
    private TextView loginFindLink;

    private RelativeLayout menuLayout;
    private TextView menuTitle;

    private SharedPreferences prefs;

    // 快速注册界面
    private RelativeLayout registerLayout;
    private ImageView registerRefresh;
    private EditText registerUsername;
    private EditText registerPassword;
    private TextView registerProtect;
    private CheckBox agreeCheck;
    private Button registerEntry;
    private ImageView registerEye;

    // 标题栏
    private ImageButton titleBack;
    private ImageButton titleClose;
    private ImageView titleIcon;
    private TextView titleText;
    /**
     * Receives onCancel when the back key closes the dialog and is passed to every LoginTask and
     * auto-login call. setupDialog assigns it, and loginWithSavedAccount replaces it.
     */
    private LoginListener listener = null;

    // 验证码输入界面
    /**
     * 存放验证码各位的输入框
     */
    private LinearLayout smsCodeInputs;

    /**
     * 显示接收验证码的手机号
     */
    private TextView smsCodeTipPhone;

    private RelativeLayout smsCodeLayout;

    /**
     * 重新发送验证码
     */
    private Button smsResendButton;

    /**
     * One timer shared by the register, find, bind and resend code flows. Each successful code
     * request cancels the running one before starting its own, and dismiss cancels it too.
     */
    private CountDownTimer resendCountDown;

    /**
     * 同一手机号进入验证码界面的次数，首次进入时自动发送验证码
     */
    private int smsCodeEntryCount = 0;
    /**
     * Phone number used on the previous entry to the code input view. When the next entry uses a
     * different phone, smsCodeEntryCount is reset so a fresh code is sent automatically.
     */
    private String lastSmsPhone;
    /**
     * 是否允许显示弹窗
     */
    private boolean canShow = true;

    /**
     * 指定打开时显示的界面
     */
    private String showView;

    /** 单例使用的构造方法 */
    private LoginDialog(Context context) {
        // Skips setupDialog, so no layout is inflated and every view field stays null. Only
        // members that need just context and listener, such as loginWithSavedAccount, loginAccount
        // and requestSmsCode, work on this instance.
        super(context);
    }

    /**
     * Returns an empty string instead of failing when the SMS views were never bound. The code
     * input view, the resend button and the auto submit of a full code all read the phone through
     * here.
     */
    private String getSmsPhone() {
        if (smsUsername == null) {
            return "";
        }
        return smsUsername.getText().toString().trim();
    }

    /**
     * 快速注册界面填入随机账号和密码
     */
    private void fillRandomRegister() {
        // The username joins two Utils.randomString results: type "string" with length 1, then
        // type "int" with length 10. The password is one "int" call of length 6. This runs on
        // every entry to the quick register view and on each refresh click.
        String usernameStr = Utils.randomString("string", 1) + Utils.randomString("int", 10);
        String passwordStr = Utils.randomString("int", 6);
        registerUsername.setText(usernameStr);
        registerPassword.setText(passwordStr);
        // Puts the cursor after the generated username, so typing continues at its end.
        registerUsername.setSelection(registerUsername.length());
    }

    /**
     * Shared by both public constructors. It stores the listener, re-enables showing and inflates
     * the main layout. setContentView has to come before bindViews, because every findViewById
     * there searches the inflated content.
     */
    private void setupDialog(LoginListener listener) {
        this.listener = listener;
        canShow = true;
        setContentView(ResUtil.getLayoutId(context, "dravirel_sdk_dialog_main2"));

        // The back key closes the dialog and reports onCancel to the listener; returning true
        // consumes the key. Any other key returns false and keeps its default handling.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LoginDialog.this.dismiss();
                    if (LoginDialog.this.listener != null) {
                        LoginDialog.this.listener.onCancel();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // 初始化控件
        bindViews();

        //手机一键登录模式隐藏账号注册入口
        if (SYSDK.isOnlyPhone()) {
            // In only-phone mode the account-register links become INVISIBLE rather than GONE, so
            // they keep their space and the neighbouring views do not move.
            if (loginRegisterLink != null) {
                loginRegisterLink.setVisibility(View.INVISIBLE);
            }

            if (smsRegisterRegister != null) {
                smsRegisterRegister.setVisibility(View.INVISIBLE);
            }
            if (smsRegisterLink != null) {
                smsRegisterLink.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Opens with the default start logic in bindViews: saved credentials, auto login, or the first
     * login view.
     */
    public LoginDialog(Context context, LoginListener listener) {
        super(context);
        setupDialog(listener);
    }

    public LoginDialog(Context context, LoginListener listener, String showView) {
        super(context);
        // showView must be set before setupDialog, because bindViews reads it to choose the first
        // screen. A non-empty value skips every auto-login branch there.
        this.showView = showView;
        setupDialog(listener);
    }

    /**
     * 初始化layout中的view对象
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindViews() {
        // Looks up each widget in the inflated layout and attaches a listener, then picks the
        // start screen. The listener fields passed here are instance initializers, so they are
        // already assigned when a constructor body calls setupDialog.
        titleIcon = findViewById(ResUtil.getId(context, "dravirel_main2_title_icon"));
        titleText = findViewById(ResUtil.getId(context, "dravirel_main2_title_text"));
        titleClose = findViewById(ResUtil.getId(context, "dravirel_main2_title_close"));
        titleClose.setOnClickListener(closeListener);
        titleBack = findViewById(ResUtil.getId(context, "dravirel_main2_title_back"));
        titleBack.setOnClickListener(titleBackListener);

        menuTitle = findViewById(ResUtil.getId(context, "dravirel_main2_menu_title"));
        menuLayout = findViewById(ResUtil.getId(context, "dravirel_main2_menu_layout"));

        // 手机注册
        smsRegisterLayout = findViewById(ResUtil.getId(context, "dravirel_main2_sms_regist_layout"));
        smsRegisterUsername = findViewById(ResUtil.getId(context, "dravirel_main2_sms_regist_username"));
        smsRegisterUsername.addTextChangedListener(new TextWatcher() {
            /**
             * 输入文字中的状态，count是输入字符计数
             */
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("SYSDK", "输入文字中的状态，count是输入字符数");
                // Shows the clear button only while the phone field has text.
                // clearUsernameListener empties the field, which fires this watcher again and
                // hides the button.
                if (s.length() > 0) {
                    // 有输入时显示清除按钮
                    smsRegisterClose.setVisibility(View.VISIBLE);
                } else {
                    smsRegisterClose.setVisibility(View.GONE);
                }
            }

            /**
             * 输入文本之前的状态
             */
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("SYSDK", "输入文本之前的状态");
            }

            /**
             * 输入文字后的状态
             */
            public void afterTextChanged(Editable s) {
                Log.e("SYSDK", "输入文字后的状态");
            }
        });

        smsRegisterPassword = findViewById(ResUtil.getId(context, "dravirel_main2_sms_regist_password"));
        smsRegisterCode = findViewById(ResUtil.getId(context, "dravirel_main2_sms_regist_code"));
        smsRegisterProtect = findViewById(ResUtil.getId(context, "dravirel_main2_sms_regist_protect"));
        smsRegisterProtect.setOnClickListener(userProtocolListener);
        TextView tvPrivacySmsRegister = findViewById(ResUtil.getId(context, "dravirel_main2_sms_regist_privacy"));
        tvPrivacySmsRegister.setOnClickListener(privacyListener);
        smsRegisterEntry = findViewById(ResUtil.getId(context, "dravirel_main2_sms_regist_entry"));
        smsRegisterEntry.setOnClickListener(registerSubmitListener);

        smsRegisterGetCode = findViewById(ResUtil.getId(context, "dravirel_main2_sms_regist_getcode"));
        // 手机注册 输入的手机号，点击验证码。发送短信验证码
        smsRegisterGetCode.setOnClickListener(smsRegisterCodeListener);

        smsRegisterClose = findViewById(ResUtil.getId(context, "dravirel_main2_sms_register_close"));
        smsRegisterClose.setOnClickListener(clearUsernameListener);
        smsRegisterSms = findViewById(ResUtil.getId(context, "dravirel_main2_sms_register_sms"));
        smsRegisterSms.setOnClickListener(smsLinkListener);
        smsRegisterLogin = findViewById(ResUtil.getId(context, "dravirel_main2_sms_register_login"));
        smsRegisterLogin.setOnClickListener(loginLinkListener);
        smsRegisterRegister = findViewById(ResUtil.getId(context, "dravirel_main2_sms_register_register"));
        // 跳转到注册页面
        smsRegisterRegister.setOnClickListener(registerLinkListener);
        // 手机注册，输入密码的小眼睛图标
        smsRegisterEye = findViewById(ResUtil.getId(context, "dravirel_main2_sms_register_eye"));
        smsRegisterEye.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the password between input type 129 and plain TYPE_CLASS_TEXT, keeping
                // the cursor at the end of the text. The eye icon reads open while the text is
                // plain and closed otherwise. The other eye buttons below repeat this pattern for
                // their own fields.
                if (smsRegisterPassword.getInputType() == 129) {
                    smsRegisterPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    smsRegisterPassword.setSelection(smsRegisterPassword.length());
                    smsRegisterEye.setImageResource(ResUtil.getDrawable(context, "dravirel_icon_eye_open"));
                } else {
                    smsRegisterPassword.setInputType(129);
                    smsRegisterPassword.setSelection(smsRegisterPassword.length());
                    smsRegisterEye.setImageResource(ResUtil.getDrawable(context, "dravirel_icon_eye_close"));
                }
            }
        });

        registerLayout = findViewById(ResUtil.getId(context, "dravirel_main2_register_layout"));
        registerRefresh = findViewById(ResUtil.getId(context, "dravirel_main2_register_refresh"));
        registerRefresh.setOnClickListener(refreshListener);
        registerUsername = findViewById(ResUtil.getId(context, "dravirel_main2_register_username"));
        registerPassword = findViewById(ResUtil.getId(context, "dravirel_main2_register_password"));
        registerProtect = findViewById(ResUtil.getId(context, "dravirel_main2_register_protect"));
        registerProtect.setOnClickListener(userProtocolListener);
        TextView tvPrivacy = findViewById(ResUtil.getId(context, "dravirel_main2_register_privacy"));
        tvPrivacy.setOnClickListener(privacyListener);
        registerEntry = findViewById(ResUtil.getId(context, "dravirel_main2_register_entry"));
        // Quick register submits through registerEasySubmitListener, which has its own agreement
        // checkbox. Phone register uses registerSubmitListener.
        registerEntry.setOnClickListener(registerEasySubmitListener);

        registerEye = findViewById(ResUtil.getId(context, "dravirel_main2_register_eye"));
        registerEye.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same show/hide toggle as the phone register eye, applied to the quick register
                // password.
                if (registerPassword.getInputType() == 129) {
                    registerPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    registerPassword.setSelection(registerPassword.length());
                    registerEye.setImageResource(ResUtil.getDrawable(context, "dravirel_icon_eye_open"));
                } else {
                    registerPassword.setInputType(129);
                    registerPassword.setSelection(registerPassword.length());
                    registerEye.setImageResource(ResUtil.getDrawable(context, "dravirel_icon_eye_close"));
                }
            }
        });

        // 登录的layout

        loginLayout = findViewById(ResUtil.getId(context, "dravirel_main2_login_layout"));
        loginUsername = findViewById(ResUtil.getId(context, "dravirel_main2_login_username"));
        loginExpand = findViewById(ResUtil.getId(context, "dravirel_main2_login_expand"));
        // Opens or closes the saved-account list. The button is only visible when initAccountList
        // finds saved accounts.
        loginExpand.setOnClickListener(expandListener);

        loginPassword = findViewById(ResUtil.getId(context, "dravirel_main2_login_password"));

        loginEntry = findViewById(ResUtil.getId(context, "dravirel_main2_login_entry"));
        loginEntry.setOnClickListener(loginSubmitListener);

        loginSmsLink = findViewById(ResUtil.getId(context, "dravirel_main2_login_sms"));
        loginSmsLink.setOnClickListener(smsLinkListener);

        loginFindLink = findViewById(ResUtil.getId(context, "dravirel_main2_login_find"));
        loginFindLink.setOnClickListener(findLinkListener);

        loginBindPhoneLink = findViewById(ResUtil.getId(context, "dravirel_main2_login_bind_phone"));
        loginBindPhoneLink.setOnClickListener(bindLinkListener);
        // These two links keep no field; only their click handlers are needed.
        findViewById(ResUtil.getId(context, "dravirel_main2_login_sms_reg")).setOnClickListener(smsRegisterLinkListener);
        findViewById(ResUtil.getId(context, "dravirel_main2_login_mod")).setOnClickListener(modifyLinkListener);

        userListView = findViewById(ResUtil.getId(context, "dravirel_main2_login_userlist"));
        // Picking an account fills both login fields and closes the list.
        userListView.setOnItemClickListener(accountItemListener);

        loginEye = findViewById(ResUtil.getId(context, "dravirel_main2_login_eye"));
        loginEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same show/hide toggle, applied to the account-login password.
                if (loginPassword.getInputType() == 129) {
                    loginPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    loginPassword.setSelection(loginPassword.length());
                    loginEye.setImageResource(ResUtil.getDrawable(context, "dravirel_icon_eye_open"));
                } else {
                    loginPassword.setInputType(129);
                    loginPassword.setSelection(loginPassword.length());
                    loginEye.setImageResource(ResUtil.getDrawable(context, "dravirel_icon_eye_close"));
                }
            }
        });
        // Runs at this point in the binding order: after the title and account-login views are
        // looked up, and before the SMS, modify, find, bind and code-input views. Moving the call
        // changes which fields are set when it runs.
        LoginSdk.getInstance().initView(this, context, listener);

        // 短信login的layout

        smsLayout = findViewById(ResUtil.getId(context, "dravirel_main2_sms_layout"));
        smsUsername = findViewById(ResUtil.getId(context, "dravirel_main2_sms_username"));
        smsCode = findViewById(ResUtil.getId(context, "dravirel_main2_sms_code"));
        smsProtect = findViewById(ResUtil.getId(context, "dravirel_main2_sms_protect"));
        smsProtect.setOnClickListener(userProtocolListener);
        TextView tvPrivacySms = findViewById(ResUtil.getId(context, "dravirel_main2_sms_privacy"));
        tvPrivacySms.setOnClickListener(privacyListener);
        smsRegisterLink = findViewById(ResUtil.getId(context, "dravirel_main2_sms_register"));
        smsRegisterLink.setOnClickListener(registerLinkListener);

        smsLoginLink = findViewById(ResUtil.getId(context, "dravirel_main2_sms_login"));
        smsLoginLink.setOnClickListener(loginLinkListener);
        smsEntry = findViewById(ResUtil.getId(context, "dravirel_main2_sms_entry"));
        // The SMS login button does not log in directly. It validates the form and opens the code
        // input view, where the code is sent and entered.
        smsEntry.setOnClickListener(smsSubmitListener);
        // modifyLayout

        modifyLayout = findViewById(ResUtil.getId(context, "dravirel_main2_motify_layout"));
        modifyUsername = findViewById(ResUtil.getId(context, "dravirel_main2_motify_username"));
        modifyOldPassword = findViewById(ResUtil.getId(context, "dravirel_main2_motify_original_password"));
        modifyNewPassword = findViewById(ResUtil.getId(context, "dravirel_main2_motify_new_password"));
        modifyEntry = findViewById(ResUtil.getId(context, "dravirel_main2_modify_entry"));
        modifyEntry.setOnClickListener(modifySubmitListener);

        modifyBack = findViewById(ResUtil.getId(context, "dravirel_main2_motify_back"));
        modifyBack.setOnClickListener(modifyBackListener);

        modifyOldEye = findViewById(ResUtil.getId(context, "dravirel_main2_motify_eye"));
        modifyOldEye.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same toggle for the old password on the modify form.
                if (modifyOldPassword.getInputType() == 129) {
                    modifyOldPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    modifyOldPassword.setSelection(modifyOldPassword.length());
                    modifyOldEye.setImageResource(ResUtil.getDrawable(context, "dravirel_icon_eye_open"));
                } else {
                    modifyOldPassword.setInputType(129);
                    modifyOldPassword.setSelection(modifyOldPassword.length());
                    modifyOldEye.setImageResource(ResUtil.getDrawable(context, "dravirel_icon_eye_close"));
                }
            }
        });
        modifyNewEye = findViewById(ResUtil.getId(context, "dravirel_main2_motify_new_eye"));
        modifyNewEye.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same toggle for the new password on the modify form.
                if (modifyNewPassword.getInputType() == 129) {
                    modifyNewPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    modifyNewPassword.setSelection(modifyNewPassword.length());
                    modifyNewEye.setImageResource(ResUtil.getDrawable(context, "dravirel_icon_eye_open"));
                } else {
                    modifyNewPassword.setInputType(129);
                    modifyNewPassword.setSelection(modifyNewPassword.length());
                    modifyNewEye.setImageResource(ResUtil.getDrawable(context, "dravirel_icon_eye_close"));
                }
            }
        });
        // findLayout

        findLayout = findViewById(ResUtil.getId(context, "dravirel_main2_find_layout"));
        findUsername = findViewById(ResUtil.getId(context, "dravirel_main2_find_username"));
        findPassword = findViewById(ResUtil.getId(context, "dravirel_main2_find_password"));
        findCode = findViewById(ResUtil.getId(context, "dravirel_main2_find_code"));
        findGetCodeButton = findViewById(ResUtil.getId(context, "dravirel_main2_find_getcode"));
        findGetCodeButton.setOnClickListener(findCodeListener);

        findEntry = findViewById(ResUtil.getId(context, "dravirel_main2_find_entry"));
        findEntry.setOnClickListener(findSubmitListener);
        findViewById(ResUtil.getId(context, "dravirel_main2_find_back")).setOnClickListener(findBackListener);

        findEye = findViewById(ResUtil.getId(context, "dravirel_main2_find_eye"));
        findEye.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same toggle for the new password on the find-password form.
                if (findPassword.getInputType() == 129) {
                    findPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    findPassword.setSelection(findPassword.length());
                    findEye.setImageResource(ResUtil.getDrawable(context, "dravirel_icon_eye_open"));
                } else {
                    findPassword.setInputType(129);
                    findPassword.setSelection(findPassword.length());
                    findEye.setImageResource(ResUtil.getDrawable(context, "dravirel_icon_eye_close"));
                }
            }
        });
        // 绑定手机

        bindLayout = findViewById(ResUtil.getId(context, "dravirel_main2_bindphone_layout"));
        bindUsername = findViewById(ResUtil.getId(context, "dravirel_main2_bindphone_username"));
        bindPassword = findViewById(ResUtil.getId(context, "dravirel_main2_bindphone_password"));
        bindPhone = findViewById(ResUtil.getId(context, "dravirel_main2_bindphone_phone"));
        bindCode = findViewById(ResUtil.getId(context, "dravirel_main2_bindphone_code"));
        bindGetCodeButton = findViewById(ResUtil.getId(context, "dravirel_main2_bindphone_getcode"));
        bindGetCodeButton.setOnClickListener(bindCodeListener);
        bindEntry = findViewById(ResUtil.getId(context, "dravirel_main2_bindphone_entry"));
        bindEntry.setOnClickListener(bindSubmitListener);
        findViewById(ResUtil.getId(context, "dravirel_main2_bindphone_back")).setOnClickListener(bindBackListener);

        bindEye = findViewById(ResUtil.getId(context, "dravirel_main2_bindphone_eye"));
        bindEye.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same toggle for the password on the bind-phone form.
                if (bindPassword.getInputType() == 129) {
                    bindPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    bindPassword.setSelection(bindPassword.length());
                    bindEye.setImageResource(ResUtil.getDrawable(context, "dravirel_icon_eye_open"));
                } else {
                    bindPassword.setInputType(129);
                    bindPassword.setSelection(bindPassword.length());
                    bindEye.setImageResource(ResUtil.getDrawable(context, "dravirel_icon_eye_close"));
                }
            }
        });
        // 短信验证码输入页面

        smsCodeLayout = findViewById(ResUtil.getId(context, "dravirel_main2_sms_code_layout"));
        smsCodeTipPhone = findViewById(ResUtil.getId(context, "dravirel_main2_sms_code_tip_phone"));
        smsResendButton = findViewById(ResUtil.getId(context, "dravirel_main2_sms_code_resend"));
        // Resend asks for a login-type code for the SMS phone. The code input view also fires it
        // through performClick the first time a phone enters that view.
        smsResendButton.setOnClickListener(resendListener);

        smsCodeInputs = findViewById(ResUtil.getId(context, "dravirel_main2_sms_code_all"));
        // Number of digit boxes, read once and captured by every handler below. Each child of
        // smsCodeInputs is cast to EditText, so a child of another type would make these casts
        // throw ClassCastException.
        final int childCount = smsCodeInputs.getChildCount();
        Log.i(TAG, "has code input editText num=" + childCount);

        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Acts only on ACTION_UP and returns false, so the touched box still gets its
                // normal touch handling. Focus is then moved to the first empty box, which keeps
                // entry in order from the left.
                if (action != MotionEvent.ACTION_UP) {
                    return false;
                }

                Log.i(TAG, "onTouch up~~keyCode=" + event.getAction());
                focusFirstEmptyCode(smsCodeInputs);
                return false;
            }
        };
        // 注意，点击事件不是监听键盘按钮点击、是监听输入框区域的点击事件
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick~~");
                // A click anywhere on a box also redirects focus to the first empty box.
                focusFirstEmptyCode(smsCodeInputs);
            }
        };
        // 删除键：清空最后一个已填的输入框并聚焦到它
        View.OnKeyListener onKeyListener = new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i(TAG, "onKey~~keyCode=" + keyCode);
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    Log.i(TAG, "按下按键~~");
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                        Log.i(TAG, "按了Backspace 删除~~");
                        // On a DEL key-down, boxes are scanned from the left up to the first empty
                        // one, and the last filled box before it is cleared and focused. Example:
                        // with boxes 1,2,_,_ the second box is cleared. Returning false lets the
                        // default delete handling run as well.
                        EditText lastEdit = null;
                        for (int i = 0; i < childCount; i++) {
                            EditText editText = (EditText) smsCodeInputs.getChildAt(i);
                            String realTimeValue = editText.getText().toString();
                            if (realTimeValue.length() == 0) {
                                break;
                            }
                            lastEdit = editText;
                        }
                        // When the first box is already empty, nothing is cleared.
                        if (lastEdit != null) {
                            lastEdit.setText("");
                            focusEditText(lastEdit);
                        }
                        return false;
                    }
                }
                return false;
            }
        };

        for (int i = 0; i < childCount; i++) {
            EditText editText = (EditText) smsCodeInputs.getChildAt(i);
            editText.setOnTouchListener(onTouchListener);
            editText.setOnClickListener(onClickListener);
            editText.setOnKeyListener(onKeyListener);

            // Each box gets its own watcher, but all of them rescan the whole row, so it does not
            // matter which box changed.
            editText.addTextChangedListener(new TextWatcher() {

                /**
                 * 输入文字中的状态，count是输入字符计数
                 */
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (SYSDK.isDebug()) {
                        Log.i(TAG, "输入文字中的状态，count是输入字符数,count=" + count + ", s=" + s);
                    }

                    // Scans left to right, joining box contents into value and counting filled
                    // boxes in valueNum until the first empty box. For a single typed character
                    // (count 1) that empty box takes focus, which is how typing moves one box
                    // forward at a time.
                    EditText currentEditText = null;
                    String value = "";
                    int valueNum = 0;
                    String manyCount = null;
                    for (int j = 0; j < childCount; j++) {
                        currentEditText = (EditText) smsCodeInputs.getChildAt(j);
                        String realTimeValue = currentEditText.getText().toString();
                        int realTimeValueNum = realTimeValue.length();
                        if (realTimeValueNum == 0) {
                            // 单个字符输入时聚焦到第一个空的输入框
                            if (count == 1) {
                                focusEditText(currentEditText);
                            }
                            break;
                        }
                        // 说明当前的EditText有输入内容
                        real_time_value_null: {
                            String childChar = currentEditText.getText().toString();
                            valueNum++;
                            value += childChar;
                            // A box holding more than one character, such as a pasted code, is
                            // emptied and its whole text kept in manyCount to be spread below.
                            if (realTimeValueNum > 1) {
                                // 可能一次性多输入
                                currentEditText.setText("");
                                manyCount = childChar;
                                // This break leaves only the labeled block, not the for loop, so
                                // scanning goes on with the next box.
                                break real_time_value_null;
                            }
                        }
                    }

                    //**************同时插入了多位字符，逐位填入空的输入框***************************
                    if (null != manyCount && !manyCount.equals("")) {
                        // Hands out manyCount one character per empty box from the left;
                        // characters beyond the last box are dropped. Each setText fires the
                        // watchers again synchronously. The nested pass after the final fill
                        // therefore sees every box holding one character and submits. Example with
                        // four boxes and "123456" pasted into the first: that box is cleared, the
                        // boxes get 1, 2, 3 and 4, and the nested pass after 4 submits "1234".
                        int manyCountNume = manyCount.length();
                        int valueIndex = 0;
                        for (int i = 0; i < childCount; i++) {
                            if (valueIndex >= manyCountNume) {
                                break;
                            }
                            currentEditText = (EditText) smsCodeInputs.getChildAt(i);
                            String realTimeValue = currentEditText.getText().toString();
                            if (realTimeValue.length() == 0) {
                                int nextIndex = valueIndex + 1;
                                String oneStr = manyCount.substring(valueIndex, nextIndex);

                                Log.i(TAG, "get single char");

                                currentEditText.setText(oneStr);
                                valueNum++;
                                value += oneStr;

                                valueIndex = nextIndex;
                            }
                        }

                        //最后一次需要刷新一次焦点
                        if (null != currentEditText) {
                            // Refocuses the last box the spreading loop visited, normally the last
                            // one it filled.
                            focusEditText(currentEditText);
                        }
                    }
                    //********************************************************

                    // 全部填满后自动提交短信登录
                    if (valueNum == childCount) {
                        // Submits only when every box was counted in this pass. The phone is taken
                        // from the SMS login field, not from the tip label.
                        String nowPhone = getSmsPhone();
                        verifySmsLogin(nowPhone, value);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (SYSDK.isDebug()) {
                        Log.e(TAG, "afterTextChanged~~Editable=" + s);
                    }
                }
            });
        }

        // 读取已保存的账号和密码
        SYSDK.getShareInfo();
        // A value counts as saved when it differs from AccountStore.EMPTY_VALUE; the password is
        // read with that same value as its default.
        String saveUsername = AccountStore.getUserName();
        SYSDK.getShareInfo();
        String saveUserpwd = AccountStore.getPassword(AccountStore.EMPTY_VALUE);
        if (!saveUsername.equals(AccountStore.EMPTY_VALUE)) {
            loginUsername.setText(saveUsername);
        }

        //已保存密码时同时填入密码
        if (!saveUserpwd.equals(AccountStore.EMPTY_VALUE)) {
            loginPassword.setText(saveUserpwd);
        }

        // Start-screen choice: a requested view wins and no auto login happens. With no saved
        // username, LoginSdk auto login is used when it allows it, otherwise the first login view.
        // With both username and password saved, the AutoLoginDialog takes over. With only a
        // username, LoginSdk auto login is used or the account login view is shown.
        if (showView != null && !showView.equals("")) {
            Log.i(TAG, "setShowView = " + showView + "; no auto login~~~");
            ViewSwitcher.switchTo(this, showView);
        } else if (saveUsername.equals(AccountStore.EMPTY_VALUE)) {
            //没有保存的账号：可自动登录则自动登录，否则显示首次登录界面
            Log.e(TAG, "username equals 0");

            // canShow is cleared before auto login starts, so a later showDialog call returns
            // without showing this dialog.
            if (LoginSdk.getInstance().canAutoLogin()) {
                canShow = false;
                LoginSdk.getInstance().doAutoLogin(context, listener);
            } else {
                ViewSwitcher.switchTo(this, "mFirstLoginView");
            }
        } else if (hasSavedAccount()) {
            //已保存账号和密码：关闭本窗口并弹出自动登录对话框
            Log.e(TAG, "username equals !=0, is auto logining...");
            // Closes this dialog, opens AutoLoginDialog with the saved username, and registers it
            // through LoginDialog2.trackDialog.
            canShow = false;
            this.dismiss();
            this.cancel();
            AutoLoginDialog autoLoginDialog = new AutoLoginDialog(context, listener, saveUsername);
            autoLoginDialog.show();
            LoginDialog2.trackDialog(autoLoginDialog);
            // The early return skips both the only-phone switch and initAccountList for this
            // dialog.
            return;
        } else {
            // Reached when a username is saved but hasSavedAccount finds no usable password.
            Log.e(TAG, "username equals ==0");
            if (LoginSdk.getInstance().canAutoLogin()) {
                canShow = false;
                LoginSdk.getInstance().doAutoLogin(context, listener);
            } else {
                ViewSwitcher.switchTo(this, "mLoginViewListener");
            }
        }
        // Only-phone mode overrides whichever view was chosen above, including a requested
        // showView, and forces the SMS login view.
        if (SYSDK.isOnlyPhone()) {
            switchToSmsView();
        }
        //初始化历史账号列表

        initAccountList();
    }

    /**
     * 聚焦到第一个空的验证码输入框，全部已填时聚焦最后一个
     *
     * @param smsCodeInputs LinearLayout
     */
    private void focusFirstEmptyCode(LinearLayout smsCodeInputs) {
        // A null layout is ignored. Otherwise the first empty box gets focus, and if every box is
        // filled the last one does. A layout with no children does nothing. Example: boxes 5,_,_,_
        // focus the second box.
        if (smsCodeInputs == null) {
            return;
        }

        int totalNum = smsCodeInputs.getChildCount();

        EditText childEditText = null;
        EditText firstEmptyEditText = null;
        for (int i = 0; i < totalNum; i++) {
            childEditText = (EditText) smsCodeInputs.getChildAt(i);
            String childChar = childEditText.getText().toString();
            int charLength = childChar.length();
            if (charLength == 0) {
                // 第一个空的 EditText
                if (firstEmptyEditText == null) {
                    focusEditText(childEditText);
                    firstEmptyEditText = childEditText;
                }
            }
        }

        // Reached only when all boxes hold text, because childEditText then still points at the
        // last child.
        if (firstEmptyEditText == null && childEditText != null) {
            focusEditText(childEditText);
        }
    }

    private static void requireEdit(EditText v) {
        if (v == null) {
            return;
        }
    }

    /**
     * 延迟聚焦输入框并弹出软键盘
     *
     * @param editText EditText
     */
    private void focusEditText(EditText editText) {
        // Uses two delays. After 10 ms on the view's message queue the box becomes a number field,
        // takes focus and moves its cursor to the end. After 30 ms a java.util.Timer, on its own
        // thread, asks the input method to show the keyboard for that box.
        if (editText == null) {
            return;
        }

        try {
            //方式1，直接设置当前
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    editText.setSelection(editText.getText().length());
                }
            }, 10);

            //方式2，渲染完后设置
            Timer showFocusTimer = new Timer();
            showFocusTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, 0);
                }
            }, 30);
        } catch (Exception e) {
            // Only exceptions raised while scheduling are caught here; failures inside the delayed
            // tasks happen later, outside this try.
            Log.i(TAG, "requestFocus Exception: " + e);
        }
    }

    /**
     * 已保存的用户名和密码都有效时返回true
     */
    private static boolean hasSavedAccount() {
        // Returns true only when both stored values are non-empty and differ from EMPTY_VALUE.
        // bindViews uses it to choose the AutoLoginDialog path.
        SYSDK.getShareInfo();
        String saveUsername = AccountStore.getUserName();
        SYSDK.getShareInfo();
        String saveUserpwd = AccountStore.getPassword(AccountStore.EMPTY_VALUE);
        if (StringUtils.isEmpty(saveUsername) || saveUsername.equals(AccountStore.EMPTY_VALUE)) {
            return false;
        } else if (StringUtils.isEmpty(saveUserpwd) || saveUserpwd.equals(AccountStore.EMPTY_VALUE)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 使用已保存的账号密码登录
     */
    public void loginWithSavedAccount(LoginListener listener) {
        // Uses no view field, so it also works on the instance from getInstance. It applies the
        // same username and password checks as loginSubmitListener, showing a centred toast and
        // stopping at the first failure.
        this.listener = listener;
        SYSDK.getShareInfo();
        String saveUsername = AccountStore.getUserName();
        SYSDK.getShareInfo();
        String saveUserpwd = AccountStore.getPassword(AccountStore.EMPTY_VALUE);
        if (!InputValidator.isValidUsername(saveUsername)) {
            Toast t = Toast.makeText(context, "请输入6-15位用户名", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
            return;
        } else if (!InputValidator.isValidPassword(saveUserpwd)) {
            Toast t = Toast.makeText(context, "请输入6-30位密码", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
            return;
        } else {
            // sessionId is set to the username before the request starts, as in every submit path
            // in this class.
            Consts.sessionId = saveUsername;
            loginAccount(saveUsername, saveUserpwd);
        }
    }

    /**
     * 初始化历史登录列表
     *
     */

    private void initAccountList() {
        // Rebuilds accountNames on each call. With an empty saved list the expand button is GONE,
        // and neither the adapter nor the username watcher is installed.
        accountNames = new ArrayList<String>();
        SYSDK.getShareInfo();
        userList = AccountStore.getList("userlist", AccountStore.EMPTY_VALUE);
        if (userList.size() > 0) {
            loginExpand.setVisibility(View.VISIBLE);
            for (int i = 0; i < userList.size(); i++) {
                Log.i(TAG, userList.get(i).get("username"));
                // Names are added in userList order, using the same String objects that
                // accountItemListener later compares against.
                accountNames.add(userList.get(i).get("username"));
            }
            Log.i(TAG, accountNames.toString());
            // 适配器
            accountAdapter = new ArrayAdapter<String>(context,
                    // 此adapter的布局文件
                    ResUtil.getLayoutId(context, "dravirel_adapter_account_choose_item"),
                    // 数据
                    accountNames);
            loginUsername.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // 用户名清空时同时清空密码
                @Override
                public void afterTextChanged(Editable s) {
                    Log.i(TAG, "afterTextChanged" + s.toString());
                    // Emptying the username also empties the password, so a filled-in password
                    // never stays next to a blank name.
                    if (StringUtils.isEmpty(s.toString())) {
                        loginPassword.setText("");
                    }
                }
            });
            userListView.setAdapter(accountAdapter);
        } else {
            loginExpand.setVisibility(View.GONE);
        }
    }

    /**
     * 允许时显示弹窗
     *
     */
    public void showDialog() {
        // Returns without showing once an auto-login branch in bindViews has cleared canShow.
        if (!canShow) {
            return;
        }
        super.show();
    }

    /**
     * 手机注册
     *
     */
    private void registerWithCode(String username, String password, boolean register, String verifyCode) {
        // Posts phone, pwd and verifyCode to /user/register. registerSubmitListener passes true as
        // the register flag, while every other LoginTask built here gets false.
        Map<String, String> param = new HashMap<String, String>();
        param.put("phone", username);
        param.put("pwd", password);
        param.put("verifyCode", verifyCode);
        String url = AppConfig.baseUrl + "/user/register";
        new LoginTask(context, register, url, param, listener, this).execute();
    }

    /**
     * 快速注册
     *
     */
    public void createAccount(String username, String password) {
        // Quick register: posts userAccount and pwd to /user/reg. It is public, so it can be
        // called from outside as well as from registerEasySubmitListener.
        Map<String, String> param = new HashMap<String, String>();
        param.put("userAccount", username);
        param.put("pwd", password);
        String url = AppConfig.baseUrl + "/user/reg";
        new LoginTask(context, false, url, param, listener, this).execute();
    }

    /**
     * 账号登录
     *
     */
    public void loginAccount(String username, String password) {
        // Posts userAccount and pwd to /user/login. It is reached from the login button and from
        // loginWithSavedAccount.
        Map<String, String> param = new HashMap<String, String>();
        String url = AppConfig.baseUrl + "/user/login";
        param.put("userAccount", username);
        param.put("pwd", password);
        new LoginTask(context, false, url, param, listener, this).execute();
    }

    /**
     * 修改密码
     *
     */
    private void editPassword(String username, String password, String newPassword) {
        // Posts userAccount, oldPwd and newPwd to /user/edit.
        Map<String, String> param = new HashMap<String, String>();
        String url = AppConfig.baseUrl + "/user/edit";
        param.put("userAccount", username);
        param.put("oldPwd", password);
        param.put("newPwd", newPassword);
        new LoginTask(context, false, url, param, listener, this).execute();
    }

    /**
     * 获取验证码
     *
     */
    public void requestSmsCode(String codeType, String phone, GetCodeListener listener) {
        // codeType picks the purpose; the callers here use 1 for register, 2 for login, 3 for find
        // password and 5 for bind phone. GetCodeTask is started with start() and reports to the
        // given GetCodeListener. Each success handler starts a resend countdown on its own button.
        String url = AppConfig.baseUrl + "/user/getcode";
        Map<String, String> param = new HashMap<String, String>();
        param.put("phone", phone);
        param.put("codeType", codeType);
        new GetCodeTask(context, url, param, listener).start();
    }

    /**
     * 短信登录
     *
     */
    public void verifySmsLogin(String nowPhone, String verifyCode) {
        // Called when all code boxes are filled. onlyPhone is sent as "1" or "0" depending on
        // SYSDK.isOnlyPhone(), and the task is tagged with login type "sms" before it runs.
        Map<String, String> param = new HashMap<String, String>();
        String url = AppConfig.baseUrl + "/user/sms";
        param.put("phone", nowPhone);
        param.put("verifyCode", verifyCode);
        //一键登录
        if (SYSDK.isOnlyPhone()) {
            param.put("onlyPhone", "1");
        } else {
            param.put("onlyPhone", "0");
        }
        LoginTask loginTask = new LoginTask(context, false, url, param, listener, this);
        loginTask.setLoginType("sms");
        loginTask.execute();
    }

    /**
     * 找回密码
     *
     */
    private void findPassword(String username, String newPassword, String smsCode) {
        // The phone sent here is whatever was typed into the find form's username field.
        Map<String, String> param = new HashMap<String, String>();
        String url = AppConfig.baseUrl + "/user/find";
        param.put("phone", username);
        param.put("pwd", newPassword);
        param.put("verifyCode", smsCode);
        new LoginTask(context, false, url, param, listener, this).execute();
    }

    /**
     * 绑定手机
     *
     */
    private void bindPhone(String username, String password, String nowPhone, String code) {
        // Sends the account credentials together with the phone and its code to /user/bind.
        Map<String, String> param = new HashMap<String, String>();
        String url = AppConfig.baseUrl + "/user/bind";

        param.put("userAccount", username);
        param.put("pwd", password);
        param.put("phone", nowPhone);
        param.put("verifyCode", code);
        new LoginTask(context, false, url, param, listener, this).execute();
    }

    /**
     * 页面切换
     *
     */
    public static final class ViewSwitcher {
        /**
         * Action names accepted by switchTo; several match the names of the listeners that trigger
         * them.
         */
        public static final String SMS_REGISTER_VIEW = "mSmsRegisterViewListener";
        public static final String TOGGLE_LOGIN_VIEW = "mToggleLoginViewListener";
        public static final String SMS_VIEW = "mSmsViewListener";
        public static final String FIND_VIEW = "mFindViewListener";
        public static final String MODIFY_VIEW = "mModViewListener";
        public static final String BIND_PHONE_VIEW = "mBindPhoneViewListener";
        public static final String MODIFY_BACK = "mMotifyBackListener";
        public static final String FIND_BACK = "mFindBackListener";
        public static final String BIND_PHONE_BACK = "mBindPhoneBackListener";
        public static final String REGISTER_VIEW = "mRegisterViewListener";
        public static final String LOGIN_VIEW = "mLoginViewListener";
        public static final String FIRST_LOGIN_VIEW = "mFirstLoginView";
        public static final String AUTO_LOGIN_VIEW = "mAutoLoginView";
        public static final String SMS_CODE_INPUT_VIEW = "mSmsCodeInputView";
        /**
         * These are static, so the history and isLoginShown are shared by every LoginDialog
         * instance rather than kept per dialog.
         */
        private static String lastView;
        private static String currentView;
        /**
         * True after the account login, quick register or any back-to-login action. Every switch
         * first resets it to false, and the title back button reads it.
         */
        private static boolean isLoginShown = false;

        /**
         * Hides all nine layouts, shows the title back button and resets isLoginShown, then the
         * matching case reveals its own screen. viewAction must not be null, because a switch on a
         * null String throws NullPointerException. flagParam is only passed along in the recursive
         * calls.
         */
        private static void switchTo(LoginDialog dialog, String viewAction, String flagParam) {
            dialog.menuLayout.setVisibility(View.GONE);
            dialog.loginLayout.setVisibility(View.GONE);
            dialog.modifyLayout.setVisibility(View.GONE);
            dialog.smsLayout.setVisibility(View.GONE);
            dialog.findLayout.setVisibility(View.GONE);
            dialog.smsRegisterLayout.setVisibility(View.GONE);
            dialog.registerLayout.setVisibility(View.GONE);
            dialog.bindLayout.setVisibility(View.GONE);
            dialog.smsCodeLayout.setVisibility(View.GONE);
            dialog.titleBack.setVisibility(View.VISIBLE);
            isLoginShown = false;
            switch (viewAction) {
                // Resolves to the SMS login view in both modes. Returning right after the
                // recursive call keeps FIRST_LOGIN_VIEW out of the history; the SMS_VIEW call has
                // already recorded itself.
                case FIRST_LOGIN_VIEW:
                    if (SYSDK.isOnlyPhone()) {
                        switchTo(dialog, SMS_VIEW, flagParam);
                        return;
                    }
                    switchTo(dialog, SMS_VIEW, flagParam);
                    return;
                case FIND_VIEW:
                    dialog.menuTitle.setText("找回密码");
                    dialog.findLayout.setVisibility(View.VISIBLE);
                    dialog.menuLayout.setVisibility(View.VISIBLE);
                    break;
                case LOGIN_VIEW:
                    if (viewAction.equals(TOGGLE_LOGIN_VIEW) && SYSDK.isOnlyPhone()) {
                        dialog.switchToSmsView();
                    } else {
                        dialog.menuTitle.setText("登录");
                        dialog.menuLayout.setVisibility(View.VISIBLE);
                        dialog.loginLayout.setVisibility(View.VISIBLE);
                    }
                    // Marks a login screen, so the title back button jumps to the first login view
                    // instead of replaying the history.
                    isLoginShown = true;
                    break;
                case REGISTER_VIEW:
                    dialog.menuTitle.setText("快速注册");

                    dialog.menuLayout.setVisibility(View.VISIBLE);
                    dialog.registerLayout.setVisibility(View.VISIBLE);
                    // Entering this view always replaces the form with a fresh random account.
                    dialog.fillRandomRegister();

                    isLoginShown = true;
                    break;
                case SMS_VIEW:
                    dialog.menuTitle.setText("手机登录");
                    dialog.smsLayout.setVisibility(View.VISIBLE);
                    dialog.menuLayout.setVisibility(View.VISIBLE);
                    // The SMS login view is the root screen, so the back button is hidden there.
                    dialog.titleBack.setVisibility(View.GONE);

                    break;
                case MODIFY_VIEW:
                    dialog.menuTitle.setText("修改密码");
                    dialog.modifyLayout.setVisibility(View.VISIBLE);
                    dialog.menuLayout.setVisibility(View.VISIBLE);
                    // Modify and bind forms are prefilled from the trimmed account-login fields,
                    // so details typed there carry over.
                    dialog.modifyUsername.setText(dialog.loginUsername.getText().toString().trim());
                    dialog.modifyOldPassword.setText(dialog.loginPassword.getText().toString().trim());
                    break;
                case BIND_PHONE_VIEW:
                    dialog.menuTitle.setText("绑定手机");
                    dialog.bindLayout.setVisibility(View.VISIBLE);
                    dialog.menuLayout.setVisibility(View.VISIBLE);
                    dialog.bindUsername.setText(dialog.loginUsername.getText().toString().trim());
                    dialog.bindPassword.setText(dialog.loginPassword.getText().toString().trim());
                    break;
                // The three back buttons and TOGGLE_LOGIN_VIEW all return to account login. The
                // exception is TOGGLE_LOGIN_VIEW in only-phone mode, which calls switchToSmsView,
                // re-entering switchTo with SMS_VIEW.
                case FIND_BACK:
                case MODIFY_BACK:
                case BIND_PHONE_BACK:
                case TOGGLE_LOGIN_VIEW:
                    if (viewAction.equals(TOGGLE_LOGIN_VIEW) && SYSDK.isOnlyPhone()) {
                        dialog.switchToSmsView();
                    } else {
                        dialog.menuTitle.setText("登录");
                        dialog.menuLayout.setVisibility(View.VISIBLE);
                        dialog.loginLayout.setVisibility(View.VISIBLE);
                    }
                    isLoginShown = true;
                    break;
                case SMS_REGISTER_VIEW:
                    dialog.menuTitle.setText("手机注册");
                    dialog.menuLayout.setVisibility(View.VISIBLE);
                    dialog.smsRegisterLayout.setVisibility(View.VISIBLE);
                    break;
                // The title is cleared, focus goes to the first empty box, and the tip shows the
                // phone from the SMS login field.
                case SMS_CODE_INPUT_VIEW:
                    dialog.menuTitle.setText("");
                    dialog.menuLayout.setVisibility(View.VISIBLE);
                    dialog.smsCodeLayout.setVisibility(View.VISIBLE);

                    if (dialog.smsCodeInputs != null) {
                        dialog.focusFirstEmptyCode(dialog.smsCodeInputs);
                    }

                    String nowPhone = dialog.getSmsPhone();
                    if (dialog.smsCodeTipPhone != null) {
                        dialog.smsCodeTipPhone.setText(nowPhone);
                    }

                    //每个手机号首次进入时自动发送一次验证码；手机号变化时重置计数
                    if (dialog.lastSmsPhone == null || !dialog.lastSmsPhone.equals(nowPhone)) {
                        // The entry count restarts whenever the phone differs from the last one.
                        // Example: first entry with a phone sends a code (count 0 becomes 1).
                        // Going back and re-entering with the same phone sends nothing. Editing
                        // the phone and entering again sends a new code.
                        dialog.smsCodeEntryCount = 0;
                    }

                    if (dialog.smsCodeEntryCount == 0) {
                        Log.i(TAG, "sms code auto trigger send code~~~phone=" + nowPhone);

                        // performClick runs resendListener, which requests a login-type code and
                        // starts the countdown on smsResendButton.
                        dialog.smsResendButton.performClick();
                    }
                    dialog.smsCodeEntryCount++;
                    dialog.lastSmsPhone = nowPhone;
                    Log.i(TAG, "sms code get phone = " + nowPhone + "; goToSmsCodeNum=" + dialog.smsCodeEntryCount);
                    break;
                // An action with no case leaves every layout hidden but is still recorded in the
                // history below.
                default:
                    break;
            }

            // lastView takes the previous currentView. Example: SMS view, then the find-password
            // link, gives lastView SMS_VIEW and currentView FIND_VIEW.
            if (!viewAction.equals(LoginDialog.ViewSwitcher.FIRST_LOGIN_VIEW)) {
                lastView = currentView;
                currentView = viewAction;
            }
        }

        /**
         * Public entry point; callers have no flag to pass, so it forwards an empty one.
         */
        public static void switchTo(LoginDialog dialog, String viewAction) {
            switchTo(dialog, viewAction, "");
        }
    }

    /** 关闭登录窗口 */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only dismisses; the listener is not told here, whereas the back key also calls
            // onCancel.
            LoginDialog.this.dismiss();
        }
    };

    /**
     * 点击返回
     *
     */
    private View.OnClickListener titleBackListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Goes back to lastView unless the current screen is a login screen. Example: account
            // login, then the find link, sets lastView LOGIN_VIEW, so back returns there. Back
            // from account login itself goes to the first login view, which shows SMS login.
            if (ViewSwitcher.lastView != null && (!ViewSwitcher.lastView.equals("")) && !ViewSwitcher.isLoginShown) {
                ViewSwitcher.switchTo(LoginDialog.this, ViewSwitcher.lastView);
            } else {
                ViewSwitcher.switchTo(LoginDialog.this, ViewSwitcher.FIRST_LOGIN_VIEW);
            }

        }
    };
    /**
     * 去短信注册
     *
     */
    private View.OnClickListener smsRegisterLinkListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ViewSwitcher.switchTo(LoginDialog.this, ViewSwitcher.SMS_REGISTER_VIEW);
        }
    };

    /**
     * 手机注册页面的获取验证码<br>
     * 获取验证码的参数[code 1：注册 2：登录 3：找回密码]
     *
     */
    private View.OnClickListener smsRegisterCodeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only an empty phone is rejected before a registration code (type 1) is requested.
            String phone = smsRegisterUsername.getText().toString().trim();
            if (phone.equals("")) {
                Toast t = Toast.makeText(context, "请您输入手机号", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return;
            } else {
                // code 1：注册 2：登录 3：找回密码
                requestSmsCode("1", phone, new GetCodeListener() {

                    @Override
                    public void onSuccess(String msg) {
                        super.onSuccess(msg);
                        Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                        if (resendCountDown != null) {
                            resendCountDown.cancel();
                        }
                        // Runs for codeResendSeconds*1000 + 1050 ms with one-second ticks. If
                        // codeResendSeconds were 60, the total is 61050 ms and the first tick, a
                        // few ms after start, shows 61 - 1 = 60. The extra 50 ms keeps that first
                        // integer division from falling to 60999/1000 and showing 59. The last
                        // tick, near 1050 ms, shows 0 before onFinish re-enables the button.
                        resendCountDown = new CountDownTimer(AppConfig.codeResendSeconds * 1000 + 50 + 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                smsRegisterGetCode.setEnabled(false);
                                // The cast applies to millisUntilFinished before the division, so
                                // this is integer seconds minus one.
                                int second = (int) millisUntilFinished/1000 - 1;
                                smsRegisterGetCode.setText("已发送(" + second + ")");
                            }
                            @Override
                            public void onFinish() {
                                smsRegisterGetCode.setEnabled(true);
                                smsRegisterGetCode.setText("重新获取验证码");
                            }
                        };
                        resendCountDown.start();


                    }

                    @Override
                    public void onFailure(String errcode, String msg) {
                        super.onFailure(errcode, msg);
                        Log.i(TAG, "getcode onFailure:" + errcode);
                        // Error code "101" opens the modal message dialog; any other failure shows
                        // a toast.
                        if (errcode.equals("101")) {
                            showMessageDialog(msg);
                        } else {
                            Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                        }
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        Log.i(TAG, "getcode onCancel");
                    }
                });
            }
        }
    };

    private View.OnClickListener smsCodeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String phone = smsUsername.getText().toString().trim();
            if (phone.equals("")) {
                Toast t = Toast.makeText(context, "请您输入手机号", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return;
            } else {
                // code 1：注册 2：登录 3：找回密码
                requestSmsCode("2", phone, new GetCodeListener() {

                    @Override
                    public void onSuccess(String msg) {
                        super.onSuccess(msg);
                        Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                        if (resendCountDown != null) {
                            resendCountDown.cancel();
                        }
                        resendCountDown = new CountDownTimer(AppConfig.codeResendSeconds * 1000 + 50 + 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                smsGetCodeButton.setEnabled(false);
                                int second = (int) millisUntilFinished/1000 - 1;
                                smsGetCodeButton.setText("已发送(" + second + ")");
                            }
                            @Override
                            public void onFinish() {
                                smsGetCodeButton.setEnabled(true);
                                smsGetCodeButton.setText("重新获取验证码");
                            }
                        };
                        resendCountDown.start();




                    }

                    @Override
                    public void onFailure(String errcode, String msg) {
                        super.onFailure(errcode, msg);
                        Log.i(TAG, "getcode onFailure");
                        Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        Log.i(TAG, "getcode onCancel");
                    }
                });
            }
        }
    };

    /**
     * 找回密码页面的获取验证码<br>
     * 获取验证码的参数[code 1：注册 2：登录 3：找回密码]
     *
     */
    private View.OnClickListener findCodeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Requests a type 3 code using the find form's username as the phone; only emptiness
            // is checked first.
            String phone = findUsername.getText().toString().trim();
            if (phone.equals("")) {
                Toast t = Toast.makeText(context, "请您输入手机号", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return;
            } else {
                // code 1：注册 2：登录 3：找回密码
                requestSmsCode("3", phone, new GetCodeListener() {

                    @Override
                    public void onSuccess(String msg) {
                        super.onSuccess(msg);
                        Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();

                        if (resendCountDown != null) {
                            resendCountDown.cancel();
                        }
                        // Same timing as the phone-register countdown, shown on findGetCodeButton.
                        resendCountDown = new CountDownTimer(AppConfig.codeResendSeconds * 1000 + 50 + 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                findGetCodeButton.setEnabled(false);
                                int second = (int) millisUntilFinished/1000 - 1;
                                findGetCodeButton.setText("已发送(" + second + ")");
                            }
                            @Override
                            public void onFinish() {
                                findGetCodeButton.setEnabled(true);
                                findGetCodeButton.setText("重新获取验证码");
                            }
                        };
                        resendCountDown.start();

                    }

                    @Override
                    public void onFailure(String errcode, String msg) {
                        super.onFailure(errcode, msg);
                        Log.i(TAG, "getcode onFailure");

                        Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        Log.i(TAG, "getcode onCancel");
                    }
                });
            }
        }
    };

    /**
     * 绑定手机页面的获取验证码<br>
     * 获取验证码的参数[code 1：注册 2：登录 3：找回密码;5：绑定手机]
     *
     */
    private View.OnClickListener bindCodeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Requests a type 5 code for the phone typed on the bind form; only emptiness is
            // checked first.
            String phone = bindPhone.getText().toString().trim();
            if (phone.equals("")) {
                Toast t = Toast.makeText(context, "请您输入手机号", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return;
            } else {
                // code 5：绑定手机
                requestSmsCode("5", phone, new GetCodeListener() {

                    @Override
                    public void onSuccess(String msg) {
                        super.onSuccess(msg);
                        Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();

                        if (resendCountDown != null) {
                            resendCountDown.cancel();
                        }
                        // Same timing as the other countdowns, shown on bindGetCodeButton.
                        resendCountDown = new CountDownTimer(AppConfig.codeResendSeconds * 1000 + 50 + 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                bindGetCodeButton.setEnabled(false);
                                int second = (int) millisUntilFinished/1000 - 1;
                                bindGetCodeButton.setText("已发送(" + second + ")");
                            }
                            @Override
                            public void onFinish() {
                                bindGetCodeButton.setEnabled(true);
                                bindGetCodeButton.setText("重新获取验证码");
                            }
                        };
                        resendCountDown.start();

                    }

                    @Override
                    public void onFailure(String errcode, String msg) {
                        super.onFailure(errcode, msg);
                        Log.i(TAG, "getcode onFailure");

                        Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        Log.i(TAG, "getcode onCancel");
                    }
                });
            }
        }
    };

    /**
     * 账号登录
     *
     */
    private View.OnClickListener loginSubmitListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Read as typed, without trim, so surrounding spaces reach the validators.
            String username = loginUsername.getText().toString();
            String password = loginPassword.getText().toString();
            if (!InputValidator.isValidUsername(username)) {
                Toast t = Toast.makeText(context, "请输入6-15位用户名", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return;
            } else if (!InputValidator.isValidPassword(password)) {
                Toast t = Toast.makeText(context, "请输入6-30位密码", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return;
            } else {
                // The username is recorded as sessionId before the request starts.
                Consts.sessionId = username;
                loginAccount(username, password);
            }
        }
    };

    /**
     * 验证码输入界面，重新发送验证码
     *
     */
    private View.OnClickListener resendListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reads the phone from the SMS login field. When it is empty, the user is asked to go
            // back and type it.
            String phone = getSmsPhone();
            if (phone.equals("")) {
                Toast t = Toast.makeText(context, "请返回重新输入手机号", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return;
            }
            // Sends a type 2 (login) code for the SMS phone.
            requestSmsCode("2", phone, new GetCodeListener() {

                @Override
                public void onSuccess(String msg) {
                    super.onSuccess(msg);
                    Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                    if (resendCountDown != null) {
                        Log.i(TAG, "重新发送验证码，关闭之前的倒计时定时器~~");
                        resendCountDown.cancel();
                    }
                    resendCountDown = new CountDownTimer(AppConfig.codeResendSeconds * 1000 + 50 + 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Clamped at zero for display. With the same +1050 ms timing as the
                            // other countdowns, the first tick shows the full codeResendSeconds.
                            long second = (int) millisUntilFinished / 1000 - 1;
                            long shownSecond = second < 0 ? 0 : second;
                            smsResendButton.setEnabled(false);
                            smsResendButton.setText("已发送(" + shownSecond + ")");
                        }

                        @Override
                        public void onFinish() {
                            smsResendButton.setEnabled(true);
                            smsResendButton.setText("重新发送");
                        }
                    };
                    resendCountDown.start();
                }

                @Override
                public void onFailure(String errcode, String msg) {
                    super.onFailure(errcode, msg);
                    Log.i(TAG, "getcode onFailure");
                    Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    Log.i(TAG, "getcode onCancel");
                }
            });
        }
    };

    /** 切换到短信登录 */
    private View.OnClickListener smsLinkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i("SDKDelegate", "点击短信登录文本");
            ViewSwitcher.switchTo(LoginDialog.this, ViewSwitcher.SMS_VIEW);
        }
    };

    /** 切换到找回密码 */
    private View.OnClickListener findLinkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i("SDKDelegate", "点击找回密码");
            ViewSwitcher.switchTo(LoginDialog.this, ViewSwitcher.FIND_VIEW);
        }
    };

    /** 切换到修改密码 */
    private View.OnClickListener modifyLinkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i("SDKDelegate", "点击修改密码文本");
            ViewSwitcher.switchTo(LoginDialog.this, ViewSwitcher.MODIFY_VIEW);
        }
    };

    /** 切换到绑定手机 */
    private View.OnClickListener bindLinkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i("SDKDelegate", "绑定手机跳转界面");
            ViewSwitcher.switchTo(LoginDialog.this, ViewSwitcher.BIND_PHONE_VIEW);
        }
    };

    /** 修改密码_确认修改 */
    private View.OnClickListener modifySubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i("SDKDelegate", "点击确认修改密码按钮");
            String username = modifyUsername.getText().toString().trim();
            // The username is checked first. Then both old and new passwords must pass
            // isValidPassword, and either one failing gives the same password toast.
            if (!InputValidator.isValidUsername(username)) {
                Toast t = Toast.makeText(context, "请输入6-15位用户名", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return;
            }
            String password = modifyOldPassword.getText().toString().trim();
            String newPassword = modifyNewPassword.getText().toString().trim();
            if (InputValidator.isValidPassword(password) && InputValidator.isValidPassword(newPassword)) {
                Consts.sessionId = username;
                editPassword(username, password, newPassword);
                return;
            }
            Toast t = Toast.makeText(context, "请输入6-30位密码", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }
    };

    /** 短信登录：勾选协议并输入手机号后进入验证码界面 */
    private View.OnClickListener smsSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i("SDKDelegate", "短信,点击登录按钮");
            // The agreement checkbox is looked up on every click. It must be ticked and the phone
            // non-empty before the code input view opens.
            CheckBox agreeMsg = findViewById(ResUtil.getId(context, "dravirel_main2_msg_check"));
            if (!agreeMsg.isChecked()) {
                Toast.makeText(context, "请勾选同意用户协议和隐私政策！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (smsUsername.getText().toString().trim().equals("")) {
                Toast t = Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return;
            }
            // No code is requested here; entering the code input view sends it on the first visit
            // for this phone.
            ViewSwitcher.switchTo(LoginDialog.this, ViewSwitcher.SMS_CODE_INPUT_VIEW);
        }
    };

    /** 找回密码_确认 */
    private View.OnClickListener findSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i("SDKDelegate", "找回密码,点击找回按钮");
            // Checks username, then the new password; the verification code is passed on as typed.
            String username = findUsername.getText().toString().trim();
            if (!InputValidator.isValidUsername(username)) {
                Toast t = Toast.makeText(context, "请输入6-15位用户名", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return;
            }
            String newPassword = findPassword.getText().toString().trim();
            if (!InputValidator.isValidPassword(newPassword)) {
                Toast t = Toast.makeText(context, "请输入6-30位密码", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return;
            }
            String code = findCode.getText().toString().trim();
            Consts.sessionId = username;
            findPassword(username, newPassword, code);
        }
    };

    /** 绑定手机_确认 */
    private View.OnClickListener bindSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i("SDKDelegate", "绑定手机");
            // Checks run in order: username, password, then a non-empty phone. The code is passed
            // on as typed.
            String username = bindUsername.getText().toString().trim();
            if (!InputValidator.isValidUsername(username)) {
                Toast t = Toast.makeText(context, "请输入6-15位用户名", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return;
            }
            String password = bindPassword.getText().toString().trim();
            if (!InputValidator.isValidPassword(password)) {
                Toast t = Toast.makeText(context, "请输入6-30位密码", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return;
            }
            String nowPhone = bindPhone.getText().toString().trim();
            if (nowPhone.equals("")) {
                Toast t = Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return;
            }
            String code = bindCode.getText().toString().trim();
            Consts.sessionId = username;
            bindPhone(username, password, nowPhone, code);
        }
    };

    /** 修改密码界面返回 */
    private View.OnClickListener modifyBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i("SDKDelegate", "修改密码界面点击返回");
            // Returns to account login through MODIFY_BACK, which also sets isLoginShown.
            ViewSwitcher.switchTo(LoginDialog.this, ViewSwitcher.MODIFY_BACK);
        }
    };

    /** 找回密码界面返回 */
    private View.OnClickListener findBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i("SDKDelegate", "找回密码，点击返回");
            ViewSwitcher.switchTo(LoginDialog.this, ViewSwitcher.FIND_BACK);
        }
    };

    /** 绑定手机界面返回 */
    private View.OnClickListener bindBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i("SDKDelegate", "绑定手机，点击返回");
            ViewSwitcher.switchTo(LoginDialog.this, ViewSwitcher.BIND_PHONE_BACK);
        }
    };

    /**
     * 展开或收起历史账号列表，并切换图标
     *
     */
    private View.OnClickListener expandListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The icon shows collapse while the list is open and expand while it is hidden.
            // accountItemListener also closes the list and resets the icon.
            if (userListView.getVisibility() == View.VISIBLE) {
                userListView.setVisibility(View.GONE);
                loginExpand.setImageResource(ResUtil.getDrawable(context, "dravirel_expand_large_holo_light"));
            } else {
                loginExpand.setImageResource(ResUtil.getDrawable(context, "dravirel_collapse_large_holo_light"));
                userListView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 帐号选择时，修改用户名与密码<br>
     *
     */
    private AdapterView.OnItemClickListener accountItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter returns the item text at the clicked position.
            String username = (String) parent.getItemAtPosition(position);
            String userpwd = "";
            for (int i = 0; i < userList.size(); i++) {
                // The adapter holds the same String objects that initAccountList took from
                // userList, so this reference comparison finds the entry. With no match, the
                // password stays empty.
                if (username == userList.get(i).get("username")) {
                    userpwd = userList.get(i).get("pwd");
                    break;
                }
            }
            Log.i(TAG, "OnItemClickListener" + username);
            loginUsername.setText(username);
            loginPassword.setText(userpwd);
            // Closes the list after a pick and sets the icon back to expand.
            userListView.setVisibility(View.GONE);
            loginExpand.setImageResource(ResUtil.getDrawable(context, "dravirel_expand_large_holo_light"));
        }
    };
    /**
     * 切换到快速注册
     *
     */
    private View.OnClickListener registerLinkListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Entering REGISTER_VIEW generates a new random account each time.
            ViewSwitcher.switchTo(LoginDialog.this, ViewSwitcher.REGISTER_VIEW);
        }
    };
    /**
     * 切换到账号登录<br>
     *
     */
    private View.OnClickListener loginLinkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows the account login view and marks it as a login screen for the back button.
            ViewSwitcher.switchTo(LoginDialog.this, ViewSwitcher.LOGIN_VIEW);
        }
    };
    /**
     * 手机注册提交
     *
     * 调用注册接口{@link #registerWithCode(String, String, boolean, String)}
     *
     */
    private View.OnClickListener registerSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in order: agreement, isValidUsername on the phone, isValidPassword, the
            // letters-and-digits pattern, then a non-empty code. The first failure shows a toast
            // and stops.
            CheckBox agree = findViewById(ResUtil.getId(context, "dravirel_main2_regist_check"));

            if (!agree.isChecked()) {
                Toast.makeText(context, "请勾选同意用户协议和隐私政策！", Toast.LENGTH_SHORT).show();
                return;
            }
            // 手机注册
            String username = smsRegisterUsername.getText().toString().trim();
            String password = smsRegisterPassword.getText().toString().trim();
            String verify = smsRegisterCode.getText().toString().trim();

            if (!InputValidator.isValidUsername(username)) {
                Toast t = Toast.makeText(context, "请您输入正确的手机号", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return;
            } else {
                if (!InputValidator.isValidPassword(password)) {
                    Toast t = Toast.makeText(context, "请输入6-30位密码", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                    return;
                } else {
                    // matches() needs the whole password to be ASCII letters or digits: "abc123"
                    // passes, "abc_123" fails.
                    Pattern patternPassword = Pattern.compile("[A-Za-z0-9]+");
                    Matcher matcherPassword = patternPassword.matcher(password);
                    if (!matcherPassword.matches()) {
                        Toast t = Toast.makeText(context, "密码只能由数字或字母组成", Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                        return;
                    } else if (verify.equals("")) {
                        Toast t = Toast.makeText(context, "请您输入正确的验证码", Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                        return;
                    } else {
                        Consts.sessionId = username;
                        registerWithCode(username, password, true, verify);
                    }
                }
            }
        }
    };

    private View.OnClickListener registerEasySubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses the same checks as phone registration without the code, with its own agreement
            // checkbox.
            CheckBox agree = findViewById(ResUtil.getId(context, "dravirel_main2_regist_easy_check"));

            if (!agree.isChecked()) {
                Toast.makeText(context, "请勾选同意用户协议和隐私政策！", Toast.LENGTH_SHORT).show();
                return;
            }
            // 注册界面
            String username = registerUsername.getText().toString().trim();
            String password = registerPassword.getText().toString().trim();
            if (!InputValidator.isValidUsername(username)) {
                Toast t = Toast.makeText(context, "请您输入正确的账号", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return;
            } else {
                if (!InputValidator.isValidPassword(password)) {
                    Toast t = Toast.makeText(context, "请输入6-30位密码", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                    return;
                } else {
                    // Same whole-string letters-and-digits rule as the phone register form.
                    Pattern patternPassword = Pattern.compile("[A-Za-z0-9]+");
                    Matcher matcherPassword = patternPassword.matcher(password);
                    if (!matcherPassword.matches()) {
                        Toast t = Toast.makeText(context, "密码只能由数字或字母组成", Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                        return;
                    } else {
                        Consts.sessionId = username;
                        createAccount(username, password);
                    }
                }
            }
        }
    };

    /** 打开用户协议 */
    private View.OnClickListener userProtocolListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Casts context to Activity, so the dialog must be built with an Activity context for
            // these links to open.
            SyWebview.getInstance((Activity) context).openUrl(SYSDK.getUserUrl());
        }
    };

    /** 打开隐私政策 */
    private View.OnClickListener privacyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same Activity cast as the user agreement link, opening the privacy URL.
            SyWebview.getInstance((Activity) context).openUrl(SYSDK.getPrivacyUrl());
        }
    };

    private View.OnClickListener clearUsernameListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Emptying the field fires its watcher, which hides this clear button again.
            smsRegisterUsername.setText("");
        }
    };

    /** 点击刷新 */
    private View.OnClickListener refreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Replaces both quick-register fields with a new random account.
            fillRandomRegister();
        }
    };

    private static void noop() {

    }

    /** 明文显示注册界面的密码 */
    private void showPlainPasswords() {
        Log.i("SDKDelegate", "displayPassword:1");
        smsRegisterPassword.setInputType(InputType.TYPE_CLASS_TEXT);
        smsRegisterEye.setImageResource(ResUtil.getDrawable(context, "dravirel_icon_eye_open"));
        registerPassword.setInputType(InputType.TYPE_CLASS_TEXT);
        registerEye.setImageResource(ResUtil.getDrawable(context, "dravirel_icon_eye_open"));

    }

    private void showMessageDialog(String message) {
        // Built on the dialog's own context and non-cancelable, so it closes only through its two
        // buttons, whose listeners receive this dialog. It is used for error code 101 when
        // requesting a registration code.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("温馨提示");
        builder.setPositiveButton("确定", new ConfirmListener(this));
        builder.setNegativeButton("取消", new CancelListener(this));
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public void dismiss() {
        // Cancels the shared countdown so no later tick updates buttons after the dialog is
        // closed. Every close goes through here: the back key, the close button and the
        // AutoLoginDialog hand-off.
        if(resendCountDown != null) {
            resendCountDown.cancel();
        }
        super.dismiss();

    }

    /**
     * 点击EditText以外区域时隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent env) {

        // Only ACTION_DOWN is checked. The keyboard is hidden when the focused view is an EditText
        // and the touch lies outside it.
        if (env.getAction() == MotionEvent.ACTION_DOWN) {

            // 获得当前得到焦点的EditText
            View v = getCurrentFocus();
            IBinder preToken = null;
            if (v != null) {
                // 判断是否为EditText
                if (v instanceof EditText) {
                    // The focused field's window token is what hideKeyboard needs to close the
                    // keyboard.
                    preToken = v.getWindowToken();
                    EditText theEditText = (EditText) v;

                    // 点击在EditText区域外时隐藏键盘
                    boolean isOutside = isOutsideEditText(theEditText, env);
                    if (isOutside) {
                        if (preToken != null) {
                            hideKeyboard(preToken);
                        }
                    }
                }
            }
        }

        // The event is always passed on, so the touched view still receives it after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(env);
    }

    private static boolean isOutsideEditText(View editText, MotionEvent env) {
        // 判断是否为EditText
        if (editText != null && (editText instanceof EditText)) {

            // Compares the touch with the field's rectangle in window coordinates. Example: a
            // field at left 40, top 200, 300 wide and 80 high counts as touched only for 40<x<340
            // and 200<y<280.
            int[] leftTop = {0, 0};
            // 获取EditText在窗口中的位置
            editText.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // 获取EditText的宽高
            int bottom = top + editText.getHeight();
            int right = left + editText.getWidth();
            // Bounds are exclusive, so a touch exactly on an edge counts as outside.
            boolean isInside = (env.getX() > left) && (env.getX() < right)
                    && (env.getY() > top) && (env.getY() < bottom);
            if (isInside) {
                return false;
            } else {
                //说明点击在editText外头
                return true;
            }
        }
        return false;
    }

    private void hideKeyboard(IBinder preToken) {
        // 隐藏软键盘
        if (preToken != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS asks the input method to hide unless the keyboard was forced open.
            imm.hideSoftInputFromWindow(preToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 手机一键登录模式：隐藏短信界面的账号登录入口并切换到短信登录界面
     */
    private void switchToSmsView() {
        // Hides the account-login entries on the SMS view with INVISIBLE, keeping their space; the
        // null checks skip any that are not bound.
        if (smsRegisterTip != null) {
            smsRegisterTip.setVisibility(View.INVISIBLE);
        }
        if (smsLoginLink != null) {
            smsLoginLink.setVisibility(View.INVISIBLE);
        }
        // Goes through switchTo, so the history and isLoginShown update as for any other switch.
        ViewSwitcher.switchTo(this, LoginDialog.ViewSwitcher.SMS_VIEW);
    }

    private LoginListener unusedListenerPlaceholder;

    private String showViewPlaceholder;

    public static LoginDialog getInstance(Context context) {
        // Creates the instance on the first call and returns it afterwards; the context passed to
        // later calls is ignored.
        if (instance == null) {
            instance = new LoginDialog(context);
        }
        return instance;
    }
}
