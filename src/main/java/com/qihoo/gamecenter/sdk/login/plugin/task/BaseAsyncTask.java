/*
 * A base AsyncTask for HTTP tasks that takes a shared HttpServerAgent for the context and SDK
 * version. Subclasses override doInBackground, whose string result reaches onPostExecute on the
 * main thread and is passed to taskTermination. execute(TaskTermination, ...) keeps an earlier
 * task when given null, so one must be set before the task finishes.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgent;
import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

/**
 * HttpClient基类 
 * 
 */
public class BaseAsyncTask extends AsyncTask<String, Void, String> {
	protected Context mContext;
	protected Intent mIntent;
	protected TaskTermination taskTermination;

	protected HttpServerAgent httpContentDelegate;

	public BaseAsyncTask(Context context, Intent intent) {
		this.mContext = context;
		this.mIntent = intent;
		this.httpContentDelegate = HttpServerAgentImpl.getInstance(
				mContext,Utils.getSDKVersionName());
	}

	protected String doInBackground(String... params) {
		return null;
	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		taskTermination.callBack(result,mContext);
	}

	public void execute(TaskTermination task, String... arg) {
		if(task!=null){this.taskTermination = task;}
		this.execute(arg);		
	}
}
