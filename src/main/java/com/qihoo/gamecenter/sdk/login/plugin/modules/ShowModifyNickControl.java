/*
 * Builds the nickname-change UI for ModifyNickLayer and relays its outcome. createUI makes a
 * ResizeRelativeLayout the content root and centers a LinearLayout in it. It then adds a hidden
 * ManualLoginProgress and a ModifyNickDialog wrapped in a ScrollView. The dialog reports through
 * onModifyResult, which hides the keyboard, passes the auth code to the container's callback and
 * finishes the activity. Back does the same with a null result, but only when the close-icon extra
 * is on.
 */
package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.BindId;
import com.qihoo.gamecenter.sdk.login.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.login.plugin.profile.view.ModifyNickDialog;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

class ShowModifyNickControl extends BaseActivityControl implements ModifyNickDialog.DlgCallBack {
    final ModifyNickLayer layer;
	/**
	 * mMainLayout is the centered child that holds the dialog; mMainLayoutParent is the content
	 * root and also hosts the progress view.
	 */
	private LinearLayout mMainLayout;
	private ResizeRelativeLayout mMainLayoutParent;
	
	private ManualLoginProgress mManualLoginProgress;
    private ModifyNickDialog mModifyNickDialog;
    
    
	public ShowModifyNickControl(ModifyNickLayer layer, ActivityControlInterface srcActivityControl) {
		super(srcActivityControl);
        this.layer = layer;
	}
	
	@Override
	public void onBackPressedControl() {
	    
	    // With login_show_close_icon false, back does nothing at all, not even the base handling;
	    // a missing extra counts as true.
	    boolean isCloseIconShown = layer.mIntent.getBooleanExtra("login_show_close_icon", true);
	    if (isCloseIconShown) {
	        Utils.inputMethodHideNotAlways(layer.mContainer);
	        
	        // With no container there is nothing to call back or finish, so the base handling runs
	        // instead.
	        if (layer.mContainer != null) {
	            ((ActivityInitInterface) layer.mContainer).execCallback(null);
	            layer.mContainer.finish();
	        } else {
	            super.onBackPressedControl();
	        }
	    }
	    
	}
	
    @Override
    public void onCreateControl(Bundle bundle) {
        super.onCreateControl(bundle);
        createUI();
    }
    

    /*
     * create all UI
     */
    private void createUI() {
        mMainLayoutParent = new ResizeRelativeLayout(layer.mContainer);
        mMainLayoutParent.setId(BindId.MAIN_LAYOUT_ID.ordinal());
        mMainLayoutParent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        
        RelativeLayout.LayoutParams paramsTemp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centers the dialog's container within the full-screen root.
        paramsTemp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        mMainLayout = new LinearLayout(layer.mContainer);
        mMainLayout.setLayoutParams(paramsTemp);
        
        mMainLayoutParent.addView(mMainLayout);
        
        layer.mContainer.setContentView(mMainLayoutParent);
        
        // The progress view must exist before the dialog is built, because
        // initModifyNickNameDialog hands mManualLoginProgress to the dialog.
        initManualLoginProgress();
        initModifyNickNameDialog();
    }
    
    /*
     * manual_login_progress init
     */
    private void initManualLoginProgress(){
        // The null check means repeated calls add only one progress view.
        if(mManualLoginProgress == null){
            mManualLoginProgress = new ManualLoginProgress(layer.mContainer, layer.mInSDKVer);
            mManualLoginProgress.hide();
            // Added after mMainLayout, so RelativeLayout draws it on top of the dialog when shown;
            // it starts hidden.
            mMainLayoutParent.addView(mManualLoginProgress);
        }
    }
    
    private void initModifyNickNameDialog(){
        
        //init ModifyNickNameDialog
        mModifyNickDialog = new ModifyNickDialog(layer.mContainer, layer.mInSDKVer, layer.mIntent, layer.mProtocolVer, this);
        mModifyNickDialog.setManualLoginProgress(mManualLoginProgress);
        
        ScrollView sv = new ScrollView(layer.mContainer);
        sv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        
        sv.addView(mModifyNickDialog);
        mMainLayout.addView(sv);
    }

    @Override
    public void onModifyResult(String authCode) {

        // Hides the keyboard before the activity closes; the result is delivered only when a
        // container exists.
        Utils.inputMethodHideNotAlways(layer.mContainer);
        if (layer.mContainer != null) {
            ((ActivityInitInterface) layer.mContainer).execCallback(authCode);
            layer.mContainer.finish();
        }
    }
}
