/*
 * Shows a grid of thumbnails from the "Item" asset folder, records the chosen item number in
 * ItemSingleton, then removes itself. The cell count is the number of files in that folder, read
 * once in onCreateView. Each cell decodes an asset whose name is built from its position, at a
 * sample size taken from a string resource. While the purchase flag is "NO", the second half of
 * the items shows a lock, and picking one stores 0. Every exit notifies the target fragment and
 * removes the fragment tagged "Item".
 */
package com.valraria.myidolbooth.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelor.boothdata.InAppData;
import com.renvelor.boothdata.ItemSingleton;
import com.renvelor.boothdata.PageManager;

import java.io.IOException;
import java.io.InputStream;

public class F3_ItemFragment extends DialogFragment {
	
	private static String TAG = "F3_ItemFragment";
	View v;
	ImageButton mBackButton;
	TextView mItemTitleText;
	GridView mItemGridView;
	/**
	 * Grid size: the number of entries listed in the Item asset folder, or 0 if the listing failed
	 * on first creation.
	 */
	int mFolderItemCount;
	/**
	 * Index of the first locked cell, set only in getView as count/2. For example, 7 items give 3,
	 * which locks positions 3 to 6.
	 */
	int mLockNum;
	String mImageSampleSize;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e(TAG, "onCreateView");
		// MainActivity.onBackPressed ignores Back unless the current page is 1, so marking page 3
		// makes the system Back key do nothing while this screen is up.
		PageManager.getInstanace().setCurrentPage(3);
		v = getActivity().getLayoutInflater().inflate(R.layout.f3_itemfragment,
				null);

