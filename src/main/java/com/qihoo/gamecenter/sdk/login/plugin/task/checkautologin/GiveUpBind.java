/*
 * Last step of the chain, always taken: it reports a null account service to the listener, so
 * login and registration fall back to the SDK's own flow, and it returns true to end the chain.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin;

import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

class GiveUpBind extends Action {

	final AccountSvcConnector connector;

	GiveUpBind(AccountSvcConnector connector) {
		super(connector);
		this.connector = connector;
	}

	@Override
	public boolean handle() {
		LogUtil.d("AccountSvcConnector", "无法绑定任何服务，只能使用SDK登录注册。");

		if (connector.mListener != null) {
			connector.mListener.onAccountSvcConnectRes(null);
		}
		return true;
	}

	@Override
	public boolean shouldHandleByMe() {
		return true;
	}
}
