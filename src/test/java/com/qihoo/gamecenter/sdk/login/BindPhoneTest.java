/*
 * Exercises phone binding against a local LoginServer through two routes: the container screen
 * opened with function code 7, and the bind views that BindPhoneManager builds inside a Host
 * activity. setUp resets the shared plugin state and starts a fresh server holding one account, so
 * no test sees another test's binding. The bind flows act on the logged-in user, so each
 * successful case first calls login. The bind helper drives every screen in the same order: type
 * the number, request a code, wait for the code step, type the code, then confirm.
 */
package com.qihoo.gamecenter.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.api.LoginAPI;
import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.BindPhoneManager;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.Utils.BindUtils;

import loginserver.LoginServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    /**
     * DEVICE_PHONE is the line number that the telephony shadow reports for the device, and the
     * up-link SMS path binds that number. PHONE is the number the other cases try to bind.
     */
    private static final String DEVICE_PHONE = "13912345678";
    private static final String PHONE = "13700000004";
    /**
     * Collects the answers from LoginAPI and from the container screen. The tests read these
     * answers one at a time through PluginTestSupport.await.
     */
    private final PluginTestSupport.Results results = new PluginTestSupport.Results();
    private LoginServer server;
    /**
     * Holds the server-side account so the tests can read boundPhone directly and clear it between
     * binds.
     */
    private LoginServer.Account fisher;

    /** A host activity that embeds the bind view and takes its answer. */
    public static class Host extends Activity implements ActivityInitInterface {
        /**
         * Collects what the embedded bind view passes back through execCallback. These answers are
         * kept apart from the API results.
         */
        final PluginTestSupport.Results answers = new PluginTestSupport.Results();

        @Override
        public void execCallback(String result) {
            answers.onFinished(result);
        }
    }

    @Before
    public void setUp() throws Exception {
        PluginTestSupport.reset();
        server = LoginServer.start();
        fisher = server.addAccount("fisher", null, "secret77");
    }

    /**
     * Blocks until the login answer arrives, so any screen opened afterwards acts on a logged-in
     * session.
     */
    private void login() throws Exception {
        LoginAPI.loginByPwd(org.robolectric.RuntimeEnvironment.getApplication(), "fisher", "secret77", results);
        PluginTestSupport.await(results);
    }

    private static void tap(Activity screen, String text) {
        PluginTestSupport.click(screen, TextView.class, text);
    }

    /** Types the phone, asks for its SMS code and binds with the code (or the given one). */
    private void bind(Activity screen, String phone, String code) throws Exception {
        // Field index 0 is used both for the number here and for the code below.
        PluginTestSupport.type(screen, 0, phone);
        tap(screen, "验证手机号");
        // The code is typed only after the code-step hint appears. This keeps the code from being
        // typed before the code step has replaced the number step.
        PluginTestSupport.waitFor(screen, "6位校验码");
        // When code is null, the real code is read from the server. Passing a fixed value such as
        // "000000" tests rejection instead.
        PluginTestSupport.type(screen, 0, code != null ? code : server.smsCode(phone));
        tap(screen, "立刻绑定手机");
    }

    @Test
    public void theLoginGuidesBindScreenBindsThePhone() throws Exception {
        login();
        // Function code 7 opens the bind screen. Its answer is a JSON string carrying errno and
        // phone.
        ContainerActivity screen = PluginTestSupport.open(new Intent().putExtra("function_code", 7), results);
        bind(screen, PHONE, null);
        JSONObject result = new JSONObject(PluginTestSupport.await(results));
        assertEquals("0", result.getString("errno"));
        assertEquals(PHONE, result.getString("phone"));
        // The bind is checked in three places: the JSON answer, the server account, and the local
        // flag that BindUtils keeps for this qid.
        assertEquals(PHONE, fisher.boundPhone);
        assertTrue(BindUtils.getBind(screen, fisher.qid));
    }

    @Test
    public void theBindScreenRefusesWhatItMust() throws Exception {
        // Opened before any login, the screen answers errno 4001, and the last assertion shows
        // that this screen finishes.
        ContainerActivity notLoggedIn = PluginTestSupport.open(new Intent().putExtra("function_code", 7), results);
        assertEquals(4001, new JSONObject(PluginTestSupport.await(results)).getInt("errno"));

        login();
        // Another account already owns PHONE, so verifying PHONE must show the already-bound
        // message rather than send a code.
        server.addAccount("other", PHONE, "secret77");
        ContainerActivity screen = PluginTestSupport.open(new Intent().putExtra("function_code", 7), results);
        PluginTestSupport.type(screen, 0, PHONE);
        tap(screen, "验证手机号");
        PluginTestSupport.waitFor(screen, "该手机号已被绑定，请输入其他手机号");
        // A free number passes the phone step, but the fixed code "000000" is rejected at the code
        // step.
        bind(screen, "13700000005", "000000");
        PluginTestSupport.waitFor(screen, "短信验证码错误");
        // Backing out answers null (String.valueOf turns it into "null") and sets the refuse flag
        // that BindUtils.isRefuseBind reads.
        screen.onBackPressed();
        assertEquals("null", String.valueOf(PluginTestSupport.await(results)));
        assertTrue(BindUtils.isRefuseBind(screen));
        assertTrue(notLoggedIn.isFinishing());
    }

    @Test
    public void theEmbeddedBindViewBindsByCodeOrByUpLinkSmsAndReportsFailures() throws Exception {
        login();
        // Gives the device a line number so the option that binds the current number has a number
        // to bind.
        shadowOf((TelephonyManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setLine1Number(DEVICE_PHONE);
        // All three view types must complete the same SMS-code flow. boundPhone is cleared before
        // each pass so that each pass proves its own bind.
        int[] types = { BindPhoneManager.BIND_VIEW_TYPE_POPUP, BindPhoneManager.BIND_VIEW_TYPE_POPUP_PAY, BindPhoneManager.BIND_VIEW_TYPE_FULL_SCREEN };
        for (int type : types) {
            fisher.boundPhone = null;
            Host host = Robolectric.buildActivity(Host.class).setup().get();
            host.setContentView(new BindPhoneManager(host, new Intent()).createBindPhoneView(type));
            // Appends the type constant to the prefix, so each view type binds its own number as
            // long as the constants differ.
            bind(host, "1370000000" + type, null);
            // A successful bind answers exactly this JSON through the Host callback.
            assertEquals("{\"modify_headshot\":false}", PluginTestSupport.await(host.answers));
            assertEquals("1370000000" + type, fisher.boundPhone);
        }

        fisher.boundPhone = null;
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.setContentView(new BindPhoneManager(host, new Intent()).createBindPhoneView(BindPhoneManager.BIND_VIEW_TYPE_POPUP));
        // Tapping the current-number option sends no code. The bind completes only after the
        // server receives an up-link SMS from DEVICE_PHONE.
        tap(host, "绑定当前手机号");
        PluginTestSupport.sendUpLinkSms(server, DEVICE_PHONE);
        assertEquals("{\"modify_headshot\":false}", PluginTestSupport.await(host.answers));
        assertEquals(DEVICE_PHONE, fisher.boundPhone);

        // boundPhone is not cleared before this bind, so DEVICE_PHONE is still bound to the
        // account. Binding PHONE in this state answers errno 1040 through the Host callback.
        Host failing = Robolectric.buildActivity(Host.class).setup().get();
        failing.setContentView(new BindPhoneManager(failing, new Intent()).createBindPhoneView(BindPhoneManager.BIND_VIEW_TYPE_FULL_SCREEN));
        bind(failing, PHONE, null);
        JSONObject failure = new JSONObject(PluginTestSupport.await(failing.answers));
        assertEquals(1040, failure.getInt("errno"));
    }
}
