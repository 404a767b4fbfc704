/*
 * Receives SMS purchase SDK results. A finished billing credits or drops the pending item held in
 * PurchaseType, then posts a result text to IapResultHandler, which shows it as a toast. Init
 * results are posted too.
 */
package com.miterix.fish;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public final class IapListener implements OnSMSPurchaseListener {
	private final String TAG = "IAPListener";
	private IapResultHandler mIAPHandler;
	private fish mContext;
	
	/**
	 * The context must be the fish activity, because it is cast and then used to credit coins and
	 * record the event.
	 */
	public IapListener(Context context, IapResultHandler handler) {
		mContext = (fish) context;
		mIAPHandler = handler;
	}
	
	/**
	 * Status 1001 and 1214 both count as success. Every other code passes -1 to addCoin, resets
	 * the pending type to -1 and swaps the toast text for the failure text.
	 */
	@Override
	public void onBillingFinish(int statusCode, HashMap extra) {
		Log.d(TAG, "billing finish, status code = " + statusCode);
		
		Message msg = mIAPHandler.obtainMessage(IapResultHandler.MSG_BILLFINISH);
        String result = "购买成功";

        if (statusCode == 1001 || statusCode == 1214) //购买成功
        {
        	mContext.addCoin(PurchaseType.getType());
        	mContext.recordPurchaseEvent(PurchaseType.getType());
        }
        else //购买失败
        {
        	result = "购买失败";
        	mContext.addCoin(-1);
    	    PurchaseType.setType(-1);
        }
        
		msg.obj = result;
		msg.sendToTarget();
	}

	@Override
	public void onInitFinish(int statusCode) {
		Log.d(TAG, "Init finish, status code = " + statusCode); 
		// The reason text is attached, but IapResultHandler does nothing for MSG_INITFINISH, so
		// nothing is shown.
		Message msg = mIAPHandler.obtainMessage(IapResultHandler.MSG_INITFINISH);
        msg.obj = SMSPurchase.getReason(statusCode);
        msg.sendToTarget();
	}
}
