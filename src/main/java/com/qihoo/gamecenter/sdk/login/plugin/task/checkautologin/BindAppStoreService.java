/*
 * Chain step that binds the app store account service when LoginLogic allows it. It sets
 * "bind_target" to 1 on the intent while the bind is in place. Connection and disconnection are
 * relayed to the connector's listener, with the connection passing the account agent's service
 * interface.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin;

import android.content.ComponentName;
import android.os.IBinder;

import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic.AppStoreServiceBindListener;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

class BindAppStoreService extends Action {
	private static final String TAG = "Plugin.CheckAutoLoginTask.BindAppStoreService";
	/**
	 * Holds the same connector as the inherited field of the same name.
	 */
	final AccountSvcConnector connector;

	BindAppStoreService(AccountSvcConnector connector) {
		super(connector);
		this.connector = connector;
	}

	@Override
	public boolean handle() {
		// If the bind call returns false, handle returns false and the chain moves on to
		// GiveUpBind, which reports a null service.
		if (connector.mLoginLogic.bindAppStoreService(new AppStoreServiceBindListener() {

			@Override
			public void onASServiceConnected(ComponentName name, IBinder binder) {
				if (connector.mListener != null) {
					connector.mListener.onAccountSvcConnectRes(connector.mLoginLogic.getAccountAgent().getAccountService());
				}
			}

			@Override
			public void onASServiceDisconnected(ComponentName name) {
				// Clearing the extra on disconnect stops the intent from claiming a bind that no
				// longer exists.
				connector.mIntent.removeExtra("bind_target");
				LogUtil.d(TAG, "onServiceDisconnected");
				if (connector.mListener != null) {
					connector.mListener.onAccountSvcDisConnected();
				}
			}
		})) {
			connector.mIntent.putExtra("bind_target", 1);
			LogUtil.d(TAG, "绑定手机助手账号服务成功，等待手机助手账号服务回调");
			return true;
		}

		return false;
	}

	@Override
	public boolean shouldHandleByMe() {
		return connector.mLoginLogic.canBindAppStoreService();
	}
}
