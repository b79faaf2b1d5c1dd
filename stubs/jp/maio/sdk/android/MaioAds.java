// Stand-in for the maio SDK (an ad service). No ad server is asked: init with a media id makes an
// ad ready to show, and a shown ad plays to its end and closes, with no user to skip it. Events
// arrive on the main looper after the call has returned.
package jp.maio.sdk.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MaioAds {
	private static MaioAdsListener listener;
	private static String zoneId;
	private static boolean canShow;

	private static void post(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}

	public static void init(Activity activity, String mediaId, MaioAdsListener adsListener) {
		listener = adsListener;
		zoneId = mediaId;
		canShow = false;
		post(() -> {
			if (mediaId.isEmpty()) {
				listener.onFailed(FailNotificationReason.NO_MEDIA_ID, zoneId);
				return;
			}
			canShow = true;
			listener.onInitialized();
			listener.onChangedCanShow(zoneId, true);
		});
	}

	public static boolean canShow() {
		return canShow;
	}

	public static void show() {
		post(() -> {
			listener.onOpenAd(zoneId);
			listener.onStartedAd(zoneId);
			// Playtime and duration are fixed at 30 here, while the maio SDK reports the values of
			// the ad actually played.
			listener.onFinishedAd(30, false, 30, zoneId);
			listener.onClosedAd(zoneId);
		});
	}
}
