package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;

/**
 * A call without a screen of its own; its result goes to the callback.
 */
public interface ExecutorLayer {
    void run(Context ctx, int flag, Intent data, IDispatcherCallback callback);
}
