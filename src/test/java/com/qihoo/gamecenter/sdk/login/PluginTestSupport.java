package com.qihoo.gamecenter.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.DispatcherImpl;
import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** What the plug-in's tests share: a fresh start of its static state, and opening a screen as a host does. */
public final class PluginTestSupport {
    private PluginTestSupport() {
    }

    /** Robolectric gives each test a new application; the plug-in's singletons still hold the last one. */
    public static void reset() {
        ReflectionHelpers.setStaticField(DispatcherImpl.class, "sCurrentActivity", new WeakReference<Activity>(null));
        ReflectionHelpers.setStaticField(DispatcherImpl.class, "sCurrentFuncCode", 0);
        ReflectionHelpers.setStaticField(LoadResource.class, "instance", null);
    }

    /** Collects the results a callback receives. */
    public static final class Results implements IDispatcherCallback {
        public final List<String> received = new ArrayList<String>();

        @Override
        public void onFinished(String data) {
            received.add(data);
        }
    }

    /** Opens the container for the intent with a callback registered under its callback_id. */
    public static ContainerActivity open(Intent intent, IDispatcherCallback callback) {
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ContainerActivity.class);
        intent.putExtra("callback_id", ActivityCallbackManager.addCallback(callback));
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
