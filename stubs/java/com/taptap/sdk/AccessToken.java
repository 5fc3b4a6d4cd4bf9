// Stand-in for the TapTap login SDK (com.taptap.sdk), not the real library: the token a TapTap
// sign-in gives.
package com.taptap.sdk;

public class AccessToken {
    public String access_token;
    public String mac_key;
}
