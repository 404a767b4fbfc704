/*
 * Builds the register screen as a vertical stack. At the top is a title bar. Below it is the tab
 * page: the tab bar, the tab contents with a progress overlay, and the experience checkbox. Last
 * is a hidden web page for agreement texts. The tabs reach back through mOperations.
 * operationByFlag shows pages, switches tabs or ends the activity with the account. register runs
 * a registration off the UI thread and posts the result back through mHandler. Only one of the tab
 * page and the web page is visible at a time. Back steps out of the page, then the name tab,
 * before finishing.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.account.service.IAccountService;
import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginUtils;
import com.qihoo.gamecenter.sdk.login.plugin.account.UpLineSmsRegListener;
import com.qihoo.gamecenter.sdk.login.plugin.account.UpLineSmsRegister;
import com.qihoo.gamecenter.sdk.login.plugin.component.WebViewEx;
import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginDlgBase;
import com.qihoo.gamecenter.sdk.login.plugin.pay.view.ProgressView;
import com.qihoo.gamecenter.sdk.login.plugin.register.utils.RegisterUtils;
import com.qihoo.gamecenter.sdk.login.plugin.register.view.CustomCheckBox;
import com.qihoo.gamecenter.sdk.login.plugin.register.view.ITabContent;
import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QiHooPayMd5Util;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The register screen: a title bar with back, two tabs (the phone's one-key registration RegisterSMS and the name
 * registration RegisterName), the user-experience choice and the agreement pages. It runs the registrations and
 * hands the new account back: 101 (log in) for a phone, 102 (real-name registration first) for a name.
 */
public class RegisterMainLayout extends LinearLayout {
    private final Activity mContainer;
    private final Intent mIntent;
    private final String mInSDKVer;
    private final LoadResource mLoadResource;
    /**
     * Created while the layout is constructed, so answer() posts results to the constructing
     * thread's looper, normally the UI thread.
     */
    private final Handler mHandler = new Handler();
    private final TextView mTitle;
    /**
     * Index 0 is the phone tab and 1 the name tab in both arrays; operation() relies on this for
     * the result code.
     */
    private final TextView[] mTabButtons = new TextView[2];
    private final ITabContent[] mTabs = new ITabContent[2];
    private final LinearLayout mTabPage;
    private final WebViewEx mPage;
    /**
     * Covers the tab contents while a registration runs; shown in register() and hidden only in
     * answer().
     */
    private final ProgressView mProgress;
    private final RegisterSMS mRegisterSMS;
    private int mCurrentTab;
    private IAccountService mAccountService;
    /** What the tabs ask of this screen. */
    private final OperationListener mOperations = new OperationListener() {
        @Override
        public void operationByFlag(String flag, Object data, Object extra) {
            operation(flag, data);
        }

        @Override
        public void register(String account, String pwd, String uc, String sc, RegisterListener listener) {
            // Forwarded unchanged; the listener is answered later on the handler's thread.
            RegisterMainLayout.this.register(account, pwd, uc, sc, listener);
        }
    };

    public RegisterMainLayout(Activity container, Intent intent) {
        super(container);
        mContainer = container;
        mIntent = intent;
        mInSDKVer = ExtraUtils.getInSdkVer(intent);
        mLoadResource = LoadResource.getInstance(container);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);

