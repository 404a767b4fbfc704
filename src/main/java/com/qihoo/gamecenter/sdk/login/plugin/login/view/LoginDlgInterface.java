package com.qihoo.gamecenter.sdk.login.plugin.login.view;

/**
 * A screen LoginLayer hides when it shows another.
 */
public interface LoginDlgInterface {
    void hide();
}
