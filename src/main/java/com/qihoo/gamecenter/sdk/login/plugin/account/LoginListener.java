/*
 * Login result callback with a one-way cancel flag; LoginReq skips delivery once setCancelled has
 * been called.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

import org.json.JSONObject;

public abstract class LoginListener {

	private boolean mCancelled = false;
	
	public boolean isCancelled() {
		return mCancelled;
	}

	public void setCancelled() {
		this.mCancelled = true;
	}

	public abstract void onLoginResult(JSONObject loginRes);


}
