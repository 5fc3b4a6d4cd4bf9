/*
 * Singleton registry that finds channel login plugins and fans lifecycle, login and extra-data
 * calls out to them. doPluginInit runs once: it builds a fixed key-to-class map for wx, qq, wb and
 * tap and loads each class through PluginFactory. It keeps only plugins that loaded and have a
 * nonzero login icon, and tags each kept plugin with its key. onAppCreate and init both call
 * doPluginInit first, so whichever runs earlier fills pluginMapLoaded. Every other method reads
 * that map and does nothing, or returns false or null, while it is empty or lacks the requested
 * key.
 */
package com.lanvivia.login.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.lanvivia.login.IUser;
import com.lanvivia.login.LoginSdk;
import com.lanvivia.login.PluginFactory;
import com.lanvivia.login.listener.CustomListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class User {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static User syUser = null;
    /**
     * Holds only plugins that loaded and have an icon. As a HashMap, its fan-out order need not
     * follow the wx, qq, wb, tap registration order.
     */
    private Map<String, Object> pluginMapLoaded = new HashMap();    // 实例化对象
    /**
     * Replaced by doPluginInit with every candidate key, including those whose class failed to
     * load or had no icon.
     */
    private Map<String, String> pluginMapAll = new LinkedHashMap<String, String>();

    public Map<String, Object> getPluginLoaded() {
        return pluginMapLoaded;
    }

    public Map<String, String> getPluginAll() {
        return pluginMapAll;
    }

    public void setPluginAll(Map<String, String> pluginMap) {
        this.pluginMapAll = pluginMap;
    }

    // cp启动接口，挨个sdk执行初始化
    public void init(Activity act) {
        // A no-op when onAppCreate already loaded the plugins; initSdk then reaches only the
        // plugins kept in pluginMapLoaded.
        doPluginInit(act);

        // 挨个执行各个渠道初始化接口
        Iterator iterator = pluginMapLoaded.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            IUser iUser = (IUser)entry.getValue();
            iUser.initSdk(act);
        }
    }

    private boolean hasInitedPlugin = false;
    public void doPluginInit(Context context)
    {
        if (hasInitedPlugin) return ;
        // Set before loading, so a repeat call returns at once even if no plugin was kept.
        hasInitedPlugin = true;

        // 只加载有效的sdk
        Map<String, String> pluginClass = new LinkedHashMap<>();
        pluginClass.put("wx", "com.lanvivia.login.channel.wx.User");
        pluginClass.put("qq", "com.lanvivia.login.channel.qq.User");
        pluginClass.put("wb", "com.lanvivia.login.channel.wb.User");
        pluginClass.put("tap", "com.lanvivia.login.channel.tap.User");
        setPluginAll(pluginClass);

        Iterator iterator = pluginClass.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String sdkName = (String)entry.getKey();
            String className = (String)entry.getValue();

            // Skips keys already present, so an existing instance is never replaced.
            if (pluginMapLoaded.get(sdkName) != null) {
                continue;
            }

            IUser pluginObj = (IUser) PluginFactory.getInstance().loadClass(className);
            // A class that PluginFactory cannot load yields null and is skipped.
            if (pluginObj == null) {
                continue;
            }
            // 无图标不算有效sdk
            int iconResId = LoginSdk.getInstance().getLoginIconResId(context, sdkName, "");
            if (iconResId != 0) {
                pluginMapLoaded.put(sdkName, pluginObj);
                // Channel classes read this name back through getSdkName in their logs.
                pluginObj.setSdkName(sdkName);
            }
        }
    }

    public static User getInstance() {
        if (syUser == null) {
            syUser = new User();
        }
        return syUser;
    }

    public IUser getIUser(String key)
    {
        if (pluginMapLoaded.get(key) != null) {
            return (IUser)pluginMapLoaded.get(key);
        }
        return null;
    }

    public void onAppCreate(Application application) {
        // Uses the application context because no activity exists yet at this point.
        doPluginInit(application.getApplicationContext());

        Iterator iterator = pluginMapLoaded.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            IUser iUser = (IUser)entry.getValue();
            iUser.onAppCreate(application);
        }
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        // Unlike onAppCreate, this does not call doPluginInit, so before plugins are loaded
        // nothing is forwarded.
        Iterator iterator = pluginMapLoaded.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            IUser iUser = (IUser)entry.getValue();
            iUser.onAppAttachBaseContext(application, base);
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        Iterator iterator = pluginMapLoaded.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            IUser iUser = (IUser)entry.getValue();
            iUser.onAppConfigurationChanged(application, newConfig);
        }
    }

    /**
     * Recognizes two names. "thirdShare" is true as soon as any kept plugin reports it. "shareTap"
     * is true only if the "tap" plugin is kept and reports "thirdShare". Any other name, such as
     * "login", returns false without asking plugins.
     */
    public boolean isSupportMethod(String methodName) {
        if (methodName == null) {
            return false;
        }

        boolean ret = false;
        if (methodName.equals("thirdShare")) {
            Iterator iterator = pluginMapLoaded.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                IUser iUser = (IUser) entry.getValue();
                ret = iUser.isSupportMethod(methodName);
                if (ret) return ret;
            }

        } else if (methodName.equals("shareTap")) {
            // 目前只支持TapTap单独分享
            ret = isSupportShare("tap");
        }

        return ret;
    }

    /**
     * Asks a single plugin about "thirdShare"; false when the key was not kept.
     */
    private boolean isSupportShare(String sdkName) {
        boolean ret = false;
        if (pluginMapLoaded.get(sdkName) != null) {
            IUser iUser = (IUser) pluginMapLoaded.get(sdkName);
            ret = iUser.isSupportMethod("thirdShare");
        }

        return ret;
    }

    public boolean isShowIcon(String sdkName) {
        boolean ret = false;
        if (pluginMapLoaded.get(sdkName) != null) {
            IUser iUser = (IUser)pluginMapLoaded.get(sdkName);
            ret = iUser.isShowIcon();
        }

        return ret;
    }

    /**
     * An unknown or unkept key is ignored silently, with no error returned to the caller.
     */
    public void login(final String sdkName) {
        if (pluginMapLoaded.get(sdkName) != null) {
            IUser iUser = (IUser)pluginMapLoaded.get(sdkName);
            iUser.login();
        }
    }

    /**
     * This and the following methods broadcast to every kept plugin, not just the one that logged
     * in.
     */
    public void switchLogin() {
        Iterator iterator = pluginMapLoaded.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            IUser iUser = (IUser)entry.getValue();
            iUser.switchLogin();
        }
    }

    public void showAccountCenter() {
        Iterator iterator = pluginMapLoaded.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            IUser iUser = (IUser)entry.getValue();
            iUser.showAccountCenter();
        }
    }

    public void logout() {
        Iterator iterator = pluginMapLoaded.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            IUser iUser = (IUser)entry.getValue();
            iUser.logout();
        }
    }

    public void customExtraData(String str_params) {
        Iterator iterator = pluginMapLoaded.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            IUser iUser = (IUser)entry.getValue();
            iUser.customExtraData(str_params);
        }
    }

    public void customExtraData(String methodName, JSONObject jsonObject, CustomListener customListener) {
        Iterator iterator = pluginMapLoaded.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            IUser iUser = (IUser)entry.getValue();
            iUser.customExtraData(methodName, jsonObject, customListener);
        }
    }
}
