/*
 * Logs the current user in through a bound account service in the background and turns the service
 * reply into the JSON string passed to the base task's termination callback. doInBackground
 * gathers the package name, user name, app key, account type and login URL, then calls the
 * service. The service fills a two-slot array whose second slot holds the reply JSON. That reply
 * is used to store cookies and is then reshaped by convertJsonString. A null result means the
 * service was absent or the call threw.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.account.service.IAccountService;
import com.qihoo.gamecenter.sdk.login.plugin.account.AccountUtils;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginUtils;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.StatUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginByServiceTask extends NoHttpBaseAsyncTask {
    private static final String TAG = "Plugin.LoginByServiceTask";
    private IAccountService mAccountService;
    private Login mLogin;

    /**
     * These two result codes, like 0, are left out of the API error statistic.
     */
    private static final int RESULT_CODE_INVALID_PACKAGE = 99102;
    private static final int RESULT_CODE_UNKNOW = 5099;

    public LoginByServiceTask(Context context, Intent intent, Login login, IAccountService accountService) {
        super(context, intent);
        mLogin = login;
        mAccountService = accountService;
    }

    /**
     * Always builds {"errno":N} and adds "data" and "user" only when errno is 0. Example: errno 0
     * and reply {"auth_code":"A","state":"S","qid":"7"} with no "fields" object give errno 0, data
     * {"code":"A","state":"S"} and user {"qid":"7"}. If the reply cannot be parsed, the exception
     * is caught and only errno is returned.
     */
    private String convertJsonString(int errno, String reply) {
        LogUtil.d(TAG,reply);
        JSONObject result = new JSONObject();
        try {
            result.put("errno", errno);
            if (errno == 0) {
                JSONObject data = new JSONObject();
                JSONObject responseJson = new JSONObject(reply);
                String auth_code = responseJson.optString("auth_code", "");
                String state = responseJson.optString("state", "");
                data.put("code", auth_code);
                data.put("state", state);

                // A "fields" object in the reply is passed through as the user object; otherwise a
                // user object holding only qid is built.
                JSONObject user = responseJson.optJSONObject("fields");
                if (user == null) {
                    user = new JSONObject();
                    String qid = responseJson.optString("qid");
                    if (qid != null) {
                        user.put("qid", qid);
                    }
                }
                result.put("user", user);
                result.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = result.toString();
        LogUtil.d(TAG, "convertJsonString: " + json);
        return json;
    }

    /**
     * Passes the "qt" value and ";" to CookieUtils.saveCookie and saves qid when present. Returns
     * true only when "qt" was found; a parse failure leaves it false.
     */
    private boolean saveCookie(Context context, String reply) {
        boolean saved = false;
        try {
            JSONObject json = new JSONObject(reply);
            if (json.has("qt")) {
                CookieUtils.saveCookie(json.getString("qt"), ";");
                saved = true;//qtToken取到就行
            }
            if (json.has("qid")) {
                CookieUtils.saveQid(context, json.getString("qid"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return saved;
    }

    @Override
    protected String doInBackground(String... params) {
        if (mAccountService != null) {
            String appId = mContext.getPackageName();
            String qid = mLogin.getUsername();
            String sdkversion = ExtraUtils.getAppKey(mContext, mIntent);
            int qidtype = AccountUtils.getAccountType(qid);
            String server_token = LoginUtils.getLoginUrl(mContext, mLogin, mIntent);
            String[] res = new String[2];
            int result;
            try {
                result = mAccountService.login(appId, qid,
                        sdkversion, qidtype,  server_token, null, res);

                LogUtil.d(TAG, "result[0]=" + res[0]);
                LogUtil.d(TAG, "result[1]=" + res[1]);
                // Any nonzero code other than the two excluded ones is reported as an API error,
                // together with the login URL and the reply.
                if ((result != 0) && (result != RESULT_CODE_UNKNOW)
                        && (result != RESULT_CODE_INVALID_PACKAGE)) {
                    StatUtils.sendApiErrorStat(mContext, String.valueOf(result), server_token, res[1], true);
                }
                // 存Cookie
                saveCookie(mContext, res[1]);
                LogUtil.d(TAG, "errno:" + result);
                return convertJsonString(result, res[1]);// 返回的结果集携带qid
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
