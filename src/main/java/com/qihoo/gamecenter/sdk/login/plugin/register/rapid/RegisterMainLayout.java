package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import com.qihoo.account.service.IAccountService;
import java.util.Map;

/**
 * Placeholder: the constructor and the members its callers use; the screen itself is written by its issue.
 */
public class RegisterMainLayout extends LinearLayout {
    public RegisterMainLayout(Activity container, Intent intent) {
        super(container);
    }

    public void setAccountService(IAccountService service) {
    }

    public boolean onBackPressed() {
        return false;
    }

    public interface CheckBoxStatusChangedListener {
        void onUserExperienceChecked(boolean isChecked);
    }

    public interface RegisterListener {
        void onResult(boolean rst, Map params);
    }

    public interface OperationListener {
        void operationByFlag(String flag, Object data, Object extra);

        void register(String account, String pwd, String uc, String sc, RegisterListener listener);
    }
}
