/*
 * A borderless purchase dialog. Tapping the top or bottom area, or Cancel, dismisses it. Buy
 * starts the billing purchase flow using the helper and SKU shared through InAppData. When the
 * result reports success for that SKU, the shared flag becomes "YES" and the dialog closes; a
 * failure is only logged.
 */
package com.valraria.myidolbooth.lite;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.renvelor.boothdata.InAppData;
import com.renvelor.litegoogle.photofx.util.IabHelper;
import com.renvelor.litegoogle.photofx.util.IabResult;
import com.renvelor.litegoogle.photofx.util.Purchase;

public class F5_DialogFragment extends DialogFragment {
	private static String TAG = "F5_DialogFragment";
	Typeface font_din;
	ImageButton mBuyButton;
	ImageButton mCancelButton;
	FrameLayout mTopLayout;
	FrameLayout mBottomLayout;
	Dialog dialog;
	ImageView mInAppImageView;
	IabHelper mHelper;
	String ITEM_SKU;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.f5_shopdialogfragment);
		// Color 0 is fully transparent, so only the layout's own artwork shows around the content.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0)); 
		dialog.show();	
		/* Layout */	
		mTopLayout = (FrameLayout) dialog.findViewById(R.id.layout_dialog_top); 
		mBottomLayout = (FrameLayout) dialog.findViewById(R.id.layout_dialog_bottom);		
		mTopLayout.setOnClickListener(listener);
		mBottomLayout.setOnClickListener(listener);
		/* Image */	
		mInAppImageView = (ImageView) dialog.findViewById(R.id.img_dialog_inapp);	
		mInAppImageView.setBackgroundResource(R.drawable.standard_inapp1);	
		/* Button */		
		mCancelButton = (ImageButton) dialog.findViewById(R.id.btn_dialog_cancel);			
		mBuyButton = (ImageButton) dialog.findViewById(R.id.btn_dialog_buy);		

		mCancelButton.setOnClickListener(listener);	
		mBuyButton.setOnClickListener(listener);
		
		// The helper is created and set up by MainActivity; this dialog only borrows it, so
		// MainActivity must have run first.
		mHelper = InAppData.getInstanace().getmHelper();
		return dialog;
	}
	OnClickListener listener = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_dialog_top:
				dialog.dismiss();
				break;
			case R.id.btn_dialog_cancel:
				dialog.dismiss();
				break;
			case R.id.btn_dialog_buy:	
				Log.e("Dialog","Buy Button Click");
				ITEM_SKU = InAppData.getInstanace().getITEM_SKU();
				// 10001 is the request code. The result comes back through the activity's
				// onActivityResult, which hands it to this same helper, and the helper then calls
				// mPurchaseFinishedListener.
				mHelper.launchPurchaseFlow(getActivity(), ITEM_SKU, 10001,
						mPurchaseFinishedListener, "");		
				break;
			case R.id.layout_dialog_bottom:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {		
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// On failure the purchase object is not read. A successful purchase of any other SKU
			// is ignored and leaves the dialog open.
			if (result.isFailure()) {
				Log.e(TAG, "OnIabPurchaseFinishedListener Fail");
				return;
			} else if (purchase.getSku().equals(ITEM_SKU)) 
			{		
				Log.e(TAG, "OnIabPurchaseFinishedListener");
				InAppData.getInstanace().setmBuyInapp("YES");
				updateUi("F5_DialogFragment");
				
			}
			
		}
	};
	/**
	 * Sets the flag again and closes the dialog; the tag is used only in the log message.
	 */
	void updateUi(String tag) {			
		InAppData.getInstanace().setmBuyInapp("YES");
		dialog.dismiss();
		Log.e(TAG, "UpdateUi   : " + tag);
	}
}
