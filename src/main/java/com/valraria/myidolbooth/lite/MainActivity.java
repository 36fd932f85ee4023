/*
 * The entry activity. It stores the device's smallest screen width, defaults the purchase flag to
 * "NO", creates the billing helper and shares it with the SKU through InAppData, then shows
 * F1_MainFragment. Once billing setup succeeds, it queries owned items and sets the flag to "YES"
 * if the SKU is owned. Activity results are passed to the helper so purchase flows started
 * elsewhere can finish. Back closes the app only from page 1.
 */
package com.valraria.myidolbooth.lite;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.renvelor.boothdata.InAppData;
import com.renvelor.boothdata.ItemSingleton;
import com.renvelor.boothdata.PageManager;
import com.renvelor.litegoogle.photofx.util.IabHelper;
import com.renvelor.litegoogle.photofx.util.IabResult;
import com.renvelor.litegoogle.photofx.util.Inventory;
import com.renvelor.litegoogle.photofx.util.Purchase;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity {
	private static String TAG = "MainActivity";
	IabHelper mHelper;	
	String ITEM_SKU;	
	String base64EncodePublicKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// System resources report the device configuration rather than one adjusted for this app.
		Resources r = Resources.getSystem();
		Configuration config = r.getConfiguration();
		onConfigurationChanged(config);
		int sw = config.smallestScreenWidthDp;
		Log.e(TAG,"Smallest width = " + sw);		
		ItemSingleton.getInstanace().setSmallestWidth(sw);
		// The null check keeps a "YES" already stored in the singleton when the activity is
		// recreated in the same process.
		if (InAppData.getInstanace().getmBuyInapp() == null)
			InAppData.getInstanace().setmBuyInapp("NO");
			
		base64EncodePublicKey = 		getString(R.string.base64EncodedPublicKey);
		ITEM_SKU = 						getString(R.string.InappItem);
		InAppData.getInstanace().setITEM_SKU(ITEM_SKU);
		
		// The helper is shared before setup finishes, so other screens may get it while setup is
		// still pending.
		mHelper = new IabHelper(this, base64EncodePublicKey);
		InAppData.getInstanace().setmHelper(mHelper);	
		// Setup runs asynchronously; the inventory query is started only from its success branch.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					Log.e(TAG, "setup fail: " + result);
				} else {
					Log.e(TAG, "Setup successful.");
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});
		
		
		 fragment = new F1_MainFragment();
		 FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
		 fm.replace(R.id.fragmentContainer, fragment);
		 fm.commit();
	}	
	
	@Override
	protected void onResume() {
		Log.e(TAG,"onResume");
		super.onResume();
	}
	
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (mHelper == null) {
				Log.e(TAG, "Error : mHelper == null");
				return;
			} else if (result.isFailure()) {
				Log.e(TAG, "Error : result.isFailure()");						
				return;
			}else{
				// getPurchase returns null when the SKU is not owned, which leaves the flag
				// unchanged.
				Purchase UpgradeItem = inventory.getPurchase(ITEM_SKU);
				if (UpgradeItem != null
						&& verifyDeveloperPayload(UpgradeItem)) {
					InAppData.getInstanace().setmBuyInapp("YES");
					updateUi("Activity mGotInventoryListener");				
				}
				Log.e(TAG, "Activity Initial inventory query finished; enabling main UI.");				
				
			}
								
		}
	};
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {			
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				if (mHelper == null)
					return;
				else if (result.isSuccess()
						&& verifyDeveloperPayload(purchase)) {
					if (purchase.getSku().equals(ITEM_SKU)) {
						Log.e(TAG, "Activity OnIabPurchaseFinishedListener");
						InAppData.getInstanace().setmBuyInapp("YES");
					}
				}			
			}
		};
	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();
		return true;
	}
	void updateUi(String tag) {
		Log.e(TAG, "Activity Update UI    " + 	PageManager.getInstanace().getCurrentPage());
		InAppData.getInstanace().setmBuyInapp("YES");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mHelper == null)
			Log.e(TAG,"mHelper null");
		else if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			Log.e(TAG,"! handleActivityResult");
			super.onActivityResult(requestCode, resultCode, data);
		} else 
			Log.e(TAG,"onActivityResult handled by IABUtil.");			
	}
	//Fragments
	Fragment fragment;
	@Override
	public void onBackPressed() {
		Log.e(TAG, "onBackPressed    " + 	PageManager.getInstanace().getCurrentPage());
		// Page numbers are set by the fragments, for example 3 by F3_ItemFragment. Any page other
		// than 1 swallows Back entirely instead of popping back.
		if(PageManager.getInstanace().getCurrentPage() != 1)
		{	
			 return;
		}else{
			Log.e(TAG, "onBackPressed GoHome!");
			 this.finish();
		}	
		
	}
	}
