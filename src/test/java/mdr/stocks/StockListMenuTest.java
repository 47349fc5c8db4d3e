/*
 * Exercises StockList's options menu, its back-key exit prompt and its rating-dialog timing. A
 * fresh StockList is set up and settled before each test and torn down after it. Helpers build the
 * menu, read list rows as text, and press buttons on the latest alert dialog. The rating tests use
 * reflection: due writes the stored stage and time and resets three private fields, then rating
 * calls the private checkForStockAppDialog. Renaming any of those members breaks these tests.
 */
package mdr.stocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import mdr.stock.commons.ReArrange;

@RunWith(RobolectricTestRunner.class)
public class StockListMenuTest {
	private ActivityController<StockList> c;
	private StockList a;

	@Before
	public void start() throws Exception {
		c = Robolectric.buildActivity(StockList.class).setup();
		a = c.get();
		StartApp.settle(a);
	}

	@After
	public void stop() {
		c.pause().stop().destroy();
	}

	private void menu(int id) {
		a.onCreateOptionsMenu(new RoboMenu(a));
		shadowOf(a).clickMenuItem(id);
	}

	/**
	 * A row's texts as StartApp.texts collapses them, trimmed, so a row starts with its company
	 * name.
	 */
	private String row(int i) {
		ListView lv = (ListView) a.findViewById(R.id.stock_listview);
		return StartApp.texts(lv.getChildAt(i), new StringBuilder()).toString().trim();
	}

	/** The menu opens ReArrange on the loaded rows; Down on the first row and Save store and show the new order. */
	@Test
	public void rearrangeSavesNewOrder() throws Exception {
		assertTrue(row(0).startsWith("ALPHABET INC."));
		menu(R.id.menu_rearrange);
		Intent req = shadowOf(a).getNextStartedActivity();
		assertEquals(ReArrange.class.getName(), req.getComponent().getClassName());
		// ReArrange runs under its own controller on the request intent. Its result goes back to
		// StockList through receiveResult, as the system would deliver it.
		ActivityController<ReArrange> rc = Robolectric.buildActivity(ReArrange.class, req).setup();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup first = (ViewGroup) ((ListView) rc.get().findViewById(R.id.rearrng_list)).getChildAt(0);
		assertEquals("ALPHABET INC.", ((TextView) first.findViewById(R.id.stkname)).getText());
		// Down on the first row swaps it with the second, so in the saved list AABA now comes
		// before GOOG.
		first.findViewById(R.id.down).performClick();
		rc.get().findViewById(R.id.btn_save).performClick();
		assertTrue(rc.get().isFinishing());
		shadowOf(a).receiveResult(req, Activity.RESULT_OK, shadowOf(rc.get()).getResultIntent());
		rc.pause().stop().destroy();
		assertEquals("'AABA','GOOG','MSFT','IBM','AAPL','JPM','INFY','CSCO'",
				a.getPreferences(Activity.MODE_PRIVATE).getString("pref_key_stockString", null));
		StartApp.settle(a);
		assertTrue(row(0).startsWith("ALTABA INC."));
		assertTrue(row(1).startsWith("ALPHABET INC."));
	}

