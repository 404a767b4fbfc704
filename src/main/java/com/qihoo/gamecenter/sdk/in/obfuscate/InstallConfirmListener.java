package com.qihoo.gamecenter.sdk.in.obfuscate;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

/**
 * Dialog click handler. When the box is ticked it records the choice through access$6300 with
 * false, then installs the plugin and notifies the caller.
 */
final class InstallConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final CheckBox checkBox;
    final Activity activity;
    final int pluginType;
    final String pluginName;
    final JSONObject params;
    final IDispatcherCallback callback;

    InstallConfirmListener(CheckBox checkbox, Activity activity1,  int plugintype,  String pluginname,  JSONObject jsonobject, IDispatcherCallback idispatchercallback)
    {
    	this.checkBox = checkbox;
    	this.activity = activity1;
    	this.pluginType = plugintype;
    	this.pluginName = pluginname;
    	this.params = jsonobject;
    	this.callback = idispatchercallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (checkBox.isChecked())
        {
            PluginManager.access$6300(activity, pluginType, false);
            LoadingDialog.getInstance().dismiss();
        }
        // The install starts on every click, whether or not the box is ticked.
        PluginManager.installPlugin(activity, pluginType, pluginName, params);
        // The callback runs after installPlugin returns, and its data is always null.
        if (callback != null)
            callback.onFinished(null);
        LoadingDialog.getInstance().dismiss();
    }
}
