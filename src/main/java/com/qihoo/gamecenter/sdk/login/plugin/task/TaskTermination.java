package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;

/**
 * Receives an async task's result on the main thread.
 */
public interface TaskTermination {
    void callBack(String result, Context ctx);
}
