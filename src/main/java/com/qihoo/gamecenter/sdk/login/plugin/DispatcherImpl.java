/*
 * Routes a numeric function code either to a UI module (dispatch, which runs a ModuleLayer on the
 * calling Activity) or to a background task (execute, which runs an ExecutorLayer with a Context
 * and callback). dispatch keeps class-wide static state (last code, a weak reference to its
 * Activity, and that Activity's orientation) so a repeated request for a screen already open in
 * the same orientation is dropped by finishing the new Activity. Unknown codes in either method
 * only log a warning and run nothing.
 */
package com.qihoo.gamecenter.sdk.login.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.modules.BindPhoneNumberLayer;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.modules.LoginLayer;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ModifyNickLayer;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ModuleLayer;
import com.qihoo.gamecenter.sdk.login.plugin.modules.PromptDlgLayer;
import com.qihoo.gamecenter.sdk.login.plugin.modules.RealNameRegister;
import com.qihoo.gamecenter.sdk.login.plugin.modules.Register;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ShowUserProfile;
import com.qihoo.gamecenter.sdk.login.plugin.modules.WebViewLayer;
import com.qihoo.gamecenter.sdk.login.plugin.task.AutoLoginSilentTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.LoginTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.LogoutTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin.CheckAutoLoginTask;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import java.lang.ref.WeakReference;

public class DispatcherImpl {
    private static final String TAG = "Dispatcher";

    /**
     * Held weakly so this static field does not keep a finished Activity in memory; once
     * collected, get() returns null and the next request for the same code is reopened.
     */
    private static WeakReference sCurrentActivity = new WeakReference(null);
    private static int sCurrentFuncCode = 0;
    private static int sCurrentOrientation = Configuration.ORIENTATION_LANDSCAPE;

    /**
     * origin must be an Activity, or the casts below throw ClassCastException, and data must be
     * non-null because getExtras() is called on it for logging.
     */
    public void dispatch(ActivityControlInterface origin, int flag, int functionCode, Intent data) {
        LogUtil.d(TAG, "startOutSDK() called, functionCode is " + functionCode);
        LogUtil.d(TAG, "startOutSDK() called, param is " + data.getExtras());

        // The read-compare-update of the three static fields happens under the class lock so
        // concurrent dispatches cannot both pass the duplicate check on stale values; the module
        // itself runs after the lock is released.
        synchronized (DispatcherImpl.class) {
            Activity preActivity = (Activity) sCurrentActivity.get();
            int curOrientation = ((Activity)origin).getResources().getConfiguration().orientation;

            boolean reopen = true;

            // The same function is already showing in the same orientation: close the new one
            if (sCurrentFuncCode == functionCode) {
                // Example: with code 8 showing in landscape and its Activity not finishing, a
                // second code-8 request in landscape finishes the new Activity and returns without
                // running a module, while the same request in portrait, or after the earlier
                // Activity finished or was collected, falls through and replaces the stored state.
                if (preActivity != null) {
                    if (!preActivity.isFinishing()) {
                        if (sCurrentOrientation == curOrientation) {
                            reopen = false;
                        } else {
                            reopen = true;
                        }
                    } else {
                        reopen = true;
                    }
                } else {
                    reopen = true;
                }

                if (!reopen) {
                    ((Activity) origin).finish();
                    return;
                }
            }

            // The stored state is replaced even when no case below matches the code, so an
            // unrecognized code still overwrites the previous record.
            sCurrentFuncCode = functionCode;
            sCurrentActivity = new WeakReference((Activity)origin);
            sCurrentOrientation = curOrientation;
        }

        ModuleLayer layer = null;

        // Codes 1 and 4 both open LoginLayer; any unlisted code leaves layer null.
        switch (functionCode) {
            case 1:
            case 4:
                layer = new LoginLayer();
                break;
            case 2:
                layer = new Register();
                break;
            case 3:
                layer = new RealNameRegister();
                break;
            case 8:
                layer = new ShowUserProfile();
                break;
            case 12:
                layer = new ModifyNickLayer();
                break;
            case 9:
                layer = new WebViewLayer();
                break;
            case 6:
                layer = new PromptDlgLayer();
                break;
            case 7:
                layer = new BindPhoneNumberLayer();
                break;
            default:
                LogUtil.w(TAG, "Unrecognizedfunction code: " + functionCode);
                break;
        }

        if (layer != null) {
            layer.run(origin, flag, data);
        }
    }

    /**
     * Unlike dispatch, this path takes no lock and keeps no record of earlier calls, so repeated
     * codes each run.
     */
    public void execute(Context ctx, int flag, int functionCode, Intent data,
            IDispatcherCallback callback) {
        LogUtil.d(TAG, "execute() called, functionCode is " + functionCode);
        LogUtil.d(TAG, "execute() called, param is " + data.getExtras());

        final long currentTimeMillis = System.currentTimeMillis();

        // Logs the milliseconds from this call to onFinished and forwards the result unchanged; a
        // null callback is tolerated.
        IDispatcherCallback myCallback = new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                LogUtil.d(TAG, "fc = " + functionCode + " cost = " + (System.currentTimeMillis() - currentTimeMillis));
                if (callback != null) {
                    callback.onFinished(data);
                }
            }
        };

        ExecutorLayer layer = null;

        // Code 1 here starts LoginTask rather than the LoginLayer that dispatch uses for the same
        // code; for an unlisted code the callback is never invoked.
        switch (functionCode) {
            case 1:
                layer = new LoginTask();
                break;
            case 5:
                layer = new LogoutTask(ctx);
                break;
            case 10:
                layer = new CheckAutoLoginTask(ctx);
                break;
            case 11:
                layer = new AutoLoginSilentTask(ctx);
                break;
            default:
                LogUtil.w(TAG, "Unrecognizedexecute function code: " + functionCode);
                break;
        }

        if (layer != null) {
            layer.run(ctx, flag, data, myCallback);
        }
    }
}
