package com.qihoo.gamecenter.sdk.login.plugin;

/**
 * Booleans spelled as strings. These are compile-time constants, so callers hold copies and must
 * be recompiled if a value changes.
 */
public class Constants {

	public static final String TRUE = "true";
	public static final String FALSE = "false";
}
