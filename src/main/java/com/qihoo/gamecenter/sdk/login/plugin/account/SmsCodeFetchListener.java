package com.qihoo.gamecenter.sdk.login.plugin.account;

/**
 * The server's reply to an SMS code request (with the code read from the incoming SMS when there is one);
 * null when there is none.
 */
public interface SmsCodeFetchListener {
    void onSmsCodeFetched(String result);
}
