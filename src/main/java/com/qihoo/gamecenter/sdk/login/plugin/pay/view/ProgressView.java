/*
 * Full-screen overlay that centers a card holding a spinning loading icon, a finished-state icon
 * and a text tip. Construction builds the children and leaves the overlay hidden. show() starts
 * the spin and reveals the overlay, showFinish() swaps the spinner for the finished icon, and
 * hide() hides the overlay and stops the spin. All images are loaded through LoadResource with the
 * SDK version given to the public constructor, so that version must be set before initUI runs.
 */
package com.qihoo.gamecenter.sdk.login.plugin.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

/**
 * 加载进度及完成提示
 *
 */
public class ProgressView extends LinearLayout {
    private TextView mTipsView;

    private ImageView mProgress;
    private ImageView mFinish;
    private LoadResource mResLoader;
    private String mInSDKVer;

    /**
     * Only chains to the superclass. Callers must use the two-argument constructor, which sets
     * mInSDKVer and mResLoader before initUI reads them.
     */
    private ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, String sdkVer) {
        this(context);
        mInSDKVer = sdkVer;
        // Must be assigned before initUI, because initUI loads the card background through
        // mResLoader.
        mResLoader = LoadResource.getInstance(context);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);

        setVisibility(View.GONE);
        // A clickable view consumes the touches it receives, so taps on the overlay do not reach
        // the views beneath it while it is shown.
        setClickable(true);

        initUI(context);
    }

    /**
     * Used by show() on mProgress: hides the finished icon, shows and reloads the spinner image,
     * then attaches one full turn per 1000 ms around the view's centre. The linear interpolator
     * keeps the speed constant across repeats.
     */
    private void animatedRotate(ImageView v) {
        mFinish.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        mResLoader.loadViewBackgroundDrawable(v, "qihoo_loadingmotion.png",mInSDKVer);

        // 创建旋转动画
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // Repeats until clearAnimation is called, which hide() and showFinish() both do.
        animation.setRepeatCount(Animation.INFINITE);
        // 设置动画执行时间
        animation.setDuration(1000);
        // 设置插值器
        animation.setInterpolator(new LinearInterpolator());

        // 开始动画
        v.setAnimation(animation);
    }

    // 初始化界面
    private void initUI(Context context) {
        LinearLayout contentView = new LinearLayout(context);
        contentView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentView.setGravity(Gravity.CENTER);
        contentView.setMinimumWidth(Utils.dip2px(context, 300f));
        contentView.setMinimumHeight(Utils.dip2px(context, 90f));

        mResLoader.loadViewBackgroundDrawable(contentView, "qihoo_pup_bg.9.png", mInSDKVer);
        addView(contentView);

        // One LayoutParams instance is shared by both icons: each is 25 dp square with an 8 dp gap
        // before the tip text. Changing lp resizes both icons.
        LayoutParams lp = new LayoutParams(Utils.dip2px(context, 25f), Utils.dip2px(context, 25f));
        lp.rightMargin = Utils.dip2px(context, 8f);

        mProgress = new ImageView(context);
        mProgress.setLayoutParams(lp);
        contentView.addView(mProgress);

        mFinish = new ImageView(context);
        mFinish.setLayoutParams(lp);
        contentView.addView(mFinish);

        mTipsView = new TextView(context);
        mTipsView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTipsView.setTextColor(Color.BLACK);
        mTipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F);

        contentView.addView(mTipsView);
    }

    public void hide() {
        setVisibility(View.GONE);
        // Clearing detaches the endlessly repeating rotation so it does not stay attached while
        // the overlay is gone.
        mProgress.clearAnimation();
    }

    public void setViewTips(String tips) {
        mTipsView.setText(tips);
    }

    public void show() {
        animatedRotate(mProgress);
        setVisibility(View.VISIBLE);
    }

    /**
     * Does not change the overlay's own visibility. A later show() switches back to the spinner,
     * because animatedRotate hides mFinish again.
     */
    public void showFinish() {
        mProgress.clearAnimation();
        mProgress.setVisibility(View.GONE);
        mFinish.setVisibility(View.VISIBLE);
        mResLoader.loadViewBackgroundDrawable(mFinish, "reg_success_title.png",mInSDKVer);
    }
}
