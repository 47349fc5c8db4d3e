/*
 * Specialises the notification prompt to suggest a country-specific app. The constructor finds the
 * country in one string array and takes the same index in a parallel array of name;package entries
 * and in the icon table. isNotiTime defers to the base timing only when the country was found.
 * showStockDialog offers Try, Never and Later, marks the prompt active and time-stamps it before
 * showing, and every button persists state through storeState.
 */
package mdr.stock.commons;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Arrays;
import java.util.List;

public class StockCountryNotification extends StockNotiObject {
	
	private boolean isCountrySupported = false;
	private String appName =null;
	private String pkg = null;
	private String country;
	
	/**
	 * Indexed in parallel with the stk_country_noti_countries array, so entry order must follow
	 * that resource; several countries share one icon.
	 */
	private static final int country_icons[] = {
		R.drawable.stk_hkg_icon,
		R.drawable.stk_hkg_icon,
		R.drawable.stk_can_icon,
		R.drawable.stk_india_icon,
		R.drawable.stk_france_icon,
		R.drawable.stk_ger_icon,
		R.drawable.stk_japan_icon,
		R.drawable.stk_icon_korea,
		R.drawable.stk_aus_icon,
		R.drawable.stk_bra_icon,
		R.drawable.stk_thai_icon,
		R.drawable.stk_sgp_icon,
		R.drawable.stk_nordic_icon,
		R.drawable.stk_nordic_icon,
		R.drawable.stk_nordic_icon,
		R.drawable.stk_nordic_icon,
		R.drawable.stk_nordic_icon,
		R.drawable.stk_nordic_icon,
		R.drawable.stk_nordic_icon,
		R.drawable.stk_nzl_icon,
		R.drawable.stk_us_icon, 
		R.drawable.stk_poland_icon,
		R.drawable.stk_swiss_icon
	};
	
	/**
	 * Stays 0 when the country's index lies beyond the end of the icon table.
	 */
	private int icon_img;
		
	public StockCountryNotification(Activity ctx, String noti_key, String country) {
		super(ctx, noti_key);
		this.country = country;
		
		List<String> countryList = Arrays.asList(ctx.getResources().getStringArray(R.array.stk_country_noti_countries));
		List<String> details = Arrays.asList(ctx.getResources().getStringArray(R.array.stk_country_noti_countrydetails));
		
		if(countryList != null && country != null && countryList.contains(country) ) {
			isCountrySupported = true;
			int index = countryList.indexOf(country);
			
			String appDetails = details.get(index);
			// Each detail entry must contain a semicolon; without one, splits[1] throws
			// ArrayIndexOutOfBoundsException.
			String splits[] = appDetails.split(";");
			appName = splits[0];	
			pkg = splits[1];
			
			if(country_icons.length > index) {
				icon_img = country_icons[index];
			}
		}
	}
	
	@Override
	public boolean isNotiTime() {
		if (isCountrySupported) {
			return super.isNotiTime();
		}
		else {
			return false;
		}		
	}
	
	@Override
	public void showStockDialog() {
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(ctx).create();
		alertDialog.setTitle(appName);
		alertDialog.setMessage(ctx.getString(R.string.stk_country_noti_msg) + " " + appName);
		alertDialog.setIcon(icon_img);
		
		// The listeners run after the state below is set, so Later stores ACTIVE with the current
		// time, and the next prompt waits activeTimeInDays.
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Try",
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	notiType = TYPE_INACTIVE;
		            	storeState();
		            	Util.goToApp(pkg, ctx);
		            } });
		
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Never",
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	notiType = TYPE_INACTIVE;
		            	storeState();
		            } });
		
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Later",
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	storeState();
		            } });
		 
		// Set before show but saved only by a button; closing the dialog any other way leaves the
		// stored state unchanged.
		notiType = TYPE_ACTIVE;
		lastNotiTime = System.currentTimeMillis();
		
		alertDialog.show();
	}


}
