/*
 * Stand-in for the store's in-app billing service that a device with the store runs. It answers
 * unpaid: billing is supported, SKU details carry the prices in skus.properties beside this file,
 * nothing is owned, a purchase ends unpaid in the purchase screen (PurchaseActivity) and
 * consuming succeeds.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService extends IInAppBillingService.Stub {

	public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String STORE_PACKAGE = "com.android.vending";

	static final int RESULT_OK = 0;
	static final int RESULT_USER_CANCELED = 1;
	static final int RESULT_BILLING_UNAVAILABLE = 3;
	static final int RESULT_ITEM_UNAVAILABLE = 4;
	static final int RESULT_ERROR = 6;

	private static final String PRICES = "stubs/com/android/vending/billing/skus.properties";

	protected final Context context;

	public InAppBillingService(Context context) {
		this.context = context;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		Bundle out = new Bundle();
		ArrayList<String> details = new ArrayList<String>();
		try {
			Properties prices = prices();
			for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
				if (prices.getProperty(sku) != null)
					details.add(new JSONObject().put("productId", sku).put("type", type)
							.put("price", prices.getProperty(sku)).toString());
			}
		} catch (IOException e) {
			out.putInt("RESPONSE_CODE", RESULT_ERROR);
			return out;
		} catch (JSONException e) {
			out.putInt("RESPONSE_CODE", RESULT_ERROR);
			return out;
		}
		out.putInt("RESPONSE_CODE", RESULT_OK);
		out.putStringArrayList("DETAILS_LIST", details);
		return out;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle out = new Bundle();
		try {
			if (prices().getProperty(sku) == null) {
				out.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
				return out;
			}
		} catch (IOException e) {
			out.putInt("RESPONSE_CODE", RESULT_ERROR);
			return out;
		}
		Intent screen = new Intent(context, PurchaseActivity.class).putExtra("sku", sku)
				.putExtra("developerPayload", developerPayload);
		out.putInt("RESPONSE_CODE", RESULT_OK);
		out.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		return out;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle out = new Bundle();
		out.putInt("RESPONSE_CODE", RESULT_OK);
		out.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
		// Always reports nothing owned, whereas the store's service lists the items the user owns.
		out.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		out.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
		return out;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		// Ignores the token and always answers RESULT_OK, whereas the store's service returns an
		// error code when the token cannot be consumed.
		return RESULT_OK;
	}

	private static Properties prices() throws IOException {
		Properties prices = new Properties();
		FileReader in = new FileReader(PRICES);
		try {
			prices.load(in);
		} finally {
			in.close();
		}
		return prices;
	}
}
