/*
 * Shows a full-size, centered column with a progress view above a "switch account" button while an
 * automatic login runs. show puts the login-ongoing text and the user name from the data map into
 * the progress tip, then reveals the progress and the column; hide hides both. The button resets
 * the login state through the LoginUi's login logic and then moves the UI to the login input
 * dialog.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.pay.view.ProgressView;
import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.util.Map;

/**
 * The auto-login progress: the user being logged in and "switch account", which drops that login for the input.
 */
public class AutoLoginProgress extends LinearLayout implements LoginDlgInterface {
    private final ProgressView mProgress;

    public AutoLoginProgress(Activity container, Intent intent, String sdkVer, final LoginUi ui) {
        super(container);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts hidden; only show makes it visible.
        setVisibility(View.GONE);
        mProgress = new ProgressView(container, sdkVer);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        Button switchAccount = new Button(container);
        switchAccount.setText(Resources.getString(Resources.string.switch_account));
        switchAccount.setTextColor(Color.BLACK);
        // On medium-density screens the button images come from the Mdpi/ folder, e.g.
        // "Mdpi/known_btn_normal.9.png" instead of "known_btn_normal.9.png".
        String prefix = Utils.isMDpi(container) ? "Mdpi/" : "";
        LoadResource.getInstance(container).loadViewBackgroundDrawable(switchAccount, prefix + "known_btn_normal.9.png",
                prefix + "known_btn_press.9.png", null, sdkVer);
        switchAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset runs before changeTo, so the input dialog opens with the login state
                // already reset.
                Utils.getLoginLogic(ui).resetLoginState();
                ui.changeTo(LoginUi.STATE_LOGIN_INPUT_DIALOG, null);
            }
        });
        // A fixed 160x40dp button, 10dp below the progress.
        LayoutParams lp = new LayoutParams(Utils.dip2px(container, 160), Utils.dip2px(container, 40));
        lp.topMargin = Utils.dip2px(container, 10);
        addView(switchAccount, lp);
    }

    public void show(Map data) {
        // With a null map the tip is only the ongoing text and an empty second line.
        mProgress.setViewTips(Resources.getString(Resources.string.login_ongoing) + "\n"
                + (data == null ? "" : (String) data.get("login_progress_username")));
        mProgress.show();
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        mProgress.hide();
        setVisibility(View.GONE);
    }
}
