package com.qihoo.gamecenter.sdk.login.api;

/**
 * What the host asks of the login screen; LoginUtils.getIntentFromParam turns it into the intent's extras.
 */
public class LoginParam {
    public boolean isLandScape = true;
    public boolean isBackTransparent = true;
    public boolean isShowCloseIcon;
    public boolean isSupportOffline;
    public boolean isShowSwitch;
    public boolean isAutoLoginSilent;
    public boolean isShowDlgOnFailed;
    public boolean isHideGuide;
    public boolean isHideWellcom;
    public int guideFlg;
}
