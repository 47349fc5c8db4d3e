/*
 * Stand-in for the old mediation API's CustomEventInterstitialListener: onReceivedAd makes the
 * interstitial ready to show.
 */
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener extends CustomEventListener {
	void onReceivedAd();
}
