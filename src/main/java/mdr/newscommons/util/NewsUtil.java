/*
 * Talks to the news feed service. It builds request URLs, reads the streamed JSON with Gson into
 * article, category and culture objects, and turns feed dates into short relative labels. Each
 * fetch opens a stream, parses it, logs any failure and closes the stream, returning null if the
 * stream could not be opened or parsing failed. getCultureCode and getCountyLangDialogData work on
 * the culture list from getCultures.
 */
package mdr.newscommons.util;

import android.util.Log;

import com.google.mdr.Gson;
import com.google.mdr.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Locale;

import mdr.newscommons.json.ArticlesJSONResponse;
import mdr.newscommons.json.Category;
import mdr.newscommons.json.CategoryComparator;
import mdr.newscommons.json.Culture;
import mdr.util.HTTPUtil;

public class NewsUtil implements NewsConstants {
	
	public static ArticlesJSONResponse getAllArticles(int categoryIndex) {
		// Any negative index is replaced by the fixed category 989 before it goes in place of $CI.
		final String url = GET_ARTICLES_URL.replace("$CI", ""+(categoryIndex < 0 ? 989 : categoryIndex));
		Log.d("getAllArticles", "url: "+url);
		return getArticlesForUrl(url);
	}
	
	public static ArticlesJSONResponse getArticlesForUrl(String url) {
		Log.d("getArticlesForUrl", "url: "+url);
		InputStream content = HTTPUtil.retrieveStream(url);
		ArticlesJSONResponse articles = null;
		
		if (content != null) {
			try {
	            Gson gson = new Gson();
	            
	            Reader r = new InputStreamReader(content);
	            
	            articles = gson.fromJson(r,
	                    ArticlesJSONResponse.class);
	            
			} catch(Exception e) { 
				// Any parse or read error is only logged, and the result stays null.
				Log.w("NewsUtil", "Error Parsing JSON", e);
			} finally {
				try {
					// Runs whether parsing succeeded or not, so an opened stream is closed on
					// every path.
					content.close();
				} catch(IOException e) {
					// already closed
				}
			}
		}
		return articles;
	}
	
	/**
	 * Fetches the page at clientUrl and, if it embeds the article iframe, returns that iframe's
	 * src; otherwise the input comes back unchanged, null included.
	 */
	public static String getActualArticleUrl(String clientUrl) {
		String articleUrl = clientUrl;
		if(clientUrl != null) {
			String response = HTTPUtil.getStringFromWeb(clientUrl, null);
			Log.d("getActualArticleUrl", "response:"+response);
			if(response != null && response.contains("<iframe id=\"article-iframe\" frameborder=\"0\" src=\"")) {
				// 49 is the length of the marker text, so the cut starts right after the opening
				// quote of src, and the next quote then ends the URL.
				String fromSrc = response.substring(response.indexOf("<iframe id=\"article-iframe\" frameborder=\"0\" src=\"")+49);
				articleUrl = fromSrc.substring(0, fromSrc.indexOf("\""));
				Log.d("getActualArticleUrl", "URL:"+articleUrl);
			}
		}
		return articleUrl;
	}
	
	public static ArrayList<Category> getCategories(String cultureCode) {
		String url = GET_CATEGORIES_URL;
		// Without a culture the URL ends in a bare '?' and no culture_code parameter is sent.
		if(cultureCode != null) {
			url = GET_CATEGORIES_URL+"culture_code="+cultureCode;
		}
		Log.d("getCategories", "url: "+url);
		InputStream content = HTTPUtil.retrieveStream(url);
		ArrayList<Category> categories = null;
		
		if (content != null) {
			try {
	            Gson gson = new Gson();
	            
	            Reader r = new InputStreamReader(content);
	            
	            // The anonymous TypeToken subclass keeps the generic list type that Gson needs to
	            // build Category elements.
	            Type collectionType = new TypeToken<ArrayList<Category>>(){}.getType();
	            categories = gson.fromJson(r,collectionType);
	            
	            if(categories != null) {
	            	// Collections.sort is stable, so unlisted categories keep their relative order
	            	// at the end.
	            	Collections.sort(categories, new CategoryComparator());
	            }
			} catch(Exception e) { 
				Log.w("NewsUtil", "Error Parsing JSON", e);
			} finally {
				try {
					content.close();
				} catch(IOException e) {
					// already closed
				}
			}
		}
		return categories;
	}

	public static ArrayList<Culture> getCultures() {
		InputStream content = HTTPUtil.retrieveStream(GET_CULTURES_URL);
		ArrayList<Culture> cultures = null;
		if (content != null) {
			try {
	            Gson gson = new Gson();
	            
	            Reader r = new InputStreamReader(content);
	            
	            Type collectionType = new TypeToken<ArrayList<Culture>>(){}.getType();
	            cultures = gson.fromJson(r,collectionType);
	            
			} catch(Exception e) { 
				Log.w("getCultures", "Error Parsing JSON", e);
			} finally {
				try {
					content.close();
				} catch(IOException e) {
					// already closed
				}
			}
		}
		return cultures;
	}
	
