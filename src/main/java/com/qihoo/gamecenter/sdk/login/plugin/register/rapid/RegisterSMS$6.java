package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.view.View;

class RegisterSMS$6 implements View.OnClickListener
{
  final RegisterSMS owner;

  RegisterSMS$6(RegisterSMS owner)
  {
    this.owner = owner;
  }

  /**
   * Every click on the attached view starts registration through the owner.
   */
  public void onClick(View view)
  {
    this.owner.register();
  }
}
