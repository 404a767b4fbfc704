/*
 * Launches the app's launcher activity under Robolectric, with native graphics on a 640x360
 * landscape mdpi screen. It then runs the work queued on the main looper and prints the window's
 * texts and the log lines of the game's and its libraries' tags. Last, it saves the screen to
 * target/game.png.
 */
package start;

import android.app.Application;
import android.content.Intent;

import com.miterix.fish.fish;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Starts the game as the launcher does, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class StartGame {
	@Test
	public void game() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		fish game = Robolectric.buildActivity(fish.class, launcher).setup().get();
		// Without this idle, tasks that were posted during setup would not have run when the print
		// reads the views.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		Screen.print(game, "game", "Matrix", "SMSPurchase", "analytics", "cocos2d-x");
		Screen.save(game, "game");
	}
}
