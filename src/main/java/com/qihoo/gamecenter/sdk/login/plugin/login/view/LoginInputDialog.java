/*
 * Builds the account and password login screen, then decides from the kept users whether to log
 * the last user in silently or to show this form. Either loadRemoteNames or postInit has to run
 * first. Each posts start, and start creates mUserManager. Until then refreshHistory leaves the
 * adapter's data as it is. A manual login goes from onLoginClicked through the empty-field checks
 * to the base login with the md5 of the password. A failure comes back through onLoginFailed,
 * which can reveal the captcha. showHistory and refreshHistory keep the drop-down, its arrow image
 * and the adapter rows in step.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.account.AccountAgent;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.account.UserListListener;
import com.qihoo.gamecenter.sdk.login.plugin.adapter.LoginAdapter;
import com.qihoo.gamecenter.sdk.login.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.login.plugin.db.UserTokenQTDBHelper;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginStatSender;
import com.qihoo.gamecenter.sdk.login.plugin.login.UserInfo;
import com.qihoo.gamecenter.sdk.login.plugin.login.UserManager;
import com.qihoo.gamecenter.sdk.login.plugin.register.view.CustomCheckBox;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

/**
 * The login input: account with the history drop-down, password, captcha when the server asks for one, the
 * auto-login switch, the login button and the ways to find a password, register or log in with one key. After
 * postInit/loadRemoteNames it picks the first screen: auto-login (state 4) when the last user can log in again,
 * else itself.
 */
public class LoginInputDialog extends LoginDlgBase implements DropDownItemView.DeleteUserListener {
    /**
     * Server errno values that make onLoginFailed reveal the captcha input.
     */
    private static final int NEED_CAPTCHA = 5010;
    private static final int WRONG_CAPTCHA = 5011;
    private final AccountAgent mAccountAgent;
    private final LoginAdapter mAdapter;
    private final EditText mAccount;
    private final EditText mPassword;
    private final ImageView mDropDownBtn;
    private final LinearLayout mHistory;
    private final CustomCheckBox mAutoLoginSwitch;
    /**
     * Null until start runs, which happens only after loadRemoteNames or postInit has posted it.
     * refreshHistory checks for that null.
     */
    private UserManager mUserManager;

