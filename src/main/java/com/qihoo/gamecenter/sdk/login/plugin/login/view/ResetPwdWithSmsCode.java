/*
 * Resets an account's password with an SMS code and then logs in with the new password. show needs
 * find_pwd_account. When the map also holds smscode, it fills the code field and the tip. reset
 * requires a code and a password that checkPassword accepts, then sends the md5 of the new
 * password with the code. On success it calls the base login with the same md5.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * A new password with the SMS code sent to the account's phone (filled when it was read from the SMS), then the
 * account logs in with it.
 */
public class ResetPwdWithSmsCode extends LoginDlgBase {
    private final TextView mTip;
    private final EditText mCode;
    private final EditText mNewPwd;
    /**
     * Serves as both the login account and the phone for SMS codes, since smsCodePhone returns it.
     */
    private String mAccount;

    public ResetPwdWithSmsCode(Activity container, String sdkVer, Intent intent, LoginUi ui) {
        super(container, sdkVer, intent, ui);
        addTitle("reset_pwd_title.png");
        mTip = addText(Resources.getString(Resources.string.reset_pwd_sms_send));
        mCode = addInput(Resources.getString(Resources.string.reg_wait_sms_edit_code_txt),
                Resources.getString(Resources.string.reset_pwd_sms_code_input_hint), false);
        addRefetchLink(mCode, Resources.getString(Resources.string.reset_pwd_refetch_btn_txt), false);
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
    protected String smsCodePhone() {
        return mAccount;
    }

    @Override
    public void show(Map data) {
        super.show(data);
        if (data != null && data.get("find_pwd_account") != null) {
            mAccount = (String) data.get("find_pwd_account");
            // A missing smscode restores the default tip and empties the field, so a later show
            // does not keep an old code.
            showCode((String) data.get("smscode"));
        }
    }

    private void showCode(String code) {
        boolean read = !TextUtils.isEmpty(code);
        // For example, code 123456 gives the got-code text followed by 123456.
        mTip.setText(read ? Resources.getString(Resources.string.reset_pwd_sms_code_getted_txt) + code
                : Resources.getString(Resources.string.reset_pwd_sms_send));
        mCode.setText(read ? code : "");
    }

    final void reset() {
        String code = mCode.getText().toString().trim();
        final String newPwd = mNewPwd.getText().toString();
        // An empty code is reported first. checkPassword runs only when a code is present, and a
        // null from it lets the request go ahead.
        String wrong = TextUtils.isEmpty(code) ? Resources.getString(Resources.string.error_empty_sms_code) : checkPassword(newPwd);
        if (wrong != null) {
            showError(wrong);
            return;
        }
        request(LoginUtils.getSetNewPwdBySmsCode(mContainer, mAccount, code, md5(newPwd), mInSDKVer), new Answer() {
            @Override
            public void onAnswer(JSONObject reply) {
                if (isOk(reply)) {
                    // Logs in with the md5 of the same new password the reset sent.
                    login(mAccount, md5(newPwd), null, null, null);
                } else {
                    showError(reply, Resources.getString(Resources.string.reg_set_pwd_fail));
                }
            }
        });
    }
}
