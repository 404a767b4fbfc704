package com.qihoo.gamecenter.sdk.login.plugin.accountBindInLogin.view;

/**
 * View ids of the bind-phone screen of the login guide (the ordinal is the id).
 */
public enum BindId {
    MAIN_LAYOUT_ID
}
