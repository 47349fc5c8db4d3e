/*
 * Test code only: the store's billing stand-in set to paid, as a test alone may. It owns the items
 * given to own() and sells items in its purchase screen (Checkout); it signs every purchase with a
 * key pair made at run time, so only that pair's public key (publicKey()) verifies them. The app's
 * own play_key does not.
 */
package mdr.commons.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.android.vending.billing.InAppBillingService;

public class PaidStore extends InAppBillingService {
	private static KeyPair keys;
	private final List<String> ownedSkus = new ArrayList<String>(), owned = new ArrayList<String>();
	public final List<String> consumed = new ArrayList<String>();

	public PaidStore(Context context) {
		super(context);
	}

	/** The base64 X.509 public key that verifies this store's purchases. */
	public static String publicKey() {
		return Base64.encodeToString(keys().getPublic().getEncoded(), Base64.NO_WRAP);
	}

	public PaidStore own(String sku, long purchaseTime) {
		ownedSkus.add(sku);
		owned.add(purchase(sku, purchaseTime, "owned" + owned.size(), ""));
		return this;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
		Bundle b = super.getPurchases(apiVersion, packageName, type, token);
		b.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").addAll(ownedSkus);
		for (String json : owned) {
			b.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(json);
			b.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add(sign(json));
		}
		return b;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, new Intent(context, Checkout.class)
				.putExtra("sku", sku).putExtra("payload", payload), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		return b;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		consumed.add(purchaseToken);
		return super.consumePurchase(apiVersion, packageName, purchaseToken);
	}

	/** The paid store's purchase screen: the user pays. */
	public static class Checkout extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			String json = purchase(getIntent().getStringExtra("sku"), System.currentTimeMillis(), "bought",
					getIntent().getStringExtra("payload"));
			setResult(RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json)
					.putExtra("INAPP_DATA_SIGNATURE", sign(json)));
			finish();
		}
	}

	private static String purchase(String sku, long time, String token, String payload) {
		try {
			return new JSONObject().put("productId", sku).put("purchaseTime", time).put("purchaseToken", token)
					.put("developerPayload", payload).toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String sign(String data) {
		try {
			Signature s = Signature.getInstance("SHA1withRSA");
			s.initSign(keys().getPrivate());
			s.update(data.getBytes("UTF-8"));
			return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static synchronized KeyPair keys() {
		if (keys == null) {
			try {
				KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
				g.initialize(2048);
				keys = g.generateKeyPair();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return keys;
	}
}
