/*
 * Root of a quote response. getQuotes follows query.results.quotes and returns null when query or
 * results is missing.
 */
package mdr.stock.commons;

import java.util.ArrayList;

public class CurrencyJSONResponse {

	Query query;

	@Override
	public String toString() {
		return String.valueOf(query);
	}
	
	public ArrayList<CurrencyQuote> getQuotes() {
		if (query != null && query.results != null)
			return query.results.quotes;
		return null;
	}
}
