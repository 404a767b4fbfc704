package com.qihoo.gamecenter.sdk.in.obfuscate;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/**
 * Dialog click handler. When the box is ticked it records the choice for pluginType through
 * saveSkipChoice with true. Either way it notifies the optional callback with null.
 */
final class RememberChoiceListener
    implements android.content.DialogInterface.OnClickListener
{

    final CheckBox checkBox;
    final Activity activity;
    final int pluginType;
    final IDispatcherCallback callback;

    RememberChoiceListener(CheckBox checkBox, Activity activity, int pluginType, IDispatcherCallback callback)
    {
    	this.checkBox = checkBox;
        this.activity = activity;
        this.pluginType = pluginType;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (checkBox.isChecked())
        {
            PluginManager.saveSkipChoice(activity, pluginType, true);
            LoadingDialog.getInstance().dismiss();
        }
        if (callback != null)
            callback.onFinished(null);
        LoadingDialog.getInstance().dismiss();
    }
}
