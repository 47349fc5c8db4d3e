package mdr.stock.commons.chart.model;

/**
 * Price history ready to draw: times in Unix seconds, prices as text, the label date format and
 * the exchange time zone (null for the device zone).
 */
public class YChartData {
	private long[] times;
	private String[] prices;
	private String format;
	private String tZone;

	public YChartData(long[] times, String[] prices, String format, String tZone) {
		this.times = times;
		this.prices = prices;
		this.format = format;
		this.tZone = tZone;
	}

	public long[] getTimes() {
		return times;
	}

	public String[] getPrices() {
		return prices;
	}

	public String getFormat() {
		return format;
	}

	public String gettZone() {
		return tZone;
	}
}
