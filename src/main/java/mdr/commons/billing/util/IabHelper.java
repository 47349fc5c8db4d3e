/*
 * Wraps the store's in-app billing service behind asynchronous calls whose listeners run on the
 * main thread. startSetup must report success before any other call, because only then is mService
 * set. The inventory query and the consume call each run on a new worker thread and post their
 * results through mHandler. The buy flow is split in two: launchPurchaseFlow remembers the request
 * code and listener, and the host activity must pass its results to handleActivityResult, which
 * matches them and verifies the returned signature. Failures reach listeners as IabResult values,
 * not as exceptions.
 */
package mdr.commons.billing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import com.android.vending.billing.IInAppBillingService;

/**
 * Talks to the store's in-app billing service (API version 3): binds it, queries the owned items
 * and SKU prices, runs the buy flow and consumes purchases. A purchase counts only when its
 * signature verifies against the app's public key.
 */
public class IabHelper {

	private static final String TAG = "IabHelper";

	/**
	 * Package-visible because IabResult.isSuccess compares responses against it.
	 */
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * Negative codes mark failures detected on this side, as opposed to codes read from the
	 * store's replies.
	 */
	private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	private static final int IABHELPER_BAD_RESPONSE = -1002;
	private static final int IABHELPER_VERIFICATION_FAILED = -1003;
	private static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	private static final int IABHELPER_USER_CANCELLED = -1005;
	private static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";

