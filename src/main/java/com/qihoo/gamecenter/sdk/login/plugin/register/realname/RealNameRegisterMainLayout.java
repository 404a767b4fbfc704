package com.qihoo.gamecenter.sdk.login.plugin.register.realname;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

/**
 * Placeholder: the constructor and the members its callers use; the screen itself is written by its issue.
 */
public class RealNameRegisterMainLayout extends LinearLayout {
    public RealNameRegisterMainLayout(Activity container, Intent intent) {
        super(container);
    }

    public boolean onBackPressed() {
        return false;
    }
}
