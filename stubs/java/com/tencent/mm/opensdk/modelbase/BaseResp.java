// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), not the real library: WeChat's
// answer to a request.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
