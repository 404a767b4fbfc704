/*
 * Builds and drives a login screen inside a container activity. run sets up the window and intent
 * flags, creates AccountAgent and LoginLogic, and installs a LoginControl, whose onCreateControl
 * later calls initUi and tryToConnectAccountService. That call walks a chain of Action steps,
 * which ends either in a successful app-store binding or in GiveUpBind opening the login dialog.
 * changeTo switches screens: it lazily creates each dialog in one shared layout, shows the
 * requested one, hides the others and records the state that LoginControl's back and resume
 * handling read. With offline support requested and no network, run hands everything to
 * OfflineLoginLayer instead.
 */
package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.account.AccountAgent;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.login.plugin.login.AppStoreMinVerUpdater;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.AutoLoginProgress;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.FindPasswordDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.FindPasswordInputDlg;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginDlgInterface;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginId;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginInputDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginUi;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.OneKeyLoginDlg;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.PhoneRegistedDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.RegWaitSmsCodeDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithSmsCode;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithoutSmsCode;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.SetPasswordDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.UseOtherPhoneNumRegDialog;
import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LoginLayer implements LoginLogic.LoginLogicCallBack, LoginUi, ModuleLayer {
    private static final String TAG = "LoginLayer";
    /**
     * Holds the last uiFlag passed to changeTo. STATE_ALL_HIDE means every dialog is hidden. LoginControl
     * switches its back-key and resume behaviour on this value.
     */
    private int mUiState = STATE_ALL_HIDE;
    /**
     * Written only by hideUi and read back by restoreUiState. If hideUi runs twice in a row, the
     * second call saves STATE_ALL_HIDE.
     */
    private int mUiStateForRestore = STATE_ALL_HIDE;
    /**
     * Read from the screen_orientation extra, defaulting to true. It sets the activity
     * orientation, picks the background drawable and is passed to LoginLogic.
     */
    private boolean mIsLandscape;
    Activity mContainer; // 容器Activity
    private AccountAgent mAccountAgent;      //账号代理
    LoginLogic mLoginLogic; //登录逻辑
    private String mInSDKVer; //SDK版本
    /**
     * Also serves as shared state: BindAppStoreService puts bind_target here while the binding is
     * pending, and disconnect or doUnBind removes it. run adds response_type before anything else
     * reads it.
     */
    Intent mIntent; //插件化框架传入的数据
    private LoadResource mLoadResource; //本地资源加载器

    private ManualLoginProgress mManualLoginProgress; // 手动登录时的进度条
    private AutoLoginProgress mAutoLoginProgress; // 自动登录时的进度条
    private FindPasswordDialog mFindPasswordDialog; //找回密码的弹框
    private SetPasswordDialog mSetPasswordDialog; //设置密码弹框
    private UseOtherPhoneNumRegDialog mUseOtherPhoneNumDialogNoSim; //无SIM卡时使用其他手机号注册
    private UseOtherPhoneNumRegDialog mUseOtherPhoneNumDialogNoPhone; //本机无手机号使用其他手机号注册
    private UseOtherPhoneNumRegDialog mUseOtherPhoneRegDlg; //使用其他手机号注册
    private RegWaitSmsCodeDialog mRegWaitSmsCodeDialog; //注册时，等待验证码输入的
    private FindPasswordInputDlg mFindPwdInputDialog; //找回密码，输入手机号，输入验证码的界面
    private ResetPwdWithSmsCode mResetPwdWithSmsCode; //已绑定手机号，重置密码的界面
    private ResetPwdWithoutSmsCode mResetPwdWithoutSmsCode; //未绑定手机号，手机号重置密码
    private OneKeyLoginDlg mOneKeyLoginDlg;
    LoginInputDialog mLoginInputDialog; // 主登录对话框&&历史账号选择框
    PhoneRegistedDialog mPhoneRegistedDialog; //手机账号已经注册弹出框
    /**
     * Full-size root. The dialogs go into the centred mMainLayout, and the two progress views are
     * added to this root directly, beside that column rather than inside it.
     */
    ResizeRelativeLayout mMainLayoutParent; //主布局
    private LinearLayout mMainLayout; //实际显示的表层布局
    WebView mWebView; //家长监护webview
    /**
     * Timestamp taken in run. Each COST log line subtracts it to report the elapsed milliseconds.
     */
    long mStartLoginCost; //登录耗时
    /**
     * Original window flags, or -1 until captured. Whichever runs first, setContainerNotFocuable
     * or onCreateControl, stores them; restoreContainerFocusable writes them back, and
     * LoginInputDialog receives the value at creation.
     */
    int mFlag = -1;

    /**
     * Called from LoginControl.onDestroyControl. It also removes bind_target, so the mark that
     * BindAppStoreService set does not remain on the intent after the unbind.
     */
    final void doUnBind() {
        mLoginLogic.unBindAppStoreService();
        mIntent.removeExtra("bind_target");
    }

    /**
     * Hides the given dialog if it exists. Each call also hides the manual-login progress, even
     * when dlg is null, so every changeTo branch that hides a dialog leaves that progress hidden.
     */
    private void hideDlg(LoginDlgInterface dlg) {
        if (dlg != null) {
            dlg.hide();
        }

        if (mManualLoginProgress != null) {
            mManualLoginProgress.hide();
        }
    }

    /**
     * Created once, on first use, and added to the root instead of mMainLayout. Later calls reuse
     * the same view.
     */
    private void initAutoLoginProgress() {
        if (mAutoLoginProgress == null) {
            mAutoLoginProgress = new AutoLoginProgress(mContainer, mIntent, mInSDKVer, this);
            mMainLayoutParent.addView(mAutoLoginProgress);
        }
    }

    /**
     * Created once and added straight to the centred column, with no ScrollView; changeTo calls
     * its show without data.
     */
    private void initFindPasswordDialog() {
        if (mFindPasswordDialog == null) {
            mFindPasswordDialog = new FindPasswordDialog(mContainer, mInSDKVer, mIntent, this);
            mMainLayout.addView(mFindPasswordDialog);
        }

    }

    /**
     * Created once. It gets the shared manual-login progress, so initManualLoginProgress must
     * already have run, and it is wrapped in a ScrollView so that a form taller than the space
     * left can scroll.
     */
    private void initFindPwdInputDialog() {
        if (mFindPwdInputDialog == null) {
            mFindPwdInputDialog = new FindPasswordInputDlg(mContainer, mInSDKVer, mIntent, this);
            mFindPwdInputDialog.setManualLoginProgress(mManualLoginProgress);
            ScrollView scrollView = new ScrollView(mContainer);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            scrollView.setLayoutParams(lp);
            scrollView.addView(mFindPwdInputDialog);
            mMainLayout.addView(scrollView);
        }

    }

    /**
     * Created once with the account agent and the saved window flags. It also receives the root
     * layout, which the other dialogs do not.
     */
    private void initLoginInputDialog() {
        if (mLoginInputDialog == null) {
            mLoginInputDialog = new LoginInputDialog(mContainer, mFlag, mInSDKVer, mIntent, mAccountAgent, this);
            mLoginInputDialog.setMainLayoutParent(mMainLayoutParent);
            mLoginInputDialog.setManualLoginProgress(mManualLoginProgress);
            ScrollView scrollView = new ScrollView(mContainer);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            scrollView.setLayoutParams(lp);
            scrollView.addView(mLoginInputDialog);
            mMainLayout.addView(scrollView);
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Forwards each ACTION_MOVE to onScrolled and returns false, so the ScrollView
                    // still receives the event and scrolls as usual.
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        mLoginInputDialog.onScrolled();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Builds the view tree from scratch: a full-size ResizeRelativeLayout whose id is the ordinal
     * of LoginId.MAIN_LAYOUT_ID, holding one wrap-content LinearLayout centred in it. That tree
     * then becomes the activity's content.
     */
    private void initMainLayout() {
        mMainLayoutParent = new ResizeRelativeLayout(mContainer);
        mMainLayoutParent.setId(LoginId.MAIN_LAYOUT_ID.ordinal());
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mMainLayoutParent.setLayoutParams(rlp);
        RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        childParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mMainLayout = new LinearLayout(mContainer);
        mMainLayout.setLayoutParams(childParams);
        mMainLayoutParent.addView(mMainLayout);
        mContainer.setContentView(mMainLayoutParent);
    }

    /**
     * Created once, hidden, and then added to the root. Every dialog created later receives this
     * same instance.
     */
    private void initManualLoginProgress() {
        if (mManualLoginProgress == null) {
            mManualLoginProgress = new ManualLoginProgress(mContainer, mInSDKVer);
            mManualLoginProgress.hide();
            mMainLayoutParent.addView(mManualLoginProgress);
        }
    }

    /**
     * Created once and added to the column without a ScrollView. changeTo always shows it with
     * null data.
     */
    private void initOnkeyLoginDlg() {
        if (mOneKeyLoginDlg == null) {
            mOneKeyLoginDlg = new OneKeyLoginDlg(mContainer, mInSDKVer, mIntent, this);
            mOneKeyLoginDlg.setManualLoginProgress(mManualLoginProgress);
            mMainLayout.addView(mOneKeyLoginDlg);
        }
    }

    private void initParentGuardianshipViewer() {
        mWebView = new WebView(mContainer);
        mWebView.getSettings().setPluginsEnabled(false);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mWebView.loadUrl("http://static.example/images/v2/gamezone/wcn/index.htm");

        LinearLayout.LayoutParams wlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        wlp.weight = 1;
        mMainLayoutParent.addView(mWebView, wlp);
        changeTo(STATE_ALL_HIDE, null);
    }

    /**
     * Created once and wrapped in a ScrollView. LoginControl's back handling forwards back presses
     * to it while STATE_PHONE_USED_DIALOG is current.
     */
    private void initPhoneUsedDialog() {
        if (mPhoneRegistedDialog == null) {
            mPhoneRegistedDialog = new PhoneRegistedDialog(mContainer, mInSDKVer, mIntent, this);
            mPhoneRegistedDialog.setManualLoginProgress(mManualLoginProgress);
            ScrollView scrollView = new ScrollView(mContainer);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            scrollView.setLayoutParams(lp);
            scrollView.addView(mPhoneRegistedDialog);
            mMainLayout.addView(scrollView);
        }
    }

    /**
     * Created once and added to the column directly, sharing the manual-login progress view.
     */
    private void initRegWaitSmsCodeDialog() {
        if (mRegWaitSmsCodeDialog == null) {
            mRegWaitSmsCodeDialog = new RegWaitSmsCodeDialog(mContainer, mInSDKVer, mIntent, this);
            mRegWaitSmsCodeDialog.setManualLoginProgress(mManualLoginProgress);
            mMainLayout.addView(mRegWaitSmsCodeDialog);
        }

    }

    /**
     * Reset form for an account with a bound phone. It is created once, added without a ScrollView
     * and shares the progress view.
     */
    private void initResetPwdWithSmsCode() {
        if (mResetPwdWithSmsCode == null) {
            mResetPwdWithSmsCode = new ResetPwdWithSmsCode(mContainer, mInSDKVer, mIntent, this);
            mResetPwdWithSmsCode.setManualLoginProgress(mManualLoginProgress);
            mMainLayout.addView(mResetPwdWithSmsCode);
        }

    }

    /**
     * Reset form for an account without a bound phone. It is built the same way as the one above.
     */
    private void initResetPwdWithoutSmsCodeDlg() {
        if (mResetPwdWithoutSmsCode == null) {
            mResetPwdWithoutSmsCode = new ResetPwdWithoutSmsCode(mContainer, mInSDKVer, mIntent, this);
            mResetPwdWithoutSmsCode.setManualLoginProgress(mManualLoginProgress);
            mMainLayout.addView(mResetPwdWithoutSmsCode);
        }

    }

    /**
     * Created once and wrapped in a ScrollView like the login dialog, sharing the manual-login
     * progress.
     */
    private void initSetPasswordDialog() {
        if (mSetPasswordDialog == null) {
            mSetPasswordDialog = new SetPasswordDialog(mContainer, mInSDKVer, mIntent, this);
            mSetPasswordDialog.setManualLoginProgress(mManualLoginProgress);
            ScrollView scrollView = new ScrollView(mContainer);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            scrollView.setLayoutParams(lp);
            scrollView.addView(mSetPasswordDialog);
            mMainLayout.addView(scrollView);
        }

    }

    /**
     * Order matters. The root must exist before the progress view is added to it, and the progress
     * view must exist before any dialog is created, because each dialog takes it at init. Ends in
     * STATE_ALL_HIDE with nothing shown.
     */
    final void initUi() {
        initMainLayout();
        initManualLoginProgress();
        // Starts with the keyboard hidden and the window resizing for it. LoginControl sets the
        // same mode again after a login driven by a returned result.
        mContainer.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // No dialog exists yet, so the only visible effect is hiding the manual progress; the call
        // mainly records STATE_ALL_HIDE.
        changeTo(STATE_ALL_HIDE, null);
    }

    /**
     * The default variant, used when the data names no known dlgtype.
     */
    private void initUseOtherPhoneDialog() {
        if (mUseOtherPhoneRegDlg == null) {
            // The last argument selects the variant. "nosim" and "nophonenum" match the "dlgtype"
            // values checked in changeTo's STATE_USE_OTHER_PHONE_DIALOG case.
            mUseOtherPhoneRegDlg = new UseOtherPhoneNumRegDialog(mContainer, mInSDKVer, mIntent, this, "360register");
            mUseOtherPhoneRegDlg.setManualLoginProgress(mManualLoginProgress);
            ScrollView scrollView = new ScrollView(mContainer);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            scrollView.setLayoutParams(lp);
            scrollView.addView(mUseOtherPhoneRegDlg);
            mMainLayout.addView(scrollView);
        }
    }

    /**
     * The nophonenum variant, picked in changeTo when data has dlgtype equal to nophonenum.
     */
    private void initUseOtherPhoneNoPhone() {
        if (mUseOtherPhoneNumDialogNoPhone == null) {
            mUseOtherPhoneNumDialogNoPhone = new UseOtherPhoneNumRegDialog(mContainer, mInSDKVer, mIntent, this, "nophonenum");
            mUseOtherPhoneNumDialogNoPhone.setManualLoginProgress(mManualLoginProgress);
            ScrollView scrollView = new ScrollView(mContainer);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            scrollView.setLayoutParams(lp);
            scrollView.addView(mUseOtherPhoneNumDialogNoPhone);
            mMainLayout.addView(scrollView);
        }
    }

    /**
     * The nosim variant, picked in changeTo when data has dlgtype equal to nosim.
     */
    private void initUserOtherPhoneNoSim() {
        if (mUseOtherPhoneNumDialogNoSim == null) {
            mUseOtherPhoneNumDialogNoSim = new UseOtherPhoneNumRegDialog(mContainer, mInSDKVer, mIntent, this, "nosim");
            mUseOtherPhoneNumDialogNoSim.setManualLoginProgress(mManualLoginProgress);
            ScrollView scrollView = new ScrollView(mContainer);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            scrollView.setLayoutParams(lp);
            scrollView.addView(mUseOtherPhoneNumDialogNoSim);
            mMainLayout.addView(scrollView);
        }
    }

    private void releaseWebView() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    private void restoreContainerFocusable() {
        // Acts only when the flags were captured and the auto-login is silent. Writing the saved
        // flags back into the attributes and reapplying them removes the three flags that
        // setContainerNotFocuable added, if the saved value lacked them.
        if (mFlag != -1&&ExtraUtils.getAutoLoginSilent(mIntent)) {
            mContainer.getWindow().getAttributes().flags = mFlag;
            mContainer.getWindow().setAttributes(mContainer.getWindow().getAttributes());
        }
    }

    private void setContainerNotFocuable() {
        // Only for a silent auto-login. The original flags are saved first if still -1, so
        // restoreContainerFocusable can undo the change. The window then takes no focus and no
        // touches, and touches outside it go to the windows behind.
        if(ExtraUtils.getAutoLoginSilent(mIntent)) {
            if (mFlag == -1) {
                mFlag = mContainer.getWindow().getAttributes().flags;
            }
            mContainer.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
    }

    /**
     * Builds a new chain on each call, including LoginControl's retries on resume. Example: with
     * sync on and a failed bind, the sync runs, the bind step returns false, and GiveUpBind opens
     * the no-bind login dialog.
     */
    final void tryToConnectAccountService() {
        List<Action> actionList = new LinkedList<Action>();
        actionList.add(new BindGameBoxService(this));
        actionList.add(new BindAppStoreService(this));
        actionList.add(new GiveUpBind(this));

        // 依次尝试，直到某个动作处理成功
        Iterator<Action> iter = actionList.iterator();
        while (iter.hasNext()) {
            // Stops at the first step whose doAction returns true. GiveUpBind always does, so the
            // loop never runs past the end without a step handling it.
            if (iter.next().doAction()) {
                break;
            }
        }

        LogUtil.d(TAG, "end tryToConnectAccountService COST=" + (System.currentTimeMillis() - mStartLoginCost));
    }

    /**
     * For each non-zero flag, the matching dialog is created if missing and shown, and then the
     * others are hidden. Flags without a case, such as STATE_ASK_INSTALL_DIALOG, change no view but are still stored in
     * mUiState.
     */
    @Override
    public void changeTo(int uiFlag, int uiModel, Map data) {
        // Set only in the STATE_USE_OTHER_PHONE_DIALOG case.
        boolean handled;
        switch (uiFlag) {
            // With every dialog still null, this case only hides the manual progress.
            case STATE_ALL_HIDE:
                hideDlg(mLoginInputDialog);
                hideDlg(mAutoLoginProgress);
                hideDlg(mFindPasswordDialog);
                hideDlg(mSetPasswordDialog);
                hideDlg(mPhoneRegistedDialog);
                hideDlg(mUseOtherPhoneNumDialogNoSim);
                hideDlg(mUseOtherPhoneNumDialogNoPhone);
                hideDlg(mUseOtherPhoneRegDlg);
                hideDlg(mRegWaitSmsCodeDialog);
                hideDlg(mFindPwdInputDialog);
                hideDlg(mResetPwdWithSmsCode);
                hideDlg(mResetPwdWithoutSmsCode);
                hideDlg(mOneKeyLoginDlg);
                break;
            // The two sub-states only forward to the dialog, without showing it or hiding the others.
            // Any other value, such as the -1 from the two-argument overload, shows it.
            case STATE_LOGIN_INPUT_DIALOG:
                // Created before the sub-state check, because all three paths call into the
                // dialog.
                initLoginInputDialog();
                if (uiModel == SUB_LOGIN_INPUT_DIALOG_STATE_INIT_ON_BIND) {
                    mLoginInputDialog.loadRemoteNames();
                } else if (uiModel == SUB_LOGIN_INPUT_DIALOG_STATE_INIT_NO_BIND) {
                    mLoginInputDialog.postInit(null);
                } else {
                    // Every screen that takes input restores the window's focus and touch flags
                    // first. The auto-login progress does not, so a silent auto-login stays untouchable.
                    restoreContainerFocusable();
                    hideDlg(mFindPasswordDialog);
                    hideDlg(mAutoLoginProgress);
                    hideDlg(mSetPasswordDialog);
                    hideDlg(mPhoneRegistedDialog);
                    hideDlg(mUseOtherPhoneNumDialogNoSim);
                    hideDlg(mUseOtherPhoneNumDialogNoPhone);
                    hideDlg(mUseOtherPhoneRegDlg);
                    hideDlg(mRegWaitSmsCodeDialog);
                    hideDlg(mFindPwdInputDialog);
                    hideDlg(mResetPwdWithSmsCode);
                    hideDlg(mResetPwdWithoutSmsCode);
                    hideDlg(mOneKeyLoginDlg);
                    mLoginInputDialog.show(data);
                }
                break;
            case STATE_FIND_PASSWORD_DIALOG:
                // Shown with no data, even when data is given.
                initFindPasswordDialog();
                restoreContainerFocusable();
                mFindPasswordDialog.show();
                hideDlg(mLoginInputDialog);
                hideDlg(mAutoLoginProgress);
                hideDlg(mSetPasswordDialog);
                hideDlg(mPhoneRegistedDialog);
                hideDlg(mUseOtherPhoneNumDialogNoSim);
                hideDlg(mUseOtherPhoneNumDialogNoPhone);
                hideDlg(mUseOtherPhoneRegDlg);
                hideDlg(mRegWaitSmsCodeDialog);
                hideDlg(mFindPwdInputDialog);
                hideDlg(mResetPwdWithSmsCode);
                hideDlg(mResetPwdWithoutSmsCode);
                hideDlg(mOneKeyLoginDlg);
                break;
            case STATE_AUTO_LOGIN_PROGRESS:
                // The login dialog is created too, although it is hidden below, because the
                // default data reads the user name from it.
                initAutoLoginProgress();
                initLoginInputDialog();
                // Example: changeTo(STATE_AUTO_LOGIN_PROGRESS, null) passes a map whose
                // login_progress_username is the login dialog's current getUserName value.
                if (data == null) {
                    data = new HashMap();
                    data.put("login_progress_username", mLoginInputDialog.getUserName());
                }
                mAutoLoginProgress.show(data);
                hideDlg(mLoginInputDialog);
                hideDlg(mFindPasswordDialog);
                hideDlg(mSetPasswordDialog);
                hideDlg(mPhoneRegistedDialog);
                hideDlg(mUseOtherPhoneNumDialogNoSim);
                hideDlg(mUseOtherPhoneNumDialogNoPhone);
                hideDlg(mUseOtherPhoneRegDlg);
                hideDlg(mRegWaitSmsCodeDialog);
                hideDlg(mFindPwdInputDialog);
                hideDlg(mResetPwdWithSmsCode);
                hideDlg(mResetPwdWithoutSmsCode);
                hideDlg(mOneKeyLoginDlg);
                break;
            case STATE_SET_PASSWORD_DIALOG:
                initSetPasswordDialog();
                restoreContainerFocusable();
                mSetPasswordDialog.show(data);
                hideDlg(mLoginInputDialog);
                hideDlg(mAutoLoginProgress);
                hideDlg(mFindPasswordDialog);
                hideDlg(mPhoneRegistedDialog);
                hideDlg(mUseOtherPhoneNumDialogNoSim);
                hideDlg(mUseOtherPhoneNumDialogNoPhone);
                hideDlg(mUseOtherPhoneRegDlg);
                hideDlg(mRegWaitSmsCodeDialog);
                hideDlg(mFindPwdInputDialog);
                hideDlg(mResetPwdWithSmsCode);
                hideDlg(mResetPwdWithoutSmsCode);
                hideDlg(mOneKeyLoginDlg);
                break;
            case STATE_PHONE_USED_DIALOG:
                initPhoneUsedDialog();
                restoreContainerFocusable();
                mPhoneRegistedDialog.show(data);
                hideDlg(mLoginInputDialog);
                hideDlg(mAutoLoginProgress);
                hideDlg(mFindPasswordDialog);
                hideDlg(mSetPasswordDialog);
                hideDlg(mUseOtherPhoneNumDialogNoSim);
                hideDlg(mUseOtherPhoneNumDialogNoPhone);
                hideDlg(mUseOtherPhoneRegDlg);
                hideDlg(mRegWaitSmsCodeDialog);
                hideDlg(mFindPwdInputDialog);
                hideDlg(mResetPwdWithSmsCode);
                hideDlg(mResetPwdWithoutSmsCode);
                hideDlg(mOneKeyLoginDlg);
                break;
            case STATE_USE_OTHER_PHONE_DIALOG:
                // Stays false for a null map, a missing dlgtype or any other value, and then the
                // default dialog is shown. Example: a dlgtype of nosim shows the no-SIM dialog and
                // hides the other two variants.
                handled = false;
                // Runs before any variant is created, whichever one is picked.
                restoreContainerFocusable();
                if (data != null) {
                    String dlgType = (String) data.get("dlgtype");
                    if ("nosim".equals(dlgType)) {
                        initUserOtherPhoneNoSim();
                        mUseOtherPhoneNumDialogNoSim.show(data);
                        hideDlg(mUseOtherPhoneNumDialogNoPhone);
                        hideDlg(mUseOtherPhoneRegDlg);
                        handled = true;
                    } else if ("nophonenum".equals(dlgType)) {
                        initUseOtherPhoneNoPhone();
                        mUseOtherPhoneNumDialogNoPhone.show(data);
                        hideDlg(mUseOtherPhoneNumDialogNoSim);
                        hideDlg(mUseOtherPhoneRegDlg);
                        handled = true;
                    }
                }
                if (!handled) {
                    initUseOtherPhoneDialog();
                    mUseOtherPhoneRegDlg.show(data);
                    hideDlg(mUseOtherPhoneNumDialogNoSim);
                    hideDlg(mUseOtherPhoneNumDialogNoPhone);
                }
                // The shared hides leave out the three phone-registration variants, because each
                // branch above has already hidden the two it did not show.
                hideDlg(mLoginInputDialog);
                hideDlg(mAutoLoginProgress);
                hideDlg(mFindPasswordDialog);
                hideDlg(mSetPasswordDialog);
                hideDlg(mPhoneRegistedDialog);
                hideDlg(mRegWaitSmsCodeDialog);
                hideDlg(mFindPwdInputDialog);
                hideDlg(mResetPwdWithSmsCode);
                hideDlg(mResetPwdWithoutSmsCode);
                hideDlg(mOneKeyLoginDlg);
                break;
            case STATE_OTHER_PHONE_REG_WAIT_SMSCODE:
                // The screen that waits for the SMS code during registration. It is created once
                // and shown with the caller's data.
                initRegWaitSmsCodeDialog();
                restoreContainerFocusable();
                mRegWaitSmsCodeDialog.show(data);
                hideDlg(mLoginInputDialog);
                hideDlg(mAutoLoginProgress);
                hideDlg(mFindPasswordDialog);
                hideDlg(mSetPasswordDialog);
                hideDlg(mPhoneRegistedDialog);
                hideDlg(mUseOtherPhoneNumDialogNoSim);
                hideDlg(mUseOtherPhoneNumDialogNoPhone);
                hideDlg(mUseOtherPhoneRegDlg);
                hideDlg(mFindPwdInputDialog);
                hideDlg(mResetPwdWithSmsCode);
                hideDlg(mResetPwdWithoutSmsCode);
                hideDlg(mOneKeyLoginDlg);
                break;
            case STATE_FIND_PWD_PHONE_INPUT:
                // Phone and code input for password recovery, shown with the caller's data.
                initFindPwdInputDialog();
                restoreContainerFocusable();
                mFindPwdInputDialog.show(data);
                hideDlg(mLoginInputDialog);
                hideDlg(mAutoLoginProgress);
                hideDlg(mFindPasswordDialog);
                hideDlg(mSetPasswordDialog);
                hideDlg(mPhoneRegistedDialog);
                hideDlg(mUseOtherPhoneNumDialogNoSim);
                hideDlg(mUseOtherPhoneNumDialogNoPhone);
                hideDlg(mUseOtherPhoneRegDlg);
                hideDlg(mRegWaitSmsCodeDialog);
                hideDlg(mResetPwdWithSmsCode);
                hideDlg(mResetPwdWithoutSmsCode);
                hideDlg(mOneKeyLoginDlg);
                break;
            case STATE_FIND_PWD_RESET_PWD_WITH_SMSCODE:
                // Shows the reset form for an account with a bound phone and hides everything
                // else, including the other reset form.
                initResetPwdWithSmsCode();
                restoreContainerFocusable();
                mResetPwdWithSmsCode.show(data);
                hideDlg(mLoginInputDialog);
                hideDlg(mAutoLoginProgress);
                hideDlg(mFindPasswordDialog);
                hideDlg(mSetPasswordDialog);
                hideDlg(mPhoneRegistedDialog);
                hideDlg(mUseOtherPhoneNumDialogNoSim);
                hideDlg(mUseOtherPhoneNumDialogNoPhone);
                hideDlg(mUseOtherPhoneRegDlg);
                hideDlg(mRegWaitSmsCodeDialog);
                hideDlg(mFindPwdInputDialog);
                hideDlg(mResetPwdWithoutSmsCode);
                hideDlg(mOneKeyLoginDlg);
                break;
            case STATE_FIND_PWD_RESET_PWD_WITHOUT_SMSCODE:
                // Shows the reset form for an account without a bound phone and hides the one with
                // a bound phone.
                initResetPwdWithoutSmsCodeDlg();
                restoreContainerFocusable();
                mResetPwdWithoutSmsCode.show(data);
                hideDlg(mLoginInputDialog);
                hideDlg(mAutoLoginProgress);
                hideDlg(mFindPasswordDialog);
                hideDlg(mSetPasswordDialog);
                hideDlg(mPhoneRegistedDialog);
                hideDlg(mUseOtherPhoneNumDialogNoSim);
                hideDlg(mUseOtherPhoneNumDialogNoPhone);
                hideDlg(mUseOtherPhoneRegDlg);
                hideDlg(mRegWaitSmsCodeDialog);
                hideDlg(mFindPwdInputDialog);
                hideDlg(mResetPwdWithSmsCode);
                hideDlg(mOneKeyLoginDlg);
                break;
            case STATE_ONKEY_LOGIN:
                initOnkeyLoginDlg();
                restoreContainerFocusable();
                // The data argument is not passed on; this screen is always shown with null.
                mOneKeyLoginDlg.show(null);
                hideDlg(mLoginInputDialog);
                hideDlg(mAutoLoginProgress);
                hideDlg(mFindPasswordDialog);
                hideDlg(mSetPasswordDialog);
                hideDlg(mPhoneRegistedDialog);
                hideDlg(mUseOtherPhoneNumDialogNoSim);
                hideDlg(mUseOtherPhoneNumDialogNoPhone);
                hideDlg(mUseOtherPhoneRegDlg);
                hideDlg(mRegWaitSmsCodeDialog);
                hideDlg(mFindPwdInputDialog);
                hideDlg(mResetPwdWithSmsCode);
                hideDlg(mResetPwdWithoutSmsCode);
                break;
        }
        // Stored for every flag, including flags without a case. Example: BindAppStoreService's
        // changeTo(STATE_ALL_HIDE) makes getState return STATE_ALL_HIDE, which sends a back press
        // to LoginControl's default branch.
        this.mUiState = uiFlag;
    }

    @Override
    public void changeTo(int uiFlag, Map data) {
        // -1 is no sub-state of the login input dialog, so that case takes its show path.
        changeTo(uiFlag, -1, data);
    }

    /**
     * Null until run has taken the online path.
     */
    public LoginLogic getLoginLogic() {
        return mLoginLogic;
    }

    @Override
    public int getState() {
        return mUiState;
    }

    @Override
    public void hideAllLoginUI() {
        // Unlike hideUi, this saves nothing, so a later restoreUiState brings back the state from
        // the last hideUi, or STATE_ALL_HIDE if there was none.
        changeTo(STATE_ALL_HIDE, null);
    }

    @Override
    public void hideUi() {
        // Saved before changeTo(STATE_ALL_HIDE) overwrites mUiState.
        mUiStateForRestore = getState();
        changeTo(STATE_ALL_HIDE, null);
    }

    @Override
    public void restoreUiState() {
        Map data = new HashMap();
        // Each dialog's show receives for_restore set to the string true. The two-argument
        // changeTo uses sub-state -1, so a saved login-input state takes the show path.
        data.put("for_restore", "true");
        // If hideUi never ran, the saved state is STATE_ALL_HIDE and this only hides everything.
        changeTo(mUiStateForRestore, data);
    }

    @Override
    public void run(ActivityControlInterface containerActivity, int fcFrom, Intent aIn) {
        // Logging is set up first, so the log calls below and on the offline path can use it.
        LogUtil.initLogSwitch((Activity) containerActivity);
        LogUtil.d(TAG, "run() called");
        // Added before the offline check, so OfflineLoginLayer receives the same intent with
        // response_type set.
        aIn.putExtra("response_type", "token");
        // Cookies are cleared on every run, before either path is chosen.
        CookieUtils.clearCookie();
        // Stores the support_offline extra, default false, which the next line reads back.
        CookieUtils.supportOffLine(aIn.getBooleanExtra("support_offline", false));
        // The offline path needs both offline support and no network. The rest of this method is
        // then skipped, so mContainer, mIntent and mLoginLogic stay null on this layer.
        if (CookieUtils.supportOffLine() && !Utils.isNetAvailable((Activity) containerActivity)) {
            OfflineLoginLayer offlineLoginLayer = new OfflineLoginLayer();
            offlineLoginLayer.run(containerActivity, fcFrom, aIn);
        } else {
            // Online path: the offline mark is reset, and game-app mode is on unless not_in_game
            // is set.
            CookieUtils.setOffline(false);
            CookieUtils.setGameApp(!aIn.getBooleanExtra("not_in_game", false));
            // Starts the clock for the COST log lines in LoginControl.onCreateControl and
            // tryToConnectAccountService.
            mStartLoginCost = System.currentTimeMillis();
            this.mIntent = aIn;
            mInSDKVer = ExtraUtils.getInSdkVer(mIntent);
            this.mContainer = (Activity) containerActivity;
            mLoadResource = LoadResource.getInstance(mContainer);
            AppStoreMinVerUpdater.getInstance(mContainer).checkDownloadMinVerCfg();

            String loginFrom = aIn.getStringExtra("login_from");
            Login.setSecretFrom(mContainer, loginFrom);

            LogUtil.d(TAG, "保存数据");

            // Defaults to landscape when the extra is absent.
            mIsLandscape = this.mIntent.getBooleanExtra("screen_orientation", true);
            Utils.setOrientation(mIsLandscape, mContainer);
            // Window features must be requested before setContentView, which initMainLayout calls
            // later through LoginControl.onCreateControl.
            mContainer.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mContainer.getWindow().requestFeature(Window.FEATURE_PROGRESS);

            LogUtil.d(TAG, "设置横竖屏");
            // Defaults to true, so with no extra the window stays transparent and, for a silent
            // auto-login, untouchable.
            boolean isBgTransparent = this.mIntent.getBooleanExtra("login_bg_transparent", true);
            if (!isBgTransparent) {
                // An opaque background uses a drawable chosen by orientation. If it fails to load
                // (null), the window keeps its default background.
                Drawable background = mLoadResource.getResourceDrawable(Utils.getLoginBack(mIsLandscape), mInSDKVer);
                if (background != null) {
                    mContainer.getWindow().setBackgroundDrawable(background);
                }

            } else {
                setContainerNotFocuable();
            }
            LogUtil.d(TAG, "设置透明");

            // The agent comes first because LoginLogic takes it here, and the login input dialog
            // receives the same instance later.
            mAccountAgent = new AccountAgent(mContainer, mIntent);
            mLoginLogic = new LoginLogic(mContainer, mIntent, mAccountAgent);
            mLoginLogic.setUIIsLandScape(mIsLandscape);
            mLoginLogic.setUIBgTransparent(isBgTransparent);
            // LoginLogic reports back to this layer through the LoginLogicCallBack interface it
            // implements.
            mLoginLogic.setLogicCallBack(this);
            LogUtil.d(TAG, "账号代理");

            // From here on, the container's lifecycle, back-key and result events go to
            // LoginControl. A failed cast is caught and printed, and run carries on without
            // installing it.
            try {
                ((ContainerActivity) mContainer).setActivityControl(new LoginControl(this, (ActivityControlInterface) mContainer));
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.d(TAG, "转移控制权");

            // The no-network toast is shown only when the auto-login is not silent.
            if (!ExtraUtils.getAutoLoginSilent(mIntent)) {
                Utils.netIsAvailableToastBottom(mContainer, Resources.getString(Resources.string.network_not_connected), mInSDKVer);
            }
            LogUtil.d(TAG, "网络检查提示");
        }
    }

}