        RelativeLayout titleBar = new RelativeLayout(container);
        mLoadResource.loadViewBackgroundDrawable(titleBar, "reg_title_bg.9.png", mInSDKVer);
        ImageView back = new ImageView(container);
        mLoadResource.loadViewImageDrawable(back, "reg_title_btn_back_normal.png", "reg_title_btn_back_press.png", null, mInSDKVer);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps out of the page or the name tab first; only when there is nothing to
                // leave does it close the activity.
                if (!onBackPressed()) {
                    mContainer.finish();
                }
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dip(48), dip(28));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.leftMargin = dip(8);
        titleBar.addView(back, lp);
        mTitle = new TextView(container);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(mTitle, lp);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, dip(40)));

        mTabPage = new LinearLayout(container);
        mTabPage.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabBar = new LinearLayout(container);
        String[] names = { Resources.getString(Resources.string.pay_qr_register_txt), Resources.getString(Resources.string.reg_name_tab) };
        for (int i = 0; i < 2; i++) {
            final int tab = i;
            mTabButtons[i] = new TextView(container);
            mTabButtons[i].setText(names[i]);
            mTabButtons[i].setGravity(Gravity.CENTER);
            mTabButtons[i].setTextColor(Color.BLACK);
            mTabButtons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
            tabBar.addView(mTabButtons[i], new LayoutParams(0, dip(40), 1));
        }
        mTabPage.addView(tabBar);
        FrameLayout tabHost = new FrameLayout(container);
        // The phone tab is kept in its own field because the experience checkbox talks to it
        // directly.
        mRegisterSMS = new RegisterSMS(container, mInSDKVer, true);
        RegisterName registerName = new RegisterName(container, mInSDKVer, intent);
        mTabs[0] = mRegisterSMS;
        mTabs[1] = registerName;
        mRegisterSMS.setOperationListener(mOperations);
        registerName.setOperationListener(mOperations);
        for (ITabContent tab : mTabs) {
            tabHost.addView(tab.getView(), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mProgress = new ProgressView(container, mInSDKVer);
        mProgress.setViewTips(Resources.getString(Resources.string.reg_account_process));
        // Added last and full size, so it draws over both tabs while shown.
        tabHost.addView(mProgress, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTabPage.addView(tabHost);
        final CustomCheckBox experience = new CustomCheckBox(container);
        experience.setInSdkVer(mInSDKVer);
        experience.setText(Resources.getString(Resources.string.reg_user_experience_join));
        experience.setTextColor(Color.BLACK);
        // The saved experience choice seeds the box; each click saves it again and tells the phone
        // tab.
        experience.setChecked(PreferenceUtils.getUserExperience(container), true);
        experience.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.setUserExperience(mContainer, experience.isChecked());
                mRegisterSMS.onUserExperienceChecked(experience.isChecked());
            }
        });
        experience.setPadding(dip(30), dip(5), 0, dip(10));
        mTabPage.addView(experience);
        addView(mTabPage);

        mPage = new WebViewEx(container);
        mPage.setVisibility(View.GONE);
        // Fixed at 300 dip high and hidden until an agreement or experience page is shown.
        addView(mPage, new LayoutParams(LayoutParams.MATCH_PARENT, dip(300)));
        // Called last because selectTab touches the tabs, buttons, page and tab page, which must
        // all exist.
        selectTab(0);
    }

    private int dip(float value) {
        return Utils.dip2px(mContainer, value);
    }

    public void setAccountService(IAccountService service) {
        mAccountService = service;
    }

    final void selectTab(int tab) {
        // The old tab is cleared before switching; on the first call the old and new tab are both
        // 0, so tab 0 is cleared and then set up.
        mTabs[mCurrentTab].clearStates();
        mCurrentTab = tab;
        for (int i = 0; i < 2; i++) {
            // The selected button gets the on background, the other the off one.
            mLoadResource.loadViewBackgroundDrawable(mTabButtons[i], i == tab ? "reg_tab_bg_on_right.9.png" : "reg_tab_bg_off.9.png", mInSDKVer);
            mTabs[i].getView().setVisibility(i == tab ? View.VISIBLE : View.GONE);
        }
        mTabs[tab].initStates();
        // Any open page closes, so a tab switch always shows the tab page with the register title.
        hidePage();
    }

    private void showPage(String title, String html) {
        mTitle.setText(title);
        // The HTML is loaded as data with no base URL; the title bar shows the page's title until
        // hidePage restores the register title.
        mPage.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        mPage.setVisibility(View.VISIBLE);
        mTabPage.setVisibility(View.GONE);
    }

    private void hidePage() {
        mTitle.setText(Resources.getString(Resources.string.page_title_reg));
        mPage.setVisibility(View.GONE);
        mTabPage.setVisibility(View.VISIBLE);
    }

    /** Leaves the agreement page, then the name tab; false when there is nothing to leave. */
    public boolean onBackPressed() {
        // Example: on the name tab with a page open, the first back closes the page, the second
        // returns to the phone tab, and the third returns false.
        if (mPage.getVisibility() == View.VISIBLE) {
            hidePage();
        } else if (mCurrentTab != 0) {
            selectTab(0);
        } else {
            return false;
        }
        return true;
    }

    final void operation(String flag, Object data) {
        // Flags from the tabs; an unknown flag is ignored.
        if ("protocol".equals(flag)) {
            showPage(Resources.getString(Resources.string.page_title_contract), RegisterUtils.URER_PROTOCOL);
        } else if ("to_view_protocal".equals(flag)) {
            // Here the tab supplies the HTML itself as data.
            showPage(Resources.getString(Resources.string.page_title_contract), (String) data);
        } else if ("experience".equals(flag)) {
            showPage(Resources.getString(Resources.string.page_tile_experience), RegisterUtils.URER_EXPERIENCE);
        } else if ("to_name_register".equals(flag)) {
            selectTab(1);
        } else if ("to_back_by_titlebar".equals(flag)) {
            // data must be a List of at least three strings: name, password and login type, in
            // that order.
            List account = (List) data;
            Intent result = new Intent();
            result.putExtra("login_name", (String) account.get(0));
            result.putExtra("login_pwd", (String) account.get(1));
            result.putExtra("login_type", (String) account.get(2));
            // The result code follows the current tab: 101 for the phone tab, 102 for the name
            // tab.
            mContainer.setResult(mCurrentTab == 0 ? 101 : 102, result);
            mContainer.finish();
        }
    }

    /** Registers the name, or the device's phone (account null) by up-link SMS with the password set by its token. */
    final void register(final String account, final String pwd, final String uc, final String sc, final RegisterListener listener) {
        mProgress.show();
        // A non-null account is a name registration: one request on a new thread, whose user
        // object gives the qid.
        if (account != null) {
            new Thread() {
                @Override
                public void run() {
                    JSONObject reply = get(RegisterUtils.getRegisterUrl(mContainer, account, pwd, uc, sc, mInSDKVer));
                    answer(listener, reply, reply == null ? null : reply.optJSONObject("user"), null, null);
                }
            }.start();
            return;
        }
        // A null account registers the device's phone by up-link SMS; the listener's map carries
        // the one-key result as a JSON string under result.
        new UpLineSmsRegister().start(mContainer, mIntent, new UpLineSmsRegListener() {
            @Override
            public void onOneKeyLoginResult(Map ret) {
                final JSONObject data = LoginDlgBase.parse((String) ret.get("result"));
                // A missing reply or errno counts as failure, since no errno gives -1; the error
                // goes back without an account.
                if (data == null || data.optInt("errno", -1) != 0) {
                    answer(listener, data, null, null, null);
                    return;
                }
                // Second step, on a new thread: the temporary token sets the chosen password, sent
                // as lower-case MD5, for the returned mobile. The one-key reply supplies the qid,
                // and the plain mobile and password go back to the tab.
                new Thread() {
                    @Override
                    public void run() {
                        String mobile = data.optString("mobile");
                        answer(listener, get(LoginUtils.getResetPwdByTokenUrl(mContainer, mobile, data.optString("tmptoken"),
                                QiHooPayMd5Util.md5LowerCase(pwd), mInSDKVer)), data, mobile, pwd);
                    }
                }.start();
            }
        });
    }

    /**
     * One GET through the shared HTTP agent, parsed into JSON; answer() treats a null result as a
     * failed request.
     */
    private JSONObject get(String url) {
        return LoginDlgBase.parse(HttpServerAgentImpl.getInstance(mContainer, Utils.getSDKVersionName()).doGetHttpResp(url));
    }

    /** Hands the tab the registration's result: regist_errno, errmsg, qid, and the phone's account and password. */
    private void answer(final RegisterListener listener, JSONObject reply, JSONObject account, String mobile, String pwd) {
        final Map<String, String> params = new HashMap<String, String>();
        try {
            // A null reply becomes REG_SMS_ERROR_CODE; a reply without errno becomes -1.
            int errno = reply == null ? RegisterUtils.REG_SMS_ERROR_CODE : reply.optInt("errno", -1);
            // JSONObject.put with a null value leaves the key out, so qid is absent without an
            // account and the phone fields are absent for a name registration. Example: reply
            // {errno:0, errmsg:"ok"} with user {qid:"7"} gives {regist_errno:0, errmsg:"ok",
            // qid:"7"}.
            JSONObject result = new JSONObject().put("regist_errno", errno).put("errmsg", reply == null ? null : reply.optString("errmsg"))
                    .put("qid", account == null ? null : account.optString("qid")).put("mobile_phone_number", mobile).put("mobile_password", pwd);
            params.put("result", result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tab is called back on the handler's thread, after the progress overlay is hidden.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgress.hide();
                // rst is false only when building the result threw; a failed registration still
                // gives true, so the tab must read regist_errno.
                listener.onResult(params.get("result") != null, params);
            }
        });
    }

    public interface CheckBoxStatusChangedListener {
        void onUserExperienceChecked(boolean isChecked);
    }

    /**
     * rst tells whether params holds a result; params maps result to the JSON string built in
     * answer().
     */
    public interface RegisterListener {
        void onResult(boolean rst, Map params);
    }

    /**
     * What the tabs call: operationByFlag with the flags handled in operation(), and register for
     * both kinds of registration.
     */
    public interface OperationListener {
        void operationByFlag(String flag, Object data, Object extra);

        void register(String account, String pwd, String uc, String sc, RegisterListener listener);
    }
}
