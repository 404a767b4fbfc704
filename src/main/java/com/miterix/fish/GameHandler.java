/*
 * Runs activity messages on the handler's thread: what 11 buys item arg1, 1 shows the support
 * dialog and 0 asks to confirm exit; other codes are ignored.
 */
package com.miterix.fish;

import android.os.Handler;
import android.os.Message;

final class GameHandler extends Handler {
	final fish game;

	GameHandler(fish game) {
		this.game = game;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 11:
			game.payIAP(msg.arg1);
			break;
			
		case 1:
			game.showSupportDlg();
			break;
			
		case 0:
			game.showExitAlert();
			break;
		}
	}
}
