package start;

import android.content.Intent;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;

import loginserver.LoginServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Starts the login plug-in through the example host, with the login server stand-in running. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class StartLogin {
	@Test
	public void login() throws Exception {
		LoginServer.start().addAccount("fisher", "13800000001", "secret77");
		Robolectric.buildActivity(ExampleHost.class).setup();
		Intent asked = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, asked).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Screen.print(screen);
		Screen.save(screen, "login");
		LoginServer.stop();
	}
}
