package com.qihoo.gamecenter.sdk.login.plugin.register.view;

import android.view.View;

/**
 * Installed by CustomCheckBox.setOnClickListener to chain the internal toggle with the caller's
 * listener.
 */
class CustomCheckBox$2 implements View.OnClickListener
{
  final CustomCheckBox owner;
  final View.OnClickListener listener;

  CustomCheckBox$2(CustomCheckBox owner, View.OnClickListener listener)
  {
    this.owner = owner;
    this.listener = listener;
  }

  public void onClick(View view)
  {
    // toggle first, then forward to the caller's listener
    this.owner.mClickListener.onClick(view);
    // A null caller listener is allowed; the box then only toggles.
    if (this.listener != null)
      this.listener.onClick(view);
  }
}
