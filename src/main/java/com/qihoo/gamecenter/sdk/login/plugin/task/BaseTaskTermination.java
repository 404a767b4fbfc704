/*
 * Keeps a server response string and its parsed JSON so that a finished task can show an error
 * toast and later hand out the response's "content" object. callBack is the entry point: it calls
 * hideProgressView (empty here, open to overriding), stores the raw string, parses it into the
 * shared json field and shows a toast for a nonzero error_code. The getters then read "content"
 * from that field. getNetworkContentJson parses the stored string again when no parse has
 * succeeded yet.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseTaskTermination implements TaskTermination {
    private static final String TAG = "BaseTaskTermination";
    private JSONObject json = null;
    private String networkResult;

    /**
     * An empty result, or one that fails to parse, leaves json unchanged, so a value from an
     * earlier successful parse is kept.
     */
    private void createJSON(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                this.json = new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Reads the "content" object from the parsed result; the argument is not used.
    private JSONObject networkContentJson(JSONObject object) {
        JSONObject content = null;
        try {
            // A missing "content" key or a non-object value throws JSONException, which is caught
            // here so the method returns null. Callers check json for null first, because a null
            // field would throw a NullPointerException that this catch does not handle.
            content = this.json.getJSONObject("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }

    public void callBack(String result, Context context) {
        // Progress is hidden before parsing, so it is hidden even when the result is empty or
        // malformed.
        hideProgressView();
        this.networkResult = result;
        createJSON(result);
        showToast(this.json, context);
        LogUtil.d(TAG, "networkResult = " + this.networkResult);
        LogUtil.d(TAG, "json = " + (this.json != null ? this.json.toString() : "null"));
    }

    public String getNetworkContent() {
        if (this.json != null) {
            JSONObject networkContentJson = networkContentJson(this.json);
            if (networkContentJson != null) {
                LogUtil.d(TAG, "network content = " + networkContentJson.toString());
                // Returns the serialized inner object, e.g. {"content":{"a":1}} gives {"a":1}.
                return networkContentJson.toString();
            }
        }
        return null;
    }

    public JSONObject getNetworkContentJson() {
        JSONObject object = null;
        if (this.json != null) {
            object = networkContentJson(this.json);
        } else if (!TextUtils.isEmpty(this.networkResult)) {
            createJSON(this.networkResult);
            if (this.json != null) {
                object = networkContentJson(this.json);
            }
        }
        return object;
    }

    public void hideProgressView() {
    }

    public void setNetworkResult(String result) {
        this.networkResult = result;
        createJSON(result);
    }

    public void showToast(Context context, int code, String content, boolean showAll) {
        Utils.netErrorToast(context, code, content, showAll);
    }

    public void showToast(JSONObject object, Context context) {
        if (object != null) {
            try {
                // getInt throws when error_code is absent, so such a response shows no toast.
                // error_msg is read only for a nonzero code.
                int code = object.getInt("error_code");
                if (code != 0) {
                    String content = object.getString("error_msg");
                    showToast(context, code, content, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
