/*
 * Makes a TextView behave as a two-state checkbox by drawing a box image as its left compound
 * drawable. The image is picked by checked state and by whether Utils.isMDpi reports the context
 * as mdpi, then loaded through the shared LoadResource instance using the version set by
 * setInSdkVer. setChecked stores the state and redraws, and can also install the toggling
 * listener. A listener passed to setOnClickListener is wrapped so each click first flips the state
 * and then forwards the click.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

public class CustomCheckBox extends TextView
{
  private static final String CHECKED_DRAWABLE = "box_on.png";
  private static final String MDPI_CHECKED_DRAWABLE = "Mdpi/box_on.png";
  private static final String MDPI_UNCHECKED_DRAWABLE = "Mdpi/box_off.png";
  private static final String UNCHECKED_DRAWABLE = "box_off.png";
  private Context mContext;
  /**
   * Package-private so both nested listeners read it directly; it starts false, but nothing is
   * drawn until setChecked is first called.
   */
  boolean mIsChecked = false;
  /**
   * An empty value makes LoadResource fall back to Utils.getSDKVersionCode() when it builds the
   * storage path.
   */
  private String mInSdkVer = "";
  /**
   * Shared by setChecked and ChainedClickListener so both paths toggle through the same object.
   */
  View.OnClickListener mClickListener = new ToggleClickListener(this);
  private LoadResource mResLoader;

  public CustomCheckBox(Context context)
  {
    this(context, null);
    this.mContext = context;
  }

  public CustomCheckBox(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    this.mResLoader = LoadResource.getInstance(context);
    setClickable(true);
    // Keeps the text level with the box image.
    setGravity(Gravity.CENTER_VERTICAL);
    this.mContext = context;
  }

  public boolean isChecked()
  {
    return this.mIsChecked;
  }

  public void setChecked(boolean checked, boolean bindClickListener)
  {
    this.mIsChecked = checked;
    // Picks one of four names, e.g. checked on an mdpi device gives "Mdpi/box_on.png" on the left,
    // with top, right and bottom passed as null.
    if (Utils.isMDpi(this.mContext))
    {
      if (this.mIsChecked)
        this.mResLoader.loadCompoundTextView(this, MDPI_CHECKED_DRAWABLE, null, null, null, this.mInSdkVer);
      else
        this.mResLoader.loadCompoundTextView(this, MDPI_UNCHECKED_DRAWABLE, null, null, null, this.mInSdkVer);
    }
    else if (this.mIsChecked)
      this.mResLoader.loadCompoundTextView(this, CHECKED_DRAWABLE, null, null, null, this.mInSdkVer);
    else
      this.mResLoader.loadCompoundTextView(this, UNCHECKED_DRAWABLE, null, null, null, this.mInSdkVer);
    // install the listener that toggles the state on click
    if (bindClickListener)
      super.setOnClickListener(this.mClickListener);
  }

  /**
   * Only later setChecked calls use the new value; the image already shown is not reloaded.
   */
  public void setInSdkVer(String inSdkVer)
  {
    this.mInSdkVer = inSdkVer;
  }

  /**
   * Wrapping keeps toggling alive even when the caller passes null.
   */
  public void setOnClickListener(View.OnClickListener listener)
  {
    super.setOnClickListener(new ChainedClickListener(this, listener));
  }

  static class ToggleClickListener implements View.OnClickListener
  {
    final CustomCheckBox owner;

    ToggleClickListener(CustomCheckBox owner)
    {
      this.owner = owner;
    }

    public void onClick(View view)
    {
      // Passes false so the click does not reinstall mClickListener, which would replace the
      // chained listener set through setOnClickListener.
      this.owner.setChecked(!this.owner.mIsChecked, false);
    }
  }

  static class ChainedClickListener implements View.OnClickListener
  {
    final CustomCheckBox owner;
    final View.OnClickListener listener;

    ChainedClickListener(CustomCheckBox owner, View.OnClickListener listener)
    {
      this.owner = owner;
      this.listener = listener;
    }

    public void onClick(View view)
    {
      // toggle first, then forward to the caller's listener
      this.owner.mClickListener.onClick(view);
      // A null listener still toggles, because the toggle has already run above.
      if (this.listener != null)
        this.listener.onClick(view);
    }
  }
}
