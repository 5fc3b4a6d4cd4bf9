// Stand-in for the TapTap login SDK (com.taptap.sdk), not the real library. No TapTap app or page
// is reached: startTapLogin signs in at once and tells the registered callback, on the main
// thread, with a token computed from the client id and a counter ("<open id>_<n>"). The token is
// kept as the current one until logout.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class TapLoginHelper {
    private static String clientId;
    private static TapLoginResultCallback loginCallback;
    private static AccessToken currentToken;
    private static int loginCount = 0;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken token);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    public static void init(Context context, String clientId) {
        TapLoginHelper.clientId = clientId;
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        loginCallback = callback;
    }

    public static void startTapLogin(Activity activity, String[] permissions) {
        loginCount++;
        final AccessToken token = new AccessToken();
        // "<open id>_<n>": the user's open id (as getCurrentProfile gives it), then the sign-in's
        // number, so the server can tell both the user and the sign-in.
        token.access_token = hex("tap:" + clientId) + "_" + loginCount;
        token.mac_key = hex("tap:" + clientId + ":" + loginCount + ":mac");
        currentToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loginCallback != null) {
                    loginCallback.onLoginSuccess(token);
                }
            }
        });
    }

    public static AccessToken getCurrentAccessToken() {
        return currentToken;
    }

    /**
     * The signed-in user's open id (the same for every sign-in with one client id), or null when
     * signed out.
     */
    public static String getCurrentProfile() {
        if (currentToken == null) {
            return null;
        }
        return hex("tap:" + clientId);
    }

    public static void logout() {
        currentToken = null;
    }

    private static String hex(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes()).toString().replace("-", "");
    }
}
