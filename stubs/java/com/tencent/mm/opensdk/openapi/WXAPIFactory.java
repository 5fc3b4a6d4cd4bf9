// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), not the real library. No WeChat app
// is reached: the returned API plays WeChat's part itself. A sign-in request is answered by
// starting <package>.wxapi.WXEntryActivity with an auth code "<open id>_<n>" computed from the app
// id and a counter, as WeChat would after the user agrees.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context.getApplicationContext(), appId);
    }

    private static class StandInApi implements IWXAPI {
        private static final String EXTRA_TYPE = "_wxapi_resp_type";
        private static final String EXTRA_ERRCODE = "_wxapi_errcode";
        private static final String EXTRA_ERRSTR = "_wxapi_errstr";
        private static final String EXTRA_CODE = "_wxapi_sendauth_code";
        private static final String EXTRA_STATE = "_wxapi_sendauth_state";
        private static final String TYPE_AUTH = "auth";
        private static int authCount = 0;

        private final Context context;
        private String appId;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof SendAuth.Req)) {
                return false;
            }
            authCount++;
            // <open id>_<n>: the user's open id (the same for every sign-in with one app id), then
            // the sign-in's number, so the server can tell both the user and the sign-in.
            String openId = UUID.nameUUIDFromBytes(("wx:" + appId).getBytes()).toString().replace("-", "");
            String code = openId + "_" + authCount;
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_TYPE, TYPE_AUTH);
            intent.putExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
            intent.putExtra(EXTRA_CODE, code);
            intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !TYPE_AUTH.equals(intent.getStringExtra(EXTRA_TYPE))) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
            resp.errStr = intent.getStringExtra(EXTRA_ERRSTR);
            resp.code = intent.getStringExtra(EXTRA_CODE);
            resp.state = intent.getStringExtra(EXTRA_STATE);
            handler.onResp(resp);
            return true;
        }
    }
}
