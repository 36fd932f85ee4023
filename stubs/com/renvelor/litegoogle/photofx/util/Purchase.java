/*
 * Stand-in for the billing helper's purchase: its product id and developer payload.
 */
package com.renvelor.litegoogle.photofx.util;

public class Purchase {
	String mSku;
	String mDeveloperPayload;

	public Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}
}
