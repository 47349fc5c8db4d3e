package mdr.newscommons.json;

import java.util.ArrayList;

/**
 * Root of a news feed answer: {"articles":[...]}.
 */
public class ArticlesJSONResponse {
	private ArrayList<NewsItem> articles;

	public ArrayList<NewsItem> getArticles() {
		return articles;
	}

	@Override
	public String toString() {
		return "ArticlesJSONResponse [articles=" + articles + "]";
	}
}
