/*
 * Exposes the MaioAds video SDK as an AIR extension function with two modes chosen by initFlag.
 * The first call initialises MaioAds with the media id in args[0] and a listener that turns each
 * SDK callback into a "maio" status event. Later calls ignore args, run a reachability request
 * through UrlConnection and show an ad only when it answers "1". The context is stored in fields
 * and in the shared FREData singleton; the listener reads it from FREData, so events go to
 * whichever context was set last.
 */
package function;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import jp.maio.sdk.android.FailNotificationReason;
import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsListener;

public class MaioInterstitial implements FREFunction{
	boolean initFlag = false;
	FREContext mFREContext = null;
	Activity mActivity = null;
	// The system property maio.reachUrl points the reach check at another server.
	String URL_REACH = System.getProperty("maio.reachUrl", "https://reach.example/app/access.php");
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		mFREContext = context;
		mActivity = mFREContext.getActivity();
		mFREContext.dispatchStatusEventAsync("maio", "CALL");
		mFREContext.dispatchStatusEventAsync("maio", "flag:" + initFlag);

		final FREData data = FREData.getInstance();
		data.setFREContext(mFREContext);

		try{
			if(!initFlag){
		        // Set before args[0] is read, so if reading or init throws, the exception is
		        // swallowed, init is not retried and later calls take the show path.
		        initFlag = true;
				final String maioMediaID = args[0].getAsString();
		
				MaioAds.init(mActivity, maioMediaID, new MaioAdsListener(){
			    	@Override
					public void onInitialized() {
			    		data.getFreContext().dispatchStatusEventAsync("maio", "initialized");
					}
			
					@Override
					public void onChangedCanShow(String zoneId, boolean newValue) {
						data.getFreContext().dispatchStatusEventAsync("maio", "onChangedCanShow");
					}
			
					@Override
					public void onOpenAd(String zoneId) {
						data.getFreContext().dispatchStatusEventAsync("maio", "willstart");
			
					}
			
					@Override
					public void onStartedAd(String zoneId) {
						data.getFreContext().dispatchStatusEventAsync("maio", "onStartedAd");
			
					}
			
					@Override
					public void onFinishedAd(int playtime, boolean skipped, int duration, String zoneId) {
			
						// Only the skipped flag is passed on, as "finishad" or "finishadskip";
						// playtime and duration are dropped.
						if (skipped == false) {
							data.getFreContext().dispatchStatusEventAsync("maio", "finishad");
						} else {
							data.getFreContext().dispatchStatusEventAsync("maio", "finishadskip");
						}
					    
						//このメソッドは広告が全て再生された場面、もしくは途中でスキップされた場面で呼び出されます。
			
					}
			
					@Override
					public void onClosedAd(String zoneId) {
						data.getFreContext().dispatchStatusEventAsync("maio", "close");
					}
			
					@Override
					public void onClickedAd(String zoneId) {
						data.getFreContext().dispatchStatusEventAsync("maio", "onClickedAd");
			
					}
			
					@Override
					public void onFailed(FailNotificationReason reason, String zoneId) {
			    		data.getFreContext().dispatchStatusEventAsync("maio", "onFailed");
					}
					});
			}else{
				// The first call never shows an ad; showing needs a second call after init.
				getStringFromServer();
			}
		}catch(Exception	e){
		}
		return null;
	}
	
	private void showMaio(){
		// When the SDK reports no ad ready, "cantshow" is sent instead and nothing is shown.
		if (MaioAds.canShow()) {
			mFREContext.dispatchStatusEventAsync("maio", "show");
			MaioAds.show();
            
        } else {
            //
            // 動画広告は表示できませんので以降の処理を飛ばします。
            //
        	mFREContext.dispatchStatusEventAsync("maio", "cantshow");
        }
	}
	
	protected void getStringFromServer(){
		UrlConnection uc = new UrlConnection(mActivity, mFREContext);
		mFREContext.dispatchStatusEventAsync("maio", "reachUrl:" + URL_REACH);
		uc.getString(URL_REACH, new UrlConnection.UrlConnectionListener() {
            @Override
            public void OnEvent(int responseCode, int exeID, Object value){
            	// Only the exact body "1" counts as reachable; null or any other text gives
            	// "noconnection", and responseCode is not checked.
            	String response = (String)value;
        	if (response != null && response.equals("1")) {
        		mFREContext.dispatchStatusEventAsync("maio", "getReachSuccess:" + response);
        		showMaio();
        	}else{
        		mFREContext.dispatchStatusEventAsync("maio", "noconnection");
        	}
            	
            }
    	});
	}
}
