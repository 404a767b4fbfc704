package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginListener;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.account.SmsCodeFetchListener;
import com.qihoo.gamecenter.sdk.login.plugin.account.SmsCodeFetcher;
import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.pay.view.ProgressView;
import com.qihoo.gamecenter.sdk.login.plugin.register.utils.RegisterUtils;
import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;
import com.qihoo.gamecenter.sdk.login.plugin.task.BaseTaskTermination;
import com.qihoo.gamecenter.sdk.login.plugin.task.GetVerifyTask;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QiHooPayMd5Util;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.util.Map;

import org.json.JSONObject;

/**
 * What the login screen's views share: a 320dp card on dialog_bg.9.png with title, texts, input rows, an orange
 * button and links; an error line; requests to the passport server off the main thread, with the manual-login
 * progress showing; the login through LoginLogic that ends the screen with its result.
 */
public abstract class LoginDlgBase extends LinearLayout implements LoginDlgInterface {
    protected final Activity mContainer;
    protected final String mInSDKVer;
    protected final Intent mIntent;
    protected final LoginUi mUi;
    protected final LoadResource mLoadResource;
    protected ProgressView mProgress;
    private final TextView mErrorTip;
    private EditText mCaptcha;
    private ImageView mCaptchaImage;
    private String mSystemCaptcha;
    private final Handler mHandler = new Handler();

    /** A passport reply, parsed; null when there was none or it was not JSON. */
    public interface Answer {
        void onAnswer(JSONObject reply);
    }

    protected LoginDlgBase(Activity container, String sdkVer, Intent intent, LoginUi ui) {
        super(container);
        mContainer = container;
        mInSDKVer = sdkVer;
        mIntent = intent;
        mUi = ui;
        mLoadResource = LoadResource.getInstance(container);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setCardWidth(320);
        int padding = dip(13);
        setPadding(padding, padding, padding, padding);
        setBackgroundDrawable(mLoadResource.getResourceDrawable("dialog_bg.9.png", sdkVer));
        setVisibility(View.GONE);
        mErrorTip = new TextView(container);
        mErrorTip.setTextColor(Color.parseColor("#e46052"));
        mErrorTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mErrorTip.setVisibility(View.GONE);
    }

    /** The card's width, also kept when a parent gives it other layout params. */
    protected void setCardWidth(int dp) {
        getLayoutParams().width = dip(dp);
        setMinimumWidth(dip(dp));
    }

    protected final int dip(float value) {
        return Utils.dip2px(mContainer, value);
    }

    public void setManualLoginProgress(ManualLoginProgress progress) {
        mProgress = progress;
    }

