/*
 * Holds the fields of one search response as plain private values. Each field is read and written
 * only through its own getter and setter, with no checks or conversion in between. The counts and
 * the start position are kept as strings, so any arithmetic on them must parse them first. The
 * setters keep the array objects they are passed, and the getters return those same objects.
 * toString joins every field into one bracketed line.
 */
package mdr.marketspro.cid;

public class CIDSearchResponse {

	/**
	 * Like num, start and the other num_ fields, this count is text, and a value never set stays
	 * null rather than zero.
	 */
	private String num_company_results;
	private String original_query;
	private String num;
	private String query_for_display;
	private String start;
	/**
	 * Fund results are plain strings here, while the main results in searchresults are
	 * SearchResult objects.
	 */
	private String[] mf_searchresults;
	private String num_all_results;
	private SearchResult[] searchresults;
	private String results_type;
	private String num_mf_results;

	public String getNum_company_results() {
		return num_company_results;
	}

	public void setNum_company_results(String num_company_results) {
		this.num_company_results = num_company_results;
	}

	public String getOriginal_query() {
		return original_query;
	}

	public void setOriginal_query(String original_query) {
		this.original_query = original_query;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getQuery_for_display() {
		return query_for_display;
	}

	public void setQuery_for_display(String query_for_display) {
		this.query_for_display = query_for_display;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String[] getMf_searchresults() {
		return mf_searchresults;
	}

	public void setMf_searchresults(String[] mf_searchresults) {
		this.mf_searchresults = mf_searchresults;
	}

	public String getNum_all_results() {
		return num_all_results;
	}

	public void setNum_all_results(String num_all_results) {
		this.num_all_results = num_all_results;
	}

	public SearchResult[] getSearchresults() {
		return searchresults;
	}

	public void setSearchresults(SearchResult[] searchresults) {
		this.searchresults = searchresults;
	}

	public String getResults_type() {
		return results_type;
	}

	public void setResults_type(String results_type) {
		this.results_type = results_type;
	}

	public String getNum_mf_results() {
		return num_mf_results;
	}

	public void setNum_mf_results(String num_mf_results) {
		this.num_mf_results = num_mf_results;
	}

	@Override
	public String toString() {
		// The arrays are concatenated directly, so they print as Java's default array text (type
		// name and hash) rather than their elements, and null fields print as "null".
		return "CIDSearchResponse [num_company_results = "
				+ num_company_results + ", original_query = " + original_query
				+ ", num = " + num + ", query_for_display = "
				+ query_for_display + ", start = " + start
				+ ", mf_searchresults = " + mf_searchresults
				+ ", num_all_results = " + num_all_results
				+ ", searchresults = " + searchresults + ", results_type = "
				+ results_type + ", num_mf_results = " + num_mf_results + "]";
	}

}
