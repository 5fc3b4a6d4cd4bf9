package com.lanvivia.task;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.lanvivia.Consts;
import com.lanvivia.api.SYSDK;
import com.lanvivia.bean.LoginResponse;
import com.lanvivia.bean.UserBean;
import com.lanvivia.dialog.BaseDialog;
import com.lanvivia.http.HttpClient;
import com.lanvivia.http.HttpListener;
import com.lanvivia.listener.LoginListener;
import com.lanvivia.util2.AccountStore;

import org.json.JSONObject;

import java.util.Map;

/**
 * An account request of the login screens: login, register, SMS login, find or change password,
 * bind phone. A login reply (LoginResponse) becomes a UserBean; the account is saved, the SDK's
 * session and anti-addiction state are set, the dialog closes and listener.onSuccess gets the
 * user. A refusal is shown as a toast and reported through listener.onFailure; ret 97 shows the
 * anti-addiction notice and ret 98 the real-name dialog.
 */
public class LoginTask implements TaskStarter {
    private Context context;
    private boolean register;
    private String url;
    private Map<String, String> params;
    private LoginListener listener;
    private BaseDialog dialog;
    private String loginType = "0";

    /**
     * register: the request registers a new account, reported through onRegisterFinish after
     * onSuccess. dialog (may be null) is closed on success.
     */
    public LoginTask(Context context, boolean register, String url, Map<String, String> params,
                     LoginListener listener, BaseDialog dialog) {
        this.context = context;
        this.register = register;
        this.url = url;
        this.params = params;
        this.listener = listener;
        this.dialog = dialog;
    }

    /**
     * Login type saved with the account ("sms" for SMS logins; "0" otherwise).
     */
    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    @Override
    public void start() {
        HttpClient.request(url, params, new HttpListener() {
            @Override
            public void onSuccess(JSONObject data, String msg) {
                LoginResponse res = LoginResponse.parse(data);
                if (res == null) {
                    onFailure("-1", "服务器异常");
                    return;
                }
                loginSucceeded(res);
            }

            @Override
            public void onFailure(String errorNo, String msg) {
                Log.i("SYSDK", "LoginTask onFailure " + errorNo + "," + msg);
                showToast(msg);
                if (listener != null) {
                    listener.onFailure();
                }
            }

            @Override
            public void onExcetion(String msg) {
                onFailure("-1", "网络异常，请稍后再试");
            }

            @Override
            public void onFCMLimit(String msg) {
                SYSDK.alertFCM(msg);
            }

            @Override
            public void onIDCard(String msg) {
                showToast(msg);
                SYSDK.gotoRealname(true);
            }

            @Override
            public void onFinish() {
                Consts.isTestMode = false;
            }
        });
    }

    /** Same as start. */
    public void execute() {
        start();
    }

    private void loginSucceeded(LoginResponse res) {
        // The reply's user name, or the account the user entered.
        String userName = res.getUserName();
        if (userName.equals("")) {
            userName = Consts.sessionId;
        }
        UserBean user = new UserBean();
        user.setUserName(userName);
        user.setToken(res.getToken());
        user.setUid(res.getUid());
        user.setActiveTime(res.getActiveTime());
        user.setRealName(res.getRealName());
        user.setIDCard(res.getIdCard());
        user.setPwd(res.getPwd());
        user.setExtraParam(res.getExtraParam());
        user.setSdkUid(res.getSdkUid());
        user.setMobile(res.getMobile());
        user.setLoginType(loginType);

        SYSDK.setUserId(res.getUid());
        SYSDK.setUserToken(res.getToken());

        AccountStore.getInstance(context).setLoginType(loginType).setUserName(userName)
                .setPassword(res.getPwd()).setRealName(res.getRealName()).setIdCard(res.getIdCard())
                .setActiveTime(res.getActiveTime()).put(AccountStore.StoreKey.MOBILE, res.getMobile()).save();

        // Adults are free of the anti-addiction limits; minors have their online time counted.
        if (res.hasAge()) {
            SYSDK.setAge(res.getAge());
            if (res.getAge() >= 18) {
                SYSDK.setFCM(1);
            } else {
                if (res.getOnlineTime() > 0) {
                    SYSDK.setOnlineTime(res.getOnlineTime());
                }
                SYSDK.setFCM(0);
                SYSDK.bindSYService();
            }
        }
        if (!res.getRealNameDesc().equals("")) {
            SYSDK.setRealNameDesc(res.getRealNameDesc());
        }
        Consts.userName = userName;
        Consts.userToken = res.getUid();

        if (dialog != null) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onSuccess(user);
            if (register) {
                listener.onRegisterFinish();
            }
        }
        if (res.isTrackEnabled() && SYSDK.isRegReport()) {
            SYSDK.regTrack(res.getUid());
        }
        if (res.needFloatView()) {
            SYSDK.showFloatView();
        }
    }

    private void showToast(String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
