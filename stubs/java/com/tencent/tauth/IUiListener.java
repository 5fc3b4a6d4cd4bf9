// Stand-in for the QQ sign-in SDK (com.tencent.tauth), not the real library: the sign-in listener.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
