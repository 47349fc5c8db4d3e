package mdr.stock.commons.yquote;

/**
 * Root of the quote service's answer: {"quoteResponse":{"result":[...]}}.
 */
public class YQuoteResponse {
	private QuoteResponse quoteResponse;

	public QuoteResponse getQuoteResponse() {
		return quoteResponse;
	}
}
