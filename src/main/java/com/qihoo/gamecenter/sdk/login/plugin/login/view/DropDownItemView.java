package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * Placeholder: the constructor and the members its callers use; the screen itself is written by its issue.
 */
public class DropDownItemView extends LinearLayout {
    public DropDownItemView(Context context, String sdkVer) {
        super(context);
    }

    public void updateUi(String userName, String selectedUserName, DeleteUserListener listener) {
    }

    public interface DeleteUserListener {
        void onDeleteUser(String userName);
    }
}
