// Stand-in for the TapTap anti-addiction UI SDK (com.tapsdk.antiaddictionui), not the real
// library. No real-name or play-time service is reached: startupWithTapTap answers 500 (the user
// may play) on the main thread, and enterGame/leaveGame/exit only keep the session state.
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tapsdk.antiaddiction.Config;

import java.util.HashMap;
import java.util.Map;

public class AntiAddictionUIKit {
    private static final int CODE_LOGIN_SUCCESS = 500;

    private static Config config;
    private static AntiAddictionUICallback callback;
    private static String userIdentifier;
    private static boolean inGame = false;

    public static void init(Activity activity, Config config, AntiAddictionUICallback callback) {
        AntiAddictionUIKit.config = config;
        AntiAddictionUIKit.callback = callback;
    }

    public static void startupWithTapTap(Activity activity, final String userIdentifier) {
        AntiAddictionUIKit.userIdentifier = userIdentifier;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    Map<String, Object> extras = new HashMap<>();
                    extras.put("userIdentifier", userIdentifier);
                    callback.onCallback(CODE_LOGIN_SUCCESS, extras);
                }
            }
        });
    }

    public static void enterGame() {
        if (userIdentifier != null) {
            inGame = true;
        }
        Log.i("AntiAddictionUIKit", "enterGame user=" + userIdentifier + " inGame=" + inGame);
    }

    public static void leaveGame() {
        inGame = false;
        Log.i("AntiAddictionUIKit", "leaveGame user=" + userIdentifier);
    }

    public static void exit() {
        inGame = false;
        userIdentifier = null;
    }
}
