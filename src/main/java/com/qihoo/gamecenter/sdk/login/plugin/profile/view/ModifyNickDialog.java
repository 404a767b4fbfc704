/*
 * Lets the user type a nickname and saves it through MofifyNickNameTask. modify() copies the
 * dialog's intent, adds the trimmed name as nick_name and runs the task with the protocol version.
 * The task's reply string is parsed. An ok reply goes unchanged to the DlgCallBack, and anything
 * else shows the reply's error or a fallback text.
 */
package com.qihoo.gamecenter.sdk.login.plugin.profile.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginDlgBase;
import com.qihoo.gamecenter.sdk.login.plugin.profile.task.MofifyNickNameTask;

import org.json.JSONObject;

/**
 * The nickname: MofifyNickNameTask checks it and saves it; its error text shows here, success goes to the
 * callback.
 */
public class ModifyNickDialog extends LoginDlgBase {
    private final int mProtocolVer;
    private final DlgCallBack mCallBack;
    private final EditText mNickName;

    public ModifyNickDialog(Activity container, String sdkVer, Intent intent, int protocolVer, DlgCallBack callBack) {
        // No LoginUi is given; results leave through mCallBack.
        super(container, sdkVer, intent, null);
        mProtocolVer = protocolVer;
        mCallBack = callBack;
        addTitle("set_nick_title.png");
        mNickName = addInput(Resources.getString(Resources.string.profile_nickname), null, false);
        addButton(Resources.getString(Resources.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modify();
            }
        });
        setVisibility(View.VISIBLE);
    }

    final void modify() {
        showError(null);
        showProgress(Resources.getString(Resources.string.login_ongoing));
        // A copy, so the nickname extra does not land in the dialog's own intent and a second
        // attempt starts from the same extras.
        Intent request = new Intent(mIntent);
        request.putExtra("nick_name", mNickName.getText().toString().trim());
        new MofifyNickNameTask(mContainer).run(mContainer, mProtocolVer, request, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                hideProgress();
                JSONObject result = parse(data);
                if (isOk(result)) {
                    // Receives the raw reply string, not the parsed object; mCallBack must be
                    // non-null by this point.
                    mCallBack.onModifyResult(data);
                } else {
                    showError(result, Resources.getString(Resources.string.profile_modify_nickname_errtip_modified_fail));
                }
            }
        });
    }

    public interface DlgCallBack {
        void onModifyResult(String result);
    }
}
