package com.qihoo.gamecenter.sdk.login.plugin.profile.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ManualLoginProgress;

/**
 * Placeholder: the constructor and the members its callers use; the screen itself is written by its issue.
 */
public class ModifyNickDialog extends LinearLayout {
    public ModifyNickDialog(Activity container, String sdkVer, Intent intent, int protocolVer, DlgCallBack callBack) {
        super(container);
    }

    public void setManualLoginProgress(ManualLoginProgress progress) {
    }

    public interface DlgCallBack {
        void onModifyResult(String result);
    }
}
