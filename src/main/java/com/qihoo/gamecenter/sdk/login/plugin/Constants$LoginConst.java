package com.qihoo.gamecenter.sdk.login.plugin;

/**
 * Version thresholds compared as plain ints against a version code.
 */
public class Constants$LoginConst{
		//登录接口可用的最小版本
		public static final int MIN_SAFE_VERSION_CODE = 30;
		/**
		 * A separate threshold from MIN_SAFE_VERSION_CODE. The two values are not on one scale.
		 */
		public static final int MIN_GAMEBOX_VERCODE = 10001;
	}
