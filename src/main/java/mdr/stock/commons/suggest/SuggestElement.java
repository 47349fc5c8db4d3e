package mdr.stock.commons.suggest;

/**
 * One symbol suggestion, named as the autocomplete answer's ResultSet.Result entries:
 * symbol, name, exch, type, exchDisp, typeDisp; cid is the company id where the source has one.
 */
public class SuggestElement {
	private String symbol;
	private String name;
	private String exch;
	private String type;
	private String exchDisp;
	private String typeDisp;
	private String cid;

	public SuggestElement(String symbol, String name, String exch, String type,
			String exchDisp, String typeDisp) {
		this.symbol = symbol;
		this.name = name;
		this.exch = exch;
		this.type = type;
		this.exchDisp = exchDisp;
		this.typeDisp = typeDisp;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getName() {
		return name;
	}

	public String getExch() {
		return exch;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getExchDisp() {
		return exchDisp;
	}

	public void setExchDisp(String exchDisp) {
		this.exchDisp = exchDisp;
	}

	public String getTypeDisp() {
		return typeDisp;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	@Override
	public String toString() {
		return symbol + "|" + name + "|" + exch + "|" + type;
	}
}
