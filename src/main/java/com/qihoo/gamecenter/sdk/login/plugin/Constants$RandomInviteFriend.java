package com.qihoo.gamecenter.sdk.login.plugin;

/**
 * Key for a caller-supplied title. The value is the literal custom_title.
 */
public class Constants$RandomInviteFriend {
	    public static final String CUSTOM_TITLE = "custom_title";
	}
