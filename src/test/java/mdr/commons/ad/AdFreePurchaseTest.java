package mdr.commons.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import mdr.commons.billing.PaidStore;
import mdr.commons.billing.SKU;
import mdr.stocks.HostApplication;
import mdr.stocks.R;

@RunWith(RobolectricTestRunner.class)
public class AdFreePurchaseTest {
	private static final long DAY = 24L * 60 * 60 * 1000;
	private final Application app = RuntimeEnvironment.getApplication();

	/** A new process starts with ads on; Robolectric keeps the app's statics between tests. */
	@After
	public void newProcess() {
		StaticData.setAdFree(false);
	}

	/** Init queries the store, caches the prices RemoveAd shows, stores the indicator and goes on to app_activity_class. */
	@Test
	public void initQueriesInventoryAndGoesOn() throws Exception {
		ActivityController<Init> c = Robolectric.buildActivity(Init.class).setup();
		Intent next = awaitNextActivity(c.get());
		assertEquals(c.get().getString(R.string.app_activity_class), next.getComponent().getClassName());
		assertEquals(0, c.get().getAdFreeIndicator());
		assertFalse(StaticData.isAdFree(c.get()));
		c.destroy();
		ActivityController<RemoveAd> r = Robolectric.buildActivity(RemoveAd.class).setup();
		assertEquals("$1.99 for 1 Year", ((Button) r.get().findViewById(R.id.btn2_f)).getText().toString());
		assertEquals("$4.99 for Unlimited", ((Button) r.get().findViewById(R.id.btn1_f)).getText().toString());
		r.destroy();
	}

	/**
	 * The store owns the unlimited item. Init's own query under the app's key (play_key) drops it,
	 * as that key does not verify the store's signature; the same query under the store's key
	 * stores the unlimited indicator.
	 */
	@Test
	public void paidStoreSetsAdFreeOnlyUnderItsKey() throws Exception {
		HostApplication.installStore(app, new PaidStore(app).own(app.getString(R.string.sku_unlimited), 1));
		ActivityController<Init> c = Robolectric.buildActivity(Init.class).setup();
		final Init a = c.get();
		awaitNextActivity(a);
		assertEquals(0, a.getAdFreeIndicator());
		assertFalse(StaticData.isAdFree(a));
		a.iabSetup(PaidStore.publicKey(), new SKU[] { new SKU(a.getString(R.string.sku_1yr), 1),
				new SKU(a.getString(R.string.sku_unlimited), -1) }, true);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.getAdFreeIndicator() != 0;
			}
		});
		assertEquals(-1, a.getAdFreeIndicator());
		assertTrue(StaticData.isAdFree(a));
		c.destroy();
	}

	/** The yearly button runs the store's buy flow, which ends unpaid. */
	@Test
	public void removeAdPurchaseEndsUnpaid() throws Exception {
		ActivityController<RemoveAd> c = Robolectric.buildActivity(RemoveAd.class).setup();
		RemoveAd a = c.get();
		a.findViewById(R.id.btn2_f).performClick();
		assertEquals("Transaction not completed. Please try again.", answerPurchase(a));
		assertEquals(0, a.getAdFreeIndicator());
		c.destroy();
	}

	/** Paid purchases: the result names the item, the indicator holds it, OK goes back to init_class. */
	@Test
	public void paidPurchaseResult() throws Exception {
		HostApplication.installStore(app, new PaidStore(app));
		ActivityController<RemoveAd> c = Robolectric.buildActivity(RemoveAd.class).setup();
		RemoveAd a = c.get();
		a.buy(new SKU(a.getString(R.string.sku_1yr), 1), PaidStore.publicKey());
		assertEquals("Successfully subscribed for 1 year AD free", answerPurchase(a));
		assertTrue(a.getAdFreeIndicator() > 0);
		a.buy(new SKU(a.getString(R.string.sku_unlimited), -1), PaidStore.publicKey());
		assertEquals("Successfully subscribed for AD free Unlimited", answerPurchase(a));
		assertEquals(-1, a.getAdFreeIndicator());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.init_class), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		c.destroy();
	}

	/**
	 * A yearly store purchase older than 367 days is consumed, not counted. A stored yearly indicator
	 * counts for 367 days, unlimited (-1) always; an expired one is reset and the store asked again.
	 */
	@Test
	public void yearlyAdFreeExpires() throws Exception {
		long now = System.currentTimeMillis();
		final PaidStore store = new PaidStore(app).own(app.getString(R.string.sku_1yr), now - 368 * DAY);
		HostApplication.installStore(app, store);
		ActivityController<Init> c = Robolectric.buildActivity(Init.class);
		final Init a = c.get();
		a.setAdFreeIndicator(1);
		a.iabSetup(PaidStore.publicKey(), new SKU[] { new SKU(a.getString(R.string.sku_1yr), 1) }, true);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.getAdFreeIndicator() == 0;
			}
		});
		assertEquals(Arrays.asList("owned0"), store.consumed);
		a.setAdFreeIndicator(now - 366 * DAY);
		assertTrue(StaticData.initialize(a));
		a.setAdFreeIndicator(-1);
		assertTrue(StaticData.initialize(a));
		StaticData.setAdFree(false);
		a.setAdFreeIndicator(now - 368 * DAY);
		assertFalse(StaticData.initialize(a));
		assertEquals(0, a.getAdFreeIndicator());
	}

	/** Runs the store's purchase screen that the activity opened and returns the result dialog's message. */
	private static String answerPurchase(Activity a) throws Exception {
		for (int i = 0; i < 100 && shadowOf(a).getLastIntentSenderRequest() == null; i++)
			shadowOf(Looper.getMainLooper()).idle();
		HostApplication.answerIntentSender(a);
		shadowOf(a).clearNextStartedActivities();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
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

	static void idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
