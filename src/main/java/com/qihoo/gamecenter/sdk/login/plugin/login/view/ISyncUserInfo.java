package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;
import android.net.Uri;

import com.qihoo.gamecenter.sdk.login.plugin.account.AccountConstants;

/**
 * Sharing the current user with the game box (AccountConstants.QIHOO_GAMEBOX_NAME) through its provider, whose
 * rows are key/value pairs.
 */
public interface ISyncUserInfo {
    Uri SYNC_USERINFO_URI = Uri.parse("content://" + AccountConstants.QIHOO_GAMEBOX_NAME + ".userinfo/userinfo");

    String getUserInfo(Context context);

    boolean isSyncUserInfo();

    void setUserInfo(Context context, String name);
}
