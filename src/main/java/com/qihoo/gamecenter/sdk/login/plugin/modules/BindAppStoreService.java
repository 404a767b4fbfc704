/*
 * A chain step that applies when LoginLogic.canBindAppStoreService returns true. It asks
 * LoginLogic to bind with a listener. On success it puts bind_target 1 into the shared intent and
 * hides every dialog while the connection is pending. When the service connects, the listener
 * opens the login input dialog in its on-bind sub-state. When it disconnects, the listener removes
 * the bind_target mark.
 */
package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.content.ComponentName;
import android.os.IBinder;

import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

class BindAppStoreService extends Action {
    final LoginLayer layer;

    BindAppStoreService(LoginLayer loginLayer) {
        super(loginLayer);
        this.layer = loginLayer;
    }

    @Override
    public boolean handle() {
        LoginLogic.AppStoreServiceBindListener autoLoginListener = new LoginLogic.AppStoreServiceBindListener() {
            @Override
            public void onASServiceConnected(ComponentName name, IBinder service) {
                // 显示登录输入框并加载远程账号
                layer.changeTo(LoginLayer.STATE_LOGIN_INPUT_DIALOG, LoginLayer.SUB_LOGIN_INPUT_DIALOG_STATE_INIT_ON_BIND, null);
            }

            @Override
            public void onASServiceDisconnected(ComponentName name) {
                layer.mIntent.removeExtra("bind_target");
            }
        };

        boolean ret = layer.mLoginLogic.bindAppStoreService(autoLoginListener);
        if (ret) {
            layer.mIntent.putExtra("bind_target", 1);
            LogUtil.d("LoginLayer", "绑定手机助手账号服务成功，等待手机助手账号服务回调");
            layer.changeTo(LoginLayer.STATE_ALL_HIDE, null);
            // Returning true ends tryToConnectAccountService's loop, so GiveUpBind does not also
            // open the no-bind login dialog.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean shouldHandleByMe() {
        return layer.mLoginLogic.canBindAppStoreService();
    }
}
