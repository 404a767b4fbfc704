package com.qihoo.gamecenter.sdk.login.plugin.modules;

import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

/**
 * Last step, always taken. It opens the SDK's own login input dialog in its no-bind sub-state.
 */
class GiveUpBind extends Action {
    final LoginLayer layer;

    GiveUpBind(LoginLayer loginLayer) {
        super(loginLayer);
        this.layer = loginLayer;
    }

    public boolean handle() {
        LogUtil.d("LoginLayer", "无法绑定任何服务，将使用SDK登录注册。");
        layer.changeTo(LoginLayer.STATE_LOGIN_INPUT_DIALOG, LoginLayer.SUB_LOGIN_INPUT_DIALOG_STATE_INIT_NO_BIND, null);
        return true;
    }

    @Override
    public boolean shouldHandleByMe() {
        return true;
    }
}
