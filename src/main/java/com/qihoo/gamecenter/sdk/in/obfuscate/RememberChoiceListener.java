package com.qihoo.gamecenter.sdk.in.obfuscate;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/**
 * Dialog click handler. When the box is ticked it records the choice for pluginType through
 * access$6300 with true. Either way it notifies the optional callback with null.
 */
final class RememberChoiceListener
    implements android.content.DialogInterface.OnClickListener
{

    final CheckBox checkBox;
    final Activity activity;
    final int pluginType;
    final IDispatcherCallback callback;

    RememberChoiceListener(CheckBox checkbox, Activity activity1, int i, IDispatcherCallback idispatchercallback)
    {
    	this.checkBox = checkbox;
        this.activity = activity1;
        this.pluginType = i;
        this.callback = idispatchercallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (checkBox.isChecked())
        {
            PluginManager.access$6300(activity, pluginType, true);
            LoadingDialog.getInstance().dismiss();
        }
        if (callback != null)
            callback.onFinished(null);
        LoadingDialog.getInstance().dismiss();
    }
}
