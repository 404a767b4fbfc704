package com.qihoo.gamecenter.sdk.login.api;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginUtils;
import com.qihoo.gamecenter.sdk.login.plugin.task.LoginTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.LogoutTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.custom.GetUserListTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.custom.LoginByAccountAndPwdTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.custom.LoginBySmsCodeTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.custom.OneKeyLoginTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.custom.SendSmsCode2PhoneTask;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Config;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CurrentUserProxy;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

/**
 * Static entry points for login operations. Each call runs init first. Results are passed on as
 * the task's raw data string, and a null LoginCallback is simply skipped.
 */
public class LoginAPI {
	private static final String TAG = "LoginAPI";
	/**
	 * Not guarded by a lock. The first API call sets it.
	 */
	private static boolean inited = false;

	public static void getUserList(final Context act, final LoginCallback callback) {
		init();
		GetUserListTask task = new GetUserListTask();
		task.run(act, 1, null, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				if (callback != null)
					callback.onLoginResult(data);
			}
		});
	}

	/**
	 * One-time setup. Only the first call does any work, and later calls return at once. The
	 * sandbox flag is copied into Config here and is not read again by this class.
	 */
	private static void init() {
		if (inited)
			return;
		// This is set before the setup steps, so if one of them throws, init is not retried.
		inited = true;
		Config.DBG_TRUST_ALL_CER = CurrentUserProxy.getInstance().getDbgSandBox();
		LogUtil.initLogSwitch();
		LogUtil.d(TAG,"init fine! trustall = ", Config.DBG_TRUST_ALL_CER);
	}

	public static void login(final Context act, LoginParam loginParam, final LoginCallback callback) {
		init();
		// A null parameter falls back to the defaults of a new LoginParam.
		if(loginParam == null){
			loginParam = new LoginParam();
		}

		// Passing false here and true in switchAccount is the only difference between the two
		// flows.
		Intent intent = LoginUtils.getIntentFromParam(loginParam, false);
		runLogin(act, intent, callback);
	}

	public static void loginByPwd(final Context act, String phone, String pwd, final LoginCallback callback) {
		init();

		LoginByAccountAndPwdTask task = new LoginByAccountAndPwdTask(phone, pwd);
		task.run(act, 1, null, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				if (callback != null)
					callback.onLoginResult(data);
			}
		});
	}
	public static void loginBySmsCode(final Context act, String phone, String smsCode, final LoginCallback callback) {
		init();

		LoginBySmsCodeTask task = new LoginBySmsCodeTask(phone, smsCode);
		task.run(act, 1, null, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				if (callback != null)
					callback.onLoginResult(data);
			}
		});
	}

	public static void logout(final Context act, final LoginCallback callback) {
		init();
		LogoutTask task = new LogoutTask(act);
		task.run(act, 1, null, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				if (callback != null)
					callback.onLoginResult(data);
			}
		});
	}

	public static void onekeyLogin(Context act, final LoginCallback callback) {
		init();
		OneKeyLoginTask task = new OneKeyLoginTask();
		// Unlike the other tasks, this one gets an empty Intent rather than null.
		task.run(act, 1, new Intent(), new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				if (callback != null)
					callback.onLoginResult(data);
			}
		});
	}

	public static void registerByName(String username, String pwd, final LoginCallback callback) {
		init();
	}

	public static void sendSmsCode2Phone(Context act, String phoneNum, boolean needImgCode, final LoginCallback callback) {
		init();
		SendSmsCode2PhoneTask task = new SendSmsCode2PhoneTask(phoneNum, needImgCode);
		task.run(act, 1, null, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				if (callback != null)
					callback.onLoginResult(data);
			}
		});
	}

	/**
	 * This does not call init.
	 */
	public static void setCurrentUserInterface(ICurrentUser userIf) {
		CurrentUserProxy.getInstance().setCurrentUser(userIf);
	}

	public static void switchAccount(Context act, LoginParam loginParam, final LoginCallback callback) {
		init();
		if(loginParam == null){
			loginParam = new LoginParam();
		}

		Intent intent = LoginUtils.getIntentFromParam(loginParam, true);
		runLogin(act, intent, callback);
	}


	/**
	 * Both callers have already run init, so this repeated call returns at once.
	 */
	private static void runLogin(Context act, Intent intent, final LoginCallback callback) {
		init();
		LoginTask loginTask = new LoginTask();
		loginTask.run(act, 1, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				if (callback != null)
					callback.onLoginResult(data);
			}
		});
	}
}
