/*
 * Stand-in for the billing helper's inventory: the purchases owned, by product id.
 */
package com.renvelor.litegoogle.photofx.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}
}
