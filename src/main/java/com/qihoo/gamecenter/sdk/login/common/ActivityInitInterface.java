package com.qihoo.gamecenter.sdk.login.common;

/**
 * Hands a screen's result (null allowed) to the caller that opened the container.
 */
public interface ActivityInitInterface {
    void execCallback(String result);
}
