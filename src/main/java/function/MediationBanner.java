/*
 * Shows a Google Mobile Ads banner at the bottom centre of the AIR activity, driven by repeated
 * calls of one extension function. The first call reads the phone unit id from args[0] and the
 * large unit id from args[1], then picks the unit and size by screen width. It builds the banner,
 * attaches it in a hidden FrameLayout and starts loading. Each later call reads args[0] as an int
 * and only toggles that layout's visibility, so the banner stays hidden until a call passes SHOW.
 * Load events go out as "mediationBanner" status events through the context held by FREData.
 */
package function;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MediationBanner implements FREFunction{
	boolean initFlag = false;
	FrameLayout mAdParent = null;
	Activity mActivity = null;
	FREContext mFREContext = null;
	String mBannerUnitID = null;
	String mBigBannerUnitID = null;
	boolean mIsTablet = false;
	FREData data = null; 
	AdView mAdView = null;
	
    /**
     * Values of args[0] on calls after the first; any other int leaves visibility unchanged.
     */
    static final int HIDDEN = 0;
    static final int SHOW = 1;

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
    	mFREContext = context;
    	mActivity = mFREContext.getActivity();
		mFREContext.dispatchStatusEventAsync("mediationBanner", "CALL");

    	data = FREData.getInstance();
    	data.setFREContext(mFREContext);

    	try{
	    	if(!initFlag){

				mBannerUnitID = args[0].getAsString();
				String adUnitID = mBannerUnitID;
				AdSize adSize = AdSize.BANNER;
				
				Configuration conf = mActivity.getResources().getConfiguration();
		        int swdp = conf.smallestScreenWidthDp;
		        // A smallest width below 600dp counts as a phone: 360dp gets BANNER, while 600dp
		        // or more may get LARGE_BANNER.
		        if(swdp < 600){
		        	mIsTablet = false;
		        }else{
		        	mIsTablet = true;
		        }
		        
		        mBigBannerUnitID = args[1].getAsString();
		        // An empty big unit id keeps the phone unit and BANNER even on a tablet; args[1]
		        // is read on phones too, and if it is missing the swallowed exception leaves
		        // initFlag false, so the next call tries setup again.
		        if(mIsTablet && !mBigBannerUnitID.equals("")){
		        	adUnitID = mBigBannerUnitID;
		        	adSize = AdSize.LARGE_BANNER;
		        }
		    	
		        // Set as the banner is built, so later calls toggle it whether or not it has loaded.
		        initFlag = true;
		    	loadBannerAd (adUnitID, adSize);
			}else{
				int visible = args[0].getAsInt();
		    	if (visible == SHOW) {
		    		data.getFreContext().dispatchStatusEventAsync("mediationBanner", "VISIBLE");
		    		// mAdParent exists only after loadBannerAd, which the first call runs right
		    		// after setting initFlag.
		    		mAdParent.setVisibility(View.VISIBLE);
		    	}else if (visible == HIDDEN){
		    	    data.getFreContext().dispatchStatusEventAsync("mediationBanner", "HIDDEN");
		    	    mAdParent.setVisibility(View.GONE);
		    	}
			}
    	}catch(Exception	e){
		}
        return null;
    }
    
    private void loadBannerAd(String adUnitID, AdSize adSize) {
		data.getFreContext().dispatchStatusEventAsync("mediationBanner", "START");

		mFREContext.dispatchStatusEventAsync("mediationBanner", "unitID" + adUnitID);
		mFREContext.dispatchStatusEventAsync("mediationBanner", "adSize" + adSize);
		mAdView = new AdView(mActivity);
		mAdView.setAdSize(adSize);
		mAdView.setAdUnitId(adUnitID);
            
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// WRAP_CONTENT with CENTER|BOTTOM keeps the banner at its own size, centred along the
		// bottom edge.
		params.gravity = Gravity.CENTER|Gravity.BOTTOM;

        // 広告表示用Layoutを設定する。
        mAdParent = new FrameLayout(mActivity);
        // addContentView layers the new layout over the activity's current content rather than
        // replacing it.
        mActivity.addContentView(mAdParent, params);
		mAdParent.addView(mAdView);

        AdRequest.Builder adBuilder = new AdRequest.Builder();

        // Start loading the ad in the background.
		if(mAdView.isLoading() == false){
			mAdView.loadAd(adBuilder.build());
		}else{
			data.getFreContext().dispatchStatusEventAsync("mediationBanner", "loading");
		}
		
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdOpened() {
				data.getFreContext().dispatchStatusEventAsync("mediationBanner", "onAdOpened");
			}
			
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				data.getFreContext().dispatchStatusEventAsync("mediationBanner", "onAdLoaded");
			}
			
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				data.getFreContext().dispatchStatusEventAsync("mediationBanner", "onAdLeftApplication");
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				data.getFreContext().dispatchStatusEventAsync("mediationBanner", "onAdFailedToLoad" + errorCode);
			}
			
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				data.getFreContext().dispatchStatusEventAsync("mediationBanner", "onAdClosed");
			}
		});
		// The banner loads while hidden; the first call passing SHOW reveals it.
		mAdParent.setVisibility(View.GONE);
		data.getFreContext().dispatchStatusEventAsync("mediationBanner", "end of line");
	}
    
}
