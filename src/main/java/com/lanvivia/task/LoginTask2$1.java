/*
 * Handles the reply to a login-verify request for LoginTask2. It turns the parsed LoginResponse
 * into a UserBean, saves the account through AccountStore, sets session and age state in SYSDK,
 * and decides whether the login counts as complete. task supplies the context, the listener that
 * receives the user, and gotoDeclaration(). When a phone must be bound, the listener is handed to
 * the bind-phone flow instead of getting success here.
 */
package com.lanvivia.task;

import android.util.Log;

import com.lanvivia.Consts;
import com.lanvivia.api.SYSDK;
import com.lanvivia.bean.LoginResponse;
import com.lanvivia.bean.UserBean;
import com.lanvivia.http.HttpListener;
import com.lanvivia.util2.AccountStore;

import org.json.JSONObject;

final class LoginTask2$1 extends HttpListener {
    final LoginTask2 task;

    LoginTask2$1(LoginTask2 task) {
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
        LoginResponse mkRes = LoginResponse.parse(data);
        // An unparsable reply goes through onFailure, so the listener receives "-1".
        if (mkRes == null) {
            onFailure("-1", "服务器异常");
            return;
        }
        UserBean user = new UserBean();
        user.setUserName(mkRes.getUserName());
        user.setToken(mkRes.getToken());
        user.setUid(mkRes.getUid());
        user.setActiveTime(mkRes.getActiveTime());
        user.setRealName(mkRes.getRealName());
        user.setIDCard(mkRes.getIdCard());

        user.setPwd(mkRes.getPwd());
        user.setExtraParam(mkRes.getExtraParam());
        user.setSdkUid(mkRes.getSdkUid());
        user.setMobile(mkRes.getMobile());

        SYSDK.setUserId(mkRes.getUid());
        SYSDK.setUserToken(mkRes.getToken());

        boolean success = true;
        // Saved with login type "0", and a missing mobile is stored as an empty string.
        AccountStore mkStore = AccountStore.getInstance(task.context).setLoginType("0").setUserName(mkRes.getUserName())
                .setPassword(mkRes.getPwd()).setRealName(mkRes.getRealName()).setIdCard(mkRes.getIdCard()).setActiveTime(mkRes.getActiveTime());
        String mobile = "";
        if (mkRes.getMobile() != null && !mkRes.getMobile().equals("")) {
            mobile = mkRes.getMobile();
        }
        mkStore.put(AccountStore.StoreKey.MOBILE, mobile);
        mkStore.save();

        // Example: not only-third-login, no bound phone and binding needed makes success false.
        // Then listener.onSuccess, the float view, the declaration and the real-name text are all
        // skipped here.
        if (!SYSDK.isOnlyThirdLogin() && !mkRes.hasBoundPhone() && mkRes.needBindPhone()) {
            success = false;
            SYSDK.gotoBindPhoneThird(true, task.listener);
        }

        // Adults get FCM 1. Minors get FCM 0, an online time if positive, and bindSYService(), but
        // only when the login completed. Otherwise only the age is recorded.
        if (mkRes.hasAge()) {
            int age = mkRes.getAge();
            SYSDK.setAge(age);
            Log.i("SYSDK","age===="+age);
            if (age >= 18) {
                SYSDK.setFCM(1);
        		SYSDK.setUserId(mkRes.getUid());
            } else if (success) {
                SYSDK.setUserId(mkRes.getUid());
                if (mkRes.getOnlineTime()>0){
                    SYSDK.setOnlineTime(mkRes.getOnlineTime());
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
            if (mkRes.isTrackEnabled()) {
                if (SYSDK.isRegReport()) {
                    SYSDK.regTrack(user.getUid());
                }
            }
        }

        if (success) {
            if (mkRes.needFloatView()) {
                SYSDK.showFloatView();
            }
            if (mkRes.needDeclaration()) {
                task.gotoDeclaration(user);
            }
            String fcmstr = mkRes.getRealNameDesc();
            if(!fcmstr.equals("")){
                SYSDK.setRealNameDesc(fcmstr);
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
