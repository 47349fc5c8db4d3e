/*
 * Holds the quote list of a response. toString returns null instead of throwing when the list is
 * absent.
 */
package mdr.stock.commons;

import java.util.ArrayList;

class Result {
	
	ArrayList<CurrencyQuote> quotes;
	@Override
	public String toString() {
		return quotes != null ? quotes.toString() : null;
	}

}
