/*
 * Serves a house interstitial through the mediation layer. A request reports an ad as received at
 * once, without fetching anything. Showing the ad starts HouseAdActivity from the requesting
 * activity.
 */
package mdr.commons.ad;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.io.Serializable;

public class HouseAd implements CustomEventInterstitial, Serializable {
	static final String TAG = "HouseAd";

	Activity activity = null;
	/**
	 * The field is static, so each request replaces the listener held for all instances;
	 * getListener returns the latest one.
	 */
	private static CustomEventInterstitialListener listener;

	@Override
	public void destroy() {
	}

	@Override
	public void requestInterstitialAd(
			CustomEventInterstitialListener listener,

			Activity activity, String serverParameter, String serverLabel,
			MediationAdRequest mediationAdRequest, Object customEventExtra) {
		Log.d(TAG, "inside request interstitial"
				+ activity.getClass().getName());

		// showInterstitial uses this activity, so a request must come before any show.
		this.activity = activity;
		HouseAd.listener = listener;

		listener.onReceivedAd();

	}

	public static CustomEventInterstitialListener getListener() {
		return listener;
	}

	@Override
	public void showInterstitial() {
		Log.d(TAG, "showInterstitial");
		Intent intent = new Intent(activity, HouseAdActivity.class);
		activity.startActivity(intent);

	}

}
