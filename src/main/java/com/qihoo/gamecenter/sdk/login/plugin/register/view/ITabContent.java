package com.qihoo.gamecenter.sdk.login.plugin.register.view;

import android.view.View;

/**
 * A tab of the register screen: its view, and what it does when the tab is left or entered.
 */
public interface ITabContent {
    View getView();

    void clearStates();

    void initStates();
}
