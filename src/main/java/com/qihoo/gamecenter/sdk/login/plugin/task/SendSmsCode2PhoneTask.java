/*
 * Requests an SMS verification code for one phone number and passes the fetcher's JSON response
 * string to the dispatcher callback. The phone and whether it is already registered come from the
 * constructor. run compares the phone with the device's own number, so the fetcher is told whether
 * the code is going to this handset.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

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

	private String mPhone;
	private boolean mPhoneRegisted;

	private Intent mIntent;
	private Context mContext;
	IDispatcherCallback mCallback;

	/**
	 * phoneRegisted is forwarded as-is to fetchSmsCode; this class never checks it.
	 */
	public SendSmsCode2PhoneTask(String phone, boolean phoneRegisted) {
		this.mPhone = phone;
		this.mPhoneRegisted = phoneRegisted;
	}

	@Override
	public void run(final Context context, int creator, final Intent intent,
			final IDispatcherCallback callback) {
		this.mContext = context;
		this.mIntent = intent;
		mCallback = callback;

		boolean isLocalPhone = false;

		String localPhone = Utils.getLocalPhoneNumber(mContext);

		// Only an exact string match counts as local, so an empty or unreadable device number, or
		// the same number in another format, leaves isLocalPhone false.
		if (!TextUtils.isEmpty(localPhone) && localPhone.equals(mPhone)) {
			isLocalPhone = true;
		}

		SmsCodeFetcher fetch = new SmsCodeFetcher(mContext, null);

		fetch.fetchSmsCode(mPhone, isLocalPhone, mPhoneRegisted,
				new SmsCodeFetchListener() {

					@Override
					public void onSmsCodeFetched(String jsonObj) {
						// A null callback drops the fetched response silently.
						if (mCallback != null) {
							mCallback.onFinished(jsonObj);
						}
					}
				});
	}
}
