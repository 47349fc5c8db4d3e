/*
 * Drives StockDetails and GStockDetails through an Intent carrying the "stk_symbol" extra and
 * reads their labels once each load's progress dialog has closed. A screen counts as loading while
 * the latest dialog is a showing ProgressDialog, and open, loaded and the tests all wait on that.
 * Known symbols check the shown values, chart links, refresh and back; unknown ones check for an
 * alert dialog.
 */
package mdr.marketspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import mdr.stocks.R;

/** The pro-layout detail screens, started by Intent with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class ProDetailsTest {

	/**
	 * StockDetails shows the symbol's quote, GStockDetails the company id's data; a range link
	 * takes the highlight and loads, refresh loads again, back closes.
	 */
	@Test
	public void quotesLinksRefreshAndBack() throws Exception {
		ActivityController<StockDetails> s = open(StockDetails.class, "AAPL");
		// Labels are joined in the order of the ids given: name, value, change, previous close,
		// open, day range, year range.
		assertEquals("Apple Inc.|189.90|2.30 (1.23%)|187.60|188.00|187.20 - 190.80|186.67 - 214.70", texts(s.get(),
				R.id.stkName, R.id.stkValue, R.id.stkChange, R.id.prevCloseVal, R.id.openVal, R.id.dayRangeVal,
				R.id.yearRangeVal));
		ActivityController<GStockDetails> g = open(GStockDetails.class, "983582");
		assertEquals("Dow Jones Industrial Average|38,900.10|+139.60 (0.36%)",
				texts(g.get(), R.id.stkName, R.id.stkValue, R.id.stkChange));
		// Both screens have the same chart links and buttons, so one loop checks each: after the
		// 5d link is tapped it turns yellow and the 1d link goes transparent.
		for (ActivityController<? extends Activity> c : new ActivityController[] { s, g }) {
			Activity a = c.get();
			a.findViewById(R.id.chartLink5d).performClick();
			assertTrue(loading());
			loaded();
			assertEquals(Color.YELLOW, ((ColorDrawable) a.findViewById(R.id.chartLink5d).getBackground()).getColor());
			assertEquals(Color.TRANSPARENT, ((ColorDrawable) a.findViewById(R.id.chartLink1d).getBackground()).getColor());
			a.findViewById(R.id.sd_refresh).performClick();
			assertTrue(loading());
			loaded();
			a.findViewById(R.id.sd_back).performClick();
			assertTrue(a.isFinishing());
			c.pause().stop().destroy();
		}
	}

	/** A symbol or company id the source does not know gives the error dialog. */
	@Test
	public void unknownSymbolShowsError() throws Exception {
		// The second slot is filled only after the first screen's dialog is checked, because
		// getLatestAlertDialog returns only the newest dialog.
		ActivityController<?>[] screens = { open(StockDetails.class, "NOSUCH"), null };
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		screens[1] = open(GStockDetails.class, "1");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		for (ActivityController<?> c : screens) {
			c.pause().stop().destroy();
		}
	}

	private static <T extends Activity> ActivityController<T> open(Class<T> screen, String symbol) throws Exception {
		ActivityController<T> c = Robolectric.buildActivity(screen, new Intent().putExtra("stk_symbol", symbol)).setup();
		loaded();
		return c;
	}

	/** Idles until the screen's loading dialog has closed. */
	private static void loaded() throws InterruptedException {
		// At most 500 rounds of 20 ms, about 10 seconds, before the assertion below fails.
		for (int i = 0; i < 500 && loading(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertFalse(loading());
	}

	private static boolean loading() {
		return ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing();
	}

	private static String texts(Activity a, int... ids) {
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			// The separator depends on the builder's length, so an empty first label adds no "|"
			// before the second. With "Apple Inc." and "189.90" the result is "Apple Inc.|189.90".
			b.append(b.length() > 0 ? "|" : "").append(((TextView) a.findViewById(id)).getText());
		}
		return b.toString();
	}
}
