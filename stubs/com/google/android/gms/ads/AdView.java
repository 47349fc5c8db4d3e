/*
 * Stand-in for Google Mobile Ads' AdView (banner). There is no ad server: an ad unit that the
 * mediation table maps to a custom-event banner is served by that class (its view goes into this
 * view, then onAdLoaded); any other unit gets a plain placeholder banner.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

/**
 * Extends FrameLayout, while the SDK's AdView is a ViewGroup through BaseAdView.
 */
public class AdView extends FrameLayout {
	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;
	private CustomEventBanner customEvent;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** Answers on the main thread, as the ad server's reply would arrive. */
	public void loadAd(AdRequest request) {
		// Neither the ad size nor the unit id is checked here, unlike the SDK, whose loadAd throws
		// IllegalStateException when either is unset.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed) {
					serve();
				}
			}
		});
	}

	private void serve() {
		final com.google.ads.AdSize size = adSize.resolve(getContext());
		Object event = Mediation.customEventFor(adUnitId);
		if (event instanceof CustomEventBanner && getContext() instanceof Activity) {
			if (customEvent != null) {
				customEvent.destroy();
			}
			customEvent = (CustomEventBanner) event;
			customEvent.requestBannerAd(new CustomEventBannerListener() {
				@Override
				public void onReceivedAd(View view) {
					show(view);
				}

				@Override
				public void onClick() {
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
			}, (Activity) getContext(), null, null, size, new MediationAdRequest(), null);
		} else {
			TextView placeholder = new TextView(getContext());
			placeholder.setText("Ad");
			placeholder.setTextColor(Color.DKGRAY);
			placeholder.setBackgroundColor(Color.LTGRAY);
			placeholder.setGravity(Gravity.CENTER);
			placeholder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					size.getHeightInPixels(getContext())));
			show(placeholder);
		}
	}

	private void show(View ad) {
		if (destroyed) {
			return;
		}
		removeAllViews();
		addView(ad);
		if (adListener != null) {
			adListener.onAdLoaded();
		}
	}

	/**
	 * Pause and resume do nothing here, unlike the SDK, which passes them on to the ad it shows.
	 */
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		destroyed = true;
		if (customEvent != null) {
			customEvent.destroy();
		}
		removeAllViews();
	}
}
