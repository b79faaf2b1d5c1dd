// Stand-in for the Google Mobile Ads SDK (an ad service): what a custom event tells mediation.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventListener {
	void onAdFailedToLoad(int errorCode);

	void onAdClicked();

	void onAdOpened();

	void onAdClosed();
}
