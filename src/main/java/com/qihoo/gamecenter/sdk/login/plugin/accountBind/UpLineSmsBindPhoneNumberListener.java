/*
 * Callback for the SMS bind flow; the map's "result" entry holds JSON.
 */
package com.qihoo.gamecenter.sdk.login.plugin.accountBind;

import java.util.Map;

public interface UpLineSmsBindPhoneNumberListener {
	public void onSmsBindPhoneNumberResult(Map map);
}
