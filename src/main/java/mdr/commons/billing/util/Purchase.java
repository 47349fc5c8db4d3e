/*
 * Parses one purchase JSON string into SKU, time, payload and token, keeping the original text for
 * toString.
 */
package mdr.commons.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the store's signed purchase data describes it. */
public class Purchase {
	private final String mSku;
	private final long mPurchaseTime;
	private final String mDeveloperPayload;
	private final String mToken;
	private final String mOriginalJson;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		// productId is required, and getString throws JSONException when it is missing; the opt
		// calls give 0 or an empty string for absent keys.
		mSku = o.getString("productId");
		mPurchaseTime = o.optLong("purchaseTime");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.optString("purchaseToken");
	}

	public String getSku() {
		return mSku;
	}

	public long getPurchaseTime() {
		return mPurchaseTime;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	/**
	 * Package-private; consumeAsync sends it to the store.
	 */
	String getToken() {
		return mToken;
	}

	@Override
	public String toString() {
		return "Purchase: " + mOriginalJson;
	}
}
