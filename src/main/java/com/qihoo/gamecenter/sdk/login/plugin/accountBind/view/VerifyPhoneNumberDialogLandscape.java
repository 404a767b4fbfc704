package com.qihoo.gamecenter.sdk.login.plugin.accountBind.view;

import android.app.Activity;
import android.content.Intent;

/**
 * Placeholder: the constructor its caller uses; the screen itself is written by its issue.
 */
public class VerifyPhoneNumberDialogLandscape extends VerifyPhoneNumberDialog {
    public VerifyPhoneNumberDialogLandscape(Activity container, String sdkVer, Intent intent, BindPhoneNumberUi ui) {
        super(container, sdkVer, intent, ui);
    }
}
