/*
 * Decides whether the user can be logged in automatically, and answers the dispatcher callback
 * with a small JSON string holding errno 0 and autologin true or false. run builds the login
 * helpers and, with a network connection, binds the account service. Once connected, a worker
 * thread fetches the service's user list, onGotUserList merges it through LoginLogic, and
 * checkAutoLoginState is posted to the Handler made in run. The check posts its result in turn, so
 * the callback fires on that Handler's thread after the service has been disconnected.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.account.service.IAccountService;
import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.AccountAgent;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.account.UserListListener;
import com.qihoo.gamecenter.sdk.login.plugin.db.UserTokenQTDBHelper;
import com.qihoo.gamecenter.sdk.login.plugin.login.UserManager;
import com.qihoo.gamecenter.sdk.login.plugin.login.UserInfo;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;

public class CheckAutoLoginTask implements UserListListener, ExecutorLayer, IAccountSvcConListener{
	private static final String TAG = "Plugin.CheckAutoLoginTask";
	/**
	 * Created in run only when the network is available; the worker thread, the check and the
	 * disconnect all read it.
	 */
	AccountSvcConnector mConnector;
	private LoginLogic mLoginLogic;
	private static final int MAX_USER_NUM = 10;
	private static final String RESULT_FALSE = "{\"errno\":0, \"autologin\":\"false\"}";
	private static final String RESULT_TRUE = "{\"errno\":0, \"autologin\":\"true\"}";
	
	/**
	 * Created in run on the caller's thread, which therefore needs a Looper; the state check and
	 * every result are posted through it.
	 */
	private Handler mHandler;
	Intent mIntent;
	IDispatcherCallback mCallback;
	Context mContext;
	private AccountAgent mAccountAgent;
	private UserManager mUserManager;
	
	public CheckAutoLoginTask(Context context) {
		super();
		this.mContext = context;
	}
	
	/**
	 * Local fallback: true if the current user has a name and either a stored password of exactly
	 * 32 characters or a token cached under that name in the QT database. A 20-character password
	 * fails the first test and falls through to the token lookup.
	 */
	private boolean canAutoLoginBySdkSelf() {
		LogUtil.d(TAG, "canAutoLoginBySdkSelf Entry!");
		boolean result = false;
		UserInfo user = mUserManager.getCurrUserInfo();
		if (user != null) { // 数据库存有
			String userName = user.getUserName();
			if (!TextUtils.isEmpty(userName)) {
				String pwd = user.getPassword();
				if (!TextUtils.isEmpty(pwd) && pwd.length() == 32) {	// 已存有密码
					LogUtil.d(TAG, "detect can auto login by username and pwd!");
					result = true;
				} else {	// 无密码 缓存读QT
					String qt = UserTokenQTDBHelper.getInstance(mContext).getQtByAccount(userName);
					if (!TextUtils.isEmpty(qt)) {
						LogUtil.d(TAG, "detect can auto login by cached qt!");
						result = true;
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Must run after the list is merged, because it builds the mUserManager that isAccountLogout
	 * and canAutoLoginBySdkSelf read. A detected logout wins and gives false; otherwise the
	 * service path needs a bound service, a current user in the remote list and an auto or MD5
	 * password, and failing that the local check decides.
	 */
	final void checkAutoLoginState(LinkedList<String> allUserLinkedList) {
		LogUtil.d(TAG, "checkAutoLoginState Entry!");
		mUserManager = mLoginLogic.initUserManager(allUserLinkedList);
		if (isAccountLogout()) {
			LogUtil.d(TAG, "detect can not auto login due to logout last time!");
			execResult(RESULT_FALSE);
		} else {// 不是由于上次登出导致的没有当前用户 (1、已登出；2、上次用户系统清除或最后一个删除)
			UserInfo user = mUserManager.getCurrUserInfo();
			if (mConnector.getServiceInterface() != null
					&& user != null
					&& mUserManager.isUserRemoteExist(user.getUserName())
					&& user.isPwdAutoOrPwdMd5()) {
				LogUtil.d(TAG, "detect can auto login by service");
				execResult(RESULT_TRUE);
			} else if (canAutoLoginBySdkSelf()) {
				execResult(RESULT_TRUE);
			} else {
				LogUtil.d(TAG, "detect can not auto login at all!");
				execResult(RESULT_FALSE);
			}
		}
	}
	
	/**
	 * The result is dropped if run has not created the Handler. A zero delay still defers
	 * onFinished to a later turn of the queue, so from the posted check it runs after
	 * doDisConnect.
	 */
	private void execResult(final String result) {
		if (mHandler != null) {
			mHandler.postDelayed(new Runnable(){
				@Override
				public void run() {
					if (mCallback != null) {
						LogUtil.d(TAG, "result is" + result);
						mCallback.onFinished(result);
					}
				}
			}, 0);
		}
	}
	
	/**
	 * On a new thread, asks the service for up to MAX_USER_NUM users; the second output slot holds
	 * JSON whose account field joins names with semicolons, so a;b reaches the listener as two
	 * names. No service, a non-zero errno, bad JSON or any other exception all end in
	 * onGotUserList(null).
	 */
	private void fetchRemoteUserList(final UserListListener listener) {
		LogUtil.d(TAG, "fetchRemoteUserList Entry!");
		Thread thread = new Thread() { 
		            public void run() {
		            	IAccountService serv = mConnector.getServiceInterface();
		            	
		            	if (serv != null) {
		            		String pkn = mContext.getPackageName();
		            		String appKey = ExtraUtils.getAppKey(mContext, mIntent);
		            		String[] outValues = new String[2];
		            		try {
		            			int errno = serv.getUserList(pkn, appKey, MAX_USER_NUM, outValues);
		            			LogUtil.d(TAG, "AccountService.getUserList errno=" + errno);
		            			if (errno == 0) {
			            			LogUtil.d(TAG, "result[0]=" + (outValues[0] != null ? outValues[0] : "null"));
			            			LogUtil.d(TAG, "result[1]=" + (outValues[1] != null ? outValues[1] : "null"));
			            			
			            			String result = outValues[1];
			            			try {
										JSONObject jsonObject = new JSONObject(result);
										String users = jsonObject.getString("account");
										LogUtil.d(TAG, "统一登录器的用户(最近在前):" + users);
										
										// 处理远程用户列表
										String[] values = users.split(";");
										listener.onGotUserList(values);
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

		 thread.start();
	}
	
	/**
	 * Logged out means local users are stored but no last user name is saved in preferences; with
	 * no local users this is false and the other checks decide.
	 */
	private boolean isAccountLogout() {
		return mUserManager.getLocalUserInfo() != null
				&& mUserManager.getLocalUserInfo().size() > 0
				&& TextUtils.isEmpty(PreferenceUtils.getLastUserName(mContext));
	}
	
	private void printLog(String[] list) {
		LogUtil.d(TAG, "userList=");
		if(list != null) {
           for(String next : list) {
        	   if (next != null) {
        		   LogUtil.d(TAG, next);
        	   } else {
        		   LogUtil.d(TAG, "null");
        	   }
           }
        } else {
     	   LogUtil.d(TAG, "list null");
        }
	}
	
	@Override
	public void onAccountSvcConnectRes(IAccountService serv) {
		LogUtil.d(TAG, "service interface " + (serv == null ? "null!" : "getted!"));
		
		fetchRemoteUserList(this);
	}

	@Override
	public void onAccountSvcDisConnected() {
		LogUtil.d(TAG, "onAccountSvcDisConnected Entry!");
	}

	@Override
	public void onGotUserList(String[] list) {
		LogUtil.d(TAG, "onGotUserList Entry!");
		printLog(list);
		
		final LinkedList<String> allUserLinkedList = mLoginLogic.procRemoteUsers(list);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				checkAutoLoginState(allUserLinkedList);
				mConnector.doDisConnect();
			}
		});
		
	}
	
	@Override
	public void run(Context context, int actionID, Intent intent, IDispatcherCallback callback) {
		LogUtil.d(TAG, "begin CheckAutoLoginTask... ");
		mIntent = intent;
		mHandler = new Handler();
		mCallback = callback;
		mAccountAgent = new AccountAgent(mContext, mIntent);
		mLoginLogic = new LoginLogic(mContext, mIntent, mAccountAgent);
		
		if (Utils.isNetAvailable(context)) {
			mConnector = new AccountSvcConnector(mContext, mIntent, mLoginLogic);
			mConnector.doConnect(this);
		} else {
			LogUtil.d(TAG, "net work unavilable! can not auto login");
			execResult(RESULT_FALSE);
		}
	}

}
