/*
 * Builds the request URLs for account operations: OAuth2 authorization, password login, token
 * login, password reset, SMS code sending and password recovery by SMS code. Most builders fill a
 * HashMap with a "method" name, "des" set to "0" and the operation's own fields. They then pass
 * the map to QucIntfUtil.getPassortUrl, which turns it into the final URL. getAuthUrl instead
 * concatenates its query string itself. getLoginUrl picks the password or token builder from the
 * Login object's method type. getIntentFromParam copies LoginParam flags into Intent extras.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.api.LoginParam;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QiHooPayMd5Util;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QucIntfUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.util.HashMap;
import java.util.Locale;

public class LoginUtils {
    private static final String TAG = "LoginUtils";

    /**
     * Reads the app key, channel and IMEI through ExtraUtils, from the intent or the context, and
     * appends them to a fixed query. The login type comes from the static Login.getLoginType()
     * rather than from the login argument. The result is logged before it is returned.
     */
    public static String getAuthUrl(Context context, Login login, Intent intent) {
        String appKey  = ExtraUtils.getAppKey(context, intent);
        String verName = Utils.getSDKVersionName();
        String channel = ExtraUtils.getAppChannel(context, intent);
        String imei    = ExtraUtils.getImei(context, intent);

        StringBuilder sb = new StringBuilder("https://openapi.360.cn/oauth2/authorize.json?client_id=" + appKey);
        sb.append("&response_type=" + "token");
        sb.append("&redirect_uri=oob");
        sb.append("&state=test_state111");
        sb.append("&scope=" + "basic");
        sb.append("&version=" + "Qhopensdk-" + verName);
        // The mid parameter carries the IMEI only after it has passed through
        // QiHooPayMd5Util.md5LowerCase.
        sb.append("&mid=" + QiHooPayMd5Util.md5LowerCase(imei));
        sb.append("&DChannel=" + channel);
        sb.append("&display=mobile.cli_v1");
        sb.append("&oauth2_login_type=" + Login.getLoginType());

        String ret = sb.toString();
        LogUtil.d(TAG, "auth url: ", ret);
        return ret;
    }

    /**
     * Puts no user fields into the map, only the method name and des. Everything else in the URL
     * is added by getPassortUrl from the context and sdkVersion.
     */
    public static String getAutoLoginByQTUrl(Context context, String sdkVersion) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method", "CommonAccount.getUserInfo");
        params.put("des", "0");

        LogUtil.d(TAG, "getAutoLoginByQTUrl params = " + params);

        String ret = QucIntfUtil.getPassortUrl(context, params, 0, sdkVersion);
        LogUtil.d(TAG, "getAutoLoginByQTUrl url = " + ret);
        return ret;
    }

    /**
     * Convenience overload that takes the SDK version from the intent's extras instead of a
     * parameter.
     */
    public static String getCookieUrl(Context context, Login login, Intent intent) {
        return getCookieUrl(context, login, ExtraUtils.getInSdkVer(intent));
    }

    /**
     * Returns null when login is null or has an empty password, so callers must check the result
     * before using it.
     */
    public static String getCookieUrl(Context context, Login login, String sdkVersion) {
        String ret = null;
        if (login != null && !TextUtils.isEmpty(login.getPassword())) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("method", "UserIntf.login");

            params.put("username", login.getUsername());
            params.put("password", login.getPassword());
            params.put("des", "0");
            // When autologin is off, the is_keep_alive key is left out entirely rather than being
            // sent as "0".
            if (login.getAutologin())
                params.put("is_keep_alive", "1");

            // The sc and uc captcha pair is sent only when both values are non-empty. A lone
            // system or user captcha is dropped.
            if (!TextUtils.isEmpty(login.setSystemCaptcha()) && !TextUtils.isEmpty(login.getCaptcha())) {
                params.put("sc", login.setSystemCaptcha());
                params.put("uc", login.getCaptcha());
            }

            LogUtil.d(TAG, "getCookieUrl params = ", params);
            ret = QucIntfUtil.getPassortUrl(context, params, 0, sdkVersion);
            LogUtil.d(TAG, "getCookieUrl url = ", ret);
        }
        return ret;
    }

    /**
     * param must not be null. function_code is 4 for an open-id request and 1 otherwise. Every
     * other extra is copied unchanged from the LoginParam field of the same meaning.
     */
    public static Intent getIntentFromParam(LoginParam param, boolean isOpenId) {
        Intent intent = new Intent();
        intent.putExtra("function_code", isOpenId ? 4 : 1);
        intent.putExtra("screen_orientation", param.isLandScape);
        intent.putExtra("login_bg_transparent", param.isBackTransparent);
        intent.putExtra("login_show_close_icon", param.isShowCloseIcon);
        intent.putExtra("support_offline", param.isSupportOffline);
        intent.putExtra("show_autologin_switch", param.isShowSwitch);
        intent.putExtra("autologin_noui", param.isAutoLoginSilent);
        intent.putExtra("show_dlg_on_failed_autologin", param.isShowDlgOnFailed);
        intent.putExtra("hide_guide", param.isHideGuide);
        intent.putExtra("guide_flg", param.guideFlg);
        intent.putExtra("hide_wellcom", param.isHideWellcom);
        return intent;
    }

    /**
     * Returns null when login is null or its token is empty. The SDK version is read from the
     * intent's extras.
     */
    public static String getLoginByTockenUrl(Context context, Login login, Intent intent) {
        String sdkVersion = ExtraUtils.getInSdkVer(intent);
        String ret = null;
        if (login != null && !TextUtils.isEmpty(login.getTocken())) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("method", "CommonAccount.mobileLoginByToken");

            params.put("account", login.getUsername());
            params.put("token", login.getTocken());
            params.put("des", "0");

            LogUtil.d(TAG, "getLoginByTockenUrl params = " + params);

            ret = QucIntfUtil.getPassortUrl(context, params, 0, sdkVersion);
            LogUtil.d(TAG, "getLoginByTockenUrl url = ", ret);
        }
        return ret;
    }

    /**
     * login must not be null, because getLoginMethodType is called on it first. A method type
     * matching neither case leaves the result null.
     */
    public static String getLoginUrl(Context context, Login login, Intent intent) {
        String ret = null;
        int method = login.getLoginMethodType();
        LogUtil.d(TAG, "loigin method" + method);
        switch (method) {
        case Login.LOGIN_METHOD_TYPE.LOGINTYPE_NAME_PWD:
            ret = getCookieUrl(context, login, intent);
            break;
        case Login.LOGIN_METHOD_TYPE.LOGINTYPE_TMP_TOKEN:
            ret = getLoginByTockenUrl(context, login, intent);
            break;
        }

        // TextUtils.isEmpty treats null and "" alike, so a null from either builder, or from an
        // unmatched method type, lands in this branch.
        if (TextUtils.isEmpty(ret)) {
            LogUtil.d(TAG, "login url is empty!");
        } else {
            LogUtil.d(TAG, "login url: ", ret);
        }
        return ret;
    }

    /**
     * Unlike the other builders, this one has no Context and no SDK version. It calls the
     * two-argument getPassortUrl with appId, and it expects the password already hashed (md5pwd).
     */
    public static String getQucLoginUrl(String username, String md5pwd, String fields,
            boolean ignoreCaptcha, String system_captchaId, String user_captcha, int appId) {
        LogUtil.d(TAG, "username=" + username);
        LogUtil.d(TAG, "fields=" + fields);
        LogUtil.d(TAG, "ignoreCaptcha=" + ignoreCaptcha);
        LogUtil.d(TAG, "sc=" + system_captchaId);
        LogUtil.d(TAG, "uc=" + user_captcha);
        LogUtil.d(TAG, "appId=" + appId);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method", "UserIntf.login");

        // 加密方式
        params.put("des", "0");

        // With ignoreCaptcha set, any sc or uc values are ignored even when present. Only the
        // ignore_captcha="0" branch can send them.
        if (ignoreCaptcha) {
            params.put("ignore_captcha", "1");
        } else {
            params.put("ignore_captcha", "0");

            //系统验证码和用户验证码都设置了才会生效
            if (!TextUtils.isEmpty(system_captchaId) && !TextUtils.isEmpty(user_captcha)) {
                params.put("sc", system_captchaId);
                params.put("uc", user_captcha);
            }
        }
        // Keep-alive is always requested here, unlike getCookieUrl, which sends it only when
        // autologin is on.
        params.put("is_keep_alive", "1");

        params.put("username", username);
        params.put("password", md5pwd);

        // fields is optional. When it is null or empty, the key is left out of the map.
        if (!TextUtils.isEmpty(fields)) {
            params.put("fields", fields);
        }

        return QucIntfUtil.getPassortUrl(params, appId);
    }

    /**
     * 获取修改密码的url(通过TOKEN)
     */
    public static String getResetPwdByTokenUrl(Context context, String username, String token,
            String pwd, String sdkVersion) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method", "CommonAccount.mobileResetPassByToken");

        params.put("account", username);
        params.put("token", token);
        params.put("password", pwd);
        params.put("des", "0");

        LogUtil.d(TAG, "getResetPwdByTokenUrl params = " + params);

        String ret = QucIntfUtil.getPassortUrl(context, params, 0, sdkVersion);
        LogUtil.d(TAG, "getResetPwdByTokenUrl url = ", ret);
        return ret;
    }

    /**
     * 获取短信验证码的url
     */
    public static String getSendSmsCodeUrl(Context context, String phone, boolean reg,
            String sdkVersion) {
        // Only null is rejected here. An empty phone string still produces a URL.
        if (phone == null)
            return null;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method", "CommonAccount.sendSmsCode");

        params.put("account", phone);
        // condition is "1" when reg is true and "2" otherwise.
        params.put("condition", reg ? "1" : "2");
        params.put("des", "0");

        LogUtil.d(TAG, "getSendSmsCodeUrl params = " + params);

        String ret = QucIntfUtil.getPassortUrl(context, params, 0, sdkVersion);
        LogUtil.d(TAG, "getSendSmsCodeUrl url = ", ret);
        return ret;
    }

    /**
     * 通过短信验证码设置新密码的url
     */
    public static String getSetNewPwdBySmsCode(Context context, String username, String smsCode,
            String newPwd, String sdkVersion) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method", "CommonAccount.findAccountPwd");

        params.put("account", username);
        // type is always "2" in this builder.
        params.put("type", "2");
        params.put("smscode", smsCode);
        params.put("newpwd", newPwd);
        params.put("des", "0");

        LogUtil.d(TAG, "getSetNewPwdBySmsCode params = " + params);

        String ret = QucIntfUtil.getPassortUrl(context, params, 0, sdkVersion);
        LogUtil.d(TAG, "getSetNewPwdBySmsCode url = " + ret);
        return ret;
    }

    /**
     * Case-insensitive prefix check: "360u123" is upper-cased to "360U123" and returns true. A
     * null username throws NullPointerException.
     */
    public static boolean isShadowAccount(Context context, String username) {
        return username.toUpperCase(Locale.getDefault()).startsWith("360U");
    }

}
