package mdr.commons.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.android.vending.billing.InAppBillingService;

import mdr.stocks.HostApplication;
import mdr.stocks.R;

@RunWith(RobolectricTestRunner.class)
public class AdFreePurchaseTest {

	/** The store stand-in set to paid, as only a test may: it owns the unlimited item. */
	static class PaidStore extends InAppBillingService {
		PaidStore() {
			super(RuntimeEnvironment.getApplication());
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
			Bundle b = super.getPurchases(apiVersion, packageName, type, token);
			String sku = context.getString(R.string.sku_unlimited);
			b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(Arrays.asList(sku)));
			b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(Arrays.asList(
					"{\"productId\":\"" + sku + "\",\"purchaseTime\":1,\"purchaseToken\":\"t1\"}")));
			b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(Arrays.asList("c2lnbmF0dXJl")));
			return b;
		}
	}

	/** Init queries the store, caches the prices, stores the indicator and goes on to app_activity_class. */
	@Test
	public void initQueriesInventoryAndGoesOn() throws Exception {
		ActivityController<Init> c = Robolectric.buildActivity(Init.class).setup();
		Intent next = awaitNextActivity(c.get());
		assertEquals(c.get().getString(R.string.app_activity_class), next.getComponent().getClassName());
		assertEquals(0, c.get().getAdFreeIndicator());
		assertFalse(StaticData.isAdFree(c.get()));
		assertEquals("$1.99", StaticData.getInventory().getSkuDetails(c.get().getString(R.string.sku_1yr)).getPrice());
		c.destroy();
	}

	/**
	 * A paid store whose purchase signature the app's key does not verify is not taken as bought:
	 * the project holds no signing key, so the indicator stays 0.
	 */
	@Test
	public void paidStoreWithUnverifiedSignatureLeavesAdsOn() throws Exception {
		HostApplication.installStore(RuntimeEnvironment.getApplication(), new PaidStore());
		ActivityController<Init> c = Robolectric.buildActivity(Init.class).setup();
		awaitNextActivity(c.get());
		assertEquals(0, c.get().getAdFreeIndicator());
		assertFalse(StaticData.isAdFree(c.get()));
		c.destroy();
	}

	/** The yearly button runs the store's buy flow, which ends unpaid. */
	@Test
	public void removeAdPurchaseEndsUnpaid() throws Exception {
		ActivityController<RemoveAd> c = Robolectric.buildActivity(RemoveAd.class).setup();
		RemoveAd a = c.get();
		a.findViewById(R.id.btn2_f).performClick();
		for (int i = 0; i < 100 && shadowOf(a).getLastIntentSenderRequest() == null; i++)
			shadowOf(Looper.getMainLooper()).idle();
		HostApplication.answerIntentSender(a);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Transaction not completed. Please try again.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, a.getAdFreeIndicator());
		c.destroy();
	}

	private static Intent awaitNextActivity(Activity a) throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 600 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(a).getNextStartedActivity();
			Thread.sleep(50);
		}
		return next;
	}
}
