/*
 * Holds query metadata and the StockResult that carries the quotes.
 */
package mdr.stock.commons;

class StockQuery {
	int count;
	String created;
	String lang;
	StockResult results;
	
	public String toString() {
		return count+"-"+created+"-"+lang+"-"+results;
	}
}
