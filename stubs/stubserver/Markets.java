/*
 * Stands in for the market-data services the app reads (part of the stub server, see StubServer):
 * quotes, chart history, symbol suggestions (autocomplete, search, lookup page) and company-id data,
 * computed from stubs/server/quotes.csv, exchanges.csv, history.csv and cid.csv.
 */
package stubserver;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.mdr.JsonArray;
import com.google.mdr.JsonObject;

import stubserver.StubServer.Reply;

class Markets {

	/** One row of quotes.csv with its exchange; missing figures are null. */
	static class Quote {
		String symbol, name, type, exch, exchName, exchDisp;
		ZoneId zone;
		LocalTime open, close;
		Double price, prev, dayOpen, low, high, volume, avgVolume, shares, dividend, eps, beta;

		double change() {
			return price - prev;
		}

		/** Start and end (epoch seconds) of the latest session begun by now; the end is at most now. */
		long[] session(long now) {
			ZonedDateTime t = Instant.ofEpochSecond(now).atZone(zone);
			LocalDate d = t.toLocalDate();
			while (isWeekend(d) || d.atTime(open).atZone(zone).isAfter(t)) {
				d = d.minusDays(1);
			}
			return new long[] { at(d, open), Math.min(at(d, close), now) };
		}

		long at(LocalDate d, LocalTime time) {
			return d.atTime(time).atZone(zone).toEpochSecond();
		}

		/** The price path, as (time, value) points: month-end closes, the last close, today's session. */
		List<double[]> anchors(long now) throws IOException {
			List<double[]> a = new ArrayList<double[]>();
			long[] s = session(now);
			LocalDate today = Instant.ofEpochSecond(s[0]).atZone(zone).toLocalDate();
			for (String[] row : StubServer.rows("history.csv")) {
				if (row[0].equals(symbol)) {
					LocalDate month = today.withDayOfMonth(1);
					for (int i = row.length - 1; i > 0; i--) {
						month = month.minusMonths(1);
						a.add(0, new double[] { at(month.plusMonths(1).minusDays(1), close), Double.parseDouble(row[i]) });
					}
				}
			}
			LocalDate before = today.minusDays(1);
			while (isWeekend(before)) {
				before = before.minusDays(1);
			}
			a.add(new double[] { at(before, close), prev });
			if (dayOpen != null && low != null && high != null) {
				double third = (s[1] - s[0]) / 3.0;
				boolean up = price >= dayOpen;
				a.add(new double[] { s[0], dayOpen });
				a.add(new double[] { s[0] + third, up ? low : high });
				a.add(new double[] { s[0] + 2 * third, up ? high : low });
			}
			a.add(new double[] { s[1], price });
			return a;
		}
	}

	static boolean isWeekend(LocalDate d) {
		return d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY;
	}

	static List<Quote> quotes() throws IOException {
		Map<String, String[]> exchanges = new HashMap<String, String[]>();
		for (String[] row : StubServer.rows("exchanges.csv")) {
			exchanges.put(row[0], row);
		}
		List<Quote> list = new ArrayList<Quote>();
		for (String[] row : StubServer.rows("quotes.csv")) {
			Quote q = new Quote();
			String[] ex = exchanges.get(row[2]);
			q.symbol = row[0];
			q.name = row[1];
			q.exch = row[2];
			q.type = row[3];
			q.exchName = ex[1];
			q.exchDisp = ex[2];
			q.zone = ZoneId.of(ex[3]);
			q.open = LocalTime.parse(ex[4]);
			q.close = LocalTime.parse(ex[5]);
			Double[] v = new Double[11];
			for (int i = 0; i < v.length; i++) {
				v[i] = 4 + i < row.length && row[4 + i].length() > 0 ? Double.valueOf(row[4 + i]) : null;
			}
			q.price = v[0];
			q.prev = v[1];
			q.dayOpen = v[2];
			q.low = v[3];
			q.high = v[4];
			q.volume = v[5];
			q.avgVolume = v[6];
			q.shares = v[7];
			q.dividend = v[8];
			q.eps = v[9];
			q.beta = v[10];
			list.add(q);
		}
		return list;
	}

