/*
 * Entry point for offline login: keeps the calling intent and installs an OfflineLoginControl on
 * the container, which does the actual work.
 */
package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

public class OfflineLoginLayer implements ModuleLayer {
    private static final String TAG = "Plugin.OfflineLoginLayer";
	/**
	 * Stays null until run assigns it, a case OfflineLoginControl.finishTask checks before reading
	 * it.
	 */
	Intent mIntent = null;

	private static final String OFFLINE_LOGIN_RES="{\"data\":{\"mode\":\"offline\", \"state\":\"test_state111\",\"code\":\"\"},\"errno\":0}";

	@Override
	public void run(ActivityControlInterface srcActivity, int protocolVer, Intent callIntent) {
		mIntent = callIntent;

		LogUtil.d(TAG, "run entry!");

		Activity activity = (Activity) srcActivity;
		// A failed ContainerActivity cast is caught and printed, and no control is installed.
		try {
			((ContainerActivity) activity).setActivityControl(new OfflineLoginControl(this, (ActivityControlInterface) activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
