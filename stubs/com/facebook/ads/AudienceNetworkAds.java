/*
 * Stand-in for Audience Network's SDK start-up: there is no ad network here, so nothing starts.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
	public static void initialize(Context context) {
	}
}
