/*
 * Shows a welcome banner in its own system-alert window at the top centre of the screen. The
 * banner holds the greeting and user name above a login-success icon and text, and it is removed
 * after three seconds. getInstance creates the single instance from the first context and SDK
 * version; arguments passed on later calls are ignored. wellcomeTo first removes any banner still
 * shown, then builds a new view, adds it and schedules mChecker, which calls removeFloatingView.
 * Because removeFloatingView also cancels the pending timer, a second welcome restarts the
 * three-second period.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

/**
 * 欢迎语的全局显示与隐藏
 */
public class WellcomeToGame {
	
	private static final String TAG = "WellcomeToGame";

	private static WellcomeToGame SELF = null;
	
	/**
	 * Names longer than this many characters are cut to this length and get "..." appended.
	 */
	private static final int USERNAME_MAX_LENGTH = 15;
	

	private LoadResource loadResource;
	
	
	/** 依附接口 */
	private WindowManager mWindowManager;
	/** 依附接口属性 */
	private WindowManager.LayoutParams mParams;
	/** 上下文 */
	private Context mContext;
	/** 依附视图 */
	View mFloatingView = null;
	
	/**
	 * Replaced each time getFloatingView runs, so it always refers to the text view of the most
	 * recently built banner.
	 */
	private TextView mTextViewUserName;
	
	
	/**
	 * Created on the thread that constructs the singleton, so mChecker runs on that thread's
	 * looper.
	 */
	private Handler mHandler = new Handler();
	/** 定时隐藏悬浮视图任务 */
	private Runnable mChecker = new Runnable() {			
		@Override
		public void run() {
			// 悬浮视图仍在显示时移除
			if (mFloatingView.isShown()) {
				removeFloatingView();
			}
		}
	};
	
	/**
	 * SDK的版本号，加载资源时使用
	 */
	private String mSdkVersion;
	
	
	private WellcomeToGame(Context context,final String sdkVersion) {
		mContext = context;
		mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		
		// A wrap-content system-alert window. It is not focusable, so key input stays with the app
		// underneath, and not touch modal, so touches outside the banner go to the windows behind
		// it.
		mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);
		
		// Centred horizontally, 20 dp below the top of the screen.
		mParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		mParams.y = Utils.dip2px(mContext, 20);
		
		loadResource = LoadResource.getInstance(mContext);
		
		mSdkVersion = sdkVersion;
	}
	
	/**
	 * 获得悬浮视图
	 */
	private View getFloatingView() {	
		
		// 外层布局
		LinearLayout llRoot = new LinearLayout(mContext);
		// Builds a new view tree on every call: a root with a nine-patch background, holding a 300
		// dp wide column with the greeting line and a row of a 25 dp icon plus the login-success
		// text.
		llRoot.setOrientation(LinearLayout.HORIZONTAL);
		llRoot.setGravity(Gravity.CENTER);
		llRoot.setBackgroundDrawable(
				loadResource.getResourceDrawable("wait_bg.9.png", mSdkVersion));
		
		LinearLayout llChild = new LinearLayout(mContext);
		llChild.setOrientation(LinearLayout.VERTICAL);
		llChild.setGravity(Gravity.CENTER_HORIZONTAL);
		llChild.setLayoutParams(new LayoutParams(Utils.dip2px(mContext, 300), LayoutParams.WRAP_CONTENT));
		llRoot.addView(llChild);
		
		
		// The listener only logs. Setting it makes the column clickable, so taps on it are
		// consumed by the banner.
		llChild.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				LogUtil.d(TAG, "floatingView clicked!!!");
			}
		});
		
		// 添加用户名文本
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = Utils.dip2px(mContext, 13);
		params.bottomMargin = Utils.dip2px(mContext, 13);
		mTextViewUserName = new TextView(mContext);
		mTextViewUserName.setLayoutParams(params);
		mTextViewUserName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		mTextViewUserName.setGravity(Gravity.CENTER);
		mTextViewUserName.setSingleLine(true);
		llChild.addView(mTextViewUserName);
		
		LinearLayout llWrap = new LinearLayout(mContext);
		LayoutParams paramsWrap = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsWrap.bottomMargin = Utils.dip2px(mContext, 13);
		llWrap.setLayoutParams(paramsWrap);
		llWrap.setGravity(Gravity.CENTER);
		
		ImageView ivLoad = new ImageView(mContext);
		LinearLayout.LayoutParams p1 = new LayoutParams(Utils.dip2px(mContext, 25), Utils.dip2px(mContext, 25));
		p1.rightMargin = Utils.dip2px(mContext, 8);
		ivLoad.setLayoutParams(p1);
		LoadResource.getInstance(mContext).loadViewBackgroundDrawable(ivLoad, "load_success.png", mSdkVersion);
		llWrap.addView(ivLoad);
		
		TextView tvLoad = new TextView(mContext);
		LinearLayout.LayoutParams p2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvLoad.setLayoutParams(p2);
		tvLoad.setTextColor(0xff4c4c4c);
		tvLoad.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		tvLoad.setText(Resources.getString(Resources.string.login_success));
		llWrap.addView(tvLoad);
		
		llChild.addView(llWrap);
		
		return llRoot;
	}
	
	/**
	 * 获取单例
	 */
	public static WellcomeToGame getInstance(Context context, String sdkVersion) {
		// Checked again inside the lock so that two threads passing the first check together still
		// create one instance.
		if (SELF == null) {
			synchronized (WellcomeToGame.class) {
				if(SELF == null) {
					SELF = new WellcomeToGame(context, sdkVersion);
				}
			}
		}
		return SELF;
	}
	
	/** 隐藏悬浮视图 */
	final synchronized void removeFloatingView() {
		// Has no effect when no banner exists, so it can be called before any welcome or twice in
		// a row.
		if(mFloatingView != null) {
			mWindowManager.removeView(mFloatingView);
			// Cancels the pending hide so an earlier timer does not fire on a newer banner.
			mHandler.removeCallbacks(mChecker);
			mFloatingView = null;
		}
	}
	
	/**
	 * 欢迎信息
	 */
	public void wellcomeTo(final String displayName, String hello) {
		
		String display = displayName;
		
		// A null or empty name shows nothing and leaves any current banner in place.
		if(!TextUtils.isEmpty(display)) {
			// Afterwards mFloatingView is null, so a fresh view is built for every welcome.
			removeFloatingView();
			if (mFloatingView == null) {
				mFloatingView = getFloatingView();
			}
			
			// 用户名过长，需要添加省略号
			if (display.length() > USERNAME_MAX_LENGTH) {
				// A 20-character name becomes its first 15 characters followed by "...", 18
				// characters in all.
				display = display.substring(0, USERNAME_MAX_LENGTH) + "...";
			}
			
			// The greeting is grey and the name orange, separated by a non-breaking space;
			// Html.fromHtml turns this markup into styled text.
			String htmlString = "<font color='#666666'>" + hello 
					+ "</font>&nbsp;<font color='#ff7f16'>" + display + "</font>";
			mTextViewUserName.setText(Html.fromHtml(htmlString));
			mTextViewUserName.setGravity(Gravity.CENTER_VERTICAL);
			
			mWindowManager.addView(mFloatingView, mParams);
			
			// mChecker removes the banner 3000 ms after it is added.
			mHandler.postDelayed(mChecker, 3000);
		}
	}
	
}
