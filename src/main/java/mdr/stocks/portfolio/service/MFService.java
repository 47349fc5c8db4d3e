/*
 * Converts lists of Holding to and from JSON with Gson, and derives request strings, a portfolio
 * total and edit positions from such a list. getCIDString ties formCIDString and populateCIDValues
 * together. It joins the cid values, and if any is missing it fills them from a map parsed out of
 * a page response, then joins again. Failures in reading or writing JSON are logged and reported
 * as a null result.
 */
package mdr.stocks.portfolio.service;

import android.util.Log;

import com.google.mdr.Gson;
import com.google.mdr.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import mdr.stocks.portfolio.model.Holding;
import mdr.util.Util;

public class MFService {

	public static ArrayList<Holding> getMFListFromJson(String jsonStr) {
		ArrayList<Holding> portfolList = null;
		// A null or blank string yields a one-holding sample list rather than an empty one; a
		// parse error yields null.
		if (jsonStr != null && jsonStr.trim().length() !=0) {
			try {
				Gson gson = new Gson();
				Type collectionType = new TypeToken<ArrayList<Holding>>(){}.getType();
				portfolList = gson.fromJson(jsonStr, collectionType);
			} catch (Exception e) {
				Log.e(MFService.class.getSimpleName(), e.getMessage());
			}
		} else {
			portfolList = new ArrayList<Holding>();
			Holding holding = new Holding(0, "CPODX", "Morgan Stanley Multi Cap Growth I",
		  			10, 10, 33.65, "0.48(1.45%)", 100, 336.50, null);
		  	portfolList.add(holding);
		}		
		return portfolList;
	}

	public static Holding getMFHoldingFromJson(String jsonStr) {
		Holding holding = null;
		// Unlike the list reader, an empty string here gives null, not a sample holding.
		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				Gson gson = new Gson();
				holding = gson.fromJson(jsonStr, Holding.class);
			} catch (Exception e) {
				Log.e(MFService.class.getSimpleName(), e.getMessage());
			}
		}		
		return holding;
	}
	
	public static String getJsonString (Holding holding) {
		Gson gson = new Gson();
		return gson.toJson(holding);
	}
	
	public static String getJsonStringFromList(ArrayList<Holding> mfList) {
		String jsonStr = null;
		// A null list returns null; an empty one gives an empty JSON array.
		if (mfList != null) {
			try {
				Gson gson = new Gson();
				Type collectionType = new TypeToken<ArrayList<Holding>>(){}.getType();
				jsonStr = gson.toJson(mfList, collectionType);
			} catch (Exception e) {
				Log.e(MFService.class.getSimpleName(), e.getMessage());
			}
		}
		return jsonStr;
	}
	
	public static String getMFString(ArrayList <Holding> portfolList) {
		if (portfolList != null) {
			StringBuilder sb = new StringBuilder("");
			for (int i=0; i<portfolList.size(); i++) {
				// Each code is single-quoted and the codes are comma-separated: codes A and B give
				// 'A','B', and an empty list gives an empty string.
				sb.append("'").append(portfolList.get(i).getMf_code()).append("'");
				if (i!=portfolList.size()-1) 
					sb.append(",");
			}
			return sb.toString();
		} else {
			return null;
		}
	}
	
	public static String getCIDString(ArrayList <Holding> portfolList, String initPageResStr) {
		String cidString = formCIDString(portfolList);
		// formCIDString returns null when any holding lacks a cid, and an empty string for an
		// empty list; either case triggers the fill-and-retry step.
		if (Util.isNullOrEmpty(cidString) && portfolList != null) {
			HashMap<String, String> cidMap = mdr.stock.commons.Util.getCIDMap(initPageResStr);
			populateCIDValues(portfolList, cidMap);
			cidString = formCIDString(portfolList);			
		}
		return cidString;		
	}
	
	public static String formCIDString(ArrayList <Holding> portfolList) {
		if (portfolList != null) {
			StringBuilder sb = new StringBuilder("");
			for (int i=0; i<portfolList.size(); i++) {
				String cid = portfolList.get(i).getCid();
				// One missing cid aborts the whole join with null, so callers never get a partial
				// list.
				if (Util.isNullOrEmpty(cid)) {
					return null;
				}
				sb.append(cid);
				if (i!=portfolList.size()-1) 
					sb.append(",");
			}
			return sb.toString();
		} else {
			return null;
		}		
	}
	
	public static ArrayList <Holding> populateCIDValues(ArrayList <Holding> portfolList, HashMap<String, String> cidMap) {
		if (portfolList != null && cidMap != null) {
			for (Holding holding: portfolList) {
				if (holding != null) {
					// Existing cid values are kept; a code absent from the map sets null, so that
					// holding is still missing its cid.
					if (Util.isNullOrEmpty(holding.getCid())) {
						holding.setCid(cidMap.get(holding.getMf_code()));
					}
				}
			}
		}
		return portfolList;
	}
	
	public static Holding getTotal(ArrayList <Holding> portfolList) {
		Holding totalHolding = null;
		if (portfolList != null && portfolList.size() > 0) {
			double buyTotal = 0;
			double curTotal = 0;
			for (Holding holding: portfolList) {
				buyTotal += holding.getBuy_total();
				curTotal += holding.getCurr_total();
			}
			// Unit 1 with curr_price set to the summed current value makes calculateGain reproduce
			// curTotal and derive overall profit. Example: buy totals 100 and 200 with current
			// totals 336.5 and 150 give profit 186.5 and profitPercent about 62.17.
			totalHolding = new Holding(0, "total", "total", 1, 0, curTotal, null, buyTotal, curTotal, null);
		}
		return totalHolding;
	}
	
	public static int getEditIndex(ArrayList <Holding> heldStocks, long editHoldingId) {
		int index = -1;
		if (heldStocks != null && heldStocks.size() > 0) {
			for (int i=0; i<heldStocks.size(); i++) {
				// Returns the first match; -1 for a null or empty list or when no id matches.
				if (editHoldingId == heldStocks.get(i).getId()) {
					index = i;
					break;
				}
			}
		}
		return index;
	}
	
}
