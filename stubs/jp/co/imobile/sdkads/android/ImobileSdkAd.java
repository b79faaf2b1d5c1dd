// Stand-in for the i-mobile SDK (an ad service). No ad server is asked: a started spot whose
// publisher, media and spot ids are all given is ready, else it fails with PARAM. An inline ad is a
// plain view put into its container; a full-screen ad opens and, with no user to keep it open,
// closes. Events arrive on the main looper after the call has returned.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class ImobileSdkAd {
	private static class Spot {
		final boolean hasIds;
		ImobileSdkAdListener listener = new ImobileSdkAdListener() {
		};
		ViewGroup container;
		boolean ready;
		boolean shown;

		Spot(String publisherId, String mediaId, String spotId) {
			hasIds = !publisherId.isEmpty() && !mediaId.isEmpty() && !spotId.isEmpty();
		}
	}

	private static final Map<String, Spot> spots = new HashMap<>();

	private static void post(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}

	public static void registerSpotInline(Activity activity, String publisherId, String mediaId, String spotId) {
		spots.putIfAbsent(spotId, new Spot(publisherId, mediaId, spotId));
	}

	public static void registerSpotFullScreen(Activity activity, String publisherId, String mediaId, String spotId) {
		registerSpotInline(activity, publisherId, mediaId, spotId);
	}

	public static void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
		spots.get(spotId).listener = listener;
	}

	public static boolean isShowAd(String spotId) {
		Spot spot = spots.get(spotId);
		return spot != null && spot.shown;
	}

	public static void start(String spotId) {
		Spot spot = spots.get(spotId);
		post(() -> {
			if (!spot.hasIds) {
				spot.listener.onFailed(FailNotificationReason.PARAM);
				return;
			}
			spot.ready = true;
			spot.listener.onAdReadyCompleted();
			if (spot.container != null)
				putInline(spot);
		});
	}

	/** Shows an inline ad in the container once the spot is ready. */
	public static void showAd(Activity activity, String spotId, ViewGroup container) {
		Spot spot = spots.get(spotId);
		spot.container = container;
		if (spot.ready)
			post(() -> putInline(spot));
	}

	private static void putInline(Spot spot) {
		View ad = new View(spot.container.getContext());
		ad.setBackgroundColor(Color.rgb(255, 140, 0));
		spot.container.addView(ad, 320, 50);
		spot.shown = true;
		spot.listener.onAdShowCompleted();
	}

	/** Shows a full-screen ad; an unregistered spot has nothing to show. */
	public static void showAd(Activity activity, String spotId) {
		Spot spot = spots.get(spotId);
		if (spot == null)
			return;
		post(() -> {
			if (!spot.ready) {
				spot.listener.onFailed(FailNotificationReason.AD_NOT_READY);
				return;
			}
			spot.listener.onAdShowCompleted();
			spot.listener.onAdCloseCompleted();
		});
	}
}
