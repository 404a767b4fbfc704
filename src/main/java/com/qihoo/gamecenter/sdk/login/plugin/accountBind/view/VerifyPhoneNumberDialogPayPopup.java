package com.qihoo.gamecenter.sdk.login.plugin.accountBind.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The phone to bind, as a popup of the pay screen: narrow, with the arrow pointing at what asked for it.
 */
public class VerifyPhoneNumberDialogPayPopup extends VerifyPhoneNumberDialogPopup {
    public VerifyPhoneNumberDialogPayPopup(Activity container, String sdkVer, Intent intent, BindPhoneNumberUi ui) {
        super(container, sdkVer, intent, ui);
        ImageView arrow = new ImageView(container);
        mLoadResource.loadImageView(arrow, "bind_phone_popup_message_arrow.png", sdkVer);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip(16), dip(10));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(arrow, 0, lp);
    }
}
