// Stand-in for the Google Mobile Ads SDK (an ad service): what mediation knows of a request.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
