/*
 * Checks that ConsumeActivity consumes a store purchase only when its signature verifies under the
 * key given to iabSetup. PaidStore signs with its own key pair, so the first run under the app's
 * key leaves the purchase unconsumed, while a second setup with PaidStore.publicKey() consumes it.
 */
package mdr.commons.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import mdr.stocks.HostApplication;
import mdr.stocks.R;

@RunWith(RobolectricTestRunner.class)
public class ConsumeActivityTest {

	/**
	 * The store owns an item. Under the app's key (play_key) its signature fails: nothing is consumed
	 * and the indicator is cleared. Under the store's key the item is consumed.
	 */
	@Test
	public void consumesOnlyVerifiedPurchases() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PaidStore store = new PaidStore(app).own(app.getString(R.string.sku_unlimited), 1);
		HostApplication.installStore(app, store);
		// A non-zero indicator, so the wait below can tell when the activity has cleared it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putLong(BillingActivity.PREF_AD_FREE_KEY, 5).commit();
		ActivityController<ConsumeActivity> c = Robolectric.buildActivity(ConsumeActivity.class).setup();
		ConsumeActivity a = c.get();
		// Idles and sleeps for up to 100 rounds of 20 ms, stopping early once the indicator reads
		// 0.
		for (int i = 0; i < 100 && a.getAdFreeIndicator() != 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(0, a.getAdFreeIndicator());
		assertTrue(a.isIABSetup);
		assertTrue(store.consumed.isEmpty());
		a.iabSetup(PaidStore.publicKey(), a.skus, true);
		for (int i = 0; i < 100 && store.consumed.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// "owned0" is the token own() gave the store's first owned item.
		assertEquals(Arrays.asList("owned0"), store.consumed);
		c.destroy();
	}
}
