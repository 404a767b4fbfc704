/*
 * Runs a silent automatic login and reports the outcome as a JSON string through the dispatcher
 * callback. run prepares a LoginLogic and AccountAgent from the intent and connects to the account
 * service. On connection a background thread fetches the service's user list, and onGotUserList
 * syncs it into mUserManager and posts doAutoLogin to mHandler. canAutoLogin then chooses a login
 * method on the shared LoginLogic, and either that login's result or the failure path ends in
 * notifyResult or the SDK activity. run must be called first, since every later step reads the
 * fields it sets.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.account.service.IAccountService;
import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.AccountAgent;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginListener;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.account.UserListListener;
import com.qihoo.gamecenter.sdk.login.plugin.db.UserTokenQTDBHelper;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.login.UserManager;
import com.qihoo.gamecenter.sdk.login.plugin.login.UserInfo;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin.AccountSvcConnector;
import com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin.IAccountSvcConListener;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoLoginSilentTask implements UserListListener, ExecutorLayer, IAccountSvcConListener {
	private static final String TAG = "Plugin.AutoLoginSilentTask";
	private static final int MAX_USER_NUM = 10;
	/**
	 * Both failure responses carry errno 0 with an empty access_token; the offline variant adds
	 * mode "offline" and is chosen in notifyLoginFailed while CookieUtils reports offline.
	 */
	private static final String LOGIN_FAILED_RES = "{\"data\":{\"state\":\"test_state111\",\"access_token\":\"\"},\"errno\":0}";
	private static final String LOGIN_FAILED_OFFLINE_RES = "{\"data\":{\"mode\":\"offline\", \"state\":\"test_state111\",\"access_token\":\"\"},\"errno\":0}";
	Context mContext;
	Intent mIntent;
	IDispatcherCallback mCallback;
	LoginLogic mLoginLogic;
	AccountAgent mAccountAgent;
	UserManager mUserManager;
	AccountSvcConnector mConnector;
	
	/**
	 * Built at construction, so posted runnables run on the Looper of the constructing thread;
	 * this moves work back off the list-fetch thread.
	 */
	Handler mHandler = new Handler();
	
	public AutoLoginSilentTask(Context context) {
		mContext = context;
	}

	@Override
	public void run(Context context, int execComId, Intent intent, IDispatcherCallback callback) {
		LogUtil.initLogSwitch(context);
		LogUtil.d(TAG, "run Entry!");
		
		// Set on the caller's intent before it is handed to AccountAgent and LoginLogic, so every
		// login built from it asks for a token.
		intent.putExtra("response_type", "token");
		
		// Holds the start time for now; the cost logs subtract it from the current time.
		mTotalCost = System.currentTimeMillis();
		
		mIntent = intent;
		mCallback = callback;

		mAccountAgent = new AccountAgent(mContext, mIntent);
		mLoginLogic = new LoginLogic(mContext, mIntent, mAccountAgent);
		mLoginLogic.setUIIsLandScape(mIntent.getBooleanExtra("screen_orientation", true));
		mLoginLogic.setUIBgTransparent(mIntent.getBooleanExtra("login_bg_transparent", true));
		// Starts from a cleared state; onLoginFinished resets again after each attempt so the
		// method type returns to unknown.
		mLoginLogic.resetLoginState();
		CookieUtils.clearCookie();
		CookieUtils.supportOffLine(intent.getBooleanExtra("support_offline", false));
		// With offline support the offline flag is raised up front and only onLoginFinished clears
		// it on success, so any failure reports LOGIN_FAILED_OFFLINE_RES. Without network this
		// returns before mConnector is created, which is why the failure paths null-check it.
		if(CookieUtils.supportOffLine()) {
			CookieUtils.setOffline(true);
			if(!Utils.isNetAvailable(mContext)) {
				LogUtil.d(TAG, "net work is not OK!");
				onSilentAutoLoginFailed(null);
				return;
			}
		}
		
		boolean notInGame = mIntent.getBooleanExtra("not_in_game", false);
		CookieUtils.setGameApp(!notInGame);

		mConnector = new AccountSvcConnector(mContext, mIntent, mLoginLogic);
		// The connector answers through onAccountSvcConnectRes on this object.
		mConnector.doConnect(this);
	}

	@Override
	public void onAccountSvcConnectRes(IAccountService pinterface) {
		LogUtil.d(TAG, "service interface " + (pinterface == null ? "null!" : "getted!"));
		// The list is fetched even when the interface is null; the fetch thread reads it from the
		// connector again and falls back to a null list.
		fetchRemoteUserList(this);
	}

	@Override
	public void onAccountSvcDisConnected() {
		LogUtil.d(TAG, "onAccountSvcDisConnected Entry!");
	}

	@Override
	public void onGotUserList(String[] userList) {
		// 已获得统一管理器用户列表,同步列表
		LinkedList<String> syncedList = (LinkedList<String>) mLoginLogic.procRemoteUsers(userList);
		mUserManager = mLoginLogic.initUserManager(syncedList);
		
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// 检测是否可自动登录,可自动登录则执行自动登录,否则退出,返回失败(预检测过程在doAutoLogin中解决)
				doAutoLogin();
			}
		});
	}
	
	/**
	 * Called on mHandler's thread after the user manager exists, because both checks read
	 * mUserManager.
	 */
	final void doAutoLogin() {
		boolean shouldAutoLogin = canAutoLogin();
		if(shouldAutoLogin) {
			doLogin();
		} else {
			onSilentAutoLoginFailed(null);
		}
	}
	
	/**
	 * A logged-out state returns false without touching LoginLogic. Otherwise the service method
	 * is set first when the service is on and the last user exists remotely with an automatic
	 * password. The SDK check may still store a password or QT but keeps an existing type. The
	 * result is true when any type was set, e.g. service off and a 32-character password gives
	 * LOGINTYPE_NAME_PWD.
	 */
	private boolean canAutoLogin() {
		boolean shouldAutoLogin = false;
		
		if(isAccountLogout()) {
			// 已经退出,无论如何也不能自动登录了
		} else {
			if(mAccountAgent.isAccountServiceOn()) {
				UserInfo lastUser = mUserManager.getCurrUserInfo();
				if(lastUser != null && mUserManager.isUserRemoteExist(lastUser.getUserName()) 
						&& lastUser.isPwdAutoOrPwdMd5()) {
					
					LogUtil.d(TAG, "should auto login detect can login by service!");
					mLoginLogic.setLoginMethodType(Login.LOGIN_METHOD_TYPE.LOGINTYPE_APPSTORE_SERVICE);
					mLoginLogic.setCurLoginAccount(lastUser.getUserName());
				}
			}

			canAutoLoginBySdkSelf();

			shouldAutoLogin = mLoginLogic.getLoginMethodType() != Login.LOGIN_METHOD_TYPE.LOGINTYPE_UNKNOWN;
		}
		
		return shouldAutoLogin;
	}
	
	private boolean canAutoLoginBySdkSelf() {
		boolean canLogin = false;
		LogUtil.d(TAG, "canAutoLoginBySdkSelf Entry!");
		UserInfo lastUser = mUserManager.getCurrUserInfo();
		// 拿不到最后登录用户,或者非自动登录
			if(lastUser != null) {
				String username = lastUser.getUserName();
				if(!TextUtils.isEmpty(username)) {
					String pwdMd5 = lastUser.getPassword();
					// A 32-character value matches the length of a hex MD5 digest; anything else
					// falls back to a QT cached in the database for this account.
					if(!TextUtils.isEmpty(pwdMd5) && pwdMd5.length() == 32) {
						LogUtil.d(TAG, "detect can auto login by username and pwd!");
						if(mLoginLogic.getLoginMethodType() == Login.LOGIN_METHOD_TYPE.LOGINTYPE_UNKNOWN) {
							mLoginLogic.setLoginMethodType(Login.LOGIN_METHOD_TYPE.LOGINTYPE_NAME_PWD);
						}
						mLoginLogic.setCurLoginPwd(pwdMd5);
						canLogin = true;
					} else {
							// 查看库中是否有qt可以自动登录
							final String cachedQT = UserTokenQTDBHelper.getInstance(mContext).getQtByAccount(username);
							if(!TextUtils.isEmpty(cachedQT)) {
								mLoginLogic.setLoginQT(cachedQT);
								if(mLoginLogic.getLoginMethodType() == Login.LOGIN_METHOD_TYPE.LOGINTYPE_UNKNOWN) {
									mLoginLogic.setLoginMethodType(Login.LOGIN_METHOD_TYPE.LOGINTYPE_QT);
								}
								LogUtil.d(TAG, "detect can auto login by cached qt!");
								canLogin = true;
							}
					}
					if(canLogin) {
						mLoginLogic.setCurLoginAccount(username);
					}
				}
			}
		return canLogin;
	}

	private void doLogin() {
		LoginListener moreLoginListener = new LoginListener() {
			@Override
			public void onLoginResult(JSONObject jo) {
				onLoginFinished(jo);
			}
		};
		final Login login = mLoginLogic.genLogin(true, true, null, null);
		// The listener sends every login result to onLoginFinished.
		mLoginLogic.doLogin(moreLoginListener, login, false);
	}

	final void onLoginFinished(JSONObject jo) {
		LogUtil.d(TAG, "onLoginFinished Entry!");
		LogUtil.d(TAG, "return data = " + (jo == null ? "null" : "errno=" + jo.optInt("errno", -1)));
		boolean isLoginOK = checkLoginResultOK(jo);
		if(isLoginOK) {
			// Clearing offline only here means notifyLoginFailed keeps the offline response for
			// every failure path.
			CookieUtils.setOffline(false);
			onSilentAutoLoginSuccess(jo);
		} else {
			onSilentAutoLoginFailed(jo);
		}
		mLoginLogic.resetLoginState();
	}
	
	private void onSilentAutoLoginSuccess(JSONObject jo) {
		LogUtil.d(TAG, "onSilentAutoLoginSuccess Entry!");
		 notifyResult(jo.toString());
	}
	
	/**
	 * jo is null when no login was attempted. With show_dlg_on_failed_autologin a clone of the
	 * intent opens the SDK activity with try_auto_login false and the same callback, and the
	 * connector is disconnected here because notifyResult is not reached. Otherwise jo is dropped
	 * and a fixed failure string is sent.
	 */
	private void onSilentAutoLoginFailed(JSONObject jo) {
		LogUtil.d(TAG, "onSilentAutoLoginFailed Entry! jo = ", jo);
		if(mIntent.getBooleanExtra("show_dlg_on_failed_autologin", false)) {
			Intent pintent = (Intent) mIntent.clone();
			pintent.putExtra("function_code", 1);
			pintent.putExtra("try_auto_login", false);
			Utils.invokeSdkActivityInterface(mContext, pintent, mCallback);
			if(mConnector != null) {
				mConnector.doDisConnect();
			}
		} else {
			notifyLoginFailed(jo);
		}
	}
	
	private void notifyLoginFailed(JSONObject jo) {
		// The response ignores the login's own error data and depends only on the offline flag.
		notifyResult(CookieUtils.isOffline() ? LOGIN_FAILED_OFFLINE_RES : LOGIN_FAILED_RES);
		LogUtil.d(TAG, "total cost = " + (System.currentTimeMillis() - mTotalCost));
	}
	
	/**
	 * The service call runs on a new thread. The listener then gets the parsed list, or null when
	 * the interface is missing, errno is non-zero or the JSON cannot be read.
	 */
	private void fetchRemoteUserList(final UserListListener listener) {
		LogUtil.d(TAG, "fetchRemoteUserList Entry!");
		// 开一个线程来执行拉列表操作
		Thread fetchRemoteListThread = new Thread() {
			@Override
			public void run() {
				IAccountService pinterface = mConnector.getServiceInterface();
				if(pinterface != null) {
					String pkgName = mContext.getPackageName();
					String appKey = ExtraUtils.getAppKey(mContext, mIntent);
					String[] result = new String[2];
					try {
						// result is an out-parameter of two strings and at most MAX_USER_NUM users
						// are requested; result[1] must be JSON whose "account" holds names joined
						// by ";", e.g. {"account":"a;b"} gives ["a","b"].
						int errno = pinterface.getUserList(pkgName, appKey, MAX_USER_NUM, result);
						LogUtil.d(TAG, "AccountService.getUserList errno=" + errno);
						if (errno == 0) {
							LogUtil.d(TAG, "result[0]=" + (result[0] == null ? "null" : result[0]));
							LogUtil.d(TAG, "result[1]=" + (result[1] == null ? "null" : result[1]));
							
							// 将返回字符串转化为用户列表,列表分割符为";"
							final String responseUserList = result[1];
							try {
								final String userstr = new JSONObject(responseUserList).getString("account");
								LogUtil.d(TAG, "统一登录器的用户(最近在前):" + userstr);
								String[] allUserList = userstr.split(";");
								listener.onGotUserList(allUserList);
								return;
							} catch (JSONException e) {
								e.printStackTrace();
								LogUtil.d(TAG, "统一登录器的用户(最近在前): 空");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				listener.onGotUserList(null);
			}
		};
		fetchRemoteListThread.start();
	}
	
	
	/**
	 * A missing errno counts as -1 and fails. On errno 0 this also records the success through
	 * onLoginSuccess under the current account with "auto", and an exception there makes the
	 * result false.
	 */
	private boolean checkLoginResultOK(JSONObject data) {
		LogUtil.d(TAG, "return data = " + (data == null ? "null" : "errno=" + data.optInt("errno", -1)));
		try {
            if (data != null) {
                int errno = data.optInt("errno", -1);
                data.optString("errmsg", null);
                if (errno == 0) {
                    String login_account = mLoginLogic.getCurLoginAccount();
                    // 登录成功
                    mLoginLogic.onLoginSuccess(data, login_account, "auto", false);
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "doOnWeiboLoginFine Exception!", e);
        }
        return false;
	}
	
	/**
	 * Logged out means local users exist but preferences hold no last user name; with no local
	 * users this is false, so auto login is still checked.
	 */
	private boolean isAccountLogout() {
		return mUserManager.getLocalUserInfo() != null && mUserManager.getLocalUserInfo().size() > 0
				&& TextUtils.isEmpty(PreferenceUtils.getLastUserName(mContext));
	}
	
	long mTotalCost = 0;
	/**
	 * Does nothing without a callback; otherwise the result is delivered on mHandler's thread
	 * before the connector is disconnected.
	 */
	private void notifyResult(final String res) {
		if(mCallback != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mCallback.onFinished(res);
					if(mConnector != null) {
						mConnector.doDisConnect();
					}
					LogUtil.d(TAG, "total cost = " + (System.currentTimeMillis() - mTotalCost));
				}
			});	
		}
	}
}
