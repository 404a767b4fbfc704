/*
 * Uploads a new avatar image on a background thread. The file path in the intent's head_shot extra
 * must point to an existing file, which is then posted to a URL built by ProfileUtils with head
 * type b. On the main thread the reply's errno is mapped to a localized message. A success result
 * also carries the server's head_shot value as avatar before it goes to the dispatcher callback.
 * Any reply that is empty or cannot be parsed ends as a 400 error JSON.
 */
package com.qihoo.gamecenter.sdk.login.plugin.profile.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.profile.ProfileUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MofifyUserHeadShotTask implements ExecutorLayer {
	private static final String TAG = "Plugin.Profile.MofifyUserHeadShotTask";
	private static final String HEAD_TYPE="b";
	Context mContext;
	public MofifyUserHeadShotTask(Context context){
		this.mContext=context;
	}
	@Override
	public void run(final Context xContext, final int callbackId, final Intent xIntent,
			final IDispatcherCallback callback) {
		LogUtil.d(TAG, "begin MofifyUserHeadShotTask... ");
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... aVoid) {
				String result = null;
				String headShot=xIntent.getStringExtra("head_shot");
				//校验
				int errNo=clientCheck(headShot);
				// A missing path, or a path to a file that does not exist, gives 5030 with no
				// network call.
				if(errNo!=0){
					result = Utils.getJsonData(errNo,
							"");
				}else{
					String params=ProfileUtils.getModifyUserHeadShotUrl(mContext,HEAD_TYPE,
							ExtraUtils.getInSdkVer(xIntent));
					result = HttpServerAgentImpl
							.getInstance(mContext, Utils.getSDKVersionName())
							.doPostImage(params,headShot,"head_shot");
				}
				return result;
			}
			@Override
			protected void onPostExecute(String result) {
				LogUtil.d(TAG, "MofifyUserHeadShotTask result is"
						+ result);
				JSONObject resultObj;
				if (!TextUtils.isEmpty(result)) {
					try {
						resultObj = new JSONObject(result);
						int errOrNo = resultObj.getInt("errno");
						LogUtil.d(TAG, "result  is " + result);
						LogUtil.d(TAG, "errno  is " + errOrNo);
						String errorMsg = getErrorMessage(errOrNo);
						// The reply is rebuilt rather than forwarded: errno and the localized
						// errmsg are always set, and avatar is added on success.
						JSONObject dataObj = new JSONObject();
						dataObj.put("errno", errOrNo);
						dataObj.put("errmsg", errorMsg);
						// Only errno 0 returns this hand-built object, with avatar taken from the
						// reply's top-level head_shot, or an empty string when that is absent.
						// Other codes go through Utils.getJsonData, so success and failure results
						// may differ in shape.
						if (errOrNo == 0) {
							String headShot = resultObj.optString(
									"head_shot", "");
							dataObj.put("avatar", headShot);
							result = dataObj.toString();
						} else {
							result = Utils.getJsonData(errOrNo, errorMsg);
						}
					} catch (JSONException e) {
						// Setting null here and for an empty reply sends both into the single 400
						// fallback below.
						result = null;
						LogUtil.d(TAG, "MofifyUserHeadShotTask exception  is "
								+ e.getLocalizedMessage());
					}
				}else{
					result=null;
				}
				if(result==null){
					result = Utils.getJsonData(400,
							"http request exception");
				}
				callback.onFinished(result);
			}
		}.execute();
	}
	/**
	 * This runs on the background thread, so the File.exists disk check does not block the main
	 * thread; 0 means the upload may proceed.
	 */
	private int clientCheck(String filePath){
		int errNo = 0;
		if(TextUtils.isEmpty(filePath)||!new File(filePath).exists()){
			errNo=5030;
		}
		return errNo;
	}
	
	/**
	 * As in the nickname task, any code not listed falls back to the upload-fail text that is also
	 * used for a server error.
	 */
	private String getErrorMessage(int errOrNo){
		String msg=null;
		switch (errOrNo) {
		case ProfileUtils.MODIFY_HEADSHOT_SUCCESS:
			msg=Resources.getString(Resources.string.profile_modify_headshot_errtip_success);
			break;
		case ProfileUtils.MODIFY_HEADSHOT_FAILED_AUTHENTICATION:
			msg=Resources.getString(Resources.string.profile_modify_headshot_errtip_authentication_fail);
			break;
		case ProfileUtils.MODIFY_HEADSHOT_FAILED_NO_FILE:
			msg=Resources.getString(Resources.string.profile_modify_headshot_errtip_no_file);
			break;
		case ProfileUtils.MODIFY_HEADSHOT_FAILED_SIZE_ERROR:
			msg=Resources.getString(Resources.string.profile_modify_headshot_errtip_size_error);
			break;
		case ProfileUtils.MODIFY_HEADSHOT_FAILED_FORMAT:
			msg=Resources.getString(Resources.string.profile_modify_headshot_errtip_format_error);
			break;
		case ProfileUtils.MODIFY_HEADSHOT_FAILED_FILE_ERROR:
			msg=Resources.getString(Resources.string.profile_modify_headshot_errtip_image_file_error);
			break;
		case ProfileUtils.MODIFY_HEADSHOT_FAILED_SIZE_OVERFLOW:
			msg=Resources.getString(Resources.string.profile_modify_headshot_errtip_size_overflow);
			break;
		case ProfileUtils.MODIFY_HEADSHOT_FAILED_SERVER_ERROR:
			msg=Resources.getString(Resources.string.profile_modify_headshot_errtip_upload_fail);
			break;
		case ProfileUtils.MODIFY_HEADSHOT_FAILED_UPLOAD_TOO_MORE:
			msg=Resources.getString(Resources.string.profile_modify_headshot_errtip_upload_more);
			break;
		default:
			msg=Resources.getString(Resources.string.profile_modify_headshot_errtip_upload_fail);
			break;
		}
		
		return msg;
	}
	
	
}
