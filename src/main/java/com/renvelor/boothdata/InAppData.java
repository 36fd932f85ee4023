/*
 * Shares in-app purchase state across the app through one lazily created instance: an IabHelper,
 * an item SKU string, a banner FrameLayout, an upgrade ImageButton and the mBuyInapp string.
 * Values pass only through the setter and getter pairs, so a reader sees whatever the most recent
 * setter stored, or null before any call.
 */
package com.renvelor.boothdata;

import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.renvelor.litegoogle.photofx.util.IabHelper;

public class InAppData {

	IabHelper mHelper;
	String ITEM_SKU;
	FrameLayout BannerLayout;
	ImageButton UpgradeButton;
	String mBuyInapp;
	
	/****************************************************************
	 * 싱글톤 선언부.
	 ****************************************************************/
	private static InAppData instance = null;

	public static InAppData getInstanace() {
		if (instance == null)
			instance = new InAppData();
		return instance;
	}

	/****************************************************************
	 * setter & getter 함수 선언부.
	 ****************************************************************/
	public String getmBuyInapp() {
		return mBuyInapp;
	}

	public void setmBuyInapp(String mBuyInapp) {
		this.mBuyInapp = mBuyInapp;
	}
	
	public IabHelper getmHelper() {
		return mHelper;
	}

	/**
	 * The reference is stored as passed, and nothing here creates or disposes of the helper.
	 */
	public void setmHelper(IabHelper mHelper) {
		this.mHelper = mHelper;
	}

	public String getITEM_SKU() {
		return ITEM_SKU;
	}

	public void setITEM_SKU(String iTEM_SKU) {
		ITEM_SKU = iTEM_SKU;
	}

	public FrameLayout getBannerLayout() {
		return BannerLayout;
	}

	public void setBannerLayout(FrameLayout bannerLayout) {
		BannerLayout = bannerLayout;
	}


	public ImageButton getUpgradeButton() {
		return UpgradeButton;
	}

	public void setUpgradeButton(ImageButton upgradeButton) {
		UpgradeButton = upgradeButton;
	}
	
	
}