	/**
	 * Example: for language fr and country be, with cultures only for fr and ca, there is no exact
	 * match and two are collected, so the first one is returned; for en the same case yields null.
	 */
	public static String getCultureCode(String iso_language_code, String iso_country_code, ArrayList<Culture> cultures) {
		String cultureCode = null;
		if (cultures != null && cultures.size() > 0) {
			ArrayList<Culture> languageCultures = new ArrayList<Culture>(); 
			for (Culture culture : cultures) {
				// Top of the hierarchy is the iso language code 
				if(culture.getLanguage_code().equalsIgnoreCase(iso_language_code)) {
					if(culture.getCountry_code().equalsIgnoreCase(iso_country_code)) {
						// exact match on language and country code
						return culture.getCulture_code();
					} else {
						// add to cache to try this later
						languageCultures.add(culture);
					}
				}
			}
			// No exact match: use the only culture of the language, "es" for Spanish,
			// nothing for English, else the first culture of the language
			if(languageCultures.size() == 1) {
				// only one member
				cultureCode = languageCultures.get(0).getCulture_code();
			} else if(languageCultures.size() > 1) {
				if("es".equalsIgnoreCase(iso_language_code)) {
					cultureCode = "es";
				} else if(!"en".equalsIgnoreCase(iso_language_code)) {
					cultureCode = languageCultures.get(0).getCulture_code();
				}
			}
		}
		return cultureCode;
	}

	public static ArticlesJSONResponse searchNews(String searchStr) {
		// A null or blank query returns null without any request.
		if(searchStr == null || searchStr.trim().length() <= 0) {
			return null;
		}
		try {
			searchStr = URLEncoder.encode(searchStr, "UTF-8");
			Log.d("searchNews", searchStr);
		} catch(UnsupportedEncodingException e) {
			searchStr = URLEncoder.encode(searchStr);
			Log.d("searchNews c", searchStr);
		}
		final String url = SEARCH_ARTICLES_URL+searchStr;
		Log.d("searchNews", url);
		return getArticlesForUrl(url);
	}
	
	//Example date format: "Thu, 25 Feb 2010 00:01:23 +0000"
	public final static String getNewsDateString(String date) {
		String returnDate = date;
		// The feed writes English day and month names, whatever the device's language.
		DateFormat df = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
		Calendar newsDate = new GregorianCalendar();
		
		try {
			// If parsing fails, the raw feed string is shown as it was.
			newsDate.setTime(df.parse(date));
		} catch(ParseException e) {
			return date;
		}
		
		Calendar current = Calendar.getInstance();
		
		// Positive when the item is in the past, and counts below are truncated: 90 minutes is
		// 5,400,000 ms, which divides by HOUR_MS to 1 and gives 1 hour ago.
		long diff = current.getTimeInMillis() - newsDate.getTimeInMillis();
		if(diff > 0) {
			if(diff < HOUR_MS) { // less than an hour
				long count = diff / MIN_MS;
				// Anything under two minutes, including under one, reads as 1 minute ago.
				return count > 1 ? count+" minutes ago" : "1 minute ago";
			} else if(diff < DAY_MS ) { // less than an day
				long count = diff / HOUR_MS;
				return count > 1 ? count+" hours ago" : "1 hour ago";
			} else if(diff < 3* DAY_MS) { // less than 3 days
				long count = diff / DAY_MS;
				return count > 1 ? count+" days ago" : "1 day ago";
			} else { // Date object with appropriate formatting!
				String pattern = "dd MMM";
				if(newsDate.get(Calendar.YEAR) != current.get(Calendar.YEAR)) {
					pattern = "dd-MMM-yyyy";
				} 
				// Without a locale, the month name follows the device's default locale.
				DateFormat df1 = new SimpleDateFormat(pattern);
				returnDate = df1.format(newsDate.getTime());
			}
		} else {
			// A zero or negative difference, meaning a date now or ahead of the device clock,
			// shows day and month only.
			DateFormat df1 = new SimpleDateFormat("dd MMM");
			returnDate = df1.format(newsDate.getTime());
		}
		return returnDate;
	}

	
	/**
	 * Returns three parallel parts: display names, culture codes, and a one-slot array holding the
	 * index of the culture matching defCode, or null if none matches. With several matches the
	 * last one wins.
	 */
	public static Object[][] getCountyLangDialogData(ArrayList<Culture> cultures, String defCode) {
		int size = cultures.size();
		String[] langs = new String[size];
		String[] codes = new String[size];
		Integer[] sel = new Integer[1];
		if(defCode == null) { 
			defCode = "en_us";
		}
		for (int i = 0; i < size; i++) {
			Culture culture = cultures.get(i);
			langs[i] = culture.getDisplay_culture_name();
			codes[i] = culture.getCulture_code();
			if(defCode.equalsIgnoreCase(culture.getCulture_code())) {
				sel[0] = i;
			}
		}
		Object[][] returnDat = new Object[3][];
		returnDat[0] = langs;
		returnDat[1] = codes;
		returnDat[2] = sel;
		return returnDat;
	}
	
	public static void main(String args[]) {
		System.out.println(getAllArticles(-1));
	}
}
