/*
 * Maps app-market package names to deep-link prefixes that end ready for an app's package name to
 * be appended.
 */
package com.dravirel.sdk.utils;

import java.util.HashMap;

/**
 * 应用市场包名与跳转地址前缀
 */
final class MarketSchemes extends HashMap<String, String> {
    MarketSchemes() {
        this.put("com.xiaomi.gamecenter", "migamecenter://details?pkgname=");
        this.put("com.vivo.game", "vivogame://game.vivo.com/openjump?j_type=1&t_from=Privilege_&pkgName=");
    }
}
