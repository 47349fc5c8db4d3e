/*
 * Tests the Chart activity's tabs and the YChartService helpers that parse Yahoo-style chart JSON
 * and build a LineChart. shown reads the single chart in a container through LineChart's private
 * data field, and values collects its y values. open builds and settles a Chart and keeps its
 * controller in c so the After method can tear it down. The last test serves a PNG and an HTML
 * body from a local HttpServer to check Util.DownloadBitmapImage.
 */
package mdr.stock.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import mdr.stock.commons.chart.YChartService;
import mdr.stock.commons.chart.model.YChartData;
import mdr.stocks.StartApp;

/** The Chart screen and the chart rules it and Details rest on: period mapping, parsing, labels. */
@RunWith(RobolectricTestRunner.class)
public class ChartTest {
	/**
	 * Holds the controller of the Chart a test opened. It stays null in tests that open none,
	 * which stop checks for.
	 */
	private ActivityController<?> c;

	@After
	public void stop() {
		if (c != null) {
			c.pause().stop().destroy();
		}
	}

	/** The line chart a chart container shows: its x labels and values. */
	public static LineData shown(ViewGroup container) throws Exception {
		// The container must hold exactly the chart; a second child or an empty container fails
		// here before the cast.
		assertEquals(1, container.getChildCount());
		// Reads the private field by reflection. If LineChart has no such field, getDeclaredField
		// throws NoSuchFieldException.
		Field f = LineChart.class.getDeclaredField("data");
		f.setAccessible(true);
		return (LineData) f.get(container.getChildAt(0));
	}

	private static List<Float> values(LineData d) {
		List<Float> v = new ArrayList<Float>();
		for (Entry e : d.getDataSet().getEntries()) {
			// getVal is the y value; the x position is held apart as the entry's x index.
			v.add(e.getVal());
		}
		return v;
	}

	private Chart open(Intent in) throws Exception {
		ActivityController<Chart> cc = Robolectric.buildActivity(Chart.class, in).setup();
		// The controller is stored before settle so teardown still runs if settling throws.
		c = cc;
		StartApp.settle(cc.get());
		return cc.get();
	}

