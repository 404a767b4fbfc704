/*
 * Builds, in code, a single-button prompt screen whose text comes from the launching intent, and
 * reports which control the user tapped. The constructor reads the intent extras, builds a 320dp
 * card with createUI, and then wires clicks with initEvent. Inside the card, the title, separator,
 * message and button wrapper are chained top to bottom by RelativeLayout BELOW rules using the
 * ControlId values. The close icon is pinned to the top-right corner. Tapping OK sends "true" and
 * tapping the close icon sends "false" to the host activity's callback, and then the activity is
 * finished.
 */
package com.qihoo.gamecenter.sdk.login.plugin.promptdlg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

public class OkDlgView extends RelativeLayout {

    private static final String TAG = "OkDlgView";

    /**
     * Kept as fields so the shared click listener can tell the two tappable views apart by
     * reference comparison.
     */
    ImageView mCloseIcon;
    Button mBtnOK;

    private String mDlgText = null;
    private String mDlgTitle = null;
    private String mOKButtonText = null;

    /**
     * Host activity; execResult casts it to ActivityInitInterface, so it must implement that
     * interface or a ClassCastException is thrown on the first tap.
     */
    private Activity mContainer;

    /**
     * SDK version read from the intent and passed to every LoadResource image lookup.
     */
    private String mInSDKVer;

    private LoadResource mLoadResource;

    /**
     * Absent extras leave the text fields null. createUI must run before initEvent, because
     * initEvent attaches listeners to mBtnOK and mCloseIcon, which only exist once createUI has
     * built them.
     */
    public OkDlgView(Activity container, Intent intent) {
        super(container);
        mContainer = container;
        mInSDKVer = ExtraUtils.getInSdkVer(intent);
        mDlgText = intent.getStringExtra("dlg_text");
        mDlgTitle = intent.getStringExtra("dlg_title");
        mOKButtonText = intent.getStringExtra("dlg_okbtn_txt");

        mLoadResource = LoadResource.getInstance(mContainer);

        createUI();
        initEvent();
    }

    private View createCloseBtn(Context context) {
        mCloseIcon = new ImageView(context);

        // The padding shrinks the image area inside the 42x37dp box: width 42-16-16 = 10dp and
        // height 37-13-12 = 12dp, so FIT_XY stretches the icon into that 10x12dp area while the
        // whole box stays tappable.
        int paddingLeft = Utils.dip2px(context, 16);
        int paddingRight = Utils.dip2px(context, 16);
        int paddingTop = Utils.dip2px(context, 13);
        int paddingBottom = Utils.dip2px(context, 12);
        mCloseIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        mCloseIcon.setPadding(paddingLeft, paddingTop, paddingRight,
                paddingBottom);
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                Utils.dip2px(mContainer, 42),
                Utils.dip2px(mContainer, 37)
        );
        mCloseIcon.setLayoutParams(lps);
        // Top-right alignment with zero margins puts the icon over the right end of the title row,
        // which has only a left margin and wraps its width.
        lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lps.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lps.topMargin = 0;
        lps.rightMargin = 0;

        // Loads a normal and a pressed image for the icon and passes null for the third slot.
        mLoadResource.loadViewImageDrawable(mCloseIcon,
                "close_btn_normal.png", "close_btn_press.png", null, mInSDKVer);

