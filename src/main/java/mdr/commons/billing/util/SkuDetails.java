/*
 * Parses one SKU details JSON string. productId is required and throws JSONException when absent;
 * a missing price reads as an empty string.
 */
package mdr.commons.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/** One entry of the store's SKU details list. */
public class SkuDetails {
	private final String mSku;
	private final String mPrice;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		JSONObject o = new JSONObject(jsonSkuDetails);
		mSku = o.getString("productId");
		mPrice = o.optString("price");
	}

	String getSku() {
		return mSku;
	}

	public String getPrice() {
		return mPrice;
	}
}
