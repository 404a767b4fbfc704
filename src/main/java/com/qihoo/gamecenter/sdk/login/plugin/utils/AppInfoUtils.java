/*
 * Reads the app's identity values from the running package's manifest meta-data and builds a
 * channel string for the SDK. getAppId, getAppKey and getPrivateKey each read one meta-data entry
 * on every call. getChannel instead goes through getAppChannel, which combines the manifest
 * channel with an APK channel and caches the result in sAppChannel under sLock. The APK channel
 * comes first from the sdk_apk_info preferences. Only when that is empty is it read from Reader on
 * the installed APK file, and it is then saved back so later runs skip the file read.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.channel.Reader;

/***
 * 应用信息
 * 
 */
public class AppInfoUtils {
	private static final String TAG = "AppInfo";
	private static final String META_APPID = "QHOPENSDK_APPID";
	private static final String META_APPKEY = "QHOPENSDK_APPKEY";
	private static final String META_CHANNEL = "QHOPENSDK_CHANNEL";
	private static final String META_PRIVATEKEY = "QHOPENSDK_PRIVATEKEY";
	private static final String SDK_APK_INFO = "sdk_apk_info";
	private static final String SDK_APK_CHANNEL = "sdk_apk_channel";

	/**
	 * Guards the one-time computation of sAppChannel; once it is non-null, even as an empty
	 * string, the channel is not computed again in this process.
	 */
	private static Object sLock = new Object();
	private static String sAppChannel = null;
	
	/**
	 * 获取apk的渠道号
	 * @param context
	 * @return
	 */
	private static String getApkChannel(Context context) {
		String apk_channel = loadApkChannel(context);
		Log.d(TAG, "loadApkChannel=" + apk_channel);
		// A stored channel wins; Reader is consulted only when the preferences hold nothing or an
		// empty string.
		if (TextUtils.isEmpty(apk_channel)) {
			String sourceDir = context.getApplicationInfo().sourceDir;
			if (!TextUtils.isEmpty(sourceDir)) {
				String channel = Reader.loadChannel(sourceDir);
				if (!TextUtils.isEmpty(channel)) {
					// A result starting with err keeps its suffix under a default prefix, so err12
					// becomes qch_default12, while a bare err is left as it is.
					if (channel.startsWith("err") && channel.length() > 3) {
						channel = "qch_default" + channel.substring(3);
					}
					
					if (!TextUtils.isEmpty(channel)) {
						saveApkChannel(context, channel);
						Log.d(TAG, "saveApkChannel=" + channel);
						apk_channel = channel;
					}
				}
			}
		}
		Log.d(TAG, "readApkChannel=" + apk_channel);
		return apk_channel;
	}
	
	private static String getAppChannel(Context context)
	{
		synchronized (sLock) {
			if (sAppChannel != null) {
				Log.d(TAG, "getAppChannel sAppChannel=" + sAppChannel);
				return sAppChannel;
			}
			String appKeyChannel = getStringMetaData(context, META_CHANNEL);
			// Strips the qch_ prefix from the manifest channel: qch_abc becomes abc and a bare
			// qch_ becomes empty.
			if (!TextUtils.isEmpty(appKeyChannel) && appKeyChannel.startsWith("qch_")) {
				if (appKeyChannel.length() > 4) {
					appKeyChannel = appKeyChannel.substring(4);
				} else {
					appKeyChannel = "";
				}
			}
			
			String apkChannel = getApkChannel(context);
			// Joins both parts with an underscore, APK channel first, so APK xyz and manifest abc
			// give xyz_abc; when only one part is non-empty that part is used alone.
			if (!TextUtils.isEmpty(apkChannel)) {
				if (!TextUtils.isEmpty(appKeyChannel)) {
					apkChannel = apkChannel + "_" + appKeyChannel;
				}
			} else {
				apkChannel = appKeyChannel;
			}
			sAppChannel = apkChannel;
		}
		Log.d(TAG, "getAppChannel=" + sAppChannel);
		return sAppChannel;
	}
	
	/**
	 * 获取AppId
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppId(Context context) {
		String appId = "";
		try
		{
			// Bundle.getInt gives 0 for a missing key, and a null context or bundle also gives 0,
			// so the usual fallback result is "0"; the empty default only remains if the call
			// throws.
			appId = String.valueOf(getIntMetaData(context, META_APPID));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return appId;
	}

	/**
	 * 获取AppKey
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppKey(Context context) {
		return getStringMetaData(context, META_APPKEY);
	}

	/**
	 * 获取PrivateKey
	 * 
	 * @param context
	 * @return
	 */
	public static String getPrivateKey(Context context) {
		return getStringMetaData(context, META_PRIVATEKEY);
	}
	
	/**
	 * 获取渠道信息
	 * 
	 * @param context
	 * @return 渠道号
	 */
	public static String getChannel(Context context){
		String channel = "";
		// Reads the cache without taking sLock; the first call falls through to getAppChannel,
		// which checks the cache again under the lock.
		if (sAppChannel != null)
		{
			channel = sAppChannel;
			Log.d(TAG, "getChannel sAppChannel=" + sAppChannel);
		}
		else
		{
			channel = getAppChannel(context);
		}
		
		return channel;
	}
	
	private static Bundle getMetaData(Context context)
	{
		if(context != null)
		{
			PackageManager pm = context.getPackageManager();
			try {
				ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if(info != null)
				{
					return info.metaData;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/***
	 * 获取Meta_Data字段
	 * 
	 * @param context
	 * @param metadataName
	 *            元数据名称
	 * @return 元数据信息
	 */
	private static String getStringMetaData(Context context, String metadataName) {
		String result = null;
		Bundle bundle = getMetaData(context);
		if(bundle != null)
		{
			result = bundle.getString(metadataName);
		}
		// Never returns null: a missing context, package info or key all yield an empty string.
		return (result == null) ? "" : result;
	}
	
	private static int getIntMetaData(Context context, String metadataName)
	{
		Bundle bundle = getMetaData(context);
		return (bundle != null) ? bundle.getInt(metadataName) : 0;
	}
	
	/**
	 * 保存apk渠道号到SharedPreferences中
	 * 
	 * @param key_value
	 *            渠道号
	 */
	private static boolean saveApkChannel(Context context, String key_value) {
		SharedPreferences pre = context.getSharedPreferences(SDK_APK_INFO,
				Context.MODE_PRIVATE);
		return pre.edit().putString(SDK_APK_CHANNEL, key_value).commit();
	}

	/**
	 * 从应用配置SharedPreferences中获取apk渠道号
	 * 
	 * @return
	 */
	private static String loadApkChannel(Context context) {
		SharedPreferences pre = context.getSharedPreferences(SDK_APK_INFO,
				Context.MODE_PRIVATE);
		return pre.getString(SDK_APK_CHANNEL, null);
	}
}
