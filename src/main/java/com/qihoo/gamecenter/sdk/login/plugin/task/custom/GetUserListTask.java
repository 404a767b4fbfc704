/*
 * Returns the account service's user list to the dispatcher callback as JSON holding errno 0 and a
 * users array. run swaps a null Intent for an empty one, builds a LoginLogic with
 * initMiniCfgLoginLogic and binds the service. Once connected, a worker thread fetches the remote
 * list, and onGotUserList merges it and builds the UserManager on that thread. It then posts the
 * JSON build, the callback and the disconnect to the Handler.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.qihoo.account.service.IAccountService;
import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.AccountAgent;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.account.UserListListener;
import com.qihoo.gamecenter.sdk.login.plugin.login.UserManager;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin.AccountSvcConnector;
import com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin.IAccountSvcConListener;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;

public class GetUserListTask implements UserListListener, ExecutorLayer, IAccountSvcConListener{
	private static final String TAG = "Plugin.GetUserListTask";
	
	private static final int MAX_USER_NUM = 10;
	UserManager mUserManager;
	
	Context mContext;
	Intent mIntent;
	IDispatcherCallback mCallback;
	
	AccountAgent mAccountAgent;
	AccountSvcConnector mConnector;
	
	/**
	 * Created with the task, so results arrive on the constructing thread, which needs a Looper.
	 */
	private Handler mHandler = new Handler();
	private LoginLogic mLoginLogic;
	
	/**
	 * Same fetch as the auto-login check: up to MAX_USER_NUM names from the account field, split
	 * on semicolons, or null on any failure.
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
	public void onGotUserList(final String[] list) {
		final LinkedList<String> allUserLinkedList = mLoginLogic.procRemoteUsers(list);
		mUserManager = mLoginLogic.initUserManager(allUserLinkedList);
		
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String[] listArray = mUserManager.getListArray();
		    	try {
					JSONObject jsonObject = new JSONObject();
					
					jsonObject.put("errno", 0);
					JSONArray users = new JSONArray();
					if (listArray != null && listArray.length > 0) {
						for (String tmp : listArray) {
							users.put(tmp);
						}
					}
					jsonObject.put("users", users);
			    	
					if (mCallback != null) {
						mCallback.onFinished(jsonObject.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				mConnector.doDisConnect();
			}
		});
		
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
