/*
 * Checks how ContainerActivity and DispatcherImpl route requests, using only the plugin's own
 * views and no server. A function code in the intent opens its layer, and the result reaches the
 * callback once before the activity finishes. A second open of the same code in the same
 * orientation finishes at once. Through DispatcherImpl.execute, an empty intent is still answered,
 * and an unknown execute code gets no answer.
 */
package com.qihoo.gamecenter.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.plugin.DispatcherImpl;
import com.qihoo.gamecenter.sdk.login.plugin.promptdlg.OkDlgView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {
    @Before
    public void setUp() {
        PluginTestSupport.reset();
    }

    /**
     * Function code 6 with dlg_type "ok" and a dlg_text opens an OkDlgView. The first two tests
     * share this intent.
     */
    private static Intent okDialog() {
        return new Intent().putExtra("function_code", 6).putExtra("dlg_type", "ok").putExtra("dlg_text", "text");
    }

    @Test
    public void aFunctionCodeOpensItsLayerAndTheResultReachesTheCallbackOnce() {
        PluginTestSupport.Results results = new PluginTestSupport.Results();
        ContainerActivity container = PluginTestSupport.open(okDialog(), results);
        // The dialog is the first child of the activity's content frame.
        OkDlgView dialog = (OkDlgView) ((android.view.ViewGroup) container.findViewById(android.R.id.content)).getChildAt(0);

        // The OK button is looked up by the numeric view id 4.
        Button ok = (Button) dialog.findViewById(4);
        ok.performClick();
        // This second callback comes after the OK click has already answered, so received must
        // still hold only the single true.
        container.execCallback("again");

        assertEquals("[true]", results.received.toString());
        assertTrue(container.isFinishing());
    }

    @Test
    public void theSameCodeInTheSameOrientationIsNotOpenedTwice() {
        PluginTestSupport.Results results = new PluginTestSupport.Results();
        ContainerActivity first = PluginTestSupport.open(okDialog(), results);
        // Opened with the same intent while the first activity is still running, so the second one
        // must finish itself.
        ContainerActivity second = PluginTestSupport.open(okDialog(), results);

        assertFalse(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void anIntentWithoutExtrasIsDispatchedAndExecuted() throws Exception {
        // A bare start with no extras leaves the activity running.
        assertFalse(Robolectric.buildActivity(ContainerActivity.class).setup().get().isFinishing());

        PluginTestSupport.Results results = new PluginTestSupport.Results();
        // Execute code 10 with an empty intent still answers, and with no user logged in it
        // reports autologin false.
        new DispatcherImpl().execute(RuntimeEnvironment.getApplication(), 0, 10, new Intent(), results);
        assertEquals("false", new JSONObject(PluginTestSupport.await(results)).getString("autologin"));
    }

    @Test
    public void anUnknownExecuteCodeAnswersNothing() {
        PluginTestSupport.Results results = new PluginTestSupport.Results();
        new DispatcherImpl().execute(RuntimeEnvironment.getApplication(), 0, 99, new Intent().putExtra("x", 1), results);
        // Runs the pending main-looper work first, so any answer would already be recorded before
        // the emptiness check.
        PluginTestSupport.idle();
        assertTrue(results.received.isEmpty());
    }
}
