package mdr.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

/**
 * Static helpers for Android activities: text and list formatting, error, confirm and store
 * dialogs, app store and browser navigation, preference writes, dp and pixel conversion, and
 * country detection. The store helpers catch a failed app launch and retry with the store's web
 * page. Dialog builders capture the activity so their buttons can finish it or launch other
 * screens.
 */
public class Util implements Constants {

	public static String toTitleCase(String str) {

		StringBuilder ret = new StringBuilder();
		boolean whitespace = true;
		// A character is title-cased when it starts the string or follows a space character:
		// "hello  world" becomes "Hello  World". Only Character.isSpaceChar counts, so a tab does
		// not start a new word; a null str throws.
		for (char c : str.toCharArray()) {
			if (Character.isSpaceChar(c)) {
				whitespace = true;
			} else if (whitespace) {
				c = Character.toTitleCase(c);
				whitespace = false;
			} 
			ret.append(c);
		}

		return ret.toString();

	}

	public static void showErrorDialog (String errorMessage, final Activity ctx) {
		AlertDialog alertDialog = getErrorDialog(errorMessage, ctx);
		alertDialog.show();
	}

	public static AlertDialog getErrorDialog(String errorMessage, final Activity ctx) {
		// A null message falls back to a generic service or connection error; the dialog is
		// returned unshown, and its Exit button finishes the activity.
		if (errorMessage == null) {
			errorMessage = "Service is Temporarily down or Error in your internet connection.";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		AlertDialog alertDialog = builder.create();
		alertDialog.setTitle("Error");
		alertDialog.setMessage(errorMessage);
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Exit",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, final int id) {
						ctx.finish();
					}
				});
		return alertDialog;
	}

	public static void goToApp (String mobileApp, Activity ctx) {
		String marketApp = "market://details?id="+mobileApp;
		Log.v("gotoApp:", "****"+marketApp);
		try {
			// startActivity throws when no app handles the market scheme; that is caught and the
			// store's web page opened instead, and a failure there is not caught.
			goToUri(ctx, marketApp);
		} catch (Exception ex) {
			String marketWebApp = "http://market.android.com/details?id="+mobileApp;
			goToUri(ctx, marketWebApp);
		}
	}

	public static void goToAppStore(String mobileApp, Activity ctx, boolean fromMarket) {
		// False targets another store, with the same order: app scheme first, web page second.
		if (fromMarket) {
			goToApp(mobileApp, ctx);
		} else {
			String marketApp = "amzn://apps/android?p="+mobileApp;
			String marketWebApp = "http://www.amazon.com/gp/mas/dl/android?p="+mobileApp;

			Log.v("gotoAppStore:", "****"+marketApp);
			try {
				goToUri(ctx, marketApp);
			} catch (Exception ex) {
				goToUri(ctx, marketWebApp);
			}			
		}
	}

	public static void goToUri(Activity ctx, String uri) {
		ctx.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(uri)));
	}


	public static void displayToast(Activity ctx, int msgId, Object... msgParms) {
		// Called with no extra arguments, msgParms is an empty array, not null, so the resource
		// text still goes through String.format and any literal percent sign must be written as
		// %%.
		String msg = msgParms!=null?String.format(ctx.getResources().getString(msgId),msgParms):ctx.getResources().getString(msgId);
		Toast.makeText(ctx, msg , Toast.LENGTH_LONG).show();
	}

	public static void storeLongPref(Activity ctx, String key, long value) {
		// getPreferences uses a file private to this activity; commit writes synchronously before
		// returning.
		SharedPreferences settings = ctx.getPreferences(ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static void storeLongSharedPref(String sheredPref, Activity ctx, String key, long value) {
		SharedPreferences settings = ctx.getSharedPreferences(sheredPref, ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static void storeLongSharedPref( Activity ctx, String key, long value) {
		// Same as storeLongPref: writes to the activity's own preferences, not to a named file.
		SharedPreferences settings = ctx.getPreferences(ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static void storeIntSharedPref(String sheredPref, Activity ctx, String key, int value) {
		SharedPreferences settings = ctx.getSharedPreferences(sheredPref, ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void handleBack (final Activity ctx) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		// The dialog cannot be dismissed with back; Quit finishes every activity in the task and
		// then ends the process.
		builder.setCancelable(false);
		builder.setMessage("Are you sure want to Quit?");
		builder.setNeutralButton("Quit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				ctx.finishAffinity();
				System.exit(0);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.show();

	}

	public static boolean isNullOrEmpty(String str) {
		// Whitespace-only strings count as empty.
		return (str == null ||  str.trim().length() == 0 );
	}

	public static void share(String shareText, String shareSubject, Activity ctx) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		// The package name is appended directly after shareText with no separator.
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareText +ctx.getPackageName());
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
		ctx.startActivity(Intent.createChooser(sendIntent, "Share using"));
	}

	public static int toPixels(Context context,float dp) {
		// Example: 10 dp at density 2.75 is 27.5, rounded to 28 pixels; toDips turns 28 back into
		// about 10.18, unrounded.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static float toDips(Context context,int pixels) {
		return pixels / context.getResources().getDisplayMetrics().density;
	}

	public static boolean isNumber(String str) {
		boolean res = false;
		try {
			// Accepts only whole numbers within int range after trimming: " 42 " is true, while
			// "3.5" and "2147483648" are false. Null is also false, because the thrown exception
			// is caught.
			Integer.parseInt(str.trim());
			res = true;			
		} catch (Exception e) {
			
		}
		return res;
	}
	
	public static void gotoActivity(Activity activity, Class newActivityClass) {
		Intent i = new Intent(activity, newActivityClass);
		// CLEAR_TOP brings an existing instance of the target to the front and closes the
		// activities above it instead of stacking a copy.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(i);
	}
	
	public static void showAlertDialog(Activity activity, String title, String msg, String button){
		if (button == null) {
			button = "OK";
		}
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);

		if(title!=null)
			alert.setTitle(title);
		alert.setMessage(msg);

		// The single button only dismisses the dialog.
		alert.setNegativeButton(button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		alert.show();
	}

	public static String listToString(List<String> stringList, String delim) {
		String listStr = null;
		if (stringList != null && stringList.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i=0; i<stringList.size(); i++) {
				sb.append(stringList.get(i));
				// The delimiter goes only between elements; a null or empty list gives null rather
				// than an empty string.
				if (i < stringList.size() - 1) {
					sb.append(delim);
				}
			}
			listStr = sb.toString();
		}
		return listStr;
	}
	
	public static String arrayToString(String[] stringArr, String delim) {
		String arrStr = null;
		if (stringArr != null && stringArr.length > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i=0; i<stringArr.length; i++) {
				sb.append(stringArr[i]);
				if (i < stringArr.length - 1) {
					sb.append(delim);
				}
			}
			arrStr = sb.toString();
		}
		return arrStr;
	}
	
	public static String getCountry(Activity activity) {
		String country = null;
		try {
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				// Lookup order is network country, then SIM country, then the device locale. The
				// result is upper-cased, and on an exception whatever was found so far is
				// returned, possibly null.
				country = tm.getNetworkCountryIso();
				if (isNullOrEmpty(country)) {
					country = tm.getSimCountryIso();
				}
			}
			if (isNullOrEmpty(country)) {
				country = activity.getResources().getConfiguration().locale.getCountry();
			}
			if (country != null) {
				country =  country.toUpperCase();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return country;
	}
	
	public static void displayPlayStoreDialog (final Activity ctx, String title, String msg, 
			String later, String button, final String packageName) {
		if (button == null) {
			button = "OK";
		}
		AlertDialog.Builder alert = new AlertDialog.Builder(ctx);

		if(title!=null)
			alert.setTitle(title);
		alert.setMessage(msg);

		// The later button only dismisses; the positive button opens the app's store page through
		// goToApp.
		alert.setNegativeButton(later, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.setPositiveButton(button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Util.goToApp(packageName, ctx);
			}
		});
		alert.show();
	}

    public static void triggerPrivacyPolicy(Activity activity) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL));
        // NEW_TASK lets the browser open in its own task.
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(browserIntent);
    }

    public static String notNull(String s, String replacer) {
        // Examples: notNull(null, null) gives "", notNull(null, "-") gives "-", and any non-null s
        // is returned as is.
        return (s==null?((replacer==null)?"":replacer):s);

    }
	
}
