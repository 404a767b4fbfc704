/*
 * Routes the container activity's lifecycle, back-key and activity-result events to a LoginLayer.
 * onCreateControl builds the UI and starts the service-connection chain. onResumeControl retries
 * that chain while the install question is up, and onDestroyControl unbinds. The back key and
 * returning results act on the layer's current state: most screens go back to the login input
 * dialog, and results that carry credentials restore the hidden UI and log in through that dialog.
 */
package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

class LoginControl extends BaseActivityControl {
    /**
     * Set by onCreateControl and cleared by the first onResumeControl, so the resume that directly
     * follows creation does not repeat the connection attempt that onCreateControl just made.
     */
    private boolean mIsFirstResume;
    final LoginLayer layer;

    public LoginControl(LoginLayer loginLayer, ActivityControlInterface activityControlInterface) {
        super(activityControlInterface);
        this.layer = loginLayer;
    }

    /**
     * Runs the container's callback with null and then finishes the activity. The cast needs
     * mContainer to implement ActivityInitInterface, or it throws ClassCastException.
     */
    private void setFinish() {
        ((ActivityInitInterface) layer.mContainer).execCallback(null);
        layer.mContainer.finish();
    }


    private void startRealNameRegisterActivity(Intent intent) {
        // Works on a copy of the returned data, then adds the login intent's extras; for a key
        // present in both, the login intent's value replaces the returned one.
        Intent realRegIntent = (Intent) intent.clone();
        realRegIntent.putExtras(layer.mIntent.getExtras());
        // The real-name screen answers this screen by its result, not the login caller's callback.
        realRegIntent.removeExtra("callback_id");
        // Targets the container's own class, so the same activity type hosts the next screen,
        // chosen by function_code 3.
        realRegIntent.setClass(layer.mContainer, layer.mContainer.getClass());
        realRegIntent.putExtra("function_code", 3);
        // Its result comes back to onActivityResultControl under request code 103.
        layer.mContainer.startActivityForResult(realRegIntent, 103);
    }

