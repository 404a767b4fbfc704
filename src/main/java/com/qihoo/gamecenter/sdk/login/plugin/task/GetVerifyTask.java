/*
 * Downloads a captcha image. The constructor builds the passport URL for the method
 * UserIntf.getCaptcha, using the SDK version from the intent. doInBackground pairs that URL with a
 * random verify value from RegisterUtils and returns whatever the delegate's doGetVerifyBitmap
 * returns.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.register.utils.RegisterUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QucIntfUtil;

import java.util.HashMap;

public class GetVerifyTask extends BaseAsyncTask {
    private static final String TAG = "Plugin.GetVerifyTask";
    private String url;

    public GetVerifyTask(Context context, Intent intent) {
        super(context, intent);
        this.url = null;
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "UserIntf.getCaptcha");
        this.url = QucIntfUtil.getPassortUrl(context, params, 0, ExtraUtils.getInSdkVer(intent));
        LogUtil.d(TAG, "url = " + this.url);
    }

    public String doInBackground(String... params) {
        // When no URL could be built, the task returns null without making a network request.
        if (TextUtils.isEmpty(this.url)) {
            return null;
        }
        String verify = RegisterUtils.getRandomVerify(this.mContext);
        return this.httpContentDelegate.doGetVerifyBitmap(this.url, verify);
    }
}
