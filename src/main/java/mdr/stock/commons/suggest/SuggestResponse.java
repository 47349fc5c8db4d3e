/*
 * Gson binding for a suggestion payload whose JSON keys are Query and Result. The annotations map
 * those capitalised keys onto the query string and the list of SuggestElement.
 */
package mdr.stock.commons.suggest;

import com.google.mdr.annotations.SerializedName;

import java.util.ArrayList;

public class SuggestResponse {
	@SerializedName("Query")
    String query;
	@SerializedName("Result")
    ArrayList<SuggestElement> result;
	
	
	public String getQuery() {
		return query;
	}
	public void setQuery(String query) {
		this.query = query;
	}
	public ArrayList<SuggestElement> getResult() {
		return result;
	}
	public void setResult(ArrayList<SuggestElement> result) {
		this.result = result;
	}
	@Override
	public String toString() {
		return "SuggestResponse [query=" + query + ", result=" + result + "]";
	}
	
}
