package com.qihoo.gamecenter.sdk.login.plugin.accountBindInLogin.view;

import android.app.Activity;

/**
 * The verify progress of the login guide's bind-phone screen.
 */
public class VerifyProgress extends com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifyProgress {
    public VerifyProgress(Activity activity, String sdkVer) {
        super(activity, sdkVer);
    }
}
