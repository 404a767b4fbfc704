/*
 * Stand-in for the pay SDK shell's plug-in manager (whose package-private methods InstallConfirmListener,
 * RememberChoiceListener and PluginLoadRunnable call). It checks whether the login
 * plug-in is installed, asks with the remember-choice dialog, keeps the choice, and "installs" by writing the
 * plug-in's descriptor where PluginFiles says and loading it. Nothing is downloaded.
 */
package com.qihoo.gamecenter.sdk.in.obfuscate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.CheckBox;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

public final class PluginManager {
    private static final String TAG = "PluginManager";

    private PluginManager() {
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("insdk_plugins", Context.MODE_PRIVATE);
    }

    public static void checkPlugin(Activity activity, int pluginType, String pluginName, IDispatcherCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("name", pluginName).put("type", pluginType);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        SharedPreferences prefs = prefs(activity);
        String skipKey = "skip_" + pluginType;
        boolean installed = new File(PluginFiles.getPluginPath(activity, pluginType)).exists();
        if (installed || prefs.contains(skipKey)) {
            if (!installed && !prefs.getBoolean(skipKey, true))
                installPlugin(activity, pluginType, pluginName, params);
            callback.onFinished(null);
            return;
        }
        CheckBox checkBox = new CheckBox(activity);
        checkBox.setText("记住我的选择");
        new AlertDialog.Builder(activity).setTitle("插件安装").setMessage("需要安装插件 " + pluginName + "，是否安装？")
                .setView(checkBox)
                .setPositiveButton("安装", new InstallConfirmListener(checkBox, activity, pluginType, pluginName, params, callback))
                .setNegativeButton("跳过", new RememberChoiceListener(checkBox, activity, pluginType, callback))
                .setCancelable(false).show();
    }

    static void saveSkipChoice(Activity activity, int pluginType, boolean skip) {
        prefs(activity).edit().putBoolean("skip_" + pluginType, skip).commit();
    }

    static void installPlugin(Activity activity, int pluginType, String pluginName, JSONObject params) {
        LoadingDialog.getInstance().show(activity);
        String tempPath = PluginFiles.getPluginPath(activity, pluginType) + ".tmp";
        InstallPlan plan = new InstallPlan();
        plan.plugins.add(pluginName);
        try {
            new File(tempPath).getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(tempPath)) {
                out.write(getDescriptor(params).getBytes("UTF-8"));
            }
        } catch (IOException e) {
            Log.e(TAG, "plug-in not written", e);
        }
        for (int i = 0; i < plan.plugins.size(); i++)
            new PluginLoadRunnable(plan, activity, pluginType, params, false, activity.getPackageName(), tempPath).run();
    }

    static String getDescriptor(JSONObject params) {
        return params.toString();
    }

    /** Moves the written plug-in into place and prepares its optimized copy; succeeds when both hold the descriptor. */
    static LoadResult loadPlugin(Context ctx, int index, String descriptor, boolean forceReload) {
        File plugin = new File(PluginFiles.getPluginPath(ctx, index));
        File optimized = new File(PluginFiles.getOptimizedPath(ctx, index));
        File temp = new File(plugin.getPath() + ".tmp");
        try {
            if (temp.exists() && (forceReload || !plugin.exists()))
                Files.move(temp.toPath(), plugin.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            Files.copy(plugin.toPath(), optimized.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return new LoadResult(descriptor.equals(new String(Files.readAllBytes(optimized.toPath()), "UTF-8")));
        } catch (IOException e) {
            Log.e(TAG, "plug-in not loaded", e);
            return new LoadResult(false);
        }
    }

    static boolean isPluginLoaded(Context ctx, int index) {
        return new File(PluginFiles.getPluginPath(ctx, index)).exists() && new File(PluginFiles.getOptimizedPath(ctx, index)).exists();
    }

    static void saveTimestamps(Context ctx, int index, String packageName, long pluginModified, long optimizedModified) {
        prefs(ctx).edit().putLong(packageName + "_plugin_" + index, pluginModified)
                .putLong(packageName + "_optimized_" + index, optimizedModified).commit();
        Log.i(TAG, "plug-in " + index + " loaded");
    }

    static void clearTimestamps(Context ctx, int index, String packageName) {
        prefs(ctx).edit().remove(packageName + "_plugin_" + index).remove(packageName + "_optimized_" + index).commit();
    }

    static void notifyPluginsReloaded() {
        Log.i(TAG, "plug-ins reloaded");
    }

    static final class LoadResult {
        private final boolean success;

        LoadResult(boolean success) {
            this.success = success;
        }

        boolean isSuccess() {
            return success;
        }
    }
}
