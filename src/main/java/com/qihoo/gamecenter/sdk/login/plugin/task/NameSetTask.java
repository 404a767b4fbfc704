/*
 * Sends a request to change the account user name. doInBackground puts the name and the
 * "UserIntf.modifyUserName" method into a parameter map, builds a URL from it and the app id,
 * attaches the stored cookies and returns the raw GET response. setUserName must be called before
 * execution, or a null name goes into the map.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.http.HttpExecutor;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QucIntfUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class NameSetTask extends BaseAsyncTask {

    private HttpExecutor mHttpExecutor;

    private String mUserName;

    public NameSetTask(Context context, Intent intent) {
        super(context, intent);
        mHttpExecutor = HttpExecutor.newInstance(context);
    }

    @Override
    protected String doInBackground(String... paramsVarArgs) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", mUserName);
        params.put("method", "UserIntf.modifyUserName");
        String nameUrl = QucIntfUtil.getPassortUrl(params, Utils.getAppId(mContext));
        mHttpExecutor.setCookies(CookieUtils.getCookieArray());
        return mHttpExecutor.doGet(nameUrl);
    }

    public HttpExecutor getHttpExecutor() {
        return mHttpExecutor;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }
}
