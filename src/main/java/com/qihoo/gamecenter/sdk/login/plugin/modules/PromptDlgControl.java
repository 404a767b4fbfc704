/*
 * Drives the prompt dialog screen set up by PromptDlgLayer. On creation it picks OkDlgView or
 * PromptDlgView from the dlg_type extra and makes that view the content. Pressing back reports
 * "false" through the container's callback and closes the activity. It reads mContainer and
 * mIntent from the layer, so the layer's run must already have set them.
 */
package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.login.plugin.promptdlg.OkDlgView;
import com.qihoo.gamecenter.sdk.login.plugin.promptdlg.PromptDlgView;

class PromptDlgControl extends BaseActivityControl {
    final PromptDlgLayer layer;

	private View mPromptView = null;

	public PromptDlgControl(PromptDlgLayer layer, ActivityControlInterface srcActivityControl) {
		super(srcActivityControl);
        this.layer = layer;
    }

	@Override
	public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
		super.onActivityResultControl(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressedControl() {
		super.onBackPressedControl();
		((ActivityInitInterface) layer.mContainer).execCallback("false");
		layer.mContainer.finish();
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		
		String dlgType = layer.mIntent.getStringExtra("dlg_type");
		// Only the exact value "ok" selects OkDlgView; null, empty or any other value falls
		// through to PromptDlgView. The isEmpty check keeps equals from being called on null.
		if (!TextUtils.isEmpty(dlgType) && dlgType.equals("ok")) {
			mPromptView = new OkDlgView(layer.mContainer, layer.mIntent);
		} else {
			mPromptView = new PromptDlgView(layer.mContainer, layer.mIntent);
		}
		layer.mContainer.setContentView(mPromptView);
	}

	@Override
	public void onPauseControl() {
		super.onPauseControl();
	}
}
