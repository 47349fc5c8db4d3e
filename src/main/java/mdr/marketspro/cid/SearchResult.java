package mdr.marketspro.cid;

/**
 * One company match of a search answer; only its company id is read.
 */
public class SearchResult {
	private String id;

	public String getId() {
		return id;
	}
}
