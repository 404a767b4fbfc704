package com.qihoo.gamecenter.sdk.login.plugin;

public class Constants$LoginAccount {
		//用于通过帐号自动匹配登录面板的 选择
		public static final String NORMAL = "normal";
		/**
		 * Account type values. Each must differ from the others for panel matching to work.
		 */
		public static final String SINA_WEIBO = "sinaweibo";		
	}
