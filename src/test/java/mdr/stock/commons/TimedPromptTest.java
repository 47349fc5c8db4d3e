/*
 * Checks when StockNotiObject and StockCountryNotification decide a prompt is due, using states
 * kept in the host activity's preferences as type;millis. store writes such a state under key k
 * with a time some milliseconds ago. opened moves activityStartTime back just past the minute the
 * screen must be open. press clicks a dialog button and idles the main looper. The first test
 * reaches the prompt through StockList under a large-landscape tablet config, and then builds
 * prompt objects straight on the host.
 */
package mdr.stock.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import mdr.stocks.StartApp;
import mdr.stocks.StockList;

/** The timing and branch rules of the tablet and country-app prompts, on stored states. */
@RunWith(RobolectricTestRunner.class)
public class TimedPromptTest {
	private static final long MIN = 60 * 1000L, DAY = 24 * 60 * MIN;
	private ActivityController<Activity> c;
	private Activity host;

	@Before
	public void start() {
		c = Robolectric.buildActivity(Activity.class).setup();
		host = c.get();
	}

	@After
	public void stop() {
		c.pause().stop().destroy();
	}

	private String stored() {
		return host.getPreferences(Activity.MODE_PRIVATE).getString("k", null);
	}

	private void store(int type, long ago) {
		// commit writes at once, so an object built right after reads this state.
		host.getPreferences(Activity.MODE_PRIVATE).edit().putString("k", type + ";" + (System.currentTimeMillis() - ago)).commit();
	}

	/** The screen has been open for more than the minute a prompt waits. */
	private <T extends StockNotiObject> T opened(T o) {
		// One minute and one second earlier, so the open time is strictly past a minute.
		o.activityStartTime -= MIN + 1000;
		return o;
	}

	private AlertDialog press(int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Idling lets work posted by the click, such as starting the store page, finish before the
		// checks.
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	/** On a tablet, StockList's first load starts the prompt and a later load shows it when due. */
	@Test
	@Config(qualifiers = "sw720dp-large-land")
	public void tabletPromptWaitsQuarterHourThenFourDays() throws Exception {
		ActivityController<StockList> s = Robolectric.buildActivity(StockList.class).setup();
		StartApp.settle(s.get());
		// notiObj is private, so it is read by reflection; null means StockList made no tablet
		// prompt.
		Field f = StockList.class.getDeclaredField("notiObj");
		f.setAccessible(true);
		StockNotiObject o = (StockNotiObject) f.get(s.get());
		assertNotNull("StockList takes the tablet branch", o);
		SharedPreferences prefs = s.get().getPreferences(Activity.MODE_PRIVATE);
		assertTrue(prefs.getString("stocklist_tabnoti_key", "").startsWith(StockNotiObject.TYPE_NEW + ";"));
		// At 16 minutes since first use, the prompt is still held back because the screen has been
		// open under a minute.
		o.lastNotiTime -= 16 * MIN;
		assertFalse("within the screen's first minute", o.isNotiTime());
		// Once opened, 14 minutes since first use is not yet due; moving back 2 minutes makes it
		// 16 and due, so refresh shows it.
		opened(o).lastNotiTime += 2 * MIN;
		assertFalse("14 minutes after first use", o.isNotiTime());
		o.lastNotiTime -= 2 * MIN;
		s.get().refresh();
		StartApp.settle(s.get());
		assertEquals("Tablet app", shadowOf(press(AlertDialog.BUTTON_NEGATIVE)).getTitle());
		assertTrue("Later stores the active state",
				prefs.getString("stocklist_tabnoti_key", "").startsWith(StockNotiObject.TYPE_ACTIVE + ";"));
		assertFalse(o.isNotiTime());
		s.pause().stop().destroy();

		// An active state is not due a minute short of four days, and is due a minute past.
		store(StockNotiObject.TYPE_ACTIVE, 4 * DAY - MIN);
		assertFalse(opened(new StockNotiObject(host, "k")).isNotiTime());
		store(StockNotiObject.TYPE_ACTIVE, 4 * DAY + MIN);
		o = opened(new StockNotiObject(host, "k"));
		o.checkForNotification(false);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=mdr.stocks.tab", shadowOf(host).getNextStartedActivity().getDataString());
		assertTrue(stored().startsWith(StockNotiObject.TYPE_INACTIVE + ";"));
		// An inactive state 30 days old is still not due.
		store(StockNotiObject.TYPE_INACTIVE, 30 * DAY);
		assertFalse(opened(new StockNotiObject(host, "k")).isNotiTime());
	}

	@Test
	public void countryPromptOnlyForSupportedCountries() {
		// An active state five days old is due only for a supported country; ZZ and null never
		// are.
		store(StockNotiObject.TYPE_ACTIVE, 5 * DAY);
		assertFalse(opened(new StockCountryNotification(host, "k", "ZZ")).isNotiTime());
		assertFalse(opened(new StockCountryNotification(host, "k", null)).isNotiTime());
		StockCountryNotification o = opened(new StockCountryNotification(host, "k", "IN"));
		assertTrue(o.isNotiTime());
		o.checkForNotification(false);
		AlertDialog d = press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("India Stocks", shadowOf(d).getTitle());
		assertEquals(R.drawable.stk_india_icon, shadowOf(d).getIconId());
		assertEquals("market://details?id=mdr.stocks.india", shadowOf(host).getNextStartedActivity().getDataString());
		assertTrue(stored().startsWith(StockNotiObject.TYPE_INACTIVE + ";"));
		// Accepting stores the inactive state, so a new object for IN is no longer due.
		assertFalse(opened(new StockCountryNotification(host, "k", "IN")).isNotiTime());
	}
}
