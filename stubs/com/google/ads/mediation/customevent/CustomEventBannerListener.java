/*
 * Stand-in for the old mediation API's CustomEventBannerListener: a custom-event banner hands its
 * view over with onReceivedAd.
 */
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener extends CustomEventListener {
	void onReceivedAd(View view);

	void onClick();
}
