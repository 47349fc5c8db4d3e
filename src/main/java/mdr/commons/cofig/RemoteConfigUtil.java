/*
 * Loads Firebase Remote Config values that switch ads on or off and supply ad unit ids, then
 * exposes each value through a static getter. initiallize sets in-app defaults from an XML
 * resource and starts an asynchronous fetch-and-activate. It logs the values as they stand right
 * after that call, then waits up to ten seconds for the fetch listener to report completion. Each
 * getter reads the shared FirebaseRemoteConfig singleton on every call, so it returns whatever
 * values are active at that moment, with the XML defaults as the fallback.
 */
package mdr.commons.cofig;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import mdr.utilhelper.R;

public class RemoteConfigUtil {

	public static final String TAG = "RemoteConfig";
	
    static final boolean IS_DEV_MODE = false;

	
	public static boolean initiallize(Activity act) {
		 FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		 // Defaults are applied asynchronously, and the listener is tied to the activity's
		 // lifecycle. The logged values are the ones in effect once the defaults are set.
		 mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
				.addOnCompleteListener(act, new OnCompleteListener<Void>() {
					@Override
					public void onComplete(Task<Void> task) {
						Log.d(TAG, "remoteconfig: is_ad default = " + mFirebaseRemoteConfig.getBoolean("is_ad"));
						Log.d(TAG, "remoteconfig: is_int_ad default = " + mFirebaseRemoteConfig.getBoolean("is_int_ad"));
					}
				});
		
		// A one-element array lets the anonymous listener change the flag: the array reference is
		// final, but its element can still be written.
		final boolean[] fetchAndActivateComplete = new boolean[] { false };

		mFirebaseRemoteConfig
				.fetchAndActivate()
				.addOnCompleteListener(act,
						new OnCompleteListener<Boolean>() {
							@Override
							public void onComplete(Task<Boolean> task) {
								if (task.isSuccessful()) {
									// True when newly fetched values were activated by this call.
									boolean updated = task.getResult();
									Log.d(TAG, "Config params updated: " + updated);
								} else {
									Log.d(TAG, "Config params failed: ");
								}
								// The flag is set on both success and failure, so the wait below
								// ends either way.
								fetchAndActivateComplete[0] = true;
							}
						});
		// These reads run before the fetch has completed, so they show the defaults or the values
		// activated earlier, not the ones being fetched.
		Log.d(TAG, "remoteconfig: all vals just after fetchand activate");
		Log.d(TAG, "is_ad - "+mFirebaseRemoteConfig.getBoolean("is_ad"));
		Log.d(TAG, "is_int_ad - "+mFirebaseRemoteConfig.getBoolean("is_int_ad"));
		Log.d(TAG, "banner_id - "+mFirebaseRemoteConfig.getString("banner_id"));
		Log.d(TAG, "detail_id - "+mFirebaseRemoteConfig.getString("detail_id"));
		Log.d(TAG, "interstitial_id - "+mFirebaseRemoteConfig.getString("interstitial_id"));
		Log.d(TAG, "chart_id - "+mFirebaseRemoteConfig.getString("chart_id"));
		Log.d(TAG, "full_detail_id - "+mFirebaseRemoteConfig.getString("full_detail_id"));
		Log.d(TAG, "fb_id - "+mFirebaseRemoteConfig.getString("fb_id"));

		long starttime = System.currentTimeMillis();
		// Spins until the listener sets the flag or 10,000 ms pass. For example, a fetch that
		// finishes after 1,200 ms ends the loop at about 1,200 ms.
		while((System.currentTimeMillis()-starttime)<10000 && !fetchAndActivateComplete[0] ) {
			// wait until the fetch completes or 10 seconds pass
		}
		Log.d(TAG,"remote fetch activate process complete so returning back in - time -"+(System.currentTimeMillis()-starttime));

		// Returns true whatever the fetch outcome or timeout.
		return true;
	}
	

	/**
	 * The library gives false for a key with no default and no fetched value. The string getters
	 * below give an empty string in that case.
	 */
	public static boolean isAd() {
		FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		return mFirebaseRemoteConfig.getBoolean("is_ad");
	}

	public static boolean isIntAd() {
		FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		return mFirebaseRemoteConfig.getBoolean("is_int_ad");
	}

	public static String getBannerId() {
		FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		return mFirebaseRemoteConfig.getString("banner_id");
	}	
	public static String getInterstitialId() {
		FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		return mFirebaseRemoteConfig.getString("interstitial_id");
	}
	
	public static String getDetailId() {
		FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		return mFirebaseRemoteConfig.getString("detail_id");
	}
	
	public static String getChartId() {
		FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		return mFirebaseRemoteConfig.getString("chart_id");
	}
	public static String getFullDetailId() {
		FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		return mFirebaseRemoteConfig.getString("full_detail_id");
	}
	public static String getFBId() {
		FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		return mFirebaseRemoteConfig.getString("fb_id");
	}
}
