/*
 * Stand-in for the pay SDK shell's plug-in file layout under the app's files dir.
 */
package com.qihoo.gamecenter.sdk.in.obfuscate;

import android.content.Context;

import java.io.File;

final class PluginFiles {
    private PluginFiles() {
    }

    static String getPluginPath(Context ctx, int index) {
        return new File(ctx.getFilesDir(), "plugins/" + index + ".jar").getPath();
    }

    static String getOptimizedPath(Context ctx, int index) {
        return new File(ctx.getFilesDir(), "plugins/" + index + ".dex").getPath();
    }
}
