package com.qihoo.gamecenter.sdk.login.plugin.register.view;

import android.view.View;

class CustomCheckBox$1 implements View.OnClickListener
{
  final CustomCheckBox owner;

  CustomCheckBox$1(CustomCheckBox owner)
  {
    this.owner = owner;
  }

  /**
   * Passes false so a click does not reinstall this listener and drop a wrapped caller listener.
   */
  public void onClick(View view)
  {
    this.owner.setChecked(!this.owner.mIsChecked, false);
  }
}
