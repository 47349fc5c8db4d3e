/*
 * Clears owned purchases. On creation it swaps in an inventory listener that consumes the first
 * owned SKU whatever its consume type. It then starts setup in query mode with two SKUs read from
 * string resources, of consume types 1 and -1.
 */
package mdr.commons.billing;

import android.os.Bundle;
import android.util.Log;

import mdr.commons.billing.util.IabHelper;
import mdr.commons.billing.util.IabResult;
import mdr.commons.billing.util.Inventory;
import mdr.commons.billing.util.Purchase;
import mdr.utilhelper.R;

public class ConsumeActivity extends BillingActivity {

	static final String TAG = "ConsumeActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		// Must be assigned before iabSetup, because the setup callback passes the field's current
		// value to the inventory query.
		mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result,
					Inventory inventory) {
				Log.d(TAG, "Query inventory finished.");

				if (result.isFailure()) {
					complain("Failed to query inventory: " + result);
					updateForQuery(0);
					return;
				}

				Log.d(TAG, "Query inventory was successful.");
				for (SKU sku : skus) {
					// Do we have the sku
					Purchase purchase = inventory.getPurchase(sku.getId());
					if (purchase != null) {

						Log.d(TAG, "We have gas. Consuming it." + purchase);
						mHelper.consumeAsync(purchase, mConsumeFinishedListener);
						// Only one purchase is consumed per run; the consume listener then writes
						// 0.
						return;
						

					}
					Log.d(TAG,
							"Initial inventory query finished; enabling main UI.");
				}

				updateForQuery(0);
			}
		};
		
		iabSetup(getString(R.string.play_key),new SKU[]{new SKU(getString(R.string.sku_1yr),1),new SKU(getString(R.string.sku_unlimited),-1)},true);	
	}
		
}
