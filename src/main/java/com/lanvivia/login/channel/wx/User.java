/*
 * Wires up the WeChat login channel. initSdk stores the activity and reads the app id; if it is
 * empty it hides the login icon, otherwise it hands the id to WXEntryActivity.initWxApi. login
 * asks WXEntryActivity for an authorization code using the stored activity, so initSdk must run
 * first. A returned code is forwarded to LoginSdk.loginVerify under cpId "wx"; a failure is logged
 * and shown as a toast.
 */
package com.lanvivia.login.channel.wx;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.lanvivia.login.LoginSdk;
import com.lanvivia.login.SDKParams;
import com.lanvivia.login.UserAdapter;
import com.lanvivia.login.listener.WXApiOnRespListener;
import com.lanvivia.login.utils.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends UserAdapter {
    Activity context;
    private String[] supportedMethods = new String[]{};
    private String WX_KEYWORD = "wx";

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
        // Kept for login, which passes it to WXEntryActivity and uses it for the failure toast.
        this.context = activity;
        Log.i("SDKDelegate", "!!!~~~" + getSdkName() + " user initSdk");

        String appId = SDKParams.getString("sylogin_wx_appid");
        // An empty id leaves initWxApi uncalled and the icon hidden.
        if (appId.equals("")) {
            Log.i("SDKDelegate", "initSdk error, get " + getSdkName() + " appId empty, will not show login icon");
            setShowIcon(false);
            return;
        }

        WXEntryActivity.initWxApi(activity, appId);
    }

    @Override
    public void login() {
        Log.i("SDKDelegate", "!!!~~~" + getSdkName() + " user login");
        // 发送登录信息到微信SDK
        WXEntryActivity.loginWx(context, new WXApiOnRespListener() {
            @Override
            public void onSuccess(String code) {
                getOpenIdByWxCode(code);
            }

            @Override
            public void onFailure(int errCode, String errCodeStr) {
                Log.i("SDKDelegate", "wxapi get code fail, errCode" + errCode + ", errStr=" + errCodeStr);
                Toast.makeText(context, "login fail=" + errCodeStr, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the code itself as the token with an empty sdkuid, because the listener supplies only
     * the code and no user id. A JSONException skips loginVerify.
     */
    public void getOpenIdByWxCode(String code) {
        JSONObject params = new JSONObject();
        try {
            params.put("cpId", WX_KEYWORD);
            params.put("sdkuid", "");
            params.put("token", code);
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
    public void customExtraData(String str_params) {
    }
}
