/*
 * run reads the launch extras, sets up the container window and then hands the activity's
 * lifecycle to a BindPhoneNumberControl. That control calls initUi from onCreateControl, which
 * builds the layout, the shared progress view and both dialogs, then switches to phone input. Each
 * dialog is given this layer. changeTo is the single state switch: it shows, hides or starts work
 * in the matching dialog and stores the new state, which getState reports to the control's
 * back-key handling. Success and failure both hide the keyboard, send a JSON string to the
 * container's callback and finish the activity.
 */
package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.accountBindInLogin.Utils.BindUtils;
import com.qihoo.gamecenter.sdk.login.plugin.accountBindInLogin.view.BindId;
import com.qihoo.gamecenter.sdk.login.plugin.accountBindInLogin.view.BindPhoneNumberUi;
import com.qihoo.gamecenter.sdk.login.plugin.accountBindInLogin.view.VerifyPhoneNumberDialog;
import com.qihoo.gamecenter.sdk.login.plugin.accountBindInLogin.view.VerifyProgress;
import com.qihoo.gamecenter.sdk.login.plugin.accountBindInLogin.view.VerifySMSCodeDialog;
import com.qihoo.gamecenter.sdk.login.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the phone-binding flow inside the container activity with its BindPhoneNumberUi states: phone input,
 * phone check, SMS code input, code check, and the final success or failure.
 */
public class BindPhoneNumberLayer implements BindPhoneNumberUi, ModuleLayer{	
	private static final String TAG = "BindPhoneNumberLayer";
	/**
	 * Stays 0 until the first changeTo; BindPhoneNumberControl reads it through getState.
	 */
	private int mUiState = 0;
	
	private boolean mIsDebug = false;
	
	private boolean mIsFromLogin = false;
	
	/**
	 * Package-visible so BindPhoneNumberControl can hide the keyboard on it, call back through it
	 * and finish it.
	 */
	Activity mContainer; // Activity容器
	private Intent mIntent; // 启动此Activity的Intent
	
	private String mInSDKVer;

	private VerifyPhoneNumberDialog mVerifyPhoneNumberDialog;
	private VerifySMSCodeDialog mVerifySMSCodeDialog;
	
	private boolean mIsLandscape; // 是否为横屏
	private LoadResource mLoadResource; // 界面资源加载工具
	
	private LinearLayout mMainLayout; // 主体中间位置具体表示哪个UI界面的Layout控件
	private ResizeRelativeLayout mMainLayoutParent; // 所有UI界面的父布局

	private VerifyProgress mVerifyProgress;
	
