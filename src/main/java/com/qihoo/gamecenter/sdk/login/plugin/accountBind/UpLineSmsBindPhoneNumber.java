/*
 * Binds a phone number by sending an outgoing SMS that carries a random code, then polling a
 * server check URL until a final answer comes back or a time limit runs out. start keeps the
 * context, intent and listener, runs sendSmsQuery on a new worker thread, and posts the resulting
 * map back through the Handler. sendSmsQuery builds the SMS text, sends it, and builds the check
 * URL from the same random code. It then loops GET requests through parseSvrRet, which decides
 * when to stop. The map holds a single "result" entry, a JSON string made by getSmsBindResult.
 */
package com.qihoo.gamecenter.sdk.login.plugin.accountBind;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.accountBind.Utils.BindUtils;
import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgent;
import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QucIntfUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpLineSmsBindPhoneNumber {

	final static private String TAG = "UpLineSmsBindPhoneNumber";
    final static public String REG_SMS_NUMBER = "10690133605";

	Context mContext;
	Intent mIntent;
	/**
	 * Built when the object is constructed, so it is bound to that thread's Looper; start posts
	 * the result here so the listener runs on that thread rather than on the worker.
	 */
	Handler handler = new Handler();

	/**
	 * errno the server returns while the bind has no outcome yet; parseSvrRet keeps polling only
	 * on this value.
	 */
	private static final int SMS_BIND_CODE_QUERY_LATER = 1020302;

	UpLineSmsBindPhoneNumberListener mListener;

	/**
	 * Joins three fields with "##": the fixed op tag, the random code, and the value
	 * QucIntfUtil.getQucFrom gives for the app id, e.g. code "1234" gives "BDSJ##1234##<from>".
	 */
	private String getFormatedSmsText(String randomVerify) {
		String smsInput;
		smsInput = String.format("%s##%s##%s", "BDSJ", randomVerify,
				QucIntfUtil.getQucFrom(Utils.getAppId(mContext)));

		try {
			// If the charset is unsupported, the exception is caught and the text built above is
			// sent as is.
			smsInput = new String(smsInput.getBytes("UTF-8"), "GB2312");
			LogUtil.d(TAG, "转码 -> UTF-8 -> GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		LogUtil.d(TAG, "upline sms bind = " + smsInput);

		return smsInput;
	}

	/**
	 * Only errno BIND_OK (0) yields isBindSuccess "yes"; mobile is always empty, and the result is
	 * null if building the JSON throws.
	 */
	private String getSmsBindResult(String randomVerify, int errno) {
		String jsonData = null;
		try {
			JSONObject j = new JSONObject();
			if (errno == BindUtils.BIND_OK) {
				j.put("isBindSuccess", "yes");
			} else {
				j.put("isBindSuccess", "no");
			}
			j.put("mobile", "");
			j.put("randcode", randomVerify);
			j.put("errno", errno);
			jsonData = j.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonData;
	}

	/**
	 * Returns true when polling should stop, having put "result" in the map; false means poll
	 * again. A JSON reply without errno reads as -1, which counts as a final result; unparseable
	 * JSON returns false and polling continues.
	 */
	private boolean parseSvrRet(String randomVerify, String ret, Map map) {
		// errno 1020302 表示暂无结果，需继续轮询服务器
		boolean result = false;
		if(TextUtils.isEmpty(ret)) {
			// 服务端无返回，按失败处理并结束轮询
			map.put("result", getSmsBindResult(randomVerify, BindUtils.BIND_SMS_ERROR_CODE));
			result = true;
		} else {
			try {
				JSONObject j = new JSONObject(ret);
				int errno = j.optInt("errno", -1);
				// 如果 errno 不等于1020302，表示拿到结果了
				if(errno != SMS_BIND_CODE_QUERY_LATER) {
					result = true;
					map.put("result", getSmsBindResult(randomVerify, errno));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * No sent or delivery intents are passed, so true only means the call did not throw, not that
	 * the message arrived.
	 */
	private boolean sendSms(String smsInput) {
		boolean success = false;
		try {
			SmsManager.getDefault().sendTextMessage(REG_SMS_NUMBER, null, smsInput, null, null);
			LogUtil.d(TAG, "SMS: " + smsInput);
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * Blocks for up to about 30 seconds of polling, so it must run off the main thread, as start
	 * does. A failed send skips polling and reports BIND_SMS_SEND_FAIL.
	 */
	final Map sendSmsQuery() {

		Map map = new HashMap();

		String randomVerify = BindUtils.getRandomVerify(mContext);

		// step 1. 发送带随机码的上行短信
		String smsInput = getFormatedSmsText(randomVerify);
		boolean sendSucResult = sendSms(smsInput);

		if (sendSucResult) {
            // step 2. 生成查询绑定结果的接口地址
            String url = BindUtils.getUpLineSmsBindCheckUrl(mContext, randomVerify);
            LogUtil.d(TAG, "check url: " + url);
            HttpServerAgent hagent = HttpServerAgentImpl.getInstance(mContext, null);

            // step 3. 轮询请求进行绑定
            long startTime = System.currentTimeMillis();
            long nowTime = startTime;
            String server_ret;
            // Each pass makes a request and then sleeps 5000 ms, so requests go out near 0, 5, 10,
            // 15, 20 and 25 s; after the last sleep the elapsed time is no longer below 30000 and
            // the loop ends. An interrupted sleep is only logged, and polling continues.
            while (nowTime - startTime < BindUtils.BIND_REQUEST_DURATION) {
                server_ret = hagent.doGetHttpResp(url);
                LogUtil.d(TAG, "server_ret: " + server_ret);

                boolean parseResult = parseSvrRet(randomVerify, server_ret, map);
                // 如果 parseResult 为 true，表示拿到结果了
                if(parseResult) {
                    // 已拿到结果，直接返回
                    return map;
                } else {
                    // 尚无结果，等待后继续轮询
                    try {
                        Thread.sleep(BindUtils.BIND_LOOP_DURATION);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                nowTime = System.currentTimeMillis();
            }
            // 循环结束还没有拿到结果，认为绑定失败。
            map.put("result", getSmsBindResult(randomVerify, BindUtils.BIND_SMS_ERROR_CODE));
        } else {
			// send code failed.

			map.put("result", getSmsBindResult(randomVerify, BindUtils.BIND_SMS_SEND_FAIL));
		}

		return map;
	}

	/**
	 * Each call starts a new thread and overwrites the stored context and listener, which the
	 * worker reads.
	 */
	public void start(Context context, Intent intent, UpLineSmsBindPhoneNumberListener listener) {
		mContext = context;
		mIntent = intent;
		mListener = listener;
		new Thread () {
			@Override
			public void run() {
				final Map map = sendSmsQuery();
				LogUtil.d(TAG, "result: ", map.toString());
				// A zero delay posts the callback to run as soon as the Handler's thread is free.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mListener != null) {
							mListener.onSmsBindPhoneNumberResult(map);
						}
					}
				}, 0);
			}
		}.start();
	}
}
