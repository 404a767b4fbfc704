/*
 * Carries the credentials and options of one login attempt, read by the login tasks through
 * getters. It also holds process-wide static state: the "from" identifier sent to servers and a
 * login type string. getSecretFrom builds that identifier lazily from the app ID and caches it,
 * while setSecretFrom can replace it. getPassword hides the two sentinel values "auto" and "none"
 * by returning an empty string for them.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

public class Login {
    private static final String TAG = "Plugin.Login";
    private static final String SECRECT_FROM_PRIFIX = "mpc_yxhezi_and";
    /**
     * Fallback identifier, "mpc_yxhezi_and_sdk", used when no app ID is available.
     */
    private static final String SECRECT_FROM = "mpc_yxhezi_and_" + "sdk";
    private static String sSecretFrom = null;
    /**
     * Defaults to "2" until setLoginType is called; it is shared by every instance.
     */
    private static String sLoginType = "2";
    public static final String SECRECT_KEY = "YOUR_SECRET_KEY";
    public static final String PWD_AUTO = "auto";
    public static final String PWD_NONE = "none";
    private String mDeviceId;
    private String mDeviceLoginToken;
    private boolean mAutologin = false;
    private String mCaptcha;
    private String mToken;
    private String mUsername;
    private String mPassword;
    private String mNewPwd;
    private String mSystemCaptcha;
    private boolean mIsMemoryPwd = true;
    /**
     * Starts as unknown (0), which GoLogin.login only logs without starting a task.
     */
    private int mLoginMethodType = LOGIN_METHOD_TYPE.LOGINTYPE_UNKNOWN;
    private String mLoginQT;
    private String mWeiboLoginToken;
    private String mWeiboLoginUid;

    private static String getAppID(Context context) {
        return Utils.getAppID(context);
    }

    public static String getLoginType() {
        return sLoginType;
    }

    /**
     * For example, app ID "123" gives "mpc_yxhezi_and_123". Once any value is cached it is never
     * rebuilt here, so an app ID that becomes available later has no effect unless setSecretFrom
     * is called.
     */
    public static String getSecretFrom(Context context) {
        if (TextUtils.isEmpty(sSecretFrom)) {
            String appId = getAppID(context);
            if (!TextUtils.isEmpty(appId)) {
                sSecretFrom = "mpc_yxhezi_and_" + appId;
            } else {
                sSecretFrom = SECRECT_FROM;
            }
        }

        return sSecretFrom;
    }

    public boolean getAutologin() {
        return this.mAutologin;
    }

    public String getCaptcha() {
        return this.mCaptcha;
    }

    public String getDeviceId() {
        return this.mDeviceId;
    }

    public String getDeviceLoginToken() {
        return this.mDeviceLoginToken;
    }

    public boolean getIsMemoryPwd() {
        return this.mIsMemoryPwd;
    }

    public int getLoginMethodType() {
        return this.mLoginMethodType;
    }

    public String getLoginQT() {
        return this.mLoginQT;
    }

    public String getNewPassWord() {
        return this.mNewPwd;
    }

    public String getPassword() {
        // Examples: "auto" or "none" yields "", "abc" yields "abc", and null or "" is returned
        // unchanged.
        return !TextUtils.isEmpty(this.mPassword) && (this.mPassword.equals(PWD_NONE) || this.mPassword.equals(PWD_AUTO)) ? "" : this.mPassword;
    }

    public String getTocken() {
        return this.mToken;
    }

    public String getUsername() {
        return this.mUsername;
    }

    public String getWeiboLoginToken() {
        return this.mWeiboLoginToken;
    }

    public String getWeiboLoginUid() {
        return this.mWeiboLoginUid;
    }

    /**
     * True only for exactly "none"; "auto" does not count.
     */
    public boolean isPwdNone() {
        return !TextUtils.isEmpty(this.mPassword) && this.mPassword.equals(PWD_NONE);
    }

    public void setAutologin(boolean autologin) {
        this.mAutologin = autologin;
    }

    public void setCaptcha(String captcha) {
        this.mCaptcha = captcha;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public void setDeviceLoginToken(String deviceLoginToken) {
        this.mDeviceLoginToken = deviceLoginToken;
    }

    public void setIsMemoryPwd(boolean isMemoryPwd) {
        this.mIsMemoryPwd = isMemoryPwd;
    }

    public static void setLoginType(String loginType) {
        sLoginType = loginType;
    }

    public void setLoginMethodType(int loginType) {
        this.mLoginMethodType = loginType;
    }

    public void setLoginQT(String loginQT) {
        this.mLoginQT = loginQT;
    }

    public void setNewPassWord(String newPwd) {
        this.mNewPwd = newPwd;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    /**
     * Returns the stored system captcha; takes no argument, unlike the overload below.
     */
    public String setSystemCaptcha() {
        return this.mSystemCaptcha;
    }

    public void setSystemCaptcha(String captcha) {
        this.mSystemCaptcha = captcha;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public void setUsername(String username) {
        this.mUsername = username;
    }

    public void setWeiboLoginToken(String weiboToken) {
        this.mWeiboLoginToken = weiboToken;
    }

    public void setWeiboLoginUid(String weiboUid) {
        this.mWeiboLoginUid = weiboUid;
    }

    public static void setSecretFrom(Context context, String from) {
        // "mpc_yxhezi_and_42" is accepted as given. "mpc_yxhezi_and_sdk" in any case, a value
        // without the prefix, or null falls back to the app ID. If the app ID is empty, the
        // existing value stays unchanged.
        if (from != null && from.startsWith(SECRECT_FROM_PRIFIX) && !from.equalsIgnoreCase(SECRECT_FROM)) {
            sSecretFrom = from;
        } else {
            String appId = getAppID(context);
            if (!TextUtils.isEmpty(appId)) {
                sSecretFrom = "mpc_yxhezi_and_" + appId;
            }
        }

    }

    /**
     * Integer codes for setLoginMethodType. GoLogin.login starts a task only for 2, 3 and 4.
     */
    public static class LOGIN_METHOD_TYPE {
        public static final int LOGINTYPE_UNKNOWN = 0;
        public static final int LOGINTYPE_APPSTORE_SERVICE = 1;
        public static final int LOGINTYPE_NAME_PWD = 2;
        public static final int LOGINTYPE_TMP_TOKEN = 3;
        public static final int LOGINTYPE_QT = 4;
    }
}
