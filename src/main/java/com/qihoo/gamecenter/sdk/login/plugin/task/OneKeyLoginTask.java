/*
 * Runs a one-key login by starting an upstream SMS registration through UpLineSmsRegister. When
 * the registration result has errno 0 or 1037, it logs in with the returned temporary token and
 * mobile number through LoginLogic and reports the login response. Any other errno, an empty
 * result or a parse failure reports the raw registration result instead. The context, intent and
 * callback are kept in fields so the nested listeners can still reach them after run has returned.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginListener;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic.LoginByTokenParam;
import com.qihoo.gamecenter.sdk.login.plugin.account.UpLineSmsRegister;
import com.qihoo.gamecenter.sdk.login.plugin.account.UpLineSmsRegListener;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import java.util.Map;

import org.json.JSONObject;

public class OneKeyLoginTask implements ExecutorLayer {

	private static final String TAG = "Plugin.OneKeyLoginTask";
	private Context mContext;
	private Intent mIntent;
	private IDispatcherCallback mCallback;

	LoginLogic mLoginLogic;

	@Override
	public void run(final Context context, int creator, final Intent intent,
			final IDispatcherCallback callback) {
		LogUtil.d(TAG, "run Entry!");
		mContext = context;
		mIntent = intent;
		mCallback = callback;

		// LoginLogic must exist before registration starts, because the registration listener uses
		// it as soon as a token arrives.
		mLoginLogic = LoginLogic.initMiniCfgLoginLogic(mContext, mIntent);

		UpLineSmsRegister smsRegister = new UpLineSmsRegister();
		smsRegister.start(context, intent, new UpLineSmsRegListener() {

			@Override
			public void onOneKeyLoginResult(Map paras) {

				LogUtil.d(TAG, "result = ", paras);
				// A missing "result" key yields null, which TextUtils.isEmpty treats as empty, so
				// null itself is forwarded to the callback.
				String result = (String) paras.get("result");
				if (!TextUtils.isEmpty(result)) {

					try {
						JSONObject resJo = new JSONObject(result);

						// optInt falls back to -1 when errno is absent or not numeric, and -1
						// lands in the default branch.
						int errno = resJo.optInt("errno", -1);

						switch (errno) {
						case 0:
						case 1037:
							// getString throws if tmptoken or mobile is missing; the outer catch
							// then forwards the raw registration result instead of logging in.
							String noTmToken = resJo.getString("tmptoken");
							String phone = resJo.getString("mobile");

							LoginByTokenParam loginTokenParam = new LoginByTokenParam(
									phone, noTmToken, null);
							mLoginLogic.setTokenLoginParam(loginTokenParam);
							mLoginLogic
									.setLoginMethodType(Login.LOGIN_METHOD_TYPE.LOGINTYPE_TMP_TOKEN);
							mLoginLogic.setCurLoginAccount(phone);

							Login loginNet = mLoginLogic.genLogin(
									true, true, null, null);

							mLoginLogic.doLogin(new LoginListener() {

								@Override
								public void onLoginResult(JSONObject loginRes) {

									LogUtil.d(TAG, "login res = ", loginRes);
									try {
										final int errno = loginRes.optInt(
												"errno", -1);

										// Only errno 0 stores the session through onLoginSuccess,
										// but the full response is forwarded whatever its errno. A
										// null loginRes makes optInt throw; that exception is
										// caught here, and notifyRes then receives null.
										if (errno == 0) {
											mLoginLogic.onLoginSuccess(loginRes,
													mLoginLogic.getCurLoginAccount(), null, false);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

									notifyRes(loginRes != null ? loginRes
											.toString() : null);
								}

							}, loginNet, false);

							// The login's result is the answer; the registration result is not.
							return;

						default:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				// Reached when no token login was started, and also after parse errors and empty
				// results.
				notifyRes(result);
			}

		});
	}

	/**
	 * A null callback drops the result without any notice.
	 */
	final void notifyRes(String res) {
		if (mCallback != null) {
			mCallback.onFinished(res);
		}
	}

}
