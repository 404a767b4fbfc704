/*
 * Builds the phone-binding screen and drives it as a state machine through changeTo, which the
 * panels call back via BindPhoneNumberUi. createBindPhoneView builds a parent layout holding a
 * centered panel slot. It then calls initUi, which creates the progress overlay and both panels
 * before entering the first state, the phone-number panel. Only one panel sits in the slot at a
 * time. Success marks the account bound, fetches account info off the main thread to record a
 * head-shot flag, then reports through the Activity's ActivityInitInterface and finishes it.
 * Failure marks it unbound, builds an error JSON, hides the panels, reports and finishes. The
 * constructor's context must be an Activity implementing ActivityInitInterface, and
 * createBindPhoneView must run before any state change.
 */
package com.qihoo.gamecenter.sdk.login.plugin.accountBind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.Utils.BindUtils;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.BindId;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.BindPhoneNumberUi;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifyPhoneNumberDialog;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifyPhoneNumberDialogLandscape;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifyPhoneNumberDialogPayPopup;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifyPhoneNumberDialogPopup;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifyProgress;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifySMSCodeDialog;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifySMSCodeDialogPopup;
import com.qihoo.gamecenter.sdk.login.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.profile.ProfileUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneManager implements BindPhoneNumberUi {
	private static final String TAG = "BindPhoneManager";
	
	public static final int BIND_VIEW_TYPE_POPUP = 1;
	public static final int BIND_VIEW_TYPE_POPUP_PAY = 2;
	public static final int BIND_VIEW_TYPE_FULL_SCREEN = 3;
	
	private void initCheckBindStateProgress() {}
	
	/**
	 * 初始化手机号输入面板 
	 */
	private void initVerifyPhoneNumberDialog() {
		// Landscape only matters for full screen. BIND_VIEW_TYPE_POPUP and any unrecognised type
		// both get the plain popup. mVerifyProgress must already exist, which initUi guarantees by
		// creating it first.
		if(mIsLandscape && mBindViewType == BIND_VIEW_TYPE_FULL_SCREEN)
			mVerifyPhoneNumberDialog = new VerifyPhoneNumberDialogLandscape(mContainer, mInSDKVer, mIntent, this);
		else if(mBindViewType == BIND_VIEW_TYPE_FULL_SCREEN)
			mVerifyPhoneNumberDialog = new VerifyPhoneNumberDialog(mContainer, mInSDKVer, mIntent, this);
		else if(mBindViewType == BIND_VIEW_TYPE_POPUP_PAY)
			mVerifyPhoneNumberDialog = new VerifyPhoneNumberDialogPayPopup(mContainer, mInSDKVer, mIntent, this);
		else
			mVerifyPhoneNumberDialog = new VerifyPhoneNumberDialogPopup(mContainer, mInSDKVer, mIntent, this);
		mVerifyPhoneNumberDialog.setVerifyProgress(mVerifyProgress);
		mVerifyPhoneNumberDialog.setTipText(Resources.getString(Resources.string.bind_phone_comment2));
	}
	
	/**
	 * 初始化短信确认面板   
	 */
	private void initVerifySMSCodeDialog() {
		// Only the pay popup gets the popup variant; every other type, including
		// BIND_VIEW_TYPE_POPUP, gets the full dialog.
		if (mBindViewType == BIND_VIEW_TYPE_POPUP_PAY)
			mVerifySMSCodeDialog = new VerifySMSCodeDialogPopup(mContainer, mInSDKVer, mIntent, this);
		else
			mVerifySMSCodeDialog = new VerifySMSCodeDialog(mContainer, mInSDKVer, mIntent, this);
		mVerifySMSCodeDialog.setVerifyProgress(mVerifyProgress);
	}
	
	/**
	 * 初始化面板  
	 */
	private void initVerifyProgress() {
		mVerifyProgress = new VerifyProgress(mContainer, mInSDKVer);
		mVerifyProgress.setBackgroundDrawable(null);
		mVerifyProgress.hide();
		// Added to the parent rather than mMainLayout, so the removeAllViews calls that swap
		// panels leave the progress view in place.
		mMainLayoutParent.addView(mVerifyProgress);
	}
	
	/**
	 * 显示手机号输入面板  
	 */
	private void showVerifyPhoneNumberDialog(Map map) {
		if(null == mVerifyPhoneNumberDialog) {
			initVerifyPhoneNumberDialog();
		}
		// Clearing first keeps exactly one panel in the slot; switching back and forth reuses the
		// same dialog instances.
		mMainLayout.removeAllViews();
		mMainLayout.addView(mVerifyPhoneNumberDialog, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mVerifyPhoneNumberDialog.show(map);
	}

	/**
	 * 显示短信确认面板
	 */
	private void showVerifySMSCodeDialog(Map map) {
		if(null == mVerifySMSCodeDialog) {
			initVerifySMSCodeDialog();
		}
		mMainLayout.removeAllViews();
		mMainLayout.addView(mVerifySMSCodeDialog, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mVerifySMSCodeDialog.show(map);
	}
	
	/**
	 * 检查绑定按钮 
	 */
	private void checkBindState() {
		changeTo(STATE_INPUT_PHONE_NUMBER, null);
	}
	
	private void checkModifyHeadShotState() {
		// The slot is emptied before the request, so no panel shows while the account info loads.
		mMainLayout.removeAllViews();
		new AsyncTask<Void, Void, String>() 
		{
			protected String doInBackground(Void[] params)
			{
				String ret = null;
				String userName = PreferenceUtils.getLastUserName(mContainer); 
				
				if(TextUtils.isEmpty(userName)) 
				{
					// A missing saved user name skips the request; onPostExecute parses this local
					// JSON the same way it would a server reply.
					ret = Utils.getJsonData(4001, "sdk user is not login");
				} 
				else 
				{
					String url = ProfileUtils.getAccountInfoUrl(mContainer, userName, "q", null);
					
		            // Runs off the main thread. onPostExecute then always moves to STATE_MOFIFY_HEADSHOT_STATE, even
		            // when the request or parsing fails.
		            ret = HttpServerAgentImpl.getInstance(mContainer, null).doGetHttpResp(url);
				}
				
				return ret;
			}
			
			protected void onPostExecute(String result) 
			{
				LogUtil.d(TAG, "checkModifyHeadShotState result is" + result);
				
				if(!TextUtils.isEmpty(result))
				{
					try
					{
						JSONObject jsonObject = new JSONObject(result);
						int errno = jsonObject.getInt("errno");
						
						LogUtil.d(TAG, "result  is " + result); 
						LogUtil.d(TAG, "errno  is " + errno); 
						
						if(errno == 0) 
						{
							JSONObject data = jsonObject.getJSONObject("data");
							if(data != null) 
							{
								//已经修改过不再提醒
								String modify_flag = data.optString("head_flag", "");
								// Only "0" sets the flag to true; any other value, or a missing
								// key (defaulting to ""), sets it to false. A non-zero errno or a
								// parse error, including a missing "errno" caught by the empty
								// catch, leaves the stored flag unchanged.
								if(modify_flag.equals("0"))
								{
									//true 本次拉起需要提醒被修改
									ProfileUtils.setModifyHeadShot(mContainer, CookieUtils.getQid(), true);
								}
								else
								{
									//false 本次拉起不再被提醒
									ProfileUtils.setModifyHeadShot(mContainer, CookieUtils.getQid(), false);
								}
							}
						}
					} 
					catch (JSONException e) 
					{}
				}
				//主UI线程
				changeTo(STATE_MOFIFY_HEADSHOT_STATE, null);
			}
		}.execute();
	}
	
	/**
	 * The slot that holds the current panel; it is centered in mMainLayoutParent.
	 */
	private LinearLayout mMainLayout;
	public ResizeRelativeLayout mMainLayoutParent;
	
	private VerifyProgress mVerifyProgress;
	private VerifyPhoneNumberDialog mVerifyPhoneNumberDialog;
	private VerifySMSCodeDialog mVerifySMSCodeDialog;
	
	private String mInSDKVer;
	private Intent mIntent;
	
	
	/**
	 * Last state passed to changeTo, as returned by getState.
	 */
	private int mUiState;
	Activity mContainer;
	
	private boolean mIsFromLogin;
	private boolean mIsLandscape;
	
	private int mBindViewType;
	
	public BindPhoneManager(Context context, Intent intent) {
		this.mUiState = 0;
		this.mIsFromLogin = false;
		this.mBindViewType = BIND_VIEW_TYPE_FULL_SCREEN;
		
		// Throws ClassCastException unless context is an Activity; the failure and head-shot
		// states later also cast it to ActivityInitInterface.
		mContainer = (Activity) context;
		mIntent = intent;
		this.mIntent = mIntent;
		mInSDKVer = this.mIntent.getStringExtra("insdk_version");
		mIsFromLogin = intent.getBooleanExtra("is_from_login", false);
		// Defaults to true when the extra is absent, so the landscape full-screen dialog is the
		// default for full screen.
		mIsLandscape = this.mIntent.getBooleanExtra("screen_orientation", true);
	}
	
	/**
	 * 绑定手机初始化界面
	 * @param bind_view_type {@link BindPhoneManager#BIND_VIEW_TYPE_POPUP}
	 * 						{@link BindPhoneManager#BIND_VIEW_TYPE_POPUP_PAY}
	 * 						{@link BindPhoneManager#BIND_VIEW_TYPE_FULL_SCREEN}
	 */
	public View createBindPhoneView(int bind_view_type) {
		// Must be set before initUi, because initVerifyPhoneNumberDialog and
		// initVerifySMSCodeDialog choose their classes from it.
		mBindViewType = bind_view_type;
		//父布局
		mMainLayoutParent = new ResizeRelativeLayout(mContainer);
		mMainLayoutParent.setId(BindId.MAIN_LAYOUT_ID.ordinal());
		mMainLayoutParent.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		//子管理中心的布局
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mMainLayout = new LinearLayout(mContainer);
		mMainLayout.setLayoutParams(rlp);
		mMainLayoutParent.addView(mMainLayout);
		initUi();
		
		return mMainLayoutParent;
	}
	
	/**
	 * mUiState is written after the switch, so a nested call is overwritten by the outer one:
	 * changeTo(STATE_CHECK_BIND_STATUS) ends in that state, not in STATE_INPUT_PHONE_NUMBER.
	 */
	@Override
	public void changeTo(int newState, int err_num, Map extra) {
		Utils.inputMethodHideNotAlways(mContainer);
		switch(newState) {
			case STATE_CHECK_BIND_STATUS:
				changeTo(STATE_INPUT_PHONE_NUMBER, null);
				break;

			//验证手机
			case STATE_INPUT_PHONE_NUMBER:
				showVerifyPhoneNumberDialog(null);
				break;
				
			// verifying手机号码
			case STATE_VERIFY_PHONE_NUMBER:
				// If the panel does not exist yet, the state is still recorded but nothing is
				// verified.
				if(null != mVerifyPhoneNumberDialog)
					mVerifyPhoneNumberDialog.verifyPhoneNumber();
				break;

			// 输入短信确认码(其他手机验证)
			case STATE_INPUT_SMS_CODE:
				showVerifySMSCodeDialog(extra);
				break;
				
			// verifying短信确认码
			case STATE_VERIFY_SMS_CODE:
				if(null != mVerifySMSCodeDialog)
					mVerifySMSCodeDialog.verifySMSCode();
				break;
			
			// Bound: the flag is kept, then the head-shot step decides the answer (8).
			case STATE_BIND_SUCCESS:
				// The bound flag is stored before the asynchronous head-shot check; that check
				// ends by calling changeTo(STATE_MOFIFY_HEADSHOT_STATE) from onPostExecute.
				BindUtils.setBind(mContainer, CookieUtils.getQid(), true);
				checkModifyHeadShotState();
				break;

			case STATE_BIND_FAILTED: {
				BindUtils.setBind(mContainer, CookieUtils.getQid() , false);
				ActivityInitInterface listener = (ActivityInitInterface) mContainer;
				
				String jsonString = null;

				// The extra's "errno" must be a String holding an integer and "errmsg" a String,
				// which is how changeToFailedState fills them.
				if (extra != null)
					jsonString = Utils.getJsonData(Integer.valueOf((String) extra.get("errno")), (String) extra.get("errmsg"));
				else
					jsonString = Utils.getJsonData(400, "http request exception");
				
				//关闭弹窗
				if(mVerifyPhoneNumberDialog != null)
					mVerifyPhoneNumberDialog.hide();
				if(mVerifySMSCodeDialog != null)
					mVerifySMSCodeDialog.hide();

				// 回调，并通知
				listener.execCallback(jsonString.toString());
				// The Activity is finished right after the callback, and mUiState is still set to
				// this state afterwards.
				mContainer.finish();
				break;
			}
				
			case STATE_MOFIFY_HEADSHOT_STATE:
				boolean bflag = ProfileUtils.getModifyHeadShot(mContainer, CookieUtils.getQid());
				boolean ret = ProfileUtils.isrefuseModifyHeadShot(mContainer, CookieUtils.getQid());
				ActivityInitInterface listener = (ActivityInitInterface) mContainer;
				
				// If either flag is true the callback gets null. Otherwise it gets
				// {"modify_headshot": mIsFromLogin}; for example, both flags false and opened from
				// login give {"modify_headshot":true}. A JSON error falls back to null.
				if(bflag || ret){
					listener.execCallback(null);
				}else{
					
					JSONObject obj = new JSONObject();
					try {
						obj.put("modify_headshot", mIsFromLogin);			
						listener.execCallback(obj.toString());
					} catch (JSONException e) {
						LogUtil.e(TAG, "contruct modify headshot json object " + e.getLocalizedMessage());
						listener.execCallback(null);
					}
				}
				mContainer.finish();
				break;
				
			default:
				break;
		}
		mUiState = newState;
	}

	@Override
	public void changeTo(int newState, Map extra) {
		// Always passes -1 as err_num.
		changeTo(newState, -1, extra);
	}
	
	@Override
	public int getState() {
		return mUiState;
	}
	
	/**
	 * Only reaches dialogs that already exist, so it must be called after createBindPhoneView to
	 * take effect.
	 */
	public void addListener(UpLineSmsBindPhoneNumberListener listener) {
		if(null != mVerifyPhoneNumberDialog) {
			mVerifyPhoneNumberDialog.addListener(listener);
		}
		if(null != mVerifySMSCodeDialog) {
			mVerifySMSCodeDialog.addListener(listener);
		}
	}
	
	/**
	 * Replaces the default tip set when the phone panel is created; it has no effect before the
	 * panel exists.
	 */
	public void setTipText(String text) {
		if(null != mVerifyPhoneNumberDialog) {
			mVerifyPhoneNumberDialog.setTipText(text);
		}
	}

	@SuppressWarnings("deprecation")
	public void initUi() {
		// Progress must come first because both dialog initialisers hand it to their panel; the
		// first state change comes last, so the panels exist when it runs.
		initVerifyProgress();
		initVerifyPhoneNumberDialog();
		initVerifySMSCodeDialog();
		
		mContainer.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN 
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		changeTo(STATE_CHECK_BIND_STATUS, null);
	}
	
	/**
	 * Wraps the error as String values under "errno" and "errmsg", the form the STATE_BIND_FAILTED
	 * branch reads back with casts.
	 */
	private void changeToFailedState(String errNumber, String errMsg) {
		Map extra = new HashMap(); 
		extra.put("errno", errNumber);
		extra.put("errmsg", errMsg);
		changeTo(STATE_BIND_FAILTED, extra);
	}
}
