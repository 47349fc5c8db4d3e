package mdr.commons.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import mdr.commons.billing.BillingActivity;
import mdr.stocks.Details;
import mdr.stocks.R;
import mdr.stocks.StartApp;
import mdr.stocks.StockList;

/**
 * The ad classes' wall clock (System.currentTimeMillis) follows the test's clock, set to now; remote
 * config holds its defaults, as after Init.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "mdr.commons.ad")
public class AdsTest {

	@Before
	public void wallClockAndRemoteConfig() {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
	}

	/** A new process starts with ads on; Robolectric keeps the app's statics between tests. */
	@After
	public void newProcess() {
		StaticData.setAdFree(false);
		mdr.stocks.StaticData.isMediate = false;
	}

	/**
	 * With the server's ad config at M, the start takes the mediated units: StockList shows the house
	 * banner; a row tap shows no interstitial at once, and 75 s later the house one, whose cross
	 * closes it. After the banner's next load and 3 minutes, Leave shows the exit interstitial; its
	 * cross opens ByeBye, which counts down from 10 (stopped before it reaches the app's exit).
	 */
	@Test
	public void houseAdsOnStockListAndExit() throws Exception {
		Path settings = Paths.get("stubs/server/settings.properties");
		byte[] saved = Files.readAllBytes(settings);
		Intent next;
		try {
			Files.write(settings, "ad_config=M\n".getBytes(), StandardOpenOption.APPEND);
			ActivityController<mdr.stocks.Init> init = Robolectric.buildActivity(mdr.stocks.Init.class).setup();
			next = StartApp.settle(init.get());
			init.pause().stop().destroy();
		} finally {
			Files.write(settings, saved);
		}
		ActivityController<StockList> c = Robolectric.buildActivity(StockList.class, next).setup();
		StockList a = c.get();
		StartApp.settle(a);
		View house = ((ViewGroup) ((ViewGroup) a.findViewById(R.id.ad)).getChildAt(0)).getChildAt(0);
		assertTrue(house.getBackground() != null
				? shadowOf(house.getBackground()).getCreatedFromResId() == R.drawable.banner_1
				: StartApp.texts(house, new StringBuilder()).toString().contains("BALL MATRIX"));
		ListView rows = (ListView) a.findViewById(R.id.stock_listview);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertEquals(Details.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(a).getNextStartedActivity());
		idle(Duration.ofSeconds(75));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertEquals(Details.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertNull(tapHouseAd(a, R.id.cross));
		((AdView) ((ViewGroup) a.findViewById(R.id.ad)).getChildAt(0)).loadAd(new AdRequest.Builder().build());
		idle(Duration.ofMinutes(3));
		a.exit();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(Duration.ZERO);
		Intent bye = tapHouseAd(a, R.id.cross);
		assertEquals(ByeBye.class.getName(), bye.getComponent().getClassName());
		assertTrue(a.isFinishing());
		c.pause().stop().destroy();
		ActivityController<ByeBye> b = Robolectric.buildActivity(ByeBye.class, bye).setup();
		TextView count = (TextView) b.get().findViewById(R.id.countdown);
		int start = Integer.parseInt(count.getText().toString());
		idle(Duration.ofMillis(450));
		int now = Integer.parseInt(count.getText().toString());
		b.get().timer.cancel();
		b.pause().stop().destroy();
		assertTrue(start + " then " + now, start >= 9 && now < start && now > 0);
	}

	/**
	 * The first interstitial needs no wait (a tap on it opens the store); after one has shown, in-app
	 * ones wait 30 minutes.
	 */
	@Test
	public void interstitialSpacing() {
		ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
		Activity host = c.get();
		AdController ad = mediated(host, new LinearLayout(host));
		ad.showInterstitial(false);
		assertEquals("market://details?id=mdr.shooter", tapHouseAd(host, R.id.img).getDataString());
		// the banner's next load reloads the interstitial
		ad.onAdLoaded();
		idle(Duration.ofSeconds(75));
		ad.showInterstitialInside();
		assertNull(shadowOf(host).getNextStartedActivity());
		idle(Duration.ofMinutes(30));
		ad.showInterstitialInside();
		assertNull(tapHouseAd(host, R.id.cross));
		c.pause().stop().destroy();
	}

	/** An ad-free user gets neither a banner nor an interstitial. */
	@Test
	public void adFreeGetsNoAds() {
		ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
		Activity host = c.get();
		PreferenceManager.getDefaultSharedPreferences(host).edit().putLong(BillingActivity.PREF_AD_FREE_KEY, -1).commit();
		LinearLayout banner = new LinearLayout(host);
		AdController ad = mediated(host, banner);
		ad.loadInterstitial();
		idle(Duration.ofSeconds(1));
		ad.showInterstitial(false);
		assertEquals(0, banner.getChildCount());
		assertNull(shadowOf(host).getNextStartedActivity());
		c.pause().stop().destroy();
	}

	/** Closing the Audience Network interstitial outside an exit leaves the screen as it is. */
	@Test
	public void audienceNetworkCloseInUse() {
		ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
		Activity host = c.get();
		AdController ad = new AdController(host, "banner", "interstitial", "fb", new LinearLayout(host));
		ad.showInterstitial(false);
		ad.onInterstitialDismissed(null);
		assertFalse(host.isFinishing());
		assertNull(shadowOf(host).getNextStartedActivity());
		c.pause().stop().destroy();
	}

	/** On a high-density screen the text house banner's words fit its height. */
	@Test
	@Config(qualifiers = "xxhdpi")
	public void houseBannerTextFits() {
		ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
		final ViewGroup[] got = new ViewGroup[1];
		CustomEventBannerListener l = new CustomEventBannerListener() {
			public void onReceivedAd(View v) { got[0] = (ViewGroup) v; }
			public void onClick() {}
			public void onPresentScreen() {}
			public void onDismissScreen() {}
			public void onLeaveApplication() {}
		};
		com.google.ads.AdSize size = new com.google.ads.AdSize(320, 50);
		do {
			new HouseAdBanner().requestBannerAd(l, c.get(), null, null, size, null, null);
		} while (got[0].getChildCount() == 0);
		TextView t = (TextView) got[0].getChildAt(0);
		assertTrue(t.getTextSize() + " in " + size.getHeightInPixels(c.get()),
				t.getTextSize() < size.getHeightInPixels(c.get()));
		c.pause().stop().destroy();
	}

	/** An AdController on the mediated units (the house ads), its banner loaded. */
	private static AdController mediated(Activity host, LinearLayout layout) {
		host.setContentView(layout);
		AdController ad = new AdController(host, host.getString(R.string.adid_stklist_mediate),
				host.getString(R.string.adid_stkinterstitial_mediate), layout);
		ad.loadAd();
		idle(Duration.ZERO);
		return ad;
	}

	/** Opens the house interstitial that the host started, taps a view and returns what the tap started. */
	static Intent tapHouseAd(Activity host, int view) {
		Intent shown = shadowOf(host).getNextStartedActivity();
		assertEquals(HouseAdActivity.class.getName(), shown.getComponent().getClassName());
		ActivityController<HouseAdActivity> c = Robolectric.buildActivity(HouseAdActivity.class, shown).setup();
		c.get().findViewById(view).performClick();
		assertTrue(c.get().isFinishing());
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		c.pause().stop().destroy();
		return next;
	}

	static void idle(Duration d) {
		shadowOf(Looper.getMainLooper()).idleFor(d);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
