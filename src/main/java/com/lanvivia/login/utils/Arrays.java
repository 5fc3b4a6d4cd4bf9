package com.lanvivia.login.utils;

public class Arrays {
    /**
     * True when value equals one of the entries; a null value matches nothing.
     */
    public static boolean contain(String[] array, String value) {
        if (array == null || value == null) {
            return false;
        }
        for (String item : array) {
            if (value.equals(item)) {
                return true;
            }
        }
        return false;
    }
}
