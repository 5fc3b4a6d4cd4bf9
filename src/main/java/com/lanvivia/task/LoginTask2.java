package com.lanvivia.task;

import android.content.Context;
import android.util.Log;

import com.lanvivia.Consts;
import com.lanvivia.api.SYSDK;
import com.lanvivia.bean.LoginResponse;
import com.lanvivia.bean.UserBean;
import com.lanvivia.http.HttpClient;
import com.lanvivia.http.HttpListener;
import com.lanvivia.listener.LoginVerityListener;
import com.lanvivia.util2.AccountStore;

import org.json.JSONObject;

import java.util.Map;

/**
 * Verifies a third-party login with the server (/verify/loginVerify, param "vdata" with the
 * channel's login data); ReplyListener handles the reply.
 */
public class LoginTask2 implements TaskStarter {
    Context context;
    LoginVerityListener listener;
    private String url;
    private Map<String, String> params;

    public LoginTask2(Context context, String url, Map<String, String> params, LoginVerityListener listener) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void start() {
        HttpClient.request(url, params, new ReplyListener(this));
    }

    /**
     * The server asks the player to declare a real name: opens the real-name dialog for the
     * account just saved.
     */
    void gotoDeclaration(UserBean user) {
        SYSDK.gotoRealname(true);
    }

    /**
     * Handles the reply to a login-verify request for LoginTask2. It turns the parsed LoginResponse
     * into a UserBean, saves the account through AccountStore, sets session and age state in SYSDK,
     * and decides whether the login counts as complete. task supplies the context, the listener that
     * receives the user, and gotoDeclaration(). When a phone must be bound, the listener is handed to
     * the bind-phone flow instead of getting success here.
     */
    static final class ReplyListener extends HttpListener {
        final LoginTask2 task;

        ReplyListener(LoginTask2 task) {
            this.task = task;
        }

        @Override
        public final void onStart() {
            super.onStart();
        }

        @Override
        public final void onSuccess(JSONObject data, String jsonStr) {
            if (SYSDK.isDebug()) {
                Log.i("SYSDK", "loginVerify onSuccess:" + data + jsonStr);
            }
            super.onSuccess(data, jsonStr);
            LoginResponse res = LoginResponse.parse(data);
            // An unparsable reply goes through onFailure, so the listener receives "-1".
            if (res == null) {
                onFailure("-1", "服务器异常");
                return;
            }
            UserBean user = new UserBean();
            user.setUserName(res.getUserName());
            user.setToken(res.getToken());
            user.setUid(res.getUid());
            user.setActiveTime(res.getActiveTime());
            user.setRealName(res.getRealName());
            user.setIDCard(res.getIdCard());

            user.setPwd(res.getPwd());
            user.setExtraParam(res.getExtraParam());
            user.setSdkUid(res.getSdkUid());
            user.setMobile(res.getMobile());

            SYSDK.setUserId(res.getUid());
            SYSDK.setUserToken(res.getToken());

            boolean success = true;
            // Saved with login type "0", and a missing mobile is stored as an empty string.
            AccountStore store = AccountStore.getInstance(task.context).setLoginType("0").setUserName(res.getUserName())
                    .setPassword(res.getPwd()).setRealName(res.getRealName()).setIdCard(res.getIdCard()).setActiveTime(res.getActiveTime());
            String mobile = "";
            if (res.getMobile() != null && !res.getMobile().equals("")) {
                mobile = res.getMobile();
            }
            store.put(AccountStore.StoreKey.MOBILE, mobile);
            store.save();

            // Example: not only-third-login, no bound phone and binding needed makes success false.
            // Then listener.onSuccess, the float view, the declaration and the real-name text are all
            // skipped here.
            if (!SYSDK.isOnlyThirdLogin() && !res.hasBoundPhone() && res.needBindPhone()) {
                success = false;
                SYSDK.gotoBindPhoneThird(true, task.listener);
            }

            // Adults get FCM 1. Minors get FCM 0, an online time if positive, and bindSYService(), but
            // only when the login completed. Otherwise only the age is recorded.
            if (res.hasAge()) {
                int age = res.getAge();
                SYSDK.setAge(age);
                Log.i("SYSDK","age===="+age);
                if (age >= 18) {
                    SYSDK.setFCM(1);
            		SYSDK.setUserId(res.getUid());
                } else if (success) {
                    SYSDK.setUserId(res.getUid());
                    if (res.getOnlineTime()>0){
                        SYSDK.setOnlineTime(res.getOnlineTime());
                    }
                    SYSDK.setFCM(0);
                    SYSDK.bindSYService();
                }
            }

            if(task.listener!=null){
                if (success) {
                    task.listener.onSuccess(user);
                }
                // Registration tracking runs whenever a listener exists, even when success is false.
                if (res.isTrackEnabled()) {
                    if (SYSDK.isRegReport()) {
                        SYSDK.regTrack(user.getUid());
                    }
                }
            }

            if (success) {
                if (res.needFloatView()) {
                    SYSDK.showFloatView();
                }
                if (res.needDeclaration()) {
                    task.gotoDeclaration(user);
                }
                String realNameDesc = res.getRealNameDesc();
                if(!realNameDesc.equals("")){
                    SYSDK.setRealNameDesc(realNameDesc);
                }
            }

            // Runs for every parsed reply. Consts.userToken receives the uid, not the token.
            Consts.userName = user.getUserName();
            Consts.userToken = user.getUid();
        }

        @Override
        public final void onFailure(String error_no, String msg) {
            Log.i("SYSDK", "loginVerify onFailure");
            super.onFailure(error_no, msg);
            if (task.listener != null) {
                task.listener.onFailure(error_no, msg);
            }
        }

        @Override
        public final void onExcetion(String msg) {
            Log.i("SYSDK", "loginVerity onExcetion");
            super.onExcetion(msg);
            if (task.listener != null) {
                task.listener.onExcetion();
            }
        }

        @Override
        public final void onFinish() {
            Log.i("SYSDK", "loginVerify onFinish");
            super.onFinish();
            // Test mode is cleared after every request, whatever the outcome.
            Consts.isTestMode = false;
        }
    }
}
