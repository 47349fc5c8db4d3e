package mdr.marketspro.cid;

public class Company {
	private Related related;

	public Related getRelated() {
		return related;
	}

	/**
	 * The related-companies table, one row per company id asked for.
	 */
	public static class Related {
		private Rows[] rows;

		public Rows[] getRows() {
			return rows;
		}
	}
}
