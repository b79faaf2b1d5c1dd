/*
 * Adapts the ImobileSdkAd full-screen SDK to the Google mediation custom-event interstitial
 * contract. requestInterstitialAd takes the AIR context from the shared FREData singleton and
 * parses the comma-separated server parameter. It then registers and starts one spot and installs
 * an ImobileSdkAdListener that turns SDK callbacks into calls on the saved
 * CustomEventInterstitialListener. showInterstitial later shows the spot stored in mSpotId, so it
 * relies on a request having run first. Each step is also sent to ActionScript as a status event
 * with code "imobileInterstitialEv" whenever a context exists.
 */
package function;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.List;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.co.imobile.sdkads.android.ImobileSdkAdsNativeAdData;

public class ImobileInterstitialEv extends AdListener implements CustomEventInterstitial{
    /**
     * Shared singleton whose context is filled in by the call methods of MaioInterstitial,
     * MediationBanner and MediationInterstitial; this class only reads it.
     */
    FREData data = null; 
    FREContext mFREContext = null;
	Activity mActivity = null;
	/**
	 * Saved on each request; the SDK listener below forwards its events to it.
	 */
	CustomEventInterstitialListener mCustomInterstitialListener;
	/**
	 * Spot chosen by the last request, read later by showInterstitial.
	 */
	String mSpotId = null;
    @Override
    public void requestInterstitialAd(Context context,
            CustomEventInterstitialListener customEventInterstitialListener,
            String paramString,
            MediationAdRequest mediationAdRequest,
            Bundle bundle) {
		
		mCustomInterstitialListener =  customEventInterstitialListener;
    	data = FREData.getInstance();
    	// If no extension function has stored a context yet, this is null, mActivity stays null
    	// and the request ends in onAdFailedToLoad(0).
    	mFREContext = data.getFreContext();
    	if(mFREContext != null){
    		mActivity = mFREContext.getActivity();
    	}
		if (mFREContext != null) mFREContext.dispatchStatusEventAsync("imobileInterstitialEv", "CALL");
		if (mFREContext != null) mFREContext.dispatchStatusEventAsync("imobileInterstitialEv", "params" + paramString);
		// paramString must hold at least five comma-separated fields in the order publisher,
		// media, spot, full-screen spot, type; fewer fields throw before the mediation listener
		// hears anything.
		String[] params = paramString.split(",");
		String publisherId = params[0];
		String mediaId = params[1];
		String spotId = params[2];
		String fullSpotId = params[3];
		String advType = params[4];
		
		// Without an activity nothing is registered, and the mediation listener is told the load
		// failed.
		if(mActivity == null){
			if(mFREContext != null)mFREContext.dispatchStatusEventAsync("imobileInterstitialEv", "mActivity == null");
			mCustomInterstitialListener.onAdFailedToLoad(0);
		}else{
			mSpotId = spotId;
			// Type "2" selects the full-screen spot: for "p,m,s1,s2,2" mSpotId becomes "s2", and
			// any other type keeps "s1".
			if(advType.equals("2")){
				mSpotId = fullSpotId;
			}
		
			// mFREContext is non-null here because mActivity can only have been set from it.
			mFREContext.dispatchStatusEventAsync("imobileInterstitialEv", "LOAD:" + mSpotId + mActivity);
			// The spot is registered and started before the listener is attached, and the listener
			// is keyed by the same spot id.
			ImobileSdkAd.registerSpotFullScreen(mActivity, publisherId, mediaId, mSpotId);
			ImobileSdkAd.start(mSpotId);
	
			// Mapping: ready goes to loaded, show to opened, close to closed and click to clicked;
			// a failure goes to failed-to-load, while dismiss and native data or image events only
			// produce status events.
			ImobileSdkAd.setImobileSdkAdListener(mSpotId, new ImobileSdkAdListener(){
				
				@Override
				public void onAdCliclkCompleted() {
					super.onAdCliclkCompleted();
					mCustomInterstitialListener.onAdClicked();
					if(mFREContext != null)mFREContext.dispatchStatusEventAsync("imobileInterstitialEv", "onAdCliclkCompleted");
				}

				@Override
				public void onAdCloseCompleted() {
					super.onAdCloseCompleted();
					mCustomInterstitialListener.onAdClosed();
					if(mFREContext != null)mFREContext.dispatchStatusEventAsync("imobileInterstitialEv", "close");
				}

				@Override
				public void onFailed(FailNotificationReason failReason) {
					super.onFailed(failReason);
	                // Each listed FailNotificationReason maps to a code from 1 (PARAM) to 10
	                // (PERMISSION); a reason not listed stays 0, the same code the
	                // missing-activity branch sends.
	                int error = 0;
	                if(failReason == FailNotificationReason.PARAM){
	                    //パラメータチェック(publisherId・mediaID・spotID の整合チェック)
	                    error = 1;
	                }else if(failReason == FailNotificationReason.AUTHORITY){
	                    //[アプリ許可状態]
	                    error = 2;
	                }else if(failReason == FailNotificationReason.RESPONSE){
	                    //サーバーからのレスポンスエラー
	                    error = 3;
	                }else if(failReason == FailNotificationReason.NETWORK_NOT_READY){
	                    //ネットワーク接続チェック
	                    error = 4; 
	                }else if(failReason == FailNotificationReason.NETWORK){
	                    //ネットワーク通信エラー
	                    error = 5;
	                }else if(failReason == FailNotificationReason.UNKNOWN){
	                    //不明なエラーが発生
	                    error = 6;
	                }else if(failReason == FailNotificationReason.AD_NOT_READY){
	                    //広告受信前にshowメソッドが呼ばれている（広告受信未完了）
	                    error = 7; 
	                }else if(failReason == FailNotificationReason.NOT_DELIVERY_AD){
	                    //広告が配信されていない状態
	                    error = 8;
	                }else if(failReason == FailNotificationReason.SHOW_TIMEOUT){
	                    //広告準備表示のタイムアウト
	                    error = 9; 
	                }else if(failReason == FailNotificationReason.PERMISSION){
	                    //パーミッションチェック
	                    error = 10;
	                }

					// Failures raised at show time, such as AD_NOT_READY or SHOW_TIMEOUT, are also
					// reported through onAdFailedToLoad.
					mCustomInterstitialListener.onAdFailedToLoad(error);
					if(mFREContext != null)mFREContext.dispatchStatusEventAsync("imobileInterstitialEv", "onFailed" + failReason);
				}
				
				@Override
				public void onDismissAdScreen() {
					super.onDismissAdScreen();
					if(mFREContext != null)mFREContext.dispatchStatusEventAsync("imobileInterstitialEv", "onDismissAdScreen");
				}
		
				@Override
				public void onNativeAdDataReciveCompleted(List<ImobileSdkAdsNativeAdData> list) {
					super.onNativeAdDataReciveCompleted(list);
					if(mFREContext != null)mFREContext.dispatchStatusEventAsync("imobileInterstitialEv", "onNativeAdDataReciveCompleted");
				}
		
				@Override
				public void onNativeAdImageReciveCompleted(Bitmap bitmap) {
					super.onNativeAdImageReciveCompleted(bitmap);
					if(mFREContext != null)mFREContext.dispatchStatusEventAsync("imobileInterstitialEv", "onNativeAdImageReciveCompleted");
				}
		
				@Override
				public void onAdShowCompleted() {
					super.onAdShowCompleted();
					mCustomInterstitialListener.onAdOpened();
					if(mFREContext != null)mFREContext.dispatchStatusEventAsync("imobileInterstitialEv", "show");
				}
		
				@Override
				public void onAdReadyCompleted() {
					super.onAdReadyCompleted();
					mCustomInterstitialListener.onAdLoaded();
					if(mFREContext != null)mFREContext.dispatchStatusEventAsync("imobileInterstitialEv", "onAdReadyCompleted");
				}
			});


		}
    
    }

