package com.dravirel.sdk;

import java.util.Properties;

/**
 * The SDK params read from the framework's config file in assets.
 */
public class SDKParams {
    private Properties values;

    public SDKParams(Properties values) {
        this.values = values;
    }

    /**
     * null when the config has no such key.
     */
    public String getString(String key) {
        return values.getProperty(key);
    }
}
