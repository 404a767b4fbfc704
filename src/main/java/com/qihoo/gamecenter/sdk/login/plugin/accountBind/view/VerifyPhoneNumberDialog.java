package com.qihoo.gamecenter.sdk.login.plugin.accountBind.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.UpLineSmsBindPhoneNumberListener;
import java.util.Map;

/**
 * Placeholder: the constructor and the members its callers use; the screen itself is written by its issue.
 */
public class VerifyPhoneNumberDialog extends LinearLayout {
    public VerifyPhoneNumberDialog(Activity container, String sdkVer, Intent intent, BindPhoneNumberUi ui) {
        super(container);
    }

    public void setVerifyProgress(VerifyProgress progress) {
    }

    public void show(Map data) {
    }

    public void hide() {
    }

    public void addListener(UpLineSmsBindPhoneNumberListener listener) {
    }

    public void verifyPhoneNumber() {
    }

    public void setTipText(String tip) {
    }
}
