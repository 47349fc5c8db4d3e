package mdr.stock.commons.yquote;

import java.util.ArrayList;

/**
 * The "quoteResponse" object: one Result per symbol asked for.
 */
public class QuoteResponse {
	private ArrayList<Result> result;

	public ArrayList<Result> getResult() {
		return result;
	}
}
