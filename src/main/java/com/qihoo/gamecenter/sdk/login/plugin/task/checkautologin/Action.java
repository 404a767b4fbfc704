/*
 * Base step of the connector's chain: doAction calls handle only when shouldHandleByMe agrees, and
 * returns true only when the step has claimed the connection, which stops the chain.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin;

abstract class Action {

	final AccountSvcConnector connector;

	Action(AccountSvcConnector connector) {
		this.connector = connector;
	}

	public abstract boolean handle();
	public abstract boolean shouldHandleByMe();

	public boolean doAction() {
		return shouldHandleByMe() ? handle() : false;
	}
}
