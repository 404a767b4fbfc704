/*
 * Resolves login parameters from an Intent's extras, falling back for most of them to values from
 * Utils and finally to the literal default. Every getter accepts a null Intent, and the string
 * getters never return null or an empty string.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class ExtraUtils {

    public static final String DEFAULT = "default";

    public static String getAppChannel(Context context,Intent intent)
    {
        String app_channel = null;
        if(intent != null)
        {
            app_channel = intent.getStringExtra("app_channel");
        }
        if(TextUtils.isEmpty(app_channel))
        {
            app_channel = Utils.getAppChannel(context);
        }
        // The order is Intent extra, then Utils, then DEFAULT; an empty extra counts as missing.
        return TextUtils.isEmpty(app_channel) ? DEFAULT : app_channel;
    }

    public static String getAppKey(Context context,Intent intent)
    {
        String appKey = null;
        if (intent != null) {
            appKey = intent.getStringExtra("app_key");
        }
        if (TextUtils.isEmpty(appKey)) {
            appKey = Utils.getAppKey(context);
        }
        return TextUtils.isEmpty(appKey) ? DEFAULT : appKey;
    }

    public static boolean getAutoLoginSilent(Intent intent)
    {
        // False when the Intent is null or lacks the extra.
        return intent != null ? intent.getBooleanExtra("autologin_noui",false) : false;
    }

    public static String getImei(Context context,Intent intent) {
        String deviceId = null;
        if(intent != null)
        {
            deviceId = intent.getStringExtra("app_imei");
        }
        // Utils is not consulted when context is null, so the result falls straight to DEFAULT.
        if(TextUtils.isEmpty(deviceId) && context != null)
        {
            deviceId = Utils.getDeviceId(context);
        }
        return TextUtils.isEmpty(deviceId) ? DEFAULT : deviceId;
    }

    public static String getInSdkVer(Intent intent) {
        String ver = null;
        if (intent != null) {
            ver = intent.getStringExtra("insdk_version");
        }
        if (TextUtils.isEmpty(ver)) {
            ver = Utils.getSDKVersionCode();
        }
        return TextUtils.isEmpty(ver) ? DEFAULT : ver;
    }

    public static String getResponseType(Intent intent)
    {
        String response_type = null;
        if(intent != null)
        {
            response_type = intent.getStringExtra("response_type");
        }
        // There is no Utils fallback here; a missing or empty extra gives token.
        return TextUtils.isEmpty(response_type) ? "token" : response_type;
    }

}
