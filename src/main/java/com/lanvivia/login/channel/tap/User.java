/*
 * Provides TapTap login, anti-addiction control and TapTap sharing for the login SDK. initSdk must
 * run first: it reads the client id and hides the icon if it is empty. Otherwise it initialises
 * TapLoginHelper and AntiAddictionUIKit and registers a login-result callback, a
 * TapActivityCallback and a ThirdLoginListener. login either reuses a stored TapTap token or
 * starts TapTap authorization; both paths end in startGameLogin, which sends the token to
 * LoginSdk.loginVerify. After a successful verification the ThirdLoginListener starts
 * anti-addiction for the user, and that callback may log out and restart login or kill the
 * process.
 */
package com.lanvivia.login.channel.tap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.lanvivia.api.SYSDK;
import com.lanvivia.bean.UserBean;
import com.lanvivia.login.LoginSdk;
import com.lanvivia.login.SDKParams;
import com.lanvivia.login.UserAdapter;
import com.lanvivia.login.listener.CustomListener;
import com.lanvivia.login.listener.ThirdLoginListener;
import com.lanvivia.login.utils.Arrays;
import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.TapLoginHelper;
import com.taptapshare.TapTapShareBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends UserAdapter {
    Activity context;
    /**
     * Set on LoginSdk in initSdk; its onSuccess acts only when LoginSdk's clicked channel name
     * equals "tap".
     */
    private ThirdLoginListener thirdLoginListener;

    private String[] supportedMethods = new String[]{
    };

    /**
     * Used as cpId in the verification parameters and compared with LoginSdk's clicked channel
     * name.
     */
    private String TAP_KEYWORD = "tap";

    public User(Activity activity) {

    }

    @Override
    public boolean isSupportMethod(String method) {
        // "thirdShare" counts as supported only while sylogin_tap_share_gameid is set. Other names
        // fall through to supportedMethods, which is empty here.
        if (method != null && method.equals("thirdShare")
                && isSupportShare()) {
            return true;
        }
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

        String ClientId = SDKParams.getString("sylogin_tap_client_id");

        // With no client id, initSdk returns here: neither TapTap login nor anti-addiction is
        // initialised, and none of the callbacks below are registered.
        if (ClientId.equals("")) {
            Log.i("SDKDelegate", "initSdk error, get " + getSdkName() + " ClientId empty or ClientToken or ServerUrl empty, will not show login icon");
            setShowIcon(false);
            return;
        }

        String gameChannel = SDKParams.getString("sylogin_tap_channel");
        String gameVersion = SDKParams.getString("sylogin_tap_gameversion");
        if (gameChannel.equals("")) {
        }
        if (gameVersion.equals("")) {
        }

        Log.i("SDKDelegate", "!!!~~~" + getSdkName() + " init ClientId=" + ClientId);
        //初始化TapTap的登录功能
        TapLoginHelper.init(context, ClientId);
        //启动TapTap的防沉迷功能
        Config antiConfig = new Config.Builder().withClientId(ClientId).showSwitchAccount(true).build();


        AntiAddictionUIKit.init(activity, antiConfig, new AntiAddictionUICallback() {
            @Override
            public void onCallback(int code, Map<String, Object> extras) {
                // 500 only logs, 1001 signs out of TapTap and starts login() again, and 1000 is
                // ignored. Every other code ends the process through doExit().
                if (code == 500) {
                    Log.d("SDKDelegate", "玩家登录后判断当前玩家可以进行游戏, code=" + code + "; extras=" + extras);
                } else if (code == 1001) {
                    //切换账号
                    TapLoginHelper.logout();
                    // Logging out first matters because login() reuses any token TapLoginHelper
                    // still reports; without the logout, the previous account would be verified
                    // again.
                    login();
                } else if (code != 1000) {
                    Log.d("SDKDelegate", "玩家登录后判断当前玩家不可以进行游戏, code=" + code + "; extras=" + extras);
                    doExit();
                }
            }
        });

        TapLoginHelper.TapLoginResultCallback tapLoginResultCallback = new TapLoginHelper.TapLoginResultCallback() {
            // Receives the result of authorization started by login(); the access token and mac
            // key go to startGameLogin for verification through LoginSdk.
            @Override
            public void onLoginSuccess(AccessToken token) {
                Log.d("SDKDelegate", "TapTap authorization succeed 111");
                TapLoginHelper.getCurrentProfile();
                //授权成功 拿到accessToken
                User.this.startGameLogin(token.access_token, token.mac_key);
            }

            @Override
            public void onLoginCancel() {
                Log.d("SDKDelegate", "TapTap authorization cancelled");
            }

            @Override
            public void onLoginError(AccountGlobalError accountGlobalError) {
                String errMsg = "TapTap authorization failed. cause: " + accountGlobalError.getMessage();
                Log.d("SDKDelegate", errMsg);
                // A failure is shown to the player as a toast, while a cancel is only logged.
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
            }
        };
        TapLoginHelper.registerLoginCallback(tapLoginResultCallback);

        // Unlike the QQ channel, this callback is registered only after the client-id check
        // passes, so with no client id no TapTap lifecycle hooks are installed.
        TapActivityCallback tapActivityCallback = new TapActivityCallback(activity,this);
        tapActivityCallback.setSdkName(getSdkName());
        LoginSdk.getInstance().setActivityCallback(tapActivityCallback);

        thirdLoginListener = new ThirdLoginListener() {
            @Override
            public void onSuccess(UserBean user) {
                Log.i("SDKDelegate", "ThirdLoginListener onSuccess, uid: " + user.getUid() + "; sdkUid: " + user.getSdkUid());
                if (!TAP_KEYWORD.equals(LoginSdk.getInstance().getClickSdkName())) {
                    return;
                }
                // Anti-addiction starts only for a verified TapTap user with a non-empty sdkUid;
                // otherwise enterGame is not called.
                String userIdentifier = user.getSdkUid();
                if (userIdentifier == null || userIdentifier.equals("")) {
                    return;
                }
                //防沉迷接口设置用户标识
                AntiAddictionUIKit.startupWithTapTap(activity, userIdentifier);
                AntiAddictionUIKit.enterGame();//进入游戏
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                Log.d("SDKDelegate", "ThirdLoginListener onFailure, code: " + errCode + "; msg: " + errMsg);
            }

            @Override
            public void onExcetion(String errMsg) {
                Log.d("SDKDelegate", "ThirdLoginListener onExcetion: " + errMsg);
            }
        };

        LoginSdk.getInstance().setThirdLoginListener(thirdLoginListener);

    }

    /**
     * Ends the whole app, not just the activity; the anti-addiction callback calls it for any code
     * that does not allow play.
     */
    private void doExit() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    /**
     * Sends
     * {"cpId":"tap","sdkuid":"","token":{"accessToken":...,"macKey":...,"scopeType":"basic_info"}}.
     * The token is a nested object, and no TapTap uid is read here, so sdkuid is empty.
     */
    private void startGameLogin(String accessToken, String macKey) {
        JSONObject token = new JSONObject();
        try {
            token.put("accessToken", accessToken);
            token.put("macKey", macKey);
            token.put("scopeType", "basic_info");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject params = new JSONObject();
        try {
            params.put("cpId", TAP_KEYWORD);
            params.put("sdkuid", "");
            params.put("token", token);
            LoginSdk.getInstance().loginVerify(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void login() {
        Log.i("SDKDelegate", "!!!~~~" + getSdkName() + " user login");
        // A stored token skips the TapTap UI. With no token, authorization starts, and its result
        // arrives in the callback registered in initSdk, which also calls startGameLogin.
        AccessToken token = TapLoginHelper.getCurrentAccessToken();
        if (token == null) {
            Log.i("SDKDelegate", "!!!~~~" + getSdkName() + " user no login");
            TapLoginHelper.startTapLogin(context, new String[]{"basic_info"});
        } else {
            this.startGameLogin(token.access_token, token.mac_key);
        }
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void exit() {

    }

    /**
     * Signs out of TapTap, then leaves and exits the anti-addiction session that
     * ThirdLoginListener.onSuccess started.
     */
    @Override
    public void logout() {
        Log.i("SDKDelegate", "taptap logout");
        TapLoginHelper.logout();
        AntiAddictionUIKit.leaveGame();
        AntiAddictionUIKit.exit();
    }

    @Override
    public void customExtraData(String strParams) {
    }

    /**
     * Sharing is available only when sylogin_tap_share_gameid is non-empty; customExtraData
     * repeats the same check before it shares.
     */
    private boolean isSupportShare() {
        String gameId = SDKParams.getString("sylogin_tap_share_gameid");
        if (gameId == null || gameId.equals("")) {
            return false;
        }
        return true;
    }

    @Override
    public void customExtraData(String func, JSONObject json, CustomListener customListener) {
        Log.i("SDKDelegate", "Taptap share customExtraData~~~json=" + json);
        try {
            // Only "ScreenShotPath" is handled; other names return without calling customListener.
            // A null func throws and is caught below.
            if (func.equals("ScreenShotPath")) {
                String gameId = SDKParams.getString("sylogin_tap_share_gameid");
                if (gameId == null || gameId.equals("")) {
                    if (customListener != null) {
                        customListener.onFail(func, "未在sylogin_config.xml中配置sylogin_tap_share_gameid");
                    }
                    return;
                }
                // A missing json is replaced with an empty object, so every optString below
                // returns "" and the share carries only the game id.
                if (json == null) {
                    json = new JSONObject();
                }
                String title = json.optString("title");
                String content = json.optString("content");
                String groupLabelId = json.optString("groupLabelId");
                String hashtagIds = json.optString("hashtagIds");
                String path = json.optString("path");
                TapTapShareBuilder shareBuilder = new TapTapShareBuilder().addAppId(gameId);
                // Each optional field is added only when it is non-empty; e.g. {"title":"Hi"}
                // gives a share with just the game id and the title.
                if (title != null && !title.equals("")) {
                    shareBuilder.addTitle(title);
                }
                if (content != null && !content.equals("")) {
                    shareBuilder.addContents(content);
                }
                if (groupLabelId != null && !groupLabelId.equals("")) {
                    shareBuilder.addGroupLabelId(groupLabelId);
                }
                if (hashtagIds != null && !hashtagIds.equals("")) {
                    shareBuilder.addHashtagIds(hashtagIds);
                }
                if (path != null && !path.equals("")) {
                    File shareFile = new File(path);
                    // Only a regular file is attached, as the URI from getUriFromFile. A path that
                    // is a directory gets deleted, which succeeds only when it is empty; any other
                    // missing path is only logged.
                    if (shareFile.isFile()) {
                        ArrayList<Uri> imageUrlList = new ArrayList<>();
                        imageUrlList.add(getUriFromFile(context, shareFile));
                        shareBuilder.addFooterImageUrls(imageUrlList);
                    } else {
                        Log.i("SDKDelegate", "Taptap share customExtraData share no found path=" + path);
                        if (shareFile.isDirectory()) {
                            Log.i("SDKDelegate", "Taptap share customExtraData share found path=" + path + " is dir, now delete!");
                            boolean deleteRes = shareFile.delete();
                            Log.i("SDKDelegate", "Taptap share customExtraData share found path=" + path + " is dir, delete result=" + deleteRes);
                        }
                    }
                }
                // customListener gets onSuccess for result 0, and onFail for any other result or
                // an exception.
                int resultCode = shareBuilder.build().share(context);
                if (resultCode == 0) {
                    Log.i("SDKDelegate", "Taptap share customExtraData share success, resultCode=" + resultCode);
                    if (customListener != null) {
                        // The json passed back is the caller's object, or the empty replacement
                        // when the caller gave none.
                        customListener.onSuccess(func, json);
                    }
                } else if (customListener != null) {
                    customListener.onFail(func, "share fail, resultCode=" + resultCode);
                }
            }
        } catch (Exception e) {
            Log.i("SDKDelegate", "Taptap share customExtraData Exception=" + e);
            if (customListener != null) {
                customListener.onFail(func, e.toString());
            }
        }
    }

    private static Uri getUriFromFile(Context context, File file) {
        if (null == file || !file.exists()) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.i("SDKDelegate", "Tap User getUriFromFile getPackageName=" + SYSDK.getPackageName());
            return SyTapFileProvider.getUriForFile(context, SYSDK.getPackageName() + ".syshare.fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
