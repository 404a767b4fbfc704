package com.qihoo.gamecenter.sdk.login.plugin.component;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view of the plug-in's web page screen.
 */
public class WebViewEx extends WebView {
    public WebViewEx(Context context) {
        super(context);
    }
}
