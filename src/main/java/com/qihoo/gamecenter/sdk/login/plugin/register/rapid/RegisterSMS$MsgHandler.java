package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.os.Handler;
import android.os.Message;

class RegisterSMS$MsgHandler extends Handler
{
  private RegisterSMS parentRef;

  public RegisterSMS$MsgHandler(RegisterSMS parentRef)
  {
    this.parentRef = parentRef;
  }

  public void handleMessage(Message message)
  {
    // Only message 101 is handled; all others are ignored.
    if (message.what == 101)
    {
      // password length must be between 6 and 20 characters
      int length = String.valueOf(message.obj).length();
      // Lengths of exactly 6 or 20 show no tip.
      if (length > 20)
        this.parentRef.showTips(RegisterSMS.sBubbleTips[0]);
      else if (length < 6)
        this.parentRef.showTips(RegisterSMS.sBubbleTips[1]);
    }
  }
}
