/*
 * Drives the static LoginAPI calls and the DispatcherImpl function codes against a local
 * LoginServer. Each test checks both the JSON answer and the state the plugin keeps: the cookie,
 * the last user name, the QT store and the user list. setUp resets the plugin, fixes the device's
 * line number for the SMS-based flows, and starts an empty server that each test fills with
 * accounts. Every call answers through results, and the helpers await that answer and parse it.
 * The tests that expect a null answer await it directly.
 */
package com.qihoo.gamecenter.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.qihoo.gamecenter.sdk.login.api.ICurrentUser;
import com.qihoo.gamecenter.sdk.login.api.LoginAPI;
import com.qihoo.gamecenter.sdk.login.api.LoginParam;
import com.qihoo.gamecenter.sdk.login.plugin.DispatcherImpl;
import com.qihoo.gamecenter.sdk.login.plugin.db.UserTokenQTDBHelper;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Config;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CurrentUserProxy;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;

import java.io.File;

import loginserver.LoginServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {
    /**
     * The line number the telephony shadow reports for the device. Code read-back and one-key
     * login work only for this number.
     */
    private static final String DEVICE_PHONE = "13912345678";
    private Application app;
    private LoginServer server;
    private final PluginTestSupport.Results results = new PluginTestSupport.Results();

    @Before
    public void setUp() throws Exception {
        PluginTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(DEVICE_PHONE);
        server = LoginServer.start();
    }

    private JSONObject loginByPwd(String name, String password) throws Exception {
        LoginAPI.loginByPwd(app, name, password, results);
        return new JSONObject(PluginTestSupport.await(results));
    }

    /**
     * Passes the function code twice: once as the execute argument and once as the intent's
     * function_code extra.
     */
    private JSONObject execute(int functionCode) throws Exception {
        new DispatcherImpl().execute(app, 0, functionCode, new Intent().putExtra("function_code", functionCode), results);
        return new JSONObject(PluginTestSupport.await(results));
    }

    @Test
    public void loginByPwdLogsInAndKeepsTheUser() throws Exception {
        LoginServer.Account account = server.addAccount("fisher", "13800000001", "secret77");
        JSONObject result = loginByPwd("fisher", "secret77");

        assertEquals(0, result.getInt("errno"));
        JSONObject data = result.getJSONObject("data");
        // A successful login yields a token and the server's qid, and its qt equals the cookie.
        // The login also stores the last user name and keeps the qt under the account name in
        // UserTokenQTDBHelper.
        assertFalse(data.getString("access_token").isEmpty());
        assertEquals(account.qid, data.getString("qid"));
        assertEquals(CookieUtils.getCookie(), data.getString("qt"));
        assertEquals("fisher", PreferenceUtils.getLastUserName(app));
        assertEquals(data.getString("qt"), UserTokenQTDBHelper.getInstance(app).getQtByAccount("fisher"));
    }

    @Test
    public void loginErrorsAreTheServersOrThePluginsOwn() throws Exception {
        server.addAccount("fisher", null, "secret77");
        JSONObject wrong = loginByPwd("fisher", "wrong77");
        // Server failures pass through with the server's errno and errmsg unchanged.
        assertEquals(220, wrong.getInt("errno"));
        assertEquals("帐号或密码不正确", wrong.getString("errmsg"));

        // No code was ever sent to this number, so the server rejects "123456" with errno 1351.
        LoginAPI.loginBySmsCode(app, "13900000009", "123456", results);
        JSONObject badCode = new JSONObject(PluginTestSupport.await(results));
        assertEquals(1351, badCode.getInt("errno"));

        // With the server stopped, the password login answers errno -1 with inner_errno 4005. The
        // SMS-code login answers null instead.
        LoginServer.stop();
        JSONObject down = loginByPwd("fisher", "secret77");
        assertEquals(-1, down.getInt("errno"));
        assertEquals(4005, down.getInt("inner_errno"));
        LoginAPI.loginBySmsCode(app, "13900000009", "123456", results);
        assertNull(PluginTestSupport.await(results));
    }

    @Test
    public void getUserListGivesTheKeptNamesMostRecentFirst() throws Exception {
        server.addAccount("first", null, "secret77");
        server.addAccount("second", null, "secret77");
        loginByPwd("first", "secret77");
        // Logging in as first and then as second must list ["second","first"].
        loginByPwd("second", "secret77");

        LoginAPI.getUserList(app, results);
        assertEquals("[\"second\",\"first\"]", new JSONObject(PluginTestSupport.await(results)).getJSONArray("users").toString());
    }

    @Test
    public void loginBySmsCodeRegistersThePhoneWithTheSentCode() throws Exception {
        String phone = "13900000002";
        LoginAPI.sendSmsCode2Phone(app, phone, true, results);
        assertEquals(0, new JSONObject(PluginTestSupport.await(results)).getInt("errno"));

        // The phone has no account until this login, which registers it. Only then does
        // server.account(phone) exist.
        LoginAPI.loginBySmsCode(app, phone, server.smsCode(phone), results);
        JSONObject result = new JSONObject(PluginTestSupport.await(results));
        assertEquals(0, result.getInt("errno"));
        assertEquals(server.account(phone).qid, result.getJSONObject("data").getString("qid"));
    }

    @Test
    public void sendSmsCode2PhoneReadsTheCodeForTheDevicesOwnNumber() throws Exception {
        LoginAPI.sendSmsCode2Phone(app, DEVICE_PHONE, true, results);
        // Polls the server for up to 10 s until it has produced the SMS for DEVICE_PHONE. That
        // text is then delivered as an incoming SMS from "1069000", and the plugin reads the code
        // out of it and answers with smscode.
        long end = System.currentTimeMillis() + 10000;
        while (server.lastSms(DEVICE_PHONE) == null && System.currentTimeMillis() < end)
            Thread.sleep(20);
        PluginTestSupport.deliverSms("1069000", server.lastSms(DEVICE_PHONE));

        JSONObject result = new JSONObject(PluginTestSupport.await(results));
        assertEquals(0, result.getInt("errno"));
        assertEquals(server.smsCode(DEVICE_PHONE), result.getString("smscode"));

        // The same request with false answers errno 221. Afterwards no receiver for SMS_RECEIVED
        // may remain registered, so the listener registered by the earlier call must be gone.
        LoginAPI.sendSmsCode2Phone(app, DEVICE_PHONE, false, results);
        assertEquals(221, new JSONObject(PluginTestSupport.await(results)).getInt("errno"));
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("android.provider.Telephony.SMS_RECEIVED")).isEmpty());
    }

    @Test
    public void onekeyLoginRegistersTheDeviceByUpLinkSmsAndAnswersOnce() throws Exception {
        // One-key login sends no code. It completes only once the server receives an up-link SMS
        // from DEVICE_PHONE, which also creates that account.
        LoginAPI.onekeyLogin(app, results);
        PluginTestSupport.sendUpLinkSms(server, DEVICE_PHONE);

        JSONObject result = new JSONObject(PluginTestSupport.await(results));
        assertEquals(0, result.getInt("errno"));
        assertEquals(server.account(DEVICE_PHONE).qid, result.getJSONObject("data").getString("qid"));
        // Runs OneKeyLoginTask directly for a second login. The sleep and idle give any late
        // duplicate answer time to arrive, and a count of exactly 2 shows that each run answered
        // once.
        new com.qihoo.gamecenter.sdk.login.plugin.task.OneKeyLoginTask().run(app, 0, new Intent(), results);
        PluginTestSupport.sendUpLinkSms(server, DEVICE_PHONE);
        assertEquals(0, new JSONObject(PluginTestSupport.await(results)).getInt("errno"));
        Thread.sleep(300);
        PluginTestSupport.idle();
        assertEquals(2, results.received.size());
    }

    @Test
    public void registerByNameRegistersTheAccountOnceAContextIsKnown() throws Exception {
        // Called before any API call that takes a Context, registerByName answers null and creates
        // nothing. getUserList(app, …) supplies a context, after which the same registration
        // succeeds.
        LoginAPI.registerByName("newfish", "secret77", results);
        assertNull(PluginTestSupport.await(results));
        assertNull(server.account("newfish"));
        LoginAPI.getUserList(app, results);
        PluginTestSupport.await(results);
        LoginAPI.registerByName("newfish", "secret77", results);
        JSONObject result = new JSONObject(PluginTestSupport.await(results));

        assertEquals(0, result.getInt("errno"));
        // The server stores the MD5 of the password. Registering the same name again answers errno
        // 213.
        assertEquals(LoginServer.md5("secret77"), server.account("newfish").md5Pwd);
        LoginAPI.registerByName("newfish", "secret77", results);
        assertEquals(213, new JSONObject(PluginTestSupport.await(results)).getInt("errno"));
    }

    @Test
    public void logoutClearsTheSessionAndAutoLoginFollowsIt() throws Exception {
        server.addAccount("fisher", null, "secret77");
        loginByPwd("fisher", "secret77");
        // After the login, code 10 reports autologin true and code 11 returns the user's data with
        // the server's qid.
        assertEquals("true", execute(10).getString("autologin"));

        String qid = execute(11).getJSONObject("data").getString("qid");
        assertEquals(server.account("fisher").qid, qid);

        // A silent auto-login answers with the same qid.
        LoginParam silent = new LoginParam();
        silent.isAutoLoginSilent = true;
        LoginAPI.login(app, silent, results);
        assertEquals(qid, new JSONObject(PluginTestSupport.await(results)).getJSONObject("data").getString("qid"));

        // Code 5 logs out. Afterwards the cookie and the last user name are null, code 10 reports
        // false, and code 11 gives an empty access_token.
        JSONObject logout = execute(5);
        assertEquals(0, logout.getInt("errno"));
        assertNull(CookieUtils.getCookie());
        assertNull(PreferenceUtils.getLastUserName(app));
        assertEquals("false", execute(10).getString("autologin"));
        assertEquals("", execute(11).getJSONObject("data").getString("access_token"));
    }

    @Test
    public void theHostsUserInterfaceSetsLoggingAndTheSandbox() throws Exception {
        // The host interface turns on both debug and sandbox. After a login, the trust-all flag
        // and debug logging are on, trace.txt has content in the app's files directory, and the
        // proxy reports the host's phone.
        LoginAPI.setCurrentUserInterface(new ICurrentUser() {
            public boolean getDbg() {
                return true;
            }

            public boolean getDbgSandBox() {
                return true;
            }

            public String getUserPhone() {
                return DEVICE_PHONE;
            }

            public void setCheckedUserPhone(boolean checked) {
            }

            public void setUserName(String userName) {
            }

            public void setUserPhone(String userPhone) {
            }
        });
        // External storage is marked mounted, so the missing external trace.txt cannot be put down
        // to absent storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.addAccount("fisher", null, "secret77");
        assertEquals(0, loginByPwd("fisher", "secret77").getInt("errno"));
        assertTrue(Config.DBG_TRUST_ALL_CER);
        assertTrue(LogUtil.getDBG_D());
        assertTrue(new File(app.getFilesDir(), "trace.txt").length() > 0);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "trace.txt").exists());
        assertEquals(DEVICE_PHONE, CurrentUserProxy.getInstance().getUserPhone());
        // Clears the host interface so that tests run afterwards do not keep its debug settings.
        LoginAPI.setCurrentUserInterface(null);
    }
}
