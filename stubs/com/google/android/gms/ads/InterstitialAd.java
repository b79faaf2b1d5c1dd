// Stand-in for the Google Mobile Ads SDK (an ad service): a full-screen ad. No ad server is asked:
// a load succeeds while the device has a network and fails with a network error (2) without one,
// and show() opens and, with no user to keep it open, closes the ad. Events arrive on the main
// looper after the call has returned.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private AdListener listener;
	private String adUnitId;
	private boolean loaded;
	private boolean loading;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isLoading() {
		return loading;
	}

	public void loadAd(AdRequest request) {
		loading = true;
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		handler.post(() -> {
			loading = false;
			loaded = network != null && network.isConnected();
			if (listener != null) {
				if (loaded)
					listener.onAdLoaded();
				else
					listener.onAdFailedToLoad(2);
			}
		});
	}

	/**
	 * This show opens and closes the ad even when nothing has loaded, whereas the SDK's
	 * InterstitialAd shows nothing until isLoaded is true.
	 */
	public void show() {
		loaded = false;
		handler.post(() -> {
			if (listener != null) {
				listener.onAdOpened();
				listener.onAdClosed();
			}
		});
	}
}
