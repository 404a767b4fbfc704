/*
 * Sets up the container activity for a prompt dialog and hands it a PromptDlgControl. It stores
 * the activity and intent for the control, applies orientation, requests window features and
 * optionally sets a background. It installs the control last, so the fields are set before the
 * control can read them.
 */
package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

public class PromptDlgLayer implements ModuleLayer {
    private static final String TAG = "PromptDlgLayer";
    Activity mContainer;
    Intent mIntent;

    @Override
    public void run(ActivityControlInterface srcActivity, int protocolVer, Intent callIntent) {
        mContainer = (Activity) srcActivity;
        mIntent = callIntent;

        Bundle bundle = mIntent.getExtras();
        // Orientation is read from the extras bundle, defaulting to landscape. The transparency
        // flag below is read from the intent directly, with the same default.
        boolean isLandscape = bundle.getBoolean("screen_orientation", true);
        Utils.setOrientation(isLandscape, mContainer);
        // Requested here because window features must precede the setContentView in
        // PromptDlgControl.onCreateControl.
        mContainer.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContainer.requestWindowFeature(Window.FEATURE_PROGRESS);

        boolean isLoginBgTransparent = mIntent.getBooleanExtra("login_bg_transparent", true);
        // The background is replaced only when the extra is explicitly false, and a null drawable
        // leaves the window unchanged.
        if (!isLoginBgTransparent) {
            LoadResource loadResource = LoadResource.getInstance(mContainer);
            // Looked up with a null version, whereas the other layers here pass the in-SDK
            // version.
            Drawable winBg = loadResource.getResourceDrawable(Utils.getLoginBack(isLandscape), null);
            if (null != winBg) {
                mContainer.getWindow().setBackgroundDrawable(winBg);
            }
        }

        // A failed ContainerActivity cast is printed, and no control is installed.
        try {
            ((ContainerActivity) srcActivity).setActivityControl(new PromptDlgControl(this, srcActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
