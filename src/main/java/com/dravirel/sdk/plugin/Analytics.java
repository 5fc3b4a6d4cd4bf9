package com.dravirel.sdk.plugin;

import android.app.Activity;

import com.dravirel.sdk.AnalyticsAdapter;
import com.dravirel.sdk.PluginManager;
import com.dravirel.sdk.SDK;
import com.dravirel.sdk.UserExtraData;
import com.dravirel.sdk.listener.AnalyticsListener;
import com.suyousdk.SySdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the configured analytics plugins and the ad plugin, and hands the game's role data to
 * them.
 */
public class Analytics {
    private static Analytics instance;

    private final List<AnalyticsAdapter> plugins = new ArrayList<AnalyticsAdapter>();
    private AnalyticsAdapter adPlugin;
    /** Answers for a plugin that is not configured. */
    private final AnalyticsAdapter noPlugin = new AnalyticsAdapter();

    public static Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /**
     * Creates the "analytics" plugins and the "ad" plugin and calls their initSdk.
     */
    public void init(Activity activity) {
        plugins.clear();
        for (String name : PluginManager.getInstance().getPluginNames("analytics")) {
            AnalyticsAdapter plugin = (AnalyticsAdapter) PluginManager.getInstance().createInstance(name);
            if (plugin != null) {
                plugin.initSdk(activity);
                plugins.add(plugin);
            }
        }
        adPlugin = (AnalyticsAdapter) PluginManager.getInstance().loadPlugin("ad");
        if (adPlugin != null) {
            adPlugin.initSdk(activity);
        }
    }

    /**
     * The plugin whose getName() is name; a plugin doing nothing when there is none.
     */
    public AnalyticsAdapter getAnalytics(String name) {
        for (AnalyticsAdapter plugin : plugins) {
            if (plugin.getName().equals(name)) {
                return plugin;
            }
        }
        if (adPlugin != null && adPlugin.getName().equals(name)) {
            return adPlugin;
        }
        return noPlugin;
    }

    /**
     * The ad plugin; a plugin doing nothing when none is configured.
     */
    public AnalyticsAdapter getAdAnalytics() {
        return adPlugin != null ? adPlugin : noPlugin;
    }

    /**
     * Asks the plugin named name for its value under the same name. Plugins answer at once, so
     * timeoutMs is never reached.
     */
    public void getExtraData(String name, AnalyticsListener listener, long timeoutMs) {
        AnalyticsAdapter plugin = getAnalytics(name);
        boolean loaded = plugin != noPlugin;
        listener.success(loaded, loaded ? plugin.customExtraDataRet(name) : "");
    }

    /**
     * The values of a sub plugin (getName() ending in "_sub"): its channel and version, or none when
     * there is no such plugin or it has no channel.
     */
    public String[] getSubData() {
        for (AnalyticsAdapter plugin : plugins) {
            if (plugin.getName().endsWith("_sub")) {
                String channel = plugin.customExtraDataRet("channel");
                if (channel != null && !channel.equals("")) {
                    return new String[]{channel, plugin.customExtraDataRet("version")};
                }
            }
        }
        return new String[0];
    }

    /**
     * The game's privacy acceptance goes to the framework, which tells the plugins.
     */
    public void setAcceptPrivacy() {
        SySdk.getInstance().setAcceptPrivacy();
    }

    public void logout() {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.logout();
        }
    }

    /**
     * dataType 33 create role, 34 enter game, 35 level up, 36 exit role, 37 register (with the
     * logged-in user id); other types are not reported.
     */
    public void submitExtraData(UserExtraData data) {
        for (AnalyticsAdapter plugin : plugins) {
            switch (data.getDataType()) {
                case 33:
                    plugin.create_role(data.getRoleID(), data.getRoleName());
                    break;
                case 34:
                    plugin.enter_game(data.getRoleID(), data.getRoleName());
                    break;
                case 35:
                    plugin.level_up(data.getRoleID(), data.getRoleName(), data.getRoleLevel());
                    break;
                case 36:
                    plugin.exit_role(data.getRoleID(), data.getRoleName());
                    break;
                case 37:
                    plugin.register(SDK.getInstance().getUserID());
                    break;
                default:
                    break;
            }
        }
    }
}
