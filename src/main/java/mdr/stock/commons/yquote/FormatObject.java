package mdr.stock.commons.yquote;

/**
 * A formatted figure, {"raw": 123.4, "fmt": "123.40"}; raw is kept as text since it may be a
 * number or a range such as "98.1 - 99.8".
 */
public class FormatObject {
	private String raw;
	private String fmt;

	public String getFmt() {
		return fmt;
	}
}
