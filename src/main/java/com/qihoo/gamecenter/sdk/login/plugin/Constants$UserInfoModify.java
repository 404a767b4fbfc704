package com.qihoo.gamecenter.sdk.login.plugin;

/**
 * Keys for user info changes. Each value must stay distinct from the others.
 */
public class Constants$UserInfoModify{
        public static final String MODIFY_HEAD = "modify_head";
        public static final String MODIFY_NICK = "modify_nick";
	    public static final String BIND_PHONE = "bind_phone";
	}
