package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

/**
 * Reads the tip's height when run, so it must run after the tip is laid out; before that getHeight
 * gives 0 and the tip's top lands at y.
 */
class RegisterSMS$8 implements Runnable
{
  final RegisterSMS owner;
  final FrameLayout val$lFrameLayout;
  final int val$y;
  final TextView val$txt;

  RegisterSMS$8(RegisterSMS owner, FrameLayout lFrameLayout, int y, TextView txt)
  {
    this.owner = owner;
    this.val$lFrameLayout = lFrameLayout;
    this.val$y = y;
    this.val$txt = txt;
  }

  public void run()
  {
    FrameLayout frameLayout = this.val$lFrameLayout;
    int i = Utils.dip2px(this.owner.mContainer, 30.0F);
    int j = this.val$y;
    int k = this.val$txt.getHeight();
    // place the tip so that its bottom edge sits at the given y position
    frameLayout.setPadding(i, j - k, Utils.dip2px(this.owner.mContainer, 30.0F), 0);
    // 0 is View.VISIBLE.
    this.val$txt.setVisibility(0);
  }
}
