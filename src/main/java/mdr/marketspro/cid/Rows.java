package mdr.marketspro.cid;

/**
 * One row's cells: id, name, exchange, (unused), price, volume, change, change %, company id,
 * change colour, in that order.
 */
public class Rows {
	private String[] values;

	public String[] getValues() {
		return values;
	}
}
