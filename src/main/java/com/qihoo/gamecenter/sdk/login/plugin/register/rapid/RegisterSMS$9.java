package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.view.CustomDialog$OnBtnClickListener;

class RegisterSMS$9
  implements CustomDialog$OnBtnClickListener
{
  final RegisterSMS owner;

  RegisterSMS$9(RegisterSMS owner)
  {
    this.owner = owner;
  }

  /**
   * Confirming the dialog switches to the name registration tab, passing "126-" as given.
   */
  public void onClick(View view)
  {
    this.owner.goRegisterNameTab("126-");
  }
}
