package com.qihoo.gamecenter.sdk.login.plugin.accountBind.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.UpLineSmsBindPhoneNumberListener;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.Utils.BindUtils;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginDlgBase;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SMS code sent to the phone to bind; CommonAccount.accountBind binds it to the logged-in account (STATE_BIND_SUCCESS),
 * with the phone under "phoneNumber". Errors the user can mend are shown here; others end the bind (STATE_BIND_FAILTED).
 */
public class VerifySMSCodeDialog extends LoginDlgBase {
    protected final BindPhoneNumberUi mBindUi;
    private final TextView mMessage;
    private final EditText mCode;
    private String mPhone;

    public VerifySMSCodeDialog(Activity container, String sdkVer, Intent intent, BindPhoneNumberUi ui) {
        super(container, sdkVer, intent, null);
        mBindUi = ui;
        addTitle("bind_phone_title.png");
        mMessage = addText(Resources.getString(Resources.string.verify_sms_code_message));
        mCode = addInput(Resources.getString(Resources.string.sms_code), Resources.getString(Resources.string.verify_sms_code_hint), false);
        addRefetchLink(mCode, Resources.getString(Resources.string.verify_sms_code_refresh), true);
        addButton(Resources.getString(Resources.string.verify_sms_code_action), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBindUi.changeTo(BindPhoneNumberUi.STATE_VERIFY_SMS_CODE, null);
            }
        });
    }

    public void setVerifyProgress(VerifyProgress progress) {
        mProgress = progress;
    }

    public void addListener(UpLineSmsBindPhoneNumberListener listener) {
    }

    @Override
    protected String smsCodePhone() {
        return mPhone;
    }

    @Override
    public void show(Map data) {
        super.show(data);
        if (data != null && data.get("phoneNumber") != null) {
            mPhone = (String) data.get("phoneNumber");
            mMessage.setText(String.format(Resources.getString(Resources.string.verify_sms_code_message_1), mPhone));
            mCode.setText((String) data.get("smscode"));
        }
    }

    /** The URL of the bind request. */
    protected String bindUrl(String phone, String code) {
        return BindUtils.getAccountBindUrl(mContainer, phone, code, CookieUtils.getQid());
    }

    public void verifySMSCode() {
        String code = mCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            backWith(Resources.getString(Resources.string.error_empty_sms_code));
            return;
        }
        request(bindUrl(mPhone, code), new Answer() {
            @Override
            public void onAnswer(JSONObject reply) {
                int errno = reply == null ? 400 : reply.optInt("errno", -1);
                Map<String, String> data = new HashMap<String, String>();
                if (errno == BindUtils.BIND_OK) {
                    data.put("phoneNumber", mPhone);
                    mBindUi.changeTo(BindPhoneNumberUi.STATE_BIND_SUCCESS, data);
                } else if (errno == BindUtils.BIND_ERROR_SMS_CODE_IS_EMPTY || errno == BindUtils.BIND_ERROR_SMS_CODE_IS_WRONG) {
                    backWith(Resources.getString(Resources.string.error_invaid_sms_code_server));
                } else if (errno == BindUtils.BIND_ERROR_CHECK_SMS_CODE_TOO_MORE) {
                    backWith(Resources.getString(Resources.string.error_try_sms_code_too_more_server));
                } else if (errno == BindUtils.BIND_ERROR_PHONE_NUMBER_HAD_BINDED_OTHER_ACCOUNT) {
                    backWith(Resources.getString(Resources.string.verify_phone_number_phone_has_bind));
                } else {
                    data.put("errno", String.valueOf(errno));
                    data.put("errmsg", reply == null ? Resources.getString(Resources.string.verify_phone_number_request_timeout)
                            : errno == BindUtils.BIND_ERROR_ACCOUNT_HAD_BINDED_PHONE_NUMBER
                            ? Resources.getString(Resources.string.verify_phone_number_account_has_bind) : reply.optString("errmsg"));
                    mBindUi.changeTo(BindPhoneNumberUi.STATE_BIND_FAILTED, data);
                }
            }
        });
    }

    /** Back to the code input with the error. */
    private void backWith(String error) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("phoneNumber", mPhone);
        data.put("smscode", mCode.getText().toString());
        mBindUi.changeTo(BindPhoneNumberUi.STATE_INPUT_SMS_CODE, data);
        showError(error);
    }
}
