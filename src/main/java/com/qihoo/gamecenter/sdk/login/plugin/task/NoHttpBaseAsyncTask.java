/*
 * Base AsyncTask that keeps a context and intent for subclasses, whose doInBackground returns a
 * string. onPostExecute passes that string and the context to an optional TaskTermination on the
 * UI thread.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * @description: Asynctask without httpclient
 */
public class NoHttpBaseAsyncTask extends AsyncTask<String, Integer, String> {
    protected Context mContext;
    protected Intent mIntent;
    protected TaskTermination taskTermination;

    public NoHttpBaseAsyncTask(Context context, Intent intent) {
        mContext = context;
        mIntent = intent;
    }

    @Override
    protected String doInBackground(String... params) {
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (taskTermination != null) {//已经设置了外层调用
            taskTermination.callBack(result,mContext);
        }
    }

    /**
     * Stores the handler before starting, so onPostExecute can see it. A null handler keeps any
     * handler set earlier.
     */
    public void execute(TaskTermination handler, String... arg) {
        if (handler != null) {
            taskTermination = handler;
        }
        execute(arg);
    }

}
