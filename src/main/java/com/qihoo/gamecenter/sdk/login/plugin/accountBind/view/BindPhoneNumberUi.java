/*
 * Contract for the bind-phone view. Callers move it between the numbered screen states with
 * changeTo, passing a data map, and getState reports the current state. The three-argument form
 * also carries a sub-state, whose constants refine STATE_BIND_SUCCESS.
 */
package com.qihoo.gamecenter.sdk.login.plugin.accountBind.view;

import java.util.Map;

public interface BindPhoneNumberUi {
	public static final int STATE_ALL_HIDE = 0;             // 两个界面都隐藏
	public static final int STATE_CHECK_BIND_STATUS = 1;    // 正在验证中
	public static final int STATE_INPUT_PHONE_NUMBER = 2;   // 正在输入手机号码
	public static final int STATE_VERIFY_PHONE_NUMBER = 3;  // 正在验证手机号码
	public static final int STATE_INPUT_SMS_CODE = 4;       // 正在输入短信验证码
	public static final int STATE_VERIFY_SMS_CODE = 5;      // 正在验证短信验证码
	public static final int STATE_BIND_SUCCESS = 6;         // 绑定成功
	public static final int STATE_BIND_FAILTED = 7;         // 绑定失败
    public static final int STATE_MOFIFY_HEADSHOT_STATE = 8; // 修改头像

	/**
	 * Passed as subState with STATE_BIND_SUCCESS through the three-argument changeTo.
	 */
	public static final int SUB_STATE_BIND_SUCCESS_ALREADY     = 0; // 此次输入的手机号码已经绑定
	public static final int SUB_STATE_BIND_SUCCESS_OK          = 1; // 此次绑定成功

	void changeTo(int nextState, Map data);

	void changeTo(int nextState, int subState,  Map data);

	int getState();
}
