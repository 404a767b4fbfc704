package com.qihoo.gamecenter.sdk.login.plugin;

/**
 * Bind states kept as strings. Compare them with equals, since values may come from elsewhere.
 */
public class Constants$WeiboBindState{
		public static final String BINDNEW="bindnew";
		public static final String BINDEXPIRE="bindexpire";
		public static final String BINDOK="bindok";
		public static final String NOBIND="nobind";
	}
