/*
 * Drives the Details and MoreDetails screens under Robolectric. It checks their figures, chart,
 * range links, menus and started intents against the quotes the server returns. Each test opens
 * one activity through open, which stores its controller and activity in c and a. The text, tap,
 * menu and color helpers all read those two fields. The @After hook tears down only the controller
 * c holds last, so a test that opens a second screen must destroy the first one itself.
 */
package mdr.stocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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

import mdr.stock.commons.Chart;
import mdr.stock.commons.ChartTest;

/** Details and MoreDetails on the stand-in server's GOOG quote. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
	/**
	 * Controller of the activity opened last; stop() pauses, stops and destroys it after each
	 * test.
	 */
	private ActivityController<? extends Activity> c;
	private Activity a;

	@After
	public void stop() {
		c.pause().stop().destroy();
	}

	/**
	 * Builds the activity and runs its full setup, then records it in c and a for the other
	 * helpers. It returns once StartApp.settle reports the screen still or sees another activity
	 * started. settle's intent is dropped here, and getNextStartedActivity has already taken it
	 * off the shadow's queue.
	 */
	private <T extends Activity> T open(Class<T> cls, Intent in) throws Exception {
		ActivityController<T> cc = Robolectric.buildActivity(cls, in).setup();
		c = cc;
		a = cc.get();
		StartApp.settle(a);
		return cc.get();
	}

	/**
	 * Reads a TextView on the current activity by id; an id that is not on screen fails with an
	 * exception rather than an assertion.
	 */
	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first search for the first TextView whose text equals the given string exactly, hidden
	 * views included; returns null when nothing matches.
	 */
	private static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void tap(String text) {
		// A label not on screen makes withText return null, so this call then throws a
		// NullPointerException.
		withText(a.getWindow().getDecorView(), text).performClick();
	}

	/**
	 * Builds the options menu into a fresh RoboMenu before dispatching the click by id, so
	 * onCreateOptionsMenu runs on every call.
	 */
	private void menu(int id) {
		a.onCreateOptionsMenu(new RoboMenu(a));
		shadowOf(a).clickMenuItem(id);
	}

	/**
	 * Any background that is not a plain ColorDrawable, or no background at all, reads as
	 * TRANSPARENT, so an unselected range link compares equal to Color.TRANSPARENT.
	 */
	private static int color(View v) {
		Drawable d = v.getBackground();
		return d instanceof ColorDrawable ? ((ColorDrawable) d).getColor() : Color.TRANSPARENT;
	}

	/** A StockList row opens Details: the quote's figures, a 1d chart, range links, Chart, MoreDetails, More. */
	@Test
	public void rowOpensDetails() throws Exception {
		// Details is reached the way a user gets there: StockList loads, its first row is clicked,
		// and the intent it starts is replayed into a new Details activity.
		ActivityController<StockList> list = Robolectric.buildActivity(StockList.class).setup();
		StartApp.settle(list.get());
		ListView rows = (ListView) list.get().findViewById(R.id.stock_listview);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent in = shadowOf(list.get()).getNextStartedActivity();
		// StockList is destroyed here because the @After teardown only knows the controller that
		// open stores in c.
		list.pause().stop().destroy();
		open(Details.class, in);
		assertEquals("Alphabet Inc.", a.getActionBar().getTitle());
		assertEquals("172.50 1.70 (1.00%) 170.80 171.20 170.10 - 173.40 173.40 170.10 NasdaqGS",
				text(R.id.stkValue) + " " + text(R.id.stkChange) + " " + text(R.id.prevCloseVal) + " " + text(R.id.openVal)
						+ " " + text(R.id.dayRangeVal) + " " + text(R.id.dayHighVal) + " " + text(R.id.dayLowVal) + " "
						+ text(R.id.exchngVal));
		// Only the format of the year range and trade time is checked, such as digits dash digits
		// and a time like 4:00PM EST.
		assertTrue(text(R.id.yearRangeVal).matches("[\\d.,]+ - [\\d.,]+"));
		assertTrue(text(R.id.lastTrdTimeVal), text(R.id.lastTrdTimeVal).matches("\\d+:\\d\\d[AP]M E[SD]T"));
		ViewGroup chart = (ViewGroup) a.findViewById(R.id.detChartImg);
		// The 1d chart labels its x axis with clock times such as 09:30.
		assertTrue(ChartTest.shown(chart).getXVals().get(0).matches("\\d\\d:\\d\\d"));

		// After 5d is selected and the screen settles, 1d loses its highlight, 5d takes the
		// ics_bar color, and the labels switch to day-month form such as 3-Jan.
		tap("5d");
		StartApp.settle(a);
		assertEquals(Color.TRANSPARENT, color(a.findViewById(R.id.chartLink1d)));
		assertEquals(a.getResources().getColor(R.color.ics_bar), color(a.findViewById(R.id.chartLink5d)));
		assertTrue(ChartTest.shown(chart).getXVals().get(0).matches("\\d+-[A-Z][a-z]{2}"));

		// The chart click starts Chart with symbol and name; the next taps start MoreDetails and
		// open the More Charts dialog.
		chart.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Chart.class.getName(), next.getComponent().getClassName());
		assertEquals("GOOG Alphabet Inc.", next.getStringExtra("stk_symbol") + " " + next.getStringExtra("stk_name"));
		tap("More details");
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(MoreDetails.class.getName(), next.getComponent().getClassName());
		assertEquals("GOOG", next.getStringExtra("stk_symbol"));
		tap("More");
		assertEquals("More Charts", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		refreshAndBack();
	}

	/**
	 * Shared ending for both screens: refresh shows a ProgressDialog, settle waits out the reload,
	 * and the back item finishes the activity.
	 */
	private void refreshAndBack() throws Exception {
		menu(R.id.menu_refresh);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		StartApp.settle(a);
		menu(R.id.menu_back);
		assertTrue(a.isFinishing());
	}

	/** MoreDetails: every detail field of the quote; refresh and back. */
	@Test
	public void moreDetailsShowEveryField() throws Exception {
		// Opened directly with only the symbol extra, so the quote comes from the screen's own
		// load.
		open(MoreDetails.class, new Intent(RuntimeEnvironment.getApplication(), MoreDetails.class).putExtra("stk_symbol", "GOOG"));
		assertEquals("Alphabet Inc.", a.getActionBar().getTitle());
		int[] ids = { R.id.stkValue, R.id.stkChange, R.id.prevCloseVal, R.id.openVal, R.id.dayHighVal, R.id.dayLowVal,
				R.id.volVal, R.id.avvoVal, R.id.mcVal, R.id.peVal, R.id.epsVal, R.id.betaVal, R.id.divVal, R.id.yldVal,
				R.id.exchngVal };
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			sb.append(text(id)).append(' ');
		}
		assertEquals("172.50 1.70 (1.00%) 170.80 171.20 173.40 170.10 18.50M 21.30M 2.10T 22.88 7.54 1.01 0.80 0.46% NasdaqGS ",
				sb.toString());
		assertTrue(text(R.id.high52wkVal).matches("[\\d.,]+") && text(R.id.low52wkVal).matches("[\\d.,]+"));
		// The trade time is trimmed before matching, so spaces around it do not fail the check.
		assertTrue(text(R.id.lastTrdTimeVal), text(R.id.lastTrdTimeVal).trim().matches("\\d+:\\d\\d[AP]M E[SD]T"));
		refreshAndBack();
	}

	/** Figures a quote lacks hide their labels; a company-id index row opens its own layout and charts its quote symbol. */
	@Test
	public void missingFiguresAndCompanyIdRow() throws Exception {
		// CPODX's quote has no open, high or low, so those labels are GONE while the trade time
		// label stays visible.
		open(Details.class, new Intent(RuntimeEnvironment.getApplication(), Details.class).putExtra("stk_symbol", "CPODX"));
		assertEquals("28.14 27.96", text(R.id.stkValue) + " " + text(R.id.prevCloseVal));
		for (int id : new int[] { R.id.openTxt, R.id.dayHighTxt, R.id.dayLowTxt }) {
			assertEquals(View.GONE, a.findViewById(id).getVisibility());
		}
		assertEquals(View.VISIBLE, a.findViewById(R.id.lastTrdTimeTxt).getVisibility());
		// Torn down by hand because open is about to point c at the second screen.
		c.pause().stop().destroy();

		// With stk_isdow set, Details shows a layout without prevCloseVal and hides the trade
		// time. Its chart click passes the quote symbol ^DJA, not DJC.
		open(Details.class, new Intent(RuntimeEnvironment.getApplication(), Details.class).putExtra("stk_symbol", "DJC")
				.putExtra("stk_isdow", true));
		assertEquals(null, a.findViewById(R.id.prevCloseVal));
		assertEquals("12,650.40", text(R.id.stkValue));
		assertEquals(View.GONE, a.findViewById(R.id.lastTrdTimeTxt).getVisibility());
		ChartTest.shown((ViewGroup) a.findViewById(R.id.detChartImg));
		a.findViewById(R.id.detChartImg).performClick();
		assertEquals("^DJA", shadowOf(a).getNextStartedActivity().getStringExtra("stk_symbol"));
	}
}
