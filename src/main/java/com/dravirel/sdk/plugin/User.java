/*
 * Routes account operations (login, logout, exit, extra data, OAID) to one of two IUser objects:
 * the "user" plugin from PluginManager (DefaultUser when none loads), or a separately created
 * DravirelUser instance. init fills both fields, and setUserPlugin picks which one getIUser
 * returns. When the SDK switch flag is on, custom and submitted extra data also go to the
 * DravirelUser instance. Most methods return early, or return a fixed default, when getIUser
 * yields null, which includes every call made before init.
 */
package com.dravirel.sdk.plugin;

import android.util.Log;

import com.dravirel.sdk.IUser;
import com.dravirel.sdk.PluginManager;
import com.dravirel.sdk.SDK;
import com.dravirel.sdk.UserExtraData;
import com.dravirel.sdk.impl.DefaultUser;
import com.dravirel.sdk.listener.CustomListener;
import com.dravirel.sdk.listener.OaidListener;
import com.dravirel.sdk.log.SyLog;
import com.dravirel.sdk.utils.SdkUtils;
import com.dravirel.sdk.verify.SyAccount;
import com.dravirel.sdk.verify.SyToken;
import com.suyousdk.SySdk;

import org.json.JSONObject;

/**
 * Routes user calls to the loaded "user" plugin (or the DefaultUser fallback), or to the DravirelUser
 * instance when setUserPlugin selects it.
 */
public class User {

    /** 单例实例 */
    private static User singleton = null;

    /** 获取单例实例 */
    public static User getInstance() {
        // Created lazily on the first call, so every caller shares one instance and therefore one
        // pair of user fields.
        if (singleton == null) {
            singleton = new User();
        }
        return singleton;
    }

    /**
     * Holds the loaded "user" plugin or the DefaultUser fallback, and stays null until init runs.
     */
    IUser defaultUser;
    private IUser pluginUser = null;
    /**
     * Changed only by setUserPlugin; when true, getIUser returns pluginUser instead of
     * defaultUser.
     */
    private boolean usePlugin = false;

    /**
     * Set only when loadPlugin returned an instance, so after a DefaultUser fallback each later
     * init call tries loading the plugin again.
     */
    private boolean defaultFound = false;

    /**
     * pluginUser can be null when DravirelUser could not be created; callers treat a null result as
     * "no user" and return early.
     */
    public IUser getIUser() {
        return usePlugin ? pluginUser : defaultUser;
    }

    /**
     * Can run more than once (getOaid calls it every time); the plugin lookup and the DravirelUser
     * creation are skipped once they have succeeded.
     */
    public void init() {
        if(!defaultFound) {
            defaultUser = (IUser) PluginManager.getInstance().loadPlugin("user");
            if(defaultUser == null) {
                defaultUser = new DefaultUser();
            } else {
                defaultFound = true;
            }
        }

        // DravirelUser is created here only when it is not already the configured "user" plugin.
        if(!isPluginUserConfigured()) {
            if(pluginUser == null) {
                pluginUser = (IUser) PluginManager.getInstance().createInstance("com.dravirel.channel.DravirelUser");
                if (pluginUser == null) {
                    pluginUser = (IUser) PluginManager.getInstance().createInstance("com.dravirel.channel.DravirelUser");
                }
                // With the switch flag on, the new instance must answer the "test" extra-data
                // query with exactly "1"; a null or any other reply shows the init-failure dialog
                // through showDialogAndExitOnce.
                if(pluginUser != null && SDK.getInstance().isSwitch()) {
                    JSONObject jsonObject = new JSONObject();
                    String returnStr = pluginUser.getExtraData("test", jsonObject);
                    if(returnStr == null || !returnStr.equals("1")) {
                        SdkUtils.showDialogAndExitOnce(SDK.getInstance().getContext(), "初始化Sdk失败，请退出重试！");
                    }
                }
            }
        }
    }

