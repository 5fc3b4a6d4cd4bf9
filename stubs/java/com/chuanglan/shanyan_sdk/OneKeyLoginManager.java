// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk), not the real library.
// No carrier or ShanYan service is reached and no screen is drawn. init succeeds (1022) for a
// non-empty app id; the phone number is then ready (1022); openLoginAuth opens the authorization
// (1000), which has no screen here: the user's choice on it is tapOneKeyLogin(), answered 1000 with
// {"token": "<id>_<n>"} computed from the app id and a counter, for the app's server to exchange
// for the phone number, or tapOtherWay(), answered 1011. Answers come on the main thread.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class OneKeyLoginManager {
    private static final int CODE_SUCCESS = 1022;
    private static final int CODE_AUTH_OK = 1000;
    private static final int CODE_FAIL = 1023;
    private static final int CODE_OTHER_WAY = 1011;
    private static OneKeyLoginManager instance;
    private static int loginCount = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debug = false;
    private String appId;
    private boolean initialized = false;
    private boolean phoneReady = false;
    private boolean authOpen = false;
    private ShanYanUIConfig uiConfig;
    private OneKeyLoginListener pending;

    public static OneKeyLoginManager getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginManager();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Context context, String appId, final InitListener listener) {
        this.appId = appId;
        initialized = appId != null && !appId.equals("");
        phoneReady = false;
        final int code = initialized ? CODE_SUCCESS : CODE_FAIL;
        final String result = initialized ? "init ok" : "appId empty";
        log("init appId=" + appId + " code=" + code);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(code, result);
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        phoneReady = initialized;
        final int code = phoneReady ? CODE_SUCCESS : CODE_FAIL;
        final String result = phoneReady ? "phone ready" : "not initialized";
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus(code, result);
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.uiConfig = config;
    }

    public void openLoginAuth(boolean isFinish, final OpenLoginAuthListener openListener,
                              final OneKeyLoginListener oneKeyListener) {
        if (!phoneReady) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    openListener.getOpenLoginAuthStatus(CODE_FAIL, "phone not ready");
                }
            });
            return;
        }
        authOpen = true;
        pending = oneKeyListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus(CODE_AUTH_OK, "auth page opened");
            }
        });
    }

    /** The user taps one-key login on the open authorization page. */
    public void tapOneKeyLogin() {
        loginCount++;
        final JSONObject result = new JSONObject();
        try {
            // "<device id>_<n>": the same first part for every login with one app id (one phone),
            // then the login's number.
            result.put("token", UUID.nameUUIDFromBytes(("shanyan:" + appId).getBytes())
                    .toString().replace("-", "") + "_" + loginCount);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer(CODE_AUTH_OK, result.toString());
    }

    /** The user picks another way to log in on the open authorization page. */
    public void tapOtherWay() {
        answer(CODE_OTHER_WAY, "user chose another way");
    }

    private void answer(final int code, final String result) {
        final OneKeyLoginListener listener = pending;
        if (!authOpen || listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getOneKeyLoginStatus(code, result);
            }
        });
    }

    /** Whether the authorization page is open, waiting for the user's choice. */
    public boolean isAuthOpen() {
        return authOpen;
    }

    public void finishAuthActivity() {
        authOpen = false;
        log("finishAuthActivity");
    }

    private void log(String msg) {
        if (debug) {
            Log.i("OneKeyLoginManager", msg);
        }
    }
}
