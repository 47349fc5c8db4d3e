/*
 * Holds one listed app's title, summary, package name and logo value, all set once by the
 * constructor and only read afterwards through getters.
 */
package mdr.commons;

/**
 * One sibling app of the more-apps list.
 */
public class App {
	private String title;
	private String summary;
	private String pkg;
	private int logo;

	public App(String title, String summary, String pkg, int logo) {
		this.title = title;
		this.summary = summary;
		this.pkg = pkg;
		this.logo = logo;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getPkg() {
		return pkg;
	}

	public int getLogo() {
		return logo;
	}
}
