/*
 * Builds and runs the real-name registration UI for RealNameRegister. onCreateControl creates a
 * full-screen, centered LinearLayout holding a ScrollView that wraps a fixed-width
 * RealNameRegisterMainLayout, and stores both views back on the layer. Back presses go to that
 * inner layout first. Destruction reports a null result through the container's callback and
 * finishes the activity.
 */
package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.login.plugin.register.realname.RealNameRegisterMainLayout;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

class RealNameRegisterControl extends BaseActivityControl {

    final RealNameRegister register;

    public RealNameRegisterControl(RealNameRegister layer, ActivityControlInterface container) {
        super(container);
        this.register = layer;
    }

    @Override
    public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
        super.onActivityResultControl(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressedControl() {
        // When the inner layout consumes the back press by returning true, the base handling is
        // skipped. The layout is created in onCreateControl, so that must have run first.
        if (register.mRealNameRegisterMainLayout.onBackPressed()) {
            return;
        }
        super.onBackPressedControl();
    }

    @Override
    public void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);
        register.mainLayout = new LinearLayout(register.mContainer);
        register.mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        register.mainLayout.setGravity(Gravity.CENTER);

        register.mContainer.setContentView(register.mainLayout);

        // The width is fixed at 320dp, converted to pixels by Utils.dip2px; the height follows the
        // content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dip2px(register.mContainer, 320.0F), LinearLayout.LayoutParams.WRAP_CONTENT);

        register.mRealNameRegisterMainLayout = new RealNameRegisterMainLayout(register.mContainer, register.mIntent);
        register.mRealNameRegisterMainLayout.setLayoutParams(params);
        ScrollView sv = new ScrollView(register.mContainer);
        sv.setLayoutParams(new FrameLayout.LayoutParams(ScrollView.LayoutParams.WRAP_CONTENT, ScrollView.LayoutParams.WRAP_CONTENT));
        sv.addView(register.mRealNameRegisterMainLayout);

        register.mainLayout.addView(sv);

        // ADJUST_RESIZE shrinks the window when the keyboard opens so the ScrollView can still
        // scroll; STATE_HIDDEN keeps the keyboard closed on entry.
        register.mContainer.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onDestroyControl() {
        super.onDestroyControl();
        ((ActivityInitInterface) register.mContainer).execCallback(null);
        register.mContainer.finish();
    }

    @Override
    public void onPauseControl() {
        super.onPauseControl();
    }
}
