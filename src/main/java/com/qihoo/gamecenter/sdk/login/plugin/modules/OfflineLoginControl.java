/*
 * Completes an offline login with no UI. Once created, it posts a task that builds a JSON result,
 * marks the session offline unless function code 4 was asked for, delivers the result through the
 * container's callback and closes the activity.
 */
package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

class OfflineLoginControl extends BaseActivityControl {
    private static final String TAG = "Plugin.OfflineLoginControl";
	/**
	 * Supplies the calling intent, which finishTask reads for function_code.
	 */
	final OfflineLoginLayer layer;
    Activity mContainer;

	public OfflineLoginControl(OfflineLoginLayer layer, ActivityControlInterface activityControlInterface) {
		super(activityControlInterface);

        this.layer = layer;
        mContainer = (Activity) activityControlInterface;
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		LogUtil.d(TAG, "onCreateControl Entry!");
		super.onCreateControl(savedInstanceState);

		// Even with zero delay, the runnable runs on a later pass of this thread's looper, after
		// onCreateControl has returned.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finishTask();
			}
		}, 0L);
	}

	final void finishTask() {
		String resultStr = "{\"data\":{\"mode\":\"offline\", \"state\":\"test_state111\",\"code\":\"\"},\"errno\":0}";
		boolean zeroCode = true;
		if(null != layer.mIntent) {
			// Example: function_code 4 swaps the success JSON for Utils.getJsonData(0, ...) and
			// skips setOffline. Any other value, or -1 when the extra is absent, keeps the offline
			// success result.
			int fcode = layer.mIntent.getIntExtra("function_code", -1);
			if(4 == fcode) {
				resultStr = Utils.getJsonData(0, "not support in offline mode");
				zeroCode = false;
			}
		}
		// Only the success result switches the cookie state to offline.
		if (zeroCode)
			CookieUtils.setOffline(true);
		((ActivityInitInterface) mContainer).execCallback(resultStr);
		mContainer.finish();
	}
}
