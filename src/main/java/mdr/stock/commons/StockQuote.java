/*
 * Holds one quote row for display, built either by Gson from quote JSON or by parsers through one
 * of three chained constructors. Each wider constructor first calls the narrower one and then sets
 * its own extra fields, so symbol, name, price and change are always assigned the same way.
 * Getters and setters expose the remaining detail fields, and isNegative reads the sign from the
 * change text.
 */
package mdr.stock.commons;

/**
 * One quote row. The capitalised fields carry the quote table's column names, so Gson fills them
 * from a quote JSON object; the rest are set by the quote and company-id parsers.
 */
public class StockQuote implements Comparable<StockQuote> {

	String Symbol;
	String Name;
	String LastTradePriceOnly;
	String Change_PercentChange;
	/**
	 * Starts as an empty string rather than null for quotes built by the constructors.
	 */
	public String LastTradeDate = "";
	public String LastTradeTime;
	public String DaysRange;
	public String YearRange;
	public String Open;
	public String StockExchange;
	public String PreviousClose;

	/**
	 * Set by the six-argument constructor or by setGcode.
	 */
	public boolean isGcode;
	private boolean fromNewY;
	private String yCode;
	private String cid;
	private String hi;
	private String lo;
	private String vo;
	private String avvo;
	private String hi52;
	private String lo52;
	private String mc;
	private String pe;
	private String beta;
	private String eps;
	private String shares;
	private String inst_own;
	private String div;
	private String yld;

	public StockQuote(String symbol, String name, String price, String change) {
		Symbol = symbol;
		Name = name;
		LastTradePriceOnly = price;
		Change_PercentChange = change;
	}

	/**
	 * Chains to the four-argument constructor, then sets the trade time and isGcode and resets
	 * LastTradeDate to empty.
	 */
	public StockQuote(String symbol, String name, String price, String change,
			String lastTrade, boolean isGcode) {
		this(symbol, name, price, change);
		LastTradeDate = "";
		LastTradeTime = lastTrade;
		this.isGcode = isGcode;
	}

	public StockQuote(String symbol, String name, String price, String change,
			String lastTrade, boolean isGcode, String op, String pcls, String eo,
			String delay, String hi, String lo, String vo, String avvo,
			String hi52, String lo52, String mc, String pe, String fwpe,
			String beta, String eps, String shares, String inst_own,
			String fullName, String type, String div, String yld) {
		// Chains to the six-argument constructor first, so the core fields and isGcode are set
		// before the detail fields below.
		this(symbol, name, price, change, lastTrade, isGcode);
		Open = op;
		PreviousClose = pcls;
		this.hi = hi;
		this.lo = lo;
		this.vo = vo;
		this.avvo = avvo;
		this.hi52 = hi52;
		this.lo52 = lo52;
		this.mc = mc;
		this.pe = pe;
		this.beta = beta;
		this.eps = eps;
		this.shares = shares;
		this.inst_own = inst_own;
		this.div = div;
		this.yld = yld;
		// The short name is replaced only by a full name with non-blank text. For example, name
		// "ABC" with fullName "   " stays "ABC", while fullName "ABC Corp" replaces it.
		if (fullName != null && fullName.trim().length() > 0)
			Name = fullName;
	}

	public String getSymbol() {
		return Symbol;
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

	public String getChange() {
		return Change_PercentChange;
	}

	/**
	 * Negative when the trimmed change text starts with a minus: " -1.20 (-0.5%)" is negative,
	 * while "+1.20" and null are not.
	 */
	public boolean isNegative() {
		return Change_PercentChange != null && Change_PercentChange.trim().startsWith("-");
	}

	public String getLastTradeDate() {
		return LastTradeDate;
	}

	public String getLastTradeTime() {
		return LastTradeTime;
	}

	public void setLastTradeTime(String lastTradeTime) {
		LastTradeTime = lastTradeTime;
	}

	public String getDaysRange() {
		return DaysRange;
	}

	public void setDaysRange(String daysRange) {
		DaysRange = daysRange;
	}

	public String getYearRange() {
		return YearRange;
	}

	public void setYearRange(String yearRange) {
		YearRange = yearRange;
	}

	public String getOpen() {
		return Open;
	}

	public void setOpen(String open) {
		Open = open;
	}

	public String getStockExchange() {
		return StockExchange;
	}

	public void setStockExchange(String stockExchange) {
		StockExchange = stockExchange;
	}

	public String getPreviousClose() {
		return PreviousClose;
	}

	public void setPreviousClose(String previousClose) {
		PreviousClose = previousClose;
	}

	public void setGcode(boolean isGcode) {
		this.isGcode = isGcode;
	}

	public void setFromNewY(boolean fromNewY) {
		this.fromNewY = fromNewY;
	}

	public void setyCode(String yCode) {
		this.yCode = yCode;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getHi() {
		return hi;
	}

	public void setHi(String hi) {
		this.hi = hi;
	}

	public String getLo() {
		return lo;
	}

	public void setLo(String lo) {
		this.lo = lo;
	}

	public String getVo() {
		return vo;
	}

	public void setVo(String vo) {
		this.vo = vo;
	}

	public String getAvvo() {
		return avvo;
	}

	public void setAvvo(String avvo) {
		this.avvo = avvo;
	}

	public String getHi52() {
		return hi52;
	}

	public void setHi52(String hi52) {
		this.hi52 = hi52;
	}

	public String getLo52() {
		return lo52;
	}

	public void setLo52(String lo52) {
		this.lo52 = lo52;
	}

	public String getMc() {
		return mc;
	}

	public void setMc(String mc) {
		this.mc = mc;
	}

	public String getPe() {
		return pe;
	}

	public void setPe(String pe) {
		this.pe = pe;
	}

	public String getBeta() {
		return beta;
	}

	public void setBeta(String beta) {
		this.beta = beta;
	}

	public String getEps() {
		return eps;
	}

	public void setEps(String eps) {
		this.eps = eps;
	}

	public String getShares() {
		return shares;
	}

	public String getInst_own() {
		return inst_own;
	}

	public String getDiv() {
		return div;
	}

	public void setDiv(String div) {
		this.div = div;
	}

	public String getYld() {
		return yld;
	}

	public void setYld(String yld) {
		this.yld = yld;
	}

	/**
	 * Every quote ranks equal, so the stable sort keeps the order of the stored list, which
	 * ReArrange sets.
	 */
	public int compareTo(StockQuote another) {
		return 0;
	}

	@Override
	public String toString() {
		// Pipe-joins the four core fields, e.g. "ABC|ABC Corp|10.5|+0.2"; null fields print as
		// "null".
		return Symbol + "|" + Name + "|" + LastTradePriceOnly + "|" + Change_PercentChange;
	}
}
