package com.lanvivia;

/**
 * Values of the current login shared across the SDK.
 */
public class Consts {
    /** Account or phone the user entered for the request being sent. */
    public static String sessionId = "";
    public static String userName = "";
    /** Set to the uid of the last login reply. */
    public static String userToken = "";
    public static boolean isTestMode = false;
}
