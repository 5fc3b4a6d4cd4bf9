/*
 * Stand-in for the MSA device-id SDK (com.bun.miitmdid): InitSdk answers at once, through the
 * listener, with an OAID in UUID form derived from the device build fingerprint and the app's
 * package name (the same on every call for one app on one device), and returns 0. The boolean
 * argument is not used.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLog, IIdentifierListener listener) {
        final String oaid = UUID.nameUUIDFromBytes((Build.FINGERPRINT + "/" + context.getPackageName()).getBytes()).toString();
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return 0;
    }
}
