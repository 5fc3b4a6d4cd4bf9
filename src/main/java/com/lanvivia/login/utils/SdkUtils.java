package com.lanvivia.login.utils;

import android.net.Uri;

public class SdkUtils {
    /**
     * Host part of a URL, e.g. "192.168.1.5" for "http://192.168.1.5:8080/api"; "" when the URL has
     * none.
     */
    public static String getHost(String url) {
        if (url == null) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
