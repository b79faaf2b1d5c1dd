// Stand-in for the i-mobile SDK (an ad service): why a spot failed.
package jp.co.imobile.sdkads.android;

public enum FailNotificationReason {
	PARAM, AUTHORITY, RESPONSE, NETWORK_NOT_READY, NETWORK, UNKNOWN, AD_NOT_READY, NOT_DELIVERY_AD,
	SHOW_TIMEOUT, PERMISSION
}
