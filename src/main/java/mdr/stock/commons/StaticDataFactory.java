/*
 * Lazily holds one shared StaticDataFactory whose config comes from Util.getStaticData;
 * getInstance rebuilds it whenever none exists or its config is null.
 */
package mdr.stock.commons;

public class StaticDataFactory {
	
	public static final String D_SRC_Y = "Y";
	public static final String D_SRC_G = "G";
	public static final String A_SRC_ADMB = "A";
	public static final String A_SRC_MPB = "M";
	
	private static StaticDataFactory factory;
	private StaticData config;
	private StaticDataFactory() {
		 config = Util.getStaticData();
	}
	
	public static StaticDataFactory getInstance() {
		// A null config, including one set through setConfig(null), causes a fresh load on the
		// next call.
		if (factory == null  || factory.config == null) {
			factory = new StaticDataFactory();	
		}
		return factory;
	}
	
	
	public StaticData getConfig() {
		return config;
	}
	
	public void setConfig(StaticData config) {
		this.config = config;
	}



	public static void main(String args[]) {
		StaticDataFactory f = StaticDataFactory.getInstance();

		System.out.println(f.getConfig());
	}
	

	
}
