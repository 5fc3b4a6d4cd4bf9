// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), not the real library: the app's
// handle on WeChat.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /**
     * WeChat answers later by starting <package>.wxapi.WXEntryActivity with the response.
     */
    boolean sendReq(BaseReq req);

    /**
     * Hands the response carried by an intent WeChat started to the handler; false when the
     * intent carries none.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
