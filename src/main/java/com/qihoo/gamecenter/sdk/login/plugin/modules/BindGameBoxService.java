/*
 * A chain step that runs when LoginLogic.isSyncUserInfo is true. It calls syncGameBoxUserInfo and
 * then returns false, so tryToConnectAccountService still goes on to the next step.
 */
package com.qihoo.gamecenter.sdk.login.plugin.modules;

class BindGameBoxService extends Action {
    private static final String TAG = "BindGameBoxService";

    final LoginLayer layer;

    BindGameBoxService(LoginLayer loginLayer) {
        super(loginLayer);
        this.layer = loginLayer;
    }

    public boolean handle() {
        layer.mLoginLogic.syncGameBoxUserInfo();
        return false;
    }

    @Override
    public boolean shouldHandleByMe() {
        return layer.mLoginLogic.isSyncUserInfo();
    }
}
