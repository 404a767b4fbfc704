/*
 * Stand-in for the pay SDK shell's entry point. init runs the shell's plug-in check, then calls back;
 * invokeActivity opens the shell's ContainerActivity, which answers a payment (function_code 42) unpaid,
 * {"error_code":1}, unless a test's own call set the next answer. No payment service is rebuilt.
 */
package com.qihoopay.insdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.in.obfuscate.PluginManager;

public final class Matrix {
    public static final int LOGIN_PLUGIN = 1;
    private static String nextAnswer;
    private static IDispatcherCallback pending;

    private Matrix() {
    }

    public static void init(Activity activity, boolean enableLog, IDispatcherCallback callback) {
        Log.i("Matrix", "init");
        PluginManager.checkPlugin(activity, LOGIN_PLUGIN, "login", callback);
    }

    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        pending = callback;
        context.startActivity(intent);
    }

    public static void destroy(Context context) {
        Log.i("Matrix", "destroy");
        pending = null;
    }

    /** Sets the answer of the next payment; only a test calls this. */
    public static void setNextAnswer(String answer) {
        nextAnswer = answer;
    }

    /** The shell's activity hands the request's answer to the caller's callback, once. */
    public static void answer(int functionCode) {
        IDispatcherCallback callback = pending;
        pending = null;
        String answer = functionCode == 42 && nextAnswer != null ? nextAnswer : "{\"error_code\":1}";
        nextAnswer = null;
        if (callback != null)
            callback.onFinished(answer);
    }
}
