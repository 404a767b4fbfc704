package com.qihoo.gamecenter.sdk.login.plugin.account;

/**
 * The account service's user names, most recent first; null when there are none.
 */
public interface UserListListener {
    void onGotUserList(String[] users);
}
