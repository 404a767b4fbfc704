/*
 * Lets a phone that already has an account log in with its password or go to a password reset.
 * show has to receive phone_number first. It keeps the whole map in mData and the phone in mPhone,
 * and both the login button and resetPassword read them. The reset goes straight to the token
 * screen when the map holds token_login_token, as OneKeyLoginDlg passes it. Otherwise it first
 * fetches an SMS code for the phone.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The phone already has an account: log in with it and its password, or reset the password (with the one-key
 * token when there is one, else with an SMS code).
 */
public class PhoneRegistedDialog extends LoginDlgBase {
    private final TextView mAccountText;
    private final EditText mPwd;
    /**
     * Kept whole so the token reset can receive the same map it was shown with.
     */
    private Map mData;
    private String mPhone;

    public PhoneRegistedDialog(Activity container, String sdkVer, Intent intent, LoginUi ui) {
        super(container, sdkVer, intent, ui);
        addTitle("phone_used_dlg_title.png");
        mAccountText = addText(null);
        mPwd = addInput(Resources.getString(Resources.string.login_password_is), Resources.getString(Resources.string.input_password_hint), true);
        addButton(Resources.getString(Resources.string.pay_login_txt), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = mPwd.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    showError(Resources.getString(Resources.string.reg_pwd_empty));
                } else {
                    // Logs in with the phone as the account and the md5 of the typed password,
                    // with no token or captcha.
                    login(mPhone, md5(pwd), null, null, null);
                }
            }
        });
        LinearLayout links = new LinearLayout(container);
        addLink(links, Resources.getString(Resources.string.reg_phone_used_dlg_tip), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
        addView(links);
    }

    @Override
    public void show(Map data) {
        super.show(data);
        // A show without phone_number keeps the previous phone and map and leaves the password
        // field untouched.
        if (data != null && data.get("phone_number") != null) {
            mData = data;
            mPhone = (String) data.get("phone_number");
            mAccountText.setText(Resources.getString(Resources.string.reg_phone_account) + mPhone);
            mPwd.setText("");
        }
    }

    final void resetPassword() {
        // The token reset receives the full map, including phone_number and token_login_token.
        if (mData.get("token_login_token") != null) {
            mUi.changeTo(LoginUi.STATE_FIND_PWD_RESET_PWD_WITHOUT_SMSCODE, mData);
            return;
        }
        // On success the server's smscode is passed on, and the SMS-code reset screen fills its
        // field and tip with it.
        fetchSmsCode(mPhone, false, new Answer() {
            @Override
            public void onAnswer(JSONObject reply) {
                if (isOk(reply)) {
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("find_pwd_account", mPhone);
                    data.put("smscode", reply.optString("smscode"));
                    mUi.changeTo(LoginUi.STATE_FIND_PWD_RESET_PWD_WITH_SMSCODE, data);
                } else {
                    showError(reply, Resources.getString(Resources.string.phone_check_failed));
                }
            }
        });
    }

    /**
     * Back returns to the login input screen and reports the press as handled.
     */
    public boolean onBackPressed() {
        mUi.changeTo(LoginUi.STATE_LOGIN_INPUT_DIALOG, null);
        return true;
    }
}
