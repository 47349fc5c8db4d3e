/*
 * Middle layer of the chart answer, holding its result array.
 */
package mdr.stock.commons.chart.model;

public class Chart {
	private Result[] result;

	public Result[] getResult() {
		return result;
	}
}
