/*
 * A step in a fallback chain: doAction calls handle only when shouldHandleByMe is true, and
 * otherwise returns false.
 */
package com.qihoo.gamecenter.sdk.login.plugin.modules;

abstract class Action {
    final LoginLayer layer;

    Action(LoginLayer loginLayer) {
        this.layer = loginLayer;
    }

    public boolean doAction() {
        if (shouldHandleByMe()) {
            return handle();
        } else {
            return false;
        }
    }

    public abstract boolean handle();

    public abstract boolean shouldHandleByMe();
}
