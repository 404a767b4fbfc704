package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;

/**
 * Statistics of logins and registrations: the time costs are kept in the preferences PreferenceUtils names,
 * server errors are logged.
 */
public class StatUtils {
    private static final String TAG = "Plugin.StatUtils";

    public static void sendApiErrorStat(Context context, String errno, String url, String serverRet, boolean viaService) {
        LogUtil.w(TAG, "api error " + errno + (viaService ? " (account service) " : " ") + url + " " + serverRet);
    }

    public static void saveLoginTimeCost4Stat(Context context, long cost) {
        PreferenceUtils.putLong(context, PreferenceUtils.LAST_LOGIN_TIME_COST, cost);
    }

    public static void saveRegisterTimeCost4Stat(Context context, long cost, String regType) {
        PreferenceUtils.putLong(context, PreferenceUtils.LAST_REGISTER_TIME_COST, cost);
        PreferenceUtils.putString(context, PreferenceUtils.LAST_REGISTER_TYPE, regType);
    }
}
