/*
 * Asks for a phone number to register with and requests an SMS code for it. The dlgType picks the
 * title and tip, and verifyPhone() checks the number and calls fetchSmsCode. The reply decides the
 * next screen through mUi.changeTo: the wait-for-code state with the number, code and elapsed
 * time, or the phone-used state for errno 1037. Any other reply shows an error text here.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registering another phone: the number is checked, the server sends it an SMS code (state 8). A phone that has
 * an account goes to state 6. The variant ("nosim", "nophonenum", "360register") says why this phone is asked for.
 */
public class UseOtherPhoneNumRegDialog extends LoginDlgBase {
    private final EditText mPhone;

    public UseOtherPhoneNumRegDialog(Activity container, String sdkVer, Intent intent, LoginUi ui, String dlgType) {
        super(container, sdkVer, intent, ui);
        // "nosim" and "nophonenum" get their own titles; any other value, null included, gets the
        // register title.
        addTitle("nosim".equals(dlgType) ? "no_simcard_title.png"
                : "nophonenum".equals(dlgType) ? "phone_num_get_failed_title.png" : "reg_360account_title.png");
        // Only the register variant gets the second tip text.
        addText(Resources.getString("360register".equals(dlgType) ? Resources.string.use_other_phone_tip2
                : Resources.string.use_other_phone_tip));
        mPhone = addInput(Resources.getString(Resources.string.use_other_phone_edit_txt),
                Resources.getString(Resources.string.use_other_phone_edit_hint), false);
        addButton(Resources.getString(Resources.string.use_ohter_phone_btn), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyPhone();
            }
        });
        LinearLayout links = new LinearLayout(container);
        links.setGravity(Gravity.CENTER);
        addLink(links, Resources.getString(Resources.string.use_other_phone_second_choice), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRegister();
            }
        });
        addView(links);
    }

    final void verifyPhone() {
        // Emptiness is tested before format, so an empty input never gets the invalid-number
        // message.
        final String phone = Utils.trimPhoneNumber(mPhone.getText().toString());
        if (phone.length() == 0) {
            showError(Resources.getString(Resources.string.error_empty_phone_number));
        } else if (!Utils.isMobilePhoneNumber(phone)) {
            showError(Resources.getString(Resources.string.error_invaid_phone_number));
        } else {
            // Taken just before the request, so sms_wait_cost measures the round trip: started at
            // 1000 ms and answered at 2200 ms gives 1200.
            final long start = System.currentTimeMillis();
            fetchSmsCode(phone, true, new Answer() {
                @Override
                public void onAnswer(JSONObject reply) {
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("phone_number", phone);
                    if (isOk(reply)) {
                        data.put("smscode", reply.optString("smscode"));
                        data.put("sms_wait_cost", System.currentTimeMillis() - start);
                        mUi.changeTo(LoginUi.STATE_OTHER_PHONE_REG_WAIT_SMSCODE, data);
                    } else if (reply != null && reply.optInt("errno") == 1037) {
                        mUi.changeTo(LoginUi.STATE_PHONE_USED_DIALOG, data);
                    } else {
                        showError(reply, Resources.getString(Resources.string.phone_check_failed));
                    }
                }
            });
        }
    }
}
