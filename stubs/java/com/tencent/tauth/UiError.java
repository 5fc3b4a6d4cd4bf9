// Stand-in for the QQ sign-in SDK (com.tencent.tauth), not the real library: a sign-in error.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
