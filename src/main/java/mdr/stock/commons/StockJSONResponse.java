/*
 * Wraps a stock query result together with optional news articles, raw web text and status flags.
 * Quotes sit at query.results.quotes, so getQuotes returns null and setQuotes does nothing unless
 * that chain was built, as the list constructor builds it.
 */
package mdr.stock.commons;

import java.util.ArrayList;

import mdr.newscommons.json.NewsItem;

public class StockJSONResponse {
	StockQuery query;
	boolean isError = false;
	private boolean isPortfolioChanged = false;
	private boolean isCIDNotFound=false;
	
	private ArrayList<NewsItem> articles = null;	

	private String webResult = null;
	public StockJSONResponse() {
	}
	
	/**
	 * Builds the query and result holders so the quotes are reachable through the accessors.
	 */
	public StockJSONResponse(ArrayList<StockQuote> quotes) {
		StockResult sr = new StockResult();
		query = new StockQuery();
		query.results = sr;
		query.results.quotes = quotes;
	}
	
	/**
	 * Leaves query null; only the error flag carries meaning.
	 */
	public StockJSONResponse(boolean isError) {
		this.isError = isError;
	}
	
	/**
	 * Throws NullPointerException when query was never set, as after the no-argument or error
	 * constructor.
	 */
	public String toString() {
		return query.toString();
	}
	
	public ArrayList<StockQuote> getQuotes() {
		if (query != null && query.results != null) {
			return query.results.quotes;
		} else {
			return null;
		}
	}

	public void setQuotes(ArrayList<StockQuote> quotes) {
		if (query != null && query.results != null) {
			query.results.quotes = quotes;
		} 
	}

	public ArrayList<NewsItem> getArticles() {
		return articles;
	}

	public void setArticles(ArrayList<NewsItem> articles) {
		this.articles = articles;
	}

	public boolean isError() {
		return isError;
	}
	
	
	public String getWebResult() {
		return webResult;
	}

	public void setWebResult(String webResult) {
		this.webResult = webResult;
	}

	public boolean isPortfolioChanged() {
		return isPortfolioChanged;
	}

	public void setPortfolioChanged(boolean isPortfolioChanged) {
		this.isPortfolioChanged = isPortfolioChanged;
	}

	public boolean isCIDNotFound() {
		return isCIDNotFound;
	}

	public void setCIDNotFound(boolean isCIDNotFound) {
		this.isCIDNotFound = isCIDNotFound;
	}
	
	

}
