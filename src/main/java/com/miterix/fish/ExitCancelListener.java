/*
 * Negative-button handler for the exit confirmation dialog: it only dismisses the dialog, and the
 * game keeps running.
 */
package com.miterix.fish;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener{
	final fish game;
	
	ExitCancelListener(fish game) {
		this.game = game;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
