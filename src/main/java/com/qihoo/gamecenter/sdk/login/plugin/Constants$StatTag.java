package com.qihoo.gamecenter.sdk.login.plugin;

/**
 * Registration statistic tags. Each value must stay distinct from the others.
 */
public class Constants$StatTag{
		public static final String REG_SMSCODE="smscodereg";
		public static final String REG_NAME="namereg";
		public static final String REG_UPLINE="uplinesmsreg";
	}
