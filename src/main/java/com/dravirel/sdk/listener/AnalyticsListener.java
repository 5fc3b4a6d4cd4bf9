package com.dravirel.sdk.listener;

/**
 * Answer of Analytics.getExtraData: whether the named plugin is loaded and the value it gave.
 */
public interface AnalyticsListener {
    void success(boolean pluginIsLoaded, String value);

    void fail(boolean pluginIsLoaded, String msg);
}