	private final Context mContext;
	private final String mSignatureBase64;
	/**
	 * Bound to the main looper, so callbacks posted from worker threads run on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog;
	/**
	 * Null until setup reports OK, and null again after the service disconnects; every call except
	 * startSetup dereferences it.
	 */
	private IInAppBillingService mService;
	/**
	 * Set by launchPurchaseFlow and read by handleActivityResult. A second launch before the first
	 * result overwrites both fields, so only one buy flow is tracked at a time.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/** Binds the store's billing service and checks that it supports in-app items. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		logDebug("Starting in-app billing setup.");
		ServiceConnection conn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
				// Starts as billing-unavailable, so a null service interface reports code 3 to the
				// listener.
				int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
				try {
					if (service != null)
						response = service.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				// The service is kept only on OK, so calls made after a failed setup find mService
				// null.
				if (response == BILLING_RESPONSE_RESULT_OK)
					mService = service;
				listener.onIabSetupFinished(new IabResult(response,
						response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "In-app billing not supported."));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// When bindService returns false no connection callback follows, so the listener is told
		// at once, with code 3.
		if (!mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE))
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
	}

	/**
	 * Runs queryInventory on a new thread and posts the outcome to the main thread. moreSkus must
	 * be non-null because it is copied into the SKU query.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener, final List<String> moreSkus) {
		new Thread(new Runnable() {
			public void run() {
				// Defaults to success; an IabException replaces it and leaves inv null for the
				// listener.
				IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
				Inventory inv = null;
				try {
					inv = queryInventory(moreSkus);
				} catch (IabException e) {
					result = e.getResult();
				}
				final IabResult r = result;
				final Inventory i = inv;
				mHandler.post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(r, i);
					}
				});
			}
		}).start();
	}

	private Inventory queryInventory(List<String> moreSkus) throws IabException {
		Inventory inv = new Inventory();
		String pkg = mContext.getPackageName();
		try {
			String token = null;
			// Owned purchases arrive in pages. Each reply may carry a continuation token, which is
			// passed to the next call until it is null or empty.
			do {
				Bundle owned = mService.getPurchases(API_VERSION, pkg, ITEM_TYPE_INAPP, token);
				checkResponse(owned, "getPurchases");
				ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				// The data and signature lists are parallel: entry n of one is signed by entry n
				// of the other. An entry that fails verification is logged and left out, rather
				// than failing the whole query.
				for (int n = 0; n < data.size(); n++) {
					if (verifyPurchase(data.get(n), signatures.get(n)))
						inv.addPurchase(new Purchase(data.get(n)));
					else
						Log.w(TAG, "Purchase signature verification failed, not added: " + data.get(n));
				}
				token = owned.getString("INAPP_CONTINUATION_TOKEN");
			} while (!TextUtils.isEmpty(token));

			Bundle query = new Bundle();
			// Copied because the Bundle needs an ArrayList; a single getSkuDetails call covers
			// every requested SKU.
			query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus));
			Bundle details = mService.getSkuDetails(API_VERSION, pkg, ITEM_TYPE_INAPP, query);
			checkResponse(details, "getSkuDetails");
			for (String json : details.getStringArrayList("DETAILS_LIST"))
				inv.addSkuDetails(new SkuDetails(json));
		} catch (RemoteException e) {
			// A RemoteException maps to -1001 and bad JSON to -1002. A non-OK reply code raised by
			// checkResponse propagates with that code.
			throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
		} catch (JSONException e) {
			throw new IabException(IABHELPER_BAD_RESPONSE, "Bad JSON while refreshing inventory.", e);
		}
		return inv;
	}

	/** Opens the store's buy screen; its answer comes back through handleActivityResult. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		IabResult result;
		try {
			Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = getResponseCode(buy);
			if (response == BILLING_RESPONSE_RESULT_OK) {
				PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
				// The request code and listener are stored before the buy screen starts, so
				// handleActivityResult can recognise its answer.
				mRequestCode = requestCode;
				mPurchaseListener = listener;
				act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
			// A non-OK reply code from getBuyIntent reaches the listener unchanged, with a null
			// purchase.
			result = new IabResult(response, "Unable to buy item " + sku + ".");
		} catch (IntentSender.SendIntentException e) {
			// startIntentSenderForResult threw after the listener was stored, so the listener is
			// cleared to stop handleActivityResult from matching a later result.
			mPurchaseListener = null;
			result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send the buy intent.");
		} catch (RemoteException e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting the purchase.");
		}
		// Reached only on failure, because the success path returns after starting the buy screen.
		listener.onIabPurchaseFinished(result, null);
	}

	/** Handles the buy screen's answer; false when the result is not the purchase flow's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false for an unrelated request code, or when no buy flow is pending.
		if (requestCode != mRequestCode || mPurchaseListener == null)
			return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before the callback, so a duplicate result for the same request code returns
		// false.
		mPurchaseListener = null;
		// A missing Intent counts as a bad response (-1002); otherwise the code comes from the
		// Intent's extras.
		int response = data == null ? IABHELPER_BAD_RESPONSE : getResponseCode(data.getExtras());
		Purchase purchase = null;
		IabResult result;
		// Cases: RESULT_OK with code 0 goes on to verification; RESULT_OK with, say, code 7 gives
		// a failure carrying 7; RESULT_CANCELED gives -1005; any other result code gives -1006.
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			String json = data.getStringExtra("INAPP_PURCHASE_DATA");
			try {
				// The signature is checked over the raw JSON text before parsing, so verified but
				// unparsable data yields -1002.
				if (verifyPurchase(json, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
					purchase = new Purchase(json);
					result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
				} else
					result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
			} catch (JSONException e) {
				result = new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data.");
			}
		} else if (resultCode == Activity.RESULT_OK)
			result = new IabResult(response, "Problem purchasing item.");
		else if (resultCode == Activity.RESULT_CANCELED)
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		else
			result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
		logDebug("Purchase result: " + result);
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		new Thread(new Runnable() {
			public void run() {
				IabResult result;
				try {
					// The purchase token names what to consume. The reply code becomes the
					// result's response, so any non-zero code is a failure.
					int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
					result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
							? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
				}
				final IabResult r = result;
				mHandler.post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, r);
					}
				});
			}
		}).start();
	}

	/**
	 * Turns a non-OK reply code into an IabException that carries that code, with the call's name
	 * in the message.
	 */
	private void checkResponse(Bundle b, String call) throws IabException {
		int response = getResponseCode(b);
		if (response != BILLING_RESPONSE_RESULT_OK)
			throw new IabException(response, call + " failed.");
	}

	private static int getResponseCode(Bundle b) {
		// Example: RESPONSE_CODE stored as Integer 0 gives 0, and as Long 7 gives 7, through
		// Number. An absent or non-numeric value, or a null bundle, gives -1002.
		Object o = b == null ? null : b.get("RESPONSE_CODE");
		return o instanceof Number ? ((Number) o).intValue() : IABHELPER_BAD_RESPONSE;
	}

	/** True only when the signature is the store's over the data, under the app's public key. */
	private boolean verifyPurchase(String signedData, String signature) {
		// Null or empty data or signature fails at once, so verification never runs without both.
		if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature))
			return false;
		try {
			// The Base64 X.509 key is decoded on every call. Any exception from decoding or
			// verifying is logged and counted as failure.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			// Verifies the UTF-8 bytes of the text exactly as received; any re-serialised form
			// would not match the signature.
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(TAG, "Purchase signature verification failed: " + e);
			return false;
		}
	}

	/**
	 * Logs only after enableDebugLogging(true).
	 */
	private void logDebug(String msg) {
		if (mDebugLog)
			Log.d(TAG, msg);
	}
}
