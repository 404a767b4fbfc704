package com.qihoo.gamecenter.sdk.login.plugin.accountBind.view;

import android.app.Activity;
import android.content.Intent;

/**
 * The phone to bind, as a narrow popup.
 */
public class VerifyPhoneNumberDialogPopup extends VerifyPhoneNumberDialog {
    public VerifyPhoneNumberDialogPopup(Activity container, String sdkVer, Intent intent, BindPhoneNumberUi ui) {
        super(container, sdkVer, intent, ui);
        setCardWidth(280);
    }
}
