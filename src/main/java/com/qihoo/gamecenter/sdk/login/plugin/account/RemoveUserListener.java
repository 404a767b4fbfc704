package com.qihoo.gamecenter.sdk.login.plugin.account;

/**
 * Whether the account service removed the user with this qid.
 */
public interface RemoveUserListener {
    void onRemovedUser(boolean removed, String qid);
}
