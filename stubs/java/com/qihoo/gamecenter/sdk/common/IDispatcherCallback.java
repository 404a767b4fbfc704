/*
 * Stand-in for the pay SDK shell's result callback interface.
 */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
    void onFinished(String data);
}
