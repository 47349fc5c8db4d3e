/*
 * Stands in for the news service the app reads (part of the stub server, see StubServer): article
 * search, articles by category, categories, cultures and the article pages, computed from
 * stubs/server/news.csv, categories.csv and cultures.csv.
 */
package stubserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import com.google.mdr.JsonArray;
import com.google.mdr.JsonObject;

import stubserver.StubServer.Reply;

class News {

	static final String BASE = "http://api.feedzilla.com";

	static Reply answer(String path, Map<String, String> params) throws IOException {
		if ("/v1/articles/search.json".equals(path)) {
			String q = String.valueOf(params.get("q"));
			return articles(null, q.trim().split("\\s+"), "Search results for " + q);
		} else if (path.matches("/v1/categories/\\d+/articles\\.json")) {
			String id = path.split("/")[3];
			for (String[] c : StubServer.rows("categories.csv")) {
				if (c[0].equals(id)) {
					return articles(id, new String[0], c[1]);
				}
			}
		} else if ("/v1/categories.json".equals(path)) {
			JsonArray list = new JsonArray();
			if (culture(params.get("culture_code")) != null) {
				for (String[] c : StubServer.rows("categories.csv")) {
					JsonObject o = new JsonObject();
					o.addProperty("category_id", Integer.parseInt(c[0]));
					o.addProperty("english_category_name", c[1]);
					o.addProperty("display_category_name", c[2]);
					o.addProperty("url_category_name", c[3]);
					list.add(o);
				}
			}
			return Reply.json(list.toString());
		} else if ("/v1/cultures.json".equals(path)) {
			JsonArray list = new JsonArray();
			for (String[] c : StubServer.rows("cultures.csv")) {
				list.add(culture(c[0]));
			}
			return Reply.json(list.toString());
		} else if (path.matches("/stories/\\d+(/text)?")) {
			String[] a = article(path.split("/")[2]);
			if (a != null && path.endsWith("/text")) {
				return Reply.html("<html><head><title>" + Markets.escape(a[4]) + "</title></head><body><h1>"
						+ Markets.escape(a[4]) + "</h1><p>" + Markets.escape(a[2]) + "</p><p>" + Markets.escape(a[5])
						+ "</p></body></html>");
			} else if (a != null) {
				return Reply.html("<html><body><div>" + Markets.escape(a[2]) + "</div>"
						+ "<iframe id=\"article-iframe\" frameborder=\"0\" src=\"" + BASE + path + "/text\"></iframe>"
						+ "</body></html>");
			}
		}
		return Reply.notFound();
	}

	/** The culture with that code as JSON; an absent code stands for any culture. */
	static JsonObject culture(String code) throws IOException {
		for (String[] c : StubServer.rows("cultures.csv")) {
			if (code == null || c[0].equalsIgnoreCase(code)) {
				JsonObject o = new JsonObject();
				o.addProperty("culture_code", c[0]);
				o.addProperty("language_code", c[1]);
				o.addProperty("country_code", c[2]);
				o.addProperty("display_culture_name", c[3]);
				o.addProperty("english_culture_name", c[4]);
				return o;
			}
		}
		return null;
	}

	static String[] article(String id) throws IOException {
		for (String[] a : StubServer.rows("news.csv")) {
			if (a[0].equals(id)) {
				return a;
			}
		}
		return null;
	}

	/** Articles of the category (any when null) holding every word, newest first. */
	static Reply articles(String category, String[] words, String title) throws IOException {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] a : StubServer.rows("news.csv")) {
			String text = (a[4] + " " + a[5] + " " + a[2]).toLowerCase(Locale.US);
			boolean match = category == null || category.equals(a[1]);
			for (String w : words) {
				match &= text.contains(w.toLowerCase(Locale.US));
			}
			if (match) {
				int i = 0;
				while (i < found.size() && Long.parseLong(found.get(i)[3]) <= Long.parseLong(a[3])) {
					i++;
				}
				found.add(i, a);
			}
		}
		SimpleDateFormat date = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US);
		date.setTimeZone(TimeZone.getTimeZone("UTC"));
		JsonArray list = new JsonArray();
		for (String[] a : found) {
			JsonObject o = new JsonObject();
			// publish_date is worked out on each request as the row's fourth column in minutes
			// before now, so an article's date moves forward from one request to the next, whereas
			// a real feed keeps one fixed publish date; a row holding 90 gives a time an hour and
			// a half before the request.
			o.addProperty("publish_date", date.format(new Date(System.currentTimeMillis() - Long.parseLong(a[3]) * 60000)));
			o.addProperty("source", a[2]);
			o.addProperty("source_url", BASE + "/");
			o.addProperty("summary", a[5]);
			o.addProperty("title", a[4]);
			o.addProperty("url", BASE + "/stories/" + a[0]);
			list.add(o);
		}
		JsonObject root = new JsonObject();
		root.add("articles", list);
		root.addProperty("description", title);
		root.addProperty("title", "Feedzilla - " + title);
		return Reply.json(root.toString());
	}
}
