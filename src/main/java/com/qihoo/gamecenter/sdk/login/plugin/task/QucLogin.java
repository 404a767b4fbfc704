/*
 * Background task for a password login: it builds a login URL from the user name, MD5 password and
 * requested fields, fetches it and returns the response text. Without an empty name or password it
 * sends no request and returns null, as it also does when no URL is built.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.account.LoginUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

public class QucLogin extends BaseAsyncTask {
	private static final String TAG = "QucLogin";

	/**
	 * Passed unchanged to the URL builder and may be null.
	 */
	private String mFields = null;
	private String mMd5Pwd = null;
	private String mUserName = null;

	public QucLogin(Context context, String userName, String md5Pwd,
			String fields) {
		super(context, null);
		mUserName = userName;
		mMd5Pwd = md5Pwd;
		mFields = fields;
	}

	@Override
	protected String doInBackground(String... para) {

		// The execute arguments are ignored; every input comes from the constructor.
		String preString = null;

		if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mMd5Pwd)) {

			String loginUrl = LoginUtils.getQucLoginUrl(mUserName, mMd5Pwd,
					mFields, true, null, null, Utils.getAppId(mContext));

			if (loginUrl != null) {
				preString = httpContentDelegate.doGetLoginInfo(null, loginUrl,
						1);
			}
		}

		return preString;
	}
}
