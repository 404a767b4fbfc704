/*
 * Handles messages on the looper of the thread that created it; initMM creates it during onCreate,
 * so its toasts run on the UI thread. Only MSG_BILLFINISH shows anything, as a long toast of the
 * message text. showDialog is a separate entry point that builds an alert with the app icon.
 */
package com.miterix.fish;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class IapResultHandler extends Handler {
	public static final int MSG_INITFINISH 	= 0;
	public static final int MSG_BILLFINISH 	= 1;
	
	private fish mContext;
	
	public IapResultHandler(Activity activity) {
		mContext = (fish) activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_INITFINISH:
			break;
		case MSG_BILLFINISH:
			showMsg((String) msg.obj);
			break;
		}
	}

	private void showMsg(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}

	public void showDialog(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				mContext);
		builder.setTitle(title);
		builder.setIcon(mContext.getResources().getDrawable(R.drawable.icon));
		// A null message is replaced with a fallback text before it is set on the dialog.
		if(msg == null){
			msg = "Undefined error";
		}
		builder.setMessage(msg);
		builder.setPositiveButton("OK",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(
							android.content.DialogInterface dialog,
							int which) {
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

}
