/*
 * Chain step that syncs user info from the game box when LoginLogic asks for it. handle always
 * returns false, so the chain goes on to the app store bind whether or not the sync ran.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin;

class BindGameBoxService extends Action {
	private static final String TAG = "Plugin.CheckAutoLoginTask.BindGameBoxService";
	final AccountSvcConnector connector;

	BindGameBoxService(AccountSvcConnector connector) {
		super(connector);
		this.connector = connector;
	}

	@Override
	public boolean handle() {
		connector.mLoginLogic.syncGameBoxUserInfo();

		return false;
	}

	@Override
	public boolean shouldHandleByMe() {
		return connector.mLoginLogic.isSyncUserInfo();
	}
}
