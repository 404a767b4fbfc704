package com.qihoo.gamecenter.sdk.login.api;

/**
 * The result of a LoginAPI call, as the plug-in's JSON string.
 */
public interface LoginCallback {
    void onLoginResult(String data);
}
