package mdr.newscommons.json;

/**
 * One news culture (language and country pair), e.g. culture_code "en_us".
 */
public class Culture {
	private String culture_code;
	private String language_code;
	private String country_code;
	private String display_culture_name;

	public String getCulture_code() {
		return culture_code;
	}

	public String getLanguage_code() {
		return language_code;
	}

	public String getCountry_code() {
		return country_code;
	}

	public String getDisplay_culture_name() {
		return display_culture_name;
	}
}
