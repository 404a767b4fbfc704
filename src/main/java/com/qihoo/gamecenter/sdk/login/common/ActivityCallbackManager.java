package com.qihoo.gamecenter.sdk.login.common;

import android.util.SparseArray;

/**
 * Keeps the callbacks of the screens being opened. The id goes into the intent extra "callback_id";
 * the container takes the callback out once, when it has a result.
 */
public class ActivityCallbackManager {
    private static final SparseArray<IDispatcherCallback> sCallbacks = new SparseArray<IDispatcherCallback>();
    private static int sNextId = 0;

    public static synchronized int addCallback(IDispatcherCallback callback) {
        sCallbacks.put(++sNextId, callback);
        return sNextId;
    }

    public static synchronized IDispatcherCallback removeCallback(int id) {
        IDispatcherCallback callback = sCallbacks.get(id);
        sCallbacks.remove(id);
        return callback;
    }
}
