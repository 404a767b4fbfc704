package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

/**
 * Placeholder: the constructor and the members its callers use; the screen itself is written by its issue.
 */
public class FindPasswordDialog extends LinearLayout implements LoginDlgInterface {
    public FindPasswordDialog(Activity container, String sdkVer, Intent intent, LoginUi ui) {
        super(container);
    }

    public void show() {
    }

    @Override
    public void hide() {
    }
}
