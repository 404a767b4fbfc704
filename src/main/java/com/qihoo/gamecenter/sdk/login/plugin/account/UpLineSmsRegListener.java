/*
 * Callback that receives a one-key login result as an untyped Map.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

import java.util.Map;

public interface UpLineSmsRegListener {
	/**
	 * @param ret 一键登录结果
	 */
    void onOneKeyLoginResult(Map ret);
}
