package com.lanvivia.manager;

import android.app.Activity;

/**
 * WeChat pay route: the order's WeChat pay page (H5 pay URL from the server) is loaded like the
 * Alipay page, in a PayWebViewHelper, which hands the page's weixin:// link to WeChat.
 */
public class WechatManager {
    private final Activity activity;
    private final boolean showProgress;

    public WechatManager(Activity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    public void sendPay(String url) {
        new PayWebViewHelper(activity, showProgress).loadPayPage(url);
    }
}
