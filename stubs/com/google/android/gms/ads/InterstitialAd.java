/*
 * Stand-in for Google Mobile Ads' InterstitialAd. There is no ad server: an ad unit that the
 * mediation table maps to a custom-event interstitial is served by that class (onReceivedAd makes
 * it loaded, show() calls its showInterstitial, and its present, leave and dismiss calls reach the
 * AdListener as opened, left application and closed); any other unit gets no fill.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener adListener;
	private CustomEventInterstitial customEvent;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** Answers on the main thread, as the ad server's reply would arrive. */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				request();
			}
		});
	}

	private void request() {
		Object event = Mediation.customEventFor(adUnitId);
		if (!(event instanceof CustomEventInterstitial) || !(context instanceof Activity)) {
			if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			return;
		}
		customEvent = (CustomEventInterstitial) event;
		customEvent.requestInterstitialAd(new CustomEventInterstitialListener() {
			@Override
			public void onReceivedAd() {
				loaded = true;
				if (adListener != null) adListener.onAdLoaded();
			}

			@Override
			public void onPresentScreen() {
				if (adListener != null) adListener.onAdOpened();
			}

			@Override
			public void onDismissScreen() {
				if (adListener != null) adListener.onAdClosed();
			}

			@Override
			public void onLeaveApplication() {
				if (adListener != null) adListener.onAdLeftApplication();
			}
		}, (Activity) context, null, null, new MediationAdRequest(), null);
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** An interstitial shows once; load again for the next one. */
	public void show() {
		if (loaded) {
			loaded = false;
			customEvent.showInterstitial();
		}
	}
}
