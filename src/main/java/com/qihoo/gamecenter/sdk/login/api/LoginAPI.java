/*
 * Static entry points for login. Most public calls first run init, which stores the application
 * context and does one-time setup. Each call then builds a task (user list, password, SMS code,
 * one-key, logout, plain or switching login) and runs it with an adapter that forwards the task's
 * result string to the optional LoginCallback. registerByName has no context argument, so it
 * relies on a context stored by an earlier call. It does its HTTP request on a background thread
 * and posts the reply back through a Handler. The static context and the inited flag are the
 * shared state.
 */
package com.qihoo.gamecenter.sdk.login.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginUtils;
import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.register.utils.RegisterUtils;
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
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

public class LoginAPI {
	private static final String TAG = "LoginAPI";
	/**
	 * Set on the first init call and never cleared, so the setup below runs only once while the
	 * class is loaded.
	 */
	private static boolean inited = false;
	/**
	 * The application context of the last call that had one.
	 */
	private static Context sContext;

	public static void getUserList(final Context act, final LoginCallback callback) {
		init(act);
		GetUserListTask task = new GetUserListTask();
		task.run(act, 1, null, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				// The task's result string is passed through unchanged; with a null callback it is
				// dropped.
				if (callback != null)
					callback.onLoginResult(data);
			}
		});
	}

	private static void init(Context act) {
		// A null act keeps the previously stored context, which is what registerByName depends on.
		if (act != null)
			sContext = act.getApplicationContext();
		if (inited)
			return;
		inited = true;
		// The flag is copied only on the first init, so later changes reported by CurrentUserProxy
		// are not picked up here.
		Config.DBG_TRUST_ALL_CER = CurrentUserProxy.getInstance().getDbgSandBox();
		// sContext is still null here if the very first call passed no context, as registerByName
		// does.
		LogUtil.initLogSwitch(sContext);
		LogUtil.d(TAG,"init fine! trustall = ", Config.DBG_TRUST_ALL_CER);
	}

	public static void login(final Context act, LoginParam loginParam, final LoginCallback callback) {
		init(act);
		// A null parameter object falls back to a default LoginParam, so callers may pass null.
		if(loginParam == null){
			loginParam = new LoginParam();
		}

		// login passes false here and switchAccount passes true; otherwise both take the same
		// runLogin path.
		Intent intent = LoginUtils.getIntentFromParam(loginParam, false);
		runLogin(act, intent, callback);
	}

	public static void loginByPwd(final Context act, String phone, String pwd, final LoginCallback callback) {
		init(act);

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
		init(act);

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
		init(act);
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
		init(act);
		OneKeyLoginTask task = new OneKeyLoginTask();
		// Unlike the other tasks here, one-key login is given an empty Intent rather than null.
		task.run(act, 1, new Intent(), new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				if (callback != null)
					callback.onLoginResult(data);
			}
		});
	}

	/**
	 * Registers the account name (or e-mail) with the password, then answers with the server's reply (null
	 * without one). It has no Context of its own and takes the one of the host's earlier LoginAPI calls.
	 */
	public static void registerByName(final String username, final String pwd, final LoginCallback callback) {
		// init(null) keeps any stored context and still does first-time setup if it has not run.
		init(null);
		// Captured once before the thread starts; if no earlier call stored a context, the request
		// is skipped and the callback receives null.
		final Context context = sContext;
		// The Handler binds to the calling thread's Looper, so this method must be called from a
		// thread that has one, and the callback later runs on that thread.
		final Handler handler = new Handler();
		new Thread() {
			@Override
			public void run() {
				// The request runs off the calling thread; the URL is built from the name and
				// password, with the other three arguments null.
				final String res = context == null ? null : HttpServerAgentImpl.getInstance(context, Utils.getSDKVersionName())
						.doGetHttpResp(RegisterUtils.getRegisterUrl(context, username, pwd, null, null, null));
				// Posting back delivers the result, including null, on the thread that called
				// registerByName.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null)
							callback.onLoginResult(res);
					}
				});
			}
		}.start();
	}

	public static void sendSmsCode2Phone(Context act, String phoneNum, boolean needImgCode, final LoginCallback callback) {
		init(act);
		SendSmsCode2PhoneTask task = new SendSmsCode2PhoneTask(phoneNum, needImgCode);
		task.run(act, 1, null, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				if (callback != null)
					callback.onLoginResult(data);
			}
		});
	}

	public static void setCurrentUserInterface(ICurrentUser userIf) {
		CurrentUserProxy.getInstance().setCurrentUser(userIf);
	}

	public static void switchAccount(Context act, LoginParam loginParam, final LoginCallback callback) {
		init(act);
		if(loginParam == null){
			loginParam = new LoginParam();
		}

		// true selects the switching form of the intent; the rest matches login.
		Intent intent = LoginUtils.getIntentFromParam(loginParam, true);
		runLogin(act, intent, callback);
	}


	private static void runLogin(Context act, Intent intent, final LoginCallback callback) {
		// Calling init again only refreshes the stored context, because inited skips the one-time
		// setup.
		init(act);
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
