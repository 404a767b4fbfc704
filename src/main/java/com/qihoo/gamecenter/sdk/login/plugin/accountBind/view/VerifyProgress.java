package com.qihoo.gamecenter.sdk.login.plugin.accountBind.view;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.login.plugin.pay.view.ProgressView;

/**
 * The progress shown while a phone number or an SMS code is verified.
 */
public class VerifyProgress extends ProgressView {
    public VerifyProgress(Activity activity, String sdkVer) {
        super(activity, sdkVer);
    }
}
