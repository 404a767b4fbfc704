package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;

/**
 * A screen: it sets up the container activity for the intent and installs its control there.
 */
public interface ModuleLayer {
    void run(ActivityControlInterface container, int flag, Intent data);
}
