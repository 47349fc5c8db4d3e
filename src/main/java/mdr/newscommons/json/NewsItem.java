package mdr.newscommons.json;

/**
 * One article of a news feed answer; publish_date reads like "Thu, 25 Feb 2010 00:01:23 +0000".
 */
public class NewsItem {
	private String title;
	private String source;
	private String publish_date;
	private String summary;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getSource() {
		return source;
	}

	public String getPublish_date() {
		return publish_date;
	}

	public String getSummary() {
		return summary;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return title + " | " + source + " | " + publish_date + " | " + url;
	}
}
