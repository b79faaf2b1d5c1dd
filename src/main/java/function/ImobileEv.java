/*
 * Acts as a Google Mobile Ads custom-event banner that fills mediation requests with an
 * ImobileSdkAd inline spot. requestBannerAd parses the parameter string, picks a phone or tablet
 * spot, then registers and shows it into a new RelativeLayout. It also wires SDK callbacks to the
 * mediation listener: ready hands the container over, show reports opened, click and close pass
 * through, and failure is mapped to a numeric code. The AIR context comes from the FREData
 * singleton, so "imobileBannerCustom" status events are sent only after an extension call has
 * stored one, and every dispatch checks for null.
 */
package function;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.adobe.fre.FREContext;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import java.util.List;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.co.imobile.sdkads.android.ImobileSdkAdsNativeAdData;

public class ImobileEv extends AdListener implements CustomEventBanner {
	boolean mIsTablet = false;
	
	CustomEventBannerListener mCustomBannerListener;

	FREData data = null;
	FREContext mFREContext = null;
	Activity mActivity = null;
	
	RelativeLayout mContainer = null;
	
	@Override
	public void requestBannerAd(final Context context,
			final CustomEventBannerListener customEventBannerListener, String params,
			AdSize adSize, MediationAdRequest mediationAdRequest,
			Bundle customEventExtra) {

		mCustomBannerListener = customEventBannerListener;
		data = FREData.getInstance();
		// Captured once per request and read by the callbacks below, so a later change to the
		// singleton does not reach them unless another request runs.
		mFREContext = data.getFreContext();

		if(mFREContext != null)
			mActivity = mFREContext.getActivity();
		if(mFREContext != null)
			mFREContext.dispatchStatusEventAsync("imobileBannerCustom", "CALL");
		if(mFREContext != null)
			mFREContext.dispatchStatusEventAsync("imobileBannerCustom", "params" + params);
		
		// params: publisherId,mediaId,spotId,bigSpotId,advType
		String parameterAry[] = params.split(",");

		// params must hold at least five fields, or indexing throws; "pub,med,s1,s2,2" yields spot
		// "s1" on a phone and "s2" on a tablet.
		String publisherId = parameterAry[0];
		String mediaId = parameterAry[1];
		String spotId = parameterAry[2];
		String bigSpotId = parameterAry[3];
		String advType = parameterAry[4];

		// Smallest width of 600 dp or more marks a tablet, and only advType "2" switches to the
		// big spot; any other type keeps spotId even on a tablet.
		mIsTablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
		if(mIsTablet && advType.equals("2")){
			spotId = bigSpotId;
		}
		
		// Without an activity no ad is registered and the mediation listener is told the load failed.
		if(mActivity != null) {
			
			// The container is not attached to any view here; the mediation layer receives it
			// through onAdLoaded.
			mContainer = new RelativeLayout(mActivity);
			
			LayoutParams frameParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			
			mContainer.setLayoutParams(frameParams); 
			
			ImobileSdkAd.registerSpotInline(mActivity, publisherId, mediaId, spotId);
			
			// When isShowAd is false the spot is started; when it is true, only a "loading" event
			// is sent to the AIR side.
			if (!ImobileSdkAd.isShowAd(spotId)) {
				ImobileSdkAd.start(spotId);
			} else if(mFREContext != null) {
				data.getFreContext().dispatchStatusEventAsync("imobileBannerCustom", "loading");
			}
			

			ImobileSdkAd.setImobileSdkAdListener(spotId, new ImobileSdkAdListener() {
		
				@Override
				public void onAdCliclkCompleted() {
					super.onAdCliclkCompleted();
					mCustomBannerListener.onAdClicked();
					if(mFREContext != null)
						mFREContext.dispatchStatusEventAsync("imobileBannerCustom", "onAdCliclkCompleted");
				}

				@Override
				public void onAdCloseCompleted() {
					super.onAdCloseCompleted();
					mCustomBannerListener.onAdClosed();
					if(mFREContext != null)
						mFREContext.dispatchStatusEventAsync("imobileBannerCustom", "onAdCloseCompleted");
				}

				@Override
				public void onFailed(FailNotificationReason reason) {
					super.onFailed(reason);
					// Codes run from 1 to 10 in the order of the checks below, so NETWORK gives 5;
					// a reason matched by none of them leaves 0.
					int errorCode = 0;
					if(reason ==  FailNotificationReason.PARAM) {
						errorCode = 1;
					} else if (reason ==  FailNotificationReason.AUTHORITY) {
						errorCode = 2;
					} else if (reason ==  FailNotificationReason.RESPONSE) {
						errorCode = 3;
					} else if (reason ==  FailNotificationReason.NETWORK_NOT_READY) {
						errorCode = 4;
					} else if (reason ==  FailNotificationReason.NETWORK) {
						errorCode = 5;
					} else if (reason ==  FailNotificationReason.UNKNOWN) {
						errorCode = 6;
					} else if (reason ==  FailNotificationReason.AD_NOT_READY) {
						errorCode = 7;
					} else if (reason ==  FailNotificationReason.NOT_DELIVERY_AD) {
						errorCode = 8;
					} else if (reason ==  FailNotificationReason.SHOW_TIMEOUT) {
						errorCode = 9;
					} else if (reason ==  FailNotificationReason.PERMISSION) {
						errorCode = 10;
					}
					mCustomBannerListener.onAdFailedToLoad(errorCode);
					if(mFREContext != null)
						mFREContext.dispatchStatusEventAsync("imobileBannerCustom", "onFailed" +reason);
				}

				// Dismissal and the two native-data callbacks reach only the AIR side, never the
				// mediation listener.
				@Override
				public void onDismissAdScreen() {
					super.onDismissAdScreen(); 
					if(mFREContext != null)
					mFREContext.dispatchStatusEventAsync("imobileBannerCustom", "onDismissAdScreen");
				}

				@Override
				public void onNativeAdDataReciveCompleted(List<ImobileSdkAdsNativeAdData> dataList) { 
					super.onNativeAdDataReciveCompleted(dataList);
					if(mFREContext != null)
						mFREContext.dispatchStatusEventAsync("imobileBannerCustom", "onNativeAdDataReciveCompleted");
				}

				@Override
				public void onNativeAdImageReciveCompleted(Bitmap bitmap) {
					super.onNativeAdImageReciveCompleted(bitmap);
					if(mFREContext != null)
						mFREContext.dispatchStatusEventAsync("imobileBannerCustom", "onNativeAdImageReciveCompleted");
				}
				
				@Override
				public void onAdShowCompleted() {
					super.onAdShowCompleted();
					mCustomBannerListener.onAdOpened();
					if(mFREContext != null)
						mFREContext.dispatchStatusEventAsync("imobileBannerCustom", "onAdShowCompleted");
				}
				
				@Override
				public void onAdReadyCompleted() {
					super.onAdReadyCompleted();
					// The banner view passed to mediation is the container that showAd filled.
					mCustomBannerListener.onAdLoaded(mContainer);
					if (mFREContext != null)
						mFREContext.dispatchStatusEventAsync("imobileBannerCustom", "onAdLoaded");
				}
			});

			// Shows into the detached container; completion is reported through the listener set
			// above.
			ImobileSdkAd.showAd(mActivity, String.valueOf(spotId), mContainer);

			
			if (mFREContext != null)
				mFREContext.dispatchStatusEventAsync("imobileBannerCustom", "end of line");
		} else {
			// Code 0 is also what an unmatched SDK failure reason reports, so the two cases look
			// the same to mediation.
			mCustomBannerListener.onAdFailedToLoad(0);
		}
	}
 
	/**
	 * The lifecycle callbacks are empty, so pausing, resuming or destroying the banner makes no
	 * SDK call here.
	 */
	@Override
	public void onDestroy() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
		 
	}

	/**
	 * The AdListener overrides only forward their own names as status events, each guarded by the
	 * context null check.
	 */
	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		if (mFREContext != null)
			mFREContext.dispatchStatusEventAsync("imobileBannerCustom", "onAdLoaded");

	}

	@Override
	public void onAdOpened() {
		super.onAdOpened();
		if (mFREContext != null)
			mFREContext.dispatchStatusEventAsync("imobileBannerCustom", "onAdOpened");
	}

	@Override
	public void onAdLeftApplication() {
		super.onAdLeftApplication();
		if (mFREContext != null)
			mFREContext.dispatchStatusEventAsync("imobileBannerCustom", "onAdLeftApplication");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		if (mFREContext != null)
			mFREContext.dispatchStatusEventAsync("imobileBannerCustom", "onAdFailedToLoad");
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
		if (mFREContext != null)
			mFREContext.dispatchStatusEventAsync("imobileBannerCustom", "onAdClosed");
	}
}
