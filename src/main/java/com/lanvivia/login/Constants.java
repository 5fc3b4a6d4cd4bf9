/*
 * String constants for the login package: a log tag, a help class name, orientation names, login
 * channel keys, plugin type names and boolean values held as text.
 */
package com.lanvivia.login;

public class Constants {
	/**
	 * Log tag used by PluginFactory and SDKParams.
	 */
	public static final String DEBUG_LOGTAG = "SDKDelegate";
	/**
	 * A fully qualified class name, the form Class.forName accepts, as in PluginFactory.loadClass.
	 */
	public static final String HELP_CLASS = "com.lanvivia.login.Help";
	public static final String CUSTOM_CLASS = "class";
	/* 支持横屏 */
	public static final String ORIENTATION_LANDSCAPE = "landscape";
	/* 支持竖屏 */
	public static final String ORIENTATION_PORTRAIT = "portrait";
	public static final String LOGIN_SDKUID = "sdkuid";
	public static final String LOGIN_CPID = "cpId";
	/* 微信 */
	public static final String LOGIN_WX = "wx";
	/* QQ */
	public static final String LOGIN_QQ = "qq";
	/* 微博 */
	public static final String LOGIN_WB = "wb";
	/* 第三渠道登录 */
	public static final String LOGIN_THIRD = "thirdLogin";
	/* Token */
	public static final String LOGIN_TOKEN = "token";
	/* TAP */
	public static final String LOGIN_TAP = "tap";
	/* 速游登录 */
	public static final String LOGIN_DRAVIREL = "dravirel";


	// 支付
	public static final String PLUGIN_TYPE_PAY = "pay";
	// 用户中心
	public static final String PLUGIN_TYPE_USER = "user";
	// 下载
	public static final String PLUGIN_TYPE_DOWNLOAD = "download";
	// 统计
	public static final String PLUGIN_TYPE_ANALYTICS = "analytics";
	// 帮助
	public static final String PLUGIN_TYPE_HELP = "help";
	// 推送
	public static final String PLUGIN_TYPE_PUSH = "push";
	// 分享
	public static final String PLUGIN_TYPE_SHARE = "share";
	/**
	 * Text forms of booleans; compare them with equals, since they are Strings, not boolean
	 * values.
	 */
	public static final String False = "false";
	public static final String True = "true";
}
