/*
 * Wires up the Weibo SDK login channel. initSdk stores the activity and registers a
 * WBActivityCallback with LoginSdk, then reads the app key and redirect URL from SDKParams. If
 * either is empty it hides the login icon and returns without creating mWBAPI; otherwise it
 * registers the app with an AuthInfo built from SCOPE. login returns quietly while mWBAPI is null,
 * so initSdk must succeed first. After that it starts SSO authorization, and a granted token is
 * packed into JSON and sent to LoginSdk.loginVerify under cpId "wb".
 */
package com.lanvivia.login.channel.wb;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.lanvivia.login.LoginSdk;
import com.lanvivia.login.SDKParams;
import com.lanvivia.login.UserAdapter;
import com.lanvivia.login.utils.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends UserAdapter {
    Activity context;
    /**
     * Left empty, and isSupportMethod checks names only against this list, so this channel lists
     * no extra methods.
     */
    private String[] supportedMethods = new String[]{};
    /**
     * Stays null until initSdk finds both config values; login checks it before authorizing.
     */
    public IWBAPI mWBAPI;
    /**
     * Sent as cpId in the loginVerify payload; it matches the "wb" key the plugin registry uses to
     * load this class.
     */
    private String WB_KEYWORD = "wb";

    public User(Activity context) {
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
        // Stored first because AuthInfo, WBAPIFactory and the toasts in the auth callbacks all use
        // this activity.
        this.context = activity;
        Log.i("SDKDelegate", "!!!~~~" + getSdkName() + " user initSdk");
        // The activity callback is registered before the config check, so it is in place even when
        // the channel ends up hidden.
        WBActivityCallback wbActivityCallback = new WBActivityCallback(activity, this);
        wbActivityCallback.setSdkName(getSdkName());
        LoginSdk.getInstance().setActivityCallback(wbActivityCallback);

        String appKey = SDKParams.getString("sylogin_wb_appkey");
        String redirect_url = SDKParams.getString("sylogin_wb_redirect_url");
        // With either value empty, mWBAPI is never created, which turns later login calls into
        // no-ops.
        if (appKey.equals("") || redirect_url.equals("")) {
            Log.i("SDKDelegate", "initSdk error, get " + getSdkName() + " appKey empty or redirect_url empty, will not show login icon");
            setShowIcon(false);
            return;
        }

        AuthInfo authInfo = new AuthInfo(context, appKey,
                redirect_url, SCOPE);

        // registerApp must run here, before any authorize call made through login.
        mWBAPI = WBAPIFactory.createWBAPI(context);
        mWBAPI.registerApp(context, authInfo);
    }

    /**
     * 微博授权所需的权限
     */
    private static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    @Override
    public void login() {
        Log.i("SDKDelegate", "!!!~~~" + getSdkName() + " user login");
        if (mWBAPI == null)  return;
        startAuth();
    }

    /**
     * Builds a token object from four fields of the granted token and wraps it with cpId and
     * sdkuid. If a put into tokenJson throws, the trace is printed and the possibly partial object
     * is still sent. If a put into params throws, loginVerify is skipped.
     */
    private void startGameLogin(Oauth2AccessToken oauth2AccessToken){
        JSONObject tokenJson = new JSONObject();
        try {
            tokenJson.put("refreshToken", oauth2AccessToken.getRefreshToken());
            tokenJson.put("expireTime", oauth2AccessToken.getExpiresTime());
            tokenJson.put("accessToken", oauth2AccessToken.getAccessToken());
            tokenJson.put("uid", oauth2AccessToken.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject params = new JSONObject();
        try {
            params.put("cpId", WB_KEYWORD);
            params.put("sdkuid", oauth2AccessToken.getUid());
            params.put("token", tokenJson);
            // Inside the try, so it runs only if all three puts above succeeded.
            LoginSdk.getInstance().loginVerify(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startAuth() {
        //SDK：使用SSO授权
        mWBAPI.authorize(new WbAuthListener() {
            @Override
            public void onComplete(Oauth2AccessToken oauth2AccessToken) {
                startGameLogin(oauth2AccessToken);
            }

            @Override
            public void onError(UiError uiError) {
                Toast.makeText(context, "微博授权出错", Toast.LENGTH_SHORT).show();
                Log.i("SDKDelegate", "WbAuth onError errorDetail=" + uiError.errorDetail + " ---errorMessage=" + uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                Toast.makeText(context, "微博授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Browser-based authorization; its onComplete only shows a toast and does not pass the token
     * to startGameLogin.
     */
    private void startWebAuth() {
        //SDK：使用WEB授权
        mWBAPI.authorizeWeb(new WbAuthListener() {
            @Override
            public void onComplete(Oauth2AccessToken oauth2AccessToken) {
                Toast.makeText(context, "微博授权成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(UiError uiError) {
                Toast.makeText(context, "微博授权出错:"+uiError.errorDetail, Toast.LENGTH_SHORT).show();
                Log.i("SDKDelegate", "WbWebAuth onError errorDetail=" + uiError.errorDetail + " ---errorMessage=" + uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                Toast.makeText(context, "微博授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * This and the following overrides do nothing for this channel.
     */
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
    public void customExtraData(String str_params) {
    }
}
