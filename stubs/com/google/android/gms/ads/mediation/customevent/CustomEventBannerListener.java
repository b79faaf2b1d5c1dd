// Stand-in for the Google Mobile Ads SDK (an ad service): what a custom banner tells mediation.
package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener extends CustomEventListener {
	void onAdLoaded(View view);
}
