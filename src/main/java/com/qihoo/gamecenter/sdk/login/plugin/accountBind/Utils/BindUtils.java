/*
 * Shared helpers for phone binding. They provide server errno constants and local error codes,
 * polling timings in milliseconds, the random code, URL encoding and hash signing, and passport
 * request URLs built through QucIntfUtil. They also read and write per-qid bind flags and a global
 * refuse flag in plugin preferences.
 */
package com.qihoo.gamecenter.sdk.login.plugin.accountBind.Utils;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QucIntfUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BindUtils {

	public static final String IS_FROM_LOGIN = "is_from_login";

	/**
	 * Server errno values; BIND_OK (0) is the only one getSmsBindResult treats as success.
	 */
	public static final int BIND_OK                                           = 0;
	public static final int BIND_ERROR_INVAILED_QID                           = 1029;
	public static final int BIND_ERROR_PHONE_NUMBER_IS_EMPTY                  = 1030;
	public static final int BIND_ERROR_INVAILED_TYPE                          = 1033;
	public static final int BIND_ERROR_PHONE_NUMBER_IS_INVAILED_LEN           = 1034;
	public static final int BIND_ERROR_ACCOUNT_HAD_BINDED_PHONE_NUMBER        = 1040;
	public static final int BIND_ERROR_QT_NOT_MATCH_QID                       = 1041;
	public static final int BIND_ERROR_INVAILED_QT                            = 1042;
	public static final int BIND_ERROR_PHONE_NUMBER_IS_INVAILED               = 1100;
	public static final int BIND_ERROR_PHONE_NUMBER_HAD_BINDED_OTHER_ACCOUNT  = 1108;

	public static final int BIND_ERROR_SMS_CODE_IS_EMPTY                      = 1350;
	public static final int BIND_ERROR_SMS_CODE_IS_WRONG                      = 1351;
    public static final int BIND_ERROR_CHECK_SMS_CODE_TOO_MORE                = 1353;

	/**
	 * Codes set locally rather than by the server: BIND_SMS_ERROR_CODE when the check reply is
	 * empty or polling times out, and BIND_SMS_SEND_FAIL when sending the SMS throws.
	 */
	public static final int BIND_SMS_ERROR_CODE = 9999;
	public static final int BIND_SMS_SIM_ERROR = 9998;
	public static final int BIND_SMS_SEND_FAIL = 9997;

    /**
     * Sleep between check requests in sendSmsQuery.
     */
    public static final long BIND_LOOP_DURATION = 5000;
    public static final long BIND_LOOP_DURATION_2 = 2000;
	/**
	 * Total polling window in sendSmsQuery, measured from the first request.
	 */
	public static final long BIND_REQUEST_DURATION = 30000;

	private final static String TAG = "BindUtils";

	/**
	 * The returned code goes both into the SMS text and into the check URL's randCode, which is
	 * how the server matches a check to the message.
	 */
	public static String getRandomVerify(Context context) {
		return Utils.getRandom();
	}

    /**
     * On an encoding failure the input string is returned unchanged.
     */
    public static String encode(String string) {
        try {
            string = URLEncoder.encode(string, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return string;
    }

	/**
	 * Hashes text followed by key, URL-encodes the hash and lowercases it, e.g. text "a" and key
	 * "k" hash "ak". Empty or null text returns "".
	 */
	public static String getDigitalSignatureSign(String text, String key) {
		String sign = "";
        if(!TextUtils.isEmpty(text)) {
            try {
                final String srcToHashStr = Utils.getHash(text + key);
                sign = URLEncoder.encode(srcToHashStr, "UTF-8");
                sign = sign.toLowerCase();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
		return sign;
	}

	/**
	 * Logs the SMS code only as "******" when present; the request fixes type to "2" and the
	 * method to CommonAccount.accountBind.
	 */
	public static String getAccountBindUrl(Context context, String account, String smsCode, String qid) {
		LogUtil.i(TAG, "account = " + account);
		LogUtil.i(TAG, "smscode = " + (TextUtils.isEmpty(smsCode) ? "" : "******"));
		LogUtil.i(TAG, "qid = " + qid);
		HashMap request_param = new HashMap();
		request_param.put("account", account);
		request_param.put("type", "2");
		request_param.put("smscode", smsCode);
		request_param.put("qid", qid);
		request_param.put("method","CommonAccount.accountBind");
		return QucIntfUtil.getPassortUrl(request_param, Utils.getAppId(context));
	}

    /**
     * The qid itself is the preference key, so each account keeps its own bound flag.
     */
    public static boolean getBind(Context context, String qid) {
        return PreferenceUtils.getSDKPlugInBoolean(context, qid);
    }

    public static void setBind(Context context, String qid, boolean isBound) {
        PreferenceUtils.putSDKPlugInBoolean(context, qid, isBound);
    }

	/*
	 * 用户选择跳过之后使用，返回true:本地保存不再弹出绑定界面,false:其他情况下正常弹出绑定界面
	 */
	public static boolean isRefuseBind(Context context) {
		// Reads the same fixed key that refuseBind writes.
		return PreferenceUtils.getSDKPlugInBoolean(context,
				"gamecenter_sdk_plugin_key_refuse_bind");
	}


	/**
	 * 用户选择跳过之后使用，设置本地保存标识：true为不再绑定
	 * 
	 * @param refuse
	 */
	public static void refuseBind(Context context, boolean refuse) {
		PreferenceUtils.putSDKPlugInBoolean(context, "gamecenter_sdk_plugin_key_refuse_bind", refuse);
	}

    /**
     * The op value must match the tag getFormatedSmsText puts in the SMS, and randCode must be the
     * same random code that was sent.
     */
    public static String getUpLineSmsBindCheckUrl(Context context, String randomVerify) {
        Map request_param = new HashMap();
        request_param.put("method", "CommonAccount.checkSmsOpRes");
        request_param.put("op", "BDSJ");
        request_param.put("randCode", randomVerify);
        String url = QucIntfUtil.getPassortUrl(request_param, Utils.getAppId(context));
        LogUtil.d(TAG, "Gen Check sms bind Url: " + url);
        return url;
    }
}
