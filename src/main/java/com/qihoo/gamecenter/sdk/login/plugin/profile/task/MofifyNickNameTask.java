/*
 * Requests a nickname change. The name in the intent's nick_name extra is checked locally, and
 * only a name that passes is sent to the server in an HTTP GET built by ProfileUtils. On the main
 * thread, the reply or the local error code is rebuilt into a JSON result. Its message is a
 * localized text chosen by errno, and the result then goes to the dispatcher callback.
 * clientCheck, getLength and isAllDigtal hold the local rules, and getErrorMessage maps codes to
 * string resources.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改昵称
 */
public class MofifyNickNameTask implements ExecutorLayer {
	private static final String TAG = "Plugin.Profile.MofifyNickNameTask";
	/**
	 * Both bounds are in getLength units, where a CJK character counts as 2. So 14 allows 14 ASCII
	 * characters or 7 CJK ones, and 2 rejects a single ASCII character but accepts a single CJK
	 * one.
	 */
	private static final int MIN_LEN = 2;
	private static final int MAX_LEN = 14;
	/**
	 * The whole name may contain only ASCII digits and letters, underscore, dot, and CJK
	 * ideographs from U+4E00 to U+9FA5; a space or an emoji fails with 264.
	 */
	private static final String REG_MATCH = "^[0-9a-zA-Z_\\.\\x{4e00}-\\x{9fa5}]+$";
	Context mContext;
	public MofifyNickNameTask(Context context){
		this.mContext=context;
	}
	@Override
	public void run(final Context xContext, final int callbackId, final Intent xIntent,
			final IDispatcherCallback callback) {
		LogUtil.d(TAG, "begin MofifyNickNameTask... ");
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... aVoid) {
				String result = null;
				String nickName=xIntent.getStringExtra("nick_name");
				//校验
				int errNo=clientCheck(nickName);
				// A failed local check skips the network and returns JSON with the check's code
				// and an empty message, which onPostExecute fills in if that JSON parses.
				if(errNo!=0){
					result = Utils.getJsonData(errNo,
							"");
				}else{
					String params=ProfileUtils.getModifyNickNameUrl(mContext,nickName,
							ExtraUtils.getInSdkVer(xIntent));
					result = HttpServerAgentImpl
							.getInstance(mContext, Utils.getSDKVersionName())
							.doGetHttpResp(params);
				}
				return result;
			}
			@Override
			protected void onPostExecute(String result){
				LogUtil.d(TAG, "MofifyNickNameTask result is"+result);
				JSONObject resultObj;
				if(!TextUtils.isEmpty(result)){
					try {
						// Any result that parses with an integer errno, whether a server reply or
						// a local error, is rebuilt from that code plus the text from
						// getErrorMessage. Any message the server sent is therefore not passed on.
						resultObj = new JSONObject(result);
						int errOrNo=resultObj.getInt("errno");
						LogUtil.d(TAG, "result  is "+result);
						LogUtil.d(TAG, "errno  is "+errOrNo);
						String error=getErrorMessage(errOrNo);
						result = Utils.getJsonData(errOrNo,
								error);
					} catch (JSONException e) {
						// Replies that are not JSON, or that have no integer errno, end here as a
						// 400 error.
						LogUtil.d(TAG, "MofifyNickNameTask exception  is "+e.getLocalizedMessage());
						result = Utils.getJsonData(400,
								"http request exception");
					}
				}else {
					result = Utils.getJsonData(400,
							"http request exception");
				}
				callback.onFinished(result);
			}
		}.execute();
	}
	/**
	 * Checks run in a fixed order and the first failure wins. Empty gives 205, a 360u or 360U
	 * prefix gives 263, any other 360 gives 226, and disallowed characters give 264. After that, a
	 * length over 14 gives 5021, under 2 gives 5020, and all digits gives 262; 0 means the name
	 * may be sent. For example, 360Uabc gets 263 rather than 226, and 12345 passes the length test
	 * but gets 262.
	 */
	private int clientCheck(String nickName){
		int errNo = 0;
		if(TextUtils.isEmpty(nickName)){
			errNo=205;
		}else if(nickName.startsWith("360u")||nickName.startsWith("360U")){
			errNo=263;
		}else if(nickName.indexOf("360")>=0){
			errNo=226;
		}else if(!nickName.matches(REG_MATCH)){
			errNo=264;
		}else{
			int len=getLength(nickName);
			if(len>MAX_LEN){
				errNo=5021;
			}else if(len<MIN_LEN){
				errNo=5020;
			}else if(isAllDigtal(nickName)){
				errNo=262;
			}
		}
		return errNo;
	}
	
	/**
	 * Each char's weight is its byte count in the platform default charset (UTF-8 on Android),
	 * capped at 2. So ASCII counts 1 and a CJK ideograph, 3 bytes in UTF-8, counts 2. Example:
	 * ab中文 gives 1+1+2+2 = 6.
	 */
	private int getLength(String name){
		char[] chars=name.toCharArray();
		int next=0;
		for(int i=0;i<chars.length;i++){
			byte[] key=(chars[i]+"").getBytes();
			int len=key.length;
			next+=len>2?2:len;
		}
		return next;
	}
	
	/**
	 * This is only reached after the character check has passed, so the name is non-empty and a
	 * true result means it is digits only. The pattern alone would also match an empty string.
	 */
	private boolean isAllDigtal(String name){
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(name);
		return isNum.matches();
	}
	
	/**
	 * Codes not listed fall back to the same modified-fail text used for a server error, so every
	 * result carries a message. The case labels must be compile-time constants in ProfileUtils.
	 */
	private String getErrorMessage(int errOrNo){
		String msg=null;
		switch (errOrNo) {
		case ProfileUtils.MODIFY_NICKNAME_SUCCESS:
			msg=Resources.getString(Resources.string.profile_modify_nickname_errtip_success);
			break;
		case ProfileUtils.MODIFY_NICKNAME_FAILED_AUTHENTICATION:
			msg=Resources.getString(Resources.string.profile_modify_nickname_errtip_authentication_fail);
			break;
		case ProfileUtils.MODIFY_NICKNAME_FAILED_HAS_USED:
			msg=Resources.getString(Resources.string.profile_modify_nickname_errtip_name_used);
			break;
		case ProfileUtils.MODIFY_NICKNAME_FAILED_EMPTY_NICKNAME:
			msg=Resources.getString(Resources.string.profile_modify_nickname_errtip_name_empty);
			break;
		case ProfileUtils.MODIFY_NICKNAME_FAILED_INVAILED_NICKNAME:
			msg=Resources.getString(Resources.string.profile_modify_nickname_errtip_name_invailed);
			break;
		case ProfileUtils.MODIFY_NICKNAME_FAILED_INLCUDE_360U:
			msg=Resources.getString(Resources.string.profile_modify_nickname_errtip_name_360U);
			break;
		case ProfileUtils.MODIFY_NICKNAME_FAILED_NO_USER:
			msg=Resources.getString(Resources.string.profile_modify_nickname_errtip_name_no_user);
			break;
		case ProfileUtils.MODIFY_NICKNAME_FAILED_SERVER_ERROR:
			msg=Resources.getString(Resources.string.profile_modify_nickname_errtip_modified_fail);
			break;
		case ProfileUtils.MODIFY_NICKNAME_FAILED_UPLOAD_TOO_MORE:
			msg=Resources.getString(Resources.string.profile_modify_nickname_errtip_modified_more);
			break;
		case ProfileUtils.MODIFY_NICKNAME_FAILED_INLCUDE_SPECIALCODE:
			msg=Resources.getString(Resources.string.profile_modify_nickname_errtip_name_specialCode);
			break;
		case ProfileUtils.MODIFY_NICKNAME_FAILED_NICKNAME_TOO_LONG:
			msg=Resources.getString(Resources.string.profile_modify_nickname_errtip_name_too_long);
			break;
		case ProfileUtils.MODIFY_NICKNAME_FAILED_NICKNAME_TOO_SHORT:
			msg=Resources.getString(Resources.string.profile_modify_nickname_errtip_name_too_short);
			break;
		case ProfileUtils.MODIFY_NICKNAME_FAILED_ALL_DIGITAL:
			msg=Resources.getString(Resources.string.profile_modify_nickname_errtip_name_alldigtal);
			break;
		default:
			msg=Resources.getString(Resources.string.profile_modify_nickname_errtip_modified_fail);
			break;
		}
		
		return msg;
	}
	
}