        return mCloseIcon;
    }

    private View createDlgText(Context context) {
        TextView dlgText = new TextView(context);
        dlgText.setId(ControlId.TEXT);
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Sits in the chain TITLE, SEPERATOR, TEXT, button; the ids here must match ControlId, or
        // the BELOW rules lose their anchor.
        lps.addRule(RelativeLayout.BELOW, ControlId.SEPERATOR);

        lps.topMargin = Utils.dip2px(context, 14);
        lps.leftMargin = Utils.dip2px(context, 14);
        lps.rightMargin = Utils.dip2px(context, 14);
        dlgText.setIncludeFontPadding(false);
        dlgText.setLayoutParams(lps);

        dlgText.setTextColor(Color.parseColor("#000000"));
        dlgText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        dlgText.setText(mDlgText);

        return dlgText;
    }

    private View createOKBtn(Context context) {
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The button is wrapped in a full-width LinearLayout with CENTER_HORIZONTAL gravity, so
        // the fixed 214dp button is centred without a RelativeLayout centring rule.
        lps.addRule(RelativeLayout.BELOW, ControlId.TEXT);

        lps.topMargin = Utils.dip2px(context, 14);

        LinearLayout layoutToCenter = new LinearLayout(context);
        layoutToCenter.setLayoutParams(lps);
        layoutToCenter.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams buttonLps = new LinearLayout.LayoutParams(
                Utils.dip2px(context, 214),
                Utils.dip2px(context, 30)
        );
        // The wrapper is the last item in the chain, so this margin is the gap between the button
        // and the bottom edge of the card.
        buttonLps.bottomMargin = Utils.dip2px(context, 14);
        mBtnOK = new Button(context);
        mBtnOK.setId(ControlId.BUTTON);
        mBtnOK.setLayoutParams(buttonLps);

        mBtnOK.setPadding(0, Utils.dip2px(context, 10), 0,
                Utils.dip2px(context, 10));
        mBtnOK.setTextColor(Color.parseColor("#ffffff"));
        mBtnOK.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mBtnOK.setGravity(Gravity.CENTER);
        mBtnOK.setText(mOKButtonText);

        // Medium-density screens get the images under the "Mdpi/" prefix; the pressed image fills
        // both the second and third slots.
        if (Utils.isMDpi(mContainer)) {
            mLoadResource.loadViewBackgroundDrawable(mBtnOK,
                    "Mdpi/zc_btn_normal.9.png",
                    "Mdpi/zc_btn_press.9.png",
                    "Mdpi/zc_btn_press.9.png",
                    mInSDKVer);
        } else {
            mLoadResource.loadViewBackgroundDrawable(mBtnOK,
                    "zc_btn_normal.9.png",
                    "zc_btn_press.9.png",
                    "zc_btn_press.9.png",
                    mInSDKVer);
        }
        layoutToCenter.addView(mBtnOK);
        return layoutToCenter;
    }

    private View createSeperator(Context context) {
        ImageView separator = new ImageView(context);
        separator.setId(ControlId.SEPERATOR);
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                Utils.dip2px(context, 4));
        // A 4dp orange bar under the title, inset 6dp from each side of the card.
        lps.addRule(RelativeLayout.BELOW, ControlId.TITLE);

        lps.leftMargin = Utils.dip2px(context, 6);
        lps.rightMargin = Utils.dip2px(context, 6);
        separator.setLayoutParams(lps);
        separator.setBackgroundColor(Color.parseColor("#ffb273"));

        return separator;
    }

    private View createTitle(Context context) {
        TextView title = new TextView(context);
        title.setId(ControlId.TITLE);
        // The title row has a fixed height of 41dp, and CENTER_VERTICAL gravity keeps the text in
        // the middle of it.
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                Utils.dip2px(context, 41));
        lps.leftMargin = Utils.dip2px(context, 14);
        title.setLayoutParams(lps);

        title.setTextColor(Color.parseColor("#ff7f16"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setText(mDlgTitle);

        return title;
    }

    private void createUI() {
        // The outer layout fills its parent, and CENTER gravity centres the 320dp-wide card inside
        // it.
        this.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        this.setGravity(Gravity.CENTER);

        {
            RelativeLayout rl = new RelativeLayout(mContainer);
            LayoutParams lp = new LayoutParams(Utils.dip2px(mContainer, 320),
                    LayoutParams.WRAP_CONTENT);
            rl.setLayoutParams(lp);
            final Drawable bd = mLoadResource.getResourceDrawable("dialog_bg.9.png", mInSDKVer);
            rl.setBackgroundDrawable(bd);

            // Children are added in drawing order, so the close icon, added last, is drawn above
            // the title row it overlaps.
            rl.addView(createTitle(mContainer));
            rl.addView(createSeperator(mContainer));
            rl.addView(createDlgText(mContainer));
            rl.addView(createOKBtn(mContainer));
            rl.addView(createCloseBtn(mContainer));

            this.addView(rl);
        }
    }

    /**
     * Instance field initialisers run before the constructor body, so this listener already exists
     * when initEvent uses it. A click on any other view sends nothing.
     */
    private OnClickListener mOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mBtnOK == v) {
                execResult("true");
            } else if (mCloseIcon == v) {
                execResult("false");
            }
        }
    };

    /**
     * The callback runs first and the activity is finished afterwards, so the host gets the result
     * before the screen closes.
     */
    final void execResult(String result) {
        ((ActivityInitInterface) mContainer).execCallback(result);
        mContainer.finish();
    }

    private void initEvent() {
        mBtnOK.setOnClickListener(mOnClick);
        mCloseIcon.setOnClickListener(mOnClick);
    }

    /**
     * Ids that the BELOW rules in createUI refer to; they must stay positive and distinct within
     * the card.
     */
    static class ControlId {

        private ControlId() {
        }

        public static final int TITLE = 1;
        public static final int SEPERATOR = 2;
        public static final int TEXT = 3;
        public static final int BUTTON = 4;
    }
}
