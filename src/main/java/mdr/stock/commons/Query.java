/*
 * Response header with count, creation time and language, plus the results that
 * CurrencyJSONResponse reads quotes from.
 */
package mdr.stock.commons;

class Query {

	int count;
	String created;
	String lang;

	Result results;

	@Override
	public String toString() {
		return count + "-" + created + "-" + lang + "-" + results;
	}
}
