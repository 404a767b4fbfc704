/*
 * Fetches the login cookie response from the login URL, using no parameters and request type 1.
 * Unlike the authorization tasks, it builds the URL on the background thread, inside
 * doInBackground, from the stored Login, context and intent. The response is passed to a
 * server-result check and then returned.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.account.LoginUtils;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

public class GetLoginCookieTask extends BaseAsyncTask {
    private static final String TAG = "Plugin.GetLoginCookieTask";
    private Login mLogin = null;

    public GetLoginCookieTask(Context context, Intent intent, Login login) {
        super(context, intent);
        this.mLogin = login;
    }

    protected String doInBackground(String... params) {
        String loginUrl = LoginUtils.getLoginUrl(this.mContext, this.mLogin, this.mIntent);
        LogUtil.d(TAG, "url = " + loginUrl);
        String doGetLoginInfo = this.httpContentDelegate.doGetLoginInfo(null, loginUrl, 1);
        LogUtil.d(TAG, "res = " + doGetLoginInfo);
        // The check's outcome does not change the return value, so the raw response is returned
        // even when the check reports a problem.
        Utils.checkUserCenterServerResult(TAG, this.mContext, doGetLoginInfo, loginUrl);
        return doGetLoginInfo;
    }
}
