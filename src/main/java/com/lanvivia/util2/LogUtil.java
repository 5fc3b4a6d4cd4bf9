package com.lanvivia.util2;

import android.util.Log;

/**
 * Logging under the SDK's tag.
 */
public class LogUtil {
    public static void logError(String msg) {
        Log.e("SYSDK", msg);
    }
}
