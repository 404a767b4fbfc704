/*
 * Base for response handlers that can be switched off. After cancel() is called, later callBack
 * invocations do nothing. Otherwise callBack parses the response, shows a toast for a nonzero
 * error_code, and passes the code, the message and the "content" object to the subclass's
 * onGotContent.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CancelableCallback implements TaskTermination {
    private static final String TAG = "CancelableCallback";
    private boolean mIsCanceled = false;

    public void callBack(String result, Context context) {
        LogUtil.d(TAG, "result=", result);
        if (!isCanceled()) {
            try {
                // A malformed result, or one without error_code, throws JSONException and reaches
                // onGotContent as code -1 with null content. A missing "content" only yields null
                // content.
                JSONObject res_json = new JSONObject(result);
                int errno = res_json.getInt("error_code");
                String errmsg = res_json.optString("error_msg");
                showToast(context, errno, errmsg);
                JSONObject content_json = res_json.optJSONObject("content");
                onGotContent(errno, errmsg, content_json);
            } catch (JSONException e) {
                e.printStackTrace();
                onGotContent(-1, "JSON PARSE ERROR!!!", null);
            }
        }
    }

    public void cancel() {
        mIsCanceled = true;
    }

    public abstract void onGotContent(int i, String str, JSONObject content);

    protected boolean isCanceled() {
        return mIsCanceled;
    }

    protected void showToast(Context context, int errno, String errmsg) {
        // A toast needs both a nonzero code and a non-empty message, so a failure without a
        // message stays silent.
        if (errno != 0) {
            if (!TextUtils.isEmpty(errmsg)) {
                Utils.netErrorToast(context, errno, errmsg, false);
            }
        }
    }
}