    public LoginInputDialog(Activity container, int windowFlags, String sdkVer, Intent intent, AccountAgent agent, LoginUi ui) {
        super(container, sdkVer, intent, ui);
        mAccountAgent = agent;
        mAdapter = new LoginAdapter(container, sdkVer, this);

        LinearLayout top = new LinearLayout(container);
        top.setGravity(Gravity.CENTER_VERTICAL);
        ImageView logo = new ImageView(container);
        mLoadResource.loadImageView(logo, "login_logo.png", sdkVer);
        top.addView(logo, new LinearLayout.LayoutParams(dip(36), dip(36)));
        // A zero-width view with weight 1 takes the spare width, which pushes the optional close
        // icon to the right edge of the row.
        top.addView(new View(container), new LinearLayout.LayoutParams(0, 1, 1));
        if (intent.getBooleanExtra("login_show_close_icon", false)) {
            ImageView close = new ImageView(container);
            mLoadResource.loadViewImageDrawable(close, "close_btn_normal.png", "close_btn_press.png", null, sdkVer);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing ends the flow with a null result.
                    finishWith(null);
                }
            });
            top.addView(close, new LinearLayout.LayoutParams(dip(28), dip(28)));
        }
        addView(top);
        addTitle(null);

        mAccount = addInput(Resources.getString(Resources.string.pay_login_user_name_tip),
                Resources.getString(Resources.string.pay_login_user_name_hint_tip), false);
        mDropDownBtn = new ImageView(container);
        setDropDownImage(false);
        mDropDownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list when it is not visible and closes it otherwise. showHistory still
                // keeps it closed when there are no rows.
                showHistory(mHistory.getVisibility() != View.VISIBLE);
            }
        });
        ((LinearLayout) mAccount.getParent()).addView(mDropDownBtn, new LinearLayout.LayoutParams(dip(36), dip(24)));
        // The drop-down is added right after the account row and before the password input, so it
        // opens under the account field. It starts hidden.
        mHistory = new LinearLayout(container);
        mHistory.setOrientation(LinearLayout.VERTICAL);
        mLoadResource.loadViewBackgroundDrawable(mHistory, "drop_down.9.png", sdkVer);
        mHistory.setVisibility(View.GONE);
        addView(mHistory);

        mPassword = addInput(Resources.getString(Resources.string.pay_login_user_pwd_tip),
                Resources.getString(Resources.string.pay_login_user_pwd_hint_tip), true);

        addCaptcha();

        mAutoLoginSwitch = new CustomCheckBox(container);
        mAutoLoginSwitch.setInSdkVer(sdkVer);
        mAutoLoginSwitch.setText(Resources.getString(Resources.string.auto_login));
        mAutoLoginSwitch.setTextColor(Color.BLACK);
        // Starts checked, so while the switch stays hidden (show_autologin_switch absent or
        // false), keepAutoLogin returns true.
        mAutoLoginSwitch.setChecked(true, true);
        mAutoLoginSwitch.setVisibility(intent.getBooleanExtra("show_autologin_switch", false) ? View.VISIBLE : View.GONE);
        addView(mAutoLoginSwitch);

        addButton(Resources.getString(Resources.string.pay_login_txt), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClicked();
            }
        });

        LinearLayout links = new LinearLayout(container);
        links.setGravity(Gravity.CENTER);
        addLink(links, Resources.getString(Resources.string.pay_login_forget_pwd), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> data = new HashMap<String, String>();
                // The account as typed, possibly empty, is passed to the find-password screen
                // under find_pwd_account.
                data.put("find_pwd_account", getUserName());
                mUi.changeTo(LoginUi.STATE_FIND_PWD_PHONE_INPUT, data);
            }
        });
        addLink(links, Resources.getString(Resources.string.reg_quick_register), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRegister();
            }
        });
        addLink(links, Resources.getString(Resources.string.pay_qr_register_txt), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUi.changeTo(LoginUi.STATE_ONKEY_LOGIN, null);
            }
        });
        addView(links);
    }

    public void setMainLayoutParent(ResizeRelativeLayout parent) {
    }

    /** Scrolling closes the history drop-down. */
    public void onScrolled() {
        showHistory(false);
    }

    /** The account service is bound: the kept users are its list merged with the local one. */
    public void loadRemoteNames() {
        // start is run through post rather than called inside the callback, so the widgets are
        // updated on the view's queue.
        mAccountAgent.getUserList(new UserListListener() {
            @Override
            public void onGotUserList(final String[] users) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        start(users);
                    }
                });
            }
        });
    }

    /** No account service: the kept users are the local ones. */
    public void postInit(Map data) {
        post(new Runnable() {
            @Override
            public void run() {
                start(null);
            }
        });
    }

    /**
     * Merges the remote names (null when there is no service) through procRemoteUsers into a new
     * user manager. It then fills the account with the displayed last user and either starts the
     * silent login or switches to this input screen.
     */
    private void start(String[] remoteUsers) {
        LoginLogic logic = getLogic();
        mUserManager = logic.initUserManager((LinkedList<String>) logic.procRemoteUsers(remoteUsers));
        UserInfo last = mUserManager.getCurrUserInfoForDisplay();
        if (last != null) {
            mAccount.setText(last.getUserName());
        }
        // tryAutoLogin returns true only after it has switched to the auto-login progress state,
        // so the input state is chosen only when no silent attempt started.
        if (!tryAutoLogin()) {
            mUi.changeTo(LoginUi.STATE_LOGIN_INPUT_DIALOG, null);
        }
    }

    /**
     * As AutoLoginSilentTask decides: not after a logout, not when switching account or asked not to, and only
     * with the last user's md5 password or cached QT.
     */
    private boolean tryAutoLogin() {
        // Any of these skips the silent login: no last user, the try_auto_login extra set to false
        // (it defaults to true), function_code 4, or no saved last user name in the preferences.
        UserInfo last = mUserManager.getCurrUserInfo();
        if (last == null || !mIntent.getBooleanExtra("try_auto_login", true) || mIntent.getIntExtra("function_code", 1) == 4
                || TextUtils.isEmpty(PreferenceUtils.getLastUserName(mContainer))) {
            return false;
        }
        LoginLogic logic = getLogic();
        String name = last.getUserName();
        // A kept md5 password logs in with method type 2. Otherwise a QT cached for the account in
        // the token DB logs in with type 4. With neither, no silent login is tried and the caller
        // shows the input screen.
        if (last.isPwdMd5()) {
            logic.setLoginMethodType(2);
            logic.setCurLoginPwd(last.getPassword());
        } else {
            String qt = UserTokenQTDBHelper.getInstance(mContainer).getQtByAccount(name);
            if (TextUtils.isEmpty(qt)) {
                return false;
            }
            logic.setLoginMethodType(4);
            logic.setLoginQT(qt);
        }
        logic.setCurLoginAccount(name);
        Map<String, String> data = new HashMap<String, String>();
        data.put("login_progress_username", name);
        mUi.changeTo(LoginUi.STATE_AUTO_LOGIN_PROGRESS, data);
        new LoginStatSender(mContainer, mIntent).sendStat(LoginStatSender.LoginPageType.AUTO_LOGIN);
        // Read before the asynchronous call so that the success handler passes the last user's
        // kept password to onLoginSuccess.
        final String password = last.getPassword();
        logic.doLogin(new com.qihoo.gamecenter.sdk.login.plugin.account.LoginListener() {
            @Override
            public void onLoginResult(JSONObject result) {
                if (isOk(result)) {
                    getLogic().onLoginSuccess(result, getLogic().getCurLoginAccount(), password, false);
                    finishWith(result.toString());
                } else {
                    // On failure the login state is reset before returning to the input screen.
                    // onLoginFailed then shows the error and, for the captcha errnos, the captcha.
                    getLogic().resetLoginState();
                    mUi.changeTo(LoginUi.STATE_LOGIN_INPUT_DIALOG, null);
                    onLoginFailed(result);
                }
            }
        }, logic.genLogin(true, true, null, null), false);
        return true;
    }

    @Override
    public void show(Map data) {
        super.show(data);
        // The rows are rebuilt on every show, so users added or deleted since the last show
        // appear.
        refreshHistory();
        new LoginStatSender(mContainer, mIntent).sendStat(LoginStatSender.LoginPageType.NORMAL_LOGIN);
    }

    @Override
    public void hide() {
        super.hide();
        showHistory(false);
    }

    public String getUserName() {
        return mAccount.getText().toString();
    }

    /**
     * True only while the base's progress view exists and is visible.
     */
    public boolean isManualLoginShowProgress() {
        return mProgress != null && mProgress.getVisibility() == View.VISIBLE;
    }

    /** Logs in with the account a register screen hands back. */
    public void doLogin(String name, String pwd, String loginType, boolean fromRegister) {
        mAccount.setText(name);
        mPassword.setText(pwd);
        // The register screen hands over the plain password. It is put in the field and the md5 of
        // it is sent, with no token and no captcha.
        login(name, md5(pwd), null, null, null);
    }

    final void onLoginClicked() {
        // The account is trimmed but the password is not, so spaces count as part of the password.
        String account = mAccount.getText().toString().trim();
        String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            showError(Resources.getString(Resources.string.pay_username_or_password_null));
            return;
        }
        // A null captcha passes this check. Only a non-null empty one is refused.
        String uc = captcha();
        if (uc != null && uc.length() == 0) {
            showError(Resources.getString(Resources.string.security_code_tip));
            return;
        }
        // Clears the old error and closes the drop-down before the request starts.
        showError(null);
        showHistory(false);
        login(account, md5(password), null, systemCaptcha(), uc);
    }

    @Override
    protected boolean keepAutoLogin() {
        return mAutoLoginSwitch.isChecked();
    }

    @Override
    protected void onLoginFailed(JSONObject result) {
        super.onLoginFailed(result);
        // A null result counts as errno -1. A non-null captcha() also keeps the captcha shown
        // after any later failure; otherwise only errno 5010 or 5011 reveals it.
        int errno = result == null ? -1 : result.optInt("errno", -1);
        if (errno == NEED_CAPTCHA || errno == WRONG_CAPTCHA || captcha() != null) {
            showCaptcha();
        }
    }

    @Override
    public void onDeleteUser(String userName) {
        // Removes the name from the kept users, telling the manager whether it also exists
        // remotely, and then from the adapter. If the deleted name is the one in the account
        // field, the field is cleared before the rows are rebuilt.
        mUserManager.deleteUser(mUserManager.isUserRemoteExist(userName), userName);
        mAdapter.delete(userName);
        if (userName.equals(mAccount.getText().toString())) {
            mAccount.setText("");
        }
        refreshHistory();
    }

    private void setDropDownImage(boolean open) {
        // Picks the asset name. The Mdpi/ folder is used on medium-density screens, and a trailing
        // underscore marks the open state; for example, open on Mdpi gives
        // Mdpi/dropdown_btn_normal_.png and Mdpi/dropdown_btn_press_.png.
        String prefix = com.qihoo.gamecenter.sdk.login.plugin.utils.Utils.isMDpi(mContainer) ? "Mdpi/" : "";
        String suffix = open ? "_" : "";
        mLoadResource.loadViewImageDrawable(mDropDownBtn, prefix + "dropdown_btn_normal" + suffix + ".png",
                prefix + "dropdown_btn_press" + suffix + ".png", null, mInSDKVer);
    }

    final void showHistory(boolean open) {
        // The list opens only when there is at least one row, and the arrow image follows the
        // resulting visibility, not the request.
        mHistory.setVisibility(open && mAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        setDropDownImage(mHistory.getVisibility() == View.VISIBLE);
    }

    /** The kept users, most recent first, as drop-down rows; a row fills the account. */
    final void refreshHistory() {
        // Before start has run, the adapter keeps its current data. When the names are set, the
        // current account text is passed along with them.
        String[] users = mUserManager == null ? null : mUserManager.getListArray();
        if (users != null) {
            mAdapter.setData(users, mAccount.getText().toString());
        }
        // With no rows the arrow is hidden, so the list cannot be opened.
        mDropDownBtn.setVisibility(mAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        // Rows are rebuilt from scratch without recycled views. Clicking a row fills the account,
        // clears the password, marks the name selected and closes the list.
        mHistory.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final String name = mAdapter.getItem(i);
            View row = mAdapter.getView(i, null, mHistory);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAccount.setText(name);
                    mPassword.setText("");
                    mAdapter.setSelected(name);
                    showHistory(false);
                }
            });
            mHistory.addView(row);
        }
        // Keeps the list and arrow image closed once the last row is gone.
        if (mAdapter.getCount() == 0) {
            showHistory(false);
        }
    }

    private LoginLogic getLogic() {
        // The LoginLogic is looked up through mUi on every call rather than kept in a field.
        return com.qihoo.gamecenter.sdk.login.plugin.utils.Utils.getLoginLogic(mUi);
    }
}
