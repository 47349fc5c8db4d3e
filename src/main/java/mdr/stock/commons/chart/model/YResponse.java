package mdr.stock.commons.chart.model;

/**
 * Root of the chart service's answer: {"chart":{"result":[...]}}.
 */
public class YResponse {
	private Chart chart;

	public Chart getChart() {
		return chart;
	}
}
