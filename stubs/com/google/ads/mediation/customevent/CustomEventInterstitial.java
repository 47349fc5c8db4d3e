/*
 * Stand-in for the old mediation API's CustomEventInterstitial: an interstitial class that the
 * mediation table names for an ad unit is asked for its ad, then shown with showInterstitial.
 */
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventInterstitial {
	void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label,
			String serverParameter, MediationAdRequest request, Object customEventExtra);

	void showInterstitial();

	void destroy();
}
