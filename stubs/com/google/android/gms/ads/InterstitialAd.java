/*
 * Stand-in for the ads SDK's interstitial: there is no ad network here. loadAd takes a blank ad
 * and tells the listener through the main looper that it loaded, or, with no connected network,
 * that it failed with a network error; show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	static final int ERROR_CODE_NETWORK_ERROR = 2;
	Context mContext;
	String mAdUnitId;
	AdListener mAdListener;
	boolean mLoaded;

	public InterstitialAd(Context context) {
		mContext = context;
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	/**
	 * The ad unit id is never checked; the SDK throws if it is unset.
	 */
	public void loadAd(AdRequest adRequest) {
		NetworkInfo network = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		final boolean online = network != null && network.isConnected();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				mLoaded = online;
				if (mAdListener == null)
					return;
				if (online)
					mAdListener.onAdLoaded();
				else
					mAdListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
			}
		});
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
	}
}
