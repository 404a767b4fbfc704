/*
 * Base for a login request that delivers a JSON result to a LoginListener and then calls onFinish.
 * Subclasses implement doLogin and report through notifyLoginSuccess or notifyLoginFail. Failures
 * are delivered at once. A success arriving less than three seconds after the start time is held
 * on a Handler until those three seconds have passed.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.os.Handler;

import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginReq {

	private static final String TAG = "LoginReq";

	protected LoginListener mLoginListener;

	protected Login mLogin;

	/**
	 * Created with the object, so it binds to the constructing thread's Looper, and delayed
	 * callbacks run on that thread.
	 */
	private Handler mHandler = new Handler();

	private long mStartLoginTime = 0;

	public static final long MIN_CALLBACK_DELAY = 3 * 1000;

	public LoginReq(long startLoginTime, Login login, LoginListener loginListener) {
		this.mStartLoginTime = startLoginTime;
		this.mLogin = login;
		this.mLoginListener = loginListener;
	}

	/**
	 * 登录流程
	 */
	public abstract void doLogin();

	/**
	 * onFinish runs even when the listener is null or cancelled, so cleanup never depends on
	 * delivery.
	 */
	protected void notifyLogin(final JSONObject loginRes) {
		if (mLoginListener != null && !mLoginListener.isCancelled()) {
			LogUtil.d(TAG, "notifyLogin=" + (loginRes != null ? loginRes.toString() : "null"));
			mLoginListener.onLoginResult(loginRes);
		}

		onFinish();
	}

	protected abstract void onFinish();

	/**
	 * 使用loginRes的错误码相关信息
	 */
	protected void notifyLoginFail(final JSONObject loginRes) {
		// A failure without errno gets -1, so listeners can always read one; a null loginRes is
		// passed on unchanged.
		if (loginRes != null && !loginRes.has("errno")) {
			try {
				loginRes.put("errno", -1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		notifyLogin(loginRes);
	}

	protected void notifyLoginSuccess(final JSONObject rs) {
		// 如果耗时小于3秒，则延时回调
		if (mStartLoginTime > 0) {
			long pastedTime = System.currentTimeMillis() - mStartLoginTime;
			LogUtil.d(TAG, "pastedTime=" + pastedTime);
			long lefttime = MIN_CALLBACK_DELAY - pastedTime;
			if (pastedTime > 0 && lefttime > 0) {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						notifyLogin(rs);
					}
				}, lefttime);
				LogUtil.d(TAG, "lefttime=" + lefttime);
			} else {
				notifyLogin(rs);
			}
		} else {
			notifyLogin(rs);
		}
	}

	protected JSONObject genLoginFailedStepError(boolean isQt) {
		JSONObject jsonObject = null;
		// isQt selects 4005 and the qt message, otherwise 4003 and the token message; these go
		// under inner_errno and inner_errmsg, not errno.
		int errno = isQt ? 4005 : 4003;
		String errmsg = isQt ? "login get qt failed!" : "login get token failed!";
		try {
			jsonObject = new JSONObject();
			jsonObject.put("inner_errno", errno);
			jsonObject.put("inner_errmsg", errmsg);
		} catch (Exception e) {
		}
		return jsonObject;
	}
}
