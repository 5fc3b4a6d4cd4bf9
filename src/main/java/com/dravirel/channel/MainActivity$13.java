package com.dravirel.channel;

import com.dravirel.sdk.PayParams;
import com.suyousdk.SyPay;

    // 支付功能
class MainActivity$13 implements Runnable {
    final MainActivity activity;

    MainActivity$13(final MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The same fixed test order as SDKPay: price 6, 1000 coins, one unit, product "1", role "123"
     * on server "1".
     */
    public void run() {
        PayParams params = new PayParams();
        params.setBuyNum(1);
        params.setCoinNum(1000);
        params.setExtension("extension");
        params.setPrice(6);
        params.setProductId("1");
        params.setProductName("6 元宝");
        params.setProductDesc("6 元宝");
        params.setRoleId("123");
        params.setRoleLevel(1);
        params.setRoleName("test");
        params.setServerId("1");
        params.setServerName("server_test");
        params.setVip("2");
        // Runs on whatever thread the runnable is posted to.
        SyPay.getInstance().pay(MainActivity.getActivity(activity), params);
    }
}
