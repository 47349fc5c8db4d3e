package mdr.stocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Adding a symbol from StockList's search item through AddStock. */
@RunWith(RobolectricTestRunner.class)
public class AddStockTest {
	private final List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();
	private StockList list;

	@After
	public void stop() {
		for (ActivityController<? extends Activity> c : started) {
			c.pause().stop().destroy();
		}
	}

	private <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		started.add(c);
		StartApp.settle(c.get());
		return c.get();
	}

	/** StockList on the given tab, its search item clicked: the AddStock it asks for. */
	private ShadowActivity.IntentForResult search(int tab) throws Exception {
		list = start(StockList.class, null);
		if (tab != 0) {
			list.getActionBar().setSelectedNavigationItem(tab);
			StartApp.settle(list);
		}
		list.onCreateOptionsMenu(new RoboMenu(list));
		shadowOf(list).clickMenuItem(R.id.menu_search);
		return shadowOf(list).getNextStartedActivityForResult();
	}

	/** Types the text, presses Search and returns the message and the rows shown. */
	private static String find(AddStock a, String text) throws Exception {
		((EditText) a.findViewById(R.id.searchTxt)).setText(text);
		a.findViewById(R.id.searchBtn).performClick();
		StartApp.settle(a);
		StringBuilder sb = new StringBuilder(((TextView) a.findViewById(R.id.errTxt)).getText());
		for (String row : StockListTest.rows((ListView) a.findViewById(R.id.addstk_list))) {
			sb.append(" / ").append(row);
		}
		return sb.toString();
	}

	/** Taps Add on the given row and hands AddStock's result to StockList. */
	private void add(AddStock a, ShadowActivity.IntentForResult req, int row) {
		ListView rows = (ListView) a.findViewById(R.id.addstk_list);
		rows.getChildAt(row).findViewById(R.id.addBtn).performClick();
		assertTrue(a.isFinishing());
		shadowOf(list).receiveResult(req.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
	}

	/** The stocks tab: errors for blank and short text, a found stock is added (stored, toast, reload); again it exists. */
	@Test
	public void addStock() throws Exception {
		ShadowActivity.IntentForResult req = search(0);
		AddStock a = start(AddStock.class, req.intent);
		assertEquals(a.getString(R.string.as_title_stk), a.getActionBar().getTitle());
		assertEquals(a.getString(R.string.as_err_blank), find(a, ""));
		assertEquals(a.getString(R.string.as_err_minstklen), find(a, "m"));
		assertEquals(" / Micron Technology Inc. (MU) | Equity - NASDAQ", find(a, "micron"));
		add(a, req, 0);
		assertEquals("MU : " + a.getString(R.string.toast_stk_added), ShadowToast.getTextOfLatestToast());
		assertTrue(list.getPreferences(0).getString("pref_key_stockString", "").endsWith(",'CSCO','MU'"));
		StartApp.settle(list);
		assertEquals(9, ((ListView) list.findViewById(R.id.stock_listview)).getAdapter().getCount());
		a = start(AddStock.class, req.intent);
		find(a, "MU");
		add(a, req, 0);
		assertEquals("MU : " + a.getString(R.string.toast_stk_exist), ShadowToast.getTextOfLatestToast());
		shadowOf(list).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putExtra("addStk", "MS"));
		assertEquals("MS : " + a.getString(R.string.toast_stk_added), ShadowToast.getTextOfLatestToast());
	}

	/** An index found from the stocks tab goes to the markets list, and the markets tab shows. */
	@Test
	public void indexFromStocksTabSwitchesTab() throws Exception {
		ShadowActivity.IntentForResult req = search(0);
		AddStock a = start(AddStock.class, req.intent);
		assertTrue(find(a, "^DJT").startsWith(" / Dow Jones Transportation Average (^DJT)"));
		add(a, req, 0);
		assertEquals(1, list.getActionBar().getSelectedNavigationIndex());
		assertTrue(list.getPreferences(0).getString("pref_key_mktString", "").endsWith(",'^N225','^DJT'"));
		assertEquals("^DJT : " + a.getString(R.string.toast_mkt_added), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The markets tab: a stock found there switches back to the stocks tab; Indian listings are left out of the
	 * suggestions, the lookup page answers when they leave nothing, and its type filter leaves indices only.
	 */
	@Test
	public void marketsTabAndFilters() throws Exception {
		ShadowActivity.IntentForResult req = search(1);
		AddStock a = start(AddStock.class, req.intent);
		assertEquals(a.getString(R.string.as_title_mkt), a.getActionBar().getTitle());
		assertEquals(a.getString(R.string.as_err_mkt_noresult), find(a, "INFY.NS"));
		assertEquals(" / Infosys Limited (INFY) | Equity - NYSE", find(a, "infosys"));
		add(a, req, 0);
		assertEquals(0, list.getActionBar().getSelectedNavigationIndex());
		assertEquals("INFY : " + a.getString(R.string.toast_stk_exist), ShadowToast.getTextOfLatestToast());

		a = start(AddStock.class, search(0).intent);
		assertEquals(" / Infosys Limited (INFY.NS) | Stock - NSE", find(a, "INFY.NS"));
	}
}
