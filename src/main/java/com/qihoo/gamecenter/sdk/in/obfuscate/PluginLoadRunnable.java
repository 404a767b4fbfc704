package com.qihoo.gamecenter.sdk.in.obfuscate;

import android.content.Context;

import java.io.File;

import org.json.JSONObject;

/**
 * Runs the final load step for plugin slot index once finishedCount reaches the plan's plugin
 * count. The file at tempPath is deleted when that step fails or isPluginLoaded returns false.
 */
final class PluginLoadRunnable implements Runnable
{
    final JSONObject params;
    final boolean forceReload;
    final String packageName;
    final String tempPath;
    final InstallPlan plan;
    final Context context;
    final int index;
    /**
     * Counts calls to run on this instance. It is compared against plan.plugins.size().
     */
    int finishedCount = 0;

    PluginLoadRunnable(InstallPlan plan, Context ctx, int index, JSONObject params, boolean forceReload, String pkgName, String tempPath)
    {
        this.plan = plan;
        this.context = ctx;
        this.index = index;
        this.params = params;
        this.forceReload = forceReload;
        this.packageName = pkgName;
        this.tempPath = tempPath;
    }

    @Override
    public final void run()
    {
        finishedCount += 1;
        // Only the last of the plan's runs does the final step
        if (plan.plugins.size() == finishedCount)
            if (PluginManager.loadPlugin(context, index, PluginManager.getDescriptor(params), forceReload).isSuccess())
            {
                if (forceReload)
                {
                    PluginManager.clearTimestamps(context, index, packageName);
                    PluginManager.notifyPluginsReloaded();
                } else
                if (PluginManager.isPluginLoaded(context, index))
                {
                    // File.lastModified returns 0 for a missing file, so a missing plugin or
                    // optimized file is stored as timestamp 0.
                    long pluginModified = (new File(PluginFiles.getPluginPath(context, index))).lastModified();
                    long optimizedModified = (new File(PluginFiles.getOptimizedPath(context, index))).lastModified();
                    PluginManager.saveTimestamps(context, index, packageName, pluginModified, optimizedModified);
                    LoadingDialog.getInstance().dismiss();
                } else
                {
                    FileHelper.delete(new File(tempPath));
                }
            } else
            {
                FileHelper.delete(new File(tempPath));
            }
    }
}
