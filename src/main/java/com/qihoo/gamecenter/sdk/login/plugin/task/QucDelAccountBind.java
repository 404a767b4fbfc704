/*
 * Background task that asks the passport service to remove a phone-number binding from an account.
 * It returns the raw HTTP response body, or null when no URL could be built.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.login.plugin.utils.QucIntfUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class QucDelAccountBind extends BaseAsyncTask {

	public static final String TYPE_PHONE_NUM = "2";

	public QucDelAccountBind(Context context) {
		super(context, null);
	}

	@Override
	protected String doInBackground(String... para) {
		/**
		 * 
		 * type 用来区分删除的绑定类型，这里为手机号。
		 */

		String url = null;

		Map<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("method", "CommonAccount.delAccountBind");
		paraMap.put("type", TYPE_PHONE_NUM);
		// para[0] is the qid and para[1] the account; passing fewer than two arguments throws
		// ArrayIndexOutOfBoundsException.
		paraMap.put("qid", para[0]);
		paraMap.put("account", para[1]);

		url = QucIntfUtil.getPassortUrl(paraMap, Utils.getAppId(mContext));

		if (url != null) {
			return httpContentDelegate.doGetHttpResp(url);
		}

		return null;
	}

}
