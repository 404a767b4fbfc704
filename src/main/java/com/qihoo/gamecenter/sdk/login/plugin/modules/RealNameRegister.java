/*
 * Layer for the real-name registration screen. run stores the container, intent, extras and in-SDK
 * version, applies orientation and window features, optionally sets a background, and installs
 * RealNameRegisterControl. It then passes the network-not-connected message to
 * Utils.netIsAvailableToastBottom. The control later builds mainLayout and
 * mRealNameRegisterMainLayout and stores them in this layer's fields, so both sides share those
 * views.
 */
package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.register.realname.RealNameRegisterMainLayout;
import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

/**
 * 实名注册登录界面layer
 */
public class RealNameRegister implements ModuleLayer {
    private static final String TAG = "RealNameRegister";

    Activity mContainer;
    Intent mIntent;
    /**
     * Both views stay null until RealNameRegisterControl.onCreateControl creates them; the
     * control's back handling reads mRealNameRegisterMainLayout.
     */
    LinearLayout mainLayout;
    RealNameRegisterMainLayout mRealNameRegisterMainLayout;
    private LoadResource loadResource;
    private String mInSDKVer;
    private boolean mIsLandscape;
    private Bundle mBundle;

    @Override
    public void run(ActivityControlInterface srcActivity, int protocolVer, Intent callIntent) {
        mContainer = (Activity) srcActivity;
        loadResource = LoadResource.getInstance(mContainer);
        mIntent = callIntent;
        // The orientation and transparency flags are both read from this extras bundle.
        mBundle = mIntent.getExtras();
        mInSDKVer = ExtraUtils.getInSdkVer(callIntent);

        // 设置横竖屏
        mIsLandscape = mBundle.getBoolean("screen_orientation", true);
        // A missing screen_orientation extra counts as landscape.
        Utils.setOrientation(mIsLandscape, mContainer);

        // These must be requested before the control calls setContentView in onCreateControl.
        mContainer.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContainer.getWindow().requestFeature(Window.FEATURE_PROGRESS);

        // 设置透明
        boolean isLoginBgTransparent = mBundle.getBoolean("login_bg_transparent", true);
        // A drawable is applied only when the extra is explicitly false and the lookup for this
        // orientation and version is not null.
        if (!isLoginBgTransparent) {
            Drawable winBg = loadResource.getResourceDrawable(Utils.getLoginBack(mIsLandscape), mInSDKVer);
            if (null != winBg) {
                mContainer.getWindow().setBackgroundDrawable(winBg);
            }
        }

        try {
            ((ContainerActivity) mContainer).setActivityControl(new RealNameRegisterControl(this, (ActivityControlInterface) mContainer));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs at the very end of run, after the control has been installed.
        Utils.netIsAvailableToastBottom(mContainer, Resources.getString(Resources.string.network_not_connected), mInSDKVer);
    }
}
