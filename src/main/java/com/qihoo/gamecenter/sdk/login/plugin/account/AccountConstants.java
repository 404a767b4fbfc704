/*
 * Holds the package names, service action and class, and key strings for two account-service
 * hosts, plus bind-target codes. getBindParams turns a bind-target code into the values needed to
 * bind.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

public class AccountConstants {

    public static final String QIHOO_APPSTORE_PKG_NAME = "com.qihoo.appstore";
    public static final String QIHOO_GAMEBOX_NAME = "com.qihoo.wanyou";
    public static final String ACCOUNT_CENTER_PKG_NAME = "com.qihoo.accountcenter";
    public static final String ACCOUNT_CENTER_APK_NAME = "360AccountCenter.apk";

    public static final String ACCOUNT_SERVICE_INTENT = "com.qihoo.accountcenter.action.START_ACCOUNT_SERVICE";
    public static final String ACCOUNT_SERVICE_CLS_NAME =
            "com.qihoo.accountcenter.service.AccountService";

    /**
     * Used as the third element of getBindParams for target 1; ACCOUNT_CENTER_PUBLIC_KEY plays the
     * same role for target 0.
     */
    public static final String QIHOO_APPSTORE_PUBLIC_KEY =
            "63B1A5BBD1D766E79B878389DCC8355A";
    public static final String ACCOUNT_CENTER_PUBLIC_KEY = 
            "8340F3227AC666C19BDEF86BA1EDE666";

    /**
     * Has no matching case in getBindParams, so it yields null there.
     */
    public static final int BIND_NONE = -1;
    public static final int BIND_ACOUNT_CENTER = 0;
    public static final int BIND_QIHOO_APPSTORE_ACCOUNT_SERVICE = 1;
    
    public static final String QIHOO_ACCOUNT_SERVICE_VERSION_CODE =
            "ACCOUNT_SERVICE_VERSION_CODE";
    
    public static final String BIND_TARGET = "bind_target";
    
    /**
     * Returns {package, service class, key} for target 0 or 1. Every other code, including
     * BIND_NONE, returns null, so callers must check the result before use.
     */
    public static String[] getBindParams(int bindTarget) {
        String[] bindParams = null;
        switch (bindTarget) {
        case BIND_ACOUNT_CENTER:
            bindParams = new String[]{ACCOUNT_CENTER_PKG_NAME,
                    ACCOUNT_SERVICE_CLS_NAME, ACCOUNT_CENTER_PUBLIC_KEY};
            break;
        case BIND_QIHOO_APPSTORE_ACCOUNT_SERVICE:
            bindParams = new String[]{QIHOO_APPSTORE_PKG_NAME, 
                    ACCOUNT_SERVICE_CLS_NAME, QIHOO_APPSTORE_PUBLIC_KEY};
            break;
        default:
            break;
        }
        return bindParams;
    }
}
