/*
 * Instantiates a class named at run time, passing the login SDK's context to its constructor that
 * takes one Activity, and returns the new object or null.
 */
package com.lanvivia.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class PluginFactory {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static PluginFactory pluginFactory = null;
	private Map pluginMap = new HashMap();

	public static PluginFactory getInstance() {
		if (pluginFactory == null) {
			pluginFactory = new PluginFactory();
		}
		return pluginFactory;
	}

	/**
	 * Returns null when the class is not found, has no declared constructor taking an Activity, or
	 * that constructor fails.
	 */
	public Object loadClass(String className) {
		Class<?> clientClass = null;
		Object activityObject = null;
		// 检测是否存在此类
		try {
			clientClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			Log.e(Constants.DEBUG_LOGTAG,
					"ClassNotFoundException =" + e.toString());
			e.printStackTrace();
			return null;
		}
		// 实例化
		try {
			Constructor<?> con = clientClass.getDeclaredConstructor(Activity.class);// 获得带一个参数的构造方法
			// If the context is not an Activity, newInstance throws IllegalArgumentException,
			// which the catch turns into null.
			activityObject = con.newInstance(LoginSdk.getInstance().getContext());
		} catch (Exception e) {
			Log.e(Constants.DEBUG_LOGTAG, "getDeclaredConstructor exception ="
					+ e.toString());
			e.printStackTrace();
			return null;
		}
		return activityObject;
	}
}
