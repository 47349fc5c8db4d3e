package mdr.commons.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConsumeActivityTest {

	/** The store owns nothing: the query ends with nothing consumed and the indicator cleared. */
	@Test
	public void findsNothingToConsume() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong(BillingActivity.PREF_AD_FREE_KEY, 5).commit();
		ActivityController<ConsumeActivity> c = Robolectric.buildActivity(ConsumeActivity.class).setup();
		ConsumeActivity a = c.get();
		for (int i = 0; i < 100 && a.getAdFreeIndicator() != 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(0, a.getAdFreeIndicator());
		assertEquals(true, a.isIABSetup);
		c.destroy();
	}
}
