/*
 * Registers a phone number with an SMS code and then logs it in, returning the outcome to the
 * caller's callback. The HTTP request runs on a new thread, and a random password is generated for
 * the new account. If the server answers with errno 0, the code posts to the handler, which starts
 * LoginByAccountAndPwdTask with the phone and that password and forwards its result. Any other
 * reply is passed on as the decoded server text. The run arguments are saved to fields first,
 * because the background thread and posted runnables read them from there.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.register.utils.RegisterUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ServerRetParseRes;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

public class LoginBySmsCodeTask implements ExecutorLayer {

	private static final String TAG = "Plugin.LoginBySmsCodeTask";
	
	Context mContext;
	
	String mPhone;
	
	String mSmsCode;
	
	/**
	 * The handler is created when the task is constructed, so it is tied to the constructing
	 * thread's Looper, and every result is delivered on that thread.
	 */
	Handler	mHandler = new Handler();
	
	private IDispatcherCallback mCallback;
	
	Intent mIntent;
	
	public LoginBySmsCodeTask(String phone, String smsCode) {
		mPhone = phone;
		mSmsCode = smsCode;
	}
	
	final void notifyRes(String res) {
		if(mCallback != null) {
			mCallback.onFinished(res);
		}
	}
	
	@Override
	public void run(Context context, int stage, Intent intent, IDispatcherCallback callback) {

		mContext = context;
		mIntent = intent;
		if(mIntent == null) {
			mIntent = new Intent();
		}

		mCallback = callback;
	
		new Thread(new Runnable() {

			@Override
			public void run() {

				// The password is made once per run and kept final so that the posted login
				// runnable can use the same value that went into the registration URL.
				final	String pwd = Utils.genQihooAccountRandomPwd();
				
				String	url = RegisterUtils.getRegisterWithSmsCodeUrl(mContext, mPhone, pwd, mSmsCode, null);
				LogUtil.d(TAG, "reg url = ", url);
				
				String res = HttpServerAgentImpl.getInstance(mContext, null).doGetHttpResp(url);
				LogUtil.d(TAG, "reg res = ", res);
				
				final	ServerRetParseRes parseRes = Utils.checkUserCenterServerResult(TAG, mContext, res, url);
				if(parseRes.jsono != null) {
					
					try {
						// If errno is missing it reads as -1, so the reply is treated as a failure
						// and its decoded text is forwarded.
						int errno = parseRes.jsono.optInt("errno", -1);
						if(errno == 0) {

							// registered: log in with the phone and the generated password
							mHandler.post(new Runnable() {

								@Override
								public void run() {
							
									LoginByAccountAndPwdTask	 loginByAccAndPwdTask = new LoginByAccountAndPwdTask(mPhone, pwd);
									// The follow-up login receives stage 1 and the same intent,
									// and whatever it reports becomes this task's answer.
									loginByAccAndPwdTask.run(mContext, 1, mIntent, new IDispatcherCallback() {

										@Override
										public void onFinished(String data) {
											notifyRes(data);
										}
									});
									
								}
							});
						} else {
							
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									notifyRes(parseRes.decoded);									
								}
							});
						}
						
					} catch(Exception e) {
						e.printStackTrace();
					}
				} else {
					// No reply, or one that is not JSON: the caller still gets an answer.
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							notifyRes(parseRes.decoded);
						}
					});
				}
			}
			
		}).start();
	}
}
