/*
 * Logs in with an account and password given at construction. run binds the account service; once
 * it is connected, doAccountLogin hands LoginLogic the account and the lower-case MD5 of the
 * password as a name-and-password login. The login listener stores a successful session, passes
 * the raw result to the callback and disconnects the service.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task.custom;

import android.content.Context;
import android.content.Intent;

import com.qihoo.account.service.IAccountService;
import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginListener;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin.AccountSvcConnector;
import com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin.IAccountSvcConListener;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QiHooPayMd5Util;

import org.json.JSONObject;

public class LoginByAccountAndPwdTask implements ExecutorLayer, IAccountSvcConListener{
	private static final String TAG = "Plugin.LoginByAccountAndPwdTask";
	private String mAccount;
	private String mPwd;
	
	private IDispatcherCallback mCallback;
	private Context mContext;
	private Intent mIntent;
	private AccountSvcConnector mConnector;
	LoginLogic mLoginLogic;
	
	public LoginByAccountAndPwdTask(String account, String pwd) {
		this.mAccount = account;
		this.mPwd = pwd;
	}

	@Override
	public void onAccountSvcConnectRes(IAccountService serv) {
		doAccountLogin();
	}

	@Override
	public void onAccountSvcDisConnected() {
		LogUtil.d(TAG, "onAccountSvcDisConnected Entry!");
	}
	
	/**
	 * Delivers the result before disconnecting, for failed logins as well as successful ones.
	 */
	final void notifyRes(String result) {
		if (mCallback != null) {
			mCallback.onFinished(result);
		}
		
		mConnector.doDisConnect();
	}
	
	private void doAccountLogin() {
		mLoginLogic.setCurLoginAccount(mAccount);
		
		String pwdMd5 = QiHooPayMd5Util.md5LowerCase(mPwd);
		mLoginLogic.setCurLoginPwd(pwdMd5);
		mLoginLogic.setLoginMethodType(Login.LOGIN_METHOD_TYPE.LOGINTYPE_NAME_PWD);
		Login login = mLoginLogic.genLogin(true, true, null, null);
		mLoginLogic.doLogin(new LoginListener() {
			@Override
			public void onLoginResult(JSONObject result) {
				LogUtil.d(TAG, "login res = ", result);
				try {
					// A result without errno counts as -1, so only an explicit 0 records the
					// session; a null result throws here, is caught, and null is forwarded.
					int errno = result.optInt("errno", -1);
					
					if (errno == 0) {
						String lastLoggedUserAccount = mLoginLogic.getCurLoginAccount();
						String defaultAutoLogin = null;
						mLoginLogic.onLoginSuccess(result, lastLoggedUserAccount, defaultAutoLogin, false);
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				notifyRes(result != null ? result.toString() : null);
			}}, login, false);
	}

	@Override
	public void run(Context context, int actionID, Intent intent,
			IDispatcherCallback callback) {
		LogUtil.d(TAG, "run Entry!");
		mContext = context;
		mIntent = intent;
		if (mIntent == null) {
			mIntent = new Intent();
		}
		mCallback = callback;
		
		mLoginLogic = LoginLogic.initMiniCfgLoginLogic(mContext, mIntent);
		
		mConnector = new AccountSvcConnector(mContext, mIntent, mLoginLogic);
		mConnector.doConnect(this);
	}

}
