/*
 * Shows a freshly registered phone account with its initial password and offers two ways on:
 * change the password and then log in, or log in at once with the initial one. show() fills the
 * account and password from the data map, and both buttons depend on those values. setPassword()
 * checks the new password locally, asks the server to change it from the initial one, and only
 * then logs in with the new password's MD5.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.register.utils.RegisterUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * After a phone registration: the account and its initial password; a new password may be set first, then the
 * account logs in.
 */
public class SetPasswordDialog extends LoginDlgBase {
    private final TextView mAccountText;
    private final TextView mPwdText;
    private final EditText mNewPwd;
    private String mAccount;
    /**
     * The password currently valid on the server: the initial one from show(), replaced by the new
     * one after a successful change.
     */
    private String mPwd;

    public SetPasswordDialog(Activity container, String sdkVer, Intent intent, LoginUi ui) {
        super(container, sdkVer, intent, ui);
        addTitle("reg_success_title.png");
        addText(Resources.getString(Resources.string.reg_phone_success));
        mAccountText = addText(null);
        mPwdText = addText(null);
        addText(Resources.getString(Resources.string.reg_phone_set_pwd_tip));
        mNewPwd = addInput(Resources.getString(Resources.string.reset_pwd_newpwd_txt),
                Resources.getString(Resources.string.reset_pwd_newpwd_hint), true);
        addButton(Resources.getString(Resources.string.reg_setpwd_start_game), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPassword();
            }
        });
        addButton(Resources.getString(Resources.string.reg_start_game), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(mAccount, md5(mPwd), null, null, null);
            }
        });
    }

    @Override
    public void show(Map data) {
        super.show(data);
        // The fields change only when the map holds a phone number; a map without one leaves the
        // previous account shown.
        if (data != null && data.get("mobile_phone_number") != null) {
            mAccount = (String) data.get("mobile_phone_number");
            mPwd = (String) data.get("mobile_password");
            mAccountText.setText(Resources.getString(Resources.string.reg_phone_account) + mAccount);
            mPwdText.setText(Resources.getString(Resources.string.reg_phone_pwd) + mPwd);
        }
    }

    final void setPassword() {
        final String newPwd = mNewPwd.getText().toString();
        String wrong = checkPassword(newPwd);
        if (wrong != null) {
            showError(wrong);
            return;
        }
        request(RegisterUtils.getModifyPwdUrl(mContainer, mAccount, mPwd, newPwd, mInSDKVer), new Answer() {
            @Override
            public void onAnswer(JSONObject reply) {
                if (isOk(reply)) {
                    // Kept so the direct login button also uses the changed password if it is
                    // pressed later.
                    mPwd = newPwd;
                    login(mAccount, md5(newPwd), null, null, null);
                } else {
                    showError(reply, Resources.getString(Resources.string.reg_set_pwd_fail));
                }
            }
        });
    }
}
