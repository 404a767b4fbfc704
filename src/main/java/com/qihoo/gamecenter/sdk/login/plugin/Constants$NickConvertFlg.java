package com.qihoo.gamecenter.sdk.login.plugin;

/**
 * Bit flags in a long, combined with OR. For example, 0x01 | 0x02 = 0x03, and FLG_NONE is 0.
 */
public class Constants$NickConvertFlg{
		public static final long FLG_NONE =0x00;
		public static final long FLG_ADDINCONTACTSFLG=0x01;
		public static final long FLG_USECACHEMD5ONLY=0x02;
	}
