// Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the real library: the app's handle on
// Weibo.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;

public interface IWBAPI {
    void registerApp(Context context, AuthInfo authInfo);

    void authorize(WbAuthListener listener);

    void authorizeWeb(WbAuthListener listener);

    void authorizeCallback(int requestCode, int resultCode, Intent data);
}
