/*
 * Builds, in code, a two-button confirm screen from intent extras and reports the user's choice to
 * the host activity. The constructor reads the title, message and button labels, then createUi
 * stacks them in a vertical 320dp card: title row, separator, scrolling message, and a row with
 * Cancel on the left and OK on the right. Each button gets the shared listener as it is created,
 * so no separate wiring step exists. Any tap sends "true" for OK or "false" otherwise to the
 * activity's callback, and then finishes the activity.
 */
package com.qihoo.gamecenter.sdk.login.plugin.promptdlg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

public class PromptDlgView extends LinearLayout {
    private static final String TAG = "PromptDlgView";

    private Button mBtnCancel;
    Button mBtnOk;
    private TextView mDlgTextView;

    /**
     * Cast to ActivityInitInterface on every click, so the host activity must implement it.
     */
    Activity mContainer;

    /**
     * These extras are null when absent; the button labels fall back to fixed defaults, and the
     * title is left blank.
     */
    private String mDlgText = null;
    private String mDlgTitle = null;
    private String mOKButtonText = null;
    private String mCancelButtonText = null;
    private TextView mTitleText;
    /**
     * Opaque dark grey in ARGB form, used for the message text.
     */
    private static final int TEXT_COLOR = 0xff474747;
    private LoadResource mLoadResource;
    private String mInSDKVer;
    private LinearLayout mRoot;

    /**
     * Instance field initialisers, including mOnClick, run before this body, so the listener is
     * ready when the buttons are built inside createUi.
     */
    public PromptDlgView(Activity container, Intent intent) {
        super(container);
        mContainer = container;
        mInSDKVer = ExtraUtils.getInSdkVer(intent);
        mDlgText = intent.getStringExtra("dlg_text");
        mDlgTitle = intent.getStringExtra("dlg_title");
        mOKButtonText = intent.getStringExtra("dlg_okbtn_txt");
        mCancelButtonText = intent.getStringExtra("dlg_cancelbtn_txt");

        mLoadResource = LoadResource.getInstance(mContainer);

        createUi();
    }

    private void createUi() {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        {
            // A vertical card; its children stack in the order the init methods below add them.
            mRoot = new LinearLayout(mContainer);
            LayoutParams lp = new LayoutParams(Utils.dip2px(mContainer, 320), LayoutParams.WRAP_CONTENT);
            mRoot.setLayoutParams(lp);
            mRoot.setOrientation(LinearLayout.VERTICAL);
            final Drawable bd = mLoadResource.getResourceDrawable("dialog_bg.9.png", mInSDKVer);
            mRoot.setBackgroundDrawable(bd);

            // The call order is the top-to-bottom order on screen; initBtnOkCancelLayout needs
            // mRoot to exist and comes last, so the buttons sit at the bottom.
            initTitleView();
            initSeperator();
            initMessageView();
            initBtnOkCancelLayout();

            addView(mRoot);
        }
    }

    private void initBtnCancel(int height) {
        // A right margin of 6dp here and a left margin of 6dp on OK give a 12dp gap between the
        // two buttons.
        final int margin = Utils.dip2px(mContainer, 6);
        LinearLayout.LayoutParams btnLPs = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        btnLPs.weight = 1;
        btnLPs.rightMargin = margin;
        mBtnCancel = new Button(mContainer);
        mBtnCancel.setLayoutParams(btnLPs);

        // A missing extra gets a fixed default label, and that default is also stored back into
        // the field.
        if (null == mCancelButtonText) {
            mCancelButtonText = "取消";
        }

        mBtnCancel.setText(mCancelButtonText);
        mBtnCancel.setOnClickListener(mOnClick);
        mBtnCancel.setTextColor(Color.BLACK);

        // Medium-density screens load the images under the "Mdpi/" prefix; the pressed image fills
        // both the second and third slots.
        if (Utils.isMDpi(mContainer)) {
            mLoadResource.loadViewBackgroundDrawable(mBtnCancel,
                    "Mdpi/known_btn_normal.9.png",
                    "Mdpi/known_btn_press.9.png",
                    "Mdpi/known_btn_press.9.png",
                    mInSDKVer);
        } else {
            mLoadResource.loadViewBackgroundDrawable(mBtnCancel,
                    "known_btn_normal.9.png",
                    "known_btn_press.9.png",
                    "known_btn_press.9.png",
                    mInSDKVer);
        }
    }

