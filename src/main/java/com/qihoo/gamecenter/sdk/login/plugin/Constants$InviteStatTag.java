package com.qihoo.gamecenter.sdk.login.plugin;

/**
 * Invite statistic tags. Only the string values reach other code, not the field names.
 */
public class Constants$InviteStatTag{
	    public static final String GLOBLERANK = "globalrank";
	    public static final String RECOMMEND = "recomm";
	}
