/*
 * Runs the real-name registration form: a Chinese name and an ID number for the account named in
 * the intent. submit checks both inputs locally, then sends a CommonAccount.realNameRegister call
 * through the passport URL helper. Its answer either closes the screen with RESULT_OK or shows the
 * error. The progress view is added last, and showProgress swaps in this screen's own wait text.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.realname;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginDlgBase;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.login.plugin.register.utils.RegisterUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QucIntfUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Real-name registration of the account just registered (or the logged-in one): a name and an ID number, sent to
 * the passport server; then the account goes back to the screen that asked for it.
 */
public class RealNameRegisterMainLayout extends LoginDlgBase {
    private final EditText mName;
    private final EditText mIdNumber;

    public RealNameRegisterMainLayout(Activity container, Intent intent) {
        // The version read from the intent becomes mInSDKVer, which the progress view and the
        // passport URL use later.
        super(container, com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils.getInSdkVer(intent), intent, null);
        addText(Resources.getString(Resources.string.real_name_reg_logo_tip));
        addTitle(null);
        addText(Resources.getString(Resources.string.real_name_reg_tip));
        mName = addInput(Resources.getString(Resources.string.real_name_reg_name_tip),
                Resources.getString(Resources.string.real_name_reg_name_hint), false);
        mIdNumber = addInput(Resources.getString(Resources.string.real_name_reg_id_number_tip),
                Resources.getString(Resources.string.real_name_reg_id_number_hint), false);
        addButton(Resources.getString(Resources.string.real_name_reg_btn), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        ManualLoginProgress progress = new ManualLoginProgress(container, mInSDKVer);
        setManualLoginProgress(progress);
        addView(progress);
        setVisibility(View.VISIBLE);
    }

    final void submit() {
        String name = mName.getText().toString().trim();
        String idNumber = mIdNumber.getText().toString().trim();
        // The name must be at least two characters and all Chinese, so a single-character name
        // fails even if it is Chinese.
        if (name.length() < 2 || !RegisterUtils.isAllChinese(name)) {
            showError(Resources.getString(Resources.string.real_name_reg_name_input_right_name));
            return;
        }
        // The whole ID must be either exactly 15 digits, or 17 digits followed by a digit or X/x.
        if (!idNumber.matches("\\d{15}|\\d{17}[\\dXx]")) {
            showError(Resources.getString(Resources.string.real_name_reg_id_number_input_right_number));
            return;
        }
        // Clears any earlier error before the request starts.
        showError(null);
        String account = mIntent.getStringExtra("login_name");
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "CommonAccount.realNameRegister");
        // Without a "login_name" extra, the last user name saved in preferences is used as the
        // account.
        params.put("account", account != null ? account : PreferenceUtils.getLastUserName(mContainer));
        params.put("realname", name);
        params.put("idnumber", idNumber);
        request(QucIntfUtil.getPassortUrl(mContainer, params, 0, mInSDKVer), new Answer() {
            @Override
            public void onAnswer(JSONObject reply) {
                if (isOk(reply)) {
                    // The result carries a copy of the launching intent, so its extras go back to
                    // the caller.
                    mContainer.setResult(Activity.RESULT_OK, new Intent(mIntent));
                    finishWith(reply.toString());
                } else {
                    showError(reply, Resources.getString(Resources.string.reg_network_error));
                }
            }
        });
    }

    @Override
    protected void showProgress(String tip) {
        // The tip argument is ignored; every progress shown here uses the real-name processing
        // text.
        super.showProgress(Resources.getString(Resources.string.real_name_reg_account_process));
    }

    /**
     * Always returns false, whatever the screen's state.
     */
    public boolean onBackPressed() {
        return false;
    }
}
