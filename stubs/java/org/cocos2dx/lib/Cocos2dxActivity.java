/*
 * Stand-in for the cocos2d-x engine's Java activity (org.cocos2dx.lib, 1.x/2.0 API): a plain Activity that
 * logs the package name the game hands it (the engine reads its APK path from it). The engine itself is not rebuilt.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
	protected void setPackageName(String packageName) {
		Log.i("cocos2d-x", "package " + packageName);
	}
}
