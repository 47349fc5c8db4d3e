/*
 * Holds configuration values with defaults, shaped so that a JSON object with matching keys maps
 * onto it; main parses a sample string and prints the result through toString.
 */
package mdr.stock.commons;

import com.google.mdr.Gson;

public class StaticData {

	/**
	 * The defaults Y and A equal StaticDataFactory's D_SRC_Y and A_SRC_ADMB constants; country has
	 * no default and stays null unless set.
	 */
	private String d_source = "Y";
	private String ad_source = "A";
	private boolean isSmart = true;
	private boolean isMediate = false;
	private String country;
	
	public String getD_source() {
		return d_source;
	}
	
	public void setD_source(String d_source) {
		this.d_source = d_source;
	}
	
	public String getAd_source() {
		return ad_source;
	}
	
	public void setAd_source(String ad_source) {
		this.ad_source = ad_source;
	}
	
	public boolean isSmart() {
		return isSmart;
	}
	
	public void setSmart(boolean isSmart) {
		this.isSmart = isSmart;
	}
	
	public boolean isMediate() {
		return isMediate;
	}
	
	public void setMediate(boolean isMediate) {
		this.isMediate = isMediate;
	}
	
	public String getCountry() {
		return country;
	}
	

	public void setCountry(String country) {
		this.country = country;
	}
	
	
	public String toString() {
		return "StaticData [d_source=" + d_source + ", ad_source=" + ad_source 
				+ ", isSmart=" + isSmart + ", isMediate=" + isMediate + ", country=" + country + "]";
	}
	
	public static void main(String args[]) {
		// The sample sets no country, so the printout shows country=null.
		String str = "{\"d_source\":\"G\",\"ad_source\":\"A\",\"isSmart\":false, \"isMediate\":true}";
		StaticData s = new Gson().fromJson(str, StaticData.class);
		System.out.println("config:"+s);
	
	}
	
	
}
