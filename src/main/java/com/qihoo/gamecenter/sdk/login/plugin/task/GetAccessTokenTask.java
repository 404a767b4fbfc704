/*
 * Background task that requests login info from the authorization URL that LoginUtils builds from
 * the Login and Intent. It sends the single parameter authorize=sdk_by_cookie. Both the URL and
 * the parameter list are fixed in the constructor. doInBackground passes them with request type 3
 * to the shared HTTP delegate and returns its response string unchanged.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.account.LoginUtils;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class GetAccessTokenTask extends BaseAsyncTask {
    private ArrayList params = null;
    private String url = null;

    public GetAccessTokenTask(Context context, Intent intent, Login login) {
        super(context, intent);
        this.url = LoginUtils.getAuthUrl(context, login, intent);
        this.params = new ArrayList();
        this.params.add(new BasicNameValuePair("authorize", "sdk_by_cookie"));
    }

    protected String doInBackground(String... params) {
        return this.httpContentDelegate.doGetLoginInfo(this.params, this.url, 3);
    }
}
