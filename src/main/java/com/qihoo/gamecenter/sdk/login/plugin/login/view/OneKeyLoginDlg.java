/*
 * Shows the one-key login page and runs the up-link SMS flow when its button is pressed.
 * oneKeyLogin checks the SIM, shows the progress and lets UpLineSmsRegister call back. The JSON
 * string in the result then leads to one of three ends: the other-phone screen, the phone-used
 * screen carrying the token, or a token login through the base login.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.account.UpLineSmsRegListener;
import com.qihoo.gamecenter.sdk.login.plugin.account.UpLineSmsRegister;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginStatSender;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One-key login: the device sends the up-link SMS and the server answers with the phone's token, which logs in.
 * A phone that already has an account goes to state 6; no SIM, or no phone number learned, to state 7.
 */
public class OneKeyLoginDlg extends LoginDlgBase {
    public OneKeyLoginDlg(Activity container, String sdkVer, Intent intent, LoginUi ui) {
        super(container, sdkVer, intent, ui);
        addTitle("login_onekey_title.png");
        ImageView phone = new ImageView(container);
        mLoadResource.loadImageView(phone, "login_onekey_cellphone.png", sdkVer);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip(24), dip(36));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(phone, lp);
        addText(Resources.getString(Resources.string.login_onekey_second_title)).setGravity(Gravity.CENTER);
        // The button text depends on whether CookieUtils.isGameApp reports a game app.
        addButton(Resources.getString(CookieUtils.isGameApp() ? Resources.string.login_onekey_first_title
                : Resources.string.login_onekey_first_title_nogame), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneKeyLogin();
            }
        });
        LinearLayout links = new LinearLayout(container);
        links.setGravity(Gravity.CENTER);
        addLink(links, Resources.getString(Resources.string.login_onekey_other_account), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUi.changeTo(LoginUi.STATE_LOGIN_INPUT_DIALOG, null);
            }
        });
        addView(links);
    }

    @Override
    public void show(Map data) {
        super.show(data);
        new LoginStatSender(mContainer, mIntent).sendStat(LoginStatSender.LoginPageType.ONEKEY_LOGIN);
    }

    final void oneKeyLogin() {
        // Without a ready SIM the flow stops before any progress or request, and opens the
        // other-phone screen with dlgtype nosim.
        if (!Utils.isSimCardReady(mContainer)) {
            toOtherPhone("nosim");
            return;
        }
        showProgress(Resources.getString(Resources.string.reg_account_process));
        new UpLineSmsRegister().start(mContainer, mIntent, new UpLineSmsRegListener() {
            @Override
            public void onOneKeyLoginResult(Map result) {
                // The progress is hidden first, whatever the outcome.
                hideProgress();
                // When parse gives null, mobile and token stay null and errno is -1, so the
                // nophonenum branch is taken.
                JSONObject reply = parse((String) result.get("result"));
                String mobile = reply == null ? null : reply.optString("mobile");
                String token = reply == null ? null : reply.optString("tmptoken");
                int errno = reply == null ? -1 : reply.optInt("errno", -1);
                // Both mobile and tmptoken are required. This check comes before errno, so a 1037
                // reply that lacks either still goes to nophonenum.
                if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(token)) {
                    toOtherPhone("nophonenum");
                } else if (errno == 1037) {
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("phone_number", mobile);
                    data.put("token_login_account", mobile);
                    data.put("token_login_token", token);
                    mUi.changeTo(LoginUi.STATE_PHONE_USED_DIALOG, data);
                } else {
                    // Any other errno logs in with the phone as the account and the temporary
                    // token, without a password.
                    login(mobile, null, new LoginLogic.LoginByTokenParam(mobile, token, null), null, null);
                }
            }
        });
    }

    private void toOtherPhone(String dlgType) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("dlgtype", dlgType);
        mUi.changeTo(LoginUi.STATE_USE_OTHER_PHONE_DIALOG, data);
    }
}