	static Quote find(String symbol) throws IOException {
		for (Quote q : quotes()) {
			if (q.symbol.equalsIgnoreCase(symbol)) {
				return q;
			}
		}
		return null;
	}

	/** v7 quote: the requested symbols found in the data, in request order, with {raw, fmt} figures. */
	static Reply quotes(String symbols) throws IOException {
		JsonArray result = new JsonArray();
		long now = System.currentTimeMillis() / 1000;
		for (String symbol : String.valueOf(symbols).split(",")) {
			Quote q = find(symbol.trim());
			if (q == null) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("symbol", q.symbol);
			o.addProperty("shortName", q.name);
			o.addProperty("longName", q.name);
			o.addProperty("quoteType", quoteType(q));
			o.addProperty("exchange", q.exch);
			o.addProperty("fullExchangeName", q.exchName);
			o.addProperty("exchangeTimezoneName", q.zone.getId());
			o.add("regularMarketPrice", fo(q.price, money(q.price)));
			o.add("regularMarketPreviousClose", fo(q.prev, money(q.prev)));
			o.add("regularMarketChange", fo(q.change(), String.format(Locale.US, "%.2f", q.change())));
			double pct = q.change() / q.prev * 100;
			o.add("regularMarketChangePercent", fo(pct, String.format(Locale.US, "%.2f%%", pct)));
			long time = q.session(now)[1];
			o.add("regularMarketTime", fo(time, DateTimeFormatter.ofPattern("h:mma z", Locale.US)
					.format(Instant.ofEpochSecond(time).atZone(q.zone))));
			if (q.dayOpen != null) {
				o.add("regularMarketOpen", fo(q.dayOpen, money(q.dayOpen)));
			}
			if (q.low != null && q.high != null) {
				o.add("regularMarketDayLow", fo(q.low, money(q.low)));
				o.add("regularMarketDayHigh", fo(q.high, money(q.high)));
			}
			double lo = Math.min(q.price, q.prev), hi = Math.max(q.price, q.prev);
			for (double[] a : q.anchors(now)) {
				if (a[0] > now - 365 * 86400L) {
					lo = Math.min(lo, a[1]);
					hi = Math.max(hi, a[1]);
				}
			}
			o.add("fiftyTwoWeekLow", fo(lo, money(lo)));
			o.add("fiftyTwoWeekHigh", fo(hi, money(hi)));
			JsonObject range = new JsonObject();
			range.addProperty("raw", String.format(Locale.US, "%.2f - %.2f", lo, hi));
			range.addProperty("fmt", money(lo) + " - " + money(hi));
			o.add("fiftyTwoWeekRange", range);
			if (q.volume != null) {
				o.add("regularMarketVolume", fo(q.volume, big(q.volume)));
			}
			if (q.avgVolume != null) {
				o.add("averageDailyVolume3Month", fo(q.avgVolume, big(q.avgVolume)));
			}
			if (q.shares != null) {
				o.add("marketCap", fo(q.shares * q.price, big(q.shares * q.price)));
			}
			if (q.dividend != null) {
				o.add("trailingAnnualDividendRate", fo(q.dividend, String.format(Locale.US, "%.2f", q.dividend)));
				double yield = q.dividend / q.price;
				o.add("trailingAnnualDividendYield", fo(yield, String.format(Locale.US, "%.2f%%", yield * 100)));
			}
			if (q.eps != null) {
				o.add("epsTrailingTwelveMonths", fo(q.eps, String.format(Locale.US, "%.2f", q.eps)));
				if (q.eps > 0) {
					o.add("trailingPE", fo(q.price / q.eps, String.format(Locale.US, "%.2f", q.price / q.eps)));
				}
			}
			if (q.beta != null) {
				o.add("beta", fo(q.beta, String.format(Locale.US, "%.2f", q.beta)));
			}
			result.add(o);
		}
		JsonObject response = new JsonObject();
		response.add("result", result);
		response.add("error", null);
		JsonObject root = new JsonObject();
		root.add("quoteResponse", response);
		return Reply.json(root.toString());
	}

