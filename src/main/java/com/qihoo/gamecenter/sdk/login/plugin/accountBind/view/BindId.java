package com.qihoo.gamecenter.sdk.login.plugin.accountBind.view;

/**
 * View ids of the bind-phone and profile screens (the ordinal is the id).
 */
public enum BindId {
    MAIN_LAYOUT_ID
}
