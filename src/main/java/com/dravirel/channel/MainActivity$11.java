package com.dravirel.channel;

import android.util.Log;

import com.dravirel.sdk.listener.CustomListener;

import org.json.JSONObject;

    // 广告回调：广告加载完成时记录日志
class MainActivity$11 implements CustomListener {
    final MainActivity activity;

    MainActivity$11(final MainActivity activity) {
        this.activity = activity;
    }

    public void success(final JSONObject jsonObject) {
        // Same dispatch as the toast variant, but it only logs on "LoadAdSuccess".
        if (jsonObject.optString("syad_callback_code").equals("RewardAd")) {

        } else if (jsonObject.optString("syad_callback_code").equals("LoadAdSuccess")) {
            Log.i("SDKDelegate", "~~~~测试广告加载完成回调");
        }
    }

    public void fail(final JSONObject jsonObject) {}
}