	/**
	 * v8 chart: bars of the given interval over the range, ending now; each bar's close is read off
	 * the symbol's price path (history.csv, the previous close, today's open, low, high and price).
	 */
	static Reply chart(String symbol, String range, String interval) throws IOException {
		Quote q = find(symbol);
		if (q == null) {
			return chartError(404, "Not Found", "No data found, symbol may be delisted");
		}
		long step = seconds(interval);
		if (step == 0 || range == null) {
			return chartError(422, "Unprocessable Entity", "Invalid input - interval=" + interval + " range=" + range);
		}
		long now = System.currentTimeMillis() / 1000;
		long[] session = q.session(now);
		List<double[]> anchors = q.anchors(now);
		ZonedDateTime last = Instant.ofEpochSecond(session[0]).atZone(q.zone);
		LocalDate from;
		if ("1d".equals(range)) {
			from = last.toLocalDate();
		} else if (range.matches("\\d+d")) {
			from = last.toLocalDate();
			for (int n = Integer.parseInt(range.replace("d", "")); n > 1; n--) {
				from = from.minusDays(1);
				while (isWeekend(from)) {
					from = from.minusDays(1);
				}
			}
		} else if (range.matches("\\d+mo")) {
			from = last.toLocalDate().minusMonths(Integer.parseInt(range.replace("mo", "")));
		} else if (range.matches("\\d+y")) {
			from = last.toLocalDate().minusYears(Integer.parseInt(range.replace("y", "")));
		} else if ("ytd".equals(range)) {
			from = last.toLocalDate().withDayOfYear(1);
		} else if ("max".equals(range)) {
			from = Instant.ofEpochSecond((long) anchors.get(0)[0]).atZone(q.zone).toLocalDate();
		} else {
			return chartError(422, "Unprocessable Entity", "Invalid input - range=" + range);
		}
		boolean intraday = step < 86400;
		if (intraday && from.isBefore(last.toLocalDate().minusDays(step < 3600 ? 60 : 730))) {
			return chartError(422, "Unprocessable Entity", interval + " data not available for this range");
		}

		List<Long> times = new ArrayList<Long>();
		for (LocalDate d = from; !d.isAfter(last.toLocalDate()); d = d.plusDays(1)) {
			if (isWeekend(d) && step <= 86400) {
				continue;
			}
			if (intraday) {
				for (long t = q.at(d, q.open); t < q.at(d, q.close) && t <= session[1]; t += step) {
					times.add(t);
				}
			} else if (step == 86400 || (step == 7 * 86400 && d.getDayOfWeek() == DayOfWeek.MONDAY)
					|| (step >= 30 * 86400 && d.getDayOfMonth() == 1
							&& (d.getMonthValue() - 1) % (step / (30 * 86400)) == 0)) {
				times.add(q.at(d, q.open));
			}
		}
		JsonArray timestamps = new JsonArray(), closes = new JsonArray();
		for (int i = 0; i < times.size(); i++) {
			long end = i + 1 < times.size() ? Math.min(times.get(i + 1), session[1]) : session[1];
			timestamps.add(times.get(i));
			closes.add(Math.round(valueAt(anchors, end) * 100) / 100.0);
		}

		JsonObject meta = new JsonObject();
		meta.addProperty("symbol", q.symbol);
		meta.addProperty("exchangeName", q.exch);
		meta.addProperty("instrumentType", quoteType(q));
		meta.addProperty("regularMarketTime", session[1]);
		meta.addProperty("gmtoffset", q.zone.getRules().getOffset(Instant.ofEpochSecond(now)).getTotalSeconds());
		meta.addProperty("timezone", DateTimeFormatter.ofPattern("z", Locale.US).format(last));
		meta.addProperty("exchangeTimezoneName", q.zone.getId());
		meta.addProperty("regularMarketPrice", q.price);
		meta.addProperty("chartPreviousClose", times.isEmpty() ? q.prev
				: Math.round(valueAt(anchors, times.get(0) - 1) * 100) / 100.0);
		meta.addProperty("previousClose", q.prev);
		meta.addProperty("dataGranularity", interval);
		meta.addProperty("range", range);
		JsonObject quote = new JsonObject();
		// The chart answer gives only a close value per bar, while Yahoo's v8 chart service also
		// returns open, high, low and volume arrays under indicators.quote, so code that reads
		// those keys finds nothing here.
		quote.add("close", closes);
		JsonArray quoteList = new JsonArray();
		quoteList.add(quote);
		JsonObject indicators = new JsonObject();
		indicators.add("quote", quoteList);
		JsonObject result = new JsonObject();
		result.add("meta", meta);
		result.add("timestamp", timestamps);
		result.add("indicators", indicators);
		JsonArray results = new JsonArray();
		results.add(result);
		return chartReply(200, results, null);
	}

