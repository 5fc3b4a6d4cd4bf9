// Stand-in for the TapTap anti-addiction UI SDK (com.tapsdk.antiaddictionui), not the real
// library: its result callback (500: the user may play).
package com.tapsdk.antiaddictionui;

import java.util.Map;

public interface AntiAddictionUICallback {
    void onCallback(int code, Map<String, Object> extras);
}
