/*
 * Takes an account or phone, asks the server through fetchSmsCode to send an SMS code, and turns
 * the reply's errno into the next step. errno 0 passes the trimmed account and the reply's smscode
 * to the reset-with-SMS-code state; 221 and 1030 show fixed tips; any other value shows the
 * server's errmsg or a phone-check-failed text. The link below the button opens the find-password
 * dialog, and a show map may prefill the account.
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
 * Finding a password: the account or its bound phone; the server sends an SMS code to the bound phone (state 10).
 * Without a bound phone the other ways (state 3) are offered.
 */
public class FindPasswordInputDlg extends LoginDlgBase {
    /**
     * errno 1030 shows the other-ways tip, the same text as the link below.
     */
    private static final int NO_BOUND_PHONE = 1030;
    /**
     * errno 221 shows the unknown-account tip.
     */
    private static final int UNKNOWN_ACCOUNT = 221;
    private final EditText mAccount;
    private final TextView mOtherWays;

    public FindPasswordInputDlg(Activity container, String sdkVer, Intent intent, LoginUi ui) {
        super(container, sdkVer, intent, ui);
        addTitle("checkphone_resetpwd_title.png");
        addText(Resources.getString(Resources.string.find_pwd_input_tip1_1));
        mAccount = addInput(Resources.getString(Resources.string.find_pwd_input_edit_txt),
                Resources.getString(Resources.string.find_pwd_input_edit_hint), false);
        addButton(Resources.getString(Resources.string.find_pwd_input_btn_txt), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAccount();
            }
        });
        // A horizontal row for the link, added under the button.
        LinearLayout links = new LinearLayout(container);
        mOtherWays = addLink(links, Resources.getString(Resources.string.find_pwd_input_tip2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUi.changeTo(LoginUi.STATE_FIND_PASSWORD_DIALOG, null);
            }
        });
        addView(links);
    }

    @Override
    public void show(Map data) {
        // super.show clears the error line and shows the card before any prefill.
        super.show(data);
        String account = data == null ? null : (String) data.get("find_pwd_account");
        // Only a non-null "find_pwd_account" replaces the field; otherwise the typed text stays.
        if (account != null) {
            mAccount.setText(account);
        }
    }

    final void verifyAccount() {
        // Trimmed, so " abc " is sent as "abc"; input of only spaces counts as empty and no
        // request goes out.
        final String account = mAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showError(Resources.getString(Resources.string.serverret_account_empty));
            return;
        }
        fetchSmsCode(account, false, new Answer() {
            @Override
            public void onAnswer(JSONObject reply) {
                // A null reply (none, or not JSON) or one without errno counts as -1 and falls to
                // the last branch.
                int errno = reply == null ? -1 : reply.optInt("errno", -1);
                if (errno == 0) {
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("find_pwd_account", account);
                    // optString gives "" when the reply carries no smscode.
                    data.put("smscode", reply.optString("smscode"));
                    mUi.changeTo(LoginUi.STATE_FIND_PWD_RESET_PWD_WITH_SMSCODE, data);
                } else if (errno == UNKNOWN_ACCOUNT) {
                    showError(Resources.getString(Resources.string.find_pwd_input_tip1_3));
                } else if (errno == NO_BOUND_PHONE) {
                    showError(Resources.getString(Resources.string.find_pwd_input_tip2));
                } else {
                    // E.g. errno 5 with errmsg "busy" shows "busy"; without errmsg the
                    // phone-check-failed text shows.
                    showError(reply, Resources.getString(Resources.string.phone_check_failed));
                }
            }
        });
    }
}
