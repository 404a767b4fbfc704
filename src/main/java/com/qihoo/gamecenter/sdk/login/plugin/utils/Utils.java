/*
 * Static helpers for a login SDK. They build signed, DES-encrypted request URLs and parse server
 * replies, probe the device, network and SIM, compute a layout scale and dp sizes, and control the
 * soft keyboard. They also launch the container activity for SDK functions and dialogs, clean up
 * phone numbers, generate passwords, keys and nonces, and extract zip files. Signing runs
 * createSignUrl → createSignUrlParams → getParamsSign (MD5 of sorted pairs) plus getSignByDES (DES
 * under the caller's random key), and parseResult reverses the Base64+DES layer of a reply. The
 * only shared mutable state is the lazily computed sLayoutScale and the sRand generator.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ClickableSpanEx;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LinkedMovementMethodEx;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginUi;
import com.qihoo.gamecenter.sdk.login.plugin.modules.LoginLayer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Every member is static. Activity launches register an IDispatcherCallback with
 * ActivityCallbackManager and pass the returned id as the "callback_id" extra, so the container
 * activity can find the callback again.
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * checkUserCenterServerResult compares the parsed errno against this value, and any other
     * value sends an API error stat.
     */
    public static final int OK_ERRNO = 0;
    public static final String OK_ERRMSG = "ok";
    public static final int CLIENT_ERRNO = 400;
    public static final String LOGIN_ERRMSG = "sdk user is not login";
    public static final int LOGIN_ERRNO = 4001;
    public static final int WEIBO_TOKEN_ERROR = 4002;
    public static final String WEIBO_TOKEN_EXPIRE = "weibo token expire";
    public static final String WEIBO_TOKEN_REFRESH_FAILED = "weibo token refresh failed!";
    public static final String LOGIN_TOKEN_GET_ERRMSG = "login get token failed!";
    public static final int LOGIN_TOKEN_GET_ERROR = 4003;
    public static final String LOGIN_QT_GET_ERRMSG = "login get qt failed!";
    public static final int LOGIN_QT_GET_ERROR = 4005;
    public static final String NETWORK_ERRMSG = "network invalid";
    public static final String PARAM_ERRMSG = "sdk params invalid";
    public static final String PARAM_COUNT_SMALL_ERRMSG = "params count data is too small";
    public static final String HTTPCLIENT_ERRMSG = "http request exception";
    public static final String NO_DATA_FOUND = "no data found";
    public static final String INVITE_FRIEND_FAILED = "invite friend failed";

    public static final String OFFLINE_MODE_NOT_SUPPORT_FUNC = "not support in offline mode";

    public static final String AVATAR_NAME = "avatar";

    /**
     * Numeric subtypes listed in getNetType's second case group next to the TelephonyManager
     * constants, so those subtypes also go through get3GApnConfig.
     */
    private static final int NETWORK_TYPE_HSPAP = 15;

    private static final int NETWORK_TYPE_LTE = 13;

    private static final int NETWORK_TYPE_EHRPD = 14;

    private static final int NETWORK_TYPE_EVDO_B = 12;

    // 移动 MOBILE="46000";//中国移动
    private static final String CHINA_MOBILE_46000 = "46000";
    // 移动 MOBILE="46002";//中国移动
    private static final String CHINA_MOBILE_46002 = "46002";
    // 移动 MOBILE="46007";//中国移动
    private static final String CHINA_MOBILE_46007 = "46007";

    /**
     * CBC mode with PKCS5 padding. encryptDES and decryptDES pass the same key bytes as both the
     * DES key and the IV, so the key must be exactly 8 bytes for the IV to be accepted.
     */
    private final static String ALGORITHM_DES = "DES/CBC/PKCS5Padding";

    /**
     * Upper-case digits, so toHexString and getHash yield upper-case hex; getSignedParams
     * lower-cases the hash afterwards.
     */
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Zero means not yet computed. getScale calls initLayoutScale only while this is ≤ 0, so later
     * calls reuse the first result unless initLayoutScale is invoked directly again.
     */
    private static float sLayoutScale = 0.0f;
    /**
     * Time-seeded and read only by the fallback branch in getRandom.
     */
    private static Random sRand = new Random(System.currentTimeMillis());
    /**
     * Returned by genQihooAccountRandomPwd whenever the freshly generated password is found in
     * arrWeakPwd.
     */
    private static final String DEFAULT_PWD = "ptq64a";
    /**
     * 32 symbols: the 24 lower-case letters other than l and o, plus the digits 2–9. Six draws
     * give 32^6 = 1,073,741,824 possible passwords.
     */
    private static final String PWD_SET = "abcdefghijkmnpqrstuvwxyz23456789";

    /**
     * Matched exactly and case-sensitively by isWeakPwd, so "Password" and "password" are separate
     * entries.
     */
    private static final String[] arrWeakPwd ={
        "asdasd", "asdfgh", "asdfghjkl", "Iloveyou", "qwerty", "Password", "Passwd",
        "Woaini", "Wodemima", "Woaiwojia", "zxcvbn", "tamade", "nimade", "123abc",
        "0123456", "0123456789", "100200", "102030", "121212", "111222", "115415",
        "123000", "123123", "123789", "12301230", "123321", "123456", "1234560",
        "123465", "1234567", "12345678", "123456789", "1234567890", "123123123",
        "1314520", "1314521", "147258369", "147852369", "159357", "168168", "201314",
        "211314", "321321", "456456", "4655321", "521521", "5201314", "520520",
        "741852", "741852963", "7758258", "7758521", "654321", "852963", "987654",
        "963852741", "000000", "111111", "11111111", "112233", "666666", "888888",
        "abcdef", "abcabc", "abc123", "a1b2c3", "aaa111", "123qwe", "qweasd", "admin",
        "password", "p@ssword", "passwd", "iloveyou", "1qaz2wsx", "qwertyuiop",
        "qq123456", "1q2w3e4r", "123456abc", "abc123456", "qazwsxedc", "1q2w3e4r5t"
    };

    /**
     * Each string is removed everywhere it occurs in the number by trimPhoneNumber; letters and
     * other symbols are kept.
     */
    public static final String[] phoneTrimStr = { "-", " ", "~", "!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "+", "=" };

    /**
     * Keeps the raw reply in org and decoded, parses it as JSON, and takes errno from the top
     * level. If the top level yields -1 (missing or literally -1), it reads errno from the nested
     * "content" object instead. For example, {"content":{"errno":0}} yields 0 and sends no stat.
     * Parse or lookup failures are only logged.
     */
    public static ServerRetParseRes checkUserCenterServerResult(String targetCode, Context context, String res, String url) {
        String tag = "Utils_" + targetCode;
        LogUtil.d(tag, "checkUserCenterServerResult res = ", res, " url = ", url);

        ServerRetParseRes retParseRes = new ServerRetParseRes();
        retParseRes.org = res;
        retParseRes.decoded = res;
        try {
            retParseRes.jsono = new JSONObject(res);
            retParseRes.errno = retParseRes.jsono.optInt("errno", -1);
            if (-1 == retParseRes.errno) {
                // getJSONObject throws when "content" is absent; the catch then leaves errno at
                // the -1 set just above.
                retParseRes.errno = retParseRes.jsono.getJSONObject("content").optInt("errno", -1);
            }
        } catch (Exception e) {
            LogUtil.d(tag, "checkUserCenterServerResult Exception! ", e.getLocalizedMessage());
            e.printStackTrace();
        }

        // This includes the -1 left after a failed "content" lookup, so such replies are also
        // reported with the URL and the server text.
        if (retParseRes.errno != OK_ERRNO) {
            StatUtils.sendApiErrorStat(context, String.valueOf(retParseRes.errno),
                url, retParseRes.getServerRet(), false);
        }

        return retParseRes;
    }

    public static void clearDeviceLoginInfo() {
        LogUtil.d(TAG, "clear infos");
        SDCardCfgMgr.clearDeviceLoginInfo();
    }

    /**
     * Returns the last 11 digits of the input, or null when the input is null or has fewer than 11
     * digits. Example: "+86 (123) 4567-8901" keeps the digits "8612345678901" (13 of them), and
     * the result is "12345678901".
     */
    public static String convertToPhoneNumber(String msisdn) {
        String number = null;
        if (msisdn != null) {
            msisdn.trim();
            // isNumeric accepts the empty string, so "" skips the filtering and then returns null
            // at the length check.
            if (!Utils.isNumeric(msisdn)) {
                StringBuilder buf = new StringBuilder();
                int i = msisdn.length();
                // Walks backwards and inserts each digit at the front, which keeps the digits in
                // their original order.
                while (--i >= 0) {
                    char c = msisdn.charAt(i);
                    if (Character.isDigit(c)) {
                        buf.insert(0, c);
                    }
                }
                msisdn = buf.toString();
            }
            if (msisdn.length() >= 11) {
                number = msisdn.substring(msisdn.length() - 11);
            }
        }
        return number;
    }

    /**
     * Joins the two pairs from createSignUrlParams as "<url>&signid=<URL-encoded signid>". cgiUrl
     * must already end with "?" or "&", because the query pairs are appended to it directly. The
     * one-argument URLEncoder.encode uses the platform default charset.
     */
    public static String createSignUrl(String cgiUrl, List<UrlNameValuePair> qParams,
        List<UrlNameValuePair> signParams, List<UrlNameValuePair> sParams, String rKey) {
        StringBuilder sb = new StringBuilder();
        List<UrlNameValuePair> params = createSignUrlParams(cgiUrl, qParams, signParams, sParams, rKey);
        if (params != null && params.size() == 2) {
            sb.append(params.get(0).getValue());
            sb.append("&");
            if (TextUtils.isEmpty(params.get(1).getValue())) {
                sb.append(params.get(1).getName() + "=");
            } else {
                sb.append(params.get(1).getName() + "=" + URLEncoder.encode(params.get(1).getValue()));
            }
        }
        return sb.toString();
    }

    /**
     * Appends an "rkey" pair (rKey RSA-encrypted, then Base64) to the caller's qParams, so that
     * list is modified and gains another rkey on every call. The MD5 sign covers qParams plus
     * signParams. signParams only enter the signature, while sParams only enter the DES-encrypted
     * signid. Returns exactly two pairs, "url" and "signid".
     */
    public static List<UrlNameValuePair> createSignUrlParams(String cgiUrl, List<UrlNameValuePair> qParams,
        List<UrlNameValuePair> signParams, List<UrlNameValuePair> sParams, String rKey) {
        List<UrlNameValuePair> list = new ArrayList<UrlNameValuePair>();
        // The same rKey bytes are sent RSA-wrapped and used as the DES key in getSignByDES, so the
        // server can recover the key and decrypt signid. generateDesKey supplies keys of the
        // 8-byte length DES needs.
        byte[] rkey = rKey.getBytes();
        byte[] encodedRkey = RSAUtil.encrypt(rkey);
        // Base64.DEFAULT inserts line breaks into the output; the URL encoding below turns them
        // into escaped characters.
        String rk = new String(Base64.encode(encodedRkey, Base64.DEFAULT));
        qParams.add(new UrlNameValuePair("rkey", rk));

        String sign = null;
        // With no signParams the sign is over qParams alone. Otherwise a copy is made, so
        // signParams never appear in the URL.
        if (signParams == null || signParams.isEmpty()) {
            sign = Utils.getParamsSign(qParams);
        } else {
            List<UrlNameValuePair> newParams = new ArrayList<UrlNameValuePair>();
            newParams.addAll(qParams);
            newParams.addAll(signParams);
            sign = Utils.getParamsSign(newParams);
        }

        // Plaintext for signid is "sign=<md5>" followed by any sParams, in list order, as built by
        // getSignByDES.
        List<UrlNameValuePair> nsParams = new ArrayList<UrlNameValuePair>();
        nsParams.add(new UrlNameValuePair("sign", sign));
        if (sParams != null && !sParams.isEmpty()) {
            nsParams.addAll(sParams);
        }
        byte[] encodeBytes = Utils.getSignByDES(nsParams, rKey);
        String signId = new String(Base64.encode(encodeBytes, Base64.DEFAULT));

        StringBuilder cg = new StringBuilder();
        cg.append(cgiUrl);
        // Size is at least 1 because rkey was just added; the "&" is skipped after the last pair
        // so the query has no trailing separator.
        int size = qParams.size();
        for (int i = 0; i < size; i++) {
            // Empty or null values are written as "name=" without calling the encoder.
            if (TextUtils.isEmpty(qParams.get(i).getValue())) {
                cg.append(qParams.get(i).getName() + "=");
            } else {
                cg.append(qParams.get(i).getName() + "=" + URLEncoder.encode(qParams.get(i).getValue()));
            }
            if (i != size - 1) {
                cg.append("&");
            }
        }
        list.add(new UrlNameValuePair("url", cg.toString()));
        list.add(new UrlNameValuePair("signid", signId));
        return list;
    }

    /**
     * Returns null for null or empty input and for any cipher failure, including a key that is not
     * 8 bytes or bad padding; exceptions are swallowed. Callers must handle the null.
     */
    public static byte[] decryptDES(byte[] decryptInfo, byte[] keyBytes) {
        byte[] decryptedText = null;
        if (decryptInfo != null && decryptInfo.length > 0) {
            try {
                IvParameterSpec zeroIv = new IvParameterSpec(keyBytes);
                SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");

                Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
                cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);

                decryptedText = cipher.doFinal(decryptInfo);
            } catch (Exception e) {
            }
        }
        return decryptedText;
    }

    /**
     * Base64-decodes, DES-decrypts with the key bytes, and builds a String with the default
     * charset. Any exception, including one from a null decryption result, makes it return "".
     */
    public static String decryptString(String str, String key) {
        byte[] res = null;
        try {
            res = decryptDES(Base64.decode(str.getBytes(), Base64.DEFAULT), key.getBytes());
            return new String(res);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Converts with the screen density and truncates. At density 1.5, 10dip gives 15 and 3dip
     * gives 4 (4.5 truncated).
     */
    public static int dip2px(Context context, float dipValue) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Mirror of decryptDES: null for null or empty input or any cipher failure, with the key bytes
     * also used as IV.
     */
    public static byte[] encryptDES(byte[] encryptInfo, byte[] keyBytes) {
        byte[] encryptedText = null;
        if (encryptInfo != null && encryptInfo.length > 0) {
            try {
                IvParameterSpec zeroIv = new IvParameterSpec(keyBytes);
                SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");

                Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
                cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);

                encryptedText = cipher.doFinal(encryptInfo);
            } catch (Exception e) {
            }
        }
        return encryptedText;
    }

    /**
     * Encrypts the default-charset bytes and Base64-encodes them with DEFAULT flags, which add
     * line breaks. Any exception leaves the initial "".
     */
    public static String encryptString(String str, String key) {
        String res = "";
        try {
            res = new String(Base64.encode(encryptDES(str.getBytes(), key.getBytes()), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * @param part 需要渲染的部分
     * @param allText 整段文字
     * @param color 颜色
     * @param sp 需要处理的点击事件
     * @return
     */
    public static SpannableString formatSpannableString(String part, String allText, int color, ClickableSpan sp) {
        // Spans only the first occurrence of part. Returns null when either string is empty or
        // part is not found. Example: part "terms" in "Read terms" places the click span and the
        // colour span over indices 5 to 10.
        SpannableString spstr = null;
        if (!TextUtils.isEmpty(part) && !TextUtils.isEmpty(allText)) {
            spstr = new SpannableString(allText);
            int start = allText.indexOf(part, 0);
            if (-1 != start) {
                int end = start + part.length();
                spstr.setSpan(sp, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan forecolor = new ForegroundColorSpan(color);
                spstr.setSpan(forecolor, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spstr = null;
            }
        }
        return spstr;
    }

    /**
     * Draws six characters from PWD_SET with SecureRandom. A draw found in arrWeakPwd, such as
     * "qweasd" or "888888", is replaced by DEFAULT_PWD.
     */
    public static String genQihooAccountRandomPwd() {
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            sb.append(PWD_SET.charAt(random.nextInt(PWD_SET.length())));
        }
        String pwd = sb.toString();
        if (isWeakPwd(pwd)) {
            pwd = DEFAULT_PWD;
        }
        return pwd;
    }

    /**
     * The first 8 characters of generateRandomString: 8 hex characters, or 8 digits of the
     * millisecond timestamp in the fallback case. Either way this is 8 ASCII bytes, matching the
     * DES key and IV length.
     */
    public static String generateDesKey() {
        String randomStr = generateRandomString();
        return randomStr.substring(0, 8);
    }

    /**
     * 16 SHA1PRNG bytes become 32 upper-case hex characters. If SHA1PRNG is unavailable, the
     * result is the decimal millisecond timestamp instead.
     */
    public static String generateRandomString() {
        String randomStr = "";
        try {
            SecureRandom sRandom = SecureRandom.getInstance("SHA1PRNG");
            byte[] bytes_random = new byte[16];
            sRandom.nextBytes(bytes_random);
            randomStr = toHexString(bytes_random);
        } catch (NoSuchAlgorithmException e) {
            randomStr = Long.toString(System.currentTimeMillis());
        }
        return randomStr;
    }

    /**
     * Case-insensitive: an extra-info string containing "wap" gives 4, and anything else,
     * including null, gives 5.
     */
    private static int get2GApnConfig(String extraInfo) {
        if (extraInfo != null) {
            String extraInfoLower = extraInfo.toLowerCase();
            if (extraInfoLower != null && extraInfoLower.contains("wap")) {
                return 4;
            }
        }
        return 5;
    }

    /**
     * Same rule as get2GApnConfig with 2 for "wap" and 3 otherwise. isMobileWap treats 2 and 4 as
     * the wap results.
     */
    private static int get3GApnConfig(String extraInfo) {
        if (extraInfo != null) {
            String extraInfoLower = extraInfo.toLowerCase();
            if (extraInfoLower != null && extraInfoLower.contains("wap")) {
                return 2;
            }
        }
        return 3;
    }

    public static String getAppChannel(Context context) {
        return AppInfoUtils.getChannel(context);
    }

    public static String getAppID(Context context) {
        return AppInfoUtils.getAppId(context);
    }

    /**
     * Numeric form of getAppID. Any parse failure, including a null or non-numeric id, yields 0.
     */
    public static int getAppId(Context context) {
        int appid = 0;
        try {
            appid = Integer.parseInt(getAppID(context));
        } catch (Exception e) {
        }
        return appid;
    }

    public static String getAppKey(Context context) {
        return AppInfoUtils.getAppKey(context);
    }

    /**
     * Two passes: the first decode reads only the dimensions into opts, getInSampleSize turns them
     * into a sample factor, and the second decode loads the reduced bitmap.
     */
    public static Bitmap getCompressedBitmap(String strFileName, int reqWidth, int reqHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(strFileName, opts);

        opts.inSampleSize = getInSampleSize(opts, reqWidth, reqHeight);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(strFileName, opts);
    }

    /**
     * Fallback chain: the telephony device id, then the Wi-Fi MAC address when that is empty or
     * throws, then the literal "default". The result is never empty.
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
        	TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        	deviceId = manager != null ? manager.getDeviceId() : null;
        } catch (Exception e) {
        	deviceId = null;
        }
        deviceId = TextUtils.isEmpty(deviceId) ? getWifiMac(context) : deviceId;
        deviceId = TextUtils.isEmpty(deviceId) ? "default" : deviceId;
        return deviceId;
    }

    /**
     * Returns {width, height} in dp, truncated. A 1080×1920 screen at density 3.0 gives {360,
     * 640}. Orientation is not normalised, so width can exceed height.
     */
    public static int[] getDeviceSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float density = dm.density;
        return new int[] { (int)(screenWidth / density), (int)(screenHeight / density) };
    }

    /**
     * MD5 of the default-charset bytes as 32 upper-case hex characters. If MD5 is unavailable, the
     * input string is returned unchanged.
     */
    public static String getHash(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            byte messageDigest[] = digest.digest();

            return toHexString(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Stays 1 unless the image exceeds the request in either dimension, then uses the larger
     * rounded ratio. Example: 4000×3000 into 800×600 gives 5 and 5, so 5. A 500-wide, 1000-high
     * image into 800×600 gives ratios 2 (1.67 rounded) and 1 (0.625 rounded), so 2. An image only
     * slightly larger, such as 700 high against 600, rounds to 1.
     */
    public static int getInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;

        LogUtil.d(TAG, "ogl Bitmap height = " + height + ", width = " + width);
        LogUtil.d(TAG, "req Bitmap height = " + reqHeight + ", width = " + reqWidth);
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float)height / (float)reqHeight);
            final int widthRatio = Math.round((float)width / (float)reqWidth);
            inSampleSize = heightRatio <= widthRatio ? widthRatio : heightRatio;
        }
        LogUtil.d(TAG, "Compresse SampleSize = " + inSampleSize);
        return inSampleSize;
    }

    /**
     * Produces {"errno":…,"errmsg":…}, or null if JSON building throws.
     */
    public static String getJsonData(int errno, String errmsg) {
        String jsonData = null;
        try {
            JSONObject jo = new JSONObject();
            jo.put("errno", errno);
            jo.put("errmsg", errmsg);
            jsonData = jo.toString();
        } catch (Exception e) {
        }
        return jsonData;
    }

    /**
     * Null when the line number is unavailable or has fewer than 11 digits, via
     * convertToPhoneNumber.
     */
    public static String getLocalPhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return convertToPhoneNumber(tm.getLine1Number());
    }

    // UiResource
    public static String getLoginBack(boolean isLandscape) {
        // Picks the landscape or portrait nine-patch background asset name.
        String backres = null;
        if (isLandscape) {
            backres = "game_login_bg_lan.9.png";
        } else {
            backres = "game_login_bg_por.9.png";
        }
        return backres;
    }

    /**
     * Throws ClassCastException unless loginUi is actually a LoginLayer.
     */
    public static LoginLogic getLoginLogic(LoginUi loginUi) {
        return ((LoginLayer) loginUi).getLoginLogic();
    }

    /**
     * Result codes: -1 for no active or available network, 1 for Wi-Fi, 4 or 5 for the first
     * subtype group via get2GApnConfig, and 2 or 3 for the second group via get3GApnConfig. Mobile
     * subtypes not listed, and every other connection type, stay -1.
     */
    public static int getNetType(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        int ret = -1;
        if (networkInfo != null && networkInfo.isAvailable()) {
            String extraInfo = networkInfo.getExtraInfo();
            LogUtil.d(TAG, "extraInfo=" + extraInfo);
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                ret = 1;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                int subType = networkInfo.getSubtype();
                switch (subType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                ret = get2GApnConfig(extraInfo);
                break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case NETWORK_TYPE_LTE:
                case NETWORK_TYPE_EHRPD:
                case NETWORK_TYPE_HSPAP:
                ret = get3GApnConfig(extraInfo);
                }
            }
        }
        return ret;
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cmgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cmgr.getActiveNetworkInfo();
    }

    /**
     * A random UUID string, 36 characters with hyphens.
     */
    public static String getNonce() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     * Input order does not matter: each pair's toString is sorted lexicographically, the results
     * are concatenated with no separator, and the lower-case MD5 of that text is returned.
     */
    public static String getParamsSign(List<UrlNameValuePair> oParams) {
        List<String> list = new ArrayList<String>();
        for (UrlNameValuePair oParam : oParams) {
            list.add(oParam.toString());
        }
        Collections.sort(list);

        StringBuilder sb = new StringBuilder();
        for (String str : list) {
            sb.append(str);
        }
        return QiHooPayMd5Util.md5LowerCase(sb.toString());
    }

    public static String getPrivateKey(Context context) {
        return AppInfoUtils.getPrivateKey(context);
    }

    /**
     * Normally the first 10 characters of the 32-character hex string. The timestamp fallback of
     * generateRandomString is also cut to its first 10 digits.
     */
    public static String getRandom() {
        String nonce = generateRandomString();
        if (nonce != null && nonce.length() > 10) {
            nonce = nonce.substring(0, 10);
        }
        if (nonce == null) {
            nonce = String.valueOf((sRand.nextLong() % 10000000000L + 10000000000L) % 10000000000L);
        }
        for (int i = 0; i < 10 - nonce.length(); i++) {
            nonce = "0" + nonce;
        }
        return nonce;
    }

    /**
     * Splits the entry name on "/", creates every parent directory under strPath, and returns the
     * file for the last segment. Example: strPath "/x/" and "a/b/c.txt" create /x/a/b and return
     * /x/a/b/c.txt. A name without "/" is simply strPath + name, so strPath must end with a
     * separator.
     */
    private static File getRealFileName(String strPath, String zipname) {
        String[] arrSubName = zipname.split("/");
        File file = new File(strPath + zipname);
        if (arrSubName.length > 1) {
            file = new File(strPath);
            for (int i = 0; i < arrSubName.length - 1; i++) {
                String temp = arrSubName[i];
                file = new File(file, temp);
            }
            LogUtil.d("upZipFile", "1ret = " + file);
            if (!file.exists()) {
                file.mkdirs();
            }
            String temp = arrSubName[arrSubName.length - 1];
            file = new File(file, temp);
            LogUtil.d("upZipFile", "2ret = " + file);
        }
        return file;
    }

    public static String getSDKVersionCode() {
        return String.valueOf(9000);
    }

    public static String getSDKVersionName() {
        return "DJ0.1.0";
    }

    /**
     * Computes the scale on first use with this activity's metrics and caches it in sLayoutScale
     * for all later calls.
     */
    public static float getScale(Activity activity) {

        if (sLayoutScale <= 0) {
            initLayoutScale(activity);
        }
        return sLayoutScale;
    }

    /**
     * Joins "name=value" pairs with "&" in list order (not sorted, not URL-encoded), then
     * DES-encrypts the default-charset bytes with rKey. The result is null when that fails.
     */
    public static byte[] getSignByDES(List<UrlNameValuePair> params, String rKey) {
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            UrlNameValuePair param = params.get(i);
            content.append(param.getName() + "=" + param.getValue());
            if (i != params.size() - 1) {
                content.append("&");
            }
        }
        return Utils.encryptDES(content.toString().getBytes(), rKey.getBytes());
    }

    /**
     * TreeMap iteration gives key order. Pairs with empty values are skipped both in the signature
     * text and in the URL. The sign is the MD5 of the values joined by "#" plus clientSecret.
     * Example: {a:"1", b:"", c:"x y"} with secret "s" hashes "1#x y#s" and returns
     * "a=1&c=x+y&sign=<md5>". The sign is also put into params, so a second call on the same map
     * would hash it too.
     */
    public static String getSignedParams(TreeMap<String, String> params, String clientSecret) {
        String urlParams = "";
        if (params != null) {
            Iterator<String> it = params.keySet().iterator();
            StringBuffer temp = new StringBuffer();
            while (it.hasNext()) {
                String key = it.next();
                String value = params.get(key);
                LogUtil.d(TAG, key + "=" + value);
                if (!TextUtils.isEmpty(value)) {
                    temp.append(value + "#");
                    try {
                        urlParams += key + "=" + URLEncoder.encode(value, "UTF-8") + "&";
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            temp.append(clientSecret);
            try {
                // Hex needs no URL escaping, so the encode leaves it unchanged; the lower-casing
                // is what changes toHexString's upper-case output.
                String sign = URLEncoder.encode(Utils.getHash(temp.toString()), "UTF-8").toLowerCase(Locale.getDefault());
                params.put("sign", sign);
                urlParams += "sign" + "=" + sign;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return urlParams;
    }

    /**
     * getVersionUA followed by ";" and the app channel.
     */
    public static String getUserAgent(Context context) {
        StringBuilder userAgent = new StringBuilder();
        userAgent.append(getVersionUA());
        userAgent.append(";");
        userAgent.append(getAppChannel(context));
        return userAgent.toString();
    }

    public static String getVersionUA() {
        StringBuilder ua = new StringBuilder();
        ua.append("Qhopensdk");
        ua.append("-");
        ua.append(Utils.getSDKVersionName());
        return ua.toString();
    }

    /**
     * Null when the Wi-Fi service or connection info is unavailable, or when any exception occurs.
     */
    public static String getWifiMac(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            return info != null ? info.getMacAddress() : null;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * True when at least one activity can handle the intent. The two overloads below build the
     * intent from an action plus a data URI or a MIME type.
     */
    public static boolean hasIntentActivities(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        return list.size() > 0;
    }

    public static boolean hasIntentActivities(Context context, String action, Uri data) {
        Intent intent = new Intent(action, data);
        return hasIntentActivities(context, intent);
    }

    public static boolean hasIntentActivities(Context context, String action, String mimeType) {
        Intent intent = new Intent(action);
        intent.setType(mimeType);
        return hasIntentActivities(context, intent);
    }

    /**
     * c must be an Activity or the cast throws. Does nothing when no view has focus; flags 0 hides
     * the keyboard regardless of how it was shown.
     */
    public static void hideKeyBoard(Context c) {
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        Activity acp = (Activity) c;
        View view = acp.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Takes the width in dp, reduces it to two thirds in landscape (integer maths, 960 becomes
     * 640), and picks a bucket of 1.0, 1.5, 1.875 or 2.25. The bucket is divided by density only
     * when it exceeds density; otherwise the result is 1.0. Example: width 600dp at density 1.5
     * picks 1.875, which exceeds 1.5, giving 1.25. Width 533dp at density 1.5 picks 1.5, which
     * does not exceed 1.5, giving 1.0.
     */
    public static void initLayoutScale(Activity activity) {
        float scale = 1.0f;
        int[] whsp = Utils.getDeviceSize(activity);
        int w = whsp[0];
        int h = whsp[1];
        if (w > h) {
            w = w * 2 / 3;
        }
        if (w < 480) {
            scale = 1.0f;
        } else if (w < 600) {
            scale = 1.5f;
        } else if (w < 720) {
            scale = 1.875f;
        } else {
            scale = 2.25f;
        }
        float dpi = activity.getResources().getDisplayMetrics().density;
        if (dpi >= 1.0f && scale > dpi) {
            scale = scale / dpi;
        } else {
            scale = 1.0f;
        }
        LogUtil.d(TAG, "getScale --> scale = " + scale + ", density = " + dpi + ", w = " + w + ", h = " + h);
        sLayoutScale = scale;
    }

    /** 隐藏输入法
     * @param activity
     */
    public static void inputMethodHideImplicitOnly(Activity activity) {
        // No-op without a focused view, input method manager or window token. HIDE_IMPLICIT_ONLY
        // leaves a keyboard open if the user explicitly requested it.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view != null) {
            if (imm != null) {
                IBinder binder = view.getWindowToken();
                if (null != binder) {
                    imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        }
    }

    /** 不能保证一定隐藏输入法
     * @param activity
     */
    public static void inputMethodHideNotAlways(Activity activity) {
        // Same guards as inputMethodHideImplicitOnly. HIDE_NOT_ALWAYS does not hide a keyboard
        // that was shown with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view != null) {
            if (imm != null) {
                IBinder binder = view.getWindowToken();
                if (null != binder) {
                    imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /** 显示输入法(被动显示)
     * @param context
     * @param view
     */
    public static void inputMethodShowImplicit(Context context, View view) {
        // SHOW_IMPLICIT asks for the keyboard without the user having explicitly requested it;
        // nothing happens when the manager is unavailable.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Mutates the caller's intent: registers the callback and stores its id, adds
     * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity (Android needs it then), and
     * retargets the intent to ContainerActivity. function_code is read here only for logging. Any
     * exception is printed and the method returns normally.
     */
    public static void invokeSdkActivityInterface(Context context, Intent intent, IDispatcherCallback callback) {
        LogUtil.d(TAG, "invokeSdkActivityInterface Entry!");
        try {
            int fcode = intent.getIntExtra("function_code", 0);
            LogUtil.d(TAG, "invokeSdkActivityInterface fcode = ", fcode);
            intent.putExtra("callback_id", ActivityCallbackManager.addCallback(callback));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            String target = ContainerActivity.class.getName();
            intent.setClassName(context, target);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isLocalPhoneAccount(Context context, String qid) {
        return SDCardCfgMgr.isLocalPhoneAccount(context, qid);
    }

    /**
     * context must be an Activity. True only when the density is exactly DENSITY_MEDIUM.
     */
    public static boolean isMDpi(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        LogUtil.d(TAG, "MDpi = " + dm.densityDpi);
        return dm.densityDpi == DisplayMetrics.DENSITY_MEDIUM;
    }

    /**
     * Compares the SIM operator code exactly against the three CHINA_MOBILE constants; an empty
     * code gives false.
     */
    public static boolean isMobileCMCC(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = manager.getSimOperator();
        if (!TextUtils.isEmpty(simOperator)
            && (simOperator.equals(CHINA_MOBILE_46000) || simOperator.equals(CHINA_MOBILE_46002) || simOperator.equals(CHINA_MOBILE_46007))) {
            return true;
        }
        return false;
    }

    /** 正则表达式判断是否为手机号码
     * @param mobile
     * @return
     */
    public static boolean isMobilePhoneNumber(String mobile) {
        // The pattern needs exactly 11 digits starting with 1 and a second digit from 3 to 8,
        // because matches() anchors both ends. "13912345678" passes, while "12912345678" and
        // "+8613912345678" fail.
        if (!TextUtils.isEmpty(mobile)) {
            String str = "1[3-8][0-9]{9}$";
            Pattern p = Pattern.compile(str); // 正则表达式
            Matcher m = p.matcher(mobile);
            return m.matches();
        }
        return false;
    }

    /**
     * True only for the wap results 4 and 2 of get2GApnConfig and get3GApnConfig; Wi-Fi and no
     * network give false.
     */
    public static boolean isMobileWap(Context context) {
        int type = getNetType(context);
        return 4 == type || 2 == type;
    }

    // Returns current network status ( true if connected), otherwise false.
    public static boolean isNetAvailable(Context context) {
        // Checks every network, not just the active one, so any network connected or connecting
        // counts. Any Throwable yields false.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return false;
            } else {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].isConnectedOrConnecting()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * The pattern allows zero digits, so the empty string counts as numeric.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * True only for SIM_STATE_READY; absent, locked or unknown states give false.
     */
    public static boolean isSimCardReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = tm.getSimState();
        if (TelephonyManager.SIM_STATE_READY == simState) {
            LogUtil.d(TAG, "simState = " + simState);
            return true;
        }
        return false;
    }

    /**
     * Linear scan with exact, case-sensitive equality; a null pwd never matches and gives false.
     */
    public static boolean isWeakPwd(String pwd) {
        boolean isWeak = false;
        for (String item : arrWeakPwd) {
            if (item.equals(pwd)) {
                isWeak = true;
                break;
            }
        }
        return isWeak;
    }

    /** 一般网络错误提示
     * @param context
     */
    public static void netErrorToast(Context context, int code, String content, boolean showAll) {
        // Codes 1 to 4 always show the bottom toast. Code 5 shows it only when showAll is true,
        // and any other code shows nothing.
        switch (code) {
        case 1:
        case 2:
        case 3:
        case 4:
            ToastUtil.show(context, null, content, 0, Gravity.BOTTOM);
            break;
        case 5:
            if (showAll) {
                ToastUtil.show(context, null, content, 0, Gravity.BOTTOM);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Returns isNetAvailable's result and shows a bottom toast only when no network is available.
     * Toast failures are printed, not thrown.
     */
    public static boolean netIsAvailableToastBottom(Context context, String msg, String title) {
        boolean isAvailable = isNetAvailable(context);
        if (!isAvailable) {
            try {
                ToastUtil.show(context, title, msg, 0, Gravity.BOTTOM);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isAvailable;
    }

    /**
     * Same as netIsAvailableToastBottom but with the toast at the top.
     */
    public static boolean netIsAvailableToastTop(Context context, String msg, String title) {
        boolean isAvailable = isNetAvailable(context);
        if (!isAvailable) {
            try {
                ToastUtil.show(context, title, msg, 0, Gravity.TOP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isAvailable;
    }

    /**
     * Tries Base64 plus DES with decodeKey and UTF-8. On any failure, such as bad Base64 or a null
     * from decryptDES, it falls back to re-serialising the input as JSON. If that also fails, the
     * input comes back unchanged. Re-serialising can change whitespace and key order.
     */
    public static String parseResult(String encodeRes, String decodeKey) {
        try {
            byte[] bytes = Base64.decode(encodeRes, Base64.DEFAULT);
            byte[] desRes = Utils.decryptDES(bytes, decodeKey.getBytes());
            encodeRes = new String(desRes, "UTF-8");
        } catch (Exception e) {
            try {
                encodeRes = new JSONObject(encodeRes).toString();
            } catch (Exception e1) {
            }
        }
        return encodeRes;

    }

    /**
     * context must be an Activity. Multiplies the size by the cached layout scale, for example 12
     * × 1.25 = 15.
     */
    public static float parseSize(Context context, float size) {
        return getScale((Activity) context) * size;
    }

    /**
     * 弹窗 ok / cancel 按钮
     * @param context
     * @param intent
     * @param title
     * @param text
     * @param okText
     * @param cancelText
     * @param dlgCallback
     */
    public static void popupOkCancelDlg(Context context, Intent intent, String title, String text, String okText, String cancelText, IDispatcherCallback dlgCallback) {
        // Builds a fresh intent for ContainerActivity with the dialog texts, type "ok_cancel" and
        // function code 6. It copies the orientation and transparency flags from the caller's
        // intent, defaulting each to true. No NEW_TASK flag is added, so the context is expected
        // to be an Activity.
        Intent dlg_intent = new Intent();
        String ci = context.getPackageName();
        String rd = ContainerActivity.class.getName();
        dlg_intent.setClassName(ci, rd);
        dlg_intent.putExtra("dlg_text", text);
        dlg_intent.putExtra("dlg_title", title);
        dlg_intent.putExtra("dlg_okbtn_txt", okText);
        dlg_intent.putExtra("dlg_cancelbtn_txt", cancelText);
        dlg_intent.putExtra("dlg_type", "ok_cancel");

        dlg_intent.putExtra("function_code", 6);

        boolean isScreenOri = intent.getBooleanExtra("screen_orientation", true);
        dlg_intent.putExtra("screen_orientation", isScreenOri);

        boolean loginTran = intent.getBooleanExtra("login_bg_transparent", true);
        dlg_intent.putExtra("login_bg_transparent", loginTran);

        dlg_intent.putExtra("callback_id", ActivityCallbackManager.addCallback(dlgCallback));

        context.startActivity(dlg_intent);
    }

    /**
     * 弹窗 ok 按钮
     * @param context
     * @param intent
     * @param title
     * @param text
     * @param okText
     * @param dlgCallback
     */
    public static void popupOkDlg(Context context, Intent intent, String title, String text, String okText, IDispatcherCallback dlgCallback) {
        // Same as popupOkCancelDlg but with type "ok" and no cancel button text.
        Intent dlg_intent = new Intent();
        String ci = context.getPackageName();
        String rd = ContainerActivity.class.getName();
        dlg_intent.setClassName(ci, rd);
        dlg_intent.putExtra("dlg_text", text);
        dlg_intent.putExtra("dlg_title", title);
        dlg_intent.putExtra("dlg_okbtn_txt", okText);
        dlg_intent.putExtra("dlg_type", "ok");

        dlg_intent.putExtra("function_code", 6);

        boolean isScreenOri = intent.getBooleanExtra("screen_orientation", true);
        dlg_intent.putExtra("screen_orientation", isScreenOri);

        boolean loginTran = intent.getBooleanExtra("login_bg_transparent", true);
        dlg_intent.putExtra("login_bg_transparent", loginTran);

        dlg_intent.putExtra("callback_id", ActivityCallbackManager.addCallback(dlgCallback));

        context.startActivity(dlg_intent);
    }

    public static void saveQTLoginAccount(Context context, String strQTNum) {
        LogUtil.d(TAG, "saveQTLoginAccount Entry");
        SDCardCfgMgr.saveQTLoginAccount(context, strQTNum);
    }

    /**
     * From GINGERBREAD on, the sensor variants let the screen follow both directions of the chosen
     * orientation. Older versions get the fixed orientation.
     */
    public static void setOrientation(boolean isLandscape, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            int to = isLandscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            activity.setRequestedOrientation(to);
        } else {
            int co = isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            activity.setRequestedOrientation(co);
        }
    }

    /**
     * Click and underline ranges are set independently; the blue colour follows the underline
     * range. EXCLUSIVE_EXCLUSIVE keeps text inserted at the edges out of the spans. The movement
     * method is what lets ClickableSpan receive touches. Does nothing, not even setText, if sp or
     * clickSpan is null.
     */
    public static void setTextViewClickableRange(TextView tv, SpannableString sp, ClickableSpanEx clickSpan, int startUnderline, int endUnderline, int startClickable, int endClickable) {
        if (sp != null && clickSpan != null) {
            sp.setSpan(clickSpan, startClickable, endClickable, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new UnderlineSpan(), startUnderline, endUnderline, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#168fff")), startUnderline, endUnderline, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(sp);
            tv.setMovementMethod(LinkedMovementMethodEx.getInstance());
        }
    }

    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Masking and the unsigned shift keep negative bytes from sign-extending. For example,
            // {0x0A, (byte)0xFF} gives "0AFF".
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * Removes every phoneTrimStr symbol and then keeps the last 11 characters. Example: "+86
     * 123-4567-8901" becomes "8612345678901", then "12345678901". Unlike convertToPhoneNumber,
     * letters survive and shorter results are returned as they are.
     */
    public static String trimPhoneNumber(String number) {
        for (String item : phoneTrimStr) {
            number = number.replace(item, "");
        }
        if (number.length() > 11) {
            number = number.substring(number.length() - 11);
        }
        return number;
    }

    /**
     * Canonical paths resolve ".." and symlinks, so an entry "../x" resolves outside base and
     * fails. The separator is added before the prefix test so that base "/data/out" does not
     * accept "/data/out2/f". A name resolving to base itself counts as inside.
     */
    private static boolean isEntryInsideDir(File dir, String name) throws IOException {
        File absDir = dir.getAbsoluteFile();
        String base = absDir.getCanonicalPath();
        String target = new File(absDir, name).getCanonicalPath();
        return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Returns 0 when every entry was processed, -2 when the zip file does not exist, and -1 when
     * any exception occurs; files extracted before the failure remain. strPath must end with a
     * separator because output paths are built by string concatenation.
     */
    public static int upZipFile(String zipfile, String strPath) {
        File desDir = new File(strPath);
        if (!desDir.exists()) {
            desDir.mkdirs();
        }
        File file = new File(zipfile);
        int ret = -1;
        try {
            if (file.exists()) {
                ZipFile zf = new ZipFile(file);
                for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
                    ZipEntry entry = ((ZipEntry) entries.nextElement());
                    // Entries that would resolve outside desDir are skipped and extraction
                    // continues with the next entry.
                    if (!isEntryInsideDir(desDir, entry.getName())) {
                        LogUtil.d("upZipFile", "skip entry = " + entry.getName());
                        continue;
                    }
                    if (entry.isDirectory()) {
                        LogUtil.d("upZipFile", "ze.getName() = " + entry.getName());
                        String str = strPath + entry.getName();
                        LogUtil.d("upZipFile", "str = " + str);
                        File decompressDirFile = new File(str);
                        // mkdir creates only the last level. Parents missing at that point are
                        // created later by getRealFileName when a file entry inside them is
                        // written.
                        decompressDirFile.mkdir();
                        continue;
                    }
                    LogUtil.d("upZipFile", "ze.getName() = " + entry.getName());
                    // getRealFileName creates the entry's parent directories before the output
                    // stream opens the file.
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(getRealFileName(strPath, entry.getName())));
                    InputStream is = new BufferedInputStream(zf.getInputStream(entry));
                    int readLen = 0;
                    byte buf1[] = new byte[1024];
                    while ((readLen = is.read(buf1, 0, 1024)) != -1) {
                        os.write(buf1, 0, readLen);
                    }
                    is.close();
                    os.close();
                }
                zf.close();
                ret = 0;
            } else {
                ret = -2;
            }
        } catch (Exception e) {
        }
        return ret;
    }
}
