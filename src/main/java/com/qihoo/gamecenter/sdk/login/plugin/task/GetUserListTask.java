/*
 * Collects the users known to a separate account service and reports them as JSON to a dispatcher
 * callback. run stores the context, the intent (an empty Intent when null) and the callback,
 * builds a LoginLogic and connects through AccountSvcConnector. The connection result starts a
 * worker thread that asks the service for up to MAX_USER_NUM users. That list, or null on any
 * failure, goes to onGotUserList. onGotUserList merges it through LoginLogic into a UserManager
 * and posts UserListNotifier to the handler. The notifier sends {"errno":0,"users":[...]} and then
 * disconnects, so the service stays connected until the list has been reported.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.qihoo.account.service.IAccountService;
import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.AccountAgent;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.account.UserListListener;
import com.qihoo.gamecenter.sdk.login.plugin.login.UserManager;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin.AccountSvcConnector;
import com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin.IAccountSvcConListener;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserListTask implements UserListListener, ExecutorLayer, IAccountSvcConListener {
    private static final int MAX_USER_NUM = 10;
    private static final String TAG = "Plugin.GetUserListTask";
    AccountAgent mAccountAgent;
    IDispatcherCallback mCallback;
    AccountSvcConnector mConnector;
    Context mContext;
    /**
     * Created with the constructing thread's looper, so UserListNotifier runs on that thread.
     * Constructing the task on a thread without a looper throws.
     */
    private Handler mHandler = new Handler();
    Intent mIntent;
    private LoginLogic mLoginLogic;
    UserManager mUserManager;

    // Queries the account service for its recent users and hands them to the listener.
    class FetchUserListThread extends Thread {
        private final UserListListener listener;

        FetchUserListThread(UserListListener userListListener) {
            this.listener = userListListener;
        }

        public void run() {
            // The interface is read from the connector, not from the callback argument. Null means
            // no service, and the thread falls through to the null report.
            IAccountService serviceInterface = GetUserListTask.this.mConnector.getServiceInterface();
            if (serviceInterface != null) {
                String packageName = GetUserListTask.this.mContext.getPackageName();
                String appKey = ExtraUtils.getAppKey(GetUserListTask.this.mContext, GetUserListTask.this.mIntent);
                // The service fills this array. The code reads index 1 as JSON whose "account"
                // string holds names separated by semicolons, e.g. "a;b;c" gives three users.
                String[] result = new String[2];
                try {
                    int errno = serviceInterface.getUserList(packageName, appKey, GetUserListTask.MAX_USER_NUM, result);
                    LogUtil.d(GetUserListTask.TAG, "AccountService.getUserList errno=" + errno);
                    if (errno == 0) {
                        LogUtil.d(GetUserListTask.TAG, "result[0]=" + (result[0] != null ? result[0] : "null"));
                        LogUtil.d(GetUserListTask.TAG, "result[1]=" + (result[1] != null ? result[1] : "null"));
                        try {
                            String account = new JSONObject(result[1]).getString("account");
                            LogUtil.d(GetUserListTask.TAG, "\u7edf\u4e00\u767b\u5f55\u5668\u7684\u7528\u6237(\u6700\u8fd1\u5728\u524d):" + account);
                            String[] users = account.split(";");
                            this.listener.onGotUserList(users);
                            // This return keeps a delivered list from being followed by the null
                            // report below.
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtil.d(GetUserListTask.TAG, "\u7edf\u4e00\u767b\u5f55\u5668\u7684\u7528\u6237(\u6700\u8fd1\u5728\u524d): \u7a7a");
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // Reached when the service is null, errno is nonzero, the JSON cannot be parsed, or
            // the service call throws.
            this.listener.onGotUserList(null);
        }
    }

    // Reports the merged user list to the callback and disconnects from the service.
    class UserListNotifier implements Runnable {
        UserListNotifier() {
        }

        public void run() {
            String[] listArray = GetUserListTask.this.mUserManager.getListArray();
            try {
                JSONObject jo = new JSONObject();
                // errno is always 0 here. A null list from the UserManager yields an empty "users"
                // array.
                jo.put("errno", 0);
                JSONArray ja = new JSONArray();
                int length = listArray == null ? 0 : listArray.length;
                for (int i = 0; i < length; i++) {
                    ja.put(listArray[i]);
                }
                jo.put("users", ja);
                if (GetUserListTask.this.mCallback != null) {
                    GetUserListTask.this.mCallback.onFinished(jo.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the try, so the connection is released even when building or delivering
            // the JSON fails.
            GetUserListTask.this.mConnector.doDisConnect();
        }
    }

    private void fetchRemoteUserList(UserListListener l) {
        LogUtil.d(TAG, "fetchRemoteUserList Entry!");
        new FetchUserListThread(l).start();
    }

    public void onAccountSvcConnectRes(IAccountService service) {
        LogUtil.d(TAG, "service interface " + (service == null ? "null!" : "getted!"));
        // The fetch starts even when the service is null. The thread then reports null, and the
        // callback still receives an empty list.
        fetchRemoteUserList(this);
    }

    public void onAccountSvcDisConnected() {
        LogUtil.d(TAG, "onAccountSvcDisConnected Entry!");
    }

    public void onGotUserList(String[] users) {
        // Runs on the worker thread. procRemoteUsers receives null when the remote fetch failed.
        LinkedList listAll = this.mLoginLogic.procRemoteUsers(users);
        this.mUserManager = this.mLoginLogic.initUserManager(listAll);
        // Posting moves delivery and the disconnect onto the handler's thread.
        this.mHandler.post(new UserListNotifier());
    }

    public void run(Context context, int actionType, Intent intent, IDispatcherCallback callback) {
        LogUtil.d(TAG, "run Entry!");
        this.mContext = context;
        this.mIntent = intent;
        if (this.mIntent == null) {
            this.mIntent = new Intent();
        }
        this.mCallback = callback;
        this.mLoginLogic = LoginLogic.initMiniCfgLoginLogic(this.mContext, this.mIntent);
        this.mConnector = new AccountSvcConnector(this.mContext, this.mIntent, this.mLoginLogic);
        this.mConnector.doConnect(this);
    }
}
