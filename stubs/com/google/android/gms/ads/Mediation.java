/*
 * Part of the Google Mobile Ads stand-in: the ad server's mediation set-up, read from the table
 * mediation.properties beside this file (ad unit id = custom-event class).
 */
package com.google.android.gms.ads;

import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

final class Mediation {
	private static final String TAG = "Ads";
	private static Properties table;

	/** A new instance of the custom event that serves this ad unit, or null when none does. */
	static synchronized Object customEventFor(String adUnitId) {
		if (table == null) {
			table = new Properties();
			try {
				InputStream in = Mediation.class.getResourceAsStream("mediation.properties");
				try {
					table.load(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				Log.e(TAG, "mediation table not readable", e);
			}
		}
		String cls = adUnitId == null ? null : table.getProperty(adUnitId);
		if (cls == null) {
			return null;
		}
		try {
			return Class.forName(cls.trim()).newInstance();
		} catch (Exception e) {
			Log.e(TAG, "custom event " + cls + " not created", e);
			return null;
		}
	}
}
