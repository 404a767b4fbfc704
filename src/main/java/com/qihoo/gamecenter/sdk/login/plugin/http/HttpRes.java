/*
 * Maps each HttpRes.string constant to a fixed Chinese user-facing message, stored in a static
 * HashMap that is filled once when the class loads; getString looks up a constant and would return
 * null for one without an entry.
 */
package com.qihoo.gamecenter.sdk.login.plugin.http;

import java.util.HashMap;

public final class HttpRes {

	public static String getString(HttpRes.string resId) {
		return (String) STRING.get(resId);
	}

	/**
	 * String HashMap
	 */
	private static final HashMap STRING = new HashMap();
	/**
	 * 初始化string资源
	 */
	static {
		STRING.put(HttpRes.string.http_time_out,
				"请求超时，请稍后再试～");
		STRING.put(HttpRes.string.http_illegal_args,
				"错误的请求参数～");
		STRING.put(HttpRes.string.http_io_exception,
				"网络请求异常，请稍后再试～");
		STRING.put(HttpRes.string.http_req_success, "请求成功");
		STRING.put(HttpRes.string.http_req_fail, "不可预料的请求结果");
		STRING.put(HttpRes.string.http_ssl_exception,
				"连接服务器失败，请正确设置手机日期后重试");
		STRING.put(HttpRes.string.http_apn_wap_tips,
				"wap接入点异常，请切换网络至net接入点");
	}

	/**
	 * Keys for getString; each of the seven constants is given a message in the static block.
	 */
	public enum string {
		http_time_out, http_illegal_args, http_io_exception, http_req_success,
		http_req_fail, http_ssl_exception, http_apn_wap_tips;
	}
}
