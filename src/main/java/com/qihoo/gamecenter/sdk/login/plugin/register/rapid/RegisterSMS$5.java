package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.text.Selection;
import android.text.Spannable;
import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.view.CustomCheckBox;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

class RegisterSMS$5 implements View.OnClickListener
{
  final RegisterSMS owner;

  RegisterSMS$5(RegisterSMS owner)
  {
    this.owner = owner;
  }

  /**
   * Assumes the clicked view is a CustomCheckBox; any other view throws ClassCastException. When
   * attached through CustomCheckBox.setOnClickListener, the box has already toggled, so this reads
   * the new state.
   */
  public void onClick(View view)
  {
    boolean checked = ((CustomCheckBox)view).isChecked();
    LogUtil.i(RegisterSMS.TAG, "Show Password -> " + checked);
    // 144 = visible password, 128 = hidden password, both combined with plain text class
    int inputType = checked ? 144 : 128;
    this.owner.mEditorPwd.setInputType(inputType | 0x1);
    CharSequence text = this.owner.mEditorPwd.getText();
    // keep the cursor at the end after the input type changed
    if ((text instanceof Spannable))
      Selection.setSelection((Spannable)text, text.length());
  }
}
