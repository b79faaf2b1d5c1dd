// Stand-in for the Google Mobile Ads SDK (an ad service): what a custom interstitial tells
// mediation.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener extends CustomEventListener {
	void onAdLoaded();
}
