/*
 * Process-wide static holder for the ad-free flag, the billing inventory and the CID, country and
 * EEA values. initialize derives the ad-free state from the activity's stored indicator: 0 starts
 * a billing query, a negative value means unlimited, and a positive purchase time stays ad-free
 * for 367 days. After that the indicator is reset to 0 and billing is queried again.
 */
package mdr.commons.ad;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.util.Log;

import mdr.commons.billing.util.Inventory;
import mdr.util.HTTPUtil;
import mdr.util.Util;

public class StaticData {
	
	private static final String TAG = "StaticData";
	
	private static boolean isAdFree;
	
	private static boolean isCID = true;
	private static String country;
	private static boolean isEEA;
	
	private static Inventory inventory;
	
	public static boolean initialize(Init activity) {
		// isCID is refreshed on every initialize call, even when activity is null.
		isCID = HTTPUtil.isCID();

		if (activity != null) {
			long purchaseTime = activity.getAdFreeIndicator();
			

			Log.d(TAG, "Ad subscription status:" + purchaseTime);
			// When billing is started, isAdFree is left as it was, so the return value can be
			// false until updateForQuery sets it.
			if (purchaseTime == 0) {
				activity.startIab();
			} else if (purchaseTime < 0) {
				setAdFree(true);
			} else {
				// subscription counts as expired after 367 days
				if ((System.currentTimeMillis() - purchaseTime) >= (1000L * 60L * 60L * 24L * 367)) {
					activity.setAdFreeIndicator(0);
					activity.startIab();
				} else {
					setAdFree(true);
				}
			}

			Log.d(TAG, "isAdFree:" + isAdFree);
			Log.d(TAG, "country:" + Util.getCountry(activity));
		}
		return isAdFree;
	}

	public static boolean isAdFree(Activity act) {
		// Once true, the flag is never cleared here; while false, it falls back to a nonzero
		// pref_ad_free_key in the default preferences.
		if (!isAdFree) {
			isAdFree = PreferenceManager.getDefaultSharedPreferences(act).getLong("pref_ad_free_key", 0) != 0;
		}
		return isAdFree;
	}

	public static void setAdFree(boolean isAdFree) {
		StaticData.isAdFree = isAdFree;

	}
	
	public static Inventory getInventory() {
		return inventory;
	}

	public static void setInventory(Inventory inventory) {
		StaticData.inventory = inventory;
	}
	
	public static void setCID(boolean isCID) {
		StaticData.isCID = isCID;

	}

	public static String getCountry() {
		return country;
	}

	public static void setCountry(String country) {
		StaticData.country = country;
	}

	public static boolean isEEA() {
		return isEEA;
	}

	public static void setEEA(boolean isEEA) {
		StaticData.isEEA = isEEA;
	}
	
}
