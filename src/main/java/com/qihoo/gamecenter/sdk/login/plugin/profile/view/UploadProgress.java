/*
 * A ProgressView preset with the upload tip text, for ShowProfileDialog.setProgress during a head
 * picture save.
 */
package com.qihoo.gamecenter.sdk.login.plugin.profile.view;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.pay.view.ProgressView;

/**
 * The progress shown while a head picture is saved.
 */
public class UploadProgress extends ProgressView {
    public UploadProgress(Activity activity, String sdkVer, Intent intent, int flag) {
        super(activity, sdkVer);
        setViewTips(Resources.getString(Resources.string.profile_upload_ongoing));
    }
}
