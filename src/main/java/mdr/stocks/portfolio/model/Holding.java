/*
 * Models one portfolio position: a fund or stock code and name, a unit count, purchase figures,
 * the latest price, and the profit derived from them. The constructor and every price update go
 * through calculateGain. It rebuilds curr_total from curr_price times unit, then profit and
 * profitPercent from curr_total against buy_total. setPrice applies a StockQuote only when its
 * symbol matches mf_code. Setters other than setCurr_price store their value without recomputing,
 * so derived fields stay as they were until the next price change.
 */
package mdr.stocks.portfolio.model;

import java.util.Date;

import mdr.stock.commons.StockQuote;

public class Holding {

	/**
	 * MFService.formCIDString joins this value with commas; it stays null until set, and a null
	 * here makes that join return null.
	 */
	private String cid;
	private double profit;
	private double profitPercent;
	/**
	 * MFService.getEditIndex finds holdings by this value.
	 */
	private long id;
	private String mf_code;
	private String mf_name;
	private double unit;
	private double buy_price;
	private double curr_price;
	private String curr_change;
	private double buy_total;
	private double curr_total;
	private Date buy_date;
	
	
	public Holding (long id, String mf_code, String mf_name, double unit,
			double buy_price, double curr_price, String curr_change,
			double buy_total, double curr_total, Date buy_date) {
		this.id = id;
		this.mf_code = mf_code;
		this.mf_name = mf_name;
		this.unit = unit;
		this.buy_price = buy_price;
		this.curr_price = curr_price;
		this.curr_change = curr_change;
		this.buy_total = buy_total;
		this.curr_total = curr_total;
		this.buy_date = buy_date;
		// An id of 0 means none was given, so the current time in milliseconds is used instead;
		// two holdings built in the same millisecond get the same id.
		if (id == 0) {
			this.id = System.currentTimeMillis();
		}
		// The curr_total argument is overwritten here, so only curr_price and unit decide it.
		calculateGain();
	}
	
	/**
	 * Example: unit 10 at curr_price 33.65 gives curr_total 336.5; against buy_total 100 that is
	 * profit 236.5 and profitPercent 236.5. With buy_total 0 the percent keeps its prior value,
	 * which is 0 for a new holding.
	 */
	private void calculateGain() {
		curr_total = curr_price * unit;
		profit = curr_total - buy_total;
		if (buy_total != 0)
			profitPercent = (profit/buy_total)*100;
	}
	
	public boolean setPrice (StockQuote stockQuote) {
		// Symbols compare case-insensitively; a null quote, a different symbol or a missing or
		// unreadable price returns false and changes nothing.
		if (stockQuote != null && stockQuote.getSymbol().equalsIgnoreCase(mf_code)
					&& stockQuote.getLastTradePriceOnly() != null) {
			try {
				// Grouping commas are stripped first, so "1,234.50" parses to 1234.5.
				curr_price = Double.parseDouble(stockQuote.getLastTradePriceOnly().replaceAll(",", ""));
			} catch (Exception e) {
				return false;
			}
			curr_change = stockQuote.getChange();
			calculateGain();
			return true;
		} else {
			return false;
		}
	}

	public String getMf_code() {
		return mf_code;
	}

	public void setMf_code(String mf_code) {
		this.mf_code = mf_code;
	}


	public double getUnit() {
		return unit;
	}


	public void setUnit(double unit) {
		this.unit = unit;
	}


	public double getBuy_price() {
		return buy_price;
	}


	public void setBuy_price(double buy_price) {
		this.buy_price = buy_price;
	}


	public double getCurr_price() {
		return curr_price;
	}


	public void setCurr_price(double curr_price) {
		this.curr_price = curr_price;
		calculateGain();
	}

	public Date getBuy_date() {
		return buy_date;
	}


	public void setBuy_date(Date buy_date) {
		this.buy_date = buy_date;
	}


	public String getCurr_change() {
		return curr_change;
	}


	public void setCurr_change(String curr_change) {
		this.curr_change = curr_change;
	}


	public double getBuy_total() {
		return buy_total;
	}


	public void setBuy_total(double buy_total) {
		this.buy_total = buy_total;
	}


	public double getProfit() {
		return profit;
	}


	public void setProfit(double profit) {
		this.profit = profit;
	}


	public double getProfitPercent() {
		return profitPercent;
	}


	public void setProfitPercent(double profitPercent) {
		this.profitPercent = profitPercent;
	}


	public String getMf_name() {
		return mf_name;
	}


	public void setMf_name(String mf_name) {
		this.mf_name = mf_name;
	}


	public double getCurr_total() {
		return curr_total;
	}


	public void setCurr_total(double curr_total) {
		this.curr_total = curr_total;
	}


	public long getId() {
		return id;
	}


	public void setId(long id) {
		this.id = id;
	}


	public String getCid() {
		return cid;
	}


	public void setCid(String cid) {
		this.cid = cid;
	}
	
}
