// Stand-in for the i-mobile SDK (an ad service): a spot's events, each empty until overridden.
package jp.co.imobile.sdkads.android;

import android.graphics.Bitmap;

import java.util.List;

public abstract class ImobileSdkAdListener {
	public void onAdCliclkCompleted() {
	}

	public void onAdCloseCompleted() {
	}

	public void onFailed(FailNotificationReason reason) {
	}

	public void onDismissAdScreen() {
	}

	public void onNativeAdDataReciveCompleted(List<ImobileSdkAdsNativeAdData> dataList) {
	}

	public void onNativeAdImageReciveCompleted(Bitmap bitmap) {
	}

	public void onAdShowCompleted() {
	}

	public void onAdReadyCompleted() {
	}
}
