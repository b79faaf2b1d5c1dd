/*
 * Maps the five function names to function objects; every getFunctions call builds a new map
 * holding new objects, and dispose does nothing.
 */
package function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the AIR runtime the extension's functions, each under the name it reports its events under.
 */
public class ExtensionContext extends FREContext {
	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("imobileBanner", new ImobileBanner());
		functions.put("imobileInterstitial", new ImobileInterstitial());
		functions.put("maio", new MaioInterstitial());
		functions.put("mediationBanner", new MediationBanner());
		functions.put("mediationInterstitial", new MediationInterstitial());
		return functions;
	}

	@Override
	public void dispose() {
	}
}
