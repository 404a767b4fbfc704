/*
 * Stand-in for the pay SDK shell's loading dialog: one progress dialog at a time.
 */
package com.qihoo.gamecenter.sdk.in.obfuscate;

import android.app.ProgressDialog;
import android.content.Context;

final class LoadingDialog {
    private static final LoadingDialog INSTANCE = new LoadingDialog();
    private ProgressDialog dialog;

    static LoadingDialog getInstance() {
        return INSTANCE;
    }

    void show(Context ctx) {
        dismiss();
        dialog = ProgressDialog.show(ctx, null, "正在安装插件…");
    }

    void dismiss() {
        if (dialog != null)
            dialog.dismiss();
        dialog = null;
    }
}
