package com.qihoo.gamecenter.sdk.login.plugin.utils;

/**
 * Switches set from the host at the first LoginAPI call.
 */
public class Config {
    /** The host's sandbox flag: https takes the debug socket factory instead of the pinned one. */
    public static boolean DBG_TRUST_ALL_CER = false;
}
