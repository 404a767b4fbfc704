/*
 * Chooses how to reach an account service for the auto-login check by trying a fixed chain of
 * Action steps in order. The first step whose doAction returns true stops the chain. Results
 * arrive later through the listener stored by doConnect. The steps read the package-private fields
 * here directly. doDisConnect unbinds and clears the "bind_target" extra that the app store step
 * sets.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.account.service.IAccountService;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import java.util.LinkedList;
import java.util.List;

public class AccountSvcConnector {
	private static final String TAG = "AccountSvcConnector";

	private Context mContext;
	Intent mIntent;
	LoginLogic mLoginLogic;
	IAccountSvcConListener mListener;

	public AccountSvcConnector(Context context, Intent intent,
			LoginLogic loginLogic) {
		mContext = context;
		mIntent = intent;
		mLoginLogic = loginLogic;
	}

	private void doUnBind() {
		LogUtil.d(TAG, "doUnBind Entry");
		mLoginLogic.unBindAppStoreService();
		mIntent.removeExtra("bind_target");
	}

	public void doConnect(IAccountSvcConListener listener) {
		LogUtil.d(TAG, "doConnect Entry!");

		mListener = listener;
		// 优先绑定游戏盒服务，其次是手机助手服务，最后才是SDK登录模式。
		List<Action> actionLst = new LinkedList<Action>();
		actionLst.add(new BindGameBoxService(this));
		actionLst.add(new BindAppStoreService(this));
		actionLst.add(new GiveUpBind(this));

		// BindGameBoxService always returns false, so after it syncs the loop reaches the app
		// store bind. GiveUpBind always returns true, so the loop ends with exactly one step
		// claiming the connection.
		for (Action action : actionLst) {
			if (action.doAction())
				return;
		}
	}

	public void doDisConnect() {
		LogUtil.d(TAG, "doDisConnect Entry!");
		// This runs whether or not a bind was made earlier.
		doUnBind();
	}

	public IAccountService getServiceInterface() {
		return mLoginLogic.getAccountAgent().getAccountService();
	}
}
