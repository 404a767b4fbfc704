package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.login.plugin.pay.view.ProgressView;

/**
 * The progress shown over a screen while its request runs.
 */
public class ManualLoginProgress extends ProgressView {
    public ManualLoginProgress(Activity activity, String sdkVer) {
        super(activity, sdkVer);
    }
}
