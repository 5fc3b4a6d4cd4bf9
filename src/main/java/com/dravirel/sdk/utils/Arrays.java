package com.dravirel.sdk.utils;

public class Arrays {

    /**
     * True when value equals one of the items.
     */
    public static boolean contain(String[] items, String value) {
        return com.lanvivia.login.utils.Arrays.contain(items, value);
    }
}
