package com.suyousdk;

import android.app.Activity;

import com.dravirel.sdk.IPay;
import com.dravirel.sdk.PayParams;
import com.dravirel.sdk.PluginManager;
import com.dravirel.sdk.log.SyLog;

/**
 * What a game calls to pay: the order goes to the pay plugin the config names (plugin.pay), whose
 * outcome reaches SySdkListener.onPayResult.
 */
public class SyPay {
    private static SyPay instance;
    private IPay payPlugin;

    public static SyPay getInstance() {
        if (instance == null) {
            instance = new SyPay();
        }
        return instance;
    }

    public void init() {
        payPlugin = (IPay) PluginManager.getInstance().loadPlugin("pay");
    }

    public void pay(Activity activity, PayParams params) {
        if (payPlugin == null) {
            SyLog.e("SDKDelegate", "no pay plugin, pay does nothing");
            return;
        }
        payPlugin.pay(params);
    }
}
