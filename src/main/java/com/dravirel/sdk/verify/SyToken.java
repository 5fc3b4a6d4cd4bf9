/*
 * Immutable login result: the constructor sets all four values and there are no setters.
 */
package com.dravirel.sdk.verify;

/**
 * The login result the game receives in onAuthResult.
 */
public class SyToken {
    private boolean suc;
    private String userID;
    private String username;
    private String token;

    /**
     * Values are stored as passed, null included, with no check.
     */
    public SyToken(boolean suc, String userID, String username, String token) {
        this.suc = suc;
        this.userID = userID;
        this.username = username;
        this.token = token;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
