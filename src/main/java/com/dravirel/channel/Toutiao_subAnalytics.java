/*
 * Sub-analytics plugin named "toutiao_sub" whose event hooks are all empty. initSdk only stores
 * the activity and logs. customExtraDataRet answers queries from HumeSDK: "version" returns the
 * HumeSDK version, and any other name returns the channel read for the stored activity, which is
 * set only by initSdk.
 */
package com.dravirel.channel;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.dravirel.sdk.AnalyticsAdapter;
import com.dravirel.sdk.PayParams;

public class Toutiao_subAnalytics extends AnalyticsAdapter {
    private static Toutiao_subAnalytics instance;
    private Activity activity;

    /**
     * Creates one shared instance lazily on the first call; the public constructors allow others.
     */
    public static Toutiao_subAnalytics getInstance() {
        if(instance == null){
            instance = new Toutiao_subAnalytics();
        }
        return instance;
    }

    public Toutiao_subAnalytics(Activity context) {

    }
    public Toutiao_subAnalytics() {

    }

    @Override
    public void appCreate(Application app) {

    }

    @Override
    public void register(String account_id) {
    }

    @Override
    public void create_role(String role_id, String role_name) {

    }

    @Override
    public void enter_game(String role_id, String role_name) {

    }
    @Override
    public void level_up(String role_id, String role_name, String role_level) {

    }

    @Override
    public void exit_role(String role_id, String role_name) {
    }

    @Override
    public void pay(PayParams payParams) {
    }


    @Override
    public String getName() {
        return "toutiao_sub";
    }

    @Override
    public void initSdk(Activity activity) {
        // The stored activity is what customExtraDataRet later passes to HumeSDK.getChannel.
        this.activity = activity;
        Log.i("SDKDelegate", this.getName() + " init success");
    }

    @Override
    public void logout() {
    }

    @Override
    public void customExtraData(String extarFuncName) {

    }


    @Override
    public String customExtraDataRet(String funcName)  {
        // A null funcName throws here. Every name other than "version", including unknown ones,
        // returns the channel.
        if(funcName.equals("version")){
            return HumeSDK.getVersion();
        }else{
            return HumeSDK.getChannel(activity);
        }
    }

}
