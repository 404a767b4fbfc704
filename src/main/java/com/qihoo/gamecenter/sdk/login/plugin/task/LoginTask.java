/*
 * Entry point for login. When the intent's "autologin_noui" extra is true, it hands the same
 * arguments to AutoLoginSilentTask; otherwise it passes the intent and listener to
 * Utils.invokeSdkActivityInterface. The extra defaults to false, so a missing flag takes the
 * activity path.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

/**
 * @description: login
 */
public class LoginTask implements ExecutorLayer {
    private static final String TAG = "Plugin.LoginTask";

    @Override
    public void run(Context context, int barCodeType, Intent intent, IDispatcherCallback listener) {
        LogUtil.d(TAG, "run Entry!");
        String autologinValue = "autologin_noui";
        if (intent.getBooleanExtra(autologinValue, false)) {
            AutoLoginSilentTask logInSilentTask = new AutoLoginSilentTask(context);
            logInSilentTask.run(context, barCodeType, intent, listener);
        } else {
            Utils.invokeSdkActivityInterface(context, intent, listener);
        }
    }
}
