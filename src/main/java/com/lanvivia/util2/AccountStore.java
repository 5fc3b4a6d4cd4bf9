package com.lanvivia.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The saved account and SDK values, kept in the app's default SharedPreferences (the ones
 * SYSDK.setShareInfo writes). Setters and put queue values on one editor; commit() writes them,
 * save() also records a complete account (name and password) in the saved-account list and as
 * the account to bind a phone to. The static reads use the context of the last getInstance.
 */
public class AccountStore {
    /** Read when nothing is stored. */
    public static final String EMPTY_VALUE = "0";
    /** Same as EMPTY_VALUE. */
    public static final String DEFAULT_VALUE = EMPTY_VALUE;

    public static final class StoreKey {
        public static final String USER_NAME = "UserName";
        public static final String PASSWORD = "Password";
        public static final String LOGIN_TYPE = "LoginType";
        public static final String REAL_NAME = "RealName";
        public static final String idCardKey = "IdCard";
        /** The account's active (registration) time. */
        public static final String regTimeKey = "RegTime";
        public static final String MOBILE = "Mobile";
        public static final String BIND_USER_NAME = "BindUserName";
        public static final String BIND_PASSWORD = "BindPassword";
        public static final String USER_LIST = "userlist";
        public static final String REG_USER = "RegUser";
        public static final String REG_COUNT = "RegCount";
    }

    private static AccountStore instance;

    private Context context;
    private SharedPreferences.Editor editor;
    private String pendingUserName;
    private String pendingPassword;

    private AccountStore(Context context) {
        this.context = context;
    }

    public static AccountStore getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new AccountStore(context);
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        if (instance == null || instance.context == null) {
            return null;
        }
        return PreferenceManager.getDefaultSharedPreferences(instance.context);
    }

    public static String getValue(String key, String defaultValue) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return defaultValue;
        }
        return prefs.getString(key, defaultValue);
    }

    /** Same as getValue. */
    public static String getString(String key, String defaultValue) {
        return getValue(key, defaultValue);
    }

    public static int getInt(String key) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return 0;
        }
        return prefs.getInt(key, 0);
    }

    /** The saved user name, or EMPTY_VALUE. */
    public static String getUserName() {
        return getValue(StoreKey.USER_NAME, EMPTY_VALUE);
    }

    public static String getPassword(String defaultValue) {
        return getValue(StoreKey.PASSWORD, defaultValue);
    }

    public static String getBindUserName() {
        return getValue(StoreKey.BIND_USER_NAME, "");
    }

    public static String getBindPassword() {
        return getValue(StoreKey.BIND_PASSWORD, "");
    }

    /**
     * The list stored under key as entries with "username" and "pwd"; empty when nothing or
     * defaultValue is stored.
     */
    public static List<Map<String, String>> getList(String key, Object defaultValue) {
        List<Map<String, String>> list = new ArrayList<>();
        String text = getValue(key, String.valueOf(defaultValue));
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Map<String, String> entry = new HashMap<>();
                entry.put("username", item.optString("username"));
                entry.put("pwd", item.optString("pwd"));
                list.add(entry);
            }
        } catch (Exception e) {
            // not a list: nothing saved
        }
        return list;
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        }
        return editor;
    }

    public AccountStore put(String key, String value) {
        editor().putString(key, value);
        return this;
    }

    public AccountStore put(String key, int value) {
        editor().putInt(key, value);
        return this;
    }

    public AccountStore setUserName(String userName) {
        pendingUserName = userName;
        return put(StoreKey.USER_NAME, userName);
    }

    public AccountStore setPassword(String password) {
        pendingPassword = password;
        return put(StoreKey.PASSWORD, password);
    }

    public AccountStore setLoginType(String loginType) {
        return put(StoreKey.LOGIN_TYPE, loginType);
    }

    public AccountStore setRealName(String realName) {
        return put(StoreKey.REAL_NAME, realName);
    }

    public AccountStore setIdCard(String idCard) {
        return put(StoreKey.idCardKey, idCard);
    }

    public AccountStore setActiveTime(String activeTime) {
        return put(StoreKey.regTimeKey, activeTime);
    }

    /**
     * Writes the queued values.
     */
    public boolean commit() {
        boolean ok = editor().commit();
        editor = null;
        pendingUserName = null;
        pendingPassword = null;
        return ok;
    }

    /**
     * Writes the queued values. When both a user name and a password were set, that account
     * goes to the front of the saved-account list (replacing an older entry of the same name)
     * and becomes the bind account.
     */
    public boolean save() {
        String userName = pendingUserName;
        String password = pendingPassword;
        if (!StringUtils.isEmpty(userName) && !StringUtils.isEmpty(password)) {
            JSONArray array = new JSONArray();
            try {
                JSONObject entry = new JSONObject();
                entry.put("username", userName);
                entry.put("pwd", password);
                array.put(entry);
                for (Map<String, String> old : getList(StoreKey.USER_LIST, EMPTY_VALUE)) {
                    if (!userName.equals(old.get("username"))) {
                        array.put(new JSONObject(old));
                    }
                }
            } catch (Exception e) {
                // JSONObject.put only fails for bad numbers
            }
            put(StoreKey.USER_LIST, array.toString());
            put(StoreKey.BIND_USER_NAME, userName);
            put(StoreKey.BIND_PASSWORD, password);
        }
        return commit();
    }
}
