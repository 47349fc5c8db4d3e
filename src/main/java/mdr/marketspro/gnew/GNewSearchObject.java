package mdr.marketspro.gnew;

/**
 * The descriptive object that ends each finance suggestion entry: m the entity code, t the
 * ticker, x the exchange, nq the name.
 */
public class GNewSearchObject {
	private String m;
	private String t;
	private String x;
	private String nq;

	public String getM() {
		return m;
	}

	public String getT() {
		return t;
	}

	public String getX() {
		return x;
	}

	public String getNq() {
		return nq;
	}
}
