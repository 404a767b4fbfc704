package com.qihoo.gamecenter.sdk.login.plugin;

/**
 * Fixed location of a JSON text resource. It is inlined into callers at compile time.
 */
public class Constants$URL{
	    public static final String INVITE_FRIEND_DLG_TEXT_URL = "http://cdn.example/html/gamecenter/invitetext.json";
	}
