package com.dravirel.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Creates the plugins the config names: "plugin.user", "plugin.pay" and "plugin.ad" give one class
 * each, "plugin.analytics" a comma-separated list.
 */
public class PluginManager {
    private static final String TAG = "SDKDelegate";
    private static PluginManager instance;

    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * The class name configured for the plugin type, or null.
     */
    public String getPluginName(String type) {
        return SDK.getInstance().getSDKParams().getString("plugin." + type);
    }

    public String[] getPluginNames(String type) {
        String names = getPluginName(type);
        if (names == null || names.trim().equals("")) {
            return new String[0];
        }
        return names.trim().split("\\s*,\\s*");
    }

    /**
     * The plugin configured for the type, or null when none is configured or it cannot be created.
     */
    public Object loadPlugin(String type) {
        String name = getPluginName(type);
        if (name == null || name.trim().equals("")) {
            return null;
        }
        return createInstance(name.trim());
    }

    /**
     * Creates the class through its (Activity) constructor, given the SDK's activity, or else its
     * no-argument one. null when that fails.
     */
    public Object createInstance(String className) {
        try {
            Class<?> cls = Class.forName(className);
            try {
                return cls.getConstructor(Activity.class).newInstance(SDK.getInstance().getContext());
            } catch (NoSuchMethodException e) {
                return cls.getConstructor().newInstance();
            }
        } catch (Exception e) {
            Log.e(TAG, "create plugin " + className + " failed", e);
            return null;
        }
    }
}
