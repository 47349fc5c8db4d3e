package mdr.stock.commons.chart.model;

/**
 * One symbol's history: "timestamp" (Unix seconds), "meta" and "indicators", whose
 * quote[0].close holds the prices in timestamp order (null for a missing bar).
 */
public class Result {
	private long[] timestamp;
	private Meta meta;
	private Indicators indicators;

	public long[] getTimestamp() {
		return timestamp;
	}

	public Meta getMeta() {
		return meta;
	}

	public Indicators getIndicators() {
		return indicators;
	}

	public static class Meta {
		private String exchangeTimezoneName;

		public String getExchangeTimezoneName() {
			return exchangeTimezoneName;
		}
	}

	public static class Indicators {
		private Quote[] quote;

		/**
		 * The closing prices of the first quote series, or null when there is none.
		 */
		public String[] getPrices() {
			if (quote != null && quote.length > 0 && quote[0] != null)
				return quote[0].close;
			return null;
		}
	}

	static class Quote {
		String[] close;
	}
}
