/*
 * Positive-button handler for the exit confirmation dialog: it ends the game through the
 * activity's exitGame.
 */
package com.miterix.fish;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener{
	final fish game;
	
	ExitConfirmListener(fish game) {
		this.game = game;
	}

	public void onClick(DialogInterface dialog, int which) {
		game.exitGame();
	}
}