	static long seconds(String interval) {
		if (interval == null) {
			return 0;
		} else if (interval.matches("(1|2|5|15|30|60|90)m")) {
			return 60 * Long.parseLong(interval.replace("m", ""));
		} else if ("1h".equals(interval)) {
			return 3600;
		} else if ("1d".equals(interval)) {
			return 86400;
		} else if ("1wk".equals(interval)) {
			return 7 * 86400;
		} else if ("1mo".equals(interval) || "3mo".equals(interval)) {
			return Long.parseLong(interval.replace("mo", "")) * 30 * 86400;
		}
		return 0;
	}

	static double valueAt(List<double[]> anchors, double t) {
		double[] before = anchors.get(0);
		for (double[] a : anchors) {
			if (a[0] >= t) {
				return a[0] == before[0] ? a[1] : before[1] + (a[1] - before[1]) * (t - before[0]) / (a[0] - before[0]);
			}
			before = a;
		}
		return before[1];
	}

	static Reply chartError(int code, String name, String description) {
		JsonObject error = new JsonObject();
		error.addProperty("code", name);
		error.addProperty("description", description);
		return chartReply(code, null, error);
	}

	static Reply chartReply(int code, JsonArray results, JsonObject error) {
		JsonObject chart = new JsonObject();
		chart.add("result", results);
		chart.add("error", error);
		JsonObject root = new JsonObject();
		root.add("chart", chart);
		return new Reply(code, "application/json;charset=utf-8", root.toString());
	}

	/** Symbols whose code starts with the query or whose name holds it, an exact code first. */
	static List<Quote> matches(String query) throws IOException {
		List<Quote> list = new ArrayList<Quote>();
		String s = String.valueOf(query).trim().toLowerCase(Locale.US);
		if (query == null || s.length() == 0) {
			return list;
		}
		for (Quote q : quotes()) {
			if (q.symbol.equalsIgnoreCase(s)) {
				list.add(0, q);
			} else if (q.symbol.toLowerCase(Locale.US).startsWith(s) || q.name.toLowerCase(Locale.US).contains(s)) {
				list.add(q);
			}
		}
		return list.size() > 10 ? list.subList(0, 10) : list;
	}

	/** Autocomplete: the ResultSet JSON, wrapped in the callback that the URL names. */
	static Reply autocomplete(String query, String callback) throws IOException {
		JsonArray result = new JsonArray();
		for (Quote q : matches(query)) {
			JsonObject o = new JsonObject();
			o.addProperty("symbol", q.symbol);
			o.addProperty("name", q.name);
			o.addProperty("exch", q.exch);
			o.addProperty("type", q.type);
			o.addProperty("exchDisp", q.exchDisp);
			o.addProperty("typeDisp", typeDisp(q));
			result.add(o);
		}
		JsonObject set = new JsonObject();
		set.addProperty("Query", query);
		set.add("Result", result);
		JsonObject root = new JsonObject();
		root.add("ResultSet", set);
		return callback == null ? Reply.json(root.toString())
				: new Reply(200, "application/javascript;charset=utf-8", callback + "(" + root + ");");
	}

