/*
 * Typed get and put wrappers over two SharedPreferences stores, reached through
 * getSharedPreference and getSDKPlugInPreferences. One is the app's default preferences and the
 * other is a private plugin file. Each store is cached in a static field on first use, so the
 * Context of the first call decides which store every later call uses. Each write opens an Editor,
 * applies one change and commits it synchronously. Fixed keys cover the last logged-in user name,
 * the remembered user name and password, and the user-experience flag; the generic helpers take
 * any key.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class PreferenceUtils {
	/** 存储登录过.. 的用户 */
	public static final String LOGIN_SERVICE_LAST_USERNAME = "qihoo_login_service_curruser";
	public static final String QT_LOGIN_ACCOUNT = "qt_login_account";
	public static final String LAST_REGISTER_TIME_COST = "last_reg_time_cost";
	public static final String LAST_REGISTER_TYPE = "last_reg_type";

	public static final String LAST_LOGIN_TIME_COST = "last_login_time_cost";
	public static final String LOGIN_STAT_SENDED = "login_stat_sended";
	public static final String APPSTORE_SERVICE_MIN_VER_TS = "appstore_service_min_ver_ts";
	public static final String APPSTORE_SERVICE_MIN_VER = "appstore_service_min_ver";

	/** 记住账号密码 要不要记住密码和帐号 **/
	public static final String PAY_MEMORY_USERNAME = "memory_username_key";
	public static final String PAY_MEMORY_PASSWORD = "memory_password_key";

	/** 记住账号密码 的分隔符 **/
	public static final String PAY_PASSWORD_OR_USERNAME_SPLIT = "|";

	/** 是否加入用户体验计划 **/
	public static final String PARTICIPATE_IN_USER_EXPERIENCE_KEY = "user_experience_key";

	/**
	 * Cached default-preferences store, set once by getSharedPreference and never reset.
	 */
	private static SharedPreferences sPre = null;
	/**
	 * Cached plugin-file store, set once by getSDKPlugInPreferences and never reset.
	 */
	private static SharedPreferences sPlugInPre = null;

	/**
	 * 插件使用的SharedPreferences文件
	 */
	private static final String PLUG_IN_PRE = "gamecenter_sdk_plugin_pre";

	/**
	 * 强制修改本地存储用用户信息
	 */
	public static final String PLUG_IN_KEY_EXCUTE_BIND = "gamecenter_sdk_plugin_key_excute_bind";

	/**
	 * 拒绝修改本地存储的用户信息
	 */
	public static final String PLUG_IN_KEY_REFUSE_BIND = "gamecenter_sdk_plugin_key_refuse_bind";

	/**
	 * 用户昵称
	 */
	public static final String PLUG_IN_KEY_NICKNAME = "gamecenter_sdk_plugin_key_nickname";

	/**
	 * 用户QID
	 */
	public static final String PLUG_IN_KEY_QID = "gamecenter_sdk_plugin_key_qid";

	/**
	 * 用户要保存的头像
	 */
	public static final String PLUG_IN_KEY_HEADSHOT = "gamecenter_sdk_plugin_key_headshot";
	public static final String PLUG_IN_KEY_REFUSE_MODIFY_HEADSHOT = "gamecenter_sdk_plugin_key_refuse_modify_headshot";
	/**
	 * Removes only the last-user-name key and leaves the remembered account keys alone.
	 */
	public static void clearLastUserName(Context context) {
		Editor editor = getSharedPreference(context).edit();
		editor.remove(LOGIN_SERVICE_LAST_USERNAME);
		editor.commit();
	}

	/**
	 * Missing keys read as false, 0 or 0.0 in the default store. getString returns an empty string
	 * there, while getLastUserName, getPassword and getUserName return null.
	 */
	public static boolean getBoolean(Context context, String key) {
		return getSharedPreference(context).getBoolean(key, false);
	}

	public static float getFloat(Context context, String key) {
		return getSharedPreference(context).getFloat(key, 0);
	}

	public static int getInt(Context context, String key) {
		return getSharedPreference(context).getInt(key, 0);
	}

	public static String getLastUserName(Context context) {
		return getSharedPreference(context).getString(
				LOGIN_SERVICE_LAST_USERNAME, null);
	}

	public static long getLong(Context context, String key) {
		return getSharedPreference(context).getLong(key, 0);
	}

	/**
	 * Opens another package's preferences file by name through createPackageContext, and returns
	 * null when that package is not installed. MODE_MULTI_PROCESS asks Android to reload the file
	 * if another process has changed it.
	 */
	public static SharedPreferences getPackageSharedPreferences(
			Context context, String packageName, String name) {
		SharedPreferences spf = null;
		Context packageContext = null;
		try {
			packageContext = context.createPackageContext(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return spf;
		}
		spf = packageContext.getSharedPreferences(name,
				Context.MODE_MULTI_PROCESS);
		return spf;
	}

	/**
	 * 获取记住的密码
	 * 
	 * @param context
	 */
	public static String getPassword(Context context) {
		return getSharedPreference(context).getString(PAY_MEMORY_PASSWORD,
				null);
	}

	/**
	 * In the plugin store, booleans and longs default to false and 0, floats and ints take the
	 * caller's default, and strings default to null.
	 */
	public static boolean getSDKPlugInBoolean(Context context, String key) {
		return getSDKPlugInPreferences(context).getBoolean(key, false);
	}

	public static float getSDKPlugInFloat(Context context, String key,
			float defValue) {
		return getSDKPlugInPreferences(context).getFloat(key, defValue);
	}

	public static int getSDKPlugInInt(Context context, String key, int defValue) {
		return getSDKPlugInPreferences(context).getInt(key, defValue);
	}

	public static long getSDKPlugInLong(Context context, String key) {
		return getSDKPlugInPreferences(context).getLong(key, 0);
	}

	/**
	 * 返回插件使用的preferences
	 * 
	 * @param ctx
	 */
	private static SharedPreferences getSDKPlugInPreferences(Context ctx) {
		// ctx is used only on this first call, and later calls return the cached store whatever
		// context they pass.
		if (sPlugInPre == null) {
			sPlugInPre = ctx.getSharedPreferences(PLUG_IN_PRE,
					Context.MODE_PRIVATE);
		}
		return sPlugInPre;
	}

	public static String getSDKPlugInString(Context context, String key) {
		return getSDKPlugInPreferences(context).getString(key, null);
	}

	private static SharedPreferences getSharedPreference(Context context) {
		// Uses the default preferences file of the context's package, as chosen by
		// PreferenceManager.
		if (sPre == null) {
			sPre = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return sPre;
	}

	public static String getString(Context context, String key) {
		return getSharedPreference(context).getString(key, "");
	}

	/**
	 * 是否加入用户体验计划，默认为是
	 * 
	 * @param context
	 * @return TRUE:加入用户体验计划
	 */
	public static boolean getUserExperience(Context context) {
		// Defaults to true when never set, unlike the false default of getBoolean.
		return getSharedPreference(context).getBoolean(
				PARTICIPATE_IN_USER_EXPERIENCE_KEY, true);
	}

	/**
	 * 获取记住的账号
	 * 
	 * @param context
	 */
	public static String getUserName(Context context) {
		return getSharedPreference(context).getString(PAY_MEMORY_USERNAME,
				null);
	}

	/**
	 * Each put helper commits on its own, so writing several keys costs one synchronous write per
	 * call. removeSDKPlugInKeys instead batches its removals into a single commit.
	 */
	public static void putBoolean(Context context, String key, boolean value) {
		final Editor editor = getSharedPreference(context).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void putFloat(Context context, String key, float value) {
		final Editor editor = getSharedPreference(context).edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	public static void putInt(Context context, String key, int value) {
		final Editor editor = getSharedPreference(context).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void putLong(Context context, String key, long value) {
		final Editor editor = getSharedPreference(context).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static void putSDKPlugInBoolean(Context context, String key,
			boolean value) {
		final Editor editor = getSDKPlugInPreferences(context).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void putSDKPlugInFloat(Context context, String key,
			float value) {
		final Editor editor = getSDKPlugInPreferences(context).edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	public static void putSDKPlugInInt(Context context, String key, int value) {
		final Editor editor = getSDKPlugInPreferences(context).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void putSDKPlugInLong(Context context, String key, long value) {
		final Editor editor = getSDKPlugInPreferences(context).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * A null value removes the key, which is how SharedPreferences.Editor.putString treats null.
	 */
	public static void putSDKPlugInString(Context context, String key,
			String value) {
		final Editor editor = getSDKPlugInPreferences(context).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void putString(Context context, String key, String value) {
		final Editor editor = getSharedPreference(context).edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 移除插件使用的一系列key
	 * 
	 * @param ctx
	 * @param keys
	 */
	public static void removeSDKPlugInKeys(Context ctx, String[] keys) {
		// keys must be non-null; an empty array still commits and changes nothing.
		final Editor editor = getSDKPlugInPreferences(ctx).edit();
		for (String key : keys) {
			editor.remove(key);
		}
		editor.commit();
	}

	/**
	 * Stores the name under LOGIN_SERVICE_LAST_USERNAME in the default store; getLastUserName
	 * reads it back and clearLastUserName removes it.
	 */
	public static void saveLastUserName(Context context, String userName) {
		final Editor editor = getSharedPreference(context).edit();
		editor.putString(LOGIN_SERVICE_LAST_USERNAME, userName);
		editor.commit();
	}

	/**
	 * 记住密码。
	 * 
	 * @param context
	 * @param password
	 */
	public static void savePassword(Context context, String password) {
		// Stores the given string unchanged; getPassword returns it, or null if nothing was saved.
		final Editor editor = getSharedPreference(context).edit();
		editor.putString(PAY_MEMORY_PASSWORD, password);
		editor.commit();
	}

	/**
	 * 记住最近登录过的用户。
	 * 
	 * @param context
	 * @param userName
	 *            用户名
	 */
	public static void saveUserName(Context context, String userName) {
		// Writes PAY_MEMORY_USERNAME, a key separate from the last-user-name entry written by
		// saveLastUserName.
		final Editor editor = getSharedPreference(context).edit();
		editor.putString(PAY_MEMORY_USERNAME, userName);
		editor.commit();
	}

	/**
	 * 设置是否加入用户体验计划
	 * 
	 * @param context
	 * @param b
	 *            TRUE:加样用户体验计划
	 */
	public static void setUserExperience(Context context, boolean b) {
		// Overwrites the default-true flag that getUserExperience reads.
		final Editor editor = getSharedPreference(context).edit();
		editor.putBoolean(PARTICIPATE_IN_USER_EXPERIENCE_KEY, b);
		editor.commit();
	}
}
