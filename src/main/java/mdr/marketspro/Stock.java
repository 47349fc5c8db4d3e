/*
 * Plain data holder for one quote, filled by Gson from the finance JSON keys and then adjusted
 * through setters. Some accessors give short keys readable names: getStkId and setStkId for t,
 * getPrice and setPrice for l. The extra private fields are reached only through their accessors.
 */
package mdr.marketspro;

/**
 * One company-id quote. The short fields carry the finance JSON keys (t ticker, e exchange,
 * l last price, c change, cp change %, ccol change colour, lt last trade, ...), so Gson fills
 * them; stk, gcode, chng and style are set by GUtil.
 */
public class Stock {
	/**
	 * Set only by the boolean constructor here; the no-argument constructor leaves it false.
	 */
	boolean isError;

	String id;
	String t;
	String e;
	String l;
	String c;
	String cp;
	String ccol;
	String lt;
	String pcls_fix;
	String eo;
	String delay;
	String op;
	String hi;
	String lo;
	String vo;
	String avvo;
	String hi52;
	String lo52;
	String mc;
	String pe;
	String fwpe;
	String beta;
	String eps;
	String shares;
	String inst_own;
	String name;
	String type;
	String div;
	String yld;

	private String stk;
	private String gcode;
	private String chng;
	private String style;

	/**
	 * Used when Gson builds a quote, so every text field starts null until the JSON or a setter
	 * fills it.
	 */
	public Stock() {
	}

	public Stock(boolean isError) {
		this.isError = isError;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The ticker is stored in t, so this reads the t key.
	 */
	public String getStkId() {
		return t;
	}

	public void setStkId(String stkId) {
		t = stkId;
	}

	public String getE() {
		return e;
	}

	public void setE(String e) {
		this.e = e;
	}

	/**
	 * The price is stored in l, the last-price key.
	 */
	public String getPrice() {
		return l;
	}

	public void setPrice(String price) {
		l = price;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getCp() {
		return cp;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}

	public String getCcol() {
		return ccol;
	}

	public void setCcol(String ccol) {
		this.ccol = ccol;
	}

	public String getLt() {
		return lt;
	}

	public String getPcls_fix() {
		return pcls_fix;
	}

	public String getEo() {
		return eo;
	}

	public String getDelay() {
		return delay;
	}

	public String getOp() {
		return op;
	}

	public String getHi() {
		return hi;
	}

	public String getLo() {
		return lo;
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

	public String getHi52() {
		return hi52;
	}

	public String getLo52() {
		return lo52;
	}

	public String getMc() {
		return mc;
	}

	public String getPe() {
		return pe;
	}

	public String getFwpe() {
		return fwpe;
	}

	public String getBeta() {
		return beta;
	}

	public String getEps() {
		return eps;
	}

	public String getShares() {
		return shares;
	}

	public String getInst_own() {
		return inst_own;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getDiv() {
		return div;
	}

	public String getYld() {
		return yld;
	}

	public String getStk() {
		return stk;
	}

	public void setStk(String stk) {
		this.stk = stk;
	}

	public String getGcode() {
		return gcode;
	}

	public void setGcode(String gcode) {
		this.gcode = gcode;
	}

	public String getChng() {
		return chng;
	}

	public void setChng(String chng) {
		this.chng = chng;
	}

	public void setStyle(String style) {
		this.style = style;
	}
}