    /**
     * True only when PluginManager's configured "user" plugin name is exactly the DravirelUser
     * class; in that case init never creates pluginUser.
     */
    private boolean isPluginUserConfigured() {
        String strPluginUser = PluginManager.getInstance().getPluginName("user");
        if(strPluginUser == null) {
            return false;
        }
        if(strPluginUser.equals("com.dravirel.channel.DravirelUser")) {
            return true;
        }
        return false;
    }

    public void setUserPlugin(String userClassName) {
        // Any other name, null included, selects defaultUser again; no instance is created here,
        // so if pluginUser was never made, getIUser returns null and the delegating methods do
        // nothing.
        usePlugin = userClassName != null && userClassName.equals("com.dravirel.channel.DravirelUser");
    }

    public void login() {
        boolean needInitFinish = SySdk.getInstance().isNeedInitFinish();
        boolean isInitFinish = SySdk.getInstance().isInitFinish();
        // Both flags are read before this call, so the check below sees their earlier state.
        SySdk.getInstance().setInitFinishLogin();
        // If the game asked to wait for init and init has not finished, login stops here after
        // logging a reminder.
        if(needInitFinish && !isInitFinish) {
            if (needInitFinish) {
                SyLog.i("SDKDelegate", "已调用setNeedInitFinish，需在合适地方调用setInitFinish通知初始化完成");
            }
            return;
        }
        IUser user = this.getIUser();
        if (user == null) {
            return;
        }
        // A pending switch account skips the channel login and enters the game directly through
        // SDK.account.
        SyAccount switchAccount = SDK.getInstance().getSwitchAccount();
        if (switchAccount == null) {
            try {
                // On the "yyb" channel, the DravirelUser instance also logs in before the selected
                // user; any exception, including one from a null keyword, is logged and does not
                // stop the main login.
                if(SySdk.getInstance().getChannelKeyword().equals("yyb") && pluginUser != null) {
                    pluginUser.login();
                }
            } catch (Exception e) {
                e.printStackTrace();
                SyLog.i("SDKDelegate", "~~~user login exception=" + e.toString());
            }
            SyLog.i("SDKDelegate", "~~~user login start");
            user.login();
        } else {
            SyLog.i("SDKDelegate", "~~switch account");
            //免登进入游戏
            SDK.getInstance().account(switchAccount);
        }
    }

    public void login(String customValue) {
        IUser user = this.getIUser();
        if (user == null) {
            return;
        }
        user.loginCustom(customValue);
    }

    public void logout() {
        try {
            // Analytics failures are swallowed so that they cannot block the logout.
            Analytics.getInstance().logout();
        } catch (Exception e) {
        }

        IUser user = this.getIUser();
        if (user == null) {
            return;
        }
        SDK sdk = SDK.getInstance();
        // The game-logout flag is set even when a switch account then ends the call early.
        sdk.setIsGameLogout(true);
        SyAccount switchAccount = SDK.getInstance().getSwitchAccount();
        if (switchAccount != null) {
            return;
        }
        // If the SDK itself started the logout, the channel logout is skipped this once and the
        // flag is cleared, so the next game logout goes through.
        if(!sdk.getIsSdkLogout()) {
            SyLog.i("SDKDelegate", "~~logout account");
            user.logout();
            sdk.onLogout();
        } else {
            SyLog.i("SDKDelegate", "~~is sdk request logout, no need to repeat call");
            sdk.setIsSdkLogout(false);
        }
    }

    public void exit() {
        IUser user = this.getIUser();
        if (user == null) {
            return;
        }
        user.exit();
    }

    /**
     * 判断该方法是否支持
     * @param method  方法名
     */
    public boolean isSupport(String method) {
        IUser user = this.getIUser();
        if(user == null) {
            return false;
        }
        return user.isSupportMethod(method);
    }

    public boolean customCheck(String key) {
        IUser user = this.getIUser();
        if(user == null) {
            return false;
        }
        return user.customCheck(key);
    }

