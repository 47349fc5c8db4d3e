/*
 * Translates three-letter currency codes, and six-letter pairs of them, into identifiers of the
 * form "/m/..." using one fixed table filled once when the class loads. getGCurrString cleans a
 * quoted, comma-separated list and hands each item to getGCurrPair. getGCurrPair splits the item
 * into two codes and looks each up through getGCurrCode, and getGCurrString then joins the results
 * with "|". All methods are static and only read the table after loading; a code not in it yields
 * null.
 */
package mdr.marketspro.gnew;

import java.util.HashMap;
import java.util.Map;

import mdr.util.Util;

public class GNewCurrencyMapUtil {
	/**
	 * Keys are upper-case and matched exactly, so "usd" finds nothing while "USD" does.
	 */
	private static final Map<String, String> currYGMap = new HashMap<String, String>();

	static {
		currYGMap.put("ALL", "/m/01n64b");
		currYGMap.put("DZD", "/m/04wcz0");
		currYGMap.put("ARS", "/m/024nzm");
		currYGMap.put("AWG", "/m/08s1k3");
		currYGMap.put("AUD", "/m/0kz1h");
		currYGMap.put("BSD", "/m/01l6dm");
		currYGMap.put("BHD", "/m/04wd20");
		currYGMap.put("BDT", "/m/02gsv3");
		currYGMap.put("BBD", "/m/05hy7p");
		currYGMap.put("BYR", "/m/05c9_x");
		currYGMap.put("BZD", "/m/02bwg4");
		currYGMap.put("BMD", "/m/04xb8t");
		currYGMap.put("BOB", "/m/04tkg7");
		currYGMap.put("BWP", "/m/02nksv");
		currYGMap.put("BRL", "/m/03385m");
		currYGMap.put("GBP", "/m/01nv4h");
		currYGMap.put("BND", "/m/021x2r");
		currYGMap.put("BGN", "/m/01nmfw");
		currYGMap.put("BIF", "/m/05jc3y");
		currYGMap.put("KHR", "/m/03_m0v");
		currYGMap.put("CAD", "/m/0ptk_");
		currYGMap.put("CVE", "/m/06plyy");
		currYGMap.put("KYD", "/m/04xbgl");
		currYGMap.put("XOF", "/m/025sw2q");
		currYGMap.put("XAF", "/m/025sw2b");
		currYGMap.put("CLP", "/m/0172zs");
		currYGMap.put("CNY", "/m/0hn4_");
		currYGMap.put("COP", "/m/034sw6");
		currYGMap.put("KMF", "/m/05yxq3");
		currYGMap.put("CRC", "/m/04wccn");
		currYGMap.put("HRK", "/m/02z8jt");
		currYGMap.put("CUP", "/m/049p2z");
		currYGMap.put("CZK", "/m/04rpc3");
		currYGMap.put("DKK", "/m/01j9nc");
		currYGMap.put("DJF", "/m/05yxn7");
		currYGMap.put("DOP", "/m/04lt7_");
		currYGMap.put("XCD", "/m/02r4k");
		currYGMap.put("EGP", "/m/04phzg");
		currYGMap.put("ETB", "/m/02_mbk");
		currYGMap.put("EUR", "/m/02l6h");
		currYGMap.put("FJD", "/m/04xbp1");
		currYGMap.put("GMD", "/m/04wctd");
		currYGMap.put("GIP", "/m/04q_5h");
		currYGMap.put("GTQ", "/m/01crby");
		currYGMap.put("GNF", "/m/05yxld");
		currYGMap.put("GYD", "/m/059mfk");
		currYGMap.put("HTG", "/m/04xrp0");
		currYGMap.put("HNL", "/m/04krzv");
		currYGMap.put("HKD", "/m/02nb4kq");
		currYGMap.put("HUF", "/m/01hfll");
		currYGMap.put("ISK", "/m/012nk9");
		currYGMap.put("INR", "/m/02gsvk");
		currYGMap.put("IDR", "/m/0203sy");
		currYGMap.put("IRR", "/m/034n11");
		currYGMap.put("IQD", "/m/01kpb3");
		currYGMap.put("ILS", "/m/01jcw8");
		currYGMap.put("JMD", "/m/04xc2m");
		currYGMap.put("JPY", "/m/088n7");
		currYGMap.put("JOD", "/m/028qvh");
		currYGMap.put("KZT", "/m/01km4c");
		currYGMap.put("KES", "/m/05yxpb");
		currYGMap.put("KWD", "/m/01j2v3");
		currYGMap.put("LAK", "/m/04k4j1");
		currYGMap.put("LBP", "/m/025tsrc");
		currYGMap.put("LSL", "/m/04xm1m");
		currYGMap.put("LRD", "/m/05g359");
		currYGMap.put("LYD", "/m/024xpm");
		currYGMap.put("MOP", "/m/02fbly");
		currYGMap.put("MKD", "/m/022dkb");
		currYGMap.put("MWK", "/m/0fr4w");
		currYGMap.put("MYR", "/m/01_c9q");
		currYGMap.put("MVR", "/m/02gsxf");
		currYGMap.put("MRO", "/m/023c2n");
		currYGMap.put("MUR", "/m/02scxb");
		currYGMap.put("MXN", "/m/012ts8");
		currYGMap.put("MDL", "/m/02z6sq");
		currYGMap.put("MAD", "/m/06qsj1");
		currYGMap.put("MMK", "/m/04r7gc");
		currYGMap.put("NAD", "/m/01y8jz");
		currYGMap.put("NPR", "/m/02f4f4");
		currYGMap.put("ANG", "/m/08njbf");
		currYGMap.put("NZD", "/m/015f1d");
		currYGMap.put("NIO", "/m/02fvtk");
		currYGMap.put("NGN", "/m/018cg3");
		currYGMap.put("NOK", "/m/0h5dw");
		currYGMap.put("OMR", "/m/04_66x");
		currYGMap.put("XPF", "/m/01qyjx");
		currYGMap.put("PKR", "/m/02svsf");
		currYGMap.put("PAB", "/m/0200cp");
		currYGMap.put("PGK", "/m/04xblj");
		currYGMap.put("PYG", "/m/04w7dd");
		currYGMap.put("PEN", "/m/0b423v");
		currYGMap.put("PHP", "/m/01h5bw");
		currYGMap.put("PLN", "/m/0glfp");
		currYGMap.put("QAR", "/m/05lf7w");
		currYGMap.put("RON", "/m/02zsyq");
		currYGMap.put("RUB", "/m/01hy_q");
		currYGMap.put("RWF", "/m/05yxkm");
		currYGMap.put("SAR", "/m/02d1cm");
		currYGMap.put("SCR", "/m/01lvjz");
		currYGMap.put("SLL", "/m/02vqvn");
		currYGMap.put("SGD", "/m/02f32g");
		currYGMap.put("SBD", "/m/05jpx1");
		currYGMap.put("SOS", "/m/05yxgz");
		currYGMap.put("ZAR", "/m/01rmbs");
		currYGMap.put("KRW", "/m/01rn1k");
		currYGMap.put("LKR", "/m/02gsxw");
		currYGMap.put("SDG", "/m/08d4zw");
		currYGMap.put("SZL", "/m/02pmxj");
		currYGMap.put("SEK", "/m/0485n");
		currYGMap.put("CHF", "/m/01_h4b");
		currYGMap.put("TWD", "/m/01t0lt");
		currYGMap.put("TZS", "/m/04s1qh");
		currYGMap.put("THB", "/m/0mcb5");
		currYGMap.put("TOP", "/m/040qbv");
		currYGMap.put("TTD", "/m/04xcgz");
		currYGMap.put("TND", "/m/04z4ml");
		currYGMap.put("TRY", "/m/04dq0w");
		currYGMap.put("AED", "/m/02zl8q");
		currYGMap.put("UGX", "/m/04b6vh");
		currYGMap.put("UAH", "/m/035qkb");
		currYGMap.put("USD", "/m/09nqf");
		currYGMap.put("UYU", "/m/04wblx");
		currYGMap.put("VEF", "/m/021y_m");
		currYGMap.put("VND", "/m/03ksl6");
		currYGMap.put("YER", "/m/05yxwz");
		currYGMap.put("ZMK", "/m/0fr4f");
	}

