/*
 * Walks the screens reached from the login screen: one-key registration, registration with an SMS
 * code, password reset after one-key registration, and password recovery. setUp fixes the device
 * line number, starts an empty server, and opens login with no user kept. Each test taps by
 * visible text, waits for the expected message, and ends by reading the qid from the login answer.
 */
package com.qihoo.gamecenter.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.api.LoginAPI;
import com.qihoo.gamecenter.sdk.login.api.LoginParam;
import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;

import loginserver.LoginServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginSubScreensTest {
    private static final String DEVICE_PHONE = "13912345678";
    private Activity host;
    private LoginServer server;
    private ContainerActivity screen;
    private final PluginTestSupport.Results results = new PluginTestSupport.Results();

    @Before
    public void setUp() throws Exception {
        PluginTestSupport.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The one-key flows send their up-link SMS from this number.
        shadowOf((TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(DEVICE_PHONE);
        server = LoginServer.start();
        LoginAPI.login(host, new LoginParam(), results);
        screen = PluginTestSupport.startedContainer();
    }

    private void type(int field, String text) {
        PluginTestSupport.type(screen, field, text);
    }

    private void tap(String text) {
        PluginTestSupport.click(screen, TextView.class, text);
    }

    private void waitFor(String text) throws Exception {
        PluginTestSupport.waitFor(screen, text);
    }

    private void sendUpLinkSms() throws Exception {
        PluginTestSupport.sendUpLinkSms(server, DEVICE_PHONE);
    }

    /**
     * Blocks for the final login answer and returns its qid.
     */
    private String qid() throws Exception {
        return new JSONObject(PluginTestSupport.await(results)).getJSONObject("data").getString("qid");
    }

    @Test
    public void oneKeyLoginRegistersTheDeviceAndLogsIn() throws Exception {
        // Registration completes only after the server receives the up-link SMS, which creates an
        // account under DEVICE_PHONE.
        tap("手机号一键注册");
        tap("立即进入");
        sendUpLinkSms();
        String qid = qid();
        assertEquals(server.account(DEVICE_PHONE).qid, qid);
    }

    @Test
    public void aRegisteredPhoneResetsItsPasswordWithTheOneKeyToken() throws Exception {
        // The device number already has an account here, so the flow offers a password reset. The
        // new password is stored as its MD5, and the login answers that account's qid.
        server.addAccount("fisher", DEVICE_PHONE, "secret77");
        tap("手机号一键注册");
        tap("立即进入");
        sendUpLinkSms();
        waitFor("若忘记密码，可在此处重置密码");
        tap("若忘记密码，可在此处重置密码");
        type(0, "newpass88");
        tap("重置密码并进入游戏");
        assertEquals(server.account("fisher").qid, qid());
        assertEquals(LoginServer.md5("newpass88"), server.account("fisher").md5Pwd);
    }

    @Test
    public void anotherPhoneRegistersWithItsSmsCodeAndSetsAPassword() throws Exception {
        // With the SIM marked absent, the flow asks for a typed number instead.
        shadowOf((TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        String phone = "13700000003";
        tap("手机号一键注册");
        tap("立即进入");
        // "12345" is rejected as an invalid number before any code is sent.
        type(0, "12345");
        tap("验证身份");
        waitFor("手机号无效，请重新输入");
        type(0, phone);
        tap("验证身份");
        waitFor("邮递员");
        // The wrong code "000000" is rejected first, and then the real code from the server
        // passes.
        type(0, "000000");
        tap("立即注册");
        waitFor("短信验证码错误");
        type(0, server.smsCode(phone));
        tap("立即注册");
        waitFor("初始密码");
        type(0, "newpass88");
        tap("设置密码并进入游戏");
        assertEquals(server.account(phone).qid, qid());
        assertEquals(LoginServer.md5("newpass88"), server.account(phone).md5Pwd);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeOrFoundOtherwise() throws Exception {
        // The lookup meets three cases in turn: an unknown name, an account with no phone, and an
        // account with a phone.
        server.addAccount("fisher", "13800000001", "secret77");
        server.addAccount("nophone", null, "secret77");
        tap("找回密码");
        type(0, "nobody");
        tap("验证身份");
        waitFor("帐号不存在");
        type(0, "nophone");
        tap("验证身份");
        waitFor("未绑定手机号");
        tap("未绑定手机号，通过其他方式找回");
        // The no-phone option shows a help text, and tapping the dismiss text returns to the login
        // screen, where recovery starts again.
        assertTrue(PluginTestSupport.find(screen.getWindow().getDecorView(), TextView.class, "访问account.example找回密码").get(0).isShown());
        tap("知道了");
        tap("找回密码");
        type(0, "fisher");
        tap("验证身份");
        waitFor("已向您的手机发送短信验证码");
        // Field 0 takes the code and field 1 takes the new password.
        type(0, server.smsCode("13800000001"));
        type(1, "newpass88");
        tap("重置密码并进入游戏");
        assertEquals(server.account("fisher").qid, qid());
    }
}
