package com.dravirel.channel;

import android.widget.Toast;

import com.dravirel.sdk.verify.SyToken;
import com.suyousdk.SySdk;

import org.json.JSONObject;

    // 用户渠道验证
class MainActivity$14$2 implements Runnable {
    final MainActivity$14 listener;
    final SyToken authResult;

    MainActivity$14$2(final MainActivity$14 listener, final SyToken authResult) {
        this.listener = listener;this.authResult = authResult;
    }

    public void run() {
        // Pays only after a successful auth. Exceptions from put or SDKPay are printed and
        // swallowed, so a failure shows no message to the user.
        if (authResult.isSuc()) {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", authResult.getUserID());
                jsonObject.put("token", authResult.getToken());
                jsonObject.put("sdk_channel", SySdk.getInstance().getChannel());
                Toast.makeText(MainActivity.getActivity(listener.activity), authResult.getUserID() + ";;" + authResult.getUsername(), Toast.LENGTH_SHORT).show();
                listener.activity.SDKPay();
            }catch (final Exception ex) {
                ex.printStackTrace();
            }
        }
        else {
            // On a failed auth the user only sees a toast; no retry is started.
            Toast.makeText(MainActivity.getActivity(listener.activity), "获取用户信息失败，请重新登陆", Toast.LENGTH_SHORT).show();
        }
    }
}
