/*
 * Holds the item index of the purchase in progress, shared by payIAP and both result callbacks; -1
 * means none.
 */
package com.miterix.fish;

public final class PurchaseType {
	
	private static int mType = -1;
	
	public static int getType() {
		return mType;
	}
	
	public static void setType(int type) {
		mType = type;
	}
}
