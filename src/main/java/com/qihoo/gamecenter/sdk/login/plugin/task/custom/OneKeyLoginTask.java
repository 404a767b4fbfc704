/*
 * Performs a one-key login in two steps: an up-line SMS registration, then a login with the
 * temporary token it returns. run builds a LoginLogic and connects to the account service, and
 * doOnekeyLogin starts only once that connection is made. If the registration JSON has errno 0 or
 * 1037, its mobile and tmptoken are loaded into LoginLogic as a temporary-token login. The login's
 * result is forwarded, and on errno 0 the success is also recorded. Any other registration outcome
 * is forwarded unchanged. Each answer goes through notifyRes, which also disconnects the service,
 * so run must have set mConnector before any result arrives.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task.custom;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.account.service.IAccountService;
import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginListener;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.account.UpLineSmsRegListener;
import com.qihoo.gamecenter.sdk.login.plugin.account.UpLineSmsRegister;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin.AccountSvcConnector;
import com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin.IAccountSvcConListener;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import java.util.Map;

import org.json.JSONObject;

public class OneKeyLoginTask implements ExecutorLayer, IAccountSvcConListener {
	
	private static final String TAG = "Plugin.OneKeyLoginTask";

	private AccountSvcConnector mConnector;
	private IDispatcherCallback	mCallback;
	private Context  mContext;
	private Intent    mIntent;
	
	LoginLogic	mLoginLogic;


	final void notifyRes(String res) {
		if(mCallback != null) {
			mCallback.onFinished(res);
		}
		
		// Disconnecting here releases the service connection as soon as the answer is delivered,
		// whichever path produced it.
		mConnector.doDisConnect();
	}
	
	@Override
	public void onAccountSvcConnectRes(IAccountService accService) {
	
		// The service handle itself is not used; the connection only gates the start of
		// registration.
		doOnekeyLogin();
	}
	
	@Override
	public void onAccountSvcDisConnected() {
		LogUtil.d(TAG, "onAccountSvcDisConnected Entry!");
	}	
	
	@Override
	public void run(Context context, int stage, Intent intent, IDispatcherCallback callback) {
		LogUtil.d(TAG, "run Entry!");
		
		mContext = context;
		mIntent = intent;
		if(mIntent == null) {
			mIntent = new Intent();
		}
		
		mCallback = callback;
		
		mLoginLogic = LoginLogic.initMiniCfgLoginLogic(mContext, mIntent);
		
		mConnector = new AccountSvcConnector(mContext, mIntent, mLoginLogic);
		mConnector.doConnect(this);
	}

	private void doOnekeyLogin() {
		
		UpLineSmsRegister upLineSmsRegister = new UpLineSmsRegister();
		
		upLineSmsRegister.start(mContext, mIntent, new UpLineSmsRegListener() {

			@Override
			public void onOneKeyLoginResult(Map result) {
				
				LogUtil.d(TAG, "result = ", result);
				
				// An empty or missing result, or one without a login to start, is passed on unchanged.
				String res = (String)result.get("result");

				if(!TextUtils.isEmpty(res)) {
					try {
						JSONObject jo = new JSONObject(res);
						int errno = jo.optInt("errno", -1);
						switch(errno) {
						case 0:
						case 1037:
							// getString throws if either key is missing, and the catch then falls
							// through to forwarding the raw registration result.
							String	tmpToken = jo.getString("tmptoken");
							String	account = jo.getString("mobile");
							
							mLoginLogic.setTokenLoginParam(new LoginLogic.LoginByTokenParam(account, tmpToken, null));
							mLoginLogic.setLoginMethodType(Login.LOGIN_METHOD_TYPE.LOGINTYPE_TMP_TOKEN);
							mLoginLogic.setCurLoginAccount(account);
							
							// genLogin builds the request from the parameters set just above, so
							// those three setters must run first.
							Login login = 	mLoginLogic.genLogin(true, true, null, null);
							mLoginLogic.doLogin(new LoginListener() {

								@Override
								public void onLoginResult(JSONObject loginRes) {

									LogUtil.d(TAG, "login res = ", loginRes);
									
									try {								
										int errno = loginRes.optInt("errno", -1);
										if(errno == 0) {
											mLoginLogic.onLoginSuccess(loginRes, mLoginLogic.getCurLoginAccount(), null, false);
										}
									} catch(Exception e) {
										e.printStackTrace();
									}

									// A null loginRes makes optInt throw, which the catch absorbs,
									// so the caller then receives null.
									notifyRes(loginRes != null ? loginRes.toString() : null);
								}	
								
							}, login, false);
							// The login's result is the answer; the registration result is not.
							return;
						default:
							break;
						}						
					} catch(Exception e) {
						e.printStackTrace();
					}					
				} 
				
				// This line is reached on an empty result, an errno other than 0 or 1037, or a
				// parse failure.
				notifyRes(res);
				
			}
			
		});					
	}	
}
