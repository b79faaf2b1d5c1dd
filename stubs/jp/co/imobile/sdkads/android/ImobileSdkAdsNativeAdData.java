// Stand-in for the i-mobile SDK (an ad service): one native ad's data.
package jp.co.imobile.sdkads.android;

/**
 * Empty in this stub, unlike the i-mobile class, which carries the native ad's fields.
 */
public class ImobileSdkAdsNativeAdData {
}
