/*
 * Loads two user IDs from the private userdata preferences, creating and saving each one on first
 * run so later launches reuse it. fish.getPayIntent sends both IDs and formats its order number
 * with the shared dateFormat.
 */
package com.miterix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public final class UserUtil {
	
	public String userId32 = null;
	public String userId16 = null;

	private Context context = null;
	private SharedPreferences prefs = null;
	public Format dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	public UserUtil(Context context) {
		this.context = context;

		prefs = this.context.getSharedPreferences("userdata", Context.MODE_PRIVATE);
		
		userId32 = prefs.getString("userId32", "");
		
		// A new ID is the device ID, or the timestamp if that is null or empty, then _ and a
		// random number from 100000 to 999998. For example, a 14-digit timestamp gives 21
		// characters; anything past 32 characters is cut off.
		if (TextUtils.isEmpty(userId32)) {
			Random random = new Random();
    		int number = random.nextInt(999999 - 100000);
    		number += 100000;
    		
    		String deviceId = SimCardInfo.getInstance(this.context).getDeviceId();
    		
    		if (!TextUtils.isEmpty(deviceId)) {
    			userId32 = deviceId + "_" + Integer.toString(number);
    		}
    		else {
    			userId32 = dateFormat.format(new Date()) + "_" + Integer.toString(number);
    		}
    		
    		if (userId32.length() > 32) {
    			userId32 = userId32.substring(0, 32);
    		}
    		
    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putString("userId32", userId32);
    		editor.commit();
		}
		
		userId16 = prefs.getString("userId16", "");
		
		if (TextUtils.isEmpty(userId16)) {
    		// cu plus the 14-digit timestamp is exactly 16 characters.
    		userId16 = "cu" + dateFormat.format(new Date());
    		if (userId16.length() > 16) {
    			userId16 = userId16.substring(0, 16);
    		}

    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putString("userId16", userId16);
    		editor.commit();
		}
		
		Log.e("UserUtil", "userId_32 = " + userId32);
		Log.e("UserUtil", "userId_16 = " + userId16);
	}
}
