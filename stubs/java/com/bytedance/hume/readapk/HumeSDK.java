// Stand-in for the Hume SDK that reads the sub-channel written into the APK: no APK here carries one,
// so getChannel answers the channel set with setChannel ("" until then, like an APK without one).
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    private static final String VERSION = "stand-in-1.0";
    private static String channel = "";

    public static String getChannel(Context context) {
        return channel;
    }

    public static String getVersion() {
        return VERSION;
    }

    public static void setChannel(String value) {
        channel = value;
    }
}
