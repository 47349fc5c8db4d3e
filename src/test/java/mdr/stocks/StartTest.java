/*
 * Runs the launcher's Init activity and the EEA consent step against the server. It checks which
 * screen follows, which dialogs appear, and what lands in static data and shared preferences.
 * Before each test the static ad data is reset and the server's settings file is saved.
 * serverCountry rewrites that file to change the country the server answers, and the @After hook
 * restores it. await tells going on from asking: it idles until a screen starts or an alert dialog
 * appears.
 */
package mdr.stocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MenuItem;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import mdr.commons.eea.EEAInit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start through Init, and the consent step. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Path relative to the working directory of the test run.
	 */
	private static final Path SETTINGS = Paths.get("stubs/server/settings.properties");
	private String settings;

	@Before
	public void newProcess() throws Exception {
		// Static fields live on across tests in one JVM, so the country, EEA and ad-free flags are
		// set back to a fresh start's values.
		mdr.commons.ad.StaticData.setCountry(null);
		mdr.commons.ad.StaticData.setEEA(false);
		mdr.commons.ad.StaticData.setAdFree(false);
		// The file's original text, kept so restoreServer can undo serverCountry's edit even after
		// a failed test.
		settings = new String(Files.readAllBytes(SETTINGS), StandardCharsets.UTF_8);
	}

	@After
	public void restoreServer() throws Exception {
		Files.write(SETTINGS, settings.getBytes(StandardCharsets.UTF_8));
	}

	/** The stand-in server's geo-IP answer for this test's run. */
	private void serverCountry(String code) throws Exception {
		// In multiline mode this replaces each whole line starting with country=; a file without
		// such a line is written back unchanged.
		Files.write(SETTINGS, settings.replaceAll("(?m)^country=.*$", "country=" + code).getBytes(StandardCharsets.UTF_8));
	}

	private static void click(AlertDialog d, int button) {
		// Idling after the click runs the work the button's handler posted to the main thread.
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the step opens the next screen (returned) or asks (a dialog shows). */
	private static Intent await(Activity a) throws InterruptedException {
		// Up to 300 rounds of about 100 ms. The loop also ends at once if any alert dialog exists,
		// even an earlier one, which is why tests call ShadowAlertDialog.reset before waiting
		// again.
		for (int i = 0; i < 300 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// peek leaves the intent queued so the final call returns it; null means a dialog
			// ended the wait or the time ran out.
			if (shadowOf(a).peekNextStartedActivity() != null) {
				break;
			}
			Thread.sleep(100);
		}
		return shadowOf(a).getNextStartedActivity();
	}

	private static Intent launcher() {
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("mdr.stocks");
	}

	/** The launcher's Init fills the static data and the country, then opens StockList. */
	@Test
	public void initOpensStockList() throws Exception {
		ActivityController<Init> c = Robolectric.buildActivity(Init.class, launcher()).setup();
		Intent next = await(c.get());
		assertEquals(StockList.class.getName(), next.getComponent().getClassName());
		assertTrue(c.get().isFinishing());
		assertEquals("US", StaticData.getCountry());
		assertFalse(StaticData.isMediate);
		assertEquals("US", mdr.commons.ad.StaticData.getCountry());
		assertFalse(mdr.commons.ad.StaticData.isEEA());
		c.pause().stop().destroy();
	}

	/** The start offline: the error dialog's Retry tries again (and goes on once online); Exit closes Init. */
	@Test
	public void offlineRetryThenExit() throws Exception {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network Init sees no connection; the original info is kept so it can be
		// restored later.
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<Init> c = Robolectric.buildActivity(Init.class, launcher()).setup();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(c.get().getString(R.string.dialog_conn_error), shadowOf(first).getMessage());
		click(first, DialogInterface.BUTTON_POSITIVE);
		// Retry while still offline shows a new error dialog rather than the first one again.
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(first, second);
		assertTrue(second.isShowing());
		click(second, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(c.get().isFinishing());
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		c.pause().stop().destroy();

		// This Init also starts offline and shows the error. Going online before Retry lets it
		// continue to StockList.
		c = Robolectric.buildActivity(Init.class, launcher()).setup();
		shadowOf(cm).setActiveNetworkInfo(online);
		AlertDialog third = ShadowAlertDialog.getLatestAlertDialog();
		// Clearing the latest-dialog record makes await wait for the next screen instead of
		// stopping at once on this dialog.
		ShadowAlertDialog.reset();
		click(third, DialogInterface.BUTTON_POSITIVE);
		assertEquals(StockList.class.getName(), await(c.get()).getComponent().getClassName());
		c.pause().stop().destroy();
	}

	/** The consent step: with the server's geo-IP answer in the EEA, Init asks; NO THANKS, EXIT clears consent and closes. */
	@Test
	public void consentFromServerCountry() throws Exception {
		serverCountry("DE");
		ActivityController<Init> c = Robolectric.buildActivity(Init.class, launcher()).setup();
		// null here means Init asked instead of moving on.
		assertNull(await(c.get()));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(ask).getMessage().toString().contains("I AGREE"));
		// A consent is stored first so the test can show that the negative button removes it.
		c.get().getSharedPreferences("EEAPref", 0).edit().putString("EEAConsent", "|1|ConsentGiven|").commit();
		click(ask, DialogInterface.BUTTON_NEGATIVE);
		assertNull(c.get().getSharedPreferences("EEAPref", 0).getString("EEAConsent", null));
		assertTrue(c.get().isFinishing());
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		c.pause().stop().destroy();
	}

	/**
	 * The consent step as its own launcher: EEAInit asks, I AGREE stores consent and opens activity_class_post_eea_init;
	 * StockList's consent item then asks again.
	 */
	@Test
	public void eeaInitAgreeThenMenuAsksAgain() throws Exception {
		serverCountry("FR");
		// Built without an intent, as the consent step's own launcher.
		ActivityController<EEAInit> c = Robolectric.buildActivity(EEAInit.class).setup();
		assertNull(await(c.get()));
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(c.get().getSharedPreferences("EEAPref", 0).getString("EEAConsent", "").contains("ConsentGiven"));
		// The next screen's class name comes from the activity_class_post_eea_init string
		// resource.
		assertEquals(c.get().getString(R.string.activity_class_post_eea_init),
				shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		c.pause().stop().destroy();

		ActivityController<StockList> s = Robolectric.buildActivity(StockList.class).setup();
		StartApp.settle(s.get());
		RoboMenu menu = new RoboMenu(s.get());
		s.get().onCreateOptionsMenu(menu);
		MenuItem consent = menu.findItem(R.id.menu_consent);
		assertTrue(consent.isVisible());
		// Reset so the check below sees the dialog the consent item opens, not EEAInit's earlier
		// one.
		ShadowAlertDialog.reset();
		shadowOf(s.get()).clickMenuItem(R.id.menu_consent);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		s.pause().stop().destroy();
	}
}
