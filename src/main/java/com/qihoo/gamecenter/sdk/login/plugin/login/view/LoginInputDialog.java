package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import com.qihoo.gamecenter.sdk.login.plugin.account.AccountAgent;
import com.qihoo.gamecenter.sdk.login.plugin.component.ResizeRelativeLayout;
import java.util.Map;

/**
 * Placeholder: the constructor and the members its callers use; the screen itself is written by its issue.
 */
public class LoginInputDialog extends LinearLayout implements LoginDlgInterface {
    public LoginInputDialog(Activity container, int windowFlags, String sdkVer, Intent intent, AccountAgent agent, LoginUi ui) {
        super(container);
    }

    public void setManualLoginProgress(ManualLoginProgress progress) {
    }

    public void show(Map data) {
    }

    @Override
    public void hide() {
    }

    public void setMainLayoutParent(ResizeRelativeLayout parent) {
    }

    public void onScrolled() {
    }

    public void loadRemoteNames() {
    }

    public void postInit(Map data) {
    }

    public String getUserName() {
        return null;
    }

    public void doLogin(String name, String pwd, String loginType, boolean fromRegister) {
    }

    public boolean isManualLoginShowProgress() {
        return false;
    }
}
