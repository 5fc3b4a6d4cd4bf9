package com.dravirel.channel;

import com.dravirel.sdk.InitResult;
import com.dravirel.sdk.PayResult;
import com.dravirel.sdk.listener.SySdkListener;
import com.dravirel.sdk.verify.SyAccount;
import com.dravirel.sdk.verify.SyToken;
import com.suyousdk.SySdk;

import org.json.JSONObject;

class MainActivity$14 implements SySdkListener {
    final MainActivity activity;

    MainActivity$14(final MainActivity activity) {
        this.activity = activity;
    }

    public void onCustomData(final String key, final String data) {
        // key must be non-null. Only "CloseAd" acts; every other key is ignored.
        if (key.equals("CloseAd")) {
            MainActivity.closeAd(activity);
        }


    }


    public void onResult(final int code, final String message) {
        // Posted to the main thread, because the runnable writes to the log under the activity's
        // tag.
        SySdk.getInstance().runOnMainThread(new MainActivity$14$1(this, message, code));
    }

    public void onAuthResult(final SyToken authResult) {
        // The Toast and payment in the runnable need the UI thread.
        MainActivity.getActivity(activity).runOnUiThread(new MainActivity$14$2(this, authResult));
    }

    /**
     * Builds a noLogin flag but sends nothing; the exception from put is only printed.
     */
    public void onSwitchAccount(final SyAccount syAccount) {
            //切换账号通知方法1
        MainActivity.getActivity(activity).runOnUiThread(new Runnable() {
            public void run() {
                final JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("noLogin", 1);
                }
                catch (final Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public void onSwitchAccount() {
        MainActivity.getActivity(activity).runOnUiThread(new Runnable() {
            public void run() {}
        });
    }

    /**
     * Init, pay and login results are ignored here; only auth, results and custom data act.
     */
    public void onInitResult(final InitResult initResult) {}

    public void onLogout() {
        MainActivity.getActivity(activity).runOnUiThread(new Runnable() {
            public void run() {}
        });
    }

    public void onPayResult(final PayResult payResult) {}

    public void onLoginResult(final String result) {}
}
