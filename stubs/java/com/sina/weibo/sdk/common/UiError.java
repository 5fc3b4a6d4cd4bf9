// Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the real library: a sign-in error.
package com.sina.weibo.sdk.common;

public class UiError {
    public String errorMessage;
    public String errorDetail;
}
