/*
 * Runs the name tab of the register screen, where the user gives an account name or e-mail and a
 * password. register reads both fields and checks the name, then the password, then the captcha,
 * stopping at the first error. If all pass, it hands the values to the OperationListener and
 * passes itself as the RegisterListener, so the server reply comes back to onResult. onResult
 * reads the same two fields again. On success it sends the account back through the listener; on
 * failure it shows an error and can reveal the captcha.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginDlgBase;
import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterMainLayout.OperationListener;
import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterMainLayout.RegisterListener;
import com.qihoo.gamecenter.sdk.login.plugin.register.utils.RegisterUtils;
import com.qihoo.gamecenter.sdk.login.plugin.register.view.ITabContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The name tab of the register screen: an account name or e-mail and a password, checked as RegisterUtils says,
 * with the captcha when the server asks for one.
 */
public class RegisterName extends LoginDlgBase implements ITabContent, RegisterListener {
    /**
     * Name length limits apply only to names without "@"; an e-mail is limited to MAIL_MAX_LENGTH
     * instead.
     */
    private static final int NAME_MIN_LENGTH = 2;
    private static final int NAME_MAX_LENGTH = 14;
    private static final int MAIL_MAX_LENGTH = 50;
    private final EditText mName;
    private final EditText mPwd;
    private OperationListener mOperationListener;

    public RegisterName(Activity container, String sdkVer, Intent intent) {
        super(container, sdkVer, intent, null);
        setBackgroundDrawable(null);
        addTitle(null);
        mName = addInput(Resources.getString(Resources.string.pay_login_user_name_tip), Resources.getString(Resources.string.reg_name_hint), false);
        mPwd = addInput(Resources.getString(Resources.string.pay_login_user_pwd_tip),
                String.format(Resources.getString(Resources.string.reg_pwd_hint), 6, 20), true);
        addCaptcha();
        addButton(Resources.getString(Resources.string.reg_btn), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        setVisibility(View.VISIBLE);
    }

    public void setOperationListener(OperationListener listener) {
        mOperationListener = listener;
    }

    /** The text telling what is wrong with the name, or null. */
    static String checkName(String name) {
        // Checks run in a fixed order and the first failure wins: "360user" fails the "360U"
        // prefix rule, "12345" the digits-only rule, and "a" the minimum length. The name must not
        // be null; register always passes trimmed field text.
        if (name.length() == 0) {
            return Resources.getString(Resources.string.reg_name_empty);
        } else if (name.contains("@")) {
            // A name with "@" skips every later rule: only the e-mail format and the 50-character
            // cap are checked.
            return !RegisterUtils.isEmail(name) ? Resources.getString(Resources.string.reg_mail_format) : name.length() > MAIL_MAX_LENGTH
                    ? String.format(Resources.getString(Resources.string.reg_mail_too_long), MAIL_MAX_LENGTH) : null;
        } else if (RegisterUtils.isHaveChinese(name)) {
            return Resources.getString(Resources.string.reg_name_have_chinese);
        } else if (name.toUpperCase().startsWith("360U")) {
            return Resources.getString(Resources.string.reg_name_start_360U);
        } else if (!RegisterUtils.isValidName(name)) {
            return Resources.getString(Resources.string.reg_name_with_special);
        } else if (name.matches("\\d+")) {
            return Resources.getString(Resources.string.reg_name_only_digit);
        } else if (name.length() < NAME_MIN_LENGTH) {
            return String.format(Resources.getString(Resources.string.reg_name_too_short), NAME_MIN_LENGTH);
        } else if (name.length() > NAME_MAX_LENGTH) {
            return String.format(Resources.getString(Resources.string.reg_name_too_long), NAME_MAX_LENGTH);
        }
        return null;
    }

    final void register() {
        // The name is trimmed but the password is not, so spaces in the password are kept and
        // sent.
        String name = mName.getText().toString().trim();
        String pwd = mPwd.getText().toString();
        String wrong = checkName(name);
        // When captcha() gives null, the empty-captcha check below is skipped; only a non-null
        // empty answer is an error.
        String uc = captcha();
        // The password is checked only after the name passes, so the user sees one error at a
        // time.
        if (wrong == null) {
            wrong = checkPassword(pwd);
        }
        if (wrong == null && uc != null && uc.length() == 0) {
            wrong = Resources.getString(Resources.string.security_code_tip);
        }
        // This runs with null as well, as clearStates does, so an earlier message is replaced when
        // every check passes.
        showError(wrong);
        if (wrong == null && mOperationListener != null) {
            // Passing this as the listener routes the server's answer to onResult.
            mOperationListener.register(name, pwd, uc, systemCaptcha(), this);
        }
    }

    @Override
    public void onResult(boolean rst, Map params) {
        // errno stays -1 when the reply does not parse or has no regist_errno, so such a reply
        // counts as a failure.
        JSONObject result = parse((String) params.get("result"));
        int errno = result == null ? -1 : result.optInt("regist_errno", -1);
        if (errno == 0) {
            // The account list holds name, password, "4" and the server's qid, in that order, sent
            // with the "to_back_by_titlebar" flag.
            List<String> account = new ArrayList<String>();
            account.add(mName.getText().toString().trim());
            account.add(mPwd.getText().toString());
            account.add("4");
            account.add(result.optString("qid"));
            mOperationListener.operationByFlag("to_back_by_titlebar", account, null);
            return;
        }
        // Known errnos get fixed texts first. A reply that did not parse gets the network-error
        // text. Any other reply shows the server's own errmsg.
        showError(errno == RegisterUtils.REG_NAME_USED ? Resources.getString(Resources.string.reg_name_used)
                : errno == RegisterUtils.REG_VERIFY_NEED ? Resources.getString(Resources.string.reg_verify_need)
                : errno == RegisterUtils.REG_VERIFY_ERROR ? Resources.getString(Resources.string.reg_verify_error)
                : result == null ? Resources.getString(Resources.string.reg_network_error) : result.optString("errmsg"));
        // The captcha field is shown for both "captcha needed" and "captcha wrong", so the next
        // register call sends an answer.
        if (errno == RegisterUtils.REG_VERIFY_NEED || errno == RegisterUtils.REG_VERIFY_ERROR) {
            showCaptcha();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void clearStates() {
        // Empties both inputs and the error line; the captcha's state is left as it is.
        mName.setText("");
        mPwd.setText("");
        showError(null);
    }

    @Override
    public void initStates() {
        mName.requestFocus();
    }
}
