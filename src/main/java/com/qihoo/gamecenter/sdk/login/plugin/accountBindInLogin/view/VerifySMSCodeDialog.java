package com.qihoo.gamecenter.sdk.login.plugin.accountBindInLogin.view;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.accountBindInLogin.Utils.BindUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;

/**
 * The SMS code of the phone to bind, on the login guide's bind screen; its bind request is this package's.
 */
public class VerifySMSCodeDialog extends com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifySMSCodeDialog {
    public VerifySMSCodeDialog(Activity container, String sdkVer, Intent intent, BindPhoneNumberUi ui) {
        super(container, sdkVer, intent, ui);
    }

    @Override
    protected String bindUrl(String phone, String code) {
        return BindUtils.getAccountBindUrl(mContainer, phone, code, CookieUtils.getQid(), mInSDKVer);
    }
}
