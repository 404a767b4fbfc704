/*
 * Drives the login plug-in's screens under Robolectric and saves each one as a PNG under target/.
 * Each screen is a ContainerActivity, built either from the intent that the previous plug-in call
 * started (openAsked) or from an intent whose function_code picks the screen. The login and bind
 * tests start LoginServer with one account and stop it at the end. Where a step finishes later,
 * the main looper is polled every 20 ms until a condition holds or 10 seconds pass.
 */
package start;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.login.api.LoginAPI;
import com.qihoo.gamecenter.sdk.login.api.LoginParam;
import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginUi;

import java.util.HashMap;
import java.util.Map;

import loginserver.LoginServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the login plug-in through the example host, with the login server stand-in running: the login screen
 * and each of its states, a login as a user types it, then the account history.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h480dp-land-mdpi")
public class StartLogin {
	/** Each start begins with the plug-in's static state fresh, as a new process would. */
	@org.junit.Before
	public void setUp() {
		com.qihoo.gamecenter.sdk.login.PluginTestSupport.reset();
	}

	/**
	 * Must come right after the call that started an activity: getNextStartedActivity takes the
	 * oldest started intent off the queue, so each open uses up one start. Idling after setup lets
	 * work posted during creation run before the screen is saved.
	 */
	private static ContainerActivity openAsked() {
		Intent asked = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, asked).setup().get();
		idle();
		return screen;
	}

	/**
	 * Runs only the main-looper tasks that are due now; it does not advance the clock, so delayed
	 * tasks wait for later calls.
	 */
	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void login() throws Exception {
		// The typed login below uses this same name and password.
		LoginServer.start().addAccount("fisher", "13800000001", "secret77");
		// The host's onCreate calls LoginAPI.login, which starts the container activity that
		// openAsked then builds.
		ExampleHost host = Robolectric.buildActivity(ExampleHost.class).setup().get();
		ContainerActivity screen = openAsked();
		Screen.print(screen);
		Screen.save(screen, "login");

		// Reads screen.mControl.layer by reflection; ReflectionHelpers throws if either field is
		// renamed.
		LoginUi ui = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "mControl"), "layer");
		Map<String, String> data = new HashMap<String, String>();
		data.put("login_progress_username", "fisher");
		data.put("phone_number", "13800000001");
		data.put("mobile_phone_number", "13800000001");
		data.put("mobile_password", "a1b2c3");
		data.put("find_pwd_account", "fisher");
		data.put("smscode", "123456");
		data.put("token_login_account", "13800000001");
		data.put("token_login_token", "token");
		// Each entry is a state number, optionally followed by a space and a dialog type. For "7
		// nosim", dlgtype becomes "nosim", the state parsed is 7 and the file is
		// login-state-7-nosim.png. Two-character entries such as "10" have length 2, so dlgtype
		// goes back to null.
		for (String state : new String[] { "3", "4", "5", "6", "7 nosim", "7 nophonenum", "7 360register", "8", "9", "10", "11", "12" }) {
			data.put("dlgtype", state.length() > 2 ? state.substring(2) : null);
			ui.changeTo(Integer.parseInt(state.substring(0, state.indexOf(' ') > 0 ? state.indexOf(' ') : state.length())), data);
			idle();
			Screen.save(screen, "login-state-" + state.replace(' ', '-'));
		}

		ui.changeTo(LoginUi.STATE_LOGIN_INPUT_DIALOG, null);
		// Tree order makes fields[0] the account field and fields[1] the password field.
		EditText[] fields = Screen.find(screen, EditText.class).toArray(new EditText[0]);
		fields[0].setText("fisher");
		fields[1].setText("secret77");
		for (Button button : Screen.find(screen, Button.class))
			if ("立即登录".equals(button.getText().toString()))
				button.performClick();
		// Finishing the screen is the sign that login completed; if 10 seconds pass, the test goes
		// on anyway.
		long end = System.currentTimeMillis() + 10000;
		while (!screen.isFinishing() && System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(20);
		}

		LoginAPI.switchAccount(host, new LoginParam(), host);
		ContainerActivity history = openAsked();
		// Clicks the second shown ImageView in tree order, before the history screen is printed
		// and saved.
		Screen.find(history, ImageView.class).get(1).performClick();
		Screen.print(history);
		Screen.save(history, "login-history");
		LoginServer.stop();
	}

	/** The register screen's two tabs and one of its dialogs, and the real-name form. */
	@Test
	public void register() throws Exception {
		// The SIM state is set before the register screen is built, so the plug-in reads no SIM
		// card when it creates that screen.
		Shadows.shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setSimState(android.telephony.TelephonyManager.SIM_STATE_ABSENT);
		// function_code picks the screen directly: 2 is register, 3 below is the real-name form.
		// No server is started for this test.
		ContainerActivity register = Robolectric.buildActivity(ContainerActivity.class,
				new Intent().putExtra("function_code", 2)).setup().get();
		Screen.save(register, "register-sms");
		Screen.find(register, EditText.class).get(0).setText("secret77");
		for (Button button : Screen.find(register, Button.class))
			if ("立即注册".equals(button.getText().toString()))
				button.performClick();
		idle();
		Screen.print(register);
		Screen.save(register, "register-dialog");
		// The latest dialog is the one the register click opened; its buttons are searched in its
		// own window rather than the activity's.
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		for (Button button : Screen.find(dialog.getWindow().getDecorView(), Button.class))
			if ("帐号注册".equals(button.getText().toString()))
				button.performClick();
		idle();
		Screen.save(register, "register-name");
		ContainerActivity realName = Robolectric.buildActivity(ContainerActivity.class,
				new Intent().putExtra("function_code", 3)).setup().get();
		Screen.save(realName, "realname");
	}

	/**
	 * The bind-phone views a host embeds, each type with its phone and SMS code dialogs; after a login, the login
	 * guide's bind screen, the profile and the nickname.
	 */
	@Test
	public void bind() throws Exception {
		// The account has no phone, so the bind flows below have a phone left to bind.
		LoginServer.start().addAccount("fisher", null, "secret77");
		for (int type = 1; type <= 3; type++) {
			BindHost host = Robolectric.buildActivity(BindHost.class, new Intent().putExtra("type", type)).setup().get();
			Screen.save(host, "bind-" + type + "-phone");
			// Each type gets its own number: 13700000001, 13700000002, 13700000003.
			Screen.find(host, EditText.class).get(0).setText("1370000000" + type);
			for (Button button : Screen.find(host, Button.class))
				if ("验证手机号".equals(button.getText().toString()))
					button.performClick();
			long end = System.currentTimeMillis() + 10000;
			// Waits until no button is shown, or until the first shown button carries the bind
			// label (the SMS code step), or until 10 seconds pass.
			while (Screen.find(host, Button.class).size() > 0 && !"立刻绑定手机".equals(Screen.find(host, Button.class).get(0).getText().toString())
					&& System.currentTimeMillis() < end) {
				idle();
				Thread.sleep(20);
			}
			Screen.save(host, "bind-" + type + "-smscode");
		}
		// A one-element array lets the anonymous callback hand its result back to this method.
		final String[] login = new String[1];
		LoginAPI.loginByPwd(RuntimeEnvironment.getApplication(), "fisher", "secret77", new com.qihoo.gamecenter.sdk.login.api.LoginCallback() {
			public void onLoginResult(String data) {
				login[0] = data;
			}
		});
		long end = System.currentTimeMillis() + 10000;
		while (login[0] == null && System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(20);
		}
		ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, new Intent().putExtra("function_code", 7)).setup().get();
		Screen.save(screen, "bind-guide");
		ContainerActivity profile = Robolectric.buildActivity(ContainerActivity.class, new Intent().putExtra("function_code", 8)).setup().get();
		// The profile screen has no state to poll for, so the looper is simply run for a fixed 3
		// seconds before printing.
		end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(20);
		}
		Screen.print(profile);
		Screen.save(profile, "profile");
		ContainerActivity nickname = Robolectric.buildActivity(ContainerActivity.class, new Intent().putExtra("function_code", 12)).setup().get();
		Screen.save(nickname, "nickname");
		LoginServer.stop();
	}
}
