// Stand-in for the maio SDK (an ad service): why maio failed.
package jp.maio.sdk.android;

public enum FailNotificationReason {
	NO_MEDIA_ID
}
