/*
 * Singleton proxy for ICurrentUser that forwards each call to the instance given to
 * setCurrentUser. Until one is set, or after null is set, getters return false or an empty string
 * and setters do nothing, so callers never need a null check.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import com.qihoo.gamecenter.sdk.login.api.ICurrentUser;

public class CurrentUserProxy implements ICurrentUser {
	
	private static final String TAG = "Plugin.CurrentUserProxy";
	
	private static CurrentUserProxy instance = new CurrentUserProxy();
	private ICurrentUser currentUser = null;
	
	private CurrentUserProxy() {}
	
	public static CurrentUserProxy getInstance() {
		return instance;
	}

	@Override
	public boolean getDbg() {
		if (currentUser != null) {
			return currentUser.getDbg();
		}
		return false;
	}

	@Override
	public boolean getDbgSandBox() {
		if (currentUser != null) {
			return currentUser.getDbgSandBox();
		}
		return false;
	}

	@Override
	public String getUserPhone() {
		LogUtil.d(TAG, "getUserPhone Entry!");
		if (currentUser == null) {
			return "";
		}
		return currentUser.getUserPhone();
	}

	@Override
	public void setCheckedUserPhone(boolean checked) {
		LogUtil.d(TAG, "setCheckedUserPhone Entry!");
		if (currentUser != null) {
			currentUser.setCheckedUserPhone(checked);
		}
	}
	
	/**
	 * Replaces the delegate for all later calls on the shared instance; passing null restores the
	 * do-nothing behaviour.
	 */
	public void setCurrentUser(ICurrentUser currentUser) {
		this.currentUser = currentUser;
	}

	@Override
	public void setUserName(String userName) {
		LogUtil.d(TAG, "setUserName Entry!");
		if (currentUser != null) {
			currentUser.setUserName(userName);
		}
	}

	@Override
	public void setUserPhone(String userPhone) {
		LogUtil.d(TAG, "setUserPhone Entry!");
		if (currentUser != null) {
			currentUser.setUserPhone(userPhone);
		}
	}

}
