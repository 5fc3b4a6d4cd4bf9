/*
 * Provides QQ login for the login SDK through the Tencent library. initSdk must run first: it
 * stores the activity and registers a QQActivityCallback. It then reads sylogin_qq_appid, hiding
 * the login icon when it is empty; otherwise it creates the Tencent instance and requests
 * permissions. login builds a listener and keeps it in iUiListener so the activity callback can
 * route QQ's result to it, then starts authorization. When authorization completes, the openid and
 * token are stored on the Tencent instance and sent to LoginSdk.loginVerify through
 * getOpenIdByCallbackResult.
 */
package com.lanvivia.login.channel.qq;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.lanvivia.login.LoginSdk;
import com.lanvivia.login.SDKParams;
import com.lanvivia.login.UserAdapter;
import com.lanvivia.login.utils.Arrays;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends UserAdapter {
    private Tencent mTencent;
    Activity context;
    /**
     * Public so QQActivityCallback can hand activity results to it; each login call replaces it
     * with a new listener.
     */
    public IUiListener iUiListener;

    /**
     * isSupportMethod checks method names against this array, which lists none.
     */
    private String[] supportedMethods = new String[]{
    };

    /**
     * Sent as the cpId value in the verification parameters.
     */
    private String QQ_KEYWORD = "qq";

    public User(Activity activity) {


    }

    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(supportedMethods, method);
    }

    @Override
    public void onAppCreate(Application application) {
        Log.i("SDKDelegate", "!!!~~~" + getSdkName() + " user Application onCreate");
    }

    @Override
    public void initSdk(Activity activity) {
        this.context = activity;
        Log.i("SDKDelegate", "!!!~~~" + getSdkName() + " user initSdk");

        // The callback is registered before the appId check, so it is installed even when QQ login
        // ends up hidden.
        QQActivityCallback qqActivityCallback = new QQActivityCallback(activity,this);
        qqActivityCallback.setSdkName(getSdkName());
        LoginSdk.getInstance().setActivityCallback(qqActivityCallback);

        String appId = SDKParams.getString("sylogin_qq_appid");
        if (appId.equals("")) {
            Log.i("SDKDelegate", "initSdk error, get " + getSdkName() + " appId empty, will not show login icon");
            setShowIcon(false);
            return;
        }
        // The file provider authority is the package name plus ".qq.login.fileprovider", e.g.
        // "com.example.game.qq.login.fileprovider".
        mTencent = Tencent.createInstance(appId, activity, activity.getPackageName() + ".qq.login.fileprovider");

        //动态权限处理
        PermissionMgr.getInstance().requestPermissions(activity);
    }


    /**
     * Starts QQ authorization with the get_user_info scope. The listener is assigned before
     * mTencent.login so that QQActivityCallback already has it when the result arrives.
     */
    @Override
    public void login() {
        Log.i("SDKDelegate", "!!!~~~" + getSdkName() + " user login");
        // 创建监听器，监听QQ授权过程
        iUiListener = new IUiListener() {
            @Override
            public void onComplete(Object obj) {
                // A missing key, a failed cast or any other exception ends this callback without
                // calling getOpenIdByCallbackResult; it is only logged.
                JSONObject jsonObject = (JSONObject) obj;
                try {
                    // "access_token"
                    String token = jsonObject.getString("access_token");
                    // 过期时间
                    String expires = jsonObject.getString("expires_in");
                    // 唯一标识
                    String openId = jsonObject.getString("openid");
                    // 设置值
                    mTencent.setAccessToken(token, expires);
                    mTencent.setOpenId(openId);
                    User.this.getOpenIdByCallbackResult(openId, token);
                } catch (Exception e) {
                    Log.e("SDKDelegate", "登录失败" + e);
                }
            }

            @Override
            public void onError(UiError e) {
                // onError and onCancel only log; neither one reports anything to LoginSdk, so the
                // caller gets no login result.
                Log.e("SDKDelegate", "登录失败"+e.errorDetail);
                Log.e("SDKDelegate", "登录失败"+e.errorMessage);
                Log.e("SDKDelegate", "登录失败"+e.errorCode);
            }

            @Override
            public void onCancel() {
                Log.e("SDKDelegate", "登录取消");
            }

            @Override
            public void onWarning(int i) {
            }
        };
        // 调用登录的方法
        mTencent.login(context, "get_user_info", iUiListener);
    }


    /**
     * 将QQ登录结果提交登录校验
     *
     */
    public void getOpenIdByCallbackResult(String openId, String access_token) {
        // Builds {"cpId":"qq","sdkuid":openId,"token":access_token} and passes it to
        // LoginSdk.loginVerify; if a put throws, the stack trace is printed and verification is
        // skipped.
        JSONObject params = new JSONObject();
        try {
            params.put("cpId", QQ_KEYWORD);
            params.put("sdkuid", openId);
            params.put("token", access_token);
            LoginSdk.getInstance().loginVerify(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void exit() {

    }

    @Override
    public void logout() {

    }

    @Override
    public void customExtraData(String strParams) {
    }
}
