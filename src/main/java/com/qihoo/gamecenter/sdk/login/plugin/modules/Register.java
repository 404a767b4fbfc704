/*
 * Hosts the registration screen inside a container activity. run records the activity and intent,
 * applies the orientation and installs RegisterControl. The container's create step then builds
 * the registration layout and tries to bind an account service whose signing key is checked first.
 * The layout is put on screen once the service connects, or at once when there are no bind params
 * or the bind is refused. On destroy, the kept connection, if any, is unbound.
 */
package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.qihoo.account.service.AccountServiceStub;
import com.qihoo.account.service.IAccountService;
import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.login.plugin.account.AccountConstants;
import com.qihoo.gamecenter.sdk.login.plugin.account.AccountUtils;
import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterMainLayout;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

/**
 * 注册
 */

public class Register implements ModuleLayer {

    private final static String TAG = "Register";
    RegisterMainLayout mRegisterMainLayout;
    private Activity mContainer;
    private Intent mIntent;
    //==<<绑定服务
    IAccountService mAccountService;
    private ServiceConnection mServiceConnection;
    /**
     * Start time of the bind in milliseconds, used only to log how long the connection took.
     */
    long mBindServiceCost;

    /**
     * Returns true only when the key check passes and bindService accepts the connection. In that
     * case the layout is shown later from onServiceConnected. Any other outcome nulls
     * mServiceConnection, so doUnBind never unbinds a connection the system did not accept.
     */
    private boolean doBind(String pkg, String cls, String key) {
        mBindServiceCost = System.currentTimeMillis();
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                LogUtil.d(TAG, "Bind cost=" + (System.currentTimeMillis() - mBindServiceCost));
                // Wraps the raw binder in the IAccountService interface; the layout calls the
                // service through this reference.
                mAccountService = AccountServiceStub.asInterface(iBinder);
                //已和account service相连
                mRegisterMainLayout.setAccountService(mAccountService);
                LogUtil.d(TAG, "calling uid: " + Binder.getCallingUid());
                LogUtil.d(TAG, "calling pid: " + Binder.getCallingPid());
                LogUtil.d(TAG, "onServiceConnected");
                // Runs after setAccountService, so the layout appears with the service already
                // attached. A reconnect keeps the layout that is shown.
                if (mRegisterMainLayout.getParent() == null) {
                    setContentView();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // Both references are cleared so the layout stops calling a service whose process
                // has gone.
                mAccountService = null;
                mRegisterMainLayout.setAccountService(null);
                LogUtil.d(TAG, "onServiceDisconnected");
            }
        };
        Intent intent = new Intent("com.qihoo.accountcenter.action.START_ACCOUNT_SERVICE");
        // The explicit component makes the intent resolve only to the pkg/cls pair from the bind
        // params.
        intent.setComponent(new ComponentName(pkg, cls));
        if (AccountUtils.foundLegalPublicKey(mContainer, intent, pkg, key)) {
            LogUtil.d(TAG, "账号服务签名合法，通过检查");
            // BIND_AUTO_CREATE starts the service if it is not already running.
            if (mContainer.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
                return true;
            } else {
                LogUtil.d(TAG, "绑定账号服务失败");
            }
        } else {
            LogUtil.d(TAG, "账号服务签名不合法，放弃绑定");
        }
        mServiceConnection = null;
        return false;
    }

    /**
     * mServiceConnection is kept only when bindService accepted it, so this unbinds whether or
     * not the service is connected yet.
     */
    final void doUnBind() {
        if (mServiceConnection != null) {
            mContainer.unbindService(mServiceConnection);
        }
    }

    /**
     * Must run before tryToConnectAccountService, because both connection callbacks and
     * setContentView use mRegisterMainLayout.
     */
    final void initUI() {
        mRegisterMainLayout = new RegisterMainLayout(mContainer, mIntent);

    }

    /**
     * Wraps the layout in a ScrollView so a tall form can scroll, and centers it in a 320 dp wide
     * frame. The layout can have only one parent, which is why onServiceConnected checks getParent
     * before calling this.
     */
    final void setContentView() {
        ScrollView scrollView = new ScrollView(mContainer);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        scrollView.addView(this.mRegisterMainLayout);
        FrameLayout.LayoutParams langaoParams = new FrameLayout.LayoutParams(Utils.dip2px(mContainer, 320), LayoutParams.WRAP_CONTENT);
        langaoParams.gravity = Gravity.CENTER;
        this.mContainer.setContentView(scrollView, langaoParams);
    }

    /**
     * bind_target defaults to -1 when the extra is absent. A null result from getBindParams means
     * there is nothing to bind. The params are read as package, class, key.
     */
    final void tryToConnectAccountService() {
        //连接账号服务
        String params[] = AccountConstants.getBindParams(mIntent.getIntExtra("bind_target", -1));
        if (null != params) {
            if (doBind(params[0], params[1], params[2])) {
                return;
            }
        }
        // Fallback for a missing target, a failed key check or a refused bind: the layout is shown
        // with no account service attached.
        setContentView();
    }

    /**
     * Builds no UI itself; the views are created in onCreateControl. If the container is not a
     * ContainerActivity, the cast fails and is only printed, so no control is installed.
     */
    @Override
    public void run(ActivityControlInterface container, int protocolVer, Intent data) {
        //protocolVer无用
        mContainer = (Activity) container;
        mIntent = data;
        // Portrait is the default.
        boolean isPortraitOrientation = mIntent.getBooleanExtra("screen_orientation", true);
        Utils.setOrientation(isPortraitOrientation, mContainer);
        try {
            ((ContainerActivity) mContainer).setActivityControl(new RegisterControl((ActivityControlInterface) mContainer));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class RegisterControl extends BaseActivityControl {

        public RegisterControl(ActivityControlInterface aci) {
            super(aci);
        }

        @Override
        public void onBackPressedControl() {
            // The layout gets the first chance to consume back; only when it returns false does
            // the default back behavior run.
            if (!mRegisterMainLayout.onBackPressed()) {
                super.onBackPressedControl();
            }
        }

        @Override
        public void onCreateControl(Bundle bundle) {
            super.onCreateControl(bundle);
            // Creates the layout before connecting, since the bind path and its fallback both
            // display it.
            initUI();
            tryToConnectAccountService();
        }

        @Override
        public void onDestroyControl() {
            super.onDestroyControl();
            doUnBind();
        }

        @Override
        public void onPauseControl() {
            super.onPauseControl();
        }
    }
}
