package com.dravirel.sdk;

import android.app.Activity;

import com.dravirel.sdk.listener.SySdkListener;
import com.dravirel.sdk.log.SyLog;
import com.dravirel.sdk.verify.SyAccount;
import com.dravirel.sdk.verify.SyToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The framework's state: the config, the game's listener, the logged-in user and the logout flags.
 */
public class SDK {
    private static final String TAG = "SDKDelegate";
    /** The config in assets: the SDK params and the plugin list. */
    public static final String CONFIG_FILE = "sy_config.properties";
    private static SDK instance;

    private Activity context;
    private SDKParams sdkParams = new SDKParams(new Properties());
    private SySdkListener listener;
    private SyToken token;
    private SyAccount switchAccount;
    private boolean isGameLogout = false;
    private boolean isSdkLogout = false;

    public static SDK getInstance() {
        if (instance == null) {
            instance = new SDK();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.context = activity;
        Properties values = new Properties();
        try {
            InputStream in = activity.getAssets().open(CONFIG_FILE);
            values.load(in);
            in.close();
        } catch (IOException e) {
            SyLog.e(TAG, "read " + CONFIG_FILE + " failed: " + e);
        }
        sdkParams = new SDKParams(values);
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void setSDKListener(SySdkListener listener) {
        this.listener = listener;
    }

    /**
     * On only when the config sets sy_switch=true.
     */
    public boolean isSwitch() {
        return "true".equals(sdkParams.getString("sy_switch"));
    }

    /**
     * The user plugin's account after the channel's login. While another user is logged in (and the
     * game has not logged out) a different account is a switch: it is kept, the game hears
     * onSwitchAccount, and its next login enters with it. Otherwise it becomes the logged-in user
     * and the game hears onAuthResult.
     */
    public void account(SyAccount account) {
        if (account == switchAccount) {
            switchAccount = null;
        } else if (token != null && token.isSuc() && !isGameLogout && !token.getUserID().equals(account.getSdkUserID())) {
            switchAccount = account;
            if (listener != null) {
                listener.onSwitchAccount(account);
            }
            return;
        }
        String uid = account.getSdkUserID();
        token = new SyToken(uid != null && !uid.equals(""), uid, account.getSdkUsername(), account.getToken());
        isGameLogout = false;
        if (listener != null) {
            listener.onAuthResult(token);
        }
    }

    /**
     * The logged-in user's id, "" before a login.
     */
    public String getUserID() {
        return token == null ? "" : token.getUserID();
    }

    public SyAccount getSwitchAccount() {
        return switchAccount;
    }

    public void setIsGameLogout(boolean isGameLogout) {
        this.isGameLogout = isGameLogout;
    }

    public boolean getIsSdkLogout() {
        return isSdkLogout;
    }

    public void setIsSdkLogout(boolean isSdkLogout) {
        this.isSdkLogout = isSdkLogout;
    }

    /**
     * The user plugin has logged out: the game hears onLogout.
     */
    public void onLogout() {
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void onInitResult(InitResult result) {
        if (listener != null) {
            listener.onInitResult(result);
        }
    }

    public void onPayResult(PayResult result) {
        if (listener != null) {
            listener.onPayResult(result);
        }
    }

    public void onResult(int code, String message) {
        if (listener != null) {
            listener.onResult(code, message);
        }
    }
}
