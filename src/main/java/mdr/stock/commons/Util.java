/*
 * Static helpers for a quote app: they fetch stock and currency quotes over HTTP, turn JSON or
 * quoted CSV replies into StockQuote lists wrapped in StockJSONResponse, download chart bitmaps,
 * format numbers and show AlertDialogs. Symbols are passed around as quoted, comma-separated lists
 * of "EXCHANGE:SYMBOL" codes, and getYCodeforGcode rewrites each code for the quote service using
 * the exceptionScripts and mappingYGMap tables that the static initializer fills once at class
 * load. The main quote path runs getStockDataFromWeb or getYQuoteDataForGString into
 * getYQuoteDataFromWeb, which calls getYQuoteResponse for the HTTP request and the Gson parse.
 * retrieveStream serves the JSON and bitmap paths and hands back an open stream. The getCID* group
 * asks a lookup service for an ID for each symbol, one request per symbol or per chunk.
 */
package mdr.stock.commons;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.google.mdr.Gson;
import com.google.mdr.GsonBuilder;
import com.google.mdr.JsonDeserializationContext;
import com.google.mdr.JsonDeserializer;
import com.google.mdr.JsonElement;
import com.google.mdr.JsonObject;
import com.google.mdr.JsonParseException;
import com.google.mdr.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import mdr.marketspro.cid.CIDSearchResponse;
import mdr.marketspro.cid.SearchResult;
import mdr.stock.commons.yquote.YQuoteResponse;
import mdr.util.HTTPUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Util extends mdr.util.Util implements Constants {

	/**
	 * Interval key to chart URL prefix, filled in the static block; the "_1d" and "_5d" keys map
	 * to the same prefixes as "1d" and "5d".
	 */
	static Map<String, String> chartUrlMap;
	/**
	 * Exchange prefix to a code pattern in which "*" is replaced by the symbol part;
	 * getYCodeforGcode reads it only after exceptionScripts has no entry for the full code.
	 */
	static Map<String, String> mappingYGMap;
	/**
	 * Full "EXCHANGE:SYMBOL" codes whose quote-service code is fixed; these take priority over any
	 * pattern in mappingYGMap.
	 */
	static Map<String, String> exceptionScripts;

	/**
	 * Uses a default query string, but getYQuoteDataFromWeb only compares the query against the
	 * detailed query text and never sends it. Any query other than that one, including this
	 * default, gets the basic field set.
	 */
	public static StockJSONResponse getStockDataFromWeb(String symbol) {
		return getStockDataFromWeb(
				symbol,
				"select%20Symbol%2CName%2CLastTradePriceOnly%2CChange_PercentChange%2CErrorIndicationreturnedforsymbolchangedinvalid%20from%20yahoo.finance.quotes%20where%20symbol%20in%20(#C#)");
	}

	public static StockJSONResponse getStockDataFromWeb(String symbol,
			String query) {
		return getYQuoteDataFromWeb(symbol, query);
	}

	/**
	 * Builds one StockQuote per usable result. It returns null when there is no response, no quote
	 * section or an empty result list, and it returns an empty-list response when no result has
	 * all three price fields. The elapsed time goes to the "perf" log tag.
	 */
	public static StockJSONResponse getYQuoteDataFromWeb(String symbol,
			String query) {
		long start = System.currentTimeMillis();
		StockJSONResponse ret = null;

		YQuoteResponse yQuoteResponse = getYQuoteResponse(symbol, query);
		// getYQuoteResponse returns null on an empty body or a parse failure, so both levels are
		// checked before the results are read.
		if (yQuoteResponse != null && yQuoteResponse.getQuoteResponse() != null) {
			ArrayList<mdr.stock.commons.yquote.Result> results = yQuoteResponse.getQuoteResponse()
					.getResult();
			if (results != null && results.size() > 0) {
				ArrayList<StockQuote> quotes = new ArrayList<StockQuote>();
				for (mdr.stock.commons.yquote.Result result : results) {
					// A result that lacks price, change or change percent is dropped, not added
					// with blanks, so the returned list can be shorter than the symbol list.
					if (result.getRegularMarketPrice() != null
							&& result.getRegularMarketChange() != null
							&& result.getRegularMarketChangePercent() != null) {
						String name = result.getLongName();
						// Falls back to the short name when the long name is null or empty; the
						// short name itself is not checked.
						if (isNullOrEmpty(name))
							name = result.getShortName();
						// The change text joins the two formatted values, for example "+1.52" and
						// "+1.55%" become "+1.52 (+1.55%)".
						StockQuote stockQuote = new StockQuote(
								result.getSymbol(), name, result
										.getRegularMarketPrice().getFmt(),
								result.getRegularMarketChange().getFmt() + " ("
										+ result.getRegularMarketChangePercent()
												.getFmt() + ")");
						stockQuote.setFromNewY(true);
						// Only this exact string fills the extra fields, and it must match the
						// string in getYQuoteResponse that adds those fields to the request.
						// Otherwise the detail getters would return null and every setter would be
						// skipped.
						if ("select Ask,Bid,Symbol,Name,LastTradePriceOnly,Change_PercentChange,LastTradeDate,LastTradeTime,ErrorIndicationreturnedforsymbolchangedinvalid,DaysRange,DaysRangeRealtime,Open,PreviousClose,YearRange,StockExchange from yahoo.finance.quotes where symbol in (#C#)"
								.equals(query)) {
							if (result.getRegularMarketPreviousClose() != null)
								stockQuote.setPreviousClose(result
										.getRegularMarketPreviousClose()
										.getFmt());
							if (result.getRegularMarketOpen() != null)
								stockQuote.setOpen(result
										.getRegularMarketOpen().getFmt());
							if (result.getFiftyTwoWeekRange() != null)
								stockQuote.setYearRange(result
										.getFiftyTwoWeekRange().getFmt());
							// The range, high and low are set only when both ends are present, so
							// a quote never gets a half range such as "10.5 - null".
							if (result.getRegularMarketDayHigh() != null
									&& result.getRegularMarketDayLow() != null) {
								stockQuote.setDaysRange(result
										.getRegularMarketDayLow().getFmt()
										+ " - "
										+ result.getRegularMarketDayHigh()
												.getFmt());
								stockQuote.setHi(result
										.getRegularMarketDayHigh().getFmt());
								stockQuote.setLo(result
										.getRegularMarketDayLow().getFmt());
							}
							if (result.getRegularMarketVolume() != null)
								stockQuote.setVo(result
										.getRegularMarketVolume().getFmt());

							if (result.getFiftyTwoWeekHigh() != null)
								stockQuote.setHi52(result
										.getFiftyTwoWeekHigh().getFmt());
							if (result.getFiftyTwoWeekLow() != null)
								stockQuote.setLo52(result.getFiftyTwoWeekLow()
										.getFmt());
							if (result.getFullExchangeName() != null)
								stockQuote.setStockExchange(result
										.getFullExchangeName());
							if (result.getRegularMarketTime() != null)
								stockQuote.setLastTradeTime(result
										.getRegularMarketTime().getFmt());

							if (result.getAverageDailyVolume3Month() != null)
								stockQuote.setAvvo(result
										.getAverageDailyVolume3Month().getFmt());
							if (result.getMarketCap() != null)
								stockQuote.setMc(result.getMarketCap()
										.getFmt());
							if (result.getTrailingAnnualDividendYield() != null)
								stockQuote.setYld(result
										.getTrailingAnnualDividendYield()
										.getFmt());
							if (result.getTrailingAnnualDividendRate() != null)
								stockQuote.setDiv(result
										.getTrailingAnnualDividendRate()
										.getFmt());
							if (result.getTrailingPE() != null)
								stockQuote.setPe(result.getTrailingPE()
										.getFmt());
							if (result.getEpsTrailingTwelveMonths() != null)
								stockQuote.setEps(result
										.getEpsTrailingTwelveMonths().getFmt());
							if (result.getBeta() != null)
								stockQuote.setBeta(result.getBeta().getFmt());
						}

						quotes.add(stockQuote);
					}// end of if

				}// end of for
				// The response wraps whatever was collected. It is null only when the service gave
				// no result list, not when every result was filtered out.
				ret = new StockJSONResponse(quotes);

			}
		}
		Log.d("perf", "ytime-" + (System.currentTimeMillis() - start));

		return ret;
	}

	/**
	 * Chooses the field list by comparing the query to the detailed query text, sends a GET
	 * through HTTPUtil and maps the JSON body onto YQuoteResponse. An empty reply or a parse error
	 * yields null, and parse errors are logged.
	 */
	public static YQuoteResponse getYQuoteResponse(String symbol, String query) {
		YQuoteResponse ret = null;
		// Single quotes are removed, so a list like "'A','B'" becomes "A,B" for the symbols
		// parameter, and an '&' (as in "M&M.NS") goes as %26 so that it does not end the parameter.
		if (symbol != null)
			symbol = symbol.replace("'", "").replace("&", "%26");
		String url = "https://query1.finance.yahoo.com/v7/finance/quote?lang=en-US&formatted=true&fields=symbol,shortName,longName,regularMarketPrice,regularMarketChange,regularMarketChangePercent&symbols="
				+ symbol;
		// Same exact-match test as in getYQuoteDataFromWeb; the longer field list supplies the
		// range, volume, dividend and ratio values read there.
		if ("select Ask,Bid,Symbol,Name,LastTradePriceOnly,Change_PercentChange,LastTradeDate,LastTradeTime,ErrorIndicationreturnedforsymbolchangedinvalid,DaysRange,DaysRangeRealtime,Open,PreviousClose,YearRange,StockExchange from yahoo.finance.quotes where symbol in (#C#)"
				.equals(query)) {
			url = "https://query1.finance.yahoo.com/v7/finance/quote?lang=en-US&formatted=true&fields=symbol,shortName,longName,regularMarketPrice,regularMarketChange,regularMarketChangePercent,fiftyTwoWeekRange,fiftyTwoWeekLow,fiftyTwoWeekHigh,regularMarketDayLow,regularMarketDayHigh,regularMarketTime,regularMarketOpen,regularMarketPreviousClose,regularMarketVolume,averageDailyVolume3Month,marketCap,trailingAnnualDividendRate,trailingAnnualDividendYield,epsTrailingTwelveMonths,trailingPE,beta&symbols="
					+ symbol;
		}
		String s = HTTPUtil.getStringFromWeb(url, null);
		if (!isNullOrEmpty(s)) {
			try {
				// A plain Gson parse; fields the service adds that YQuoteResponse does not declare
				// are ignored.
				ret = new Gson().fromJson(s, YQuoteResponse.class);
			} catch (Exception e) {
				Log.w("UTIL", "error parsing getYQuoteDataFromWeb", e);
			}

		}
		return ret;
	}

	/**
	 * Converts an "EXCHANGE:SYMBOL" list into quote-service codes first, then fetches them in one
	 * request.
	 */
	public static StockJSONResponse getYQuoteDataForGString(String gString,
			String query) {
		String yString = getYStringForGString(gString);
		return getYQuoteDataFromWeb(yString, query);
	}

	/**
	 * For example "'NSE:INFY','NASDAQ:AAPL'" becomes "INFY.NS,AAPL": quotes are dropped and each
	 * code is mapped by getYCodeforGcode. A null or empty input is returned unchanged.
	 */
	public static String getYStringForGString(String currString) {

		Log.d("getYStringForGString", "currString:" + currString);
		if (!isNullOrEmpty(currString)) {
			String yString = "";
			// All single quotes are removed first, so both quoted and bare lists work.
			String stocks[] = currString.replaceAll("'", "").split(",");
			for (String gCode : stocks) {
				if (gCode != null) {
					yString += getYCodeforGcode(gCode);
					yString += ",";
				}
			}
			// Every code adds a trailing comma, so exactly one is cut off at the end.
			if (yString.endsWith(",")) {
				yString = yString.substring(0, yString.length() - 1);
			}
			Log.d("getYStringForGString", "yString:" + yString);
			return yString;
		}
		return currString;

	}

	/**
	 * Reverse lookup: every code in the list is mapped forward and the first one whose result
	 * equals code is returned. It returns null when none match or the list is empty.
	 */
	public static String getGcodeforYcode(String currString, String code) {
		if (!isNullOrEmpty(currString)) {
			String stocks[] = currString.replaceAll("'", "").split(",");
			for (String gCode : stocks) {
				if (gCode != null) {
					String yCode = getYCodeforGcode(gCode);
					if (code.equals(yCode))
						return gCode;
				}
			}
		}
		return null;
	}

	/**
	 * Examples: "INDEXSP:.INX" is an exception and gives "^GSPC"; "TSE:RCI.B" gives "RCI-B.TO";
	 * "INDEXDJX:.DJI" drops the leading dot and gives "^DJI"; "NASDAQ:AAPL" has no pattern and
	 * gives "AAPL"; a code without a colon is returned as is.
	 */
	public static String getYCodeforGcode(String gCode) {
		String yCode = gCode;
		// Exception entries are checked before the colon split, so a full code listed here never
		// reaches the pattern map.
		if (exceptionScripts.containsKey(yCode)) {
			yCode = exceptionScripts.get(yCode);
		} else if (yCode.contains(":")) {
			String[] splits = gCode.split(":");
			String origCode = splits[1];
			if (mappingYGMap.containsKey(splits[0])) {
				// A leading dot, as in ".DJI", is removed before substitution so the pattern is
				// not filled with a stray dot.
				if (splits[1].startsWith(".")) {
					splits[1] = splits[1].substring(1);
				}
				// Every remaining dot becomes a dash, so a class suffix like "RCI.B" turns into
				// "RCI-B" before the exchange suffix is appended.
				splits[1] = splits[1].replace(".", "-");
				yCode = mappingYGMap.get(splits[0]).replace("*", splits[1]);
			} else {
				// An exchange with no pattern keeps only the part after the colon; origCode is
				// taken before any edits to splits[1].
				yCode = origCode;
			}
		}
		return yCode;
	}

	/**
	 * Fills the "#C#" placeholder with the URL-encoded symbol list, fetches the JSON through
	 * retrieveStream and parses it into StockJSONResponse. Errors are logged and give null.
	 */
	public static StockJSONResponse getJsonDataFromWeb(String symbol,
			String query) {

		// Only the symbol list is encoded here; the rest of the query must already be URL-safe, as
		// the default query in getStockDataFromWeb is.
		query = query.replace("#C#", URLEncoder.encode(symbol));
		Log.d("", "qry-->" + query);

		String qry = "http://query.yahooapis.com/v1/public/yql?format=json&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys&q="
				+ query;
		Log.d("", "*****qry:" + query);
		StockJSONResponse ret = null;
		try {

			InputStream inputStream = retrieveStream(qry);

			// retrieveStream returns null on a non-200 status or a connection error; in that case
			// there is nothing to parse.
			if (inputStream == null)
				return null;

			Reader reader = new InputStreamReader(inputStream);
			GsonBuilder gsonBuilder = new GsonBuilder();
			// The "quote" member is an array when there are several quotes and a single object
			// when there is one. This adapter turns both forms into a list.
			gsonBuilder.registerTypeAdapter(StockResult.class,
					new JsonDeserializer<StockResult>() {
						@Override
						public StockResult deserialize(
								final JsonElement json, final Type typeOfT,
								final JsonDeserializationContext context)
								throws JsonParseException {
							JsonObject jsonObject = json.getAsJsonObject();
							// A fresh Gson has no adapter registered, so parsing StockResult here
							// does not call this deserializer again and loop.
							Gson gson = new Gson();
							StockResult results = gson.fromJson(jsonObject,
									StockResult.class);

							ArrayList<StockQuote> quotes = null;
							// Example: one symbol gives {"quote":{...}}, which becomes a
							// one-element list; two symbols give {"quote":[{...},{...}]}, which is
							// parsed as a list directly.
							if (jsonObject.get("quote").isJsonArray()) {
								quotes = gson.fromJson(
										jsonObject.get("quote"),
										new TypeToken<ArrayList<StockQuote>>() {
										}.getType());

							} else {
								StockQuote stockQuote = gson.fromJson(
										jsonObject.get("quote"),
										StockQuote.class);
								quotes = new ArrayList<StockQuote>();
								quotes.add(stockQuote);

							}
							results.quotes = quotes;
							return results;

						}
					});

			Gson gson = gsonBuilder.create();
			// The reader is closed only after a successful parse.
			ret = gson.fromJson(reader, StockJSONResponse.class);
			reader.close();

		} catch (Exception e) {
			Log.e(Util.class.getName(), e.getMessage(), e);
		}
		return ret;
	}

	/**
	 * Requests quoted CSV for the symbol list and parses it with parseCSVData. It returns null
	 * when the symbol string is shorter than two characters, the reply is blank or any exception
	 * is thrown.
	 */
	public static StockJSONResponse getCSVDataFromWeb(String symbol,
			String query) {
		StockJSONResponse ret = null;
		try {
			// The outer quote pair is cut off and the inner separators are turned into '+', so
			// "'A','B'" becomes "A+B" before URL encoding.
			if (symbol.trim().length() >= 2) {
				String symbols = symbol.substring(1, symbol.length() - 1)
						.replace("','", "+");
				String fields = "snl1c";
				int piecesIn1Quote = 4;
				// The detailed query asks for a longer field list, and the per-record field count
				// must change with it so that parseCSVData slices the flat field array at the
				// right places.
				if (query
						.equals("select Ask,Bid,Symbol,Name,LastTradePriceOnly,Change_PercentChange,LastTradeDate,LastTradeTime,ErrorIndicationreturnedforsymbolchangedinvalid,DaysRange,DaysRangeRealtime,Open,PreviousClose,YearRange,StockExchange from yahoo.finance.quotes where symbol in (#C#)")) {
					fields = "snl1cd1t1mwoxp";
					piecesIn1Quote = 11;
				}
				String qry = "http://download.finance.yahoo.com/d?f=" + fields
						+ "&s=" + URLEncoder.encode(symbols);
				String s = null;
				// One query name goes through a different overload of HTTPUtil.getStringFromWeb;
				// both join the reply lines with ",".
				if (!"commlist_mainQuery".equals(query)) {
					s = getStringFromWeb(qry, ",");
				} else {
					s = HTTPUtil.getStringFromWeb(qry, ",", true);
				}
				// A null or whitespace-only reply leaves ret null, so parseCSVData never sees an
				// empty string here.
				if (s != null && s.trim().length() > 0) {
					ret = parseCSVData(s, piecesIn1Quote);
				}
			}
		} catch (Exception e) {
			Log.e("getCSVDataFromWeb", e.getMessage(), e);
		}
		return ret;
	}

	/**
	 * Splits the flat reply into fields and cuts the fields into consecutive groups of
	 * piecesIn1Quote, one StockQuote per group. The first four fields go to the constructor as
	 * symbol, name, price and change. The raw reply is kept on the response.
	 */
	private static StockJSONResponse parseCSVData(String s, int piecesIn1Quote) {
		Log.d("parseCSVData", "str:" + s);
		// Trace for "X","Alpha",1.5,"+0.1","Y": the first separator rule gives
		// "X@@Alpha",1.5,"+0.1@@Y"; the second gives "X@@Alpha@@1.5,"+0.1@@Y"; the third gives
		// "X@@Alpha@@1.5@@+0.1@@Y"; removing quotes leaves five fields. Only commas next to a
		// quote become separators, which is why bare N/A values are quoted first and why commas
		// inside quoted names survive.
		String cleaned = s.replace("\\", "")
				.replace(",N/A", ",\"N/A\"")
				.replace("\",\"", "@@")
				.replace("\",", "@@")
				.replace(",\"", "@@")
				.replace("\"", "").replace("INDEX,RTH", "");

		// The line joining can leave a final comma; it is dropped so it does not stick to the last
		// field.
		boolean remLast = cleaned.substring(cleaned.length() - 1).equals(",");
		if (remLast) {
			cleaned = cleaned.substring(0, cleaned.length() - 1);
		}

		StockJSONResponse ret = null;
		String[] array = cleaned.split("@@");
		// At least one full record is needed; fewer fields return null.
		if (array != null && array.length > piecesIn1Quote - 1) {
			try {
				ArrayList<StockQuote> quotes = new ArrayList<StockQuote>();
				int total = array.length;
				// Integer division drops an incomplete tail: 9 fields with 4 per quote give 2
				// quotes and ignore the ninth field.
				int len = total / piecesIn1Quote;
				Log.d("", "len:" + len + "|total:" + total);
				Log.d("", "array:" + array);
				int start = 0;
				for (int i = 0; i < len; i++) {
					start = i * piecesIn1Quote;
					int pos = 0;
					StockQuote quote = new StockQuote(array[start + pos++],
							array[start + pos++], array[start + pos++],
							array[start + pos++]);
					// The extra fields are read in request order, continuing with the same pos
					// counter after the constructor's four fields.
					if (piecesIn1Quote > 4) {
						quote.LastTradeDate = array[start + pos++];
						quote.LastTradeTime = array[start + pos++];
						quote.DaysRange = array[start + pos++];
						quote.YearRange = array[start + pos++];
						quote.Open = array[start + pos++];
						quote.StockExchange = array[start + pos++];
						quote.PreviousClose = array[start + pos++];
					}
					quotes.add(quote);
				}
				ret = new StockJSONResponse(quotes);
				// Keeps the unparsed reply on the response for callers.
				ret.setWebResult(s);
			} catch (Exception e) {
				Log.e("parsecsv", "" + e, e);
			}
		}

		return ret;
	}

	/**
	 * Here the whole query is URL-encoded after substitution, unlike getJsonDataFromWeb, so symbol
	 * may contain quote marks and commas as plain text.
	 */
	public static CurrencyJSONResponse getCurrencyDataFromWeb(String symbol) {
		String query = "select Symbol,Name,LastTradePriceOnly,Ask,Bid from yahoo.finance.quotes where symbol in (#C#)";
		query = query.replace("#C#", symbol);
		String qry = "http://query.yahooapis.com/v1/public/yql?format=json&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys&q="
				+ URLEncoder.encode(query);
		CurrencyJSONResponse ret = null;
		try {
			InputStream inputStream = retrieveStream(qry);

			if (inputStream == null)
				return null;

			Reader reader = new InputStreamReader(inputStream);
			GsonBuilder gsonBuilder = new GsonBuilder();
			// Same one-or-many handling of "quote" as the stock adapter, but it yields
			// CurrencyQuote lists inside Result.
			gsonBuilder.registerTypeAdapter(Result.class,
					new JsonDeserializer<Result>() {
						@Override
						public Result deserialize(final JsonElement json,
								final Type typeOfT,
								final JsonDeserializationContext context)
								throws JsonParseException {
							JsonObject jsonObject = json.getAsJsonObject();
							Gson gson = new Gson();
							Result results = gson.fromJson(jsonObject,
									Result.class);

							ArrayList<CurrencyQuote> quotes = null;
							if (jsonObject.get("quote").isJsonArray()) {
								quotes = gson.fromJson(
										jsonObject.get("quote"),
										new TypeToken<ArrayList<CurrencyQuote>>() {
										}.getType());

							} else {
								CurrencyQuote currencyQuote = gson.fromJson(
										jsonObject.get("quote"),
										CurrencyQuote.class);
								quotes = new ArrayList<CurrencyQuote>();
								quotes.add(currencyQuote);
							}
							results.quotes = quotes;
							return results;

						}
					});
			Gson gson = gsonBuilder.create();
			ret = gson.fromJson(reader, CurrencyJSONResponse.class);
			reader.close();

		} catch (Exception e) {
			Log.e(Util.class.getName(), e.getMessage(), e);
		}
		return ret;
	}

	/**
	 * Performs a GET with a new client per call and returns the body stream without reading it.
	 */
	static public InputStream retrieveStream(String url) {
		long start = System.currentTimeMillis();
		Log.d("PERF", "start");
		DefaultHttpClient client = new DefaultHttpClient();

		HttpGet getRequest = new HttpGet(url);

		try {

			HttpResponse getResponse = client.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();
			// Any status other than 200 gives null, and the client is shut down to release its
			// connection. The caller owns the returned stream and has to close it.
			if (statusCode != HttpStatus.SC_OK) {
				Log.w("", "Error " + statusCode + " for URL " + url);
				client.getConnectionManager().shutdown();
				return null;
			}
			// On success the client is left open, because the returned stream still reads from its
			// connection.
			HttpEntity dataEntity = getResponse.getEntity();
			Log.d("PERF", "connection completed time:"
					+ (System.currentTimeMillis() - start));
			return dataEntity.getContent();

		} catch (Exception e) {
			// On an execute failure the request is aborted and the client shut down before
			// returning null.
			getRequest.abort();
			client.getConnectionManager().shutdown();
			Log.d("PERF", "connection error time:"
					+ (System.currentTimeMillis() - start));
			Log.w("", "Error for URL " + url, e);
		}

		return null;

	}

	static public String getStringFromWeb(String url, String delimiter) {
		return HTTPUtil.getStringFromWeb(url, delimiter);
	}

	/**
	 * Downloads a chart image and decodes it into a Drawable, returning null on any failure. For
	 * type "1y" and symbol "NSE:INFY" the request gets p=1Y, q=INFY and x=NSE; obj is not read.
	 */
	public static Drawable getGChartImage(String type, String symbol, String obj) {
		try {
			String params = "";
			// Day and five-day charts get an interval parameter and keep their case; every other
			// type is uppercased.
			if (type.equalsIgnoreCase("1d") || type.equalsIgnoreCase("5d")) {
				params = "&i=240";
			} else {
				type = type.toUpperCase();
			}

			// The part before the first colon becomes the exchange parameter, and only the rest is
			// sent as the symbol.
			if (symbol.contains(":")) {
				int i = symbol.indexOf(":");
				String exchange = symbol.substring(0, i);
				symbol = symbol.substring(i + 1);
				params += "&x=" + exchange;
			}

			String url = "https://finance.google.com/finance/getchart?q="
					+ symbol + "&p=" + type + params;
			Log.d("Util", "chart url:" + url);
			// URL.getContent is cast to InputStream, which holds for image content; any other
			// content type throws and ends in the catch.
			InputStream is = (InputStream) new URL(url).getContent();
			Drawable d = Drawable.createFromStream(is, "src name");
			is.close();
			return d;
		} catch (Exception e) {
			Log.w("", e);

		}
		return null;
	}

	public static Drawable loadImageFromWeb(String type, String symbol,
			String obj) {
		return null;
	}

	public static Drawable loadCurrencyImageFromWeb(String type, String symbol,
			String obj) {
		try {
			return loadGChartForCurrency(type, symbol);
		} catch (Exception e) {
			Log.w("", e);

		}
		return null;
	}

	/**
	 * For "USDINR=X" and "_1d" the chart call gets symbol "CURRENCY:USDINR" and type "1d", so the
	 * exchange parameter becomes CURRENCY and the day-chart interval is added.
	 */
	public static Drawable loadGChartForCurrency(String type, String symbol) {
		symbol = symbol.replace("=X", "");
		symbol = "CURRENCY:" + symbol;
		type = type.replace("_", "");
		return getGChartImage(type, symbol, null);
	}

	/**
	 * The width is first read with inJustDecodeBounds, and then the same download, kept in a
	 * buffer, is decoded in full with a power-of-two sample size; a body that is no image gives
	 * null. For example, a width of 1000 with a target of 300 halves once to 500 (sample size 2),
	 * then scales by 300/500 = 0.6, giving 300.
	 */
	public static Bitmap DownloadBitmapImage(String url) {
		InputStream in = null;
		Bitmap bitmap = null;
		try {
			// Marked so that the full decode can read again what the bounds pass has read.
			in = new BufferedInputStream(retrieveStream(url));
			in.mark(Integer.MAX_VALUE);

			// Target width in pixels for the returned bitmap.
			int requiredWidth = 300;

			final BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, bounds);
			int sampleSize = 1;
			int iWidth = bounds.outWidth;
			// A stream that cannot be decoded leaves outWidth unset, at -1 or 0, so the method
			// stops here with null.
			if (iWidth <= 0)
				return null;
			// Narrower images keep their width: a width of 200 makes the target 200, the loop
			// stops at once and the scale is 1.0.
			if (requiredWidth > iWidth)
				requiredWidth = iWidth;
			// halve the sample size until the image is near the required width
			while (true) {
				// Stops as soon as another halving would go at or below the target, so the sampled
				// width stays above the target and the later scale is never above 1 in this
				// calculation.
				if (iWidth / 2 <= requiredWidth)
					break;
				iWidth /= 2;
				sampleSize *= 2;
			}
			// The scale is computed from the halved width, not from the decoded bitmap's actual
			// width.
			float scale = (float) requiredWidth / iWidth;

			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inSampleSize = sampleSize;
			options.inScaled = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			Rect padding = new Rect();
			// Rewinds to the mark set before the bounds pass, so the full decode reads the same
			// bytes without a second download.
			in.reset();
			Bitmap sampled = BitmapFactory.decodeStream(in, padding, options);

			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			// The filtered matrix scaling yields the final bitmap; the sampled bitmap is not
			// recycled here.
			bitmap = Bitmap.createBitmap(sampled, 0, 0,
					sampled.getWidth(), sampled.getHeight(), matrix, true);

		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Inserts a slash after the first three characters: "USDINR" becomes "USD/INR". Any other
	 * length, or null, gives "".
	 */
	public static String formatStr(String sym) {
		String ret = "";
		if (sym != null && sym.length() == 6) {
			String s1 = sym.substring(0, 3);
			String s2 = sym.substring(3);
			ret = s1 + "/" + s2;
		}
		return ret;
	}

	/**
	 * For an eight-character pair such as "USDINR=X" it returns {"USD", "INR"}; the last two
	 * characters are ignored. Any other length, or null, gives null.
	 */
	public static String[] divideSymbol(String sym) {
		String ret[] = null;
		if (sym != null && sym.length() == 8) {
			ret = new String[2];
			String s1 = sym.substring(0, 3);
			String s2 = sym.substring(3, 6);
			ret[0] = s1;
			ret[1] = s2;
		}
		return ret;
	}

	/**
	 * For "'USDEUR=X','GBPINR=X'" the outer quotes are cut, the text is split on "','", each pair
	 * is swapped and the result is "'EURUSD=X','INRGBP=X'". Every entry must be at least six
	 * characters long.
	 */
	public static String inverseCurrencies(String str) {
		String ret = "";
		String arr[] = str
				.substring(1, str.length() - 1).split("\',\'");
		// Each entry is swapped on its own, so a list holding a pair and its reverse keeps both.
		for (int i = 0; i < arr.length; i++) {
			// The first two three-letter blocks swap places and any suffix from index 6 onward is
			// kept.
			String iv = arr[i].substring(3, 6) + arr[i].substring(0, 3) + arr[i].substring(6);
			ret += (i == 0 ? "'" : ",'") + iv + "'";
		}
		return ret;
	}

	/**
	 * Multiplies amount by rate. "100" and "83.1" give "8310.00"; an amount of exactly "1" gets
	 * four decimals so a bare rate keeps precision. Unparseable input throws
	 * NumberFormatException.
	 */
	public static String getCCResult(String amt, String conv) {
		float famt = Float.parseFloat(amt);
		float fconv = Float.parseFloat(conv);
		fconv = famt * fconv;
		String format = "%.2f";
		if ("1".equals(amt))
			format = "%.4f";
		return String.format(Locale.US, format, fconv);
	}

	/**
	 * Adds grouping and two decimals, or three decimals for values from -2 to 2: "1234.5" gives
	 * "1,234.50" and "1.5" gives "1.500". A null or unparseable string is returned unchanged.
	 */
	public static String formatNumber(String numstr) {
		if (numstr != null) {
			try {
				float value = Float.parseFloat(numstr);
				String format = "%,.2f";
				if (value <= 2 && value >= -2)
					format = "%,.3f";
				numstr = String.format(Locale.US, format, value);
			} catch (Exception e) {
			}
		}
		return numstr;

	}

	/**
	 * Same formatting rules for a double; if formatting fails the result is "".
	 */
	public static String formatNumber(double value) {
		String format = "%,.2f";
		String numstr = "";
		try {
			if (value <= 2 && value >= -2)
				format = "%,.3f";
			numstr = String.format(Locale.US, format, value);
		} catch (Exception e) {
		}
		return numstr;

	}

	/**
	 * Message and title start as the "more" texts; the exit types swap in their own message and
	 * keep the exit title, and every other type takes the "more" title.
	 */
	public static void displayDialog(final int type, final Activity ctx) {
		Resources resources = ctx.getResources();
		String msg = resources.getString(R.string.dialog_more);
		String title = resources.getString(R.string.dialogtitle_exit);
		if (type == DIALOG_EXIT) {
			msg = resources.getString(R.string.dialog_exit);
		} else if (type == DIALOG_PROEXIT) {
			msg = resources.getString(R.string.dialog_proexit);
		} else {
			title = resources.getString(R.string.dialogtitle_more);
		}
		AlertDialog outdialog = new AlertDialog.Builder(ctx).create();
		outdialog.setTitle(title);
		outdialog.setMessage(msg);
		// AlertDialog keeps one listener per button slot. For every type except DIALOG_LINK the
		// later positive-button call replaces this one, so "Upgrade!!" shows only for DIALOG_LINK.
		if (type != DIALOG_PROEXIT)
			outdialog.setButton(AlertDialog.BUTTON_POSITIVE, "Upgrade!!",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							goToApp("mdr.marketspro", ctx);
							if (type != DIALOG_LINK)
								ctx.finish();
						}
					});
		// Rate and Exit both close the activity after their action; the Rate target package gains
		// "pro" only for DIALOG_PROEXIT.
		if (type != DIALOG_LINK) {
			outdialog.setButton(AlertDialog.BUTTON_POSITIVE, "Rate",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String pkg = "mdr.markets";
							if (type == DIALOG_PROEXIT)
								pkg += "pro";
							goToApp(pkg, ctx);
							ctx.finish();
						}
					});
			outdialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Exit",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							ctx.finish();
						}
					});
		}

		// Cancel has an empty listener, so the dialog is dismissed and the activity stays open.
		outdialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		outdialog.show();

	}

	/**
	 * Shows a confirm dialog that opens uri through goToUri; a null uri falls back to a fixed
	 * address.
	 */
	public static void showWebDialog(final Activity ctx, String uri) {
		if (uri == null) {
			uri = "http://blog.example/";
		}
		// The anonymous listener needs an effectively final copy, because uri is reassigned above.
		final String finalUri = uri;
		Resources resources = ctx.getResources();
		String title = resources.getString(R.string.dialogtitle_web);
		String msg = resources.getString(R.string.dialogtext_web);
		AlertDialog outdialog = new AlertDialog.Builder(ctx).create();
		outdialog.setTitle(title);
		outdialog.setMessage(msg);
		outdialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						goToUri(ctx, finalUri);
					}
				});

		outdialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		outdialog.show();
	}

	/**
	 * A starting value of 0 picks the upgrade texts and any other value picks the "more" texts.
	 * Upgrade opens the package named after the current one with "pro" appended. Exceptions while
	 * building or showing the dialog are logged, not thrown.
	 */
	public static void displayUpgradeDialog(final Activity ctx, int starting) {

		Resources resources = null;
		String msg = null;
		String title = null;
		try {
			resources = ctx.getResources();
			AlertDialog outdialog = new AlertDialog.Builder(ctx).create();
			if (starting == 0) {
				title = resources.getString(R.string.dialogtitle_upgrade);
				msg = resources.getString(R.string.dialogtext_upgrade);
			} else {
				title = resources.getString(R.string.dialogtitle_more);
				msg = resources.getString(R.string.dialog_more);
			}
			outdialog.setTitle(title);
			outdialog.setMessage(msg);
			outdialog.setButton(AlertDialog.BUTTON_POSITIVE, "Upgrade!!",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							goToApp(ctx.getPackageName() + "pro", ctx);
						}
					});

			outdialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Later",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			outdialog.show();

		} catch (Exception e) {
			Log.e("getUpgradeDialog", "Exception :", e);
		}
		return;
	}

	/**
	 * Returns true on every call after logging; no network state is read.
	 */
	public static boolean isOnline(Activity act) {
		Log.d("", act.getPackageName() + "Network:########TRUE#####");
		return true;

	}

	/**
	 * Removes symbol from a quoted list in three steps: the ",'X'" form for middle or last
	 * entries, the "'X'," form for the first entry, and the "'X'" form for a sole entry. For
	 * "'NSE:INFY','AAPL'" and "NSE:INFY" the result is "'AAPL'".
	 */
	public static String removeStockFromStr(String strC, String symbol) {
		if (strC != null && symbol != null) {
			strC = strC.replace(",'" + symbol + "'", "").replace(
					"'" + symbol + "',", "");
			strC = strC.replace("'" + symbol + "'", "");
			// The same removal is repeated for the part after the colon, so a list entry stored
			// without its exchange, such as "'INFY'", is removed too.
			if (symbol.contains(":")) {
				int i = symbol.indexOf(":");
				String bareSymbol = symbol.substring(++i);
				strC = strC.replace(",'" + bareSymbol + "'", "").replace(
						"'" + bareSymbol + "',", "");
				strC = strC.replace("'" + bareSymbol + "'", "");
			}

		}
		return strC;

	}

	public static String removeCIDFromStr(String strC, String symbol) {
		if (strC != null && !isNullOrEmpty(symbol)) {
			// Commas around the list and the ID let only a whole ID match, so removing "12" leaves
			// "123" and "512" as they are; removing the only ID leaves "".
			strC = ("," + strC + ",").replace("," + symbol + ",", ",");
			// Cuts off the two added commas. When only "," remains, Math.max keeps the end index
			// at 1 so substring(1, 1) is valid.
			strC = strC.substring(1, Math.max(1, strC.length() - 1));
		}
		return strC;
	}

	static {
		// create map of intervals and urls for images
		chartUrlMap = new HashMap<String, String>();
		// Underscore-prefixed keys give the same URLs as their plain forms, so either spelling of
		// the interval finds an entry.
		chartUrlMap.put("_1d", "https://chart.finance.yahoo.com/z?t=1d&s=");
		chartUrlMap.put("_5d", "https://chart.finance.yahoo.com/z?t=5d&s=");

		chartUrlMap.put("1d", "https://chart.finance.yahoo.com/z?t=1d&s=");
		chartUrlMap.put("5d", "https://chart.finance.yahoo.com/z?t=5d&s=");
		chartUrlMap.put("1m", "https://chart.finance.yahoo.com/z?t=1m&s=");
		chartUrlMap.put("3m", "https://chart.finance.yahoo.com/z?t=3m&s=");
		chartUrlMap.put("1y", "https://chart.finance.yahoo.com/z?t=1y&s=");
		chartUrlMap.put("5y", "https://chart.finance.yahoo.com/z?t=5y&s=");
		chartUrlMap.put("max", "https://chart.finance.yahoo.com/z?t=my&s=");

		// In each pattern "*" is replaced by the symbol, so "NSE" with "INFY" gives "INFY.NS" and
		// "INDEXDJX" with "DJI" gives "^DJI".
		mappingYGMap = new HashMap<String, String>();
		/** AUSTRALIA **/
		mappingYGMap.put("ASX", "*.AX");
		mappingYGMap.put("INDEXASX", "^A*");
		/** US **/
		mappingYGMap.put("INDEXDJX", "^*");
		mappingYGMap.put("INDEXNASDAQ", "^*");
		mappingYGMap.put("INDEXSP", "^*");
		mappingYGMap.put("INDEXRUSSELL", "^*");
		mappingYGMap.put("INDEXNYSEGIS", "^*");
		mappingYGMap.put("INDEXCBOE", "^*");

		/** CANADA **/
		mappingYGMap.put("TSE", "*.TO");
		mappingYGMap.put("CVE", "*.V");
		mappingYGMap.put("CNX", "*.CN");
		mappingYGMap.put("INDEXTSI", "*.TS");

		/** India **/
		mappingYGMap.put("NSE", "*.NS");
		mappingYGMap.put("BOM", "*.BO");
		mappingYGMap.put("INDEXBOM", "*.BO");

		/** Singapore **/
		mappingYGMap.put("SGX", "*.SI");

		/** HONGKONG **/
		mappingYGMap.put("HKG", "*.HK");

		/** CHINA **/
		mappingYGMap.put("SHA", "*.SS");
		mappingYGMap.put("SHE", "*.SZ");
		mappingYGMap.put("INDEXCSI", "*.SS");

		/** JAPAN **/
		mappingYGMap.put("INDEXNIKKEI", "^*.OS");
		mappingYGMap.put("TYO", "*.T");

		/** New Zealand **/
		mappingYGMap.put("NZE", "*.NZ");

		/** Switzerland **/
		mappingYGMap.put("VTX", "*.VX");
		mappingYGMap.put("SWX", "*.SW");
		mappingYGMap.put("INDEXSWX", "*.SW");

		/** Nordic and Baltic **/
		mappingYGMap.put("STO", "*.ST");
		mappingYGMap.put("CPH", "*.CO");
		mappingYGMap.put("HEL", "*.HE");
		mappingYGMap.put("ICE", "*.IC");
		mappingYGMap.put("RSE", "*.RG");
		mappingYGMap.put("TAL", "*.TL");
		mappingYGMap.put("VSE", "*.VS");

		/** BRAZIL **/
		mappingYGMap.put("BVMF", "*.SA");

		/** EURO **/
		mappingYGMap.put("EPA", "*.PA");

		mappingYGMap.put("INDEXEURO", "*.PA");
		mappingYGMap.put("ETR", "*.DE");
		mappingYGMap.put("FRA", "*.DE");

		/** Korea **/
		mappingYGMap.put("KRX", "*.KS");

		/** Unique Exception Stocks **/
		exceptionScripts = new HashMap<String, String>();
		// Matched against the whole code, exchange prefix included, so "NSE:NIFTY" hits an entry
		// here while plain "NIFTY" does not.
		exceptionScripts.put("INDEXASX:XAO", "^AORD");
		exceptionScripts.put("INDEXASX:XTO", "^ATOI");
		exceptionScripts.put("INDEXCBOE:.INX", "^GSPC");
		exceptionScripts.put("INDEXSP:.INX", "^GSPC");
		exceptionScripts.put("INDEXCBOE:BVZ", "^VIX");
		/** CANADA **/
		exceptionScripts.put("INDEXTSI:OSPTX", "^GSPTSE");
		/** India **/
		exceptionScripts.put("NSE:NIFTY", "^NSEI");
		exceptionScripts.put("INDEXBOM:SENSEX", "^BSESN");
		exceptionScripts.put("NSE:NIFTYJR", "^NSMIDCP");
		exceptionScripts.put("NSE:NIFTYMIDCAP50", "^NSEMDCP50");
		exceptionScripts.put("NSE:CNX100", "^CNX100");
		exceptionScripts.put("NSE:INDIAVIX", "^INDIAVIX");
		exceptionScripts.put("NSE:BANKNIFTY", "^NSEBANK");
		/** HONGKONG **/
		exceptionScripts.put("INDEXHANGSENG:HSI", "^HSI");
		exceptionScripts.put("INDEXHANGSENG:HSCEI", "^HSCE");
		exceptionScripts.put("INDEXHANGSENG:HSI.F", "^HSNF");
		exceptionScripts.put("INDEXHANGSENG:HSI.P", "^HSNP");
		exceptionScripts.put("INDEXHANGSENG:HSI.U", "^HSNU");
		exceptionScripts.put("INDEXHANGSENG:HSI.C", "^HSNC");
		exceptionScripts.put("INDEXHANGSENG:HSCCI", "^HSCC");

		/** JAPAN **/
		exceptionScripts.put("INDEXNIKKEI:NI225", "^N225");
		exceptionScripts.put("INDEXNIKKEI:N300", "^N300");
		exceptionScripts.put("INDEXNIKKEI:N500", "^N500");

		/** TAIWAN **/
		exceptionScripts.put("INDEXTPE:TAIEX", "^TWII");
		exceptionScripts.put("TPE:TAIEX", "^TWII");

		/** EURO **/
		exceptionScripts.put("INDEXEUROCORE:PX1", "^FCHI");
		exceptionScripts.put("INDEXEURO:PX1", "^FCHI");

		exceptionScripts.put("INDEXDB:DAX", "^GDAXI");
		exceptionScripts.put("INDEXEUROCORE:AEX", "^AEX");
		exceptionScripts.put("INDEXEURO:AEX", "^AEX");
		exceptionScripts.put("INDEXEUROCORE:BEL20", "^BFX");
		exceptionScripts.put("INDEXEURO:BEL20", "^BFX");

		/** SWISS **/
		exceptionScripts.put("INDEXSWX:SMI", "^SSMI");

		/** NEW ZEALAND **/
		exceptionScripts.put("INDEXNZE:NZ50G", "^NZ50");
		exceptionScripts.put("NZE:NZ50G", "^NZ50");

		exceptionScripts.put("INDEXNZE:ZXVG", "^NZ15");
		exceptionScripts.put("INDEXNZE:SEMCG", "^NZMGC");
		exceptionScripts.put("INDEXNZE:SCIG", "^NZSCG");
		exceptionScripts.put("INDEXNZE:T10G", "^NZ10G");

		exceptionScripts.put("NZE:ZXVG", "^NZ15");
		exceptionScripts.put("NZE:SEMCG", "^NZMGC");
		exceptionScripts.put("NZE:SCIG", "^NZSCG");
		exceptionScripts.put("NZE:T10G", "^NZ10G");

		/** Brazil **/
		exceptionScripts.put("INDEXBVMF:IBOV", "^BVSP");

		exceptionScripts.put("INDEXEURO:CACMS", "^MS190");
		exceptionScripts.put("INDEXEURO:CACMD", "^CM100");
		exceptionScripts.put("INDEXEURO:CN20", "^CN20");
		exceptionScripts.put("INDEXEURO:CACS", "^CS90");
		exceptionScripts.put("INDEXEURO:N100", "^N100");
		exceptionScripts.put("INDEXEURO:N150", "^N150");

		/** Korea **/
		exceptionScripts.put("KRX:KOSPI", "^KS11");
		exceptionScripts.put("KOSDAQ:KOSDAQ", "^KQ11");
		exceptionScripts.put("KRX:KOSPI200", "^KS200");

	}

	/**
	 * Never returns null: a failed fetch, an empty body or a JSON error all fall back to a default
	 * StaticData.
	 */
	public static StaticData getStaticData() {
		StaticData staticData = null;
		String staticDataUrl = "http://static.example/mkt_static.jsp";
		String s = getStringFromWeb(staticDataUrl, null);
		if (s != null && s.length() > 0) {
			try {
				Log.d("getStaticData", s);
				staticData = new Gson().fromJson(s, StaticData.class);
			} catch (Exception e) {
				Log.e("Static Data JSON", "Static data json error:", e);
			}
		}
		if (staticData == null) {
			staticData = new StaticData();
		}
		return staticData;
	}

	/**
	 * Looks up an ID for each symbol with one request per token and returns {symbols, IDs}.
	 * Symbols with no ID are left out of both lists, so "'AAPL','ZZZ'" with only AAPL found gives
	 * {"'AAPL'", its ID}, and the two lists stay aligned by position.
	 */
	public static String[] getCIDAndCurrValues(String currString) {
		Log.d("CID", "original---" + currString);
		long startCalc = System.currentTimeMillis();
		String cidStr = "";
		String origString = "";
		if (!isNullOrEmpty(currString) && currString.length() > 1) {
			// When the string starts with a quote, the first and last characters are both cut, on
			// the assumption that the list is fully quoted.
			if (currString.startsWith("'")) {
				currString = currString.substring(1, currString.length() - 1);
			}
			String url = "";
			String output = "";
			// StringTokenizer treats each character of "','" as a delimiter, so it splits on every
			// quote and comma and skips empty tokens; "AAPL','GOOG" yields AAPL and GOOG.
			StringTokenizer stkn = new StringTokenizer(currString, "','");
			while (stkn.hasMoreTokens()) {
				String token = stkn.nextToken();
				url = "https://finance.google.com/finance/validate?basetkr=NASDAQ%3AAAPL&auto=1&hl=null&gl=null&q="
						+ token;
				output = HTTPUtil.getStringFromWeb(url, null);
				if (output != null && output.contains("|")) {
					// The ID is the text after the last '|'. A reply with no '|', or with nothing
					// after it, skips the symbol.
					String last = output.substring(output.lastIndexOf("|") + 1);
					if (!isNullOrEmpty(last)) {
						cidStr += last + ",";
						origString += "'" + token + "',";

					}

				}
			}
			if (cidStr.endsWith(",")) {
				cidStr = cidStr.substring(0, cidStr.length() - 1);
			}
			if (origString.endsWith(",")) {
				origString = origString.substring(0, origString.length() - 1);
			}
		}
		long endCalc = System.currentTimeMillis();
		Log.d("CID", "----Time taken:" + (endCalc - startCalc) + "|cid--"
				+ cidStr + "|orig--" + origString);
		// Both strings are "" when the input is null, empty or a single character.
		return new String[] { origString, cidStr };

	}
	/**
	 * Same per-symbol lookup as getCIDAndCurrValues, but returns only the comma-joined IDs;
	 * getCIDValues uses it for one-item chunks.
	 */
	public static String getCIDValuesOld(String currString) {
		Log.d("CID","original---"+currString);
		long startCalc = System.currentTimeMillis();
		String cidStr = "";
		if(!isNullOrEmpty(currString) && currString.length() > 1) {
			if(currString.startsWith("'")) {
				currString = currString.substring(1, currString.length()-1);
			}
			String url = "";
			String output = "";
			StringTokenizer stkn = new StringTokenizer(currString,"','");
			while(stkn.hasMoreTokens()) {
				url = "https://finance.google.com/finance/validate?basetkr=NASDAQ%3AAAPL&auto=1&hl=null&gl=null&q="+stkn.nextToken();
				output = HTTPUtil.getStringFromWeb(url, null);
				if(output != null && output.contains("|")) {
					String last = output.substring(output.lastIndexOf("|")+1);
					if(!isNullOrEmpty(last)) {
						cidStr += last+",";
					}

				}
			}
			if(cidStr.length() > 0) {
				cidStr = cidStr.substring(0, cidStr.length()-1);
			}
		}
		long endCalc = System.currentTimeMillis();
		Log.d("CID","----Time taken:"+(endCalc - startCalc)+"|"+cidStr);
		return cidStr;

	}
	/**
	 * Maps each token to its ID. It returns null for a null, empty or one-character input or when
	 * no token is found. Tokens without an ID are absent, so the map can be empty but not null
	 * once tokens exist.
	 */
	public static HashMap<String,String> getCIDMap(String currString) {
		Log.d("CIDMap","original---"+currString);
		long startCalc = System.currentTimeMillis();
		HashMap<String,String> cidMap = null;
		if(!isNullOrEmpty(currString) && currString.length() > 1) {
			if(currString.startsWith("'")) {
				currString = currString.substring(1, currString.length()-1);
			}
			String url = "";
			String output = "";
			StringTokenizer stkn = new StringTokenizer(currString,"','");
			if(stkn.countTokens()>0) {
				cidMap = new HashMap<String, String>();
			}
			while(stkn.hasMoreTokens()) {
				String curr = stkn.nextToken();
				url = "https://finance.google.com/finance/validate?basetkr=NASDAQ%3AAAPL&auto=1&hl=null&gl=null&q="+curr;
				output = HTTPUtil.getStringFromWeb(url, null);
				if(output != null && output.contains("|")) {
					String last = output.substring(output.lastIndexOf("|")+1);
					if(!isNullOrEmpty(last)) {
						cidMap.put(curr, last);

					}

				}
			}

		}
		long endCalc = System.currentTimeMillis();
		Log.d("CIDMap","----Time taken:"+(endCalc - startCalc)+"|"+cidMap);
		return cidMap;

	}

	/**
	 * Strips quotes, splits on commas and processes the items in chunks of GGL_CID_LIMIT. Chunks
	 * with several items use one search request through parseCIDJson; a single-item chunk uses the
	 * per-symbol lookup. The chunk results are joined with commas.
	 */
	public static String getCIDValues(String currString) {
		Log.d("CID", "original---" + currString);
		long startCalc = System.currentTimeMillis();
		String cidStr = "";
		if (!isNullOrEmpty(currString)) {
			String[] items = currString.replace("'", "").split(",");
			int len = items.length;
			// Ceiling division: with a limit of L, 2L+1 items give 2 full chunks and 1 extra, so
			// itr is 3.
			int itr = len / GGL_CID_LIMIT;
			Log.d("CID", "len:" + len + "|itr-" + itr);
			if (len % GGL_CID_LIMIT != 0) {
				itr++;
			}
			String[] chunk;
			String str = "";
			for (int i=0;i<itr;i++) {
				int start = i*GGL_CID_LIMIT;
				int end = start+GGL_CID_LIMIT;
				// The last chunk ends at len, which also covers the case where len divides evenly
				// and end already equals len.
				if(i == itr - 1) {
					end = len;
				}
				chunk= Arrays.copyOfRange(items, start, end);
				// The IDs from a search come from its results, so their count and order need not
				// match the symbols in the chunk.
				if(chunk.length>1) {
					StringBuilder sb = new StringBuilder("");
					for (String item : chunk) {
						sb.append(item);
						sb.append(",");
					}
					if(sb.lastIndexOf(",") == sb.length()-1){
						sb.deleteCharAt(sb.length()-1);
					}
					str+=parseCIDJson(sb.toString()) + ","; 
				}
				else {
					str += getCIDValuesOld(chunk[0])+",";
				}
			}

			cidStr = str;

		}

		if (!isNullOrEmpty(cidStr)
				&& cidStr.endsWith(",")) {
			cidStr = cidStr.substring(0, cidStr.length() - 1);
		}
		long endCalc = System.currentTimeMillis();
		Log.d("CID", "----Time taken:" + (endCalc - startCalc) + "|" + cidStr);
		return cidStr;
	}

	/**
	 * Sends the comma-joined symbols as one search query and collects every non-empty result ID,
	 * comma-joined. An empty reply, no results or a parse error gives "" or the IDs gathered so
	 * far.
	 */
	public static String parseCIDJson(String currItem) {
		StringBuilder str = new StringBuilder("");
		String jsonUrl = "https://finance.google.com/finance?output=json&noIL=0&q="+currItem;
		String output = HTTPUtil.getStringFromWeb(jsonUrl, null);
		if (!isNullOrEmpty(output)) {
			try {
				// All backslashes are removed before parsing, so the escaped sequences in the
				// reply reach Gson as plain characters.
				output = output.replace("\\", "");
				CIDSearchResponse cidResponse = new Gson().fromJson(output, CIDSearchResponse.class);

				if (cidResponse != null) {
					SearchResult[] results = cidResponse.getSearchresults();
					if (results != null && results.length > 0) {
						for (int i = 0; i < results.length; i++) {
							SearchResult searchResult = results[i];
							String id = searchResult.getId();
							if(!isNullOrEmpty(id)) {
								str.append(id);
								str.append(",");
							}
						}
						if (str.lastIndexOf(",") == str.length()-1) {
							str.deleteCharAt(str.length() - 1);
						}
					}
				}
			} catch (Exception e) {
				Log.w("Util", "error parsing json : " + output, e);
			}
		}
		return str.toString();
	}

	/**
	 * Builds four records of four quoted or bare fields in the comma-joined form that parseCSVData
	 * splits with 4 pieces per quote.
	 */
	private static String getMockStringFromWeb(String symbol, String query) {
		// create a mock response
		StringBuilder str = new StringBuilder();
		str.append("\"CLV12.NYM\"");
		str.append(",").append("\"Crude Oil Oct 12\"");
		str.append(",").append("99.83");
		str.append(",\"+1.52 - +1.55%\"");
		str.append(",\"HOV12.NYM\"");
		str.append(",\"Heating Oil Oct 1\"");
		str.append(",").append("3.2509");
		str.append(",\"+0.0396 - +1.23%\"");
		str.append(",").append("\"NGV12.NYM\"");
		str.append(",").append("\"Natural Gas Oct 1\"");
		str.append(",").append("3.047");
		str.append(",").append("\"+0.01 - +0.33%\"");
		str.append(",").append("\"RBV12.NYM\"");
		str.append(",").append("\"RBOB Gasoline Oct\"");
		str.append(",").append("3.0164");
		str.append(",").append("\"+0.0542 - +1.83%\"");
		return str.toString();
	}

}
