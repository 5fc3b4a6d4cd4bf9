// Stand-in for the TapTap login SDK (com.taptap.sdk), not the real library: a sign-in error.
package com.taptap.sdk;

public class AccountGlobalError {
    private final String message;

    public AccountGlobalError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
