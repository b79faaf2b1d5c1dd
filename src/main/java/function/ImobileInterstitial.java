/*
 * Exposes a full-screen ImobileSdkAd spot to the AIR runtime as an extension function with two
 * modes. The first call reads publisher, media and spot IDs, registers the spot, starts it and
 * attaches a listener. Every later call shows the stored spot over the context's activity. The
 * context is saved in the FREData singleton, and the listener looks it up on each callback, so
 * "imobileInterstitial" events follow the context stored most recently.
 */
package function;

import android.app.Activity;
import android.graphics.Bitmap;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.List;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.co.imobile.sdkads.android.ImobileSdkAdsNativeAdData;

public class ImobileInterstitial implements FREFunction {
	Activity mActivity = null;
	boolean initFlag = false;
	/**
	 * Set on the first call and reused by every later show request.
	 */
	String mSpotId = "";
	FREContext mFREContext = null;
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		mFREContext = context;
		mActivity = mFREContext.getActivity();

		mFREContext.dispatchStatusEventAsync("imobileInterstitial", "CALL");

		FREData data = FREData.getInstance();
		data.setFREContext(mFREContext);

		try {
			if (!initFlag) {
				String pubId = args[0].getAsString();
				String mediaId = args[1].getAsString();
				mSpotId = args[2].getAsString();
				// Set once the arguments are read, so a call that lacks them can be made again.
				initFlag = true;

				ImobileSdkAd.registerSpotFullScreen(mActivity, pubId, mediaId, mSpotId);
				// Started without the isShowAd check that the banner functions make first.
				ImobileSdkAd.start(mSpotId);

				// Close and show are reported with the levels "close" and "show", and failure is
				// reported without its reason.
				ImobileSdkAd.setImobileSdkAdListener(mSpotId, new ImobileSdkAdListener() {
					@Override
					public void onAdCliclkCompleted() {
						super.onAdCliclkCompleted();
						data.getFreContext().dispatchStatusEventAsync("imobileInterstitial", "onAdCliclkCompleted");
					}
					@Override
					public void onAdCloseCompleted() {
						super.onAdCloseCompleted();
						data.getFreContext().dispatchStatusEventAsync("imobileInterstitial", "close");
					}
					@Override
					public void onFailed(FailNotificationReason reason) {
						super.onFailed(reason);
						data.getFreContext().dispatchStatusEventAsync("imobileInterstitial", "onFailed");
					}
					@Override
					public void onDismissAdScreen() {
						super.onDismissAdScreen();
						data.getFreContext().dispatchStatusEventAsync("imobileInterstitial", "onDismissAdScreen");
					}
					@Override
					public void onNativeAdDataReciveCompleted(List<ImobileSdkAdsNativeAdData> dataList) {
						super.onNativeAdDataReciveCompleted(dataList); 
						data.getFreContext().dispatchStatusEventAsync("imobileInterstitial", "onNativeAdDataReciveCompleted");
					}
					@Override
					public void onNativeAdImageReciveCompleted(Bitmap bitmap) {
						super.onNativeAdImageReciveCompleted(bitmap);
						data.getFreContext().dispatchStatusEventAsync("imobileInterstitial", "onNativeAdImageReciveCompleted");
					}

					@Override
					public void onAdShowCompleted() {
						super.onAdShowCompleted();
						data.getFreContext().dispatchStatusEventAsync("imobileInterstitial", "show");
					}

					@Override
					public void onAdReadyCompleted() {
						super.onAdReadyCompleted();
						data.getFreContext().dispatchStatusEventAsync("imobileInterstitial", "onAdReadyCompleted");
					}
				});
			} else {
				// Before showing, the stored spot ID itself is sent as the event level.
				data.getFreContext().dispatchStatusEventAsync("imobileInterstitial", String.valueOf(mSpotId));
				ImobileSdkAd.showAd(mActivity, String.valueOf(mSpotId));
			}

		} catch (Exception e) {

		}
		// Always returns null; exceptions from argument reading or the SDK are caught and dropped.
		return null;
	}

}