    public void show(Map data) {
        mErrorTip.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    /** The title image (if any) and, under it, the error line. */
    protected void addTitle(String image) {
        if (image != null) {
            ImageView title = new ImageView(mContainer);
            mLoadResource.loadImageView(title, image, mInSDKVer);
            addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dip(24)));
        }
        addView(mErrorTip);
    }

    protected TextView addText(String text) {
        TextView view = new TextView(mContainer);
        view.setText(text);
        view.setTextColor(0xff474747);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        view.setPadding(0, dip(5), 0, dip(5));
        addView(view);
        return view;
    }

    /** A row on input_box_.9.png: label and field. */
    protected EditText addInput(String label, String hint, boolean password) {
        LinearLayout row = new LinearLayout(mContainer);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dip(5), 0, dip(5), 0);
        mLoadResource.loadViewBackgroundDrawable(row, Utils.isMDpi(mContainer) ? "Mdpi/input_box_.9.png" : "input_box_.9.png", mInSDKVer);
        TextView labelView = new TextView(mContainer);
        labelView.setText(label);
        labelView.setTextColor(Color.BLACK);
        row.addView(labelView);
        EditText field = new EditText(mContainer);
        field.setHint(hint);
        field.setSingleLine(true);
        field.setTextColor(Color.BLACK);
        field.setBackgroundColor(Color.TRANSPARENT);
        field.setInputType(InputType.TYPE_CLASS_TEXT | (password ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0));
        row.addView(field, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip(44));
        lp.topMargin = dip(7);
        addView(row, lp);
        return field;
    }

    /** The captcha row, hidden until the server asks for a captcha; its image loads a new one when clicked. */
    protected void addCaptcha() {
        mCaptcha = addInput(Resources.getString(Resources.string.pay_security_code_tip),
                Resources.getString(Resources.string.pay_security_code_hint_tip), false);
        mCaptchaImage = new ImageView(mContainer);
        mCaptchaImage.setContentDescription(Resources.getString(Resources.string.pay_click_security_code_tip));
        mCaptchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCaptcha();
            }
        });
        ((LinearLayout) mCaptcha.getParent()).addView(mCaptchaImage, new LinearLayout.LayoutParams(dip(72), dip(30)));
        ((View) mCaptcha.getParent()).setVisibility(View.GONE);
    }

    /** Shows the captcha row with a new captcha image; its id goes with the next request. */
    protected void showCaptcha() {
        ((View) mCaptcha.getParent()).setVisibility(View.VISIBLE);
        mCaptcha.setText("");
        new GetVerifyTask(mContainer, mIntent).execute(new BaseTaskTermination() {
            @Override
            public void callBack(String result, Context context) {
                super.callBack(result, context);
                JSONObject content = getNetworkContentJson();
                if (content != null) {
                    mSystemCaptcha = content.optString("sc", null);
                    byte[] image = Base64.decode(content.optString("bitmap", ""), Base64.DEFAULT);
                    mCaptchaImage.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
                }
            }
        });
    }

    /** The typed captcha, or null while the server asks for none. */
    protected String captcha() {
        return mCaptcha != null && ((View) mCaptcha.getParent()).getVisibility() == View.VISIBLE ? mCaptcha.getText().toString().trim() : null;
    }

    protected String systemCaptcha() {
        return mSystemCaptcha;
    }

    /** The orange action button. */
    protected Button addButton(String text, View.OnClickListener listener) {
        Button button = new Button(mContainer);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        String prefix = Utils.isMDpi(mContainer) ? "Mdpi/" : "";
        mLoadResource.loadViewBackgroundDrawable(button, prefix + "dr_btn_normal.9.png", prefix + "dr_btn_press.9.png", null, mInSDKVer);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip(44));
        lp.topMargin = dip(10);
        addView(button, lp);
        return button;
    }

    protected TextView addLink(LinearLayout parent, String text, View.OnClickListener listener) {
        TextView link = new TextView(mContainer);
        link.setText(text);
        link.setTextColor(Color.parseColor("#32a124"));
        link.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        link.setPadding(dip(4), dip(8), dip(4), dip(4));
        link.setOnClickListener(listener);
        parent.addView(link);
        return link;
    }

    protected void showError(String message) {
        mErrorTip.setText(message);
        mErrorTip.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /** Shows the server's message of a failed reply, or the given text when it has none. */
    protected void showError(JSONObject reply, String otherwise) {
        String message = reply == null ? null : reply.optString("errmsg", null);
        showError(TextUtils.isEmpty(message) ? otherwise : message);
    }

    protected void showProgress(String tip) {
        if (mProgress != null) {
            mProgress.setViewTips(tip);
            mProgress.show();
        }
    }

    protected void hideProgress() {
        if (mProgress != null) {
            mProgress.hide();
        }
    }

    /** GETs the passport URL off the main thread with the progress showing; the answer comes on the main thread. */
    protected void request(final String url, final Answer answer) {
        showProgress(Resources.getString(Resources.string.login_ongoing));
        new Thread() {
            @Override
            public void run() {
                final JSONObject parsed = parse(url == null ? null : HttpServerAgentImpl.getInstance(mContainer,
                        Utils.getSDKVersionName()).doGetHttpResp(url));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        answer.onAnswer(parsed);
                    }
                });
            }
        }.start();
    }

    /** Asks the server to send an SMS code to the phone (or the account's phone); the code is read from the SMS on the device's own number. */
    protected void fetchSmsCode(String phoneOrAccount, boolean newPhone, final Answer answer) {
        showProgress(Resources.getString(Resources.string.login_ongoing));
        boolean local = phoneOrAccount.equals(Utils.getLocalPhoneNumber(mContainer));
        new SmsCodeFetcher(mContainer, mInSDKVer).fetchSmsCode(phoneOrAccount, local, newPhone, new SmsCodeFetchListener() {
            @Override
            public void onSmsCodeFetched(String result) {
                hideProgress();
                answer.onAnswer(parse(result));
            }
        });
    }

    /** A link beside the code field that asks for the SMS code again; a code read from the SMS fills the field. */
    protected void addRefetchLink(final EditText code, String text, final boolean newPhone) {
        addLink((LinearLayout) code.getParent(), text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchSmsCode(smsCodePhone(), newPhone, new Answer() {
                    @Override
                    public void onAnswer(JSONObject reply) {
                        if (!isOk(reply)) {
                            showError(reply, Resources.getString(Resources.string.error_timeout));
                        } else if (!TextUtils.isEmpty(reply.optString("smscode"))) {
                            code.setText(reply.optString("smscode"));
                        }
                    }
                });
            }
        });
    }

    /** The phone (or account) the SMS code of this view goes to. */
    protected String smsCodePhone() {
        return null;
    }

    /** The text telling what is wrong with a new password, or null. */
    protected static String checkPassword(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return Resources.getString(Resources.string.reg_pwd_empty);
        } else if (pwd.length() < 6) {
            return String.format(Resources.getString(Resources.string.reg_pwd_too_short), 6);
        } else if (pwd.length() > 20) {
            return String.format(Resources.getString(Resources.string.reg_pwd_too_long), 20);
        } else if (RegisterUtils.isPoorPwd(pwd)) {
            return Resources.getString(Resources.string.reg_pwd_poor);
        }
        return null;
    }

    /** Opens the register screen for result 102, with the login screen hidden meanwhile. */
    protected void startRegister() {
        mUi.hideUi();
        Intent register = new Intent(mIntent);
        register.setClass(mContainer, mContainer.getClass());
        register.putExtra("function_code", 2);
        register.removeExtra("callback_id");
        mContainer.startActivityForResult(register, 102);
    }

    /** The JSON of a reply, or null when there is none or it is not JSON. */
    public static JSONObject parse(String reply) {
        try {
            return new JSONObject(reply);
        } catch (Exception e) {
            return null;
        }
    }

    protected static boolean isOk(JSONObject reply) {
        return reply != null && reply.optInt("errno", -1) == 0;
    }

    protected static String md5(String password) {
        return QiHooPayMd5Util.md5LowerCase(password);
    }

    /**
     * Logs in with an account and md5 password (method 2) or a token (method 3). Success ends the screen with the
     * login result; a failure shows the server's message.
     */
    protected void login(final String account, final String md5Pwd, LoginLogic.LoginByTokenParam token, String sc, String uc) {
        final LoginLogic logic = Utils.getLoginLogic(mUi);
        logic.setCurLoginAccount(account);
        logic.setCurLoginPwd(md5Pwd);
        logic.setLoginMethodType(token == null ? 2 : 3);
        logic.setTokenLoginParam(token);
        logic.setIsManualLogin(true);
        showProgress(Resources.getString(Resources.string.login_ongoing));
        logic.doLogin(new LoginListener() {
            @Override
            public void onLoginResult(JSONObject result) {
                hideProgress();
                if (isOk(result)) {
                    logic.onLoginSuccess(result, account, md5Pwd, false);
                    finishWith(result.toString());
                } else {
                    onLoginFailed(result);
                }
            }
        }, logic.genLogin(keepAutoLogin(), true, sc, uc), false);
    }

    /** Whether the login is kept for auto-login (is_keep_alive). */
    protected boolean keepAutoLogin() {
        return true;
    }

    /** A failed login: the server's message. */
    protected void onLoginFailed(JSONObject result) {
        showError(result, Resources.getString(Resources.string.pay_login_fail));
    }

    /** Hands the result to the caller of the screen and closes it. */
    protected void finishWith(String result) {
        ((ActivityInitInterface) mContainer).execCallback(result);
        mContainer.finish();
    }
}
