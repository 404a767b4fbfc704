/*
 * Uses Robolectric to test the fish activity through its launcher intent. launch can answer the
 * plug-in prompt. buy sends a purchase of product 3 through ContainerActivity with a canned answer
 * set on Matrix. The assertions read log lines by tag, the latest toast, a static record list,
 * shared preferences and files under the app's files folder. setUp clears the static state, so
 * results from one test cannot leak into the next.
 */
package com.miterix.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;

import com.qihoopay.insdk.activity.ContainerActivity;
import com.miterix.util.SimCardInfo;
import com.qihoopay.insdk.matrix.Matrix;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FishTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Dropping the SimCardInfo singleton makes each launch read the telephony state its test
		// set up.
		ReflectionHelpers.setStaticField(SimCardInfo.class, "instance", null);
		com.umeng.a.b.a.records.clear();
		ShadowLog.clear();
	}

	/** Starts the game the way the launcher does, answering its plug-in prompt with the given button. */
	private ActivityController<fish> launch(int pluginAnswer, boolean remember) {
		// An answer of 0 leaves the prompt alone. Otherwise it names the DialogInterface button to
		// click, after the prompt's check box is set to the remember flag.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() takes the activity through create, start and resume, so the prompt and SDK
		// start-up have already happened.
		ActivityController<fish> controller = Robolectric.buildActivity(fish.class, launcher).setup();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// There may be no prompt, or it may already be closed, for example when a remembered
		// choice skips it.
		if (pluginAnswer != 0 && prompt != null && prompt.isShowing()) {
			((CheckBox) shadowOf(prompt).getView()).setChecked(remember);
			prompt.getButton(pluginAnswer).performClick();
			// Idling the main looper runs the work the click posted.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return controller;
	}

	/**
	 * Only messages under the "game" tag, in the order they were logged.
	 */
	private List<String> gameLog() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game"))
			lines.add(item.msg);
		return lines;
	}

	/**
	 * Keeps lines whose tag is among those given, in log order, each prefixed with its tag.
	 */
	private static List<String> log(String... tags) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (java.util.Arrays.asList(tags).contains(item.tag))
				lines.add(item.tag + " " + item.msg);
		return lines;
	}

	/** Buys product 3 from native code, with the pay shell answering as given (null: its default). */
	private void buy(String answer) {
		// Clearing the log first means gameLog shows only this purchase's results.
		ShadowLog.clear();
		Matrix.setNextAnswer(answer);
		fish.addCoinMsg(3);
		shadowOf(Looper.getMainLooper()).idle();
		Intent pay = shadowOf(app).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), pay.getComponent().getClassName());
		// The pay intent must carry function code 42.
		assertEquals(42, pay.getIntExtra("function_code", 0));
		// Running the pay activity lets its answer reach the game.
		Robolectric.buildActivity(ContainerActivity.class, pay).setup();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTheGameAndInitsItsSdks() {
		// The subscriber ID is set before launch so that getProvidersID can be checked against it.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
		fish game = launch(0, false).get();

		assertTrue(game.findViewById(R.id.game_gl_surfaceview) instanceof Cocos2dxGLSurfaceView);
		assertTrue(game.findViewById(R.id.textField) instanceof Cocos2dxEditText);
		assertTrue(com.umeng.a.b.a.records.contains("start"));
		assertTrue(com.umeng.a.b.a.records.contains("update check"));
		assertEquals("init app 300000000000 key 0000000000000000", ShadowLog.getLogsForTag("SMSPurchase").get(0).msg);
		assertEquals("cm", fish.getProvidersID());
		SharedPreferences ids = app.getSharedPreferences("userdata", Context.MODE_PRIVATE);
		String id32 = ids.getString("userId32", "");
		// After a relaunch, userId32 must match the stored value, so the ID is saved once and not
		// made again.
		assertTrue(id32.matches("\\d{14}_\\d{6}"));
		assertTrue(ids.getString("userId16", "").matches("cu\\d{14}"));

		launch(0, false);
		assertEquals(id32, ids.getString("userId32", ""));
	}

	/**
	 * The negative button only closes the exit dialog. The positive one logs end, then destroys
	 * Matrix, then calls nativeExit, in that order.
	 */
	@Test
	public void exitDialogEndsTheGameOrIsDismissed() {
		launch(DialogInterface.BUTTON_NEGATIVE, false);
		fish.sendEventMsg(0);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertFalse(gameLog().contains("nativeExit"));

		fish.sendEventMsg(0);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowLog.clear();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[analytics fish: end, Matrix destroy, game nativeExit]", log("analytics", "Matrix", "game").toString());
	}

	@Test
	public void supportDialogShowsTheContacts() {
		launch(DialogInterface.BUTTON_NEGATIVE, false);
		fish.sendEventMsg(1);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog support = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(support).getMessage().toString().contains("客服电话"));
	}

	/**
	 * With no answer set, the game gets -1, a failure toast appears and the purchase type is -1.
	 */
	@Test
	public void unpaidPurchaseTellsTheGameNothingWasBought() {
		launch(DialogInterface.BUTTON_NEGATIVE, false);
		buy(null);
		assertEquals("[nativeAddCoin -1]", gameLog().toString());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, PurchaseType.getType());
	}

	/**
	 * Code 0 credits 3 coins and records a pay event. Codes -1, -2 and 7, and an answer that is
	 * not JSON, all give -1, each with its own toast or none for 7. Code 102 leaves the game log
	 * empty and the type at 3.
	 */
	@Test
	public void everyPayResultReachesTheGame() {
		launch(DialogInterface.BUTTON_NEGATIVE, false);
		buy("{\"error_code\":0}");
		assertEquals("[nativeAddCoin 3]", gameLog().toString());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(com.umeng.a.b.a.records.contains("event pay_qk_360 1300金币"));

		String[][] failures = { { "{\"error_code\":-1}", "取消支付" }, { "{\"error_code\":-2}", "支付进行中..." },
				{ "{\"error_code\":7}", null }, { "not json", "失败：数据异常" } };
		for (String[] failure : failures) {
			ShadowToast.reset();
			buy(failure[0]);
			assertEquals(failure[0], "[nativeAddCoin -1]", gameLog().toString());
			assertEquals(failure[0], failure[1], ShadowToast.getTextOfLatestToast());
		}

		buy("{\"error_code\":102}");
		assertTrue(gameLog().isEmpty());
		assertEquals(3, PurchaseType.getType());
	}

	@Test
	public void smsPurchaseCreditsOnlyAPaidOrder() {
		launch(DialogInterface.BUTTON_NEGATIVE, false);
		// Code 101 with a pay code switches to SMS. Without an order code it fails; once order
		// code 1001 is set, the same purchase credits 3 coins.
		String toSms = "{\"error_code\":101,\"mPaycode\":\"30000000000003\"}";
		buy(toSms);
		assertEquals("[nativeAddCoin -1]", gameLog().toString());
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());

		SMSPurchase.getInstance().setNextOrderCode(1001);
		buy(toSms);
		assertEquals("[nativeAddCoin 3]", gameLog().toString());
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pluginPromptInstallsOrSkipsAndRemembersTheTickedChoice() {
		File plugin = new File(app.getFilesDir(), "plugins/1.jar");
		// Declining with "remember" ticked installs nothing. The next launch shows no new prompt,
		// because the latest dialog is still the old one.
		launch(DialogInterface.BUTTON_NEGATIVE, true);
		assertFalse(plugin.exists());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		launch(0, false);
		assertEquals(prompt, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(plugin.exists());

		// Clearing the insdk_plugins preferences forgets the choice, so accepting installs the jar
		// and dex, leaves no .tmp file and logs the load.
		app.getSharedPreferences("insdk_plugins", Context.MODE_PRIVATE).edit().clear().commit();
		launch(DialogInterface.BUTTON_POSITIVE, false);
		assertTrue(plugin.exists());
		assertTrue(new File(app.getFilesDir(), "plugins/1.dex").exists());
		assertFalse(new File(plugin.getPath() + ".tmp").exists());
		assertEquals("[PluginManager plug-in 1 loaded]", log("PluginManager").toString());
	}

	@Test
	public void pauseAndResumeReachTheGlViewAndAnalytics() {
		ActivityController<fish> controller = launch(DialogInterface.BUTTON_NEGATIVE, false);
		ShadowLog.clear();
		// One pause and resume must reach the GL view in order and add exactly these last two
		// records.
		controller.pause().resume();
		List<ShadowLog.LogItem> engine = ShadowLog.getLogsForTag("cocos2d-x");
		assertEquals("GL view paused", engine.get(0).msg);
		assertEquals("GL view resumed", engine.get(1).msg);
		List<String> records = com.umeng.a.b.a.records;
		assertEquals("[pause, resume]", records.subList(records.size() - 2, records.size()).toString());
	}
}