    private void initBtnOk(int height) {
        final int margin = Utils.dip2px(mContainer, 6);
        LinearLayout.LayoutParams btnLPs = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        // Both buttons have weight 1 and the same width spec, so they split the row equally.
        btnLPs.weight = 1;
        btnLPs.leftMargin = margin;
        mBtnOk = new Button(mContainer);
        mBtnOk.setLayoutParams(btnLPs);

        if (null == mOKButtonText) {
            mOKButtonText = "确定";
        }
        mBtnOk.setText(mOKButtonText);
        mBtnOk.setOnClickListener(mOnClick);

        mBtnOk.setTextColor(Color.WHITE);

        if (Utils.isMDpi(mContainer)) {
            mLoadResource.loadViewBackgroundDrawable(mBtnOk,
                    "Mdpi/zc_btn_normal.9.png",
                    "Mdpi/zc_btn_press.9.png",
                    "Mdpi/zc_btn_press.9.png",
                    mInSDKVer);
        } else {
            mLoadResource.loadViewBackgroundDrawable(mBtnOk,
                    "zc_btn_normal.9.png",
                    "zc_btn_press.9.png",
                    "zc_btn_press.9.png",
                    mInSDKVer);
        }
    }

    private void initBtnOkCancelLayout() {
        // The row is inset 13dp on each side, so if the card adds no padding it spans 320-26 =
        // 294dp; minus the 12dp gap, each button gets (294-12)/2 = 141dp.
        final int margin = Utils.dip2px(mContainer, 13);
        final int bottomMargin = Utils.dip2px(mContainer, 10);

        LinearLayout okCancelLayout = new LinearLayout(mContainer);
        LinearLayout.LayoutParams lPs = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lPs.leftMargin = margin;
        lPs.rightMargin = margin;
        lPs.bottomMargin = bottomMargin;
        okCancelLayout.setLayoutParams(lPs);

        final int buttonHeight = Utils.dip2px(mContainer, 40);

        // Cancel is added first, so in this horizontal row it sits on the left and OK on the
        // right.
        initBtnCancel(buttonHeight);

        okCancelLayout.addView(mBtnCancel);

        initBtnOk(buttonHeight);

        okCancelLayout.addView(mBtnOk);

        mRoot.addView(okCancelLayout);
    }

    private void initMessageView() {
        final int margin = Utils.dip2px(mContainer, 13);

        ScrollView scrollView = new ScrollView(mContainer);
        LinearLayout.LayoutParams scrLps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the scroll view any extra vertical space, and the ScrollView lets a long
        // message scroll instead of pushing the buttons away.
        scrLps.weight = 1;
        scrollView.setLayoutParams(scrLps);
        mRoot.addView(scrollView);

        mDlgTextView = new TextView(mContainer);
        // setSingleLine(false) lets the message wrap over several lines, and the 13dp padding
        // keeps it off the card edges.
        mDlgTextView.setSingleLine(false);
        mDlgTextView.setPadding(margin, margin, margin, margin);
        mDlgTextView.setText(mDlgText);
        mDlgTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mDlgTextView.setTextColor(TEXT_COLOR);

        scrollView.addView(mDlgTextView);
    }

    private void initSeperator() {
        ImageView separator = new ImageView(mContainer);
        // A 4dp orange bar, inset 6dp from each side, separating the title from the message.
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.dip2px(mContainer, 4));
        lps.leftMargin = Utils.dip2px(mContainer, 6);
        lps.rightMargin = Utils.dip2px(mContainer, 6);
        separator.setLayoutParams(lps);
        separator.setBackgroundColor(Color.parseColor("#ffb273"));

        mRoot.addView(separator);
    }

    private void initTitleView() {
        final int height = Utils.dip2px(mContainer, 40);
        final int margin = Utils.dip2px(mContainer, 13);

        // The title row is a fixed 40dp high, and CENTER_VERTICAL gravity centres the single text
        // line within it.
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        LinearLayout toTitle = new LinearLayout(mContainer);
        toTitle.setLayoutParams(lps);
        toTitle.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams txtLps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        txtLps.leftMargin = margin;
        mTitleText = new TextView(mContainer);
        mTitleText.setLayoutParams(txtLps);
        mTitleText.setGravity(Gravity.CENTER_VERTICAL);
        // With no title extra, setText is skipped and the row stays empty but keeps its 40dp
        // height.
        if (null != mDlgTitle) {
            mTitleText.setText(mDlgTitle);
        }
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        mTitleText.setTextColor(Color.parseColor("#ff7f16"));
        toTitle.addView(mTitleText);

        mRoot.addView(toTitle);
    }

    /**
     * Only the OK button yields "true"; every other view with this listener, here only Cancel,
     * yields "false". The callback runs before finish closes the activity.
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String result;
            if (mBtnOk == v) {
                result = "true";
            } else {
                result = "false";
            }
            ((ActivityInitInterface) mContainer).execCallback(result);
            mContainer.finish();
        }
    };
}
