/*
 * Holds helpers for binding a phone number during login. Boolean flags are kept in the SDK plug-in
 * preferences: one refusal flag under a fixed key, and per-name bind flags under keys the caller
 * gives. It also builds the bind request URL by passing a parameter map to
 * QucIntfUtil.getPassortUrl, and URL-encodes strings, including a lowercased hash of login name
 * plus password. The int constants are the result codes returned by the bind call.
 */
package com.qihoo.gamecenter.sdk.login.plugin.accountBindInLogin.Utils;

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
	private static final String TAG = "BindUtils";
	private static final String USER_URL = "http://login.vendor.example/intf.php?";
	public static final String IS_FROM_LOGIN = "is_from_login";
	public static final String SECRET_KEY = "YOUR_SECRET_KEY";
	
	// 绑定返回码
	/**
	 * 绑定成功
	 */
	public static final int BIND_OK = 0;
	/**
	 * QID参数无效
	 */
	public static final int BIND_ERROR_INVAILED_QID = 1029;
	/**
	 * 请输入手机号码
	 */
	public static final int BIND_ERROR_PHONE_NUMBER_IS_EMPTY = 1030;
	/**
	 *  绑定类型无效type
	 */
	public static final int BIND_ERROR_INVAILED_TYPE = 1033;
	/**
	 * 手机号码长度无效
	 */
	public static final int BIND_ERROR_PHONE_NUMBER_IS_INVAILED_LEN = 1034;
	/**
	 * 帐号qid跟手机绑定qt不匹配
	 */
	public static final int BIND_ERROR_QT_NOT_MATCH_QID = 1041;
	/**
	 * 帐号qid已绑定手机
	 */
	public static final int BIND_ERROR_ACCOUNT_HAD_BINDED_PHONE_NUMBER = 1040;
	/**
	 * 无效qt
	 */
	public static final int BIND_ERROR_INVAILED_QT = 1042;
	/**
	 * 手机号码无效
	 */
	public static final int BIND_ERROR_PHONE_NUMBER_IS_INVAILED = 1100;
	/**
	 * 手机号码绑定了其它帐号
	 */
	public static final int BIND_ERROR_PHONE_NUMBER_HAD_BINDED_OTHER_ACCOUNT = 1108;
	/**
	 *  验证码为空
	 */
	public static final int BIND_ERROR_SMS_CODE_IS_EMPTY = 1350;
	/**
	 *  验证码错误
	 */
	public static final int BIND_ERROR_SMS_CODE_IS_WRONG = 1351;
	/**
	 * 验证码校验次数过多
	 */
	public static final int BIND_ERROR_CHECK_SMS_CODE_TOO_MORE = 1353;
	
	/**
	 * Reads the flag written by refuseBind; both use the same literal key, so changing one without
	 * the other splits them.
	 */
	public static boolean isRefuseBind(Context context){
		return PreferenceUtils.getSDKPlugInBoolean(context, "gamecenter_sdk_plugin_key_refuse_bind");
	}
	
	public static void refuseBind(Context context,boolean isRefuse){
		PreferenceUtils.putSDKPlugInBoolean(context, "gamecenter_sdk_plugin_key_refuse_bind", isRefuse);
	}
	
	/**
	 * name is used directly as the preference key, so it must not collide with the refusal key or
	 * other plug-in keys.
	 */
	public static boolean getBind(Context context,String name){
		return PreferenceUtils.getSDKPlugInBoolean(context, name);
	}
	
	public static void setBind(Context context,String name,boolean isBinded){
		PreferenceUtils.putSDKPlugInBoolean(context, name, isBinded);
	}
	
	public static String getAccountBindUrl(Context context,
			String account, String smsCode,String qid,String restervMap) {
		LogUtil.i(TAG, "account = " + account);
		// Only the SMS code is masked here; account and qid are logged as given.
		LogUtil.i(TAG, "smscode = ***");
		LogUtil.i(TAG, "qid = " + qid);
		
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		// type is always "2", and method selects the server action CommonAccount.accountBind.
		params.put("type", "2");
		params.put("smscode", smsCode);
		params.put("qid", qid);
		params.put("method", "CommonAccount.accountBind");
		// 日志中隐藏验证码
		Map<String, String> logParams = new HashMap<String, String>(params);
		logParams.put("smscode", "***");
		LogUtil.d(TAG, "getAccountBindUrl parms = " + logParams);

		// The map, the 0 argument and restervMap are passed through unchanged.
		String url = QucIntfUtil.getPassortUrl(context, params,
				 0, restervMap);
		LogUtil.d(TAG, "AccountBindUrl url = " + url);

		return url;
	}
	
	public static String getDigitalSignatureSign(String login_name,
			String password) {
		// Stays "" when login_name is null or empty, or when UTF-8 encoding throws.
		String sign = "";
		if (!TextUtils.isEmpty(login_name)) {				
				try {
					// Lowercasing runs after encoding, so percent escapes are lowercased too, e.g.
					// "%2F" becomes "%2f".
					sign = URLEncoder.encode(
							Utils.getHash(login_name + password),
							"UTF-8").toLowerCase();
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
		}
		return sign;
	}

	public static String encode(String pUrl) {
		try {
			pUrl = URLEncoder.encode(pUrl, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return pUrl;
	}
}
