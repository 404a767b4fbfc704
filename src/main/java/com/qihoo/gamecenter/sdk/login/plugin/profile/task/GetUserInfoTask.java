/*
 * Fetches account information for the last stored user name without blocking the main thread, and
 * passes the server's reply to the dispatcher callback. On a background thread the task reads the
 * stored name, builds an account-info request from that name and the caller's in-SDK version, and
 * sends an HTTP GET. On the main thread it only checks that the reply parses before reporting it.
 * Preferences and HTTP use the context given to the constructor, not the one passed to run.
 */
package com.qihoo.gamecenter.sdk.login.plugin.profile.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.profile.ProfileUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoTask implements ExecutorLayer {
	private static final String TAG = "Plugin.Profile.GetUserInfoTask";
	Context mContext;
	public GetUserInfoTask(Context context){
		this.mContext=context;
	}
	@Override
	public void run(final Context xContext, final int callbackId, final Intent xIntent,
			final IDispatcherCallback callback) {
		LogUtil.d(TAG, "begin GetUserInfoTask... ");
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... aVoid) {
				String result = null;
				// With no stored user name the request is skipped, and a 4001 "not login" JSON
				// takes the place of a server reply.
				String lastUserName=PreferenceUtils.getLastUserName(mContext);
				if(TextUtils.isEmpty(lastUserName)){
					result=Utils.getJsonData(4001, "sdk user is not login");
				}else{
					String params=ProfileUtils.getAccountInfoUrl(mContext, 
							lastUserName,"q" ,ExtraUtils.getInSdkVer(xIntent));
					result = HttpServerAgentImpl
							.getInstance(mContext, Utils.getSDKVersionName())
							.doGetHttpResp(params);
				}
				return result;
			}
			@Override
			protected void onPostExecute(String result){
				LogUtil.d(TAG, "GetUserInfoTask result is"+result);
				JSONObject resultObj;
				if(!TextUtils.isEmpty(result)){
					try {
						String nickname = null,headPic=null;
						// A reply that parses and has an integer errno goes to the callback
						// unchanged. A reply that is not JSON, has no errno, or has errno 0 but no
						// data object throws JSONException and is replaced by a 400 error.
						resultObj = new JSONObject(result);
						int errOrNo=resultObj.getInt("errno");
						LogUtil.d(TAG, "result  is "+result);
						LogUtil.d(TAG, "errno  is "+errOrNo);

						if(errOrNo==0){
							JSONObject dataJs = resultObj
									.getJSONObject("data");
							if(dataJs!=null){
								// optString with a null fallback leaves the value null when the
								// key is absent.
								nickname = dataJs.optString(
										"nickname", null);
								headPic = dataJs.optString(
										"head_pic", null);
								LogUtil.d(TAG, "GetUserInfoTask nickname  is ", nickname);
								LogUtil.d(TAG, "GetUserInfoTask head_pic  is ", headPic);
							}
						}

					} catch (JSONException e) {
						result = Utils.getJsonData(400,
								"http request exception");
					}
				}else {
					// A null or empty reply becomes the same 400 error JSON as a reply that fails
					// to parse.
					result = Utils.getJsonData(400,
							"http request exception");
				}
				// Every branch above reaches this call, which runs on the main thread after
				// doInBackground returns.
				callback.onFinished(result);
			}
		}.execute();
	}
}
