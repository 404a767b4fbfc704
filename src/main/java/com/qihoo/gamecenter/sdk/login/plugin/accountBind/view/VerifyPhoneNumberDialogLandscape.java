package com.qihoo.gamecenter.sdk.login.plugin.accountBind.view;

import android.app.Activity;
import android.content.Intent;

/**
 * The phone to bind, full screen in landscape: a wider card.
 */
public class VerifyPhoneNumberDialogLandscape extends VerifyPhoneNumberDialog {
    public VerifyPhoneNumberDialogLandscape(Activity container, String sdkVer, Intent intent, BindPhoneNumberUi ui) {
        super(container, sdkVer, intent, ui);
        setCardWidth(420);
    }
}
