/*
 * Loads and shows a Google Mobile Ads interstitial for the AIR runtime through a single extension
 * function that keeps its state between calls. After the ad closes, the listener loads the next
 * one, so a shown ad is replaced without another call. Events go out as "mediationInterstitial"
 * status events through the context stored in FREData.
 */
package function;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The first call creates the interstitial with args[0] as the ad unit and starts loading. Later
 * calls show it if loaded and otherwise send "not ready" and, unless a load is under way, load again.
 */
public class MediationInterstitial implements FREFunction{
	boolean initFlag = false;
	Activity mActivity = null;
	FREContext mFREContext = null;
	InterstitialAd mInterstitialAd;
	FREData data = null; 
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		mFREContext = context;
		mActivity = mFREContext.getActivity();
		mFREContext.dispatchStatusEventAsync("mediationInterstitial", "CALL");

    	data = FREData.getInstance();
    	data.setFREContext(mFREContext);

		try{
			if(!initFlag){
		        // Set before the unit id is read; any exception during setup is swallowed, and
		        // setup is not retried.
		        initFlag = true;
				String adUnitID = args[0].getAsString();
				
				mInterstitialAd = new InterstitialAd(mActivity);
				mInterstitialAd.setAdUnitId(adUnitID);
				
			    loadInterstitial(adUnitID);
			}else{
				if (mInterstitialAd.isLoaded()) {
					data.getFreContext().dispatchStatusEventAsync("mediationInterstitial", "show");
					mInterstitialAd.show();
				}else{
				    data.getFreContext().dispatchStatusEventAsync("mediationInterstitial", "not ready");
				    // A load that failed is tried again, so a later call can show.
				    if (!mInterstitialAd.isLoading()) loadInterstitial(mInterstitialAd.getAdUnitId());
				}
			}
		}catch(Exception	e){
		}
		return null;
	}

	/**
	 * Each call builds a fresh request and attaches a new listener that replaces the previous one;
	 * adUnitID is captured so the close handler reloads the same unit.
	 */
	private void loadInterstitial (final String adUnitID) { //ロードメソッド
		
		
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        
        mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdOpened() {
				data.getFreContext().dispatchStatusEventAsync("mediationInterstitial", "onAdOpened");
			}
			
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				data.getFreContext().dispatchStatusEventAsync("mediationInterstitial", "onAdLoaded");
			}
			
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				data.getFreContext().dispatchStatusEventAsync("mediationInterstitial", "onAdLeftApplication");
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// A failed load is not retried here; the next call that finds no loaded ad starts
				// one.
				data.getFreContext().dispatchStatusEventAsync("mediationInterstitial", "onAdFailedToLoad" + errorCode);
			}
			
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				data.getFreContext().dispatchStatusEventAsync("mediationInterstitial", "close");
			    // Reloading on close keeps an ad ready for the next show call.
			    loadInterstitial(adUnitID);
			}
		});
    }
}
