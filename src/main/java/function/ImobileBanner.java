/*
 * Exposes an ImobileSdkAd inline banner to the AIR runtime as an extension function with two
 * modes. The first call reads publisher, media and spot IDs, registers the spot and attaches a
 * listener. It then places a hidden, bottom-centred container over the activity's content. Later
 * calls read one integer and show or hide that container. The context is stored in the FREData
 * singleton, and each listener callback looks it up when it fires, so status events with the code
 * "imobileBanner" go to whichever context was stored last.
 */
package function;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.List;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.co.imobile.sdkads.android.ImobileSdkAdsNativeAdData;

public class ImobileBanner implements FREFunction {
	/**
	 * Decides whether call runs setup or toggles visibility; once true it stays true for this
	 * instance.
	 */
	boolean initFlag = false;
	FrameLayout mAdParent = null;
	Activity mActivity = null;
	FREContext mFREContext = null;

	final static int HIDDEN = 0;
	final static int SHOW = 1;
	boolean mIsTablet = false;
	FREData data = null;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		mFREContext = context;
		mActivity = mFREContext.getActivity();

		mFREContext.dispatchStatusEventAsync("imobileBanner", "CALL");
		data = FREData.getInstance();
		data.setFREContext(mFREContext);

		try {
			if (!initFlag) {
				String pubId = args[0].getAsString();
				String mediaId = args[1].getAsString();
				String spotId = args[2].getAsString();

				// A smallest width of at least 600 dp counts as a tablet: a width of 720 takes the
				// tablet path and 360 does not.
				mIsTablet = mActivity.getResources().getConfiguration().smallestScreenWidthDp >= 600;

				if (mIsTablet) {
					// The fourth argument is read only on tablets; if it is null or empty, the
					// phone spot ID is kept.
					String tabletSpotId = args[3].getAsString();

					if (tabletSpotId != null && !tabletSpotId.equals(""))
						spotId = tabletSpotId;
				}
				// Set once the arguments are read, so a call that lacks them can be made again.
				initFlag = true;

				ImobileSdkAd.registerSpotInline(mActivity, pubId, mediaId, spotId);

				// When isShowAd is false the spot is started; when it is true, only a "loading"
				// event is sent.
				if (!ImobileSdkAd.isShowAd(spotId)) {
					ImobileSdkAd.start(spotId);
				} else
					data.getFreContext().dispatchStatusEventAsync("imobileBanner", "loading");
				// Each SDK callback becomes a status event named after it, except that ready is
				// reported as "onAdLoaded" and failure appends its reason.
				ImobileSdkAd.setImobileSdkAdListener(spotId, new ImobileSdkAdListener() {
					@Override
					public void onAdCliclkCompleted() {
						super.onAdCliclkCompleted();
						data.getFreContext().dispatchStatusEventAsync("imobileBanner", "onAdCliclkCompleted");
					}

					@Override
					public void onAdCloseCompleted() {
						super.onAdCloseCompleted();
						data.getFreContext().dispatchStatusEventAsync("imobileBanner", "onAdCloseCompleted");
					}

					@Override
					public void onFailed(FailNotificationReason reason) {
						super.onFailed(reason);
						data.getFreContext().dispatchStatusEventAsync("imobileBanner", "onFailed" + reason);
					}

					@Override
					public void onDismissAdScreen() {
						super.onDismissAdScreen();
						data.getFreContext().dispatchStatusEventAsync("imobileBanner", "onDismissAdScreen");
					}

					@Override
					public void onNativeAdDataReciveCompleted(List<ImobileSdkAdsNativeAdData> dataList) {
						super.onNativeAdDataReciveCompleted(dataList);
						data.getFreContext().dispatchStatusEventAsync("imobileBanner", "onNativeAdDataReciveCompleted");
					}

					@Override
					public void onNativeAdImageReciveCompleted(Bitmap bitmap) {
						super.onNativeAdImageReciveCompleted(bitmap);
						data.getFreContext().dispatchStatusEventAsync("imobileBanner", "onNativeAdImageReciveCompleted");
					}

					@Override
					public void onAdShowCompleted() {
						super.onAdShowCompleted();
						data.getFreContext().dispatchStatusEventAsync("imobileBanner", "onAdShowCompleted");
					}

					@Override
					public void onAdReadyCompleted() {
						super.onAdReadyCompleted();
						data.getFreContext().dispatchStatusEventAsync("imobileBanner", "onAdLoaded");
					}
				});
				
				// The container wraps its content and is laid over the existing layout at the
				// bottom centre.
				mAdParent = new FrameLayout(mActivity);
				FrameLayout.LayoutParams frameParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				frameParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

				mActivity.addContentView(mAdParent, frameParams);
				ImobileSdkAd.showAd(mActivity, String.valueOf(spotId), mAdParent);
				// Hidden right after showAd, so the banner stays invisible until a later call
				// passes 1.
				mAdParent.setVisibility(View.GONE);
				
				data.getFreContext().dispatchStatusEventAsync("imobileBanner", "end of line");
			} else {
				// After setup, args[0] holds the visibility: 1 shows, 0 hides, and any other value
				// changes nothing.
				int visible = args[0].getAsInt();
				if (visible == SHOW) {
					data.getFreContext().dispatchStatusEventAsync("imobileBanner", "VISIBLE");
					mAdParent.setVisibility(View.VISIBLE);
				} else if (visible == HIDDEN) {
					data.getFreContext().dispatchStatusEventAsync("imobileBanner", "HIDDEN");
					mAdParent.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {

		}
		// Always returns null; any exception from reading arguments or from the SDK is caught and
		// ignored.
		return null;
	}
}
