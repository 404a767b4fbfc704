/*
 * Runs one login session for the SDK plugin. It can bind to an app store account service after
 * checking the service version and signing key, then builds a Login from the state set through its
 * setters and hands it to AccountAgent. The result comes back through a wrapping listener into
 * onLoginReturn, which may show a welcome view or a profile-edit guide before passing the JSON to
 * the caller. onLoginSuccess saves the user name, qid, token and cookie data, then trims the
 * result. The current listener is static and shared by all instances, so a new login cancels the
 * pending one; resetLoginState clears the per-login fields.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.qihoo.account.service.AccountServiceStub;
import com.qihoo.account.service.IAccountService;
import com.qihoo.gamecenter.sdk.login.plugin.Constants;
import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.db.UserTokenQTDBHelper;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.login.UserManager;
import com.qihoo.gamecenter.sdk.login.plugin.login.UserInfo;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ISyncUserInfo;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.WellcomeToGame;
import com.qihoo.gamecenter.sdk.login.plugin.task.ModifyInfoGuideTask;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.StatUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginLogic implements ISyncUserInfo {

    private static final String TAG = "Plugin.LoginLogic";

    /**
     * doLogin compares mAppStoreServiceVer against this value. Because that field starts at -2, a
     * login run before canBindAppStoreService has queried the version also counts as unsupported.
     */
    private static final int MIN_SUPPORT_ENCRYPT_APP_STORE_VER = 70; //低于此值，不支持加密登录

    private Context mContext;
    private Intent mIntent;
    AccountAgent mAccountAgent;

    IAccountService mAccountService;
    /**
     * Holds the bind start time, not a duration; onServiceConnected subtracts it from the current
     * time to log how long the bind took.
     */
    long mBindServiceCost;

    private ServiceConnection mServiceConnection;
    /**
     * Set to the start time in doLogin; onLoginReturn and onLoginSuccess subtract it to get
     * elapsed milliseconds.
     */
    private long mTotalCost;    // 登录过程总代时间
    private UserManager mUserManager = null;
    private int mLoginMethodType = Login.LOGIN_METHOD_TYPE.LOGINTYPE_UNKNOWN;
    LoginByTokenParam mTokenLoginParam = null;
    private boolean mIsLoginLocalPhone = false;

    private boolean mIsManualLogin = false;

    private String mCurLoginAccount = null;

    private String mCurLoginPwd = null;

    /**
     * Static, so it is shared across instances. When it is null, onLoginReturn drops the result,
     * which is how resetLoginState invalidates a login still in flight.
     */
    private static LoginListener mCurLoginListener = null;

    private String mLoginQT = null;

    /**
     * -2 means not yet queried. canBindAppStoreService fills it once and reuses the cached value
     * after that.
     */
    private int mAppStoreServiceVer = -2;

    private int mGameBoxVer = -2;

    private boolean mIsUILandScape = false;

    private boolean mIsUIBgTransparent = true;

    private LoginLogicCallBack mLogicCallBack = null;

    public LoginLogic(Context c, Intent i, AccountAgent aa) {
        this.mContext = c;
        this.mIntent = i;
        this.mAccountAgent = aa;
    }

    /**
     * Adds the current cookie qt and qid into the result's "data" object. If the result has no
     * "data" object, the exception is swallowed and the result is left unchanged.
     */
    private void addQtQid(JSONObject res) {
        LogUtil.d(TAG, "addQT Entry!");
        if (res != null) {
            try {
                JSONObject data = res.getJSONObject("data");
                data.put("qt", CookieUtils.getCookie());
                data.put("qid", CookieUtils.getQid());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the welcome view only when errno is 0 and the login was manual or the autologin_noui
     * extra is set, unless the hide_wellcom extra is true. A null result does nothing.
     */
    private void checkShowWellcome(String user, JSONObject res) {
        if (res != null) {
            try {
                int errno = res.optInt("errno", -1);
                if (errno != 0) {
                    LogUtil.d(TAG, "login error return!");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            if (this.mIsManualLogin || mIntent.getBooleanExtra("autologin_noui", false)) {
                boolean hide = mIntent.getBooleanExtra("hide_wellcom", false);
                if (!hide) {
                    LogUtil.d(TAG, "show Wellcome UI!");
                    showLoginOkWellComeUI(user, null);
                }
            }
        }
    }

    // 绑定账号服务，执行成功须及时调用unBindAppStoreService解除绑定，避免内存泄漏
    private boolean doBindService(String pkg, String cls, String pubKey, AppStoreServiceBindListener listener) {
        // Returns false without binding if the signature check fails, and false if bindService
        // refuses. True only means the bind was requested; the listener is told later, from
        // onServiceConnected. Each call replaces mServiceConnection, so unBindAppStoreService only
        // releases the latest connection.
        boolean newbind = true;
        this.mBindServiceCost = System.currentTimeMillis();
        this.mServiceConnection = new ServiceConnection() {//实例对象

            // Per-connection flag, so a repeated onServiceConnected does not publish the service
            // or notify the listener twice.
            boolean mInited = false;

            @Override
            public void onServiceConnected(ComponentName name, IBinder iService) {
                if (!mInited) { // 防止隐式调用多次触发onServiceConnected
                    LogUtil.d(TAG, "Bind cost=" + (System.currentTimeMillis() - mBindServiceCost));
                    LoginLogic.this.mAccountService = AccountServiceStub.asInterface(iService);
                    // The agent gets the service before the listener is called, so a listener that
                    // starts a login right away finds it ready.
                    mAccountAgent.setAccountService(LoginLogic.this.mAccountService);
                    LogUtil.d(TAG, "calling uid: " + Binder.getCallingUid());
                    LogUtil.d(TAG, "calling pid: " + Binder.getCallingPid());
                    LogUtil.d(TAG, "onServiceConnected");
                    listener.onASServiceConnected(name, iService);
                    mInited = true;
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LoginLogic.this.mAccountService = null;
                mAccountAgent.setAccountService(null);
                // A reconnect after this is published and told again.
                mInited = false;
                listener.onASServiceDisconnected(name);
                LogUtil.d(TAG, "onServiceDisconnected");
            }
        };

        String action = "com.qihoo.accountcenter.action.START_ACCOUNT_SERVICE";
        Intent it = new Intent(action);
        ComponentName cname = new ComponentName(pkg, cls);
        it.setComponent(cname);
        // Binding is refused unless the target package passes the public-key check, so no IPC is
        // attempted with a package whose key does not match.
        if (AccountUtils.foundLegalPublicKey(this.mContext, it, pkg, pubKey)) {
            LogUtil.d(TAG, "账号服务签名合法，通过检查");
        } else {
            LogUtil.d(TAG, "账号服务签名不合法，放弃绑定");
            return false;
        }
        if (!this.mContext.bindService(it, this.mServiceConnection, Context.BIND_AUTO_CREATE)) {
            LogUtil.d(TAG, "绑定账号服务失败");
            newbind = false;
        }

        return newbind;
    }

    /**
     * A null intent is replaced by an empty one, so the later getBooleanExtra and getIntExtra
     * calls return their defaults. The user manager starts with no preset list.
     */
    public static LoginLogic initMiniCfgLoginLogic(Context context, Intent intent) {

        // init account agent first
        if (intent == null) {
            intent = new Intent();
        }

        AccountAgent agent = new AccountAgent(context, intent);
        LoginLogic logic = new LoginLogic(context, intent, agent);
        logic.initUserManager(null);

        return logic;
    }

    /**
     * Runs for every result routed through doLogin's wrapper. The user name is saved as last user
     * even when errno is nonzero.
     */
    final void onLoginReturn(String user, JSONObject res, LoginListener loginListener) {
        LogUtil.d(TAG, "onLoginReturn");

        // A cleared listener means the login was reset or replaced, so the result is dropped with
        // no callback and no timing stat.
        if (LoginLogic.mCurLoginListener == null) {
            LogUtil.d(TAG, "login invilidate");
            return;
        }

        checkShowWellcome(user, res);
        PreferenceUtils.saveLastUserName(this.mContext, user);

        boolean hide_guided = this.mIntent.getBooleanExtra("hide_guide", false);
        int guide_flg = this.mIntent.getIntExtra("guide_flg", 0);
        int errno = res.optInt("errno", -1);

        // The guide runs only when errno is 0, hide_guide is false and guide_flg is nonzero. For
        // example, guide_flg 0 returns the result straight to the caller.
        if (hide_guided || errno != 0 || guide_flg == 0) {
            loginListener.onLoginResult(res);
        } else {
            if (mLogicCallBack != null) {
                // Login UI is hidden first so the guide view is not shown on top of it.
                mLogicCallBack.hideAllLoginUI();
            }
            ModifyInfoGuideTask task = new ModifyInfoGuideTask(this.mContext, this.getUIIsLandScape(),
                    this.getUIBgTransparent(), guide_flg);
            // Here the caller's result is delivered from onModifyFine, so it may arrive after the
            // timing stat below has already been saved.
            task.doModifyGuid(user, new ModifyInfoGuideTask.ModifyInfoListener() {

                @Override
                public void onModifyFine(JSONObject modifyRes) {
                    // The guide page's tag (modify_nick, bind_phone or modify_head) goes with the result.
                    for (String tag : new String[] { Constants.UserInfoModify.MODIFY_NICK, Constants.UserInfoModify.BIND_PHONE,
                            Constants.UserInfoModify.MODIFY_HEAD }) {
                        // Each tag present in modifyRes is copied into the result with the value
                        // 1. If modifyRes is {bind_phone:...}, only that tag is added.
                        if (modifyRes != null && modifyRes.has(tag)) {
                            try {
                                res.put(tag, 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    loginListener.onLoginResult(res);
                }
            });
        }

        // Measured from doLogin, so when the guide is shown this excludes the time the user spends
        // on it.
        long totalcost = System.currentTimeMillis() - mTotalCost;
        StatUtils.saveLoginTimeCost4Stat(mContext, totalcost);
    }

    /**
     * isSyncUserInfo is constant false, so setUserInfo is never reached here. The bind flag is set
     * to true on every success.
     */
    private void resetLoginData(String user) {
        // 至此算是登录成功了
        PreferenceUtils.saveLastUserName(this.mContext, user);
        if (isSyncUserInfo()) {
            setUserInfo(this.mContext, user);
        }

        PreferenceUtils.putSDKPlugInBoolean(this.mContext,
                "gamecenter_sdk_plugin_key_excute_bind", true);
    }

    /**
     * Only local-phone logins are remembered, and only when a qt cookie exists. mTokenLoginParam
     * is just logged.
     */
    private void saveLocalPhoneAccountInfo(String user) {
        // 保存手机账号记住
        if (mIsLoginLocalPhone) {
            if (mTokenLoginParam != null) {
                LogUtil.d(TAG, "Token param have data");
            }
            String qt = CookieUtils.getCookie();
            if (!TextUtils.isEmpty(qt)) {
                LogUtil.d(TAG, "save qt");
                Utils.saveQTLoginAccount(mContext, user);
            }
        }
    }

    /**
     * Reads res.user.qid, so it must run before trimLoginResult removes "user"; onLoginSuccess
     * keeps that order.
     */
    private void saveQid(JSONObject res) {
        try {
            String qid = res.getJSONObject("user").getString(
                    "qid");
            CookieUtils.saveQid(mContext, qid);
        } catch (Exception e) {
            LogUtil.e(TAG, "saveQid Exception!", e);
        }
    }

    /**
     * tokenRet is the full response taken before trimming. The row is stored, and the access token
     * set, only when token, response, user and qt are all non-empty; otherwise nothing is saved.
     */
    private void saveTokenAccountAndQT(JSONObject res, String user) {
        LogUtil.d(TAG, "saveTokenAccountAndQT Entry! account: " + user);
        UserTokenQTDBHelper helper = UserTokenQTDBHelper.getInstance(this.mContext);
        if (helper != null) {
            String qt = CookieUtils.getCookie();
            String token = null;
            String tokenRet = null;

            try {
                token = res.getJSONObject(
                        "data").getString(
                        "access_token");

                tokenRet = res.toString();
            } catch (Exception e) {
                LogUtil.e(TAG, "saveTokenAccountAndQT Exception!", e);
            }

            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(tokenRet)
                    && !TextUtils.isEmpty(user) && !TextUtils.isEmpty(qt)) {
                helper.addUserInfo(user, token, qt, tokenRet);
                CookieUtils.setAccessToken(token);
            }
        }
    }


    /**
     * Both branches store the literal "auto" as the password, so the pwd argument is never
     * persisted; it is only logged as set or unset.
     */
    private void saveUserNameAndPwd(String userName, String pwd, boolean isHandLogin, boolean isPwdChanged) {
        LogUtil.d(TAG, "saveUserNameAndPwd Entry!");
        LogUtil.d(TAG, "userName = " + userName);
        LogUtil.d(TAG, "pwd set = " + !TextUtils.isEmpty(pwd));

        LogUtil.d(TAG, "isManualLogin = " + isHandLogin);
        LogUtil.d(TAG, "isPwdChanged = " + isPwdChanged);
        LogUtil.d(TAG, "logintype = " + this.mLoginMethodType);

        UserInfo userInfo = mUserManager.getUserInfo(userName);
        String convertedPwd = "auto";
        // 两种情况都保存为本地默认密码
        if (Login.LOGIN_METHOD_TYPE.LOGINTYPE_NAME_PWD != this.mLoginMethodType && (userInfo == null || !userInfo.isPwdMd5())) {
            mUserManager.addUserNameAndPassword(userName, convertedPwd);
        } else {
            LogUtil.d(TAG, "convertedPwd = " + convertedPwd);
            mUserManager.addUserNameAndPassword(userName, convertedPwd);
        }
    }

    // 替换当前监听时取消旧的监听
    public static synchronized void setCurLoginListener(LoginListener listener) {
        // Setting the same listener again does not cancel it. The method is synchronized on the
        // class because the field is static.
        if (LoginLogic.mCurLoginListener != listener) {
            if (LoginLogic.mCurLoginListener != null) {
                LoginLogic.mCurLoginListener.setCancelled();
            }
        }
        LoginLogic.mCurLoginListener = listener;
    }

    /**
     * Removes "user" from the result passed back to the caller; saveQid must have read it already.
     */
    private void trimLoginResult(JSONObject res) {
        LogUtil.d(TAG, "trimLoginResult");
        if (res != null) {
            try {
                if (res.has("user")) {
                    res.remove("user"); //一些不需要的数据就不返回
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null user name shows no welcome view.
     */
    private void wellcomeToGame(String userName, String defAILText, String extra) {
        if(userName!=null){

            WellcomeToGame wellcomeToGame = WellcomeToGame.getInstance(mContext, extra);
            wellcomeToGame.wellcomeTo(userName, defAILText);
        }
    }

    /**
     *
     * @param listener
     * @return true: 合法且绑定成功；false: 版本不满足、签名不合法或绑定失败；
     */
    public boolean bindAppStoreService(AppStoreServiceBindListener listener) {
        if (!canBindAppStoreService()) { //不满足版本要求
            return false;
        }

        boolean newbind = false;
        // The array from getBindParams(1) holds the package, class and public key, in that order.
        String[] params = AccountConstants.getBindParams(1);
        String pkg = params[0];
        String cls = params[1];
        String pubKey = params[2];

        if (doBindService(pkg, cls, pubKey, listener)) {
            newbind = true;
        }

        return newbind;
    }

    /**
     * Compares the cached service version with a minimum stored in preferences, using 30 when it
     * is unset or not positive. For example, version 50 with no preference gives 50 >= 30, so
     * binding is allowed, yet doLogin's check against 70 would still force SDK login for other
     * methods.
     */
    public boolean canBindAppStoreService() {
        LogUtil.d(TAG, "canBindAppStoreService Entry!");

        // 检查应用商店是否支持账号服务
        if (-2 == mAppStoreServiceVer) {
            mAppStoreServiceVer = AccountUtils.getAppStoreAccountServiceVersion(mContext);
        }
        LogUtil.d(TAG, "AppStore Service Ver: " + mAppStoreServiceVer);

        int minVer = PreferenceUtils.getInt(mContext, "appstore_service_min_ver");

        if (minVer <= 0) {//手机未配置时
            minVer = 30;
        }
        LogUtil.d(TAG, "min AppStore ver: " + minVer);
        return mAppStoreServiceVer >= minVer;
    }

    /**
     * Starts the timer and installs the listener before anything else, so an earlier listener is
     * cancelled even if the agent fails.
     */
    public void doLogin(final LoginListener listener, Login login, boolean useSDK) {
        this.mTotalCost = System.currentTimeMillis();
        setCurLoginListener(listener);

        //判断应用中心对服务器密码加密后的支持
        if (mAppStoreServiceVer < MIN_SUPPORT_ENCRYPT_APP_STORE_VER) {
            LogUtil.d(TAG, "detect appstore not support encrypt! appver = " + mAppStoreServiceVer);
            LogUtil.d(TAG, "login method = " + login.getLoginMethodType());
            // Only an app-store-service login keeps the caller's useSDK choice when the version is
            // too low; every other method is switched to SDK.
            if (login.getLoginMethodType() != Login.LOGIN_METHOD_TYPE.LOGINTYPE_APPSTORE_SERVICE) {
                LogUtil.d(TAG, "force use sdk!");
                useSDK = true;
            }
        }

        final Login fLogin = login;

        // Captures the Login so the user name reported is the one from this request, even if
        // mCurLoginAccount changes before the result arrives.
        LoginListener wrapLoginListener = new LoginListener() {

            @Override
            public void onLoginResult(JSONObject resp) {
                onLoginReturn(fLogin.getUsername(), resp, listener);
            }
        };
        this.mAccountAgent.doLogin(wrapLoginListener, login, useSDK);
    }

    /**
     * Built from the current session fields, so setters must run first. Captcha values are set
     * only when systemCaptcha is non-empty, and the token fields only when a token parameter
     * exists.
     */
    public Login genLogin(boolean autoLogin, boolean isRememberPwd, String systemCaptcha, String displayCaptcha) {
        Login login = new Login();
        login.setAutologin(autoLogin);
        if (!TextUtils.isEmpty(systemCaptcha)) {
            login.setSystemCaptcha(systemCaptcha);
            login.setCaptcha(displayCaptcha);
        }

        login.setPassword(mCurLoginPwd);
        login.setIsMemoryPwd(isRememberPwd);
        login.setUsername(mCurLoginAccount);
        login.setLoginMethodType(mLoginMethodType);
        if (mTokenLoginParam != null) {
            login.setToken(mTokenLoginParam.getToken());
            login.setNewPassWord(mTokenLoginParam.getNewPwd());
        }

        if (!TextUtils.isEmpty(this.mLoginQT)) {
            login.setLoginQT(this.mLoginQT);
        }

        return login;
    }

    public AccountAgent getAccountAgent() {
        return this.mAccountAgent;
    }

    public IAccountService getAccountService() {
        return this.mAccountService;
    }

    public String getCurLoginAccount() {
        return mCurLoginAccount;
    }

    public LoginListener getCurLoginListener() {
        return LoginLogic.mCurLoginListener;
    }

    public String getCurLoginPwd() {
        return mCurLoginPwd;
    }

    public UserManager getCurUserManager() {
        return this.mUserManager;
    }

    public boolean getIsLocalPhone() {
        return this.mIsLoginLocalPhone;
    }

    public boolean getIsManualLogin() {
        return this.mIsManualLogin;
    }

    public int getLoginMethodType() {
        return mLoginMethodType;
    }

    public String getLoginQT() {
        return this.mLoginQT;
    }

    public LoginByTokenParam getTokenLoginParam() {
        return this.mTokenLoginParam;
    }

    public boolean getUIBgTransparent() {
        return mIsUIBgTransparent;
    }

    public boolean getUIIsLandScape() {
        return mIsUILandScape;
    }

    /**
     * Looks up the row with key login_service_curuser and returns its "value" column. It returns
     * null when there is no row, no cursor or any exception.
     */
    @Override
    public String getUserInfo(Context context) {
        String name = null;
        try {
            final String selection = "key=?";
            final String[] selectionArgs = {
                    "login_service_curuser"
            };
            Cursor query = context.getContentResolver().query(SYNC_USERINFO_URI,
                    null,
                    selection, selectionArgs, null);
            if(null != query && query.moveToFirst()) {
                name = query.getString(query.getColumnIndex("value"));
            }
            if(null != query) {
                query.close();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getUserInfo error is " + e.getLocalizedMessage());
        }
        return name;
    }

    /**
     * Replaces any existing manager; later password saves go to the new one.
     */
    public UserManager initUserManager(LinkedList<String> lists) {
        mUserManager = new UserManager(mContext, lists);
        return mUserManager;
    }

    @Override
    public boolean isSyncUserInfo() {
        // Constant false, which turns off the sync branches in resetLoginData and
        // syncGameBoxUserInfo.
        return false;
    }

    /**
     * Order matters: saveQid needs "user" before trimLoginResult removes it, and addQtQid runs
     * last, so qt and qid go into the returned data.
     */
    public void onLoginSuccess(JSONObject retObj, String user, String passwd, boolean pwdChanged) {
        LogUtil.d(TAG, "onLoginSuccess Entry!");

        saveUserNameAndPwd(user, passwd, mIsManualLogin, pwdChanged);
        resetLoginData(user);
        saveQid(retObj);
        saveLocalPhoneAccountInfo(user);
        saveTokenAccountAndQT(retObj, user);
        trimLoginResult(retObj);
        addQtQid(retObj);

        LogUtil.d(TAG, "login cost = "
                + (System.currentTimeMillis() - this.mTotalCost));
    }

    /**
     * Walks the array from the end, skipping empty and shadow accounts. Phone accounts are held
     * back and appended last, and only the one with the lowest index survives. For example,
     * ["a","p","b"] with p a phone account gives [b, a, p]. A null array gives an empty list.
     */
    public LinkedList procRemoteUsers(String[] remoteUsers) {
        LinkedList<String> localUsers = new LinkedList<String>();

        if(remoteUsers != null) {
            LogUtil.d(TAG, "remote users: ");
            for (String ru : remoteUsers) {
                LogUtil.d(TAG, ru);
            }
            LogUtil.d(TAG, "remote users end");

            String phoneAccount = null;
            //手机账号最后加入本地列表
            if (remoteUsers != null && remoteUsers.length > 0) {
                for (int i = remoteUsers.length - 1; i >= 0; i--) {
                    //过滤空字符串
                    if (TextUtils.isEmpty(remoteUsers[i])) {
                        continue;
                    }
                    //过滤影子账号
                    if (LoginUtils.isShadowAccount(mContext, remoteUsers[i])) {
                        continue;
                    }

                    if (Utils.isLocalPhoneAccount(mContext, remoteUsers[i])) {//过滤手机账号
                        phoneAccount = remoteUsers[i];
                    } else {
                        localUsers.add(remoteUsers[i]);
                    }
                }
            }

            if (!TextUtils.isEmpty(phoneAccount)) {
                localUsers.add(phoneAccount);
                LogUtil.d(TAG, "add phone account " + phoneAccount);
            }
        }

        return localUsers;
    }

    /**
     * Cancels and clears the shared listener so pending results are dropped. mLoginQT, the UI
     * flags and the cached service version are kept.
     */
    public void resetLoginState(){
        LogUtil.d(TAG, "resetLoginState Entry!");

        setCurLoginListener(null);
        this.mLoginMethodType = Login.LOGIN_METHOD_TYPE.LOGINTYPE_UNKNOWN;
        this.mTokenLoginParam = null;
        this.mIsLoginLocalPhone = false;
        this.mIsManualLogin = false;
        this.mCurLoginAccount = null;
        this.mCurLoginPwd = null;
    }

    public void setCurLoginAccount(String account) {
        this.mCurLoginAccount = account;
    }

    public void setCurLoginPwd(String pwd) {
        this.mCurLoginPwd = pwd;
    }

    public void setIsLocalPhone(boolean isLocalPhone) {
        this.mIsLoginLocalPhone = isLocalPhone;
    }

    public void setIsManualLogin(boolean isManualLogin) {
        this.mIsManualLogin = isManualLogin;
    }

    public void setLogicCallBack(LoginLogicCallBack cb) {
        this.mLogicCallBack = cb;
    }

    public void setLoginMethodType(int t) {
        this.mLoginMethodType = t;
    }

    public void setLoginQT(String qt) {
        this.mLoginQT = qt;
    }

    public void setTokenLoginParam(LoginByTokenParam param) {
        this.mTokenLoginParam = param;
    }

    public void setUIBgTransparent(boolean isTransparent) {
        this.mIsUIBgTransparent = isTransparent;
    }

    public void setUIIsLandScape(boolean isLandScape) {
        this.mIsUILandScape = isLandScape;
    }

    @Override
    public void setUserInfo(Context context, String name) {

    }

    public void showLoginOkWellComeUI(String user, String plugin) {
        String wellcomeText = Resources.getString(Resources.string.user360);
        wellcomeToGame(user, wellcomeText, plugin);
    }

    /**
     * Returns at once while isSyncUserInfo is false. Otherwise it adds the synced name with its
     * stored password, or "auto", when it differs from the last user, and saves it as last user
     * only if none was saved.
     */
    public void syncGameBoxUserInfo() {
        LogUtil.d(TAG, "syncGameBoxUserInfo Entry!");

        if (!isSyncUserInfo()) {
            LogUtil.d(TAG, "Gamebox version too small!");
            return;
        }

        String gbName = getUserInfo(mContext);
        LogUtil.d(TAG, "gb name is : " + (gbName == null ? "null" : gbName));
        if (!TextUtils.isEmpty(gbName)) {
            String lastName = PreferenceUtils.getLastUserName(mContext);
            if (!gbName.equals(lastName)) {
                UserManager mgr = new UserManager(mContext, null);
                String gbPwd = mgr.getStorePwdByName(gbName);
                if (TextUtils.isEmpty(gbPwd)) {
                    gbPwd = "auto";
                }
                LogUtil.d(TAG, "add user name: " + gbName);
                mgr.addUserNameAndPassword(gbName, gbPwd);

                if (TextUtils.isEmpty(lastName)) {
                    PreferenceUtils.saveLastUserName(mContext, gbName);
                }
            }
        }
    }

    /**
     * Unbinds whenever a connection was made, connected yet or not. Exceptions from unbindService
     * (a connection that was never bound) are ignored.
     */
    public void unBindAppStoreService() {
        // The field is not cleared afterwards, so a second call tries to unbind again and relies
        // on the catch.
        if (this.mServiceConnection != null) {
            try {
                this.mContext.unbindService(this.mServiceConnection);
            } catch (Exception e) {
            }
        }
    }

    /**
     * genLogin reads only the token and new password; the account is kept for callers.
     */
    public static class LoginByTokenParam {

        private String mAccount = null;
        private String mToken = null;
        private String mNewPassword = null;

        public LoginByTokenParam(String account, String token, String newPwd){
            this.mAccount = account;
            this.mToken = token;
            this.mNewPassword = newPwd;
        }

        public String getAccount() { return this.mAccount;}
        public String getNewPwd() { return this.mNewPassword; }
        public String getToken() {return this.mToken; }
    }

    /**
     * Both callbacks come from the connection made in doBindService, after the account service
     * field has been set or cleared.
     */
    public interface AppStoreServiceBindListener {
        abstract void onASServiceConnected(ComponentName cn, IBinder ib);
        abstract void onASServiceDisconnected(ComponentName cn);
    }

    /**
     * Called from onLoginReturn just before the profile-edit guide is shown.
     */
    public interface LoginLogicCallBack {
        abstract void hideAllLoginUI();
    }
}
