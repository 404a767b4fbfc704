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

/**
 * Runs a login through the bound IAccountService off the main thread. It turns the service reply
 * into the errno/data/user JSON that the caller reads.
 */
public class LoginByServiceTask extends NoHttpBaseAsyncTask {
    private static final String TAG = "Plugin.LoginByServiceTask";
    private IAccountService mAccountService;
    private Login mLogin;

    private static final int RESULT_CODE_INVALID_PACKAGE = 99102;
    private static final int RESULT_CODE_UNKNOW = 5099;

    public LoginByServiceTask(Context paramContext, Intent paramIntent, Login paramLogin, IAccountService paramAccountService) {
        super(paramContext, paramIntent);
        mLogin = paramLogin;
        mAccountService = paramAccountService;
    }

    /**
     * Always emits "errno". Only when it is 0 does it add "data" (code and state) and "user". A
     * JSONException keeps whatever was already put, so the result may hold only errno.
     */
    private String convertJsonString(int paramInt, String paramString) {
        LogUtil.d(TAG,paramString);
        JSONObject localJSONObject = new JSONObject();
        try {
            localJSONObject.put("errno", paramInt);
            if (paramInt == 0) {
                JSONObject localJSONObject2 = new JSONObject();
                JSONObject responseJson = new JSONObject(paramString);
                String auth_code = responseJson.optString("auth_code", "");
                String state = responseJson.optString("state", "");
                localJSONObject2.put("code", auth_code);
                localJSONObject2.put("state", state);

                // A reply without a "fields" object still yields a user object that holds its qid.
                JSONObject localJSONObject3 = responseJson.optJSONObject("fields");
                if (localJSONObject3 == null) {
                    localJSONObject3 = new JSONObject();
                    String qid = responseJson.optString("qid");
                    if (qid != null) {
                        localJSONObject3.put("qid", qid);
                    }
                }
                localJSONObject.put("user", localJSONObject3);
                localJSONObject.put("data", localJSONObject2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String str = localJSONObject.toString();
        LogUtil.d(TAG, "convertJsonString: " + str);
        return str;
    }

    private boolean saveCookie(Context context, String str) {
        boolean z = false;
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.has("qt")) {
                CookieUtils.saveCookie(jSONObject.getString("qt"), ";");
                z = true;//qtToken取到就行
            }
            if (jSONObject.has("qid")) {
                CookieUtils.saveQid(context, jSONObject.getString("qid"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return z;
    }

    @Override
    protected String doInBackground(String... params) {
        if (mAccountService != null) {
            String appId = mContext.getPackageName();
            String qid = mLogin.getUsername();
            String sdkversion = ExtraUtils.getAppKey(mContext, mIntent);
            int qidtype = AccountUtils.getAccountType(qid);
            String server_token = LoginUtils.getLoginUrl(mContext, mLogin, mIntent);
            // The service fills res. res[0] is only logged. res[1] is the JSON reply used for
            // cookies and for the result.
            String[] res = new String[2];
            int result;
            try {
                result = mAccountService.login(appId, qid,
                        sdkversion, qidtype,  server_token, null, res);

                // appId and qid are reused here only as log text, since the request is already
                // sent.
                String str2 = "result[0]=";
                if (res[0] != null) {
                    appId = res[0];
                } else {
                    appId = "null";
                }
                LogUtil.d(TAG, str2 + appId);

                str2 = "result[1]=";
                if (res[1] != null) {
                    qid = res[1];
                } else {
                    qid = "null";
                }
                LogUtil.d(TAG, str2 + qid);
                // Results 0, RESULT_CODE_UNKNOW and RESULT_CODE_INVALID_PACKAGE skip the API error
                // report. Every other code sends one.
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
        // Null when no service is bound or when the login call or its handling throws.
        return null;
    }
}
