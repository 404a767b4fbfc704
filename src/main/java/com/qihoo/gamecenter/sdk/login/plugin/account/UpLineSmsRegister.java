/*
 * Sends a registration text message and then polls a check URL until the server reports a final
 * outcome or about 30 seconds have passed. sendSmsQuery does the work: it draws a random code,
 * formats and sends the message, and on success repeatedly sleeps, fetches the check URL and hands
 * the reply to parseSvrRet, which decides whether to stop. The outcome always ends up as a JSON
 * string under the "result" key of the returned map. start runs this on a new thread and posts the
 * map to the listener through handler. startSync runs it on the caller's thread.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgent;
import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.register.utils.RegisterUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.StatUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpLineSmsRegister {

	private static final String TAG = "Plugin.UpLineSmsRegister";
	
	public static final String REG_SMS_NUMBER = "10690000000";

	private static final int REG_SMS_CODE_QUERY_LATER = 1020302;

	Context mContext;
	Intent mIntent;
	UpLineSmsRegListener mListener;

	/**
	 * Created with the no-argument constructor, so it posts to the Looper of the thread that
	 * constructed this object; the listener in start runs there.
	 */
	Handler handler = new Handler();

	/**
	 * Returns null only if building the JSON throws, so a "result" entry can hold null.
	 */
	private String getFailedSmsRegisterResp(String randCode, int errno) {
		String resp = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("isregsucc", "no");
			jsonObject.put("mobile", "");
			jsonObject.put("randcode", randCode);
			jsonObject.put("errno", errno);
			resp = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resp;
	}

	/**
	 * Builds "<hash or auto>##<randCode>##<secret>##no"; an empty mobileNo gives "auto", which is
	 * the only case here because sendSmsQuery passes "". If the charset is unsupported, the
	 * unconverted text is returned.
	 */
	private String getFormatedSmsText(String mobileNo, String randCode) {
		String gc = Login.getSecretFrom(mContext);
		String str = String.format("%s##%s##%s##no", (TextUtils.isEmpty(mobileNo) ? "auto" : Utils.getHash(mobileNo).toLowerCase()), randCode, gc);
		try {
			str = new String(str.getBytes("UTF-8"),"GB2312");
			LogUtil.d(TAG, "转码 -> UTF-8 -> GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Returns true when polling is finished and the result has been put into the map.
	 */
	private boolean parseSvrRet(String randCode, String svrRet, Map map,
			String checkUrl) {
		// Empty replies and a non-zero top-level errno end polling with error 9999. A data errno
		// of REG_SMS_CODE_QUERY_LATER keeps polling. Any other data errno ends polling and stores
		// the data object as is. A parse failure, including a missing "data" object, keeps polling
		// until the caller's timeout.
		boolean finished = true;
		if (TextUtils.isEmpty(svrRet)) {
			map.put("result", getFailedSmsRegisterResp(randCode, 9999));
			StatUtils.sendApiErrorStat(mContext, "-1", checkUrl, "", false);
		} else {
			try {
				JSONObject object = new JSONObject(svrRet);
				int errno = object.optInt("errno", -1);
				if (errno != 0) {
					map.put("result", getFailedSmsRegisterResp(randCode, 9999));
					StatUtils.sendApiErrorStat(mContext, String.valueOf(errno), checkUrl, svrRet, false);
				} else {
					JSONObject dataObj = object.getJSONObject("data");
					int code = dataObj.optInt("errno", -1);
					if (code != REG_SMS_CODE_QUERY_LATER) {
						map.put("result", dataObj.toString());
						LogUtil.d(TAG, "轮询返回：" + dataObj.toString());
						String devicetoken = dataObj.optString("devicetoken", "");
						if (TextUtils.isEmpty(devicetoken)) {
							StatUtils.sendApiErrorStat(mContext, String.valueOf(code), checkUrl, svrRet, false);
						}
					} else {
						finished = false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				finished = false;
			}
		}
		return finished;
	}

	/**
	 * No sent or delivery intents are passed, so true only means SmsManager accepted the message
	 * without throwing, not that it was delivered.
	 */
	private boolean sendSms(String text) {
		boolean ret = false;
		try {
			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(REG_SMS_NUMBER, null, text, null, null);
			ret = true;
			LogUtil.d(TAG, "SMS: " + text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	final Map sendSmsQuery() {
		long costRegTime = System.currentTimeMillis();
		Map ret = new HashMap();

		int retryQueryCount = 0;

		int timeout = 1000*30;
		String randCode = RegisterUtils.getRandomVerify(mContext);
		String smsText = getFormatedSmsText("", randCode);

		if (sendSms(smsText)) {
			String checkUrl = RegisterUtils.getUpLineRegSmsCheckUrl(mContext, randCode, null, ExtraUtils.getInSdkVer(mIntent));
			LogUtil.d(TAG, "check url: " + checkUrl);
			HttpServerAgent httpServerAgent = HttpServerAgentImpl.getInstance(mContext, Utils.getSDKVersionName());
			long sleepStartTime = System.currentTimeMillis();
			String serverRet = "";
			// Sleeps 5 s before the first request, 2 s before the second and third, and 5 s after
			// that. Ignoring request time, queries happen at 5, 7, 9, 14, 19, 24 and 29 s, and the
			// check at 34 s times out, so there are at most seven requests.
			while (true) {
				try {
					if ((1 == retryQueryCount) || (2 == retryQueryCount)) {
						Thread.sleep(1000*2);
					} else {
						Thread.sleep(1000*5);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// sleepStartTime is taken once before the loop, so the 30 s budget includes time
				// spent in HTTP requests, not just sleeps.
				if (System.currentTimeMillis() - sleepStartTime >= timeout) {
					ret.put("result", getFailedSmsRegisterResp(randCode, 9999));
					StatUtils.sendApiErrorStat(mContext, String.valueOf(REG_SMS_CODE_QUERY_LATER), checkUrl, serverRet, false);
					break;
				}

				serverRet = httpServerAgent.doGetHttpResp(checkUrl);
				LogUtil.d(TAG, "server_ret: " + serverRet);
				if (parseSvrRet(randCode, serverRet, ret, checkUrl)) {
					break;
				}
				retryQueryCount++;
			}
			StatUtils.saveRegisterTimeCost4Stat(mContext, System.currentTimeMillis() - costRegTime, "uplinesmsreg");
		} else {
			// Nothing was sent, so the server is never polled.
			ret.put("result", getFailedSmsRegisterResp(randCode, 9997));
		}
		return ret;
	}

	public void start(Context context, Intent intent,
			UpLineSmsRegListener listener) {
		// The fields are set before the worker thread starts, so sendSmsQuery sees this call's
		// context and intent.
		mContext = context;
		mIntent = intent;
		mListener = listener;
		new Thread() {
			public void run() {
				final Map result = sendSmsQuery();
				LogUtil.d(TAG, "result: " + result.toString());
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// With a null listener the result is computed and then dropped.
						if (null != mListener) {
							mListener.onOneKeyLoginResult(result);
						}
					}
				}, 0L);
			}
		}.start();
	}

	/**
	 * Blocks the calling thread for the whole send-and-poll cycle. mListener is left as it was.
	 */
	public Map startSync(Context context, Intent intent) {
		Map ret = null;
		mContext = context;
		mIntent = intent;
		ret = sendSmsQuery();
		return ret;
	}
}