	/** v1 search: the matching symbols under "quotes". */
	static Reply search(String query) throws IOException {
		JsonArray quotes = new JsonArray();
		for (Quote q : matches(query)) {
			JsonObject o = new JsonObject();
			o.addProperty("exchange", q.exch);
			o.addProperty("shortname", q.name);
			o.addProperty("longname", q.name);
			o.addProperty("quoteType", quoteType(q));
			o.addProperty("symbol", q.symbol);
			o.addProperty("typeDisp", typeDisp(q));
			o.addProperty("exchDisp", q.exchDisp);
			quotes.add(o);
		}
		JsonObject root = new JsonObject();
		root.addProperty("count", quotes.size());
		root.add("quotes", quotes);
		root.add("news", new JsonArray());
		return Reply.json(root.toString());
	}

	/** Lookup page: the matching symbols as rows of a yui-dt table. */
	static Reply lookup(String query) throws IOException {
		StringBuilder b = new StringBuilder("<html><head><title>Symbol Lookup</title></head><body>"
				+ "<table class=\"yui-dt\"><thead><tr><th>Symbol</th><th>Name</th><th>Last Trade</th><th>Type</th>"
				+ "<th>Industry/Category</th><th>Exchange</th></tr></thead><tbody>");
		for (Quote q : matches(query)) {
			String type = "S".equals(q.type) ? "Stock" : "I".equals(q.type) ? "Index" : "Mutual Fund";
			b.append("<tr><td><a href=\"/q?s=").append(escape(q.symbol)).append("\">").append(escape(q.symbol))
					.append("</a></td><td>").append(escape(q.name)).append("</td><td>").append(money(q.price))
					.append("</td><td>").append(type).append("</td><td></td><td>").append(escape(q.exchDisp))
					.append("</td></tr>");
		}
		return Reply.html(b.append("</tbody></table></body></html>").toString());
	}

	/**
	 * Company-id data: one row of values per requested id found in cid.csv, in request order: code,
	 * name, exchange, time, price, volume, change, change %, id, colour class.
	 */
	static Reply companyData(String ids) throws IOException {
		JsonArray rows = new JsonArray();
		long now = System.currentTimeMillis() / 1000;
		List<String[]> companies = StubServer.rows("cid.csv");
		for (String id : String.valueOf(ids).split(",")) {
			for (String[] c : companies) {
				Quote q = c[0].equals(id.trim()) ? find(c[3]) : null;
				if (q != null) {
					JsonArray values = new JsonArray();
					values.add(c[1]);
					values.add(q.name);
					values.add(c[2]);
					values.add(DateTimeFormatter.ofPattern("MMM d, h:mma z", Locale.US)
							.format(Instant.ofEpochSecond(q.session(now)[1]).atZone(q.zone)));
					values.add(money(q.price));
					values.add(q.volume == null ? "" : big(q.volume));
					values.add(String.format(Locale.US, "%+.2f", q.change()));
					values.add(String.format(Locale.US, "%.2f", q.change() / q.prev * 100));
					values.add(c[0]);
					values.add(q.change() < 0 ? "chr" : "chg");
					JsonObject row = new JsonObject();
					row.add("values", values);
					rows.add(row);
				}
			}
		}
		JsonObject related = new JsonObject();
		related.add("rows", rows);
		JsonObject company = new JsonObject();
		company.add("related", related);
		JsonObject root = new JsonObject();
		root.add("company", company);
		return Reply.json(root.toString());
	}

	static String quoteType(Quote q) {
		return "S".equals(q.type) ? "EQUITY" : "I".equals(q.type) ? "INDEX" : "MUTUALFUND";
	}

	static String typeDisp(Quote q) {
		return "S".equals(q.type) ? "Equity" : "I".equals(q.type) ? "Index" : "Fund";
	}

	static JsonObject fo(double raw, String fmt) {
		JsonObject o = new JsonObject();
		o.addProperty("raw", raw);
		o.addProperty("fmt", fmt);
		return o;
	}

	static String money(double v) {
		return String.format(Locale.US, "%,.2f", v);
	}

	static String big(double v) {
		String[] units = { "T", "B", "M", "k" };
		for (int i = 0; i < units.length; i++) {
			double unit = Math.pow(1000, 4 - i);
			if (Math.abs(v) >= unit) {
				return String.format(Locale.US, "%.2f%s", v / unit, units[i]);
			}
		}
		return String.format(Locale.US, "%.0f", v);
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
