/*
 * Finds ticker suggestions for a search query from several web sources and narrows them by type,
 * exchange or country. getSuggestions tries two Yahoo autocomplete endpoints and then a Yahoo
 * search endpoint, and parses the response into SuggestElement objects. It then drops NSE- and
 * BSE-related entries through filterForNS. The two-argument overload and getYsuggestionsForHybrid
 * add type and country-suffix filters on top. getYAllSuggestions scrapes the Yahoo lookup page
 * with Jsoup instead, and getGSuggestions queries a Google match endpoint chosen by country id,
 * falling back to GNewUtil.
 */
package mdr.stock.commons.suggest;

import android.util.Log;

import com.google.mdr.Gson;
import com.google.mdr.GsonBuilder;
import com.google.mdr.JsonArray;
import com.google.mdr.JsonElement;
import com.google.mdr.JsonObject;
import com.google.mdr.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import mdr.marketspro.gnew.GNewUtil;
import mdr.stock.commons.Util;
import mdr.util.HTTPUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SuggestionUtil extends Util {

	/**
	 * Tries the first autocomplete URL, then the second only if the first gave null, and the
	 * search endpoint only when both gave null. A response that arrives but fails to parse throws
	 * into the outer catch, is logged, and yields null without trying the later endpoints. The
	 * query is appended to each URL as given.
	 */
	public static ArrayList<SuggestElement> getSuggestions(String  query) {
		ArrayList<SuggestElement> suggestElements = null;
		try {
		    String url="http://d.yimg.com/autoc.finance.yahoo.com/autoc?callback=YAHOO.Finance.SymbolSuggest.ssCallback&region=US&lang=en-US&query="+query;
			Log.i("Util","url:"+query);
			String responseStr = getStringFromWeb(url,null);
			Log.d("Util", "getSuggestions: resp  --"+responseStr);
			if(responseStr == null) {
			    //try the other endpoint if the first one failed
				responseStr = getStringFromWeb("http://autoc.finance.yahoo.com/autoc?region=US&lang=en&callback=YAHOO.Finance.SymbolSuggest.ssCallback&query="+query, null);
			}
			if(responseStr != null) {
				Log.i("Util","response:"+responseStr);

				// The autocomplete body is JSONP. For a body of the prefix, then {...}});, the
				// prefix is removed, the trailing ; dropped, and the last two characters }) cut,
				// leaving {...} for Gson.
				if(responseStr.contains("YAHOO.Finance.SymbolSuggest.ssCallback({\"ResultSet\":")) {
					responseStr = responseStr.replace("YAHOO.Finance.SymbolSuggest.ssCallback({\"ResultSet\":", "");
					if(responseStr.endsWith(";")) {
						responseStr = responseStr.substring(0,responseStr.length()-1);
					}
					responseStr = responseStr.substring(0,responseStr.length()-2);
				}
				Log.i("Util", "response:" + responseStr);

				Gson gson = new Gson();
				SuggestResponse searchResponse = gson.fromJson(responseStr, SuggestResponse.class);
				if(searchResponse != null)
				{
					ArrayList<SuggestElement> results = searchResponse.getResult();
					// Both paths that produce results end in filterForNS, so the exchanges and
					// symbols it excludes never reach callers.
					suggestElements = filterForNS(results);
				}
			}else{
				Log.d("Util", "getSuggestions: trying with third method to search y-stocks ");
				responseStr = getStringFromWeb("https://query2.finance.yahoo.com/v1/finance/search?lang=en-US&region=US&newsCount=0&q="+query, null);
				if (responseStr != null) {
					Log.d("Util", "res from third method : "+responseStr);
					JsonElement resultsJsonElement = new Gson().fromJson(responseStr, JsonObject.class).get("quotes");

					if (resultsJsonElement != null) {
						Log.d("Util", "list json element : "+resultsJsonElement.getAsJsonArray());
						JsonArray quotesArray = resultsJsonElement.getAsJsonArray();
						if (quotesArray != null && quotesArray.size() > 0) {
							ArrayList<SuggestElement> quotes = new ArrayList<SuggestElement>();
							for (JsonElement element : quotesArray) {
								JsonObject obj = element.getAsJsonObject();
								// A quote that lacks quoteType, symbol, shortname, exchange or
								// typeDisp throws here and is left out; the others are kept.
								try {
									String type = obj.get("quoteType").getAsString();
									if (type != null && type.equalsIgnoreCase("EQUITY")) {
										type = "S";
									}else if (type != null && type.equalsIgnoreCase("INDEX")){
										type = "I";
									}
									quotes.add(new SuggestElement(
											obj.get("symbol").getAsString(),
											obj.get("shortname").getAsString(),
											obj.get("exchange").getAsString(),
											type,
											obj.get("exchange").getAsString(),
											obj.get("typeDisp").getAsString()
									));
								} catch (Exception e) {
									Log.d("Util", "getSuggestions: quote left out: " + obj);
								}
							}

							// An empty quotes list leaves the result null rather than an empty
							// list.
							if(!quotes.isEmpty()) {
								Log.d("Util", "getSuggestions: 3rd method :"+quotes);
								suggestElements = filterForNS(quotes);
							}
						}
					}
				}
			}

		}catch (Exception e) {
			Log.w("Util", e);
		}
		return suggestElements;
	}
	
	/**
	 * Yahoo suggestions for the query, filtered by {@link #filterBasedOnType}.
	 */
	public static ArrayList<SuggestElement> getSuggestions(String query, String type) {
		// When getSuggestions returns null or an empty list, filterBasedOnType returns it
		// unchanged.
		ArrayList<SuggestElement> suggestElements = getSuggestions(query);
		return filterBasedOnType(suggestElements, type);
	}
	
	/**
	 * Scrapes the Yahoo lookup HTML page rather than calling a JSON endpoint. A null or blank page
	 * returns null; otherwise the parsed rows are filtered by type.
	 */
	public static ArrayList<SuggestElement> getYAllSuggestions(String query,  String type) {
		ArrayList<SuggestElement> suggestElements = null;
		String response = HTTPUtil.getStringFromWeb("http://finance.yahoo.com/lookup?s="+query ,  null);
		if(response != null && response.trim().length() > 0) {
			suggestElements = parseYsuggestAllResponse(response);
			suggestElements = filterBasedOnType(suggestElements, type);
		}
		return suggestElements;
	}
	public static ArrayList<SuggestElement> filterBasedOnType(ArrayList<SuggestElement> suggestElements, String type) {
		if(suggestElements != null && suggestElements.size() > 0) {
			ArrayList<SuggestElement> filtered = new ArrayList<SuggestElement>();
			if("CM".equals(type)) {
				for(SuggestElement e : suggestElements) {
					if("F".equalsIgnoreCase(e.getType()) || "I".equals(e.getType())) {
						filtered.add(e);
					}
				}
			}else if("M".equals(type)) {
				for(SuggestElement e : suggestElements) {
					if("M".equalsIgnoreCase(e.getType())) {
						filtered.add(e);
					}
				}
			}else if("I".equals(type) || "WM".equals(type)) {
				for(SuggestElement e : suggestElements) {
					if("I".equals(e.getType())) {
						filtered.add(e);
					}
				}
			}else {
				for(SuggestElement e : suggestElements) {
					if(!"I".equals(e.getType())) {
						filtered.add(e);
					}
				}
			}
			
			
			
			suggestElements = filtered;
		}
		return suggestElements;
	}

	/**
	 * Reads the first yui-dt table's first tbody and skips rows with fewer than six td cells.
	 * Symbol is the text of cell 0's first child, name is cell 1, exchange is cell 5, and type is
	 * the upper-cased first letter of cell 3 (Equity gives E), with cell 3's full text also passed
	 * last. Returns null when the table or tbody is missing, and an empty list when no row
	 * qualifies.
	 */
	private static ArrayList<SuggestElement> parseYsuggestAllResponse(String body) {
		ArrayList<SuggestElement> result = null;
		Document doc = Jsoup.parse(body);
		if(doc != null) {
			Elements tables = doc.getElementsByClass("yui-dt");
			if(tables != null) {
				Element table = tables.first();
				if(table != null) {
					//results
					Elements tbody = table.getElementsByTag("tbody");
					if(tbody != null) {
						Element results = tbody.first();
						if(results != null) {
							Elements rows = results.getElementsByTag("tr");
							if(rows != null) {
								result = new ArrayList<SuggestElement>();
								for(Element row: rows) {
									Elements colums = row.getElementsByTag("td");
									if(colums != null && colums.size() >= 6) {
										Element symObj = colums.get(0).child(0);
										String symbol = null;
										if(symObj != null) {
											symbol = symObj.text();
										}
										String name = colums.get(1).text();
										String type = colums.get(3).text();
										if(type != null && type.trim().length() > 0) {
											type = type.trim().substring(0, 1).toUpperCase();
										}
										String exchDisp = colums.get(5).text();
										if(symbol != null) {
											result.add(new SuggestElement(symbol ,name , exchDisp, type, exchDisp ,colums.get(3).text() ));
										}
									}
								}
							}
						}
					}
					
				}
			}
		}
		
		return result;
	}

	/**
	 * Keeps an element only if it has no NSI or BSE exch, no NSE exchDisp, no ^NSEI symbol or .NS
	 * suffix, and is not named nifty 50. Every comparison ignores case except the .NS suffix
	 * check. A null input returns null.
	 */
	public static ArrayList<SuggestElement> filterForNS(ArrayList<SuggestElement> results)
	{

		if(results != null){
			ArrayList<SuggestElement> filtered = new ArrayList<SuggestElement>();
			for(SuggestElement element : results){
				if(!element.getExch().equalsIgnoreCase("NSI") &&
						!element.getExchDisp().equalsIgnoreCase("NSE") &&
						!element.getExch().equalsIgnoreCase("BSE") &&
						!element.getSymbol().equalsIgnoreCase("^NSEI") &&
						!element.getSymbol().endsWith(".NS")&&
						!element.getName().equalsIgnoreCase("nifty 50")){
					filtered.add(element);
				}
			}
			return filtered;
		}
		return results;
	}

	/**
	 * The host depends on cid: hk and ca pick regional hosts, and anything else uses the default.
	 * When HTTPUtil.isCID() is false no request is made. Whenever the request yields null, throws,
	 * or parses to an empty list, the result comes from GNewUtil.getGNewSuggestions instead.
	 */
	public static ArrayList<SuggestElement> getGSuggestions(String query, String cid) {
		ArrayList<SuggestElement> suggestElements = null;
try {
			Log.d("Util","url:"+query);
			
			String url = "http://finance.google.com/finance/match?matchtype=matchall&q=";
			if ("hk".equals(cid)) {
				url = "http://finance.google.com.hk/finance/match?matchtype=matchall&q=";
			}
			else if ("ca".equals(cid)) {
				url = "http://finance.google.ca/finance/match?matchtype=matchall&q=";
			}
			String responseStr = null;
			if(HTTPUtil.isCID()) {
				responseStr = getStringFromWeb(url + query ,null);
			}

			if(responseStr != null) {
				Log.d("Util","response:"+responseStr);
				
				// The body wraps the array as {"matches":[...]}. Removing the prefix and the final
				// character leaves the bare array that the TypeToken below expects.
				if(responseStr.contains("{\"matches\":")) {
					responseStr = responseStr.replace("{\"matches\":", "");
					responseStr = responseStr.substring(0, responseStr.length()-1);
				}
				
				Log.d("Util", "response:" + responseStr);
				GsonBuilder builder = new GsonBuilder();
				// SuggestDeserializer is registered so that each array element is built from its
				// t, e, n and id keys.
				builder.registerTypeAdapter(SuggestElement.class, new SuggestDeserializer());
				Gson gson = builder.create();
				suggestElements = gson.fromJson(responseStr, new TypeToken<ArrayList<SuggestElement>>() {}.getType());
				
			}
		}catch (Exception e) {
			Log.w("Util", e);
		}
	if(suggestElements == null || suggestElements.isEmpty()) {
		suggestElements = GNewUtil.getGNewSuggestions(query, cid);
	}
	return suggestElements;
	}

    /**
     * Returns null for a query that isNullOrEmpty accepts. If there are no results or no country
     * codes, it returns the type-filtered list without country filtering. Otherwise symbols
     * starting with ^ are kept, a dotted symbol is kept when its suffix from the last dot is in
     * the list (.L for VOD.L), an undotted one needs .NONE, and null symbols are dropped.
     */
    public static ArrayList<SuggestElement> getYsuggestionsForHybrid(String query, String type, List<String> selectedCountryCode){
        ArrayList<SuggestElement> suggestElements = null,
                filteredSuggestionsToShow = new ArrayList<>();
        if (!isNullOrEmpty(query)){
            suggestElements = SuggestionUtil.getSuggestions(query, type);
            if (suggestElements != null && suggestElements.size()>0 && selectedCountryCode!=null && selectedCountryCode.size()>0){
                for (SuggestElement ele : suggestElements){
                    String symbol = ele.getSymbol();
                    if (symbol != null){
                        if (symbol.startsWith("^")){
                            filteredSuggestionsToShow.add(ele);
                        }
                        else if (symbol.contains(".")){
                            if (selectedCountryCode.contains(symbol.substring(symbol.lastIndexOf(".")))){
                                filteredSuggestionsToShow.add(ele);
                            }
                        }
                        else{
                            if (selectedCountryCode.contains(".NONE")){
                                filteredSuggestionsToShow.add(ele);
                            }
                        }
                    }
                }
                return filteredSuggestionsToShow;
            }
        }
        return suggestElements;
    }
}