    @Override
    public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
        super.onActivityResultControl(requestCode, resultCode, data);
        LogUtil.d("LoginLayer", "requestCode=" + requestCode + " resultCode=" + resultCode);
        // For request 102, result code 102 leads to the real-name screen and 101 logs in with the
        // returned credentials. Any other result, or null data, only restores the UI.
        switch (requestCode) {
            case 102: {
                // Re-shows whatever screen hideUi last saved, whatever the result is, before any
                // follow-up step runs.
                layer.restoreUiState();
                if (data != null) {
                    if (resultCode == 102) {
                        startRealNameRegisterActivity(data);
                    } else if (resultCode == 101) {
                        String userName = data.getStringExtra("login_name");
                        String pwd = data.getStringExtra("login_pwd");
                        String loginType = data.getStringExtra("login_type");
                        layer.mLoginInputDialog.doLogin(userName, pwd, loginType, true);
                        // Hides the keyboard and resizes the window for it again, the same mode
                        // initUi sets.
                        layer.mContainer.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    }
                }
                break;
            }
            // Result of the screen started by startRealNameRegisterActivity. Any non-null data is
            // taken as credentials, whatever the resultCode.
            case 103: {
                layer.restoreUiState();
                if (data != null) {
                    String userName = data.getStringExtra("login_name");
                    String pwd = data.getStringExtra("login_pwd");
                    String loginType = data.getStringExtra("login_type");
                    layer.mLoginInputDialog.doLogin(userName, pwd, loginType, true);
                    layer.mContainer.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressedControl() {
        // Auto-login progress ignores back. The login input and one-key login finish only when no
        // manual-login progress is showing, and fall through to default if the login dialog was
        // never created. Most other screens return to the login dialog.
        switch (layer.getState()) {
            case LoginLayer.STATE_AUTO_LOGIN_PROGRESS: // 自动登录过程中
                // 不关心返回键
                break;
            case LoginLayer.STATE_ASK_INSTALL_DIALOG:
                // Finishes with a null callback instead of returning to the login dialog.
                setFinish();
                break;
            case LoginLayer.STATE_FIND_PASSWORD_DIALOG:
                layer.changeTo(LoginLayer.STATE_LOGIN_INPUT_DIALOG, null);
                break;
            case LoginLayer.STATE_SET_PASSWORD_DIALOG:
                layer.changeTo(LoginLayer.STATE_LOGIN_INPUT_DIALOG, null);
                break;
            case LoginLayer.STATE_PHONE_USED_DIALOG:
                // Null until initPhoneUsedDialog has run; back is then handled by the dialog
                // itself.
                if (layer.mPhoneRegistedDialog != null)
                    layer.mPhoneRegistedDialog.onBackPressed();
                break;
            case LoginLayer.STATE_USE_OTHER_PHONE_DIALOG:
            case LoginLayer.STATE_FIND_PWD_PHONE_INPUT:
            case LoginLayer.STATE_FIND_PWD_RESET_PWD_WITH_SMSCODE:
            case LoginLayer.STATE_FIND_PWD_RESET_PWD_WITHOUT_SMSCODE:
                layer.changeTo(LoginLayer.STATE_LOGIN_INPUT_DIALOG, null);
                break;
            case LoginLayer.STATE_OTHER_PHONE_REG_WAIT_SMSCODE:
                layer.changeTo(LoginLayer.STATE_LOGIN_INPUT_DIALOG, null);
                break;
            case LoginLayer.STATE_ONKEY_LOGIN:
            case LoginLayer.STATE_LOGIN_INPUT_DIALOG: {
                // 正常手动登录中
                if (layer.mLoginInputDialog != null) {
                    if (!layer.mLoginInputDialog.isManualLoginShowProgress()) {
                        setFinish();
                    }
                    break;
                }
                // 登录框尚未创建时按默认方式处理
            }
            default:
                // Reached by states without a case, such as STATE_ALL_HIDE while a service binding
                // is pending. A present web view is removed and the login dialog comes back;
                // otherwise the base class handles back.
                LogUtil.d("LoginLayer", "mWebView is " + layer.mWebView);
                if (layer.mWebView != null) {
                    layer.mMainLayoutParent.removeView(layer.mWebView);
                    layer.changeTo(LoginLayer.STATE_LOGIN_INPUT_DIALOG, null);
                    // Cleared after changeTo, so the next back press takes the base-class path.
                    layer.mWebView = null;
                } else {
                    super.onBackPressedControl();
                }
                break;
        }
    }

    @Override
    public void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);
        LogUtil.d("LoginLayer", "onCreateControl COST=" + (System.currentTimeMillis() - layer.mStartLoginCost));
        // Captures the original window flags only once. setContainerNotFocuable in run may already
        // have stored them before adding its flags, and restoreContainerFocusable writes this
        // value back.
        if (layer.mFlag == -1) {
            layer.mFlag = layer.mContainer.getWindow().getAttributes().flags;
        }
        // initUi must run before the chain, because GiveUpBind's changeTo creates the login dialog
        // inside mMainLayout and hands it the manual-login progress view.
        layer.initUi();
        layer.tryToConnectAccountService();
        mIsFirstResume = true;
    }

    @Override
    public void onDestroyControl() {
        super.onDestroyControl();
        LogUtil.d("LoginLayer", "onDestroyControl");
        // Unbinds the app-store service and drops bind_target when the activity is destroyed.
        layer.doUnBind();
    }

    @Override
    public void onPauseControl() {
        LogUtil.d("LoginLayer", "onPauseControl");
        super.onPauseControl();
    }

    @Override
    public void onResumeControl() {
        super.onResumeControl();
        LogUtil.d("LoginLayer", "onResumeControl");
        // Later resumes retry the connection only while the install dialog is asked.
        if (layer.getState() == LoginLayer.STATE_ASK_INSTALL_DIALOG && !mIsFirstResume) {
            layer.tryToConnectAccountService();
        }
        // Cleared after the check above, so only later resumes can retry.
        if (mIsFirstResume) {
            mIsFirstResume = false;
        }
    }
}
