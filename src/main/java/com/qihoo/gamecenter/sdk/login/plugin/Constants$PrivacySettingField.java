package com.qihoo.gamecenter.sdk.login.plugin;

/**
 * Privacy setting keys. The string values, not the field names, are what count.
 */
public class Constants$PrivacySettingField {
	    public static final String ACCESS_CONTACTS = "sdkaccesscontact";
	    public static final String ADD_NICK_TO_INVITE = "sdkinvitefriendname";
	}