	public static String getGCurrCode(String key) {
		// Trims before both the check and the lookup, so " EUR " maps the same as "EUR"; a null
		// key or an unknown code gives null.
		if (key != null && currYGMap.containsKey(key.trim())) {
			return currYGMap.get(key.trim());
		} else {
			return null;
		}
	}

	public static String getGCurrPair(String key) {
		if (key != null) {
			key = key.trim();
			// Only exactly six characters after trimming are read as a pair, the first three as
			// base and the last three as quote, so "EUR/USD" or "EURUSD1" give null.
			if (key.length() == 6) {
				String gCurr1 = getGCurrCode(key.substring(0, 3));
				String gCurr2 = getGCurrCode(key.substring(3));
				// Both halves must be known, and a pair of one currency is refused: "EURUSD" gives
				// "/m/02l6h+/m/09nqf", while "USDUSD" or "EURXXX" give null.
				if (!Util.isNullOrEmpty(gCurr1) && !Util.isNullOrEmpty(gCurr2) && !gCurr1.equals(gCurr2)) {
					return gCurr1 + "+" + gCurr2;
				}
			}
		}
		return null;
	}

	// turns a comma-separated list of currency pairs into "|"-separated gnew pairs
	public static String getGCurrString(String currStr) {
		if (!Util.isNullOrEmpty(currStr)) {
			// Quotes and every "=X" are removed before splitting, so "'EURUSD=X','GBPJPY=X'"
			// becomes the items EURUSD and GBPJPY.
			currStr = currStr.replace("'", "").replace("=X", "");
			String[] currs = currStr.split(",");
			// A string of only commas splits into no elements, so such input skips to returning
			// null.
			if (currs != null && currs.length > 0) {
				StringBuilder sb = new StringBuilder("");
				for (int i = 0; i < currs.length; i++) {
					// Items that are not a valid pair are dropped without notice, and spaces
					// around an item are allowed since getGCurrPair trims.
					String gCurr = getGCurrPair(currs[i]);
					if (gCurr != null) {
						sb.append(gCurr);
						sb.append("|");
					}
				}
				String ret = sb.toString();
				// Each kept pair is followed by "|", so the last one is cut off: the example above
				// gives "/m/02l6h+/m/09nqf|/m/01nv4h+/m/088n7". If no item was valid the result is
				// an empty string, not null.
				if (ret.endsWith("|"))
					ret = ret.substring(0, ret.length() - 1);
				return ret;
			}
		}
		// Null or empty input gives null.
		return null;
	}
}
