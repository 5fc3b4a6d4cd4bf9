package com.lanvivia.login.channel.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanvivia.login.listener.WXApiOnRespListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in. loginWx sends the auth request; WeChat answers by starting
 * <package>.wxapi.WXEntryActivity (an alias of this activity in the manifest), which hands the
 * auth code, or the error, to the listener of the last loginWx and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static IWXAPI api;
    private static WXApiOnRespListener respListener;

    public static void initWxApi(Activity activity, String appId) {
        api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
    }

    public static void loginWx(Activity activity, WXApiOnRespListener listener) {
        respListener = listener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = activity.getPackageName();
        api.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started by WeChat after the process was restarted: no request of ours is waiting.
        if (api == null) {
            finish();
            return;
        }
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("SDKDelegate", "wxapi onResp errCode=" + resp.errCode);
        WXApiOnRespListener listener = respListener;
        respListener = null;
        if (listener != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
                listener.onSuccess(((SendAuth.Resp) resp).code);
            } else {
                listener.onFailure(resp.errCode, resp.errStr);
            }
        }
        finish();
    }
}
