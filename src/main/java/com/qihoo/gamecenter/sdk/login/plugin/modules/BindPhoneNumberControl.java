/*
 * Lifecycle and back-key handler that BindPhoneNumberLayer installs on the container activity. On
 * create, it finishes the activity with an error callback, code 4001, when the cookie is empty;
 * otherwise it asks the layer to build its UI. Back is ignored while the phone or SMS code is
 * being checked and after success. In every other state, back records the refusal through
 * BindUtils, hides the keyboard, sends a null callback and finishes the activity.
 */
package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.login.plugin.accountBindInLogin.Utils.BindUtils;
import com.qihoo.gamecenter.sdk.login.plugin.accountBindInLogin.view.BindPhoneNumberUi;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

/**
 * 绑定手机号界面的Activity控制类，接管容器Activity的生命周期与回退事件
 */
class BindPhoneNumberControl extends BaseActivityControl {

	/**
	 * Shared with the layer; its mContainer is the activity this control finishes and reports to.
	 */
	final BindPhoneNumberLayer layer;

	private boolean mIsFirstResume;
	
	public BindPhoneNumberControl(BindPhoneNumberLayer layer, ActivityControlInterface container) {
		super(container);
		this.layer = layer;
	}
	
	/**
	 * Hides the keyboard, passes the string, which may be null, to the container's callback, then
	 * finishes the container.
	 */
	private void setFinish(String callbackString) {		
		Utils.inputMethodHideNotAlways(layer.mContainer);
		
		((ActivityInitInterface)(layer.mContainer)).execCallback(callbackString);
		layer.mContainer.finish();
	}

	@Override
	public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
		super.onActivityResultControl(requestCode, resultCode, data);
		
		LogUtil.d("BindPhoneNumberLayer", "requestCode=" + requestCode + " resultCode=" + resultCode);
	}
	
	@Override
	public void onBackPressedControl() {
		switch(layer.getState()) {
			// In these states the back key does nothing, and the base handler is not called
			// either.
			case BindPhoneNumberUi.STATE_BIND_SUCCESS:
			case BindPhoneNumberUi.STATE_VERIFY_PHONE_NUMBER:
				break;
			case BindPhoneNumberUi.STATE_VERIFY_SMS_CODE:
				break;
			default:
				BindUtils.refuseBind(layer.mContainer, true);
				
				setFinish(null);
				// The base handler runs only after the refusal is recorded and finish has been
				// requested.
				super.onBackPressedControl();
				break;
		}
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		
		// A null or empty cookie counts as not logged in, and no UI is built.
		if (TextUtils.isEmpty(CookieUtils.getCookie())) {
			// 未登录直接返回页面
			setFinish(Utils.getJsonData(4001, "sdk user is not login"));
		} else {
			// 初始化UI
			layer.initUi();
			
			// Set only when the UI was built; the first onResumeControl clears it.
			mIsFirstResume = true;
		}
	}
	
	
	@Override
	public void onDestroyControl() {
		super.onDestroyControl();
		
		LogUtil.d("BindPhoneNumberLayer", "onDestroyControl");
	}

	@Override
	public void onPauseControl() {
		LogUtil.d("BindPhoneNumberLayer", "onPauseControl");
		
		super.onPauseControl();
	}

	@Override
	public void onResumeControl() {
		super.onResumeControl();
		
		LogUtil.d("BindPhoneNumberLayer", "onResumeControl");
		
		if (mIsFirstResume) {
			mIsFirstResume = false;
		}
	}
	
	
}