    public boolean isNeedCallSuper(String key) {
        IUser user = this.getIUser();
        if(user == null) {
            // Returns true when no user is available, unlike the false defaults of isSupport and
            // customCheck.
            return true;
        }
        return user.isNeedCallSuper(key);
    }

    public void customExtraData(String key) {
        IUser user = this.getIUser();
        if(user == null) {
            return;
        }
        user.customExtraData(key);
        // With the switch flag on, the DravirelUser instance gets the same key as well; when it is
        // also the selected user, it is called twice.
        if(SDK.getInstance().isSwitch()) {
            if(pluginUser != null) {
                pluginUser.customExtraData(key);
            }
        }
    }

    public void customExtraData(String key, JSONObject jsonObject, CustomListener callback) {
        IUser user = this.getIUser();
        if(user == null) {
            return;
        }
        user.customExtraData(key, jsonObject, callback);
        if(SDK.getInstance().isSwitch()) {
            if (pluginUser != null) {
                pluginUser.customExtraData(key, jsonObject, callback);
            }
        }
    }

    public void showAccountCenter() {
        IUser user = this.getIUser();
        if(user == null) {
            return;
        }
        user.showAccountCenter();
    }

    public void submitExtraData(UserExtraData data) {
        try {
            Analytics.getInstance().submitExtraData(data);
        } catch (Exception e) {
        }

        IUser user = this.getIUser();
        if (user == null) {
            return;
        }
        // Goes to defaultUser whatever usePlugin says; the getIUser check above only decides
        // whether anything is sent.
        if (defaultUser != null) {
            defaultUser.submitExtraData(data);
        }
        if(SDK.getInstance().isSwitch()) {
            if (pluginUser != null) {
                pluginUser.submitExtraData(data);
            }
        }
    }

    public void loginCallBack(SyToken token, JSONObject urlJson) {
        IUser user = this.getIUser();
        if(user == null) {
            return;
        }
        user.loginCallBack(token, urlJson);
    }

    public String getExtraData(String key, JSONObject jsonObject) {
        IUser user = this.getIUser();
        if(user == null) {
            // Returns an empty string, not null, when no user is available.
            return "";
        }
        return user.getExtraData(key, jsonObject);
    }

    public void switchLogin() {
        IUser user = this.getIUser();
        if(user == null) {
            return;
        }
        user.switchLogin();
    }

    /**
     * Both instances are told, whichever one is selected and even when the switch flag is off.
     */
    public void onPrivacyAccept() {
        if (defaultUser != null) {
            defaultUser.onPrivacyAccept();
        }
        if (pluginUser != null) {
            pluginUser.onPrivacyAccept();
        }
    }

    public void loginResponse(String jsonStr) {
        IUser user = this.getIUser();
        if(user == null) {
            return;
        }
        user.loginResponse(jsonStr);
    }

    public void getOaid(final OaidListener oaidListener) {
        try {
            // Runs init first so that the instances exist; DravirelUser is preferred and its
            // results are relayed to the caller's listener, otherwise defaultUser answers, and if
            // neither exists the listener gets no callback.
            init();
            if(pluginUser != null) {
                Log.i("SDKDelegate", "User getOaid from self~~~");
                pluginUser.getOaid(new OaidListener() {
                    @Override
                    public void onSuccess(int status, String oaid) {
                        oaidListener.onSuccess(status, oaid);
                    }

                    @Override
                    public void onFail(String error) {
                        oaidListener.onFail(error);
                    }
                });
            } else {
                Log.i("SDKDelegate", "User getOaid direct~~~");
                if(defaultUser != null) {
                    defaultUser.getOaid(oaidListener);
                }
            }
        } catch (Exception e) {
            // Exceptions from init or from either getOaid call reach the listener as onFail.
            Log.i("SDKDelegate", "User getOaid Exception=" + e);
            oaidListener.onFail("User getOaid Exception=" + e);
        }
    }
}
