package com.lanvivia.util2;

import android.content.Context;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.lanvivia.api.SYSDK;

/**
 * The ShanYan one-key login screen: its title, button text, and the SDK's user agreement and
 * privacy policy (the URLs the server gave at init).
 */
public class AuthThemeFactory {
    public static ShanYanUIConfig create(Context context) {
        return new ShanYanUIConfig.Builder()
                .setNavText("一键登录")
                .setLogBtnText("本机号码一键登录")
                .setAppPrivacyOne("用户协议", SYSDK.getUserUrl())
                .setAppPrivacyTwo("隐私政策", SYSDK.getPrivacyUrl())
                .build();
    }
}