		mBackButton = (ImageButton) v.findViewById(R.id.btn_item_back);
		mBackButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {	
				// Back stores -1, which differs from 0 (a locked pick) and from 1..n (a chosen
				// item).
				ItemSingleton.getInstanace().setItemNumber(-1);							   		
				sendResult(Activity.RESULT_OK, 0);
				FragmentManager fm = getActivity().getSupportFragmentManager();
				Fragment fragment = fm.findFragmentByTag("Item");
				FragmentTransaction ft = fm.beginTransaction();
				ft.remove(fragment);
				ft.commit();

			}
		});
		mItemTitleText = (TextView) v.findViewById(R.id.text_item_items);
		mItemGridView = (GridView) v.findViewById(R.id.layout_item_grid);
		listFiles("Item");
		GridViewSetting();
		// Item numbers are 1-based, so a stored number n scrolls the grid to position n-1. A value
		// of 0 skips the scroll.
		if(ItemSingleton.getInstanace().getItemNumber() != 0){
			mItemGridView.setSelection(ItemSingleton.getInstanace().getItemNumber() - 1);
		}
		PageManager.getInstanace().setCurrentPage(3);
		// ImageLoad parses this value for every cell, so it must hold an integer string before the
		// grid first draws.
		mImageSampleSize = 	getString(R.string.ThumbImageSampleSize);	
		Log.e("ThumbImageLoad", "Thumb inSampleSize : " + mImageSampleSize);
		return v;
	}
	private void listFiles(String FolderName) {
		try {
			// If list throws, the count keeps its previous value and the grid stays as it was.
			String[] fileList = getActivity().getAssets().list(FolderName);
			if (fileList != null)
				mFolderItemCount = fileList.length;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "ListError : " + e.getMessage());
		}
	}
	
	void GridViewSetting(){	
		mItemGridView.setAdapter(new GridAdapter(getActivity()));
		mItemGridView.setOnItemClickListener(new OnItemClickListener() {

								public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {						
							// The purchase flag is a string, "NO" or "YES", held in InAppData.
							if(InAppData.getInstanace().getmBuyInapp().equals("NO"))
							{
								// mLockNum comes from getView, so this relies on cells having been
								// drawn. With 10 items, positions 5 to 9 store 0 instead of their
								// number.
								if(mLockNum <= position)
								{
									ItemSingleton.getInstanace().setItemNumber(0);							   		
									sendResult(Activity.RESULT_OK, 0);
									FragmentManager fm = getActivity().getSupportFragmentManager();
									Fragment fragment = fm.findFragmentByTag("Item");
									FragmentTransaction ft = fm.beginTransaction();
									ft.remove(fragment);
									ft.commit();
								}else{
									ItemSingleton.getInstanace().setItemNumber(position + 1);							   		
									sendResult(Activity.RESULT_OK, 0);
									FragmentManager fm = getActivity().getSupportFragmentManager();
									Fragment fragment = fm.findFragmentByTag("Item");
									FragmentTransaction ft = fm.beginTransaction();
									ft.remove(fragment);
									ft.commit();
								}
								
								
								
							}else{
								ItemSingleton.getInstanace().setItemNumber(position + 1);							   		
								sendResult(Activity.RESULT_OK, 0);
								FragmentManager fm = getActivity().getSupportFragmentManager();
								Fragment fragment = fm.findFragmentByTag("Item");
								FragmentTransaction ft = fm.beginTransaction();
								ft.remove(fragment);
								ft.commit();
							}							
					
						}
				});
	}
	/**
	 * Cells are identified only by position: getItem and getItemId both return the index.
	 */
	public class GridAdapter extends BaseAdapter {
		private final Context mContext;

		LayoutInflater inflater;

		@SuppressWarnings("static-access")
		public GridAdapter(Context c) {
			mContext = c;
			inflater = (LayoutInflater) mContext
					.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return mFolderItemCount;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		// builds a grid cell with the item thumbnail and, if not purchased, a lock overlay
		public View getView(int position, View convertView, ViewGroup parent) {		
			
			// A recycled cell is reused, so both images are always set again below to clear the
			// previous cell's content.
			if (convertView == null) {		
				convertView = inflater.inflate(R.layout.fragment_gridview,parent, false);				
			}
			ImageView mThumbImage =  (ImageView) convertView.findViewById(R.id.img_thumbrow_image); 
			String mName = getString(R.string.ImageName);
			// Position 0 loads the ImageName string followed by "1.png", matching the 1-based item
			// numbers stored on click.
			String mImageName = mName + (position + 1) + ".png";
			mThumbImage.setImageBitmap(ImageLoad(mImageName));
			ImageView mLockImage = (ImageView) convertView.findViewById(R.id.img_thumbrow_lock);	
			if (InAppData.getInstanace().getmBuyInapp().equals("NO"))
			{
				// The lock threshold is recomputed on every cell from the current count.
				mLockNum = mFolderItemCount/2;
				if(mLockNum <= position)
				{
					mLockImage.setImageResource(R.drawable.f3_item_lockimage);
				}else{
					mLockImage.setImageBitmap(null);
				}
			}else{
				mLockImage.setImageBitmap(null);
			}				
			return convertView;
		}

	}
	/**
	 * Does nothing when no target fragment is set. The Intent carries no extras, so the chosen
	 * number travels only through ItemSingleton.
	 */
	private void sendResult(int resultCode, int ImageNum) {

		if (getTargetFragment() == null)
			return;

		Intent i = new Intent();

		getTargetFragment().onActivityResult(getTargetRequestCode(),
				resultCode, i);

	}
	/**
	 * Loads Item/<ImageName> from assets, downsampled by the integer in mImageSampleSize; a value
	 * of 4 decodes at a quarter of the width and height. On IOException it returns null, and the
	 * cell shows no thumbnail.
	 */
	Bitmap ImageLoad(String ImageName) {		
		AssetFileDescriptor afd = null;
		InputStream is = null;
		Bitmap bitmap = null;		
		try {			
			String mImageFileName = "Item/" + ImageName;
			afd = getActivity().getAssets().openFd(mImageFileName);
			is = afd.createInputStream();		
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = Integer.parseInt(mImageSampleSize);
			bitmap = BitmapFactory.decodeStream(is, null, options);	
			is.close();
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}	
	
	@Override
	public void onPause() {
		Log.e(TAG, "onPause");
		System.gc();
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		Log.e(TAG, "onDestroy");	
		super.onDestroy();		
	}
}
