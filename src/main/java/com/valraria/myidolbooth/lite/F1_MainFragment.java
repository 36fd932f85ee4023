/*
 * The home screen: the gallery button opens the system picker for any image, the chosen content is
 * read fully into memory and stored in BoothSingleton, and this fragment is then swapped for
 * F2_BoothFragment. Each onResume marks page 1 in PageManager.
 */
package com.valraria.myidolbooth.lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.renvelor.boothdata.BoothSingleton;
import com.renvelor.boothdata.PageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class F1_MainFragment extends Fragment {

	private static String TAG = "F1_MainFragment";
	static final int PICK_PHOTO = 1;
	View v;
	ImageButton mGalleryButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e(TAG, "onCreateView");
		v = getActivity().getLayoutInflater().inflate(R.layout.f1_mainfragment, null);

		mGalleryButton = (ImageButton) v.findViewById(R.id.btn_main_gallery);
		mGalleryButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				// Started from the fragment, so the result returns to this fragment's
				// onActivityResult.
				startActivityForResult(intent, PICK_PHOTO);
			}
		});
		return v;
	}

	@Override
	public void onResume() {
		Log.e(TAG, "onResume");
		PageManager.getInstanace().setCurrentPage(1);
		super.onResume();
	}

	// A picked photo goes to BoothSingleton and the booth opens with it.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or a null intent leaves the home screen as it is.
		if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
			try {
				InputStream is = getActivity().getContentResolver().openInputStream(data.getData());
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				// Copies 8192 bytes at a time until read returns -1, whatever the file's size.
				while ((n = is.read(buffer)) != -1)
					os.write(buffer, 0, n);
				is.close();
				// Stored as the encoded file bytes, not as a bitmap, before the booth fragment is
				// created.
				BoothSingleton.getInstanace().setBoothImage(os.toByteArray());

				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.fragmentContainer, new F2_BoothFragment());
				ft.commit();
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, "PhotoLoadError : " + e.getMessage());
			}
		}
	}
}
