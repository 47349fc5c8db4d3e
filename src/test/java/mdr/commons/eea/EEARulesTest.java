/*
 * Checks EEAUtil's two steps on a bare activity. configureEEA sets the country and EEA flag in the
 * ad StaticData from telephony. triggerEEAConsent either shows the consent dialog or starts the
 * next screen directly. Each test starts with a cleared country, EEA flag and ad-free flag.
 */
package mdr.commons.eea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import mdr.commons.ad.StaticData;
import mdr.stocks.StockList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules of the consent step: whose country is in the EEA, and who is asked. */
@RunWith(RobolectricTestRunner.class)
public class EEARulesTest {
	private ActivityController<Activity> c;
	private Activity a;

	@Before
	public void newProcess() {
		StaticData.setCountry(null);
		StaticData.setEEA(false);
		StaticData.setAdFree(false);
		c = Robolectric.buildActivity(Activity.class).setup();
		a = c.get();
	}

	@After
	public void stop() {
		c.pause().stop().destroy();
	}

	/** Telephony's lower-case codes count (network before SIM); a country once found is kept. */
	@Test
	public void configureEEA() {
		TelephonyManager tm = a.getSystemService(TelephonyManager.class);
		shadowOf(tm).setSimCountryIso("de");
		// Only the SIM code is set here, so it alone decides: "de" becomes "DE", which is in the
		// EEA.
		EEAUtil.configureEEA(a);
		assertEquals("DE", StaticData.getCountry());
		assertTrue(StaticData.isEEA());
		shadowOf(tm).setNetworkCountryIso("us");
		// A network code now exists, yet the country stays "DE" because one is already stored.
		EEAUtil.configureEEA(a);
		assertEquals("DE", StaticData.getCountry());
		StaticData.setCountry(null);
		// With the country cleared, the network code "us" wins over the SIM's "de", giving "US"
		// and no EEA.
		EEAUtil.configureEEA(a);
		assertEquals("US", StaticData.getCountry());
		assertFalse(StaticData.isEEA());
	}

	private AlertDialog asked(boolean force) {
		// Resets the recorded dialogs so a dialog from an earlier call is not taken for this one;
		// null means none was shown.
		ShadowAlertDialog.reset();
		EEAUtil.triggerEEAConsent(a, force, StockList.class);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Asked: EEA without stored consent, or forced; not asked: outside the EEA, consent stored, ad-free. */
	@Test
	public void whoIsAsked() {
		assertNull(asked(false));
		assertEquals(StockList.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		StaticData.setEEA(true);
		a.getSharedPreferences("EEAPref", 0).edit().putString("EEAConsent", "|1|ConsentGiven|").commit();
		assertNull(asked(false));
		assertNotNull(shadowOf(a).getNextStartedActivity());
		AlertDialog forced = asked(true);
		assertNotNull(forced);
		// Refusing the forced dialog deletes the stored consent, so the next unforced call asks
		// again.
		forced.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(a.getSharedPreferences("EEAPref", 0).getString("EEAConsent", null));
		assertNotNull(asked(false));
		// An indicator of -1 marks the user ad-free, which skips the dialog even inside the EEA
		// without stored consent.
		PreferenceManager.getDefaultSharedPreferences(a).edit().putLong("pref_ad_free_key", -1).commit();
		assertNull(asked(false));
		assertNotNull(shadowOf(a).getNextStartedActivity());
	}
}
