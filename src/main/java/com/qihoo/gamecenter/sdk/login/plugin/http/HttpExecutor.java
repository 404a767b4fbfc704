package com.qihoo.gamecenter.sdk.login.plugin.http;

import android.content.Context;

import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

/**
 * A GET with given cookies through the plug-in's HTTP layer, which sends the kept Q/T cookie.
 */
public class HttpExecutor {
    private final Context mContext;

    private HttpExecutor(Context context) {
        mContext = context;
    }

    public static HttpExecutor newInstance(Context context) {
        return new HttpExecutor(context);
    }

    public void setCookies(String[] cookies) {
        CookieUtils.saveCookie(cookies);
    }

    public String doGet(String url) {
        return HttpServerAgentImpl.getInstance(mContext, Utils.getSDKVersionName()).doGetHttpResp(url);
    }
}
