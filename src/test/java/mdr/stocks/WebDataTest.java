/*
 * Tests drive the app's own network helpers against the server under stubs/server, so every
 * expected number is that server's fixed data: quote lists and detail queries through Util, market
 * lists through GUtil, search suggestions, chart history, news search and the start-up ad and
 * country settings. Market lists mix two sources, and the tests check how their rows are ordered
 * and named. The symbols helper flattens quote or suggestion lists so that their order can be
 * compared as one string. The last test resets and reads static fields in both StaticData classes,
 * so it depends on the state they hold.
 */
package mdr.stocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import mdr.commons.eea.EEAUtil;
import mdr.marketspro.GUtil;
import mdr.marketspro.Stock;
import mdr.newscommons.json.ArticlesJSONResponse;
import mdr.newscommons.util.NewsUtil;
import mdr.stock.commons.Constants;
import mdr.stock.commons.StockJSONResponse;
import mdr.stock.commons.StockQuote;
import mdr.stock.commons.Util;
import mdr.stock.commons.chart.YChartService;
import mdr.stock.commons.chart.model.YChartData;
import mdr.stock.commons.suggest.SuggestElement;
import mdr.stock.commons.suggest.SuggestionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app's web data, fetched through its own code, against the stand-in server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class WebDataTest {

	@Test
	public void stockListQuotesAndDetails() {
		// Symbols go in as one quoted, comma-separated string, and the quotes come back in that
		// same order.
		StockJSONResponse r = Util.getStockDataFromWeb("'GOOG','AABA','MSFT','IBM','AAPL','JPM','INFY','CSCO'");
		assertEquals("[GOOG, AABA, MSFT, IBM, AAPL, JPM, INFY, CSCO]", symbols(r.getQuotes()).toString());
		StockQuote msft = r.getQuotes().get(2);
		assertEquals("415.30", msft.getLastTradePriceOnly());
		// The change arrives as one string, "value (percent%)", and isNegative follows its sign:
		// MSFT's is positive and IBM's, at index 3, is negative.
		assertEquals("3.20 (0.78%)", msft.getChange());
		assertFalse(msft.isNegative());
		assertTrue(r.getQuotes().get(3).isNegative());

		// The STK_QUERY overload returns detail fields such as previous close, range, exchange and
		// P/E, which the list query is not checked for.
		StockQuote aapl = Util.getStockDataFromWeb("'AAPL'", Constants.STK_QUERY).getQuotes().get(0);
		assertEquals("187.60", aapl.getPreviousClose());
		assertEquals("187.20 - 190.80", aapl.getDaysRange());
		assertEquals("NasdaqGS", aapl.getStockExchange());
		assertEquals("29.44", aapl.getPe());
	}

	@Test
	public void marketListMixesCompanyIdAndQuoteSources() {
		StockJSONResponse r = GUtil.getMarketDataFromWeb("'^FCHI','^GDAXI','^IXIC','^DJI','^HSI','^AORD','^N225'");
		assertEquals("[^FCHI, ^GDAXI, ^IXIC, ^DJI, ^HSI, ^AORD, ^N225]", symbols(r.getQuotes()).toString());

		// the company-id quote comes first, under its code there
		r = GUtil.getMarketDataFromWeb("'^GSPC','^DJA'");
		assertEquals(2, r.getQuotes().size());
		assertNotNull(GUtil.dow_map.get(r.getQuotes().get(0).getSymbol()));
		// The company-id change reads like "+12.30 - 0.10%": signed value, " - ", then the
		// percent.
		assertTrue(r.getQuotes().get(0).getChange().matches("[+-]\\d+\\.\\d\\d - -?\\d+\\.\\d\\d%"));
		assertEquals("^GSPC", r.getQuotes().get(1).getSymbol());
	}

	@Test
	public void regionAndDowPatchByCompanyId() {
		// a region's rows take their names from STKS_G in order
		String rows = "";
		// Region 2 yields five rows whose names come from STKS_G in order and whose prices come
		// from the quotes.
		for (Stock s : GUtil.getStocks(2)) {
			rows += s.getStk() + " " + s.getPrice() + ", ";
		}
		assertEquals("Dow Jones 38,900.10, S&P 500 5,250.20, Nasdaq 16,340.90, NYSE Composite 18,120.40, "
				+ "Dow Composite 12,650.40, ", rows);
		// a Dow without a change is patched, with the Dow Composite, from the company-id source
		ArrayList<Stock> us = new ArrayList<Stock>();
		// Six blank rows match the region's positions; only row 0, the Dow, has "N/A", and
		// formatForNA fills it and row 4, the Dow Composite, from the company-id source.
		for (int i = 0; i < 6; i++) {
			us.add(new Stock());
		}
		us.get(0).setChng("N/A");
		GUtil.formatForNA(us);
		assertEquals("38,900.10 +139.60 (0.36%) 12,650.40", us.get(0).getPrice() + " " + us.get(0).getChng() + " "
				+ us.get(4).getPrice());
	}

	@Test
	public void suggestionsFromAutocompleteAndLookup() {
		assertTrue(symbols(SuggestionUtil.getSuggestions("micro")).contains("MSFT"));
		// the Indian listing is filtered out
		assertEquals("[INFY]", symbols(SuggestionUtil.getSuggestions("infy")).toString());
		// The type argument "M" comes back on each result as getType.
		ArrayList<SuggestElement> funds = SuggestionUtil.getYAllSuggestions("cap growth", "M");
		assertEquals("[CPODX]", symbols(funds).toString());
		assertEquals("M", funds.get(0).getType());
	}

	@Test
	public void chartHistory() {
		// A "5d" range gives five timestamps with prices as strings; an unknown symbol gives null
		// rather than empty data.
		YChartData d = YChartService.getYChartData("AAPL", "5d");
		assertEquals(5, d.getTimes().length);
		assertEquals("189.9", d.getPrices()[4]);
		assertEquals("America/New_York", d.gettZone());
		String[] today = YChartService.getYChartData("^DJI", "1d").getPrices();
		assertEquals("38900.1", today[today.length - 1]);
		assertNull(YChartService.getYChartData("NOSUCH", "5d"));
	}

	@Test
	public void newsSearchAndArticlePage() {
		ArticlesJSONResponse r = NewsUtil.searchNews("Microsoft Corporation");
		assertEquals(1, r.getArticles().size());
		assertEquals("Microsoft Corporation shares rise on cloud demand", r.getArticles().get(0).getTitle());
		assertTrue(NewsUtil.getActualArticleUrl(r.getArticles().get(0).getUrl()).endsWith("/text"));
		assertEquals(0, NewsUtil.searchNews("no such words").getArticles().size());
	}

	@Test
	public void startReadsAdConfigAndCountry() throws Exception {
		ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
		Properties settings = new Properties();
		FileInputStream in = new FileInputStream("stubs/server/settings.properties");
		settings.load(in);
		in.close();
		StaticData.initialize(c.get());
		// Clearing the static country first means that configureEEA must set it, so a value left
		// by an earlier test cannot make the check pass.
		mdr.commons.ad.StaticData.setCountry(null);
		// isMediate must be true exactly when ad_config is "M".
		assertEquals("M".equals(settings.getProperty("ad_config")), StaticData.isMediate);
		EEAUtil.configureEEA(c.get());
		assertEquals(settings.getProperty("country"), mdr.commons.ad.StaticData.getCountry());
		c.pause().stop().destroy();
	}

	private static List<String> symbols(List<?> items) {
		List<String> s = new ArrayList<String>();
		for (Object o : items) {
			// Any element that is not a StockQuote is cast to SuggestElement.
			s.add(o instanceof StockQuote ? ((StockQuote) o).getSymbol() : ((SuggestElement) o).getSymbol());
		}
		return s;
	}
}
