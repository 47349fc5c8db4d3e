package mdr.commons.eea;

/**
 * The geo-IP answer; only its two-letter "countryCode" is read.
 */
public class EEACountryJSon {
	private String countryCode;

	public String getCountryCode() {
		return countryCode;
	}
}
