package com.qihoo.gamecenter.sdk.login.plugin.accountBindInLogin.view;

import java.util.Map;

/**
 * State values must stay distinct; STATE_MOFIFY_HEADSHOT_STATE takes 8 though declared last. They are those of
 * accountBind's BindPhoneNumberUi, whose views the login guide's bind screen shares.
 */
public interface BindPhoneNumberUi extends com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.BindPhoneNumberUi {
	int STATE_BIND_FAILTED = 7;
	int STATE_BIND_SUCCESS = 6;
	int STATE_VERIFY_SMS_CODE = 5;
	int STATE_INPUT_SMS_CODE = 4;
	int STATE_VERIFY_PHONE_NUMBER = 3;
	int STATE_INPUT_PHONE_NUMBER = 2;
	int STATE_CHECK_BIND_STATUS = 1;
	int STATE_ALL_HIDE = 0;
	int STATE_MOFIFY_HEADSHOT_STATE = 8;
	
	int SUB_STATE_BIND_SUCCESS_OK = 1;
	int SUB_STATE_BIND_SUCCESS_ALREADY = 0;
	
	public void changeTo(int state, Map parms);
	
	public void changeTo(int state,int subState, Map parms);
	
	public int getState();
}
