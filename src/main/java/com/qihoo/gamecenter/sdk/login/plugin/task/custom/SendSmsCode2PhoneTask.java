/*
 * Asks SmsCodeFetcher to send a verification code to a phone number and passes the fetcher's reply
 * straight to the caller's callback. It tells the fetcher whether the number is already
 * registered, as given to the constructor. It also tells it whether the number matches the
 * device's own number, as reported by Utils.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task.custom;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.SmsCodeFetchListener;
import com.qihoo.gamecenter.sdk.login.plugin.account.SmsCodeFetcher;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

public class SendSmsCode2PhoneTask implements ExecutorLayer {

	private static final String TAG = "Plugin.SendSmsCode2PhoneTask";

	private Context mContext;
	
	private String	mPhone;
	
	/**
	 * This value comes from the constructor and is passed to the fetcher unchanged.
	 */
	private boolean	mPhoneRegisted;
	
	private Intent mIntent;
	
	IDispatcherCallback	mCallback;
	
	public SendSmsCode2PhoneTask(String phone, boolean phoneRegisted) {
		mPhone = phone;
		mPhoneRegisted = phoneRegisted;
	}
	
	@Override
	public void run(Context context, int stage, Intent intent, IDispatcherCallback callback) {
		
		mContext = context;

		mIntent = intent;
		if(mIntent == null) {
			mIntent = new Intent();
		}
		
		mCallback = callback;
		
		String localPhone = Utils.getLocalPhoneNumber(mContext);
		// The emptiness check comes first, so an unknown device number never counts as a match; a
		// null mPhone also gives false through equals.
		boolean isLocalPhone = !TextUtils.isEmpty(localPhone) && localPhone.equals(mPhone);
		
		SmsCodeFetcher fetcher = new SmsCodeFetcher(mContext, null);
		fetcher.fetchSmsCode(mPhone, isLocalPhone, mPhoneRegisted, new SmsCodeFetchListener() {

			@Override
			public void onSmsCodeFetched(String res) {

				// No null check is needed on res, because the fetcher's reply is forwarded as it
				// is.
				if(mCallback != null) {
					mCallback.onFinished(res);
				}				
			}
		});
	}
}
