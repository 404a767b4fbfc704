/*
 * Prepares the container activity for the nickname-change screen and hands it a
 * ShowModifyNickControl. run reads the calling intent and records a flag through ProfileUtils for
 * the current qid. It then sets orientation and window features, optionally paints a background,
 * and finally installs the control. The control reads mIntent, mContainer, mInSDKVer and
 * mProtocolVer back from this layer, so run assigns them first.
 */
package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Window;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.plugin.profile.ProfileUtils;
import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

public class ModifyNickLayer implements ModuleLayer {
    private static final String TAG = "Plugin.ModifyNickLayer";

	/**
	 * Package-private so ShowModifyNickControl can read them; all four are assigned at the top of
	 * run.
	 */
	String mInSDKVer;
	int mProtocolVer;
    Intent mIntent;
    Activity mContainer;

    private LoadResource mLoadResource;
    private boolean isFromLogin = false;

	@Override
	public void run(ActivityControlInterface srcActivity, int protocolVer, Intent callIntent) {
        mContainer = (Activity) srcActivity;
        mProtocolVer = protocolVer;
        mIntent = callIntent;
        mInSDKVer = ExtraUtils.getInSdkVer(mIntent);
        mLoadResource = LoadResource.getInstance(mContainer);

        isFromLogin = mIntent.getBooleanExtra("is_from_login", false);

        // Stores true for the current qid during run, before the control or any of its UI exists.
        ProfileUtils.setModifyNickName(mContainer, CookieUtils.getQid(), true);
        LogUtil.d(TAG, "保存数据");

        // A missing extra counts as landscape.
        boolean isLandscape = mIntent.getBooleanExtra("screen_orientation", true);
        Utils.setOrientation(isLandscape, mContainer);

        // Window features have to be requested before any setContentView, which happens later in
        // the control's createUI.
        mContainer.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContainer.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		LogUtil.d(TAG, "设置横竖屏");

        // The background is replaced only when the extra is explicitly false. The drawable name
        // depends on orientation and is looked up for mInSDKVer. A null drawable leaves the window
        // as it is.
        boolean isLoginBgTransparent = mIntent.getBooleanExtra("login_bg_transparent", true);
        if (!isLoginBgTransparent) {
            Drawable winBg = mLoadResource.getResourceDrawable(Utils.getLoginBack(isLandscape), mInSDKVer);
            if (null != winBg) {
            	mContainer.getWindow().setBackgroundDrawable(winBg);
            }
        }

		LogUtil.d(TAG, "设置透明");

		// If the host is not a ContainerActivity, the cast throws; the exception is printed and no
		// control is installed.
		try {
			((ContainerActivity) mContainer).setActivityControl(new ShowModifyNickControl(this, (ActivityControlInterface) mContainer));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
