package com.qihoo.gamecenter.sdk.login.plugin.profile.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

/**
 * Placeholder: the constructor and the members its callers use; the screen itself is written by its issue.
 */
public class ShowProfileDialog extends LinearLayout {
    public ShowProfileDialog(Activity container, String sdkVer, Intent intent, int protocolVer) {
        super(container);
    }

    public String mResult;

    public void setProgress(UploadProgress progress) {
    }

    public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
    }
}
