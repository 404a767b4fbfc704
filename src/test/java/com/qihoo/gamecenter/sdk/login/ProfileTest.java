/*
 * Robolectric tests of the profile screens against a LoginServer started fresh for each test,
 * holding one account, fisher. The head picture test opens function code 8, answers the picker and
 * crop activities by hand, and reads each save answer from the dialog's mResult field. The
 * nickname test opens function code 12 and tries the refused names before a valid one. The guide
 * test logs in through the form with guideFlg 7 and follows the page the login starts.
 */
package com.qihoo.gamecenter.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.api.LoginAPI;
import com.qihoo.gamecenter.sdk.login.api.LoginParam;
import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;

import java.util.ArrayList;
import java.util.List;

import loginserver.LoginServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Each await reads the next unread answer, so every answer a test triggers has to be consumed
     * in order.
     */
    private final PluginTestSupport.Results results = new PluginTestSupport.Results();
    private LoginServer server;
    /**
     * The server's record of the account; tests read its nickname, headPic and qid after each
     * change to see what the server stored.
     */
    private LoginServer.Account fisher;

    @Before
    public void setUp() throws Exception {
        PluginTestSupport.reset();
        server = LoginServer.start();
        fisher = server.addAccount("fisher", null, "secret77");
    }

    private void login() throws Exception {
        // Logs in without any screen and consumes that answer, so later awaits see only the
        // screen's answers.
        LoginAPI.loginByPwd(RuntimeEnvironment.getApplication(), "fisher", "secret77", results);
        PluginTestSupport.await(results);
    }

    private static void tap(Activity screen, String text) {
        PluginTestSupport.click(screen, TextView.class, text);
    }

    /** Saves the chosen picture and waits for the answer. */
    private static void saveAndWait(ContainerActivity screen) throws Exception {
        // The answer before the tap, so the loop can tell a new answer from the old one.
        // String.valueOf turns null into "null", which makes the comparison work before the first
        // save.
        String before = ReflectionOf.result(screen);
        tap(screen, "确定");
        // Polls for up to 10 seconds while running the main looper. On timeout it returns quietly
        // and leaves the failure to the caller's assertions.
        long end = System.currentTimeMillis() + 10000;
        while (String.valueOf(before).equals(String.valueOf(ReflectionOf.result(screen))) && System.currentTimeMillis() < end) {
            PluginTestSupport.idle();
            Thread.sleep(20);
        }
    }

    /** The profile dialog's last save answer. */
    static final class ReflectionOf {
        static String result(ContainerActivity screen) {
            // Takes the first ShowProfileDialog under the window; get(0) throws when the screen
            // shows none.
            return PluginTestSupport.find(screen.getWindow().getDecorView(),
                    com.qihoo.gamecenter.sdk.login.plugin.profile.view.ShowProfileDialog.class, null).get(0).mResult;
        }
    }

    @Test
    public void anAlbumOrRecommendedPictureBecomesTheHeadPicture() throws Exception {
        login();
        ContainerActivity screen = PluginTestSupport.open(new Intent().putExtra("function_code", 8), results);
        // The nickname appearing shows the profile has arrived from the server before anything is
        // tapped.
        PluginTestSupport.waitFor(screen, fisher.nickname);
        tap(screen, "本地相册");
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A picked image URI leads the screen to start a crop activity next.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // A crop result without a data bitmap must show the crop failure message. The next result,
        // carrying a 150 by 150 bitmap, is accepted.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("crop", "true"));
        PluginTestSupport.waitFor(screen, "截取头像失败");
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        // Kept to prove that the save replaced the server's head picture.
        String first = fisher.headPic;
        saveAndWait(screen);
        assertEquals(0, new JSONObject(ReflectionOf.result(screen)).getInt("errno"));
        assertFalse(first.equals(fisher.headPic));

        List<ImageView> pictures = new ArrayList<ImageView>();
        // Clickable image views are taken as the recommended pictures, and the first one is
        // chosen.
        for (ImageView view : PluginTestSupport.find(screen.getWindow().getDecorView(), ImageView.class, null))
            if (view.hasOnClickListeners())
                pictures.add(view);
        pictures.get(0).performClick();
        saveAndWait(screen);
        JSONObject saved = new JSONObject(ReflectionOf.result(screen));
        assertEquals(0, saved.getInt("errno"));
        assertEquals(fisher.headPic, saved.getString("avatar"));

        // Backing out answers the caller with the avatar the server now holds.
        screen.onBackPressed();
        assertEquals(fisher.headPic, new JSONObject(PluginTestSupport.await(results)).getString("avatar"));
    }

    @Test
    public void aValidNicknameIsSavedAndTheRulesRefuseTheOthersWithoutARequest() throws Exception {
        login();
        ContainerActivity screen = PluginTestSupport.open(new Intent().putExtra("function_code", 12), results);
        // Each pair is a refused nickname and the message it must show: empty, reserved prefix,
        // unsuitable word, punctuation, too short, too long, and all digits.
        String[][] refused = { { "", "昵称不能为空" }, { "360Ufish", "昵称不能以360U开头" }, { "fish360", "昵称包含不适当内容" },
                { "fish!", "昵称不能包含特殊字符" }, { "a", "昵称过短" }, { "鱼鱼鱼鱼鱼鱼鱼鱼", "昵称过长" }, { "123456", "昵称不能全部是数字" } };
        String before = fisher.nickname;
        for (String[] nick : refused) {
            PluginTestSupport.type(screen, 0, nick[0]);
            tap(screen, "确定");
            PluginTestSupport.waitFor(screen, nick[1]);
        }
        // The server's nickname is unchanged, so none of the refused names produced a save.
        assertEquals(before, fisher.nickname);

        PluginTestSupport.type(screen, 0, "小鱼儿");
        tap(screen, "确定");
        assertEquals(0, new JSONObject(PluginTestSupport.await(results)).getInt("errno"));
        assertEquals("小鱼儿", fisher.nickname);
        // A valid name answers errno 0, reaches the server and closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePostLoginGuideOpensItsPageAndTagsTheResult() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginParam param = new LoginParam();
        // guideFlg 7 leads the login to start the nickname page afterwards, as the function_code
        // 12 check below shows.
        param.guideFlg = 7;
        LoginAPI.login(host, param, results);
        ContainerActivity login = PluginTestSupport.startedContainer();
        PluginTestSupport.type(login, 0, "fisher");
        PluginTestSupport.type(login, 1, "secret77");
        tap(login, "立即登录");
        Intent page = null;
        long end = System.currentTimeMillis() + 10000;
        // Polls the login screen's started activities for up to 10 seconds, running the looper
        // while the login request completes.
        while ((page = shadowOf(login).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            PluginTestSupport.idle();
            Thread.sleep(20);
        }
        assertEquals(12, page.getIntExtra("function_code", 0));
        ContainerActivity nick = Robolectric.buildActivity(ContainerActivity.class, page).setup().get();
        PluginTestSupport.type(nick, 0, "小鱼儿");
        tap(nick, "确定");
        JSONObject result = new JSONObject(PluginTestSupport.await(results));
        // The answer carries the login data plus modify_nick 1, which shows the guided nickname
        // change was made.
        assertEquals(1, result.getInt("modify_nick"));
        assertEquals(fisher.qid, result.getJSONObject("data").getString("qid"));
    }
}
