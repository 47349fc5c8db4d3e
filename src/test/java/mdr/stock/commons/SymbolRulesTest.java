/*
 * Runs the list and code helpers of Util and the suggestion filters of SuggestionUtil as plain
 * JUnit tests, with no Android runner. The removal cases check that a symbol which is a prefix or
 * suffix of another leaves that other entry alone. The code cases map exchange-prefixed codes to
 * Yahoo-style codes and back. The filter cases pass four fixed suggestions, or Indian-listed ones,
 * through each type code.
 */
package mdr.stock.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import mdr.stock.commons.suggest.SuggestElement;
import mdr.stock.commons.suggest.SuggestionUtil;

import org.junit.Test;

/** The list and code rules that adding, removing and the markets tab rest on. */
public class SymbolRulesTest {

	/** Remove and the markets tab's company-id split: only whole entries go, wherever they stand. */
	@Test
	public void removeStockFromStr() {
		String list = "'GOOG','MS','MSFT','NSE:INFY','INFY'";
		assertEquals("'MS','MSFT','NSE:INFY','INFY'", Util.removeStockFromStr(list, "GOOG"));
		// Removing MS leaves MSFT, and removing INFY below leaves NSE:INFY.
		assertEquals("'GOOG','MSFT','NSE:INFY','INFY'", Util.removeStockFromStr(list, "MS"));
		assertEquals("'GOOG','MS','MSFT','NSE:INFY'", Util.removeStockFromStr(list, "INFY"));
		assertEquals("'GOOG','MS','MSFT'", Util.removeStockFromStr(list, "NSE:INFY"));
		// Removing the only entry leaves an empty string, and a symbol not in the list returns the
		// list unchanged.
		assertEquals("", Util.removeStockFromStr("'IBM'", "IBM"));
		assertEquals(list, Util.removeStockFromStr(list, "IBM"));
	}

	@Test
	public void getYCodeforGcode() {
		// NSE indices become caret codes, NSE stocks get .NS, and TSE turns dot into dash and adds
		// .TO. Index exchanges get a caret and lose a leading dot, an unknown exchange gives the
		// bare symbol, and a code without a colon is returned as is.
		assertEquals("^NSEI", Util.getYCodeforGcode("NSE:NIFTY"));
		assertEquals("INFY.NS", Util.getYCodeforGcode("NSE:INFY"));
		assertEquals("RCI-B.TO", Util.getYCodeforGcode("TSE:RCI.B"));
		assertEquals("^DJI", Util.getYCodeforGcode("INDEXSP:.DJI"));
		assertEquals("^AXJO", Util.getYCodeforGcode("INDEXASX:XJO"));
		assertEquals("ABC", Util.getYCodeforGcode("XYZ:ABC"));
		assertEquals("GOOG", Util.getYCodeforGcode("GOOG"));
		// The reverse lookup maps back only to an entry in the given list, and gives null when
		// none maps.
		assertEquals("TSE:RCI.B", Util.getGcodeforYcode("'NSE:INFY','TSE:RCI.B'", "RCI-B.TO"));
		assertNull(Util.getGcodeforYcode("'NSE:INFY'", "INFY"));
	}

	private static final SuggestElement STOCK = new SuggestElement("MU", "Micron", "NMS", "S", "NASDAQ", "Equity");
	private static final SuggestElement INDEX = new SuggestElement("^DJI", "Dow", "DJI", "I", "DJI", "Index");
	private static final SuggestElement FUND = new SuggestElement("VFIAX", "Vanguard", "NAS", "f", "NASDAQ", "Fund");
	private static final SuggestElement MUTUAL = new SuggestElement("CPODX", "Morgan", "NAS", "M", "NASDAQ", "Mutual");

	private static String symbols(ArrayList<SuggestElement> list) {
		StringBuilder sb = new StringBuilder();
		for (SuggestElement e : list) {
			sb.append(e.getSymbol()).append(' ');
		}
		return sb.toString().trim();
	}

	/** AddStock's type filter: the stocks tab (NINDX) drops indices, the markets tab (I) keeps only them. */
	@Test
	public void filterBasedOnType() {
		ArrayList<SuggestElement> all = new ArrayList<SuggestElement>(Arrays.asList(STOCK, INDEX, FUND, MUTUAL));
		assertEquals("MU VFIAX CPODX", symbols(SuggestionUtil.filterBasedOnType(all, "NINDX")));
		assertEquals("^DJI", symbols(SuggestionUtil.filterBasedOnType(all, "I")));
		assertEquals("^DJI VFIAX", symbols(SuggestionUtil.filterBasedOnType(all, "CM")));
		assertEquals("CPODX", symbols(SuggestionUtil.filterBasedOnType(all, "M")));
		assertNull(SuggestionUtil.filterBasedOnType(null, "I"));
	}

	/** The Indian-listing filter: each of its six marks drops a suggestion; others stay. */
	@Test
	public void filterForNS() {
		// The first six rows each differ from a plain listing in one field: exchange nsi, display
		// NSE, exchange BSE, symbol ^NSEI, a .NS suffix, and symbol NIFTY. INFY on NYSE and MU
		// must survive in order.
		ArrayList<SuggestElement> all = new ArrayList<SuggestElement>(Arrays.asList(
				new SuggestElement("RELIANCE", "Reliance", "nsi", "S", "X", ""),
				new SuggestElement("TCS", "Tata", "X", "S", "NSE", ""),
				new SuggestElement("500325", "Reliance", "BSE", "S", "X", ""),
				new SuggestElement("^NSEI", "Nifty", "X", "I", "X", ""),
				new SuggestElement("WIPRO.NS", "Wipro", "X", "S", "X", ""),
				new SuggestElement("NIFTY", "NIFTY 50", "X", "I", "X", ""),
				new SuggestElement("INFY", "Infosys", "NYQ", "S", "NYSE", ""), STOCK));
		assertEquals("INFY MU", symbols(SuggestionUtil.filterForNS(all)));
	}
}
