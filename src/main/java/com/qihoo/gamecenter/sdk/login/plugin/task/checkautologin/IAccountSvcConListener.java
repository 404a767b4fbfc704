/*
 * Callbacks an account-service connector uses to report a connect result, which may carry a null
 * service, and a later disconnection.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin;

import com.qihoo.account.service.IAccountService;

public interface IAccountSvcConListener {
	public void onAccountSvcConnectRes(IAccountService serv);
	public void onAccountSvcDisConnected();
}
