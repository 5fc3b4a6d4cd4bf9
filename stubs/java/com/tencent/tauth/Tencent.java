// Stand-in for the QQ sign-in SDK (com.tencent.tauth), not the real library. No QQ app is reached:
// login answers its listener itself, on the main thread, with an open id computed from the app id
// and an access token computed from the app id and a login counter, so the caller then runs its
// own verification path.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private static int loginCount = 0;

    private final String appId;
    private String accessToken;
    private String expiresIn;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        loginCount++;
        final JSONObject result = new JSONObject();
        try {
            result.put("openid", hex("qq:" + appId));
            result.put("access_token", hex("qq:" + appId + ":" + loginCount));
            result.put("expires_in", "7776000");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(result);
            }
        });
    }

    /**
     * The stand-in's login never goes through an activity, so a result carries nothing for it.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    private static String hex(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes()).toString().replace("-", "").toUpperCase();
    }
}
