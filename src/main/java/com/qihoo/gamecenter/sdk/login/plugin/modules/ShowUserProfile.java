/*
 * Shows the user profile dialog inside a container activity. run stores the SDK version, protocol
 * version and is_from_login flag, sets the orientation, window features and an optional
 * background, then installs ShowUserProfileControl. On create, the control builds a resizable
 * full-screen root holding a FrameLayout. That frame holds a centered 320 dp ShowProfileDialog,
 * with a hidden UploadProgress overlay above it. Activity results go on to the dialog, and back
 * hands the dialog's result to the container callback, except when the screen was opened from
 * login.
 */
package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.BindId;
import com.qihoo.gamecenter.sdk.login.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.login.plugin.profile.ProfileUtils;
import com.qihoo.gamecenter.sdk.login.plugin.profile.view.ShowProfileDialog;
import com.qihoo.gamecenter.sdk.login.plugin.profile.view.UploadProgress;
import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

/**
 * 显示个人信息
 */

public class ShowUserProfile implements ModuleLayer {
    private static final String TAG = "Plugin.ShowUserProfile";
    private FrameLayout mMainLayout;
    private ResizeRelativeLayout mMainLayoutParent;
    ShowProfileDialog mShowProfileDialog;
	Activity mContainer;
    private String mInSDKVer;

    private Intent mIntent;
    private LoadResource mLoadResource;
    /**
     * When true, back reports null instead of the dialog's result.
     */
    boolean isFromLogin;

    /**
     * 初始化主布局
     */
    private void initMainLayout() {
        mMainLayoutParent = new ResizeRelativeLayout(mContainer);
        // The view id is the enum's ordinal, not a generated id.
        mMainLayoutParent.setId(BindId.MAIN_LAYOUT_ID.ordinal());
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mMainLayoutParent.setLayoutParams(containerParams);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mMainLayout = new FrameLayout(mContainer);
        mMainLayout.setLayoutParams(layoutParams);

        mMainLayoutParent.addView(mMainLayout);

        mContainer.setContentView(mMainLayoutParent);
    }

    /**
     * 初始化主要的界面
     */
    private void initShowProfileLayout() {
        FrameLayout.LayoutParams langaoParams = new FrameLayout.LayoutParams(
                Utils.dip2px(mContainer, 320),
                LayoutParams.WRAP_CONTENT);
        langaoParams.gravity = Gravity.CENTER;
        // The dialog and the progress view both get the SDK version, intent and protocol version
        // that run stored.
        mShowProfileDialog = new ShowProfileDialog(mContainer, mInSDKVer, mIntent, mProtocolVer);
        mMainLayout.addView(mShowProfileDialog, langaoParams);

        // Added after the dialog, so in the FrameLayout it draws on top of it. It starts as GONE,
        // and the dialog holds a reference to it through setProgress.
        UploadProgress mnew = new UploadProgress(mContainer, mInSDKVer, mIntent, mProtocolVer);
        mnew.setVisibility(View.GONE);
        mShowProfileDialog.setProgress(mnew);




        FrameLayout.LayoutParams paramsProgressBack = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Alpha 0x99 is 153 of 255, about 60 percent opaque black, dimming the dialog while the
        // overlay is visible.
        mnew.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        mMainLayout.addView(mnew, paramsProgressBack);

    }

    /**
     * Set in run before initUi, and needed by both views built in initShowProfileLayout.
     */
    private int mProtocolVer;


    /**
     * 初始化ui
     */
    final void initUi() {

        LogUtil.d(TAG, "initUi");
        initMainLayout();
        initShowProfileLayout();
        //软键盘隐藏，弹出时调整布局大小
        mContainer.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Override
    public void run(ActivityControlInterface container, int protocolVer, Intent data) {
        this.mContainer = (Activity) container;
        this.mProtocolVer = protocolVer;
        this.mIntent = data;
        this.mInSDKVer = ExtraUtils.getInSdkVer(mIntent);
        mLoadResource = LoadResource.getInstance(mContainer);
        isFromLogin = data.getBooleanExtra("is_from_login", false);

        LogUtil.d(TAG, "保存数据");
        final boolean isPortraitOrientation = mIntent.getBooleanExtra("screen_orientation", true);
        Utils.setOrientation(isPortraitOrientation, mContainer);

        // Window features must be requested before any content view is set. That is why this
        // happens in run, before onCreateControl builds the UI.
        mContainer.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContainer.getWindow().requestFeature(Window.FEATURE_PROGRESS);
        LogUtil.d(TAG, "设置横竖屏");
        Intent intent = this.mIntent;
        // The extra defaults to true (transparent). Only an explicit false loads the
        // orientation-specific login background, and a null drawable leaves the window background
        // unchanged.
        if (intent.getBooleanExtra("login_bg_transparent", true) == false) {
            Drawable object = mLoadResource.getResourceDrawable(Utils.getLoginBack(isPortraitOrientation), mInSDKVer);
            if (object != null) {
                mContainer.getWindow().setBackgroundDrawable(object);
            }
        }
        LogUtil.d(TAG, "设置透明");

        try {
            ((ContainerActivity) mContainer).setActivityControl(new ShowUserProfileControl((ActivityControlInterface) mContainer));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ShowUserProfileControl extends BaseActivityControl {

        public ShowUserProfileControl(ActivityControlInterface aci) {
            super(aci);
        }

        @Override
        public void onActivityResultControl(int requestCode, int resultCode,
                                            Intent data) {
            super.onActivityResultControl(requestCode, resultCode, data);
            // The base handling runs first, then the dialog gets the same request code, result
            // code and data.
            mShowProfileDialog.onActivityResultControl(requestCode, resultCode, data);
        }

        @Override
        public void onBackPressedControl() {
            // Holds the dialog's mResult by default; it is replaced by null when the screen came
            // from login.
            String result = mShowProfileDialog.mResult;
            if (isFromLogin) {
                result = null;
            }
            if (ShowUserProfile.this.mContainer != null) {
                ((ActivityInitInterface) ShowUserProfile.this.mContainer).execCallback(result);
                ShowUserProfile.this.mContainer.finish();
            } else {
                super.onBackPressedControl();
                 ProfileUtils.refuseModifyHeadShot(ShowUserProfile.this.mContainer, CookieUtils.getQid(), true);
            }
        }

        @Override
        public void onCreateControl(Bundle bundle) {
            super.onCreateControl(bundle);
            initUi();
        }
    }
}
