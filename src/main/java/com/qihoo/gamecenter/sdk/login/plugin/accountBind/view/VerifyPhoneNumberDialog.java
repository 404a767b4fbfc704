package com.qihoo.gamecenter.sdk.login.plugin.accountBind.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.UpLineSmsBindPhoneNumber;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.UpLineSmsBindPhoneNumberListener;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.Utils.BindUtils;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginDlgBase;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The phone to bind: another phone gets an SMS code (then the SMS code input, STATE_INPUT_SMS_CODE); the current phone binds by
 * up-link SMS. Errors the user can mend are shown here; others end the bind (STATE_BIND_FAILTED).
 */
public class VerifyPhoneNumberDialog extends LoginDlgBase {
    protected final BindPhoneNumberUi mBindUi;
    private final TextView mTip;
    private final EditText mPhone;
    private UpLineSmsBindPhoneNumberListener mListener;

    public VerifyPhoneNumberDialog(Activity container, String sdkVer, Intent intent, BindPhoneNumberUi ui) {
        super(container, sdkVer, intent, null);
        mBindUi = ui;
        addTitle("bind_phone_title.png");
        addText(Resources.getString(Resources.string.verify_bind_phone_title));
        mTip = addText(Resources.getString(Resources.string.verify_phone_number_message));
        mPhone = addInput(Resources.getString(Resources.string.phone_number), Resources.getString(Resources.string.verify_phone_number_hint), false);
        addButton(Resources.getString(Resources.string.verify_phone_number_action), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBindUi.changeTo(BindPhoneNumberUi.STATE_VERIFY_PHONE_NUMBER, null);
            }
        });
        LinearLayout links = new LinearLayout(container);
        addLink(links, Resources.getString(Resources.string.verify_phone_number_bind_current), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindCurrentPhone();
            }
        });
        addView(links);
    }

    public void setVerifyProgress(VerifyProgress progress) {
        mProgress = progress;
    }

    public void setTipText(String tip) {
        mTip.setText(tip);
    }

    public void addListener(UpLineSmsBindPhoneNumberListener listener) {
        mListener = listener;
    }

    /** Asks for an SMS code for the typed phone. */
    public void verifyPhoneNumber() {
        final String phone = Utils.trimPhoneNumber(mPhone.getText().toString());
        String wrong = phone.length() == 0 ? Resources.getString(Resources.string.error_empty_phone_number)
                : !Utils.isMobilePhoneNumber(phone) ? Resources.getString(Resources.string.error_invaid_phone_number) : null;
        if (wrong != null) {
            backWith(wrong);
            return;
        }
        fetchSmsCode(phone, true, new Answer() {
            @Override
            public void onAnswer(JSONObject reply) {
                if (isOk(reply)) {
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("phoneNumber", phone);
                    data.put("smscode", reply.optString("smscode"));
                    mBindUi.changeTo(BindPhoneNumberUi.STATE_INPUT_SMS_CODE, data);
                } else {
                    backWith(reply != null && reply.optInt("errno") == 1037 ? Resources.getString(Resources.string.verify_phone_number_phone_has_bind)
                            : reply == null ? Resources.getString(Resources.string.verify_phone_number_wrong) : reply.optString("errmsg"));
                }
            }
        });
    }

    /** Back to the phone input with the error. */
    private void backWith(String error) {
        mBindUi.changeTo(BindPhoneNumberUi.STATE_INPUT_PHONE_NUMBER, null);
        showError(error);
    }

    /** The device sends the up-link bind SMS; the server binds the phone it came from. */
    final void bindCurrentPhone() {
        showProgress(Resources.getString(Resources.string.verify_phone_number_progress));
        new UpLineSmsBindPhoneNumber().start(mContainer, mIntent, new UpLineSmsBindPhoneNumberListener() {
            @Override
            public void onSmsBindPhoneNumberResult(Map map) {
                hideProgress();
                if (mListener != null) {
                    mListener.onSmsBindPhoneNumberResult(map);
                }
                JSONObject result = parse((String) map.get("result"));
                int errno = result == null ? -1 : result.optInt("errno", -1);
                if (errno == BindUtils.BIND_OK) {
                    mBindUi.changeTo(BindPhoneNumberUi.STATE_BIND_SUCCESS, new HashMap());
                } else {
                    showError(errno == BindUtils.BIND_ERROR_PHONE_NUMBER_HAD_BINDED_OTHER_ACCOUNT ? Resources.getString(Resources.string.verify_phone_number_phone_has_bind)
                            : errno == BindUtils.BIND_ERROR_ACCOUNT_HAD_BINDED_PHONE_NUMBER ? Resources.getString(Resources.string.verify_phone_number_account_has_bind)
                            : Resources.getString(Resources.string.verify_phone_number_other_tip));
                }
            }
        });
    }
}
