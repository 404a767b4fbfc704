package com.qihoo.gamecenter.sdk.login.plugin.accountBindInLogin.view;

import android.app.Activity;
import android.content.Intent;

/**
 * The phone to bind, on the login guide's bind screen.
 */
public class VerifyPhoneNumberDialog extends com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifyPhoneNumberDialog {
    public VerifyPhoneNumberDialog(Activity container, String sdkVer, Intent intent, BindPhoneNumberUi ui) {
        super(container, sdkVer, intent, ui);
    }
}
