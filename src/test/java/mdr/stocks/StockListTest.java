package mdr.stocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** StockList's two lists, and removing from them. */
@RunWith(RobolectricTestRunner.class)
public class StockListTest {
	private final List<ActivityController<StockList>> started = new ArrayList<ActivityController<StockList>>();

	@After
	public void stop() {
		for (ActivityController<StockList> c : started) {
			c.pause().stop().destroy();
		}
	}

	/** StockList with these stored lists (null keeps the default), once its quotes are in. */
	private StockList open(String stocks, String markets) throws Exception {
		android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
				.getSharedPreferences("StockList", 0).edit();
		if (stocks != null) {
			e.putString("pref_key_stockString", stocks);
		}
		if (markets != null) {
			e.putString("pref_key_mktString", markets);
		}
		e.commit();
		ActivityController<StockList> c = Robolectric.buildActivity(StockList.class).setup();
		started.add(c);
		StartApp.settle(c.get());
		return c.get();
	}

	private static String stored(StockList a, String key) {
		return a.getPreferences(0).getString(key, null);
	}

	/** The rows as the list's adapter draws them, a row's texts joined by " | ". */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(StartApp.texts(row(list, i), new StringBuilder()).toString().trim().replaceAll("\\s*\n\\s*", " | "));
		}
		return rows;
	}

	private static List<String> rows(StockList a) {
		return rows((ListView) a.findViewById(R.id.stock_listview));
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** The stocks tab: the default stocks in their stored order, change coloured by sign; the hint shows once a day. */
	@Test
	public void stocksTab() throws Exception {
		StockList a = open(null, null);
		List<String> rows = rows(a);
		assertEquals(8, rows.size());
		assertEquals("ALPHABET INC. | 172.50 | 1.70 (1.00%)", rows.get(0));
		assertTrue(rows.get(3), rows.get(3).startsWith("INTERNATIONAL BUSINESS MACHINES CORPORATION | 183.40 | -1.80"));
		assertTrue(rows.get(7), rows.get(7).startsWith("CISCO SYSTEMS INC."));
		ListView list = (ListView) a.findViewById(R.id.stock_listview);
		assertEquals(Color.GREEN, ((TextView) row(list, 0).findViewById(R.id.stkchange)).getCurrentTextColor());
		assertEquals(Color.RED, ((TextView) row(list, 3).findViewById(R.id.stkchange)).getCurrentTextColor());
		assertEquals(a.getString(R.string.toast_notify_stockdet), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		open(null, null);
		assertNull(ShadowToast.getLatestToast());
	}

	/** The stocks tab's error path: when no quote comes back, an error dialog whose Retry loads again. */
	@Test
	public void nothingBackRetry() throws Exception {
		StockList a = open("'NOSUCH'", null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.stklist_syserr_msg), shadowOf(d).getMessage());
		ShadowAlertDialog.reset();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartApp.settle(a);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(0, rows(a).size());
	}

	/** The markets tab shows the seven default indices from the quote source. */
	@Test
	public void marketsTab() throws Exception {
		StockList a = open(null, null);
		a.getActionBar().setSelectedNavigationItem(1);
		StartApp.settle(a);
		List<String> rows = rows(a);
		assertEquals(7, rows.size());
		assertTrue(rows.get(0), rows.get(0).startsWith("CAC 40 | 7,580.20"));
		assertTrue(rows.get(6), rows.get(6).startsWith("NIKKEI 225 | 38,450.70"));
	}

	/** The remove dialog lists the loaded rows; the checked ones leave the stored list and the screen. */
	@Test
	public void removeStocks() throws Exception {
		StockList a = open(null, null);
		a.onCreateOptionsMenu(new RoboMenu(a));
		shadowOf(a).clickMenuItem(R.id.menu_remove);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(8, d.getListView().getCount());
		shadowOf(d).clickOnItem(0);
		shadowOf(d).clickOnItem(2);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("'AABA','IBM','AAPL','JPM','INFY','CSCO'", stored(a, "pref_key_stockString"));
		assertEquals(a.getString(R.string.toast_stk_removed), ShadowToast.getTextOfLatestToast());
		StartApp.settle(a);
		assertEquals(6, rows(a).size());
	}

	/**
	 * The markets tab's split and removing from it: ^DJA ^DJT ^DJU ^BSESN come from the company-id source (first, under
	 * its codes), the rest from quotes; a company-id row's code maps back to the stored symbol for removal.
	 */
	@Test
	public void companyIdIndices() throws Exception {
		StockList a = open(null, "'^FCHI','^DJA','^DJT','^DJU','^BSESN'");
		a.getActionBar().setSelectedNavigationItem(1);
		StartApp.settle(a);
		StringBuilder shown = new StringBuilder();
		for (String row : rows(a)) {
			shown.append(row.substring(0, row.lastIndexOf(" | "))).append(", ");
		}
		assertEquals("DJC | 12,650.40, DJT | 15,720.80, DJU | 930.45, SENSEX | 74,150.60, CAC 40 | 7,580.20, ",
				shown.toString());
		a.onCreateOptionsMenu(new RoboMenu(a));
		shadowOf(a).clickMenuItem(R.id.menu_remove);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(0);
		shadowOf(d).clickOnItem(3);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("'^FCHI','^DJT','^DJU'", stored(a, "pref_key_mktString"));
		assertEquals(a.getString(R.string.toast_mkt_removed), ShadowToast.getTextOfLatestToast());
	}
}
