/*
 * Robolectric tests of registration, each run against a fresh LoginServer with a plain host
 * activity. Two tests start from the login screen and hand each finished screen's result code back
 * to it with returnResult, since Robolectric delivers activity results only when asked. After 102
 * the login screen opens real-name registration; after 101 it answers the login. The other tests
 * open the register and real-name screens directly by function code. They check the form rules,
 * the agreement page, the captcha that follows repeated registrations, and the answer a direct
 * caller gets.
 */
package com.qihoo.gamecenter.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.api.LoginAPI;
import com.qihoo.gamecenter.sdk.login.api.LoginParam;
import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.plugin.component.WebViewEx;
import com.qihoo.gamecenter.sdk.login.plugin.task.BaseTaskTermination;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import loginserver.LoginServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * The number the shadow telephony service reports as the device's own line; the server
     * receives the up-link SMS from it and creates the account under it.
     */
    private static final String DEVICE_PHONE = "13912345678";
    private Activity host;
    private LoginServer server;
    private final PluginTestSupport.Results results = new PluginTestSupport.Results();

    @Before
    public void setUp() throws Exception {
        PluginTestSupport.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        server = LoginServer.start();
    }

    private static void tap(Activity screen, String text) {
        PluginTestSupport.click(screen, TextView.class, text);
    }

    /** The login screen, and the register screen it opened. */
    private ContainerActivity[] openRegisterFromLogin() {
        LoginAPI.login(host, new LoginParam(), results);
        ContainerActivity login = PluginTestSupport.startedContainer();
        tap(login, "快速注册");
        return new ContainerActivity[] { login, PluginTestSupport.startedForResult(login) };
    }

    @Test
    public void aNameRegisteredFromTheLoginScreenIsRealNamedAndLoggedIn() throws Exception {
        ContainerActivity[] screens = openRegisterFromLogin();
        ContainerActivity register = screens[1];
        // Switches to the name form, which has account and password fields; the phone test below
        // types only a password into the default form.
        tap(register, "帐号注册");
        PluginTestSupport.type(register, 0, "newfish");
        PluginTestSupport.type(register, 1, "secret77");
        tap(register, "立即注册");
        long end = System.currentTimeMillis() + 10000;
        // Runs the looper without sleeping until the screen finishes, for at most 10 seconds.
        while (!register.isFinishing() && System.currentTimeMillis() < end)
            PluginTestSupport.idle();
        // Result code 102 from the name form makes the login screen go on to the real-name screen
        // instead of answering.
        assertEquals(102, shadowOf(register).getResultCode());
        PluginTestSupport.returnResult(screens[0], register, register.getIntent());

        // Kept as a controller so the screen can be paused, stopped and destroyed once it has
        // finished.
        org.robolectric.android.controller.ActivityController<ContainerActivity> realNameScreen = Robolectric.buildActivity(
                ContainerActivity.class, shadowOf(screens[0]).getNextStartedActivityForResult().intent).setup();
        ContainerActivity realName = realNameScreen.get();
        assertEquals(3, realName.getIntent().getIntExtra("function_code", 0));
        // First a bad name, then a bad ID number; each is refused with its own message before the
        // valid pair is entered.
        PluginTestSupport.type(realName, 0, "abc");
        PluginTestSupport.type(realName, 1, "42010619820519201X");
        tap(realName, "进入游戏");
        PluginTestSupport.waitFor(realName, "请输入正确的姓名");
        PluginTestSupport.type(realName, 0, "张三");
        PluginTestSupport.type(realName, 1, "12345");
        tap(realName, "进入游戏");
        PluginTestSupport.waitFor(realName, "请输入正确身份证号");
        PluginTestSupport.type(realName, 1, "42010619820519201X");
        tap(realName, "进入游戏");
        end = System.currentTimeMillis() + 10000;
        while (!realName.isFinishing() && System.currentTimeMillis() < end)
            PluginTestSupport.idle();
        // Takes the real-name screen through the end of its lifecycle before its result is handed
        // back.
        realNameScreen.pause().stop().destroy();
        PluginTestSupport.returnResult(screens[0], realName, realName.getIntent());

        JSONObject result = new JSONObject(PluginTestSupport.await(results));
        assertEquals(server.account("newfish").qid, result.getJSONObject("data").getString("qid"));
        assertEquals("张三", server.account("newfish").realName);
        // Registration, real name and login together reach the caller as exactly one answer.
        assertEquals(1, results.received.size());
    }

    @Test
    public void thePhoneRegisteredByUpLinkSmsIsLoggedIn() throws Exception {
        // Logging is switched on so the check tag below really receives messages to scan.
        LogUtil.switchLogOn();
        shadowOf((TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(DEVICE_PHONE);
        ContainerActivity[] screens = openRegisterFromLogin();
        ContainerActivity register = screens[1];
        PluginTestSupport.type(register, 0, "secret77");
        tap(register, "立即注册");
        // Waits for the SMS the device sent, gives it to the server as coming from the device
        // number, and clears it from the shadow.
        PluginTestSupport.sendUpLinkSms(server, DEVICE_PHONE);
        long end = System.currentTimeMillis() + 20000;
        while (!register.isFinishing() && System.currentTimeMillis() < end) {
            PluginTestSupport.idle();
            Thread.sleep(20);
        }
        // Result code 101 from the phone form makes the login screen answer with the new account's
        // login directly.
        assertEquals(101, shadowOf(register).getResultCode());
        PluginTestSupport.returnResult(screens[0], register, register.getIntent());

        JSONObject result = new JSONObject(PluginTestSupport.await(results));
        assertEquals(server.account(DEVICE_PHONE).qid, result.getJSONObject("data").getString("qid"));
        // The server keeps the MD5 of the typed password.
        assertEquals(LoginServer.md5("secret77"), server.account(DEVICE_PHONE).md5Pwd);
        // No log line under the check tag may contain the plain password.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("check"))
            assertFalse(item.msg.contains("secret77"));
    }

    @Test
    public void theRegisterFormsRefuseWhatTheyMustAndShowTheAgreement() throws Exception {
        server.addAccount("takenfish", null, "secret77");
        ContainerActivity register = PluginTestSupport.open(new Intent().putExtra("function_code", 2), results);
        tap(register, "立即注册");
        // An empty form is refused first with the password prompt.
        PluginTestSupport.waitFor(register, "请输入密码");
        // The leading space is part of the link text, and find compares text exactly.
        tap(register, " 360用户服务协议");
        WebViewEx page = PluginTestSupport.find(register.getWindow().getDecorView(), WebViewEx.class, null).get(0);
        assertTrue(page.isShown());
        String agreement = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The agreement is loaded as markup and must contain its title. The regex fails on any
        // span tag followed by something other than a space or closing bracket, so "<spanx" fails
        // while "<span>" and "<span style" pass.
        assertTrue(agreement.contains("用户服务协议") && !agreement.matches("(?s).*<span[^ >].*"));
        register.onBackPressed();
        // Back closes only the agreement page and leaves the register screen open.
        assertTrue(!page.isShown() && !register.isFinishing());

        tap(register, "帐号注册");
        // Each row is an account, a password and the expected message: empty account, reserved
        // prefix, punctuation, a too simple password, and a name the server already holds.
        String[][] refused = { { "", "secret77", "请输入帐号" }, { "360Ufish", "secret77", "帐号不能以 360U开头" },
                { "fish!", "secret77", "帐号不能包含特殊字符" }, { "fisher", "123456", "密码过于简单" },
                { "takenfish", "secret77", "帐号已经被使用" } };
        for (String[] form : refused) {
            PluginTestSupport.type(register, 0, form[0]);
            PluginTestSupport.type(register, 1, form[1]);
            tap(register, "立即注册");
            PluginTestSupport.waitFor(register, form[2]);
        }
        LoginAPI.getUserList(host, results);
        PluginTestSupport.await(results);
        // Three name registrations in a row, fish0 to fish2, each answer awaited so that
        // results.read stays aligned. After them the form's fish3 must ask for a captcha.
        for (int i = 0; i < 3; i++) {
            LoginAPI.registerByName("fish" + i, "secret77", results);
            PluginTestSupport.await(results);
        }
        PluginTestSupport.type(register, 0, "fish3");
        PluginTestSupport.type(register, 1, "secret77");
        tap(register, "立即注册");
        PluginTestSupport.waitFor(register, "连续注册过多，请输入验证码");
        PluginTestSupport.waitFor(register, "验证码:");
        // A body that is not JSON leaves the termination's parsed content null, without throwing.
        BaseTaskTermination notJson = new BaseTaskTermination();
        notJson.callBack("<html>502 Bad Gateway</html>", register);
        assertNull(notJson.getNetworkContentJson());
    }

    @Test
    public void realNameRegistrationDispatchedDirectlyAnswersItsCaller() throws Exception {
        server.addAccount("fisher", null, "secret77");
        // Logs in by password and consumes that answer, so the next await reads the real-name
        // answer.
        LoginAPI.loginByPwd(host, "fisher", "secret77", results);
        PluginTestSupport.await(results);
        ContainerActivity realName = PluginTestSupport.open(new Intent().putExtra("function_code", 3), results);
        PluginTestSupport.type(realName, 0, "李四");
        PluginTestSupport.type(realName, 1, "420106198205192017");
        tap(realName, "进入游戏");
        // Opened directly by function code 3, the screen answers the registered callback with
        // errno 0, and the server keeps the ID number.
        assertEquals(0, new JSONObject(PluginTestSupport.await(results)).getInt("errno"));
        assertEquals("420106198205192017", server.account("fisher").idNumber);
    }
}
