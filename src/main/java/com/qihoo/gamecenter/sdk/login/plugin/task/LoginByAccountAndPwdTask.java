/*
 * Logs in with the account and password given at construction. run fills LoginLogic with the
 * account, the lowercase MD5 of the password and the name-password method type, builds a Login and
 * starts doLogin with a LoginResultListener. The listener records a successful login through
 * onLoginSuccess when errno is 0, then forwards the result as a string to the dispatcher callback.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginListener;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QiHooPayMd5Util;

import org.json.JSONObject;

public class LoginByAccountAndPwdTask implements ExecutorLayer {
    private static final String TAG = "Plugin.LoginByAccountAndPwdTask";
    private String mAccount;
    private IDispatcherCallback mCallback;
    private Context mContext;
    private Intent mIntent;
    LoginLogic mLoginLogic;
    private String mPwd;

    // Stores the login on success and forwards the raw result to the callback.
    class LoginResultListener extends LoginListener {
        LoginResultListener() {
        }

        public void onLoginResult(JSONObject res) {
            LogUtil.d(LoginByAccountAndPwdTask.TAG, "login res = ", res);
            try {
                // A missing errno counts as -1, so no success is recorded. A null res throws
                // inside this try and is caught, so the callback still receives null.
                if (res.optInt("errno", -1) == 0) {
                    LoginByAccountAndPwdTask.this.mLoginLogic.onLoginSuccess(res, LoginByAccountAndPwdTask.this.mLoginLogic.getCurLoginAccount(), null, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after both success and failure, so the callback hears about every result
            // that arrives at the listener.
            LoginByAccountAndPwdTask loginByAccountAndPwdTask = LoginByAccountAndPwdTask.this;
            String result = res != null ? res.toString() : null;
            loginByAccountAndPwdTask.notifyRes(result);
        }
    }

    public LoginByAccountAndPwdTask(String account, String pwd) {
        this.mAccount = account;
        this.mPwd = pwd;
    }

    /**
     * Without a callback, the result is dropped.
     */
    final void notifyRes(String res) {
        if (this.mCallback != null) {
            this.mCallback.onFinished(res);
        }
    }

    public void run(Context context, int actionType, Intent intent, IDispatcherCallback callback) {
        LogUtil.d(TAG, "run Entry!");
        this.mContext = context;
        this.mIntent = intent;
        this.mCallback = callback;
        this.mLoginLogic = LoginLogic.initMiniCfgLoginLogic(this.mContext, this.mIntent);
        // The account, password and method type are set before genLogin and doLogin.
        // onLoginSuccess later reads the account back through getCurLoginAccount.
        this.mLoginLogic.setCurLoginAccount(this.mAccount);
        // Only the hash reaches LoginLogic, never the plain password.
        this.mLoginLogic.setCurLoginPwd(QiHooPayMd5Util.md5LowerCase(this.mPwd));
        this.mLoginLogic.setLoginMethodType(Login.LOGIN_METHOD_TYPE.LOGINTYPE_NAME_PWD);
        Login login = this.mLoginLogic.genLogin(true, true, null, null);
        this.mLoginLogic.doLogin(new LoginResultListener(), login, false);
    }
}
