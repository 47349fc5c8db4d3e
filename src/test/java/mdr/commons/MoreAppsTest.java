/*
 * Checks the app list that MoreApps and MoreAppsFragment both show. StockList's fourth navigation
 * tab starts MoreApps, and each host must list the same titles, render the same first row and open
 * the same store page when its second row is tapped. Both tests compare against SIBLINGS through
 * tapSecond, which reads the list and then taps it.
 */
package mdr.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import mdr.stocks.R;
import mdr.stocks.StartApp;
import mdr.stocks.StockList;

/** The sibling apps, this one left out, each opening its store page. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
	/**
	 * Titles joined by ", ", then "first row: " with the first row's texts as StartApp.texts
	 * writes them, then the started intent's action, a space and its data URI.
	 */
	static final String SIBLINGS = "Currency, Commodities, Markets, Currency for Tablets, Bonds, US Mutual Funds, "
			+ "Ball Matrix, News, Stocks for Tablets, first row:   Currency\n"
			+ "android.intent.action.VIEW market://details?id=mdr.commodities";

	/** The list's apps, its first row as shown, and the store page that a tap on its second row opens. */
	static String tapSecond(Activity a, ListView list) {
		// Runs the main looper's pending tasks so the list has its items and row views before they
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			s.append(((App) list.getItemAtPosition(i)).getTitle()).append(", ");
		}
		StartApp.texts(list.getChildAt(0), s.append("first row: "));
		// Position 1 is the second row. The intent it starts is read back at once, so a tap that
		// starts nothing fails with a NullPointerException when the action is read.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent store = shadowOf(a).getNextStartedActivity();
		return s.append(store.getAction()).append(' ').append(store.getData()).toString();
	}

	@Test
	public void fourthTabListsTheSiblingAppsAndOpensTheStore() throws Exception {
		ActivityController<StockList> stocks = Robolectric.buildActivity(StockList.class).setup();
		StartApp.settle(stocks.get());
		// Index 3 is the fourth tab; the intent it starts is the one MoreApps is built from below.
		stocks.get().getActionBar().setSelectedNavigationItem(3);
		ActivityController<MoreApps> c = Robolectric.buildActivity(MoreApps.class,
				shadowOf(stocks.get()).getNextStartedActivity()).setup();
		MoreApps a = c.get();
		assertEquals("More Apps", a.getActionBar().getTitle());
		assertEquals(SIBLINGS,
				tapSecond(a, (ListView) a.findViewById(R.id.ma_list)));
		Menu m = new RoboMenu(a);
		a.onCreateOptionsMenu(m);
		a.onOptionsItemSelected(m.findItem(R.id.menu_back));
		assertTrue(a.isFinishing());
		c.pause().stop().destroy();
		stocks.pause().stop().destroy();
	}

	@Test
	public void fragmentShowsTheSameList() {
		ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
		c.get().getFragmentManager().beginTransaction().add(android.R.id.content, new MoreAppsFragment()).commitNow();
		assertEquals(SIBLINGS,
				tapSecond(c.get(), (ListView) c.get().findViewById(R.id.ma_list)));
		c.pause().stop().destroy();
	}
}
