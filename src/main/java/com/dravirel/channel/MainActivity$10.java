package com.dravirel.channel;

import android.util.Log;
import android.widget.Toast;

import com.dravirel.sdk.listener.CustomListener;

import org.json.JSONObject;

    // 广告回调：广告加载完成时提示
class MainActivity$10 implements CustomListener {
    final MainActivity activity;

    MainActivity$10(final MainActivity activity) {
        this.activity = activity;
    }

    public void success(final JSONObject jsonObject) {
        // Only "LoadAdSuccess" shows a toast; "RewardAd" and any other code do nothing. optString
        // yields "" for a missing key.
        if (jsonObject.optString("syad_callback_code").equals("RewardAd")) {
        } else if (jsonObject.optString("syad_callback_code").equals("LoadAdSuccess")) {
            Log.i("SDKDelegate", "~~~~测试广告加载完成回调");
            Toast.makeText(MainActivity.getActivity(activity), "加载广告完成~~~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Failures are ignored.
     */
    public void fail(final JSONObject jsonObject) {}
}
