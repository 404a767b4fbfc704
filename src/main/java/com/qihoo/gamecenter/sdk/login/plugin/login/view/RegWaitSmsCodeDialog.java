package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import java.util.Map;

/**
 * Placeholder: the constructor and the members its callers use; the screen itself is written by its issue.
 */
public class RegWaitSmsCodeDialog extends LinearLayout implements LoginDlgInterface {
    public RegWaitSmsCodeDialog(Activity container, String sdkVer, Intent intent, LoginUi ui) {
        super(container);
    }

    public void setManualLoginProgress(ManualLoginProgress progress) {
    }

    public void show(Map data) {
    }

    @Override
    public void hide() {
    }
}
