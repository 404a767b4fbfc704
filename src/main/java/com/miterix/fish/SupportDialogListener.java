/*
 * Button handler for the support dialog; it only dismisses the dialog.
 */
package com.miterix.fish;

import android.content.DialogInterface;

final class SupportDialogListener implements DialogInterface.OnClickListener {
	final fish game;
	
	SupportDialogListener(fish game) {
		this.game = game;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
