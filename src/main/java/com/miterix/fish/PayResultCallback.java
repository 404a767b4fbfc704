/*
 * Handles the JSON result of a Matrix payment started by doSdkPay. error_code 0 credits the item
 * stored in PurchaseType and records the event. Cancel, failure, in-progress, unlisted codes and
 * unparsable data pass -1 to addCoin and reset the pending type. Code 101 hands the order to the
 * SMS purchase SDK, so its result arrives in IapListener instead.
 */
package com.miterix.fish;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class PayResultCallback implements IDispatcherCallback {
	final fish game;

	PayResultCallback(fish game) {
		this.game = game;
	}

	public void onFinished(String data) {
		//data是支付完成的回调数据，json格式
		
		JSONObject obj;
		int error_code = -1;
		
		try {
			obj = new JSONObject(data);
			error_code = obj.getInt("error_code");	
			
			switch (error_code) {
			case -1:
				/*
				 * 用户取消支付  
				 */
				game.addCoin(-1);
				PurchaseType.setType(-1);
				
				game.showToast("取消支付");
				
				break;	
				
			case 0:
				/*
				 * 支付成功 
				 */
				game.addCoin(PurchaseType.getType());
				game.recordPurchaseEvent(PurchaseType.getType());
				
				game.showToast("支付成功");
				
				break;				
				
			case 1:
				/*
				 * 支付失败 
				 */
				game.addCoin(-1);
				PurchaseType.setType(-1);
				game.showToast("支付失败");

				break;				
				
			// Code 102 leaves the pending type unchanged and shows nothing.
			case 102:	
				break;
				
			case 101:
				/*
    			 * 转由MM短信计费下单
    			 */
				
				String mPaycode = obj.getString("mPaycode");

				try {
					fish.mPurchase.smsOrder(game.mContext, mPaycode, game.mListener);
						
				} catch (Exception e) {
					game.showToast("初始化失败");
					game.addCoin(-1);
					PurchaseType.setType(-1);
					
					break;
				}
				break;
				
			case -2:
				/*
				 * 支付进行中
				 */
				game.addCoin(-1);
				PurchaseType.setType(-1);
				
				game.showToast("支付进行中...");
				
				break;			
				
			default:
				game.addCoin(-1);
				PurchaseType.setType(-1);
				break;		
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			
			game.addCoin(-1);
			PurchaseType.setType(-1);
			game.showToast("失败：数据异常");
		}
	}
}