    @Override
    public void showInterstitial() {
    	if(mFREContext != null)mFREContext.dispatchStatusEventAsync("imobileInterstitialEv", String.valueOf(mSpotId));
        // Without an activity from an earlier request nothing is shown; only the spot id is
        // echoed.
        if(mActivity != null)ImobileSdkAd.showAd(mActivity, String.valueOf(mSpotId));
    }

    /**
     * The lifecycle hooks do nothing; the SDK spot is neither stopped nor released here.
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
    
    // AdListener methods

    @Override
    public void onAdClosed() {
        // These AdListener overrides call the base method and send the callback name as a status
        // event; they do not touch mCustomInterstitialListener.
        super.onAdClosed();
        if(mFREContext != null)mFREContext.dispatchStatusEventAsync("imobileInterstitialEv", "onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        if(mFREContext != null)mFREContext.dispatchStatusEventAsync("imobileInterstitialEv", "onAdFailedToLoad");
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        if(mFREContext != null)mFREContext.dispatchStatusEventAsync("imobileInterstitialEv", "onAdLeftApplication");
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        if(mFREContext != null)mFREContext.dispatchStatusEventAsync("imobileInterstitialEv", "onAdOpened");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if(mFREContext != null)mFREContext.dispatchStatusEventAsync("imobileInterstitialEv", "onAdLoaded");
    }

}
