package com.dravirel.sdk.utils;

public class Arrays {

    /**
     * True when value equals one of the items.
     */
    public static boolean contain(String[] items, String value) {
        for (String item : items) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
