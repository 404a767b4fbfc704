package com.qihoo.gamecenter.sdk.login.api;

/**
 * The host's current user and settings, handed to the plug-in by LoginAPI.setCurrentUserInterface.
 */
public interface ICurrentUser {
    boolean getDbg();

    boolean getDbgSandBox();

    String getUserPhone();

    void setCheckedUserPhone(boolean checked);

    void setUserName(String userName);

    void setUserPhone(String userPhone);
}
