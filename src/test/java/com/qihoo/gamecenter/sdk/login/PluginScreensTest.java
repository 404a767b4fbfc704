/*
 * Robolectric tests of plug-in screens driven the way a host drives them: the prompt dialogs
 * opened through Utils, the web page container opened with function code 9, and login and account
 * switching while every network is down. All answers land in one Results collector in arrival
 * order. The assertions compare its string form, so they check both the values and how many
 * callbacks fired.
 */
package com.qihoo.gamecenter.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.api.LoginAPI;
import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.plugin.component.WebViewEx;
import com.qihoo.gamecenter.sdk.login.plugin.modules.WebViewLayer;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PluginScreensTest {
    private Application app;
    /**
     * Collects both dispatcher and login answers, so dialog, page and login results share one
     * ordered list.
     */
    private final PluginTestSupport.Results results = new PluginTestSupport.Results();

    @Before
    public void setUp() {
        // Runs before the application is fetched, so no plug-in singleton keeps a context from an
        // earlier test.
        PluginTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void promptDialogsAnswerTrueOrFalseOnce() {
        // A plain activity acts as host; each dialog starts a container through it, and
        // startedContainer builds the activity Android was asked to start.
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Utils.popupOkDlg(host, new Intent(), "提示", "text", "好的", results);
        PluginTestSupport.click(PluginTestSupport.startedContainer(), Button.class, "好的");
        Utils.popupOkDlg(host, new Intent(), "提示", "text", "好的", results);
        ContainerActivity okOnly = PluginTestSupport.startedContainer();
        // The second OK-only dialog is closed through its image views instead of its button;
        // clicking every ImageView reaches the close icon, and this must add a single false.
        for (ImageView close : PluginTestSupport.find(okOnly.getWindow().getDecorView(), ImageView.class, null))
            close.performClick();

        Utils.popupOkCancelDlg(host, new Intent(), "提示", "text", "继续", "算了", results);
        PluginTestSupport.click(PluginTestSupport.startedContainer(), Button.class, "继续");
        Utils.popupOkCancelDlg(host, new Intent(), "提示", "text", "继续", "算了", results);
        ContainerActivity okCancel = PluginTestSupport.startedContainer();
        PluginTestSupport.click(okCancel, Button.class, "算了");
        // Pressed after the cancel button has already answered; the four-entry list below shows
        // this second dismissal adds no fifth answer.
        okCancel.onBackPressed();

        // OK button true, close icon false, confirm true, cancel false: four entries, one per
        // dialog.
        assertEquals("[true, false, true, false]", results.received.toString());
    }

    @Test
    public void webPageShowsTheUrlOrTheHtmlAndAnswersNullOnBack() {
        // With EXTRA_LOAD_URLDATA false, EXTRA_URL is loaded as an address and the title extra is
        // shown as a TextView.
        ContainerActivity url = PluginTestSupport.open(new Intent().putExtra("function_code", 9)
                .putExtra(WebViewLayer.EXTRA_TITLE, "协议").putExtra(WebViewLayer.EXTRA_URL, "http://static.example/page.html")
                .putExtra(WebViewLayer.EXTRA_LOAD_URLDATA, false), results);
        WebViewEx web = PluginTestSupport.find(url.getWindow().getDecorView(), WebViewEx.class, null).get(0);
        assertEquals("http://static.example/page.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, PluginTestSupport.find(url.getWindow().getDecorView(), TextView.class, "协议").size());
        url.onBackPressed();
        assertTrue(url.isFinishing());

        // Without EXTRA_LOAD_URLDATA, the same extra is treated as markup and goes through
        // loadDataWithBaseURL instead of loadUrl.
        ContainerActivity html = PluginTestSupport.open(new Intent().putExtra("function_code", 9)
                .putExtra(WebViewLayer.EXTRA_URL, "<p>条款</p>"), results);
        web = PluginTestSupport.find(html.getWindow().getDecorView(), WebViewEx.class, null).get(0);
        assertEquals("<p>条款</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        // Only the first page was backed out of, so exactly one null answer is expected.
        assertEquals("[null]", results.received.toString());
    }

    @Test
    public void withoutNetworkTheLoginAnswersOfflineAndSwitchingIsRefused() throws Exception {
        // Both mobile and Wi-Fi report disconnected, so the login finds no network of any kind.
        org.robolectric.shadows.ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI })
            network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false,
                    NetworkInfo.State.DISCONNECTED));
        com.qihoo.gamecenter.sdk.login.api.LoginParam param = new com.qihoo.gamecenter.sdk.login.api.LoginParam();
        // With offline support on, the login answers errno 0 with mode offline instead of an
        // error.
        param.isSupportOffline = true;

        LoginAPI.login(app, param, results);
        // Builds the container the login asked Android to start, so its flow can run and answer.
        PluginTestSupport.startedContainer();
        JSONObject offline = new JSONObject(PluginTestSupport.await(results));
        assertEquals(0, offline.getInt("errno"));
        assertEquals("offline", offline.getJSONObject("data").getString("mode"));

        LoginAPI.switchAccount(app, param, results);
        PluginTestSupport.startedContainer();
        assertEquals("not support in offline mode", new JSONObject(PluginTestSupport.await(results)).getString("errmsg"));
    }
}