	private Intent started() {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * The title is read before the press, so one call both checks which dialog was open and
	 * answers it.
	 */
	private String click(int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String title = String.valueOf(shadowOf(d).getTitle());
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return title;
	}

	/** Refresh reloads; share, rate and the privacy policy start their intents; blog and Go pro ask first. */
	@Test
	public void menuItemsStartTheirIntentsAndDialogs() throws Exception {
		menu(R.id.menu_refresh);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		StartApp.settle(a);
		menu(R.id.menu_share);
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=mdr.stocks"));
		menu(R.id.menu_rate);
		assertEquals("market://details?id=mdr.stocks", started().getDataString());
		menu(R.id.menu_policy);
		assertEquals("https://policy.example/home", started().getDataString());
		menu(R.id.menu_web);
		// Blog and Go Pro start their view intents only after the positive button.
		assertEquals("Blog", click(DialogInterface.BUTTON_POSITIVE));
		assertEquals("http://app-blog.example", started().getDataString());
		menu(R.id.menu_stockspro);
		assertEquals("Go Pro", click(DialogInterface.BUTTON_POSITIVE));
		assertEquals("market://details?id=mdr.stockspro", started().getDataString());
	}

	/** Exit and the back key ask first; Cancel stays, Leave without ads (is_ad unset) finishes the activity. */
	@Test
	public void exitAsksFromMenuAndBackKey() throws Exception {
		menu(R.id.menu_exit);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(a.isFinishing());
		// True means the back key was consumed: the exit dialog shows and the activity does not
		// finish.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(a.isFinishing());
		// Unlike the negative button earlier, the neutral one finishes the activity.
		click(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(a.isFinishing());
	}

	/**
	 * One minute in milliseconds.
	 */
	private static final long MIN = 60 * 1000L;

	/** Runs StockList's rating check on a stored stage and time, with the screen open for startedAgo ms. */
	private boolean rating(int type, long storedAgo, long startedAgo) throws Exception {
		due(type, storedAgo, startedAgo);
		Method m = StockList.class.getDeclaredMethod("checkForStockAppDialog");
		m.setAccessible(true);
		return (Boolean) m.invoke(a);
	}

	/**
	 * A negative storedAgo stores 0 as the last time; otherwise it is storedAgo ms before now.
	 * activityStartTime marks the screen as open for startedAgo ms, and the two dialog fields are
	 * cleared.
	 */
	private void due(int type, long storedAgo, long startedAgo) throws Exception {
		long now = System.currentTimeMillis();
		a.getSharedPreferences(StockList.PREF_NAME, 0).edit().putInt(StockList.PREF_STOCK_TYPE_KEY, type)
				.putLong(StockList.PREF_STOCK_LASTNOTI_KEY, storedAgo < 0 ? 0 : now - storedAgo).commit();
		set("stkDialogTime", 0L);
		set("stkDialogType", 0);
		set("activityStartTime", now - startedAgo);
	}

	private void set(String field, Object value) throws Exception {
		Field f = StockList.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(a, value);
	}

	private long storedType() {
		return a.getSharedPreferences(StockList.PREF_NAME, 0).getInt(StockList.PREF_STOCK_TYPE_KEY, -1);
	}

	/** The rating dialog's stages and waits (15 min new, 4 days active, 90 s open, 5 min apart). */
	@Test
	public void ratingDialogTimingRules() throws Exception {
		// Stage 0 with no stored time only records the NEW stage and shows nothing.
		assertFalse(rating(0, -1, 2 * MIN));
		assertEquals(StockList.STOCKDLG_TYPE_NEW, storedType());
		// NEW is due after 15 minutes since the stored time with the screen open over 90 seconds.
		// So 14 minutes fails, 80 seconds open fails, and 16 minutes with 2 minutes open shows it.
		assertFalse(rating(StockList.STOCKDLG_TYPE_NEW, 14 * MIN, 2 * MIN));
		assertFalse(rating(StockList.STOCKDLG_TYPE_NEW, 16 * MIN, 80 * 1000L));
		assertTrue(rating(StockList.STOCKDLG_TYPE_NEW, 16 * MIN, 2 * MIN));
		// The negative button moves the stage to ACTIVE.
		assertEquals("Rate this app", click(DialogInterface.BUTTON_NEGATIVE));
		assertEquals(StockList.STOCKDLG_TYPE_ACTIVE, storedType());
		long fourDays = 4 * 24 * 60 * MIN;
		// The dialog just shown keeps another from showing for 5 minutes even when due; clearing
		// lastTimeDialogShown lifts that wait.
		assertFalse("5 minutes after the last dialog", rating(StockList.STOCKDLG_TYPE_ACTIVE, fourDays + MIN, 2 * MIN));
		set("lastTimeDialogShown", 0L);
		// ACTIVE needs 4 days: a minute short fails, a minute over shows the dialog. Its positive
		// button opens the store page and stores INACTIVE.
		assertFalse(rating(StockList.STOCKDLG_TYPE_ACTIVE, fourDays - MIN, 2 * MIN));
		assertTrue(rating(StockList.STOCKDLG_TYPE_ACTIVE, fourDays + MIN, 2 * MIN));
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=mdr.stocks", started().getDataString());
		assertEquals(StockList.STOCKDLG_TYPE_INACTIVE, storedType());
		set("lastTimeDialogShown", 0L);
		// INACTIVE shows nothing even 120 days later.
		assertFalse(rating(StockList.STOCKDLG_TYPE_INACTIVE, 30 * fourDays, 2 * MIN));
	}

	/** Through StockList: a load 16 minutes after the first, with the screen open 2 minutes, brings the rating dialog. */
	@Test
	public void loadBringsRatingDialogWhenDue() throws Exception {
		// With NEW stored 16 minutes ago and the screen open 2 minutes, the refresh's load runs
		// the check by itself; the neutral button then stores INACTIVE.
		due(StockList.STOCKDLG_TYPE_NEW, 16 * MIN, 2 * MIN);
		menu(R.id.menu_refresh);
		StartApp.settle(a);
		assertEquals("Rate this app", click(DialogInterface.BUTTON_NEUTRAL));
		assertEquals(StockList.STOCKDLG_TYPE_INACTIVE, storedType());
	}
}
