/*
 * Drives the NewsSearch screen under Robolectric. The search helper types a query, clicks search,
 * waits with PortfolioTest.await and returns the error text, which is empty on success. The first
 * test checks the rows of the expandable list, that opening one group closes the other, and that
 * More starts NewsDetails, whose WebView then loads the article's text address. The second test
 * starts the screen with a stock's extras, and it searches that stock's name without a click.
 */
package mdr.newscommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import mdr.stocks.R;
import mdr.stocks.StartApp;
import mdr.stocks.portfolio.PortfolioTest;

/** The news search on the stand-in server, and the article it opens. */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest {

	private static String search(NewsSearch a, String query) throws InterruptedException {
		((TextView) a.findViewById(R.id.searchTxt)).setText(query);
		a.findViewById(R.id.searchBtn).performClick();
		PortfolioTest.await(a);
		return ((TextView) a.findViewById(R.id.errTxt)).getText().toString();
	}

	@Test
	public void searchShowsArticlesOneOpenAtATimeAndMoreOpensTheArticle() throws Exception {
		ActivityController<NewsSearch> c = Robolectric.buildActivity(NewsSearch.class).setup();
		NewsSearch a = c.get();
		assertEquals("Please enter a search term.", search(a, ""));
		// A two-letter term padded with spaces is still rejected as too short.
		assertEquals("The search term is too short.", search(a, " ab "));
		assertEquals("", search(a, "Microsoft"));
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.searchNews_list);
		assertEquals("  row: Microsoft Corporation shares rise on cloud demand | Market Wire - 35 minutes ago\n"
				+ "  row: Stocks close higher as technology leads the Nasdaq | Market Wire - 4 hours ago\n",
				StartApp.texts(list, new StringBuilder()).toString());

		// Expanding group 0 puts its child at flat position 1, so position 2 is group 1's header.
		// Opening group 1 must collapse group 0.
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(2), 2, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(list.isGroupExpanded(0));
		assertTrue(list.isGroupExpanded(1));
		// Once group 1 is open, its child row sits at position 2 and starts with the story text.
		assertTrue(StartApp.texts(list.getChildAt(2), new StringBuilder()).toString().startsWith("  The Nasdaq Composite"));
		list.getChildAt(2).findViewById(R.id.more).performClick();
		Intent article = shadowOf(a).getNextStartedActivity();
		assertEquals("http://api.feedzilla.com/stories/4", article.getStringExtra("news_url"));

		ActivityController<NewsDetails> d = Robolectric.buildActivity(NewsDetails.class, article).setup();
		// The load is not finished when setup returns, so the loop idles the main looper and
		// sleeps 20 ms at a time. It gives up after 200 rounds, about four seconds, and the
		// assertion below then fails.
		for (int i = 0; i < 200 && shadowOf((WebView) d.get().findViewById(R.id.news_webview)).getLastLoadedUrl() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("http://api.feedzilla.com/stories/4/text",
				shadowOf((WebView) d.get().findViewById(R.id.news_webview)).getLastLoadedUrl());
		// Both activities are torn down here; a failed assertion above skips this.
		d.pause().stop().destroy();
		c.pause().stop().destroy();
	}

	@Test
	public void startedForAStockItSearchesItsNameAtOnce() throws Exception {
		// The source, symbol and name extras make the screen search the stock at start, with no
		// click needed.
		ActivityController<NewsSearch> c = Robolectric.buildActivity(NewsSearch.class, new Intent()
				.putExtra("source", "details").putExtra("stk_symbol", "INFY").putExtra("stk_name", "Infosys")).setup();
		PortfolioTest.await(c.get());
		// Reads every text under the content view: the stock's name, a promo line and one row. The
		// search button's label is removed so the check does not depend on it.
		assertEquals("  Infosys\n  Get the News app for more headlines\n"
				+ "  row: Infosys Limited wins a large outsourcing contract | Bombay Business Daily - 5 hours ago\n",
				StartApp.texts(c.get().findViewById(android.R.id.content), new StringBuilder()).toString().replace("  Search\n", ""));
		c.pause().stop().destroy();
	}
}
