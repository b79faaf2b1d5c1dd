// Stand-in for the Google Mobile Ads SDK (an ad service): a banner view. No ad server is asked: a
// load succeeds and, like the SDK, reports on the main looper after loadAd has returned.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private AdListener listener;
	private boolean loading;

	public AdView(Context context) {
		super(context);
	}

	/**
	 * The size is ignored here; the SDK's AdView keeps it, and its loadAd throws without one.
	 */
	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoading() {
		return loading;
	}

	public void loadAd(AdRequest request) {
		loading = true;
		new Handler(Looper.getMainLooper()).post(() -> {
			loading = false;
			if (listener != null)
				listener.onAdLoaded();
		});
	}
}
