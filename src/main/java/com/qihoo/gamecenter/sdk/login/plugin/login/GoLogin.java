/*
 * Starts the background task that matches each login request, handing it the caller's
 * TaskTermination, which receives the outcome. Each entry point first rejects a null termination
 * with an IllegalArgumentException, then builds a task from the context, intent and Login data and
 * runs it through execute. The login method picks its task from the Login's method type. All four
 * methods are static and synchronized on the class, so only the creation and launch of tasks is
 * serialized, not the tasks themselves.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.content.Context;
import android.content.Intent;

import com.qihoo.account.service.IAccountService;
import com.qihoo.gamecenter.sdk.login.plugin.task.GetAccessTokenTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.GetAuthorizationCodeTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.GetLoginCookieTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.LoginByQTTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.LoginByServiceTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.TaskTermination;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

public class GoLogin {
    private static final String TAG = "GoLogin";

    public static synchronized void accessToken(Context context, Intent inIntent, Login login, TaskTermination termination) {
        if (termination != null && termination instanceof TaskTermination) {
            (new GetAccessTokenTask(context, inIntent, login)).execute(termination, new String[0]);
        } else {
            throw new IllegalArgumentException("TaskTermination 参数不能为空");
        }
    }

    public static synchronized void authorization(Context context, Intent inIntent, Login login, TaskTermination termination) {
        if (termination != null && termination instanceof TaskTermination) {
            (new GetAuthorizationCodeTask(context, inIntent, login)).execute(termination, new String[0]);
        } else {
            throw new IllegalArgumentException("TaskTermination 参数不能为空");
        }
    }

    public static synchronized void login(Context context, Intent inIntent, Login login, TaskTermination termination) {
        if (termination != null && termination instanceof TaskTermination) {
            int loginMethodType = login.getLoginMethodType();
            LogUtil.d(TAG, "login method" + loginMethodType);
            // Types 2 and 3 both use GetLoginCookieTask, and type 4 uses LoginByQTTask with the
            // stored QT value. Types 0 and 1 start no task and only log, so the termination is
            // never called for them here.
            switch(loginMethodType) {
                case Login.LOGIN_METHOD_TYPE.LOGINTYPE_NAME_PWD:
                case Login.LOGIN_METHOD_TYPE.LOGINTYPE_TMP_TOKEN:
                    (new GetLoginCookieTask(context, inIntent, login)).execute(termination, new String[0]);
                    break;
                case Login.LOGIN_METHOD_TYPE.LOGINTYPE_QT:
                    (new LoginByQTTask(context, inIntent, login, login.getLoginQT())).execute(termination, new String[0]);
                    break;
                default:
                    LogUtil.d(TAG, "login type can not process!!");
            }

        } else {
            throw new IllegalArgumentException("TaskTermination 参数不能为空");
        }
    }

    /**
     * The account service is handed to the task along with the usual inputs, and the same null
     * termination check applies.
     */
    public static synchronized void loginByService(Context context, Intent inIntent, Login login, IAccountService accountService, TaskTermination termination) {
        if (termination != null && termination instanceof TaskTermination) {
            (new LoginByServiceTask(context, inIntent, login, accountService)).execute(termination, new String[0]);
        } else {
            throw new IllegalArgumentException("TaskTermination 参数不能为空");
        }
    }
}
