/*
 * Routes login requests either to a bound account service or to the SDK's own web login, and runs
 * user-list and logout calls against that service on background threads. doLogin picks a request
 * type, keeps it in mLoginReqs, and starts it. Each request then drives its own chain of GoLogin
 * callbacks, ending in notifyLoginSuccess or notifyLoginFail. On certain service error codes, a
 * service request turns itself into an SDK retry by changing the login method and calling doLogin
 * again with retry set. mAccountService is set from outside; while it is null, logins take the SDK
 * path and service queries report failure.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.account.service.IAccountService;
import com.qihoo.gamecenter.sdk.login.plugin.login.GoLogin;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.task.BaseTaskTermination;
import com.qihoo.gamecenter.sdk.login.plugin.task.TaskTermination;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class AccountAgent {

    private static final String TAG = "AccountAgent";

    Context mContainer;
    Intent mIntent;
    IAccountService mAccountService;
    /**
     * Holds started requests so they stay referenced while their asynchronous callbacks run. The
     * onFinish of each request type removes it again.
     */
    protected ArrayList mLoginReqs = new ArrayList(1);

    /**
     * Upper bound passed to the service when asking for recently used accounts.
     */
    private static final int MAX_USER_NUM = 10;

    /**
     * Together with RESULT_CODE_INVALID_PACKAGE, this service errno makes LoginReqToService retry
     * through the SDK when the login carries a password, token or QT.
     */
    private static final int RESULT_CODE_UNKNOW = 5099;

    private static final int RESULT_CODE_INVALID_PACKAGE = 99102;//未授权

    public static final String TAG_USER_LIST = "USER_LIST";

    public AccountAgent(Context container, Intent intent) {
        mContainer = container;
        mIntent = intent;
    }

    /**
     * The service path is used only when a service is bound, this is not a retry, and the method
     * is not QT. For example, a retry issued after the service returned 99102 has retry true, so
     * it always goes to the SDK and cannot loop back to the service.
     */
    private LoginReq getLoginReq(LoginListener listener, Login login, boolean retry) {
        // 4: QT 登录方式
        if (mAccountService != null && !retry && login.getLoginMethodType() != Login.LOGIN_METHOD_TYPE.LOGINTYPE_QT) {
            return new LoginReqToService(this, login, listener);
        }
        return new LoginReqToSdk(this, login, listener);
    }

    public void doLogin(LoginListener listener, Login login, boolean retry) {
        // The request is added to the list before it starts, so an onFinish reached during its
        // doLogin still finds it to remove.
        LoginReq loginReq = getLoginReq(listener, login, retry);
        mLoginReqs.add(loginReq);
        loginReq.doLogin();
    }

    public IAccountService getAccountService() {
        return mAccountService;
    }

    /**
     * Work runs on a new thread, so the listener is called on that thread. It gets null when no
     * service is bound, errno is nonzero, the call throws, or the reply cannot be parsed.
     * Otherwise it gets the qids from the "account" field split on ";". For example, "a;b" gives
     * ["a","b"], and an empty string gives one empty entry.
     */
    public void getUserList(final UserListListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (mAccountService != null) {
                    String packageName = mContainer.getPackageName();
                    // The package name and this app key identify the caller to the service.
                    String sig = ExtraUtils.getAppKey(mContainer, mIntent);
                    // Two-slot out-parameter that the service fills; only result[1] is parsed.
                    String[] result = new String[2];
                    try {
                        int errno = mAccountService.getUserList(packageName, sig, MAX_USER_NUM, result);
                        LogUtil.d(TAG, "AccountService.getUserList errno=" + errno);
                        if (errno == 0) {
                            LogUtil.d(TAG, "result[0]=" + (result[0] != null ? result[0] : "null"));
                            LogUtil.d(TAG, "result[1]=" + (result[1] != null ? result[1] : "null"));
                            // On success parseUsers has already called the listener, so returning
                            // here avoids a second, null callback.
                            if (parseUsers(result[1])) {
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                listener.onGotUserList(null);
            }
            
            // Returns false on a JSON error, including a missing "account" key, so that run falls
            // through to the null callback.
            private boolean parseUsers(String userinfo) {
                String qid = null;
                try {
                    JSONObject userJson = new JSONObject(userinfo);
                    qid = userJson.getString("account");
                    LogUtil.d(TAG_USER_LIST, "统一登录器的用户(最近在前):" + qid);
                    String[] qids = qid.split(";");
                    listener.onGotUserList(qids);
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.d(TAG_USER_LIST, "统一登录器的用户(最近在前): 空");
                }
                return false;
            }
        };
        thread.start();
    }

    public boolean isAccountServiceOn() {
        return mAccountService != null;
    }

    /**
     * On a background thread, logs qid out through the service. The listener gets true only when
     * errno is 0. Otherwise, including when no service is bound or the call throws, it gets false
     * with the same qid.
     */
    public void removeUser(final RemoveUserListener listener, final String qid) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (mAccountService != null) {
                    String packageName = mContainer.getPackageName();
                    String sig = ExtraUtils.getAppKey(mContainer, mIntent);
                    String[] result = new String[2];
                    try {
                        int errno = mAccountService.logout(packageName, qid, sig, result);
                        LogUtil.d(TAG, "AccountService.logout errno=" + errno);
                        if (errno == 0) {
                            LogUtil.d(TAG, "result[0]=" + (result[0] != null ? result[0] : "null"));
                            LogUtil.d(TAG, "result[1]=" + (result[1] != null ? result[1] : "null"));
                            listener.onRemovedUser(true, qid);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                listener.onRemovedUser(false, qid);
            }
        };
        thread.start();
    }

    public void setAccountService(IAccountService accountService) {
        this.mAccountService = accountService;
    }

    /**
     * Two-step web login: GoLogin.login reports to mLoginTaskCallBack. On errno 0, doAuth requests
     * a token whose callback mTokenTaskCallBack finishes the request with the user and token data,
     * or with a failure.
     */
    static class LoginReqToSdk extends LoginReq {
        final AccountAgent accountAgent;
        /**
         * Set by the login step and attached as "user" to the final success result. It is null if
         * the login reply had no "user" object.
         */
        JSONObject userJson;
        
        private BaseTaskTermination mLoginTaskCallBack = new BaseTaskTermination(){
            
            @Override
            public void callBack(String url, Context container) {
                super.callBack(url, container);
                handleLoginResult(container, getNetworkContent());
            }

            @Override
            public void showToast(JSONObject json, Context container) {
                // A toast appears only for a nonzero error_code while no cookie is stored. A JSON
                // object without error_code ends in the catch and shows nothing.
                if (json != null) {
                    try {
                        int errorCode = json.getInt("error_code");
                        if (errorCode != 0) {
                            if (TextUtils.isEmpty(CookieUtils.getCookie())) {
                                String msg = json.getString("error_msg");
                                showToast(container, errorCode, msg, true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            
            /**
             * 登录页返回结果处理
             */
            private void handleLoginResult(Context container, String result) {
                // error stays true unless the reply parses as JSON. A nonzero errno counts as
                // handled, because the server object is passed to notifyLoginFail. For example,
                // {"errno":5} fails once with that object, while an empty or malformed reply fails
                // with genLoginFailedStepError(true).
                boolean error = true;
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(TAG, "LoginReqToSdk login result=" + result);
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        int status = resultJson.optInt("errno", -1);
                        if (status == 0) {
                            userJson = resultJson.optJSONObject("user");
                            if (userJson != null) {
                                if (userJson.has("qid")) {
                                    // The qid is stored before the token step so later requests
                                    // can use it.
                                    CookieUtils.saveQid(container, userJson.getString("qid"));
                                }
                            }
                            // The token step starts on errno 0 even when "user" is missing;
                            // userJson is then null in the success result.
                            doAuth();
                        } else {
                            notifyLoginFail(resultJson);
                        }
                        error = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (error) {
                    LogUtil.d(TAG, "get qt failed in sdk req");
                    JSONObject resultJson = genLoginFailedStepError(true);
                    notifyLoginFail(resultJson);
                }
            }
        };
        
        private BaseTaskTermination mAuthTaskCallBack = new BaseTaskTermination() {
            @Override
            public void callBack(String url, Context container) {
                super.callBack(url, container);
                handleAuthResult(getNetworkContent());
            }

            /**
             * 处理授权返回结果
             */
            private void handleAuthResult(String result) {
                boolean error = true;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        if (resultJson.has("code")) {
                            JSONObject okResultJson = new JSONObject();
                            okResultJson.put("errno", 0);// success
                            okResultJson.put("data", resultJson);
                            okResultJson.put("user", userJson);
                            notifyLoginSuccess(okResultJson);
                            error = false;
                        } else {
                            if (resultJson.has("error_code")) {
                                JSONObject errorResultJson = new JSONObject();
                                errorResultJson.put("errno", Integer.valueOf(resultJson.getString("error_code")));
                                notifyLoginFail(errorResultJson);
                                error = false;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (error) {
                    notifyLoginFail(null);
                }
            }
        };
        
        private BaseTaskTermination mTokenTaskCallBack = new BaseTaskTermination() {
            @Override
            public void callBack(String url, Context container) {
                super.callBack(url, container);
                handleTokenResult(getNetworkContent());
            }

            /**
             * 处理token返回结果
             */
            private void handleTokenResult(String result) {
                // Success needs an "access_token" key. Otherwise error_code becomes the errno, so
                // {"error_code":"4010"} fails with errno 4010. A non-numeric code such as "abc"
                // throws NumberFormatException and falls to genLoginFailedStepError(false).
                boolean error = true;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        if (resultJson.has("access_token")) {
                            error = false;
                            JSONObject okResultJson = new JSONObject();
                            okResultJson.put("errno", 0);// success
                            okResultJson.put("data", resultJson);
                            okResultJson.put("user", userJson);
                            notifyLoginSuccess(okResultJson);
                        } else {
                            if (resultJson.has("error_code")) {
                                error = false;
                                JSONObject errorResultJson = new JSONObject();
                                // getString coerces, so error_code works whether the JSON holds it
                                // as a number or a string.
                                errorResultJson.put("errno", Integer.valueOf(resultJson.getString("error_code")));
                                notifyLoginFail(errorResultJson);
                            }
                        }
                    } catch (JSONException e) {
                        error = true;
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        error = true;
                        e.printStackTrace();
                    }
                }
                if (error) {
                    LogUtil.d(TAG, "get token failed in sdk req");
                    JSONObject resultJson = genLoginFailedStepError(false);
                    notifyLoginFail(resultJson);
                }
            }
        };

        public LoginReqToSdk(AccountAgent accountAgent, Login login, LoginListener listener) {
            // The SDK request passes -1 as its first base argument, whereas the service request
            // passes the current time.
            super(-1L, login, listener);
            this.accountAgent = accountAgent;
        }

        @Override
        public void doLogin() {
            GoLogin.login(accountAgent.mContainer, accountAgent.mIntent, mLogin, mLoginTaskCallBack);
        }

        /**
         * 认证
         */
        final void doAuth() {
            // Second step: requests an access token with mTokenTaskCallBack, whose handler
            // completes this request.
            GoLogin.accessToken(accountAgent.mContainer, accountAgent.mIntent, mLogin, mTokenTaskCallBack);
        }

        @Override
        protected void onFinish() {
            accountAgent.mLoginReqs.remove(this);
        }
    }

    /**
     * Logs in through the bound service, then fetches a token over the web as the SDK path does.
     * On errno 5099 or 99102, when the login carries a credential, it hands over to a new SDK
     * request instead of failing.
     */
    static class LoginReqToService extends LoginReq {
        final AccountAgent accountAgent;
        JSONObject userJson = null;
        /**
         * Unlike the BaseTaskTermination handlers, this callback gets the service result string
         * directly.
         */
        private TaskTermination mServiceTaskCallBack = new TaskTermination(){
            
            @Override
            public void callBack(String result, Context container) {
                handleAuthResult(result);
            }

            /**
             * 处理统一登录的返回
             */
            private void handleAuthResult(String result) {
                boolean error = true;
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(TAG, "LoginReqToService result=" + result);
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        // A missing errno reads as -1 and is treated as failure.
                        int errno = resultJson.optInt("errno", -1);
                        if (errno == 0) {
                            // The "user" object is taken from the same reply. It is null if
                            // absent, and is later attached to the success result.
                            userJson = getUserJson(result);
                            GoLogin.accessToken(accountAgent.mContainer, accountAgent.mIntent, mLogin, mTokenTaskCallBack);
                        } else {
                            if (errno == RESULT_CODE_UNKNOW || errno == RESULT_CODE_INVALID_PACKAGE) {
                                if (!TextUtils.isEmpty(mLogin.getPassword()) 
                                        || !TextUtils.isEmpty(mLogin.getTocken()) 
                                        || !TextUtils.isEmpty(mLogin.getLoginQT())) {
                                    // Removes this request before doLogin adds the retry, so the
                                    // list does not keep both.
                                    onFinish();
                                    // 改用 SDK 登录重试: 2 密码, 3 token, 4 QT
                                    if (!TextUtils.isEmpty(mLogin.getPassword())) {
                                        mLogin.setLoginMethodType(Login.LOGIN_METHOD_TYPE.LOGINTYPE_NAME_PWD);
                                    } else if (!TextUtils.isEmpty(mLogin.getTocken())) {
                                        mLogin.setLoginMethodType(Login.LOGIN_METHOD_TYPE.LOGINTYPE_TMP_TOKEN);
                                    } else if (!TextUtils.isEmpty(mLogin.getLoginQT())) {
                                        mLogin.setLoginMethodType(Login.LOGIN_METHOD_TYPE.LOGINTYPE_QT);
                                    }
                                    // retry true forces the SDK path even though a service is
                                    // bound. The same listener is reused and this request returns
                                    // without notifying, so the caller sees only the retry's
                                    // outcome.
                                    accountAgent.doLogin(mLoginListener, mLogin, true);
                                    return;
                                }
                            }
                            // Guarantees the failure object carries an errno; when the key was
                            // absent it becomes -1.
                            if (!resultJson.has("errno")) {
                                resultJson.put("errno", -1);
                            }
                            notifyLoginFail(resultJson);
                        }
                        error = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached only for an empty or malformed reply, which is reported as a generic
                // step failure.
                if (error) {
                    LogUtil.d(TAG, "get qt failed!");
                    JSONObject errorResultJson = genLoginFailedStepError(true);
                    notifyLoginFail(errorResultJson);
                }
            }
            
        };
        
        /**
         * Same handling as the SDK token callback, but the "user" it attaches comes from the
         * service reply.
         */
        BaseTaskTermination mTokenTaskCallBack = new BaseTaskTermination() {
            @Override
            public void callBack(String url, Context container) {
                super.callBack(url, container);
                handleTokenResult(getNetworkContent());
            }

            /**
             * 处理token返回结果
             */
            private void handleTokenResult(String result) {
                boolean error = true;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        if (resultJson.has("access_token")) {
                            error = false;
                            JSONObject okResultJson = new JSONObject();
                            okResultJson.put("errno", 0);// success
                            okResultJson.put("data", resultJson);
                            okResultJson.put("user", userJson);
                            notifyLoginSuccess(okResultJson);
                        } else {
                            if (resultJson.has("error_code")) {
                                error = false;
                                JSONObject errorResultJson = new JSONObject();
                                errorResultJson.put("errno", Integer.valueOf(resultJson.getString("error_code")));
                                notifyLoginFail(errorResultJson);
                            }
                        }
                    } catch (JSONException e) {
                        error = true;
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        error = true;
                        e.printStackTrace();
                    }
                }
                if (error) {
                    LogUtil.d(TAG, "auth failed!");
                    JSONObject resultJson = genLoginFailedStepError(false);
                    notifyLoginFail(resultJson);
                }
            }
        };

        public LoginReqToService(AccountAgent accountAgent, Login login, LoginListener listener) {
            super(System.currentTimeMillis(), login, listener);
            this.accountAgent = accountAgent;
        }

        @Override
        public void doLogin() {
            // Reads mAccountService at call time, so it uses whichever service is bound when the
            // request starts.
            GoLogin.loginByService(accountAgent.mContainer, accountAgent.mIntent, mLogin, 
                    accountAgent.mAccountService, mServiceTaskCallBack);
        }

        @Override
        protected void onFinish() {
            accountAgent.mLoginReqs.remove(this);
        }

        /**
         * Returns null on any parse error or when "user" is missing.
         */
        final JSONObject getUserJson(String result) {
            JSONObject userJson = null;
            try {
                JSONObject resultJson = new JSONObject(result);
                userJson = resultJson.getJSONObject("user");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return userJson;
        }
    }
}
