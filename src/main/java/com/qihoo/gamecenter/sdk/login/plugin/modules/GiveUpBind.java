package com.qihoo.gamecenter.sdk.login.plugin.modules;

import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

/**
 * Last step, always taken. It opens the SDK's own login dialog through case 2, uiModel 1.
 */
class GiveUpBind extends Action {
    final LoginLayer layer;

    GiveUpBind(LoginLayer loginLayer) {
        super(loginLayer);
        this.layer = loginLayer;
    }

    public boolean handle() {
        LogUtil.d("LoginLayer", "无法绑定任何服务，将使用SDK登录注册。");
        layer.changeTo(2, 1, null);
        return true;
    }

    @Override
    public boolean shouldHandleByMe() {
        return true;
    }
}
