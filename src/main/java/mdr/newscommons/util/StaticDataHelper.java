/*
 * Keeps one shared copy of the culture list, the chosen culture code and the category list for
 * that code. getInstance builds it on first use, and again whenever either list is null. Building
 * fetches the cultures first, then takes a culture code from saved preferences or the device, then
 * fetches categories for that code.
 */
package mdr.newscommons.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

import mdr.newscommons.json.Category;
import mdr.newscommons.json.Culture;

public class StaticDataHelper {
	private String lang = null;
	private String country = null;
	private String culture_code = null;
	
	private ArrayList<Category> categories;
	private ArrayList<Culture> cultures;
	
	private static StaticDataHelper helper;
	
	private StaticDataHelper() {
		
	}

	public static StaticDataHelper getInstance(Context mainActivity) {
		
		// A failed fetch leaves a list null, so the next call rebuilds and retries the network.
		if(helper == null || helper.cultures == null || helper.categories == null) {
			helper = new StaticDataHelper();
			helper.initialize(mainActivity);
		}
		return helper;
	}
	
	private void initialize(Context mainActivity) {
		ArrayList<Culture> cultures = NewsUtil.getCultures();
		// helper already points at this new object, since getInstance assigns it before calling
		// initialize.
		helper.setCultures(cultures);
		
		culture_code = mainActivity.getSharedPreferences("pref_newslist", Context.MODE_PRIVATE).getString("prefKey_culture_code", null);
		
		// A saved culture code wins, and lang and country then stay null.
		if(culture_code == null || "".equals(culture_code.trim())) {
			lang = Locale.getDefault().getLanguage();
			// Country comes from the network, then the SIM, then the default locale.
			TelephonyManager tm = (TelephonyManager)mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
			if(tm != null) {
				// The network country can be an empty string rather than null; both fall back.
				country = tm.getNetworkCountryIso();
				if(country == null || "".equals(country)) {
					country = tm.getSimCountryIso();
				}
			}
			if(country == null || "".equals(country)) {
				country = Locale.getDefault().getCountry();
			}
		
			// May be null, in which case categories are fetched without a culture.
			culture_code = NewsUtil.getCultureCode(lang, country, cultures);
		}
		Log.d("StaticDataHelper:Initialize", "lang:"+lang+"|county:"+country+"|culture:"+culture_code);
		initializeCategories();
	}
	
	/**
	 * Public so a caller can refetch after setCulture_code.
	 */
	public void initializeCategories() {
		setCategories(NewsUtil.getCategories(culture_code));
	}
	
	public String getLang() {
		return lang;
	}
	
	public void setLang(String lang) {
		this.lang = lang;
	}
	
	public String getCountry() {
		return country;
	}
	
	public void setCountry(String country) {
		this.country = country;
	}
	
	public String getCulture_code() {
		return culture_code;
	}
	
	public void setCulture_code(String culture_code) {
		this.culture_code = culture_code;
	}

	public ArrayList<Category> getCategories() {
		return categories;
	}

	public void setCategories(ArrayList<Category> categories) {
		this.categories = categories;
	}

	public ArrayList<Culture> getCultures() {
		return cultures;
	}

	public void setCultures(ArrayList<Culture> cultures) {
		this.cultures = cultures;
	}	
}
