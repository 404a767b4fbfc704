/*
 * Cached wrapper around the telephony service that reports SIM state, device ID and an operator
 * code. getOperatorCode reads a subscriber ID through a chain of fallbacks and maps its leading
 * digits to cm, cu or ct. getInstance keeps only the application context, so the cache does not
 * hold the first Activity, and every later context argument is ignored.
 */
package com.miterix.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

public final class SimCardInfo {
	
	private static SimCardInfo instance = null;
	
	private Context context = null;
	private TelephonyManager telephonyManager = null;
	
	private SimCardInfo(Context context) {
		this.context = context;
		telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	public static SimCardInfo getInstance(Context context) {
		
		if (instance == null) {
			instance = new SimCardInfo(context.getApplicationContext());
		}
		
		return instance;
	}

	/**
	 * Each source is tried only while the result is still null or empty: the subscriber ID, the
	 * SIM operator string, a reflective per-slot method on the manager, a second telephony service
	 * looked up through PhoneFactory, then a reflective per-slot serial number. A failing
	 * reflective step sets null so the next one runs. Any other exception, or an empty result at
	 * the end, gives 000000, so the method never returns null or empty.
	 */
	private String readSubscriberId() {
		String imsi = "000000";
		try 
		{
			imsi = telephonyManager.getSubscriberId();
			Log.e("SIMCardInfo", "SubscriberId = " + imsi);

			if(imsi == null || "".equals(imsi)) 
			{
				imsi = telephonyManager.getSimOperator();
				Log.e("SIMCardInfo", "SimOperator = " + imsi);
			}

			if(imsi == null || "".equals(imsi)) 
			{
				try {
					Method method = telephonyManager.getClass().getDeclaredMethod("getSubscriberIdGemini", new Class[]{int.class});
					method.setAccessible(true);
					imsi = (String)method.invoke(telephonyManager, new Object[]{1});
					Log.e("SIMCardInfo", "[MTK]imsi = " + imsi);
				} catch (Exception e) {
					imsi = null;
				}
			}

			if(imsi == null || "".equals(imsi))
			{
				try {
					Class<?> phoneFactory = Class.forName("com.android.internal.telephony.PhoneFactory");
					Method getServiceName = phoneFactory.getMethod("getServiceName", new Class[]{String.class, int.class});
					String serviceName = (String)getServiceName.invoke(phoneFactory, new Object[]{Context.TELEPHONY_SERVICE, 1});

					TelephonyManager manager = (TelephonyManager)context.getSystemService(serviceName);
					imsi = manager.getSubscriberId();
					Log.e("SIMCardInfo", "[ZX]imsi = " + imsi);
				} catch (Exception e) {
					imsi = null;
				}
			}

			if(imsi == null || "".equals(imsi)) 
			{										
				try {
					Method method = telephonyManager.getClass().getDeclaredMethod("getSimSerialNumber", new Class[]{int.class});
					method.setAccessible(true);
					imsi = (String)method.invoke(telephonyManager, new Object[]{1});
					Log.e("SIMCardInfo", "[GT]imsi = " + imsi);
				} catch (Exception e) {
					imsi = null;
				}
			}

			if(imsi == null || "".equals(imsi)) 
			{				
				imsi = "000000";
			}

		}
		catch (Exception e)
		{
			imsi = "000000";
		}

		return imsi;
	}
	/**
	 * Prefix match on the ID. The 000000 fallback and any unlisted prefix give none, the same
	 * value initSIMCardInfo uses when there is no SIM.
	 */
	public String getOperatorCode() {
		
		String code = "none";

		String imsi = readSubscriberId();

		if(imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) 
		{
			code = "cm";
		} 
		else if (imsi.startsWith("46001") || imsi.startsWith("46006")) 
		{
			code = "cu";
		} 
		else if (imsi.startsWith("46003")) 
		{
			code = "ct";
		}
		

		return code;
	}
	
	public String getDeviceId() {
		return telephonyManager.getDeviceId();
	}
	
	public int getSimState() {
		return telephonyManager.getSimState();
	}
}
