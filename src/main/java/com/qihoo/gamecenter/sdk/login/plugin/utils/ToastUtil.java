/*
 * Shows the plug-in's toasts on its own background. Each call posts to the main looper, so it
 * works from any thread.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;

/**
 * The plug-in's toasts, on toast_bg.9.png; callable from any thread, shown on the main one.
 */
public class ToastUtil {
    public static void show(final Context context, final String sdkVer, final String msg, final int duration, final int gravity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, msg, duration);
                Drawable background = LoadResource.getInstance(context).getResourceDrawable("toast_bg.9.png", sdkVer);
                // The background is replaced only if the image loads and the toast has a view;
                // otherwise the default look stays.
                if (background != null && toast.getView() != null) {
                    toast.getView().setBackgroundDrawable(background);
                }
                // The toast is always centred horizontally and sits 40dp from the chosen edge.
                toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, Utils.dip2px(context, 40));
                toast.show();
            }
        });
    }

    public static void show2Bottom(Context context, String msg) {
        // Passes a null SDK version to the resource loader.
        show(context, null, msg, Toast.LENGTH_SHORT, Gravity.BOTTOM);
    }
}
