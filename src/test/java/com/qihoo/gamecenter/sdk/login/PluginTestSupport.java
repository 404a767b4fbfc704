package com.qihoo.gamecenter.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.login.api.LoginAPI;
import com.qihoo.gamecenter.sdk.login.api.LoginCallback;
import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.DispatcherImpl;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.db.UserTokenQTDBHelper;
import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.login.AppStoreMinVerUpdater;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.WellcomeToGame;
import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.SDCardCfgMgr;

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
        ReflectionHelpers.setStaticField(HttpServerAgentImpl.class, "sInstance", null);
        ReflectionHelpers.setStaticField(PreferenceUtils.class, "sPre", null);
        ReflectionHelpers.setStaticField(PreferenceUtils.class, "sPlugInPre", null);
        ReflectionHelpers.setStaticField(UserTokenQTDBHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(SDCardCfgMgr.class, "mQTAccountCache", null);
        ReflectionHelpers.setStaticField(WellcomeToGame.class, "SELF", null);
        ReflectionHelpers.setStaticField(AppStoreMinVerUpdater.class, "instance", null);
        ReflectionHelpers.setStaticField(LoginAPI.class, "inited", false);
        ReflectionHelpers.setStaticField(LoginAPI.class, "sContext", null);
        ReflectionHelpers.setStaticField(LogUtil.class, "isLogInit", false);
        ReflectionHelpers.setStaticField(LogUtil.class, "sDBGOutputStream", null);
        for (String level : new String[] { "DBG_V", "DBG_D", "DBG_I", "DBG_W", "DBG_E", "DBG_F", "DBG_TOAST" })
            ReflectionHelpers.setStaticField(LogUtil.class, level, false);
        CookieUtils.clearCookie();
        LoginLogic.setCurLoginListener(null);
        Shadows.shadowOf(android.telephony.SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    /** Runs the main looper until the results hold this many answers (the plug-in works on its own threads). */
    public static void await(Results results, int count) {
        long end = System.currentTimeMillis() + 45000;
        while (results.received.size() < count) {
            idle();
            if (System.currentTimeMillis() > end)
                throw new AssertionError("no answer in time, got " + results.received);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** The next answer not read yet, waiting for it when needed. */
    public static String await(Results results) {
        await(results, results.read + 1);
        return results.received.get(results.read++);
    }

    /** Collects the results a callback receives. */
    public static final class Results implements IDispatcherCallback, LoginCallback {
        @Override
        public void onLoginResult(String data) {
            received.add(data);
        }

        public final List<String> received = new ArrayList<String>();
        int read;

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

    /** Hands the device an incoming SMS, as the network does: an SMS-DELIVER PDU (UCS-2) in an SMS_RECEIVED broadcast. */
    public static void deliverSms(String from, String text) {
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(from.length());
        pdu.write(0x81);
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2)
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        pdu.write(0x00);
        pdu.write(0x08);
        pdu.write(new byte[] { 0x62, 0x21, 0x61, 0x21, 0x43, 0x65, 0x00 }, 0, 7);
        byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] { pdu.toByteArray() });
        sms.putExtra("format", "3gpp");
        org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(sms);
        idle();
    }

    /** Hands the server the up-link SMS the device sends from this number, as the network would, and takes it off the device. */
    public static void sendUpLinkSms(loginserver.LoginServer server, String from) throws InterruptedException {
        org.robolectric.shadows.ShadowSmsManager sms = Shadows.shadowOf(android.telephony.SmsManager.getDefault());
        long end = System.currentTimeMillis() + 10000;
        while (sms.getLastSentTextMessageParams() == null && System.currentTimeMillis() < end)
            Thread.sleep(20);
        org.robolectric.shadows.ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        sms.clearLastSentTextMessageParams();
        server.receiveSms(from, sent.getDestinationAddress(), sent.getText());
    }

    /** Builds the container activity the plug-in last asked Android to start, as Android would. */
    public static ContainerActivity startedContainer() {
        Intent intent = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Builds the container activity the caller last started for a result, as Android would. */
    public static ContainerActivity startedForResult(android.app.Activity caller) {
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivityForResult().intent;
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Hands the caller the result the finished callee set, as Android does. */
    public static void returnResult(android.app.Activity caller, android.app.Activity callee, Intent request) {
        Shadows.shadowOf(caller).receiveResult(request, Shadows.shadowOf(callee).getResultCode(), Shadows.shadowOf(callee).getResultIntent());
        idle();
    }

    /** Types into the shown text fields of the activity, in order. */
    public static void type(android.app.Activity activity, int field, String text) {
        List<android.widget.EditText> fields = new ArrayList<android.widget.EditText>();
        for (android.widget.EditText edit : find(activity.getWindow().getDecorView(), android.widget.EditText.class, null))
            if (edit.isShown())
                fields.add(edit);
        fields.get(field).setText(text);
    }

    /** Waits (running the main looper) until the activity shows a text containing this one. */
    public static void waitFor(android.app.Activity activity, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (android.widget.TextView view : find(activity.getWindow().getDecorView(), android.widget.TextView.class, null))
                if (view.isShown() && view.getText().toString().contains(text))
                    return;
            idle();
            Thread.sleep(20);
        }
        throw new AssertionError("the screen does not show " + text);
    }

    /** The views of this type under root that show the text (any text when null), in drawing order. */
    public static <T extends android.view.View> List<T> find(android.view.View root, Class<T> type, String text) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root) && (text == null || (root instanceof android.widget.TextView
                && text.equals(((android.widget.TextView) root).getText().toString()))))
            found.add(type.cast(root));
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                found.addAll(find(((android.view.ViewGroup) root).getChildAt(i), type, text));
        }
        return found;
    }

    /** Clicks the shown view of this type with this text. */
    public static void click(android.app.Activity activity, Class<? extends android.view.View> type, String text) {
        for (android.view.View view : find(activity.getWindow().getDecorView(), type, text)) {
            if (view.isShown()) {
                view.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("nothing shown says " + text);
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
