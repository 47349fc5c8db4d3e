/*
 * These tests check Holding's derived values and MFService's list helpers with plain JUnit and no
 * Android runtime. A holding's current total, profit and profit percent follow from its units, its
 * buy total and the latest matching quote. getTotal adds holdings together, and the JSON helpers
 * round-trip the stored list.
 */
package mdr.stocks.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import mdr.stock.commons.StockQuote;
import mdr.stocks.portfolio.model.Holding;
import mdr.stocks.portfolio.service.MFService;

/** The rules behind the holdings and totals of the portfolio and its add and edit. */
public class HoldingRulesTest {

	private static Holding holding(long id, String code, double unit, double buyTotal, double price) {
		// The average buy price is buyTotal / unit, so the tests always pass a nonzero unit count.
		return new Holding(id, code, code + " Inc", unit, buyTotal / unit, price, null, buyTotal, 0, null);
	}

	@Test
	public void gainFollowsThePriceAndTotalsSumTheHoldings() {
		// 10 units at 183.4 give 1834; 1834 - 1500 = 334 profit, and 334 / 1500 = 22.2667%.
		Holding ibm = holding(1, "IBM", 10, 1500, 183.4);
		assertEquals(1834, ibm.getCurr_total(), 1e-9);
		assertEquals(334, ibm.getProfit(), 1e-9);
		assertEquals(22.2667, ibm.getProfitPercent(), 1e-4);

		assertFalse(ibm.setPrice(new StockQuote("MSFT", "Microsoft", "415.30", "+3.20")));
		assertEquals(183.4, ibm.getCurr_price(), 1e-9);
		// The symbol match ignores case and the price may carry commas: 10 × 1200 = 12000, so
		// profit 10500 / 1500 = 700%.
		assertTrue(ibm.setPrice(new StockQuote("ibm", "IBM", "1,200.00", "-1.80 (-0.97%)")));
		assertEquals(12000, ibm.getCurr_total(), 1e-9);
		assertEquals(700, ibm.getProfitPercent(), 1e-9);
		assertEquals("-1.80 (-0.97%)", ibm.getCurr_change());

		// A zero buy total gives a 0% profit percent instead of dividing by zero.
		Holding gift = holding(2, "AAPL", 4, 0, 25);
		assertEquals(100, gift.getProfit(), 1e-9);
		assertEquals(0, gift.getProfitPercent(), 1e-9);

		// Totals: 100 + 200 = 300 bought, 336.5 + 150 = 486.5 now, 186.5 / 300 = 62.1667%; an
		// empty list gives null.
		Holding total = MFService.getTotal(new ArrayList<Holding>(Arrays.asList(holding(3, "A", 10, 100, 33.65),
				holding(4, "B", 5, 200, 30))));
		assertEquals(300, total.getBuy_total(), 1e-9);
		assertEquals(486.5, total.getCurr_total(), 1e-9);
		assertEquals(186.5, total.getProfit(), 1e-9);
		assertEquals(62.1667, total.getProfitPercent(), 1e-4);
		assertNull(MFService.getTotal(new ArrayList<Holding>()));
	}

	@Test
	public void editIndexAndStoredStrings() {
		ArrayList<Holding> list = new ArrayList<Holding>(Arrays.asList(holding(7, "IBM", 1, 10, 12),
				holding(9, "GOOG", 2, 10, 12)));
		assertEquals(1, MFService.getEditIndex(list, 9));
		assertEquals(-1, MFService.getEditIndex(list, 8));
		assertEquals(-1, MFService.getEditIndex(new ArrayList<Holding>(), 9));

		assertEquals("'IBM','GOOG'", MFService.getMFString(list));
		assertEquals("", MFService.getMFString(new ArrayList<Holding>()));

		ArrayList<Holding> back = MFService.getMFListFromJson(MFService.getJsonStringFromList(list));
		assertEquals(2, back.size());
		assertEquals(9, back.get(1).getId());
		assertEquals("GOOG", back.get(1).getMf_code());
		assertEquals(24, back.get(1).getCurr_total(), 1e-9);
		assertTrue(MFService.getMFListFromJson(MFService.getJsonStringFromList(new ArrayList<Holding>())).isEmpty());

		// A blank stored string gives a one-holding sample list (CPODX), while an empty string
		// gives a null holding.
		ArrayList<Holding> sample = MFService.getMFListFromJson(" ");
		assertEquals(1, sample.size());
		assertEquals("CPODX", sample.get(0).getMf_code());
		assertNull(MFService.getMFHoldingFromJson(""));
	}
}
