/*
 * Drives the login screen that LoginAPI.login and switchAccount start from a plain host Activity.
 * The tests type into fields by index and click views by their visible text. keepUser logs in once
 * through the API, and with a user kept, login tries that user again without input and shows a
 * switch-account option meanwhile. holdAsyncTasks swaps the executor of Robolectric's paused
 * AsyncTask shadow, so a test can act while that background login is still pending. tearDown puts
 * the executor back.
 */
package com.qihoo.gamecenter.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.api.LoginAPI;
import com.qihoo.gamecenter.sdk.login.api.LoginParam;
import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.plugin.DispatcherImpl;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.DropDownItemView;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import loginserver.LoginServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    private Activity host;
    private LoginServer server;
    private final PluginTestSupport.Results results = new PluginTestSupport.Results();

    @Before
    public void setUp() throws Exception {
        PluginTestSupport.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        server = LoginServer.start();
        server.addAccount("fisher", "13800000001", "secret77");
    }

    @After
    public void tearDown() {
        // Restores the default executor so that held tasks do not carry over into the next test.
        ShadowPausedAsyncTask.reset();
    }

    private ContainerActivity openLogin() {
        LoginAPI.login(host, new LoginParam(), results);
        return PluginTestSupport.startedContainer();
    }

    /**
     * Only views that are actually shown count, because matching text can also sit in views that
     * are not shown.
     */
    private static boolean shows(Activity screen, String text) {
        for (TextView view : PluginTestSupport.find(screen.getWindow().getDecorView(), TextView.class, text))
            if (view.isShown())
                return true;
        return false;
    }

    /** Holds the AsyncTasks started from now on, to run them when the test lets them. */
    private static List<Runnable> holdAsyncTasks() {
        final List<Runnable> held = new ArrayList<Runnable>();
        // The replacement executor only records each task. Nothing runs until the test calls run
        // on the tasks itself.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable task) {
                held.add(task);
            }
        });
        return held;
    }

    /** Logs in once through the API, so the user is kept with its QT. */
    private void keepUser(String name) throws Exception {
        LoginAPI.loginByPwd(host, name, "secret77", results);
        PluginTestSupport.await(results);
    }

    @Test
    public void loginWithATypedAccountAnswersTheLoginJson() throws Exception {
        ContainerActivity screen = openLogin();
        // Field 0 is the account and field 1 is the password.
        PluginTestSupport.type(screen, 0, "fisher");
        PluginTestSupport.type(screen, 1, "secret77");
        PluginTestSupport.click(screen, Button.class, "立即登录");

        JSONObject result = new JSONObject(PluginTestSupport.await(results));
        assertEquals(0, result.getInt("errno"));
        assertEquals(server.account("fisher").qid, result.getJSONObject("data").getString("qid"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void inputErrorsStayOnTheScreen() throws Exception {
        ContainerActivity screen = openLogin();
        // With both fields empty, the error appears on the screen and the test waits for no server
        // answer.
        PluginTestSupport.click(screen, Button.class, "立即登录");
        assertTrue(shows(screen, "帐号或密码不能为空"));

        PluginTestSupport.type(screen, 0, "fisher");
        PluginTestSupport.type(screen, 1, "wrong77");
        PluginTestSupport.click(screen, Button.class, "立即登录");
        // Runs the main looper for up to 10 s until the server's error text is shown. The screen
        // must stay open.
        long end = System.currentTimeMillis() + 10000;
        while (!shows(screen, "帐号或密码不正确") && System.currentTimeMillis() < end)
            PluginTestSupport.idle();
        assertTrue(shows(screen, "帐号或密码不正确"));
        assertFalse(screen.isFinishing());

        // Backing out answers null exactly once, so received reads "[null]".
        screen.onBackPressed();
        assertEquals("[null]", results.received.toString());
    }

    @Test
    public void theLastUserIsLoggedInAgainWithoutTheInput() throws Exception {
        keepUser("fisher");
        // With a user kept, opening login answers that user's qid and finishes, with nothing
        // typed.
        ContainerActivity screen = openLogin();
        JSONObject result = new JSONObject(PluginTestSupport.await(results));
        assertEquals(server.account("fisher").qid, result.getJSONObject("data").getString("qid"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backIsIgnoredWhileTheLastUserLogsInAgain() throws Exception {
        keepUser("fisher");
        // Holding the tasks keeps the re-login pending, and back is ignored during that time. The
        // executor is reset before the held tasks run.
        List<Runnable> held = holdAsyncTasks();
        ContainerActivity screen = openLogin();
        assertTrue(shows(screen, "切换帐号"));
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        ShadowPausedAsyncTask.reset();
        for (Runnable task : held)
            task.run();
        JSONObject result = new JSONObject(PluginTestSupport.await(results));
        assertEquals(server.account("fisher").qid, result.getJSONObject("data").getString("qid"));
    }

    @Test
    public void switchingAccountShowsTheInputWithTheLastUser() throws Exception {
        keepUser("fisher");
        // Switching accounts skips the re-login and shows the input already filled with the last
        // user name.
        LoginAPI.switchAccount(host, new LoginParam(), results);
        ContainerActivity screen = PluginTestSupport.startedContainer();
        assertTrue(shows(screen, "立即登录"));
        assertEquals("fisher", PluginTestSupport.find(screen.getWindow().getDecorView(), EditText.class, "fisher").get(0).getText().toString());

        List<Runnable> held = holdAsyncTasks();
        // Function code 1 starts the automatic re-login, which shows the switch option. Tapping
        // switch before the held login runs must leave the input showing, with exactly one answer
        // in results.
        new DispatcherImpl().execute(host, 0, 1, new Intent().putExtra("function_code", 1), results);
        ContainerActivity auto = PluginTestSupport.startedContainer();
        assertTrue(shows(auto, "切换帐号"));
        PluginTestSupport.click(auto, Button.class, "切换帐号");
        for (Runnable task : held)
            task.run();
        PluginTestSupport.idle();
        assertTrue(shows(auto, "立即登录"));
        assertEquals(1, results.received.size());
    }

    @Test
    public void theHistoryFillsTheAccountAndDeletesKeptUsers() throws Exception {
        server.addAccount("second", null, "secret77");
        keepUser("fisher");
        keepUser("second");
        LoginAPI.switchAccount(host, new LoginParam(), results);
        ContainerActivity screen = PluginTestSupport.startedContainer();
        View root = screen.getWindow().getDecorView();
        List<ImageView> dropDown = new ArrayList<ImageView>();
        // The drop-down button is taken to be the first shown ImageView that has a click listener.
        for (ImageView button : PluginTestSupport.find(root, ImageView.class, null))
            if (button.isShown() && button.hasOnClickListeners())
                dropDown.add(button);
        dropDown.get(0).performClick();
        List<DropDownItemView> rows = PluginTestSupport.find(root, DropDownItemView.class, null);
        // The two kept users give two rows.
        assertEquals(2, rows.size());

        // In most-recent-first order, row 1 is fisher, so tapping it fills the account field with
        // fisher. The second ImageView in row 0 deletes second, which leaves fisher as the stored
        // user name.
        rows.get(1).performClick();
        assertEquals(1, PluginTestSupport.find(root, EditText.class, "fisher").size());
        PluginTestSupport.find(rows.get(0), ImageView.class, null).get(1).performClick();
        assertEquals("fisher", PreferenceUtils.getUserName(screen));
    }
}
