/*
 * Wraps Google Play in-app billing through IabHelper for an activity and stores ownership as a
 * single long in the default shared preferences. iabSetup saves the key and SKUs and starts an
 * asynchronous setup. Its callback then either queries inventory for every SKU id or launches a
 * purchase for the first SKU. The inventory listener decides for each SKU whether to keep, record
 * or consume a purchase. Purchase results are checked against payloads generated by this instance
 * and passed to updatePurchaseResponse, which posts an audit record in the background.
 */
package mdr.commons.billing;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import mdr.commons.billing.util.IabHelper;
import mdr.commons.billing.util.IabResult;
import mdr.commons.billing.util.Inventory;
import mdr.commons.billing.util.Purchase;
import mdr.util.HTTPUtil;

public class BillingActivity extends Activity {

	private static final String TAG = "BillingActivity";

	/**
	 * Key under which updateForQuery stores the ad-free indicator: 0 when nothing is owned, -1
	 * when a purchase never expires, otherwise the purchase time in milliseconds.
	 */
	public static final String PREF_AD_FREE_KEY = "pref_ad_free_key";

	/**
	 * Stage codes passed to updatePurchaseResponse and written into the audit record.
	 */
	public static final int IAB_SETUP_FAILURE = -1;

	public static final int IAB_CONSUME_SUCCESS = 0;

	public static final int IAB_PURCHASE_FAILURE = 1;

	public static final int IAB_PAYLOAD_VRFY_FAILURE = 2;

	public static final int IAB_CONSUME_FAILURE = 3;

	public static final int IAB_PURCHASE_SUCCESS = 4;

	protected IabHelper mHelper;

	private String key;

	/**
	 * SKUs from the latest iabSetup call. The inventory listener walks them in array order, and
	 * the purchase path buys only the first.
	 */
	protected SKU[] skus;

	/**
	 * Set only after setup reports success; buy uses it to decide whether setup must run first.
	 */
	protected boolean isIABSetup = false;

	private Dialog m_ProgressDialog;

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;
	/**
	 * Payload of every purchase flow launched here. The list is held only in memory by this
	 * instance, so verifyDeveloperPayload accepts only purchases started from it.
	 */
	ArrayList<String> payloads = new ArrayList<String>();

