/*
 * Builds the same authorization URL and authorize=sdk_by_cookie parameter as GetAccessTokenTask,
 * but sends the request with type 2. doInBackground returns the delegate's response unchanged
 * after logging it. The URL is computed once in the constructor, so a task object always targets
 * the URL derived from the Login and Intent it was created with.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.account.LoginUtils;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class GetAuthorizationCodeTask extends BaseAsyncTask {
    private static final String TAG = "Plugin.GetAuthorizationCodeTask";
    private ArrayList params = null;
    private String url = null;

    public GetAuthorizationCodeTask(Context context, Intent intent, Login login) {
        super(context, intent);
        this.url = LoginUtils.getAuthUrl(context, login, intent);
        this.params = new ArrayList();
        this.params.add(new BasicNameValuePair("authorize", "sdk_by_cookie"));
    }

    protected String doInBackground(String... params) {
        LogUtil.d(TAG, "doInBackground Entry!");
        // The request runs before the URL is logged, so both log lines appear only after the
        // network call returns.
        String doGetLoginInfo = this.httpContentDelegate.doGetLoginInfo(this.params, this.url, 2);
        LogUtil.d(TAG, "url: " + this.url);
        LogUtil.d(TAG, "res: " + doGetLoginInfo);
        return doGetLoginInfo;
    }
}
