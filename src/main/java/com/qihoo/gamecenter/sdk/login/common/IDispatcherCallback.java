package com.qihoo.gamecenter.sdk.login.common;

/**
 * The result of a plug-in call or screen, as a JSON string (null when there is none).
 */
public interface IDispatcherCallback {
    void onFinished(String data);
}
