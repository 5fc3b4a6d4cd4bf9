// Stand-in for the AppLog SDK's game event helper: each event is kept in AppLog's event list as
// "name(params)", e.g. "register(wechat,true)".
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.onEventV3("register(" + method + "," + isSuccess + ")");
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.onEventV3("create_gamerole(" + roleId + ")");
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.onEventV3("log_in(" + method + "," + isSuccess + ")");
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.onEventV3("update_level(" + level + ")");
    }
}
