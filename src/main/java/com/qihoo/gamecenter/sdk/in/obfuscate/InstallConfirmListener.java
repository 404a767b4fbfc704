/*
 * Handles a click on a plugin install prompt. If the checkbox is ticked, it stores the choice for
 * the plugin type. Whatever the checkbox state, it then starts installing the named plugin with
 * the given parameters, reports completion to the caller with a null result, and dismisses the
 * shared loading dialog.
 */
package com.qihoo.gamecenter.sdk.in.obfuscate;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

/**
 * Dialog click handler. When the box is ticked it records the choice through saveSkipChoice with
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

    /**
     * All values are captured when the dialog is built; callback may be null, but checkBox is read
     * on every click.
     */
    InstallConfirmListener(CheckBox checkBox, Activity activity, int pluginType, String pluginName, JSONObject params, IDispatcherCallback callback)
    {
    	this.checkBox = checkBox;
    	this.activity = activity;
    	this.pluginType = pluginType;
    	this.pluginName = pluginName;
    	this.params = params;
    	this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (checkBox.isChecked())
        {
            PluginManager.saveSkipChoice(activity, pluginType, false);
            LoadingDialog.getInstance().dismiss();
        }
        // installPlugin runs before the callback is notified, whatever the checkbox state.
        PluginManager.installPlugin(activity, pluginType, pluginName, params);
        // A null callback only skips the notification; the dialog is still dismissed.
        if (callback != null)
            callback.onFinished(null);
        LoadingDialog.getInstance().dismiss();
    }
}
