// Stand-in for the Toutiao (Ocean Engine) AppLog analytics SDK: keeps what it is given (config,
// user id, encryption flag, resume/pause count, events) so a test can read it back; sends nothing.
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    private static InitConfig initConfig;
    private static String userUniqueID;
    private static boolean encryptAndCompress;
    private static int resumeCount;
    private static int pauseCount;
    private static final List<String> events = new ArrayList<String>();

    public static void init(Context context, InitConfig config) {
        initConfig = config;
    }

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void setUserUniqueID(String id) {
        userUniqueID = id;
    }

    public static void onResume(Context context) {
        resumeCount++;
    }

    public static void onPause(Context context) {
        pauseCount++;
    }

    /** Used by GameReportHelper: one line per event, e.g. "register(wechat,true)". */
    public static void onEventV3(String event) {
        events.add(event);
    }

    public static InitConfig getInitConfig() {
        return initConfig;
    }

    public static String getUserUniqueID() {
        return userUniqueID;
    }

    public static boolean isEncryptAndCompress() {
        return encryptAndCompress;
    }

    public static int getResumeCount() {
        return resumeCount;
    }

    public static int getPauseCount() {
        return pauseCount;
    }

    public static List<String> getEvents() {
        return events;
    }
}
