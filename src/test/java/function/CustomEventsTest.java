/*
 * Checks the i-mobile custom events as mediation would use them. The runtime creates each event by
 * class name and requests it with a five-field, comma-separated server parameter, and the test
 * reads the printed lines and which spots ImobileSdkAd marks as shown. Spot ids are never reused,
 * because ImobileSdkAd keeps its spots in a static map that keeps the first registration of an id.
 */
package function;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The custom events, created by class name and requested as mediation does. */
public class CustomEventsTest extends RuntimeCase {
	@Test
	@Config(qualifiers = "sw600dp")
	public void imobileEvShowsTheBigSpotOnATabletOnlyForAdvTypeTwo() throws Exception {
		runtime.call("mediationBanner", "u1", "u2");
		events();
		// On a tablet with 2 as the last field the fourth field's spot is shown; with 1, as below,
		// the third field's spot is shown.
		runtime.mediate("function.ImobileEv", "p,m,e1,e2,2");
		List<String> events = events();
		assertTrue(events.containsAll(Arrays.asList("mediation onAdLoaded", "mediation onAdOpened",
				"imobileBannerCustom onAdShowCompleted")));
		assertTrue(ImobileSdkAd.isShowAd("e2"));
		assertFalse(ImobileSdkAd.isShowAd("e1"));
		runtime.mediate("function.ImobileEv", "p,m,e3,e4,1");
		assertTrue(ImobileSdkAd.isShowAd("e3"));
		assertFalse(ImobileSdkAd.isShowAd("e4"));
	}

	@Test
	public void imobileEvKeepsTheFirstSpotOnAPhoneAndPassesAParamFailureOnAsCodeOne() throws Exception {
		runtime.call("mediationBanner", "u1", "u2");
		runtime.mediate("function.ImobileEv", "p,m,e9,e10,2");
		assertTrue(ImobileSdkAd.isShowAd("e9"));
		events();
		// An empty first field makes the spot fail with PARAM, which reaches mediation as code 1.
		runtime.mediate("function.ImobileEv", ",m,e5,e6,1");
		assertTrue(events().containsAll(Arrays.asList("mediation onAdFailedToLoad 1",
				"imobileBannerCustom onFailedPARAM")));
	}

	@Test
	public void imobileEvRegistersNothingWithoutAContextAndReportsAFailure() throws Exception {
		// With the shared context cleared, no spot is registered and mediation gets code 0.
		FREData.getInstance().setFREContext(null);
		runtime.mediate("function.ImobileEv", "p,m,e7,e8,1");
		assertEquals(Arrays.asList("mediation onAdFailedToLoad 0"), events());
		assertFalse(ImobileSdkAd.isShowAd("e7"));
	}

	@Test
	public void imobileInterstitialEvTakesTheFullScreenSpotForAdvTypeTwoAndShowsIt() throws Exception {
		runtime.call("mediationInterstitial", "unit");
		events();
		runtime.mediate("function.ImobileInterstitialEv", "p,m,i1,i2,2");
		List<String> events = events();
		// The third printed line names the loaded spot: i2 when the last field is 2, and i3 when
		// it is 1, as below.
		assertTrue(events.get(2).startsWith("imobileInterstitialEv LOAD:i2"));
		assertTrue(events.contains("mediation onAdLoaded"));
		runtime.showInterstitial();
		assertEquals(Arrays.asList("imobileInterstitialEv i2", "mediation onAdOpened", "imobileInterstitialEv show",
				"mediation onAdClosed", "imobileInterstitialEv close"), events());
		runtime.mediate("function.ImobileInterstitialEv", "p,m,i3,i4,1");
		assertTrue(events().get(2).startsWith("imobileInterstitialEv LOAD:i3"));
	}
}