	/**
	 * Replaces any earlier key, SKUs and helper. isQueryInventory chooses what runs after setup
	 * succeeds: an inventory query over all SKUs, or a purchase of skus[0]. On failure, query mode
	 * stores 0, and purchase mode reports IAB_SETUP_FAILURE with a null result, which
	 * updatePurchaseResponse does not audit.
	 */
	public void iabSetup(String key,SKU[] skus,final boolean isQueryInventory) {
		
		this.key = key;
		this.skus = skus;
		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(this, key);

		// enable debug logging (for a production application, you should set
		// this to false).
		this.mHelper.enableDebugLogging(false);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		try {

			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d(TAG, "Setup finished.");
					// The progress dialog is dismissed whether setup succeeded or not.
					stopProcessDialog();
					if (!result.isSuccess()) {
						// Oh noes, there was a problem.
						complain("Problem setting up in-app billing: " + result);
						if(isQueryInventory){
							updateForQuery(0);
						}else{
							updatePurchaseResponse(false, null, null, IAB_SETUP_FAILURE);
						}
						return;
					}
					isIABSetup = true;

					// IAB is fully set up. Now, let's get an inventory of stuff
					// we own.
					Log.d(TAG, "Setup successful.");
					
					
					// The callback reads mGotInventoryListener when it runs, so a subclass that
					// replaced that field beforehand gets its own handler.
					if (isQueryInventory) {
						List<String> moreSkus = new ArrayList<String>();
						for(SKU s:skus){
							moreSkus.add(s.getId());
						}
						mHelper.queryInventoryAsync(mGotInventoryListener, moreSkus);
					} else {
						Log.d(TAG, "Launching purchase flow.");

						// The payload is recorded before launch so the purchase callback can find
						// it in payloads.
						String payload = generatePayload();
						payloads.add(payload);
						mHelper.launchPurchaseFlow(BillingActivity.this,
								skus[0].getId(), RC_REQUEST,
								mPurchaseFinishedListener, payload);
					}
					
						
				}
			});
		} catch (Exception e) {
			// An exception thrown synchronously by startSetup takes the same failure path as an
			// unsuccessful asynchronous result.
			complain("Problem setting up in-app billing: " + e.getMessage());
			if(isQueryInventory){
				updateForQuery(0);
			}else{
				updatePurchaseResponse(false, null, null, IAB_SETUP_FAILURE);
			}
			
		}

	}

	/**
	 * Starts the purchase flow for the given SKU, setting up billing first
	 * if needed.
	 */
	public void buy(SKU sku, String key) {

		Log.d(TAG, "Buy clicked.");
		// Before setup, the given SKU becomes the only element of skus and the purchase starts
		// from the setup callback. The key argument is used only in this case.
		if (!isIABSetup)
			iabSetup(key,new SKU[]{sku},false);
		else {
			if (!isIABSetup)
				updatePurchaseResponse(false, null, null, IAB_SETUP_FAILURE);
			else {
				Log.d(TAG, "Launching purchase flow.");
				String payload = generatePayload();
				payloads.add(payload);
				mHelper.launchPurchaseFlow(this, sku.getId(),
						RC_REQUEST, mPurchaseFinishedListener, payload);
			}
		}

	}

	/**
	 * Returns the current time in milliseconds as text; verification only checks that this string
	 * is in payloads.
	 */
	private String generatePayload() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * Called with each successful inventory before purchases are examined. It is empty here and
	 * protected, so subclasses can override it.
	 */
	protected void setSkuDetails(Inventory inventory) {

	}

	// Listener that's called when we finish querying the items and subscriptions we own
	public IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");
			
			// A failed query resets the indicator to 0.
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				updateForQuery(0);
				return;
			}

			Log.d(TAG, "Query inventory was successful.");
			setSkuDetails(inventory);
			
			// SKUs are checked in array order. The first one whose purchase stays owned returns at
			// once, so later SKUs are not examined.
			for (SKU sku : skus) {
			
				Purchase purchase = inventory.getPurchase(sku.getId());
				if (purchase != null) {

					switch (sku.getConsume_type()) {
					case SKU.CONSUME_TYPE_NEVER:
						// -1 marks a purchase that never expires
						updateForQuery(-1);
						return;
					// Consumption is asynchronous. The loop continues, and the consume listener
					// later writes 0.
					case SKU.CONSUME_TYPE_IMMEDIATELY:
						Log.d(TAG, "We have gas. Consuming it.");
						mHelper.consumeAsync(purchase, mConsumeFinishedListener);
						break;
					default: // number of year valid
						// A positive consume type is multiplied by 31708800000 ms to give the
						// longest allowed purchase age. For type 2 that is 63417600000 ms, so a
						// purchase 40000000000 ms old is valid and its purchase time is stored.
						// Negative values other than -1 do nothing.
						if (sku.getConsume_type() > 0) {
							long now = System.currentTimeMillis();
							// This is the age of the purchase: now minus the purchase time.
							long expires = now - purchase.getPurchaseTime();
							if (expires <= (sku.getConsume_type() * 31708800000L)) {
								Log.d(TAG, "Subscription valid");
								updateForQuery(purchase.getPurchaseTime());
								return;
							}
							Log.d(TAG, "Subscription ended...consume it");
							mHelper.consumeAsync(purchase,
									mConsumeFinishedListener);
						}
						break;
					}
				}
				Log.d(TAG, "Initial inventory query finished; enabling main UI.");
			}
			// Reached when no SKU kept an owned purchase; an empty skus array also ends here with
			// 0.
			updateForQuery(0);	
			
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Failure and payload mismatch both report with a non-null result, so both are audited. No
		// indicator is written here.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);

			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				updatePurchaseResponse(false, result, purchase, IAB_PURCHASE_FAILURE);
				return;
			}

			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				
				updatePurchaseResponse(false, result, purchase, IAB_PAYLOAD_VRFY_FAILURE);
				return;
			}
			Log.d(TAG, "Purchase successful.");

			updatePurchaseResponse(true, result, purchase, IAB_PURCHASE_SUCCESS);
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Writes 0 whether consumption succeeded or not, so a consumed item no longer counts as
		// owned.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase
					+ ", result: " + result);

			stopProcessDialog();

			if (result.isSuccess()) {
				Log.d(TAG, "Consumption successful. Provisioning.");
			} else {
				complain("Error while consuming: " + result);
			}
			updateForQuery(0);
			Log.d(TAG, "End consumption flow.");
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		// mHelper stays null until iabSetup runs, so earlier results return here without reaching
		// super.
		if(mHelper==null) return;
		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	/** Verifies the developer payload of a purchase. */
	protected boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		// Matches only payloads generated since this activity instance was created.
		boolean validate = payloads.contains(payload);
		return validate;
	}

	/**
	 * The base version only audits, and only when a result object exists. It is protected so
	 * subclasses can override it.
	 */
	protected void updatePurchaseResponse(boolean isSuccess, IabResult iap_result,Purchase p,int stage) {
		if(iap_result!=null)
			audit(isSuccess, iap_result, p,stage);
	}
	
	public void updateForQuery(long purchase_time) {
		
		setAdFreeIndicator(purchase_time);
	}

	public long getAdFreeIndicator() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Returns 0 when nothing has been stored.
		long key = prefs.getLong(PREF_AD_FREE_KEY, 0);
		return key;
	}

	public void setAdFreeIndicator(long value) {
		
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// commit writes synchronously, so the value is persisted before the method returns.
		prefs.edit().putLong(PREF_AD_FREE_KEY, value).commit();

	}

	void complain(String message) {
		Log.e(TAG, "**** IAB Error: " + message);
	}

	protected void showProcessDialog() {
		// Dismisses any earlier dialog first, so only one dialog is tracked.
		stopProcessDialog();
		m_ProgressDialog = ProgressDialog.show(this, "", "Retrieving data ...",
				true);
	}

	/**
	 * Dismiss progress bar for long running process
	 */
	protected void stopProcessDialog() {
		// Any exception from dismissing is swallowed.
		try {
			if (null != m_ProgressDialog && m_ProgressDialog.isShowing()) {
				m_ProgressDialog.dismiss();
			}
		} catch (Exception e) {

		}
	}

	public boolean isOnline() {

		return HTTPUtil.isOnline(this);
	}
	
	/**
	 * Builds a pipe-separated record of the success flag, response code, message, purchase JSON
	 * (or "null"), stage and package name. It URL-encodes the record as the iab form field and
	 * posts it from a background task.
	 */
	private void audit(boolean isSuccess,IabResult r,Purchase p,int stage){
			
		StringBuilder bu = new StringBuilder("IABResult:");
		bu.append("isSuccess?-");
		bu.append(r.isSuccess());
		bu.append("|response-");
		bu.append(r.getResponse());
		bu.append("|message");
		bu.append(r.getMessage());
		bu.append("|purchase-");
		if(p!=null)
			bu.append(p.getOriginalJson());
		else
			bu.append("null");
		bu.append("|stage-"+stage);
		bu.append("|"+getPackageName());
		
		
		// Create Audit task
		new AuditTask().execute("https://purchase-log.example/log/app", "iab="+URLEncoder.encode(bu.toString()));
		
	}
	
	
	/**
	 * params[0] is the target URL and params[1] the encoded form body; the response is ignored.
	 */
	private class AuditTask extends AsyncTask<String,Void,Void>{

		@Override
		protected Void doInBackground(String... params) {
			HTTPUtil.retrieveStreamforPost(params[0], params[1]);
			return null;
		}
		
	}
}
