/*
 * Checks each of the extension's functions through the runtime, mostly by the lines it prints and
 * by the views it adds to the Activity's content. Most calls go through runtime.call, which waits
 * for everything the call started. Some tests call the function directly, so the main looper has
 * not run yet; this lets a test act before an ad's load arrives and then idle the looper by hand.
 * A second AirRuntime is built where a test needs a fresh Activity.
 */
package function;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import air.katakana.GetVersionCode;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import runtime.AirRuntime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FunctionsTest extends RuntimeCase {
	@Test
	public void printsTheVersion() {
		GetVersionCode.main(new String[0]);
		assertEquals(Arrays.asList("3.0.1"), events());
	}

	@Test
	public void contextHandsTheFunctionsByName() {
		assertEquals(new HashSet<String>(Arrays.asList("imobileBanner", "imobileInterstitial", "maio",
				"mediationBanner", "mediationInterstitial")), runtime.context.getFunctions().keySet());
	}

	/**
	 * The banner is taken to be the content view's last child; with no children getChildAt(-1)
	 * returns null and this throws NullPointerException.
	 */
	private int bannerVisibility() {
		ViewGroup content = runtime.activity.findViewById(android.R.id.content);
		return content.getChildAt(content.getChildCount() - 1).getVisibility();
	}

	@Test
	public void imobileBannerShowsThePhoneSpotHiddenThenToggles() {
		// Four strings start the banner. Without the tablet qualifier, the third string's spot is
		// shown and the fourth's is not, and the banner view starts hidden (GONE).
		runtime.call("imobileBanner", "pub", "media", "b1", "b2");
		assertTrue(events().contains("imobileBanner onAdShowCompleted"));
		assertTrue(ImobileSdkAd.isShowAd("b1"));
		assertFalse(ImobileSdkAd.isShowAd("b2"));
		assertEquals(View.GONE, bannerVisibility());

		// An int argument toggles the banner: 1 shows it, 0 hides it, and 2 prints only CALL and
		// leaves it hidden.
		runtime.call("imobileBanner", 1);
		assertTrue(events().contains("imobileBanner VISIBLE"));
		assertEquals(View.VISIBLE, bannerVisibility());
		runtime.call("imobileBanner", 0);
		assertTrue(events().contains("imobileBanner HIDDEN"));
		assertEquals(View.GONE, bannerVisibility());
		runtime.call("imobileBanner", 2);
		assertEquals(Arrays.asList("imobileBanner CALL"), events());
		assertEquals(View.GONE, bannerVisibility());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void imobileBannerTakesTheTabletSpotUnlessEmpty() {
		runtime.call("imobileBanner", "pub", "media", "b3", "b4");
		assertTrue(ImobileSdkAd.isShowAd("b4"));
		assertFalse(ImobileSdkAd.isShowAd("b3"));
		// On a fresh runtime, an empty fourth string makes the third spot, b5, the one shown even
		// on a tablet.
		new AirRuntime().call("imobileBanner", "pub", "media", "b5", "");
		assertTrue(ImobileSdkAd.isShowAd("b5"));
	}

	@Test
	public void mediationBannerIsABannerOnAPhoneBuiltOnceAndTogglesBeforeItLoads() {
		ViewGroup content = runtime.activity.findViewById(android.R.id.content);
		int views = content.getChildCount();
		// These are called directly, not through call, so the looper does not run: the second
		// start must add no second view, and showing works before the load is reported.
		runtime.functions.get("mediationBanner").call(runtime.context, AirRuntime.args("u1", "u2"));
		runtime.functions.get("mediationBanner").call(runtime.context, AirRuntime.args("u1", "u2"));
		runtime.functions.get("mediationBanner").call(runtime.context, AirRuntime.args(1));
		List<String> events = events();
		assertTrue(events.containsAll(Arrays.asList("mediationBanner unitIDu1", "mediationBanner adSize320x50",
				"mediationBanner VISIBLE")));
		assertEquals(views + 1, content.getChildCount());
		assertEquals(View.VISIBLE, bannerVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(events().contains("mediationBanner onAdLoaded"));
		runtime.call("mediationBanner", 0);
		assertEquals(View.GONE, bannerVisibility());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void mediationBannerIsALargeBannerOnATabletUnlessItsUnitIsEmpty() {
		// On a tablet, the fourth string's unit is used at 320x100; when it is empty, the fresh
		// runtime falls back to the third string's unit at 320x50.
		runtime.call("mediationBanner", "u1", "u2");
		assertTrue(events().containsAll(Arrays.asList("mediationBanner unitIDu2", "mediationBanner adSize320x100")));
		new AirRuntime().call("mediationBanner", "u1", "");
		assertTrue(events().containsAll(Arrays.asList("mediationBanner unitIDu1", "mediationBanner adSize320x50")));
	}

	@Test
	public void mediationInterstitialShowsOnceLoadedAndLoadsAgainOnClose() {
		// Show (1) is asked for before the posted load has run, so once the looper is idled the
		// function prints not ready.
		runtime.functions.get("mediationInterstitial").call(runtime.context, AirRuntime.args("unit"));
		runtime.functions.get("mediationInterstitial").call(runtime.context, AirRuntime.args(1));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(events().contains("mediationInterstitial not ready"));
		// Through call, the show opens and closes the ad, and an onAdLoaded follows the close
		// before call returns, so the next show works.
		runtime.call("mediationInterstitial", 1);
		assertEquals(Arrays.asList("mediationInterstitial CALL", "mediationInterstitial show",
				"mediationInterstitial onAdOpened", "mediationInterstitial close", "mediationInterstitial onAdLoaded"),
				events());
		runtime.call("mediationInterstitial", 1);
		assertTrue(events().contains("mediationInterstitial show"));
	}

	@Test
	public void mediationInterstitialLoadsAgainAfterAFailedLoad() {
		ConnectivityManager connectivity = runtime.activity.getSystemService(ConnectivityManager.class);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network the interstitial fails with code 2; once the network is restored,
		// the next show finds no ad, prints not ready, and an onAdLoaded follows.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		runtime.call("mediationInterstitial", "unit");
		assertTrue(events().contains("mediationInterstitial onAdFailedToLoad2"));
		shadowOf(connectivity).setActiveNetworkInfo(network);
		runtime.call("mediationInterstitial", 1);
		assertTrue(events().containsAll(Arrays.asList("mediationInterstitial not ready",
				"mediationInterstitial onAdLoaded")));
		runtime.call("mediationInterstitial", 1);
		assertTrue(events().contains("mediationInterstitial show"));
	}

	@Test
	public void imobileInterstitialStartsThenShows() {
		runtime.call("imobileInterstitial", "pub", "media", "f1");
		assertTrue(events().contains("imobileInterstitial onAdReadyCompleted"));
		runtime.call("imobileInterstitial", 1);
		assertTrue(events().containsAll(Arrays.asList("imobileInterstitial show", "imobileInterstitial close")));
	}

	private AirRuntime maio(String reachUrl, String mediaId) {
		// The reach URL is set as a system property before a fresh runtime is built; then maio
		// starts with the media id and is asked to show, and each call settles.
		System.setProperty("maio.reachUrl", reachUrl);
		AirRuntime maio = new AirRuntime();
		maio.call("maio", mediaId);
		maio.call("maio", 1);
		return maio;
	}

	@Test
	public void maioShowsOnlyWhenTheReachServerAnswersOne() throws Exception {
		maio(serve(200, "1".getBytes(StandardCharsets.UTF_8)), "media");
		assertTrue(events().containsAll(Arrays.asList("maio show", "maio finishad", "maio close")));
		maio(serve(200, "0".getBytes(StandardCharsets.UTF_8)), "media");
		List<String> events = events();
		assertTrue(events.contains("maio noconnection"));
		assertFalse(events.contains("maio show"));
	}

	@Test
	public void maioReportsNoConnectionWhenTheServerCannotBeReached() throws Exception {
		// Binding to port 0 and closing at once leaves a local port with nothing listening, so the
		// request is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		maio("http://127.0.0.1:" + closed.getLocalPort() + "/", "media");
		assertTrue(events().contains("maio noconnection"));
	}

	@Test
	public void maioCannotShowWithoutAnAd() throws Exception {
		maio(serve(200, "1".getBytes(StandardCharsets.UTF_8)), "");
		List<String> events = events();
		assertTrue(events.contains("maio cantshow"));
		assertFalse(events.contains("maio show"));
	}
}
