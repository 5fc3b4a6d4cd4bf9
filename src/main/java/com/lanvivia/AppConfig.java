package com.lanvivia;

/**
 * Server addresses and timing settings of the SDK. Plain static settings: a test or a start
 * command may point the URLs at another server before the SDK is initialized.
 */
public class AppConfig {
    public static boolean debug = false;

    /** Primary server; SYSDK.initialize sets baseUrl to it. */
    public static String defaultBaseUrl = "https://sdk.provider.example";
    /** Backup server; HttpTask switches baseUrl between it and defaultBaseUrl after a network error. */
    public static String backupUrl = "https://sdk2.provider.example";
    /** Server every request of the SDK goes to. */
    public static String baseUrl = defaultBaseUrl;
    /** Statistics server (/sdk/init, /sdk/reg, /sdk/login, /sdk/roleData, ...). */
    public static String trackUrl = "https://track.provider.example";

    /** Seconds before a verification code can be requested again. */
    public static int codeResendSeconds = 60;
    /** Seconds of the auto-login countdown. */
    public static int autoLoginDelay = 3;
}
