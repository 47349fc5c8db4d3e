/*
 * Holds the quote list; toString yields null when none is set.
 */
package mdr.stock.commons;

import java.util.ArrayList;

class StockResult {
	ArrayList<StockQuote> quotes;

	public String toString() {
		return quotes != null ? quotes.toString() : null;
	}
	

}
