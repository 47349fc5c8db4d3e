/*
 * Plain holder for one currency quote: symbol, name, last price, ask and bid, all as strings with
 * getters and setters. toString joins them with pipes in that order, and null fields print as
 * null.
 */
package mdr.stock.commons;

class CurrencyQuote {

	String Symbol;
	String Ask;
	String Bid;
	String LastTradePriceOnly;
	String Name;
	public String getAsk() {
		return Ask;
	}

	public void setAsk(String ask) {
		Ask = ask;
	}

	public String getBid() {
		return Bid;
	}

	public void setBid(String bid) {
		Bid = bid;
	}

	public String getSymbol() {
		return Symbol;
	}

	public void setSymbol(String symbol) {
		Symbol = symbol;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getLastTradePriceOnly() {
		return LastTradePriceOnly;
	}

	public void setLastTradePriceOnly(String lastTradePriceOnly) {
		LastTradePriceOnly = lastTradePriceOnly;
	}

	@Override
	public String toString() {
		return Symbol + "|" + Name + "|" + LastTradePriceOnly + "|" + Ask + "|" + Bid;
	}

}
