/*
 * Builds signed, encrypted request URLs for a passport endpoint and decrypts the responses to
 * them. Each public getPassortUrl overload ends in one of two builders. Each builder sorts the
 * caller's parameters by key, adds from, v and the optional res_mode and format entries, and
 * produces two strings: a URL-encoded query, and a raw concatenation that is hashed with the
 * secret key into sig. The query is then encrypted with the DES key and placed after the URL
 * prefix, followed by a plain from parameter. IS_ONLINE picks the key and prefix set that every
 * method here uses, and decryptRespContent reads a built URL back to decide whether its response
 * is encrypted.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.login.Login;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class QucIntfUtil {

    private static final String TAG = "Plugin.QucIntfUtil";

    private static final String QUC_PASSPORT_URL_PREFIX = "https://passport.example/api.php?parad=";

    private static final String QUC_FROM = "&from=";

    private static final String SOCIAL_SECRECT_KEY = "SECRET_KEY_1";
    private static final String SOCIAL_DES_PRIVATE_KEY = "DES_KEY1";
    private static final String SOCIAL_FROM_PREFIX = "mpc_yxhezi_and_";

    private static final String ONLINE_SECRECT_KEY = "SECRET_KEY_2";
    private static final String ONLINE_DES_PRIVATE_KEY = "DES_KEY2";
    private static final String ONLINE_FROM_PREFIX = "mpc_open_ms_";

    /**
     * A compile-time constant, so the three getters below always return the SOCIAL values as the
     * code stands; the secret key, DES key and from prefix switch together.
     */
    private static final boolean IS_ONLINE = false;

    private static String getFromPrefix() {
        return IS_ONLINE ? ONLINE_FROM_PREFIX : SOCIAL_FROM_PREFIX;
    }

    public static String getDesPrivateKey() {
        return IS_ONLINE ? ONLINE_DES_PRIVATE_KEY : SOCIAL_DES_PRIVATE_KEY;
    }

    public static String getSecretKey() {
        return IS_ONLINE ? ONLINE_SECRECT_KEY : SOCIAL_SECRECT_KEY;
    }

    public static String getQucFrom(Context context) {
        return getQucFrom(Utils.getAppId(context));
    }

    /**
     * Example: appId 123 gives the SOCIAL prefix followed by "123"; an appId of 0 or below gives
     * the prefix followed by "default".
     */
    public static String getQucFrom(int appId) {
        return appId > 0 ? (getFromPrefix() + String.valueOf(appId)) : (getFromPrefix() + "default");
    }

    /**
     * Convenience overloads: format defaults to "json", and this first one also turns res_mode on.
     */
    public static String getPassortUrl(Context context, Map paramMap,
            int appId, String appVer) {
        return getPassortUrl(context, paramMap, appId, "json", true, appVer);
    }

    public static String getPassortUrl(Context context, Map paramMap,
            int appId, boolean isResMode, String appVer) {
        return getPassortUrl(context, paramMap, appId, "json", isResMode,
                appVer);
    }

    /**
     * Returns null for a null or empty map, a negative appId, an encoding failure or an empty
     * encryption result. appId only gates the call here; the from value comes from
     * Login.getSecretFrom(context).
     */
    public static String getPassortUrl(Context context, Map paramMap,
            int appId, String format, boolean isResMode, String appVer) {
        if (paramMap == null || paramMap.size() <= 0) {
            return null;
        }
        // An empty appVer falls back to 9000, so v becomes "Qhopensdk-9000".
        if (TextUtils.isEmpty(appVer)) {
            appVer = String.valueOf(9000);
        }

        if (appId < 0) {
            return null;
        }
        StringBuilder rawParamsSb = new StringBuilder();
        StringBuilder unsignedRawParamsSb = new StringBuilder();

        // Natural String order: sig is computed over keys in ascending order, so the same
        // parameters give the same sig whatever order the caller's map iterates in.
        Comparator<String> cmp = new Comparator<String>() {
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);
            }
        };
        TreeMap<String, String> sortedMap = new TreeMap<String, String>(cmp);
        sortedMap.putAll(paramMap);
        String qucFrom = Login.getSecretFrom(context);
        // These puts replace any caller entries with the same keys, so from, v, res_mode and
        // format always carry the values set here.
        sortedMap.put("from", qucFrom);
        sortedMap.put("v", "Qhopensdk-" + appVer);
        if (isResMode) {
            sortedMap.put("res_mode", "1");
        }
        if (!TextUtils.isEmpty(format)) {
            sortedMap.put("format", format);
        }

        // Each pair goes into both strings. The signed string joins "key=value" pairs with no
        // separator, while the query adds "key=encoded&" per pair. Example: {a:"x y"} adds "a=x y"
        // to the first and "a=x+y&" to the second, because URLEncoder turns a space into '+'.
        Iterator<String> it = sortedMap.keySet().iterator();
        String key = null, val = null;
        try {
            while (it.hasNext()) {
                key = it.next();
                val = sortedMap.get(key);
                String encodeVal = "";
                if (!TextUtils.isEmpty(val)) {
                    encodeVal = URLEncoder.encode(val, "UTF-8");
                }
                StringBuilder sb = new StringBuilder(key);
                sb.append('=');
                // A null value is sent empty, so it is signed empty too.
                unsignedRawParamsSb.append(new StringBuilder(sb).append(val == null ? "" : val));
                rawParamsSb.append(new StringBuilder(sb).append(encodeVal))
                        .append('&');
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        }
        // sig is the lowercase MD5 of the raw pairs followed by the secret key. The query already
        // ends with '&', so sig becomes its last pair, and sig itself is not part of the signed
        // text.
        unsignedRawParamsSb.append(getSecretKey());
        String unSiged = unsignedRawParamsSb.toString();
        String siged = QiHooPayMd5Util.md5LowerCase(unSiged);
        rawParamsSb.append("sig=").append(siged);
        LogUtil.d(TAG, "RawParams=" + rawParamsSb.toString());

        return getPassportUrl(rawParamsSb.toString(), qucFrom);
    }

    public static String getPassortUrl(Map paramMap, int appId) {
        return getPassortUrl(paramMap, appId, "json", true);
    }

    public static String getPassortUrl(Map paramMap, int appId, boolean isResMode) {
        return getPassortUrl(paramMap, appId, "json", isResMode);
    }

    public static String getPassortUrl(Map paramMap, int productId,
            String format, boolean isResMode) {
        return getPassortUrlWithResMode(paramMap, productId, format, isResMode);
    }

    /**
     * Same steps as the Context overload, except from is derived from productId through getQucFrom
     * and v comes from Utils.getVersionUA(). Each value here goes to URLEncoder.encode and into
     * the signed string as it is, with no empty-value branch.
     */
    private static String getPassortUrlWithResMode(Map paramMap,
            int productId, String format, boolean isResMode) {
        if (paramMap == null || paramMap.size() <= 0) {
            return null;
        }

        if (productId < 0) {
            return null;
        }
        StringBuilder rawParamsSb = new StringBuilder();
        StringBuilder unsignedRawParamsSb = new StringBuilder();

        Comparator<String> cmp = new Comparator<String>() {
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);
            }
        };
        TreeMap<String, String> sortedMap = new TreeMap<String, String>(cmp);
        sortedMap.putAll(paramMap);
        String qucFrom = getQucFrom(productId);
        sortedMap.put("from", qucFrom);
        sortedMap.put("v", Utils.getVersionUA());
        if (isResMode) {
            sortedMap.put("res_mode", "1");
        }
        if (!TextUtils.isEmpty(format)) {
            sortedMap.put("format", format);
        }
        Iterator<String> it = sortedMap.keySet().iterator();
        String key = null, val = null;
        try {
            while (it.hasNext()) {
                key = it.next();
                val = sortedMap.get(key);
                String encodeVal = URLEncoder.encode(val, "UTF-8");
                StringBuilder sb = new StringBuilder(key);
                sb.append('=');
                unsignedRawParamsSb.append(new StringBuilder(sb).append(val));
                rawParamsSb.append(new StringBuilder(sb).append(encodeVal))
                        .append('&');
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        }
        unsignedRawParamsSb.append(getSecretKey());
        String unSiged = unsignedRawParamsSb.toString();
        String siged = QiHooPayMd5Util.md5LowerCase(unSiged);
        rawParamsSb.append("sig=").append(siged);
        LogUtil.d(TAG, "RawParams=" + rawParamsSb.toString());

        return getPassportUrl(rawParamsSb.toString(), qucFrom);
    }

    /**
     * Example: encrypted text E and from F give the prefix, then E, then "&from=", then F. Returns
     * null when encryption yields an empty result.
     */
    private static String getPassportUrl(String params, String qucFrom) {
        String encodeRet = EncryptUtil.qucEncryptStr(params,
                getDesPrivateKey());
        if (!TextUtils.isEmpty(encodeRet)) {
            String passportUrl = QUC_PASSPORT_URL_PREFIX + encodeRet
                    + QUC_FROM + qucFrom;
            LogUtil.d(TAG, "passportUrl=" + passportUrl);
            return passportUrl;
        }
        return null;
    }

    /**
     * Only URLs built with res_mode get their response decrypted; any other response is returned
     * unchanged.
     */
    public static String decryptRespContent(String url, String respContent) {
        LogUtil.d(TAG, "url=" + url);
        return isResModeUrl(url) ? decryptResp(respContent) : respContent;
    }

    /**
     * Takes the text between the prefix and the last "&from=", decrypts it with the DES key and
     * looks for "&res_mode=1&". The from key is always present and sorts before res_mode, and sig
     * always follows it, so the pair is always framed by '&' when res_mode was set.
     */
    private static boolean isResModeUrl(String url) {
        boolean isResUrl = false;
        if (!TextUtils.isEmpty(url)
                && url.startsWith(QUC_PASSPORT_URL_PREFIX)) {
            int start = url.indexOf(QUC_PASSPORT_URL_PREFIX)
                    + QUC_PASSPORT_URL_PREFIX.length();
            int end = url.lastIndexOf(QUC_FROM);
            // start is past the prefix whenever it matched; end > start keeps the extracted
            // segment non-empty.
            if (start > 0 && end > 0 && end > start) {
                String params = url.substring(start, end);
                LogUtil.d(TAG, "params=" + params);
                String paramDecrypt = EncryptUtil.qucDecryptStr(params,
                        getDesPrivateKey());
                LogUtil.d(TAG, "params=" + paramDecrypt);
                isResUrl = paramDecrypt.contains("&res_mode=1&");
            }
        }
        return isResUrl;
    }

    /**
     * A null or empty body is returned as is, without calling the decryptor.
     */
    private static String decryptResp(String respContent) {
        return !TextUtils.isEmpty(respContent) ? EncryptUtil.decryptStr(
                respContent, getDesPrivateKey()) : respContent;
    }

}
