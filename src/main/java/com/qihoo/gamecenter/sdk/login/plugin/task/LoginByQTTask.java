/*
 * Auto-login with a cookie. The constructor installs the cookie through CookieUtils, including a
 * null one. doInBackground requests the auto-login URL with request type 1 and rewrites the
 * response. onPostExecute clears the cookie unless the server reported success, so a failed
 * attempt leaves no cookie set.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.account.LoginUtils;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import org.json.JSONObject;

public class LoginByQTTask extends BaseAsyncTask {
    private static final String TAG = "LoginByQTTask";
    /**
     * Set only in convertSvrRet on the background thread. It is read in onPostExecute, which runs
     * after doInBackground.
     */
    private boolean mSvrRetOK = false;

    public LoginByQTTask(Context context, Intent intent, Login login, String cookie) {
        super(context, intent);
        if (cookie != null) {
            LogUtil.d(TAG, "cookie is set");
        }
        CookieUtils.setCookie(cookie);
    }

    // On success, renames the "data" object in "content" to "user".
    protected String convertSvrRet(String svr_ret) {
        String ret = svr_ret;
        try {
            JSONObject json = new JSONObject(svr_ret);
            JSONObject content = json.getJSONObject("content");
            // For example, {"content":{"errno":0,"data":{...}}} becomes
            // {"content":{"errno":0,"user":{...}}}. A parse failure or a nonzero errno returns the
            // input unchanged. The flag is set before "data" is read, so a successful response
            // without "data" still counts as OK but is returned unchanged.
            if (content.optInt("errno", -1) == 0) {
                this.mSvrRetOK = true;
                JSONObject data = content.getJSONObject("data");
                content.remove("data");
                content.put("user", data);
                ret = json.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, "convert ret: " + ret);
        return ret;
    }

    protected String doInBackground(String... params) {
        String url = LoginUtils.getAutoLoginByQTUrl(this.mContext, ExtraUtils.getInSdkVer(this.mIntent));
        LogUtil.d(TAG, "url: " + url);
        String ret = this.httpContentDelegate.doGetLoginInfo(null, url, 1);
        LogUtil.d(TAG, "svr ret :" + ret);
        return convertSvrRet(ret);
    }

    protected void onPostExecute(String result) {
        // The base handling of the result runs before the cookie is cleared.
        super.onPostExecute(result);
        if (!this.mSvrRetOK) {
            CookieUtils.clearCookie();
        }
    }
}
