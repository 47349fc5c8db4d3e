/*
 * Tests run the portfolio screens under Robolectric against the same server data. They open
 * PortfolioActivity with its stored holdings, add and edit a holding through MFAdd and the
 * AddStock search, and check MFAdd's save checks and the Settings display codes. Robolectric does
 * not hand results back between activities, so each test passes a child screen's result to its
 * parent with receiveResult and then waits with await. Loading runs off the main thread; await
 * idles the main looper and sleeps until no progress bar or progress dialog is showing. Each test
 * reopens activities, so the stored preferences and holdings carry from one step to the next.
 */
package mdr.stocks.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mdr.stock.commons.Settings;
import mdr.stocks.AddStock;
import mdr.stocks.Details;
import mdr.stocks.R;
import mdr.stocks.StartApp;
import mdr.stocks.StockList;

/** The portfolio, adding and editing a holding, the display settings; on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioTest {
	/**
	 * New controllers go to the front, so close() tears down the latest screen before the screens
	 * that started it.
	 */
	private final ArrayList<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@After
	public void close() {
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
		// setup() runs create, start and resume before await lets background loading finish.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(0, c);
		await(c.get());
		return c.get();
	}

	/** Idles the main looper until the screen's progress bar or progress dialog is gone. */
	public static void await(Activity a) throws InterruptedException {
		// Waits at most 500 rounds of 20 ms, about ten seconds, then returns without failing; the
		// sleep gives worker threads time, since idle() only runs queued main-thread tasks.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog d = ShadowDialog.getLatestDialog();
			// The screen counts as settled only when neither its own window nor a showing latest
			// dialog holds a busy progress view.
			if (!StartApp.busy(a.getWindow().getDecorView())
					&& !(d != null && d.isShowing() && StartApp.busy(d.getWindow().getDecorView()))) {
				return;
			}
			Thread.sleep(20);
		}
	}

	/** Selects the item from the screen's own options menu; returns the activity it started, if any. */
	private static Intent menu(Activity a, int id) {
		// The activity fills the menu itself so that the item ids exist, and assertTrue fails if
		// it does not handle the item.
		Menu m = new RoboMenu(a);
		a.onCreateOptionsMenu(m);
		assertTrue(a.onOptionsItemSelected(m.findItem(id)));
		// Takes the next started intent, or null when the item started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String rows(Activity a) {
		// Each row's text appears prefixed "  row: ", with its fields joined by " | ".
		return StartApp.texts(a.findViewById(R.id.mf_holdList), new StringBuilder()).toString();
	}

	private static String totals(Activity a) {
		return text(a, R.id.total_inv) + " " + text(a, R.id.total_curr_val) + " " + text(a, R.id.total_profit);
	}

	private static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void portfolioTabShowsHoldingsWithTotalsAndItsMenu() throws Exception {
		StockList stocks = open(StockList.class, null);
		// Picking tab 2 only starts PortfolioActivity through an intent; the test opens that
		// intent itself.
		stocks.getActionBar().setSelectedNavigationItem(2);
		PortfolioActivity p = open(PortfolioActivity.class, shadowOf(stocks).getNextStartedActivity());
		// The default holding is CPODX with a 100.00 buy total; 281.40 at 28.14 means 10 units,
		// and 281.40 - 100 = 181.40, or 181.40%.
		assertEquals("  row: CPODX | MORGAN STANLEY MULTI CAP GROWTH I | 28.14 | 0.18 (0.64%) | 100.00 | 281.40"
				+ " | 181.40 | (181.40%)\n", rows(p));
		assertEquals("100.00 281.40 181.40\n(181.40%)", totals(p));
		assertEquals(Color.GREEN, ((TextView) p.findViewById(R.id.total_profit)).getCurrentTextColor());
		assertEquals("Tap a holding to edit it", ShadowToast.getTextOfLatestToast());

		assertEquals(MFAdd.class.getName(), menu(p, R.id.menu_search).getComponent().getClassName());
		assertEquals(Settings.class.getName(), menu(p, R.id.menu_settings).getComponent().getClassName());
		// This item shows a dialog offering "Upgrade!!" instead of starting an activity.
		menu(p, R.id.menu_stockspro);
		assertTrue(StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new StringBuilder())
				.toString().contains("Upgrade!!"));
		menu(p, R.id.menu_refresh);
		// Refresh shows the progress bar right away; await then lets the reload finish.
		assertTrue(StartApp.busy(p.findViewById(R.id.progress_bar)));
		await(p);

		menu(p, R.id.menu_remove);
		AlertDialog remove = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(remove).clickOnItem(0);
		remove.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(p);
		assertEquals("Transactions removed", ShadowToast.getTextOfLatestToast());
		assertEquals("", rows(p));
		// With no holdings left, each total shows "-".
		assertEquals("- - -", totals(p));

		menu(p, R.id.menu_exit);
		assertTrue(p.isFinishing());
		// Reopening the screen shows no rows, so the removal was stored and not only drawn.
		assertEquals("removing every holding is stored", "", rows(open(PortfolioActivity.class, null)));
	}

	@Test
	public void addAndEditAHolding() throws Exception {
		PortfolioActivity p = open(PortfolioActivity.class, null);
		Intent addIntent = menu(p, R.id.menu_search);
		MFAdd add = open(MFAdd.class, addIntent);
		assertEquals("Add Transaction", add.getActionBar().getTitle());
		// A touch on the spinner opens the AddStock search instead of a dropdown.
		add.findViewById(R.id.mfadd_spinner).dispatchTouchEvent(
				MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
		Intent searchIntent = shadowOf(add).getNextStartedActivity();
		AddStock search = open(AddStock.class, searchIntent);
		((TextView) search.findViewById(R.id.searchTxt)).setText("IBM");
		search.findViewById(R.id.searchBtn).performClick();
		await(search);
		ListView found = (ListView) search.findViewById(R.id.addstk_list);
		found.getChildAt(0).findViewById(R.id.addBtn).performClick();
		// The add button sets AddStock's result; passing it on is what fills the chosen stock and
		// its price into MFAdd.
		shadowOf(add).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		await(add);
		assertEquals("International Business Machines Corporation", text(add, R.id.mfadd_selFund));
		assertEquals("183.4", text(add, R.id.mfadd_currPrice));
		((TextView) add.findViewById(R.id.mfadd_unit)).setText("10");
		((TextView) add.findViewById(R.id.mfadd_price)).setText("150");
		// 10 × 150 = 1,500 invested; 10 × 183.4 = 1,834 now; gain 334, or 334 / 1500 = 22.27%.
		assertEquals("1,500.00 1,834.00 334.00 (22.27%)", text(add, R.id.mfadd_investment) + " "
				+ text(add, R.id.mfadd_currTotal) + " " + text(add, R.id.mfadd_gainLoss));
		assertEquals(Color.GREEN, ((TextView) add.findViewById(R.id.mfadd_gainLoss)).getCurrentTextColor());
		add.findViewById(R.id.mfadd_btnSave).performClick();
		assertTrue(add.isFinishing());
		shadowOf(p).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		await(p);
		assertEquals("Transaction added", ShadowToast.getTextOfLatestToast());
		// 100 + 1,500 = 1,600; 281.40 + 1,834 = 2,115.40; 515.40 / 1,600 = 32.21%.
		assertEquals("1,600.00 2,115.40 515.40\n(32.21%)", totals(p));

		ListView holdings = (ListView) p.findViewById(R.id.mf_holdList);
		// Row 1 is the new IBM holding; tapping it opens MFAdd again in edit mode.
		holdings.performItemClick(holdings.getChildAt(1), 1, 1);
		Intent editIntent = shadowOf(p).getNextStartedActivity();
		MFAdd edit = open(MFAdd.class, editIntent);
		assertEquals("Edit Transaction", edit.getActionBar().getTitle());
		assertEquals("10.0", text(edit, R.id.mfadd_unit));
		((TextView) edit.findViewById(R.id.mfadd_price)).setText("200");
		// At 200 the cost is 2,000 against 1,834 now: -166, or -8.30%.
		assertEquals("-166.00 (-8.30%)", text(edit, R.id.mfadd_gainLoss));
		assertEquals(Color.RED, ((TextView) edit.findViewById(R.id.mfadd_gainLoss)).getCurrentTextColor());
		edit.findViewById(R.id.mfadd_btnChart).performClick();
		Intent details = shadowOf(edit).getNextStartedActivity();
		assertEquals(Details.class.getName(), details.getComponent().getClassName());
		assertEquals("IBM", details.getStringExtra("stk_symbol"));
		edit.findViewById(R.id.mfadd_btnSave).performClick();
		shadowOf(p).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		await(p);
		assertEquals("Transaction updated", ShadowToast.getTextOfLatestToast());
		assertEquals(2, holdings.getCount());
		// The edit replaces the holding in place, so there are still two rows: 100 + 2,000 =
		// 2,100, and 15.40 / 2,100 = 0.733%.
		assertEquals("2,100.00 2,115.40 15.40\n(0.733%)", totals(p));
	}

	@Test
	public void saveNeedsASymbolThenUnitsThenAPrice() throws Exception {
		// Save checks in order: a chosen symbol, then units above 0, then a price above 0; each
		// failure shows an alert and keeps the screen open.
		MFAdd add = open(MFAdd.class, null);
		add.findViewById(R.id.mfadd_btnSave).performClick();
		assertEquals("Please select stock from the list", alert());
		add.findViewById(R.id.mfadd_spinner).dispatchTouchEvent(
				MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("addStk", "MSFT").putExtra("addName", "Microsoft Corporation"));
		await(add);
		((TextView) add.findViewById(R.id.mfadd_unit)).setText("0");
		add.findViewById(R.id.mfadd_btnSave).performClick();
		assertEquals("Please enter no. of stocks purchased", alert());
		((TextView) add.findViewById(R.id.mfadd_unit)).setText("3");
		((TextView) add.findViewById(R.id.mfadd_price)).setText("-5");
		add.findViewById(R.id.mfadd_btnSave).performClick();
		assertEquals("Please enter purchased price per unit", alert());
		assertFalse(add.isFinishing());
	}

	@Test
	public void settingsSaveTheDisplayCodesAndThePortfolioFollows() throws Exception {
		PortfolioActivity p = open(PortfolioActivity.class, null);
		Intent settingsIntent = menu(p, R.id.menu_settings);
		Settings s = open(Settings.class, settingsIntent);
		// Save stores both codes and returns RESULT_OK; the portfolio reloads on that result, and
		// "N" shows the name in the code column.
		s.findViewById(R.id.stklist_CN).performClick();
		s.findViewById(R.id.pf_N).performClick();
		s.findViewById(R.id.btn_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		shadowOf(p).receiveResult(settingsIntent, Activity.RESULT_OK, null);
		await(p);
		assertTrue(rows(p).startsWith("  row: MORGAN STANLEY MULTI CAP GROWTH I | MORGAN STANLEY"));

		Settings again = open(Settings.class, null);
		assertEquals(R.id.stklist_CN, ((RadioGroup) again.findViewById(R.id.radio_stklist)).getCheckedRadioButtonId());
		again.findViewById(R.id.pf_C).performClick();
		// Cancel stores nothing, so the pf_C tick leaves the stored code at "N".
		again.findViewById(R.id.btn_cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
		assertEquals("N", PreferenceManager.getDefaultSharedPreferences(p).getString(Settings.PREF_KEY_PF_SETTINGS, null));
	}

	/** Each portfolio code: the radio Settings ticks for it, and the code column it gives an exchange-listed holding. */
	@Test
	public void displayCodesPickTheCodeColumn() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("portfolio.PortfolioActivity", 0).edit()
				.putString("pref_key_mf_holdings", "[{\"id\":5,\"mf_code\":\"NMS:GOOG\",\"mf_name\":\"Alphabet Inc.\","
						+ "\"unit\":2,\"buy_total\":300}]").commit();
		PortfolioActivity p = open(PortfolioActivity.class, null);
		// EC keeps the exchange prefix, C drops it, N shows the upper-cased name, and CN joins
		// code and name with "-".
		String[][] codes = { { "EC", "NMS:GOOG" }, { "C", "GOOG" }, { "N", "ALPHABET INC." }, { "CN", "GOOG-ALPHABET INC." } };
		int[] radios = { R.id.pf_EC, R.id.pf_C, R.id.pf_N, R.id.pf_CN };
		for (int i = 0; i < codes.length; i++) {
			PreferenceManager.getDefaultSharedPreferences(p).edit().putString(Settings.PREF_KEY_PF_SETTINGS, codes[i][0]).commit();
			Settings s = open(Settings.class, null);
			assertEquals(radios[i], ((RadioGroup) s.findViewById(R.id.radio_pf)).getCheckedRadioButtonId());
			// The settings intent from the menu goes straight back as an OK result, which makes
			// the portfolio reload with the new code.
			shadowOf(p).receiveResult(menu(p, R.id.menu_settings), Activity.RESULT_OK, null);
			await(p);
			View row = ((ListView) p.findViewById(R.id.mf_holdList)).getChildAt(0);
			assertEquals(codes[i][0], codes[i][1], ((TextView) row.findViewById(R.id.mf_hold_code)).getText().toString());
		}
	}
}
