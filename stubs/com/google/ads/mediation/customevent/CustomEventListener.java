/*
 * Stand-in for the old mediation API's CustomEventListener: how a custom event reports the screens
 * it opens and closes and leaving the app.
 */
package com.google.ads.mediation.customevent;

public interface CustomEventListener {
	void onPresentScreen();

	void onDismissScreen();

	void onLeaveApplication();
}
