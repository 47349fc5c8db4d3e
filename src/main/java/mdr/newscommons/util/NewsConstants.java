/*
 * Holds the feed's request URLs, the quoted category order that CategoryComparator searches, and
 * the minute, hour and day lengths in milliseconds used for relative dates.
 */
package mdr.newscommons.util;

public interface NewsConstants {
	final String BASE_NEWS_URL = "http://api.feedzilla.com/v1/";
	/**
	 * NewsUtil.getAllArticles replaces $CI with the category index.
	 */
	final String GET_ARTICLES_URL = BASE_NEWS_URL+"categories/$CI/articles.json?order=date";
	final String SEARCH_ARTICLES_URL = BASE_NEWS_URL+"articles/search.json?order=date&q=";
	final String GET_CATEGORIES_URL = BASE_NEWS_URL+"categories.json?";
	
	
	final String GET_CULTURES_URL = BASE_NEWS_URL+"cultures.json";
	final String CATEGORIES_ORDER = "'Top News', 'World News', 'Local News', 'USA', 'Politics', 'Business', 'Sports', 'Entertainment', 'Technology'";
	
	final long DAY_MS = 24*60*60*1000;
	final long HOUR_MS = 60*60*1000;
	final long MIN_MS = 60*1000;
}
