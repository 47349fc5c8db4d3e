/*
 * Stand-in for the store's purchase screen that the buy intent opens. It answers unpaid, as a user
 * who leaves the screen without paying.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", InAppBillingService.RESULT_USER_CANCELED));
		finish();
	}
}
