/*
 * Shows a web page or an HTML string under a title bar that has a back button. run stores the
 * intent, resolves the SDK version and resource loader, sets the orientation and installs
 * WebViewControl. On create, initUI builds the views and initData then fills the title and loads
 * the content. The back button and the back key both go through setFinish, which reports null and
 * closes the activity. On destroy, the WebView is detached and destroyed.
 */
package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.login.plugin.component.WebViewEx;
import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

/**
 * 加载web页面
 */

public class WebViewLayer implements ModuleLayer {
    private static final String TAG = "WebViewLayer";

    private LoadResource mResource;
    private String mInSDKVer;

    /**
     * Intent extra keys read by initData: title text, URL or HTML content, and how to load it.
     */
    public static final String EXTRA_TITLE = "WEBVIEW_LAYER_EXTRA_TITLE";
    public static final String EXTRA_URL = "WEBVIEW_LAYER_EXTRA_URL";
    public static final String EXTRA_LOAD_URLDATA = "WEBVIEW_LAYER_EXTRA_LOAD_URLDATA";
    /**
     * With the default true, the EXTRA_URL value is rendered as HTML markup rather than fetched as
     * an address.
     */
    private static final boolean DEFAULT_LOAD_URLDATA = true;


    private Activity mContainer;
    private Intent mIntent;
    LinearLayout mMainLayout;
    WebViewEx mWebView;
    private TextView mTitleView;


    /**
     * Must run after initUI, because it writes into mTitleView and mWebView.
     */
    final void initData() {
        final String title = mIntent.getStringExtra(EXTRA_TITLE);
        final String url = mIntent.getStringExtra(EXTRA_URL);
        final boolean isLoadUrlData = mIntent
                .getBooleanExtra(EXTRA_LOAD_URLDATA, DEFAULT_LOAD_URLDATA);

        // title在title栏显示
        mTitleView.setText(title);

        if (isLoadUrlData) {
            // With a null base URL, the string itself is rendered as UTF-8 HTML. For example, an
            // extra of "<p>hi</p>" displays the paragraph directly, with no network request.
            mWebView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        } else {
            mWebView.loadUrl(url);
        }
    }


    final void initUI() {
        mMainLayout = new LinearLayout(mContainer);
        mMainLayout.setOrientation(LinearLayout.VERTICAL);


        RelativeLayout.LayoutParams lp;

        RelativeLayout layoutTitle = new RelativeLayout(mContainer);
        mResource.loadViewBackgroundDrawable(layoutTitle, "reg_title_bg.9.png", mInSDKVer);
        // The title bar spans the full width and is 39 dp tall.
        mMainLayout.addView(layoutTitle, LayoutParams.MATCH_PARENT,
                Utils.dip2px(mContainer, 39));


            // back
            final int back_padding = Utils.dip2px(mContainer, 4);
            final int back_margin_left = Utils.dip2px(mContainer, 12);

            // The back button is a 34 dp square, 12 dp from the left edge and vertically centered,
            // with 4 dp padding inside it.
            lp = new RelativeLayout.LayoutParams(
                    Utils.dip2px(mContainer, 34),
                    Utils.dip2px(mContainer, 34));
            lp.leftMargin = back_margin_left;
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            ImageView imgbtnBack = new ImageView(mContainer);
            imgbtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    setFinish();
                }
            });
            // Loads separate images for the normal and pressed states of the back button.
            mResource.loadViewImageDrawable(imgbtnBack,
                    "reg_title_btn_back_normal.png",
                    "reg_title_btn_back_press.png",
                    null,
                    mInSDKVer);
            imgbtnBack.setPadding(back_padding, back_padding, back_padding, back_padding);
            layoutTitle.addView(imgbtnBack, lp);

        {
            lp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mTitleView = new TextView(mContainer);
            // The title is medium gray (0x66 on each channel), 20 dp, and centered in the bar.
            mTitleView.setTextColor(Color.rgb(0x66, 0x66, 0x66));
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            layoutTitle.addView(mTitleView, lp);
        }

        mWebView = new WebViewEx(mContainer);
        mWebView.getSettings().setPluginsEnabled(false);

        // 避免中文乱码
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // 滚动条：关闭
        mWebView.setVerticalScrollBarEnabled(false);
        // 长按：关闭
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // does not run.
                return true;
            }

        });

        // A height of 0 with weight 1 makes the WebView take all the vertical space left below the
        // 39 dp title bar.
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        webViewParams.weight = 1.0f;

        mMainLayout.addView(mWebView, webViewParams);



        mContainer.setContentView(mMainLayout);

    }

    /**
     * Shared by the back button and the back key: it always reports null to the container, then
     * finishes the activity.
     */
    final void setFinish() {
        ((ActivityInitInterface) mContainer).execCallback(null);
        mContainer.finish();
    }

    @Override
    public void run(ActivityControlInterface container, int protocolVer, Intent data) {
        this.mContainer = (Activity) container;
        this.mIntent = data;
        this.mInSDKVer = ExtraUtils.getInSdkVer(mIntent);
        mResource = LoadResource.getInstance(mContainer);

        // Portrait is the default.
        final boolean isPortraitOrientation = mIntent.getBooleanExtra(
                "screen_orientation", true);
        Utils.setOrientation(isPortraitOrientation, mContainer);
        try {
            ((ContainerActivity) mContainer).setActivityControl(new WebViewControl((ActivityControlInterface) mContainer));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class WebViewControl extends BaseActivityControl {

        public WebViewControl(ActivityControlInterface aci) {
            super(aci);
        }

        @Override
        public void onBackPressedControl() {
            setFinish();
        }

        @Override
        public void onCreateControl(Bundle bundle) {
            // The base handling runs first, then the views are built, then the content is loaded.
            super.onCreateControl(bundle);
            initUI();
            initData();
        }

        @Override
        public void onDestroyControl() {
            super.onDestroyControl();
            //资源回收
            if (mWebView != null) {
                if (mMainLayout != null) {
                    mMainLayout.removeView(mWebView);
                }
                mWebView.removeAllViews();
                mWebView.destroy();
            }
        }
    }
}
