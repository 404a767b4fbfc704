package com.qihoo.gamecenter.sdk.login.plugin.utils;

import org.apache.http.message.BasicNameValuePair;

/**
 * A URL parameter; toString gives "name=value", the form that is sorted and signed.
 */
public class UrlNameValuePair extends BasicNameValuePair {
    public UrlNameValuePair(String name, String value) {
        super(name, value);
    }
}
