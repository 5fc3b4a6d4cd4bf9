/*
 * Reports which pay app is installed by asking the package manager for each package name in turn.
 */
package com.lanvivia.util2;

import android.content.Context;

/**
 * Which pay app this device has: 2 Alipay, 1 WeChat, 0 neither.
 */
public class PayTypeDetector {
    public static int getPayType(Context context) {
        // Checked first, so a device with both apps reports 2.
        if (isInstalled(context, "com.eg.android.AlipayGphone")) {
            return 2;
        }
        if (isInstalled(context, "com.tencent.mm")) {
            return 1;
        }
        return 0;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
