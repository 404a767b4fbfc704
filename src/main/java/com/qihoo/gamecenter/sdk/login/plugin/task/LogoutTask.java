/*
 * Logs the user out on a background AsyncTask and reports a fixed JSON status to the callback on
 * the UI thread. Saved user names and passwords are parallel lists joined with "|". Logout
 * replaces the last signed-in user's password with "auto" and saves the list back, then clears the
 * cookies and the last user name.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;

/**
 * @description: log out
 */
public class LogoutTask implements ExecutorLayer {
    /**
     * Fixed replies where errno 0 means success; RESULTERR is sent only when the background result
     * is null.
     */
    private static final String RESULTOK = "{\"errno\":0, \"errmsg\":\"logout ok\"}";
    private static final String RESULTERR = "{\"errno\":1, \"errmsg\":\"logout failed\"}";
    private static final String TAG = "Plugin.LogOutTask";
    Context mContext;

    public LogoutTask(Context context) {
        this.mContext = context;
    }

    @Override
    public void run(Context context, int barCodeType, Intent intent, final IDispatcherCallback callback) {
        LogUtil.d(TAG, "begin LogOutTask... ");
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void ... params) {
                String res = null;
                String lastUserName = null;

                lastUserName = PreferenceUtils.getLastUserName(mContext);
                // With no last user name, or no saved user names, nothing is rewritten and the
                // result is still RESULTOK.
                if ((lastUserName != null) && (!TextUtils.isEmpty(lastUserName))) {
                    String userName = PreferenceUtils.getUserName(mContext);
                    String password = PreferenceUtils.getPassword(mContext);
                    if (TextUtils.isEmpty(userName)) {
                        res = RESULTOK;
                    } else {
                        String[] usernames = userName.split("\\|");
                        String[] passwords = password.split("\\|");
                        StringBuffer buf = new StringBuffer();

                        // Only indexes present in both lists are compared. Example: users "a|b",
                        // passwords "p1|p2" and last user "b" give "p1|auto".
                        int length = Math.min(usernames.length, passwords.length);

                        int i;
                        for (i = 0; i < length; i++) {
                            if (lastUserName.equals(usernames[i])) {
                                passwords[i] = "auto";
                            }
                            if (buf.length() == 0) {
                                buf.append(passwords[i]);
                            } else {
                                buf.append("|" + passwords[i]);
                            }
                        }
                        // Passwords beyond the number of user names are appended unchanged; user
                        // names beyond the number of passwords take no part in the comparison.
                        for (i = length; i < passwords.length; i++) {
                            buf.append("|" + passwords[i]);
                        }
                        if (buf.length() > 0) {
                            PreferenceUtils.savePassword(mContext, buf.toString());
                        }
                        res = RESULTOK;
                    }
                } else {
                    res = RESULTOK;
                }
                // Runs on every path, so cookies and the last user name are cleared even when no
                // password was rewritten.
                CookieUtils.clearCookie();
                PreferenceUtils.clearLastUserName(mContext);
                return res;
            }

            @Override
            protected void onPostExecute(String result) {
                LogUtil.d(TAG, "LogoutTask result is " + result);
                if (callback != null) {
                    if (result == null) {
                        callback.onFinished(RESULTERR);
                    } else {
                        callback.onFinished(result);
                    }
                }
            }
        };
        task.execute();
    }

}
