/*
 * Collects the SMS code sent to a new phone and registers the phone with it. show supplies
 * phone_number, an optional smscode to prefill and sms_wait_cost, the time already spent waiting.
 * register sends the code together with a generated random password. On success it records the
 * total time and passes the phone and password to the set-password screen.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.register.utils.RegisterUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.StatUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Waits for the SMS code sent to the new phone, then registers the phone with it and a random password, and goes
 * on to setting the password (state 5).
 */
public class RegWaitSmsCodeDialog extends LoginDlgBase {
    private final EditText mCode;
    private String mPhone;
    /**
     * Milliseconds spent before this screen. It is 0 when the map holds no Long.
     */
    private long mSmsWaitCost;

    public RegWaitSmsCodeDialog(Activity container, String sdkVer, Intent intent, LoginUi ui) {
        super(container, sdkVer, intent, ui);
        addTitle(null);
        addText(Resources.getString(Resources.string.reg_wait_sms_tip));
        mCode = addInput(Resources.getString(Resources.string.reg_wait_sms_edit_code_txt), null, false);
        addRefetchLink(mCode, Resources.getString(Resources.string.reg_wait_sms_refetch_btn_txt), true);
        addButton(Resources.getString(Resources.string.reg_wait_sms_btn_txt), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    @Override
    protected String smsCodePhone() {
        return mPhone;
    }

    @Override
    public void show(Map data) {
        super.show(data);
        if (data != null && data.get("phone_number") != null) {
            mPhone = (String) data.get("phone_number");
            mCode.setText((String) data.get("smscode"));
            Object cost = data.get("sms_wait_cost");
            // Any other type, Integer included, counts as 0.
            mSmsWaitCost = cost instanceof Long ? (Long) cost : 0;
        }
    }

    final void register() {
        String code = mCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showError(Resources.getString(Resources.string.error_empty_sms_code));
            return;
        }
        // The request's start time is added to the earlier wait. For example, 20000 ms of waiting
        // plus a 1500 ms request stores 21500 under smscodereg.
        final long start = System.currentTimeMillis();
        // The generated password registers the account and is then handed to the set-password
        // screen under mobile_password.
        final String pwd = Utils.genQihooAccountRandomPwd();
        request(RegisterUtils.getRegisterWithSmsCodeUrl(mContainer, mPhone, pwd, code, mInSDKVer), new Answer() {
            @Override
            public void onAnswer(JSONObject reply) {
                if (isOk(reply)) {
                    StatUtils.saveRegisterTimeCost4Stat(mContainer, mSmsWaitCost + System.currentTimeMillis() - start, "smscodereg");
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("mobile_phone_number", mPhone);
                    data.put("mobile_password", pwd);
                    mUi.changeTo(LoginUi.STATE_SET_PASSWORD_DIALOG, data);
                } else {
                    showError(reply, Resources.getString(Resources.string.reg_network_error));
                }
            }
        });
    }
}
