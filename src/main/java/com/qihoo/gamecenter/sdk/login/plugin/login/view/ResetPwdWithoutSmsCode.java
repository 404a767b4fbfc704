/*
 * Sets a new password for a phone account that proved itself with a one-key login token, then logs
 * in with that token. show() takes the account and token from the data map. reset() checks the
 * typed password, sends its MD5 with the token to the reset URL and, on an ok reply, calls login.
 * The token must have come in through show() before the button is pressed.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * A new password for the phone that proved itself by the one-key token, then a token login.
 */
public class ResetPwdWithoutSmsCode extends LoginDlgBase {
    private final EditText mNewPwd;
    private String mAccount;
    private String mToken;

    public ResetPwdWithoutSmsCode(Activity container, String sdkVer, Intent intent, LoginUi ui) {
        super(container, sdkVer, intent, ui);
        addTitle("reset_pwd_title.png");
        mNewPwd = addInput(Resources.getString(Resources.string.reset_pwd_newpwd_txt),
                Resources.getString(Resources.string.reset_pwd_newpwd_hint), true);
        addButton(Resources.getString(Resources.string.reset_pwd_btn_txt), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
    }

    @Override
    public void show(Map data) {
        super.show(data);
        // Account and token are replaced only when the map carries a token; otherwise the values
        // from an earlier show stay.
        if (data != null && data.get("token_login_token") != null) {
            mAccount = (String) data.get("token_login_account");
            mToken = (String) data.get("token_login_token");
        }
    }

    final void reset() {
        final String newPwd = mNewPwd.getText().toString();
        String wrong = checkPassword(newPwd);
        if (wrong != null) {
            showError(wrong);
            return;
        }
        // Only the MD5 of the new password goes into the reset URL; a failed check above stops
        // here without a request.
        request(LoginUtils.getResetPwdByTokenUrl(mContainer, mAccount, mToken, md5(newPwd), mInSDKVer), new Answer() {
            @Override
            public void onAnswer(JSONObject reply) {
                if (isOk(reply)) {
                    login(mAccount, md5(newPwd), new LoginLogic.LoginByTokenParam(mAccount, mToken, newPwd), null, null);
                } else {
                    showError(reply, Resources.getString(Resources.string.reg_set_pwd_fail));
                }
            }
        });
    }
}
