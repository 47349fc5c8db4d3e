/*
 * Works out whether the device is in the EEA and, if so, asks for consent before moving to a given
 * activity. configureEEA finds a country code by trying the network operator, then the SIM, then a
 * web IP lookup parsed with Gson, then the locale. It stores the code and an EEA flag in
 * StaticData, and stores nothing new if StaticData already holds a country. triggerEEAConsent
 * reads that flag, so configureEEA has to run first. Consent is kept in a private
 * SharedPreferences entry.
 */
package mdr.commons.eea;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import com.google.mdr.Gson;

import mdr.commons.ad.StaticData;
import mdr.util.HTTPUtil;
import mdr.util.Util;
import mdr.utilhelper.R;

public class EEAUtil {
	
	public static final String TAG = "EEA";
	/**
	 * Codes are pipe-delimited on both sides, so a lookup of a pipe-wrapped code matches only a
	 * whole entry.
	 */
	private static final String EEA_CODES = "|AT|BE|BG|CY|CZ|DE|DK|EE|ES|FI|FR|GB|GR|HR|HU|IE|IS|IT|LI|LT|LU|LV|MT|NL|NO|PL|PT|RO|SE|SI|SK|";
	private static final String CTRY_URL = "http://ip-api.com/json";

	private static final String PREF_NAME = "EEAPref";
	private static final String PREF_CONSENT_KEY = "EEAConsent";

	
	
	public static void configureEEA(Activity ctx) {
		String ctry = null;
		try {
			if (Util.isNullOrEmpty(StaticData.getCountry())) {

				// get country from network provider
				TelephonyManager tm = (TelephonyManager) ctx
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					ctry = tm.getNetworkCountryIso();
					Log.d(TAG, "networkctry" + ctry);
					if (Util.isNullOrEmpty(ctry)) {
						ctry = tm.getSimCountryIso();
						Log.d(TAG, "simworkctry" + ctry);

					}
				}
				if (Util.isNullOrEmpty(ctry)) {
					String strJson = HTTPUtil.getStringFromWeb(CTRY_URL, null);
					if (!Util.isNullOrEmpty(strJson)) {
						Gson gson = new Gson();

						EEACountryJSon jsonObj = gson.fromJson(strJson,
								EEACountryJSon.class);
						if (jsonObj != null
								&& !Util.isNullOrEmpty(jsonObj.getCountryCode())) {
							ctry = jsonObj.getCountryCode();
						}
					}
					Log.d(TAG, "ipctry" + ctry);

				}
				if (Util.isNullOrEmpty(ctry)) {
					ctry = ctx.getResources().getConfiguration().locale
							.getCountry();
					Log.d(TAG, "localectry" + ctry);
				}
				// TelephonyManager returns lowercase ISO codes, so the code is uppercased to match
				// EEA_CODES.
				if (ctry != null)
					ctry = ctry.toUpperCase();
			}
		} catch (Exception e) {
			// On any exception, ctry keeps whatever was found before the failure, and that value
			// is still stored below.
			Log.d(TAG, "exception:getting country", e);
		}
		// store the country and whether it is in the EEA
		if (!Util.isNullOrEmpty(ctry)) {
			StaticData.setCountry(ctry);
			// For example, "DE" becomes "|DE|", which is found, so the flag is true. "US" is not
			// found, so it is false.
			StaticData.setEEA(EEA_CODES.contains("|" + ctry + "|"));
		}
		Log.d(TAG, "staticdata" + StaticData.getCountry() + "|"
				+ StaticData.isEEA());

	}

	public static void triggerEEAConsent(final Activity ctx , final boolean isForce,final Class cls) {
		// The dialog is considered only for EEA devices that are not ad-free and whose package
		// name does not end in "pro". All other cases go straight to the next activity.
		if (StaticData.isEEA() && !StaticData.isAdFree(ctx) && !ctx.getPackageName().endsWith("pro")) {

			final SharedPreferences pref = ctx.getSharedPreferences(PREF_NAME,
					Activity.MODE_PRIVATE);
			// Any non-empty stored value counts as consent, so the dialog appears only when forced
			// or when nothing is stored.
			if (isForce || Util.isNullOrEmpty(pref.getString(PREF_CONSENT_KEY, null))) {
				Log.d(TAG, "consent dialog show ");
				final SharedPreferences.Editor edit = pref.edit();
				AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
				alert.setMessage(Html.fromHtml(ctx
						.getString(R.string.eea_consent_str)));
				alert.setPositiveButton(
						Html.fromHtml("<h1><b>I AGREE</b></h1>"),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {
								Log.d(TAG, "consent given");
								// The stored value wraps the current millisecond timestamp and a
								// marker in pipes.
								edit.putString(
										PREF_CONSENT_KEY,
										"|"
												+ System.currentTimeMillis()
												+ "|"
												+ "ConsentGiven"
												+ "|");
								edit.commit();
								goToNextActivity(cls,ctx);
							}
						});
				alert.setNegativeButton("NO THANKS, EXIT",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {
								Log.d(TAG, "consent not given exiting app");
								// The entry is removed so the next launch asks again. The activity
								// then finishes without moving on.
								edit.remove(PREF_CONSENT_KEY);
								edit.commit();
								ctx.finish();
							}
						});
				final AlertDialog alertDialog = alert.create();
				// The dialog's message view exists only after show(), so the movement method that
				// makes the HTML links clickable is set afterwards.
				alertDialog.show();

				((TextView) alertDialog
						.findViewById(android.R.id.message))
						.setMovementMethod(LinkMovementMethod
								.getInstance());

				
			}else{
				Log.d(TAG, "consent already given so return:");
				goToNextActivity(cls,ctx);				
			}
		}else {
			Log.d(TAG, "no EEA or adfree or pro so return:");
			goToNextActivity(cls,ctx);
		}
	}

	
	/**
	 * With a null class nothing happens and the current activity stays open. Otherwise the current
	 * activity is finished after starting the next one, so back navigation does not return to it.
	 */
	private static void goToNextActivity(Class cls,Activity act) {
		if(cls!=null) {
			Util.gotoActivity(act, cls);
			act.finish();			
		} 
	}
}
