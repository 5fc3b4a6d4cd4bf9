/*
 * Reports game lifecycle events to AppLog through GameReportHelper. initSdk builds the InitConfig
 * and starts AppLog. enter_game and exit_role set and clear the AppLog user unique id around a
 * session. appCreate and pay are empty, and getName returns "toutiao".
 */
package com.dravirel.channel;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.dravirel.sdk.AnalyticsAdapter;
import com.dravirel.sdk.PayParams;
import com.dravirel.sdk.SDKParams;
import com.suyousdk.SySdk;

public class ToutiaoAnalytics extends AnalyticsAdapter {
    private static ToutiaoAnalytics instance;
    private Activity activity;

    /**
     * Creates one shared instance lazily on the first call. The public constructors still allow
     * other instances.
     */
    public static ToutiaoAnalytics getInstance() {
        if(instance == null){
            instance = new ToutiaoAnalytics();
        }
        return instance;
    }

    /**
     * The Activity argument is ignored; the activity is stored only by initSdk.
     */
    public ToutiaoAnalytics(Activity context) {

    }
    public ToutiaoAnalytics() {

    }

    @Override
    public void appCreate(Application app) {

    }

    @Override
    public void register(String account_id) {
        // Every call reports a registration with method "wechat" and success true; account_id is
        // not used.
        GameReportHelper.onEventRegister("wechat", true);
        Log.i("SDKDelegate","头条数据统计--调用register end");
    }
    @Override
    public void create_role(String role_id, String role_name) {
        // Only the role id is reported; role_name is not used.
        GameReportHelper.onEventCreateGameRole(role_id);
        Log.i("SDKDelegate","头条数据统计--调用create_role end");

    }
    @Override
    public void enter_game(String role_id, String role_name) {
        // Binds later AppLog events to the SySdk user id before the login event is sent; exit_role
        // clears the binding by passing null.
        AppLog.setUserUniqueID(SySdk.getInstance().getUserID());
        GameReportHelper.onEventLogin("", true);
        Log.i("SDKDelegate","头条数据统计--调用enter_game end");
    }
    @Override
    public void level_up(String role_id, String role_name, String role_level) {
        // parseInt throws NumberFormatException for a null or non-numeric role_level; for example,
        // "15" reports level 15.
        GameReportHelper.onEventUpdateLevel(Integer.parseInt(role_level));
        Log.i("SDKDelegate","头条数据统计--调用level_up end");
    }

    @Override
    public void exit_role(String role_id, String role_name) {
        AppLog.setUserUniqueID(null);
    }

    @Override
    public void pay(PayParams payParams) {
    }

    @Override
    public String getName() {
        return "toutiao";
    }

    @Override
    public void initSdk(Activity activity) {
        this.activity = activity;
        SySdk.getInstance().setActivityCallback(new ToutiaoActivityCallback(activity));
        SDKParams sdkParams = SySdk.getInstance().getSDKParams();
        String channel = sdkParams.getString("toutiao_channel");
        // The channel falls back from toutiao_channel to the SySdk channel keyword, then to
        // "dravirel". Null and empty both count as missing.
        if(channel == null || channel.equals("")){
            channel = SySdk.getInstance().getChannelKeyword();
            if(channel == null || channel.equals("")){
                channel = "dravirel";
            }
        }
        String appId = sdkParams.getString("toutiao_appId");
        Log.i("SDKDelegate","toutiao init start,channel="+channel+";toutiao_appId="+appId);
        InitConfig config = new InitConfig(appId, channel);
        config.setUriConfig(0);
        // Turns off IMEI collection and turns on auto tracking and play. Encrypt-and-compress is
        // set on AppLog before init is called.
        config.setImeiEnable(false);
        config.setAutoTrackEnabled(true);
        config.setEnablePlay(true);
        AppLog.setEncryptAndCompress(true);
        AppLog.init(activity, config);
        Log.i("SDKDelegate", "toutiao init success1");
    }
}