	private static String tabs(ActionBar bar) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bar.getTabCount(); i++) {
			sb.append(bar.getTabAt(i).getText()).append(' ');
		}
		return sb.toString().trim();
	}

	/** Free build: tabs 1d, 5d and More; 5d draws the 5-day history; More asks to upgrade. */
	@Test
	public void freeTabsDrawHistoryAndMoreAsksToUpgrade() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Chart.class).putExtra("stk_symbol", "GOOG")
				.putExtra("stk_name", "Alphabet Inc.");
		Chart a = open(in);
		ActionBar bar = a.getActionBar();
		assertEquals("1d 5d More", tabs(bar));
		assertEquals("Alphabet Inc.", bar.getTitle());
		ViewGroup chart = (ViewGroup) a.findViewById(R.id.chart);
		// The default 1d tab labels points as HH:mm times.
		assertTrue(shown(chart).getXVals().get(0).matches("\\d\\d:\\d\\d"));
		bar.selectTab(bar.getTabAt(1));
		StartApp.settle(a);
		LineData d = shown(chart);
		// The 5d tab labels points as day-month, and a window can hold four or five points, so the
		// count is bounded rather than exact.
		assertTrue(d.getXVals().get(0).matches("\\d+-[A-Z][a-z]{2}"));
		assertTrue(values(d).size() >= 4 && values(d).size() <= 5);
		bar.selectTab(bar.getTabAt(2));
		// The third tab draws nothing and opens the upgrade dialog.
		assertEquals("More Charts", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The options menu must be created before clickMenuItem can find menu_back.
		a.onCreateOptionsMenu(new RoboMenu(a));
		shadowOf(a).clickMenuItem(R.id.menu_back);
		assertTrue(a.isFinishing());
	}

	/** allCharts: a tab per period; the tab's position picks the period (5y: monthly bars, month labels). */
	@Test
	public void allChartsTabsMapToPeriods() throws Exception {
		Chart a = open(new Intent(RuntimeEnvironment.getApplication(), Chart.class).putExtra("stk_symbol", "MSFT")
				.putExtra("allCharts", true));
		ActionBar bar = a.getActionBar();
		assertEquals("1d 5d 1m 2m 3m 6m 1y 2y 3y 5y max", tabs(bar));
		// Tab 9 is 5y, which gives month-year labels and about 60 monthly points.
		bar.selectTab(bar.getTabAt(9));
		StartApp.settle(a);
		LineData d = shown((ViewGroup) a.findViewById(R.id.chart));
		assertTrue(d.getXVals().get(0).matches("[A-Z][a-z]{2}-\\d\\d"));
		assertTrue(values(d).size() >= 59 && values(d).size() <= 61);
	}

	/** The range codes map to range and bar size: 1m hourly, 1mo daily; unknown codes and symbols give no data. */
	@Test
	public void periodCodesMapToRangeAndInterval() {
		int hourly = YChartService.getYChartData("IBM", "1m").getTimes().length;
		int daily = YChartService.getYChartData("IBM", "1mo").getTimes().length;
		// Daily bars over a month give 19 to 24 points, and hourly bars over the same range must
		// number more than five times that.
		assertTrue(hourly + " vs " + daily, daily >= 19 && daily <= 24 && hourly > 5 * daily);
		// An unknown range code gives null, and so does a symbol the service does not know.
		assertNull(YChartService.getYChartData("IBM", "2w"));
		assertNull(YChartService.getYChartData("NOSUCH", "1d"));
	}

	/**
	 * Missing or unparsable prices are left out, each kept point at its own label; labels use the
	 * exchange's time zone; bad input gives null.
	 */
	@Test
	public void chartSkipsMissingPricesAndLabelsInExchangeZone() throws Exception {
		// Four timestamps 360 seconds apart, with closes 100.5, null, the string x and 101.25, so
		// only the first and last survive.
		YChartData data = YChartService.parseJson("{\"chart\":{\"result\":[{\"meta\":{\"exchangeTimezoneName\":"
				+ "\"America/New_York\"},\"timestamp\":[1700058600,1700058960,1700059320,1700059680],"
				+ "\"indicators\":{\"quote\":[{\"close\":[100.5,null,\"x\",101.25]}]}}]}}", "HH:mm");
		Activity a = Robolectric.buildActivity(Activity.class).get();
		android.widget.LinearLayout box = new android.widget.LinearLayout(a);
		box.addView(YChartService.generateYChart(data, a));
		LineData d = shown(box);
		// The two kept stamps are 1080 seconds apart, which matches 09:30 to 09:48 in the New York
		// zone named in meta.
		assertEquals("[09:30, 09:48]", d.getXVals().toString());
		assertEquals("[100.5, 101.25]", values(d).toString());
		// The kept point gets x index 1, its place among kept labels, not 3, its place in the
		// input.
		assertEquals(1, d.getDataSet().getEntries().get(1).getXIndex());
		// A result without meta or quotes gives null, as do non-JSON text and null data passed to
		// generateYChart.
		assertNull(YChartService.parseJson("{\"chart\":{\"result\":[{\"timestamp\":[1]}]}}", "HH:mm"));
		assertNull(YChartService.parseJson("<html>", "HH:mm"));
		assertNull(YChartService.generateYChart(null, a));
	}

	/** A downloaded chart image comes back at most 300 wide; a body that is no image gives null. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void chartImageDownload() throws Exception {
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Builds a 400-pixel-wide PNG in memory with ImageIO for the server to return.
		ImageIO.write(new BufferedImage(400, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		// Port 0 lets the system pick a free port, which is read back when base is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange x) throws IOException {
				// Paths ending in .png get the image; any other path gets an HTML body.
				byte[] body = x.getRequestURI().getPath().endsWith(".png") ? png.toByteArray() : "<html>".getBytes();
				x.sendResponseHeaders(200, body.length);
				x.getResponseBody().write(body);
				x.close();
			}
		});
		server.start();
		try {
			final String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// The 400-pixel-wide image comes back 300 wide.
			assertEquals(300, Util.DownloadBitmapImage(base + "/c.png").getWidth());
			// The slot starts as a bitmap, so null afterwards proves the download returned null
			// rather than never assigning it.
			final Bitmap[] none = { Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) };
			// The download runs on a daemon thread with a 20-second join, so a hang fails the test
			// instead of blocking it.
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					none[0] = Util.DownloadBitmapImage(base + "/c.html");
				}
			});
			t.setDaemon(true);
			t.start();
			t.join(20000);
			assertFalse(t.isAlive());
			assertNull(none[0]);
		} finally {
			// Stopping the server in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}
}