	@Override
	public void run(ActivityControlInterface container, int callerRequestCode, Intent intent) {
		LogUtil.d(TAG, "run() called");
		
		mIntent = intent;
		
		mInSDKVer = ExtraUtils.getInSdkVer(mIntent);
		
		mContainer = (Activity)container;
		
		mLoadResource = LoadResource.getInstance(mContainer);
		
		// Landscape is the default when the extra is absent.
		mIsLandscape = mIntent.getBooleanExtra("screen_orientation", true);
				
		Utils.setOrientation(mIsLandscape, mContainer);
		// Window features must be requested before setContentView, which runs later in
		// initMainLayout.
		mContainer.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏窗口的标题栏
		mContainer.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		
		mIsFromLogin = intent.getBooleanExtra("is_from_login", false);
		
		// 设置横竖屏
		LogUtil.d(TAG, "设置横竖屏");
		
		{
			// 设置透明度
			boolean isBgTransparent = mIntent.getBooleanExtra("login_bg_transparent", true);
			
			// The window background is replaced only when the caller asks for an opaque background
			// and the drawable loads; otherwise it is left as it is.
			if (!isBgTransparent) {				
				Drawable bgDrawable = mLoadResource.getResourceDrawable(
						Utils.getLoginBack(mIsLandscape), 
						mInSDKVer);
				
				if (null != bgDrawable) {
					mContainer.getWindow().setBackgroundDrawable(bgDrawable);
				}
			}
			
		}
		LogUtil.d(TAG, "设置透明");

		
		// If the container is not a ContainerActivity, the cast throws, the exception is only
		// printed, and no control is installed.
		try {
			((ContainerActivity)mContainer).setActivityControl(
					new BindPhoneNumberControl(this, container));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		LogUtil.d(TAG, "转移控制权");
	}
	
	final void initUi() {
		// The order is needed: the main layout must exist before the progress view and dialogs are
		// added to it, and both dialogs must exist before changeTo uses them.
		initMainLayout();
		
		initVerifyProgress();
		
		initVerifyPhoneNumberDialog(); // 校验手机号界面初始化
		
		initVerifySMSCodeDialog();// 校验短信验证码界面初始化
		
		// Keeps the keyboard hidden at start and resizes the window when the keyboard appears.
		mContainer.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | 
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
		
		changeTo(STATE_INPUT_PHONE_NUMBER, null);
	}
	
	/** 初始化主界面布局 */
	private void initMainLayout() {
		// The parent fills the window, and mMainLayout is centred inside it to hold the dialogs.
		mMainLayoutParent = new ResizeRelativeLayout(mContainer);
		mMainLayoutParent.setId(BindId.MAIN_LAYOUT_ID.ordinal());
		mMainLayoutParent.setLayoutParams(
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mMainLayout = new LinearLayout(mContainer);
		mMainLayout.setLayoutParams(params);
		mMainLayoutParent.addView(mMainLayout);
		
		
		mContainer.setContentView(mMainLayoutParent);
	}
	
	/** 初始化Progress */
	private void initVerifyProgress() {
		mVerifyProgress = new VerifyProgress(mContainer, mInSDKVer);
		mVerifyProgress.hide();
		// Added to the parent after mMainLayout, so it is drawn above the dialogs.
		mMainLayoutParent.addView(mVerifyProgress);
	}
	
	private void initCheckBindStateProgress() {
	}
	
	/**
	 * 初始化验证手机号界面
	 */
	private void initVerifyPhoneNumberDialog() {
		mVerifyPhoneNumberDialog = new VerifyPhoneNumberDialog(mContainer, mInSDKVer, mIntent, this);
		// The dialog sits in a ScrollView so it can scroll when the resized window is shorter than
		// its content.
		ScrollView sv = new ScrollView(mContainer);
		sv.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		sv.addView(mVerifyPhoneNumberDialog);
		mMainLayout.addView(sv);
		// Both dialogs are given this same progress view.
		mVerifyPhoneNumberDialog.setVerifyProgress(mVerifyProgress);
	}
	
	/**
	 * 初始化验证短信校验码界面
	 */
	private void initVerifySMSCodeDialog() {
		mVerifySMSCodeDialog = new VerifySMSCodeDialog(mContainer, mInSDKVer, mIntent, 
				this);
		
		ScrollView sv = new ScrollView(mContainer);
		sv.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		sv.addView(mVerifySMSCodeDialog);
		
		// Both dialogs share mMainLayout; changeTo shows one and hides the other.
		mMainLayout.addView(sv);
		
		mVerifySMSCodeDialog.setVerifyProgress(mVerifyProgress);
	}
	

	@Override
	public void changeTo(int toState, Map exData) {
		changeTo(toState, -1, exData);
	}

	@Override
	public void changeTo(int toState, int subState, Map exData) {
		
		// Phone input, its check, SMS code input, its check; success and failure end the screen.
		switch(toState) {
		case STATE_INPUT_PHONE_NUMBER:
			// Phone input hides the SMS dialog and shows the phone dialog with no extra data.
			mVerifySMSCodeDialog.setVisibility(View.GONE);
			mVerifyPhoneNumberDialog.show(null);
			break;
		case STATE_VERIFY_PHONE_NUMBER:
			// Starts the phone check in the dialog; while the state is this value, the back key is
			// ignored.
			mVerifyPhoneNumberDialog.verifyPhoneNumber();
			break;
		case STATE_INPUT_SMS_CODE:
			mVerifyPhoneNumberDialog.hide();
			// exData is handed to the SMS dialog unchanged.
			mVerifySMSCodeDialog.show(exData);
			break;
		case STATE_VERIFY_SMS_CODE:
			mVerifySMSCodeDialog.verifySMSCode();
			break;
		case STATE_BIND_SUCCESS:
			// Marks the current qid as bound before the result is reported.
			BindUtils.setBind(mContainer, CookieUtils.getQid(), true);
			
			mVerifySMSCodeDialog.hide();
			
			ActivityInitInterface activity = (ActivityInitInterface)mContainer;
			
			// errno is the string "0". When exData holds a non-empty phoneNumber, it is copied
			// into a phone key; otherwise that key is left out.
			JSONObject result = new JSONObject();
			
			try {
				result.put("errno", "0");
				result.put("errmsg", "OK");
				result.put("reason", "success");
				
				// 增加phone字段
				if (null != exData) {
					String phone = (String)exData.get("phoneNumber");
					if (!TextUtils.isEmpty(phone)) {
						result.put("phone", phone);
					}
				}
			} catch (JSONException e) {
				// A JSON error is only printed, and the callback still goes out with the fields
				// put so far.
				e.printStackTrace();
			}
			
			// Keyboard hidden, callback delivered, then the activity finished, in the same order
			// as the control's setFinish.
			Utils.inputMethodHideNotAlways(mContainer);
			activity.execCallback(result.toString());
			mContainer.finish();
			break;
		// Needs exData holding errno as a decimal string and errmsg. For example, "1002" becomes
		// 1002 for Utils.getJsonData, while a non-numeric errno makes Integer.valueOf throw
		// NumberFormatException.
		case STATE_BIND_FAILTED:
			// The failure's errno (a string) and message go to the caller.
			Utils.inputMethodHideNotAlways(mContainer);
			((ActivityInitInterface) mContainer).execCallback(Utils.getJsonData(
					Integer.valueOf((String) exData.get("errno")), (String) exData.get("errmsg")));
			mContainer.finish();
			break;
		}

		// Stored after the actions above for every toState, including values not listed, which
		// change no view.
		mUiState = toState;
	}

	@Override
	public int getState() {
		// BindPhoneNumberControl uses this value to decide whether the back key is ignored.
		return mUiState;
	}
}
