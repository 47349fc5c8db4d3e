/*
 * The host's part of start-up, named in robolectric.properties so that it runs in every test and in
 * the start: what Android itself would do before the app's code runs.
 */
package mdr.stocks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

import com.android.vending.billing.InAppBillingService;

public class HostApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		installStore(this, new InAppBillingService(this));
	}

	/** As on a device with the store: its billing service answers the store's bind Intent. */
	public static void installStore(Application app, IBinder billingService) {
		Intent bind = new Intent(InAppBillingService.BIND_ACTION).setPackage(InAppBillingService.STORE_PACKAGE);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(InAppBillingService.STORE_PACKAGE, billingService.getClass().getName()), billingService);
	}

	/** Runs the screen that the activity's last startIntentSenderForResult opened and hands its result back. */
	public static void answerIntentSender(Activity caller) throws Exception {
		ShadowActivity.IntentSenderRequest req = shadowOf(caller).getLastIntentSenderRequest();
		Intent screen = shadowOf(((RoboIntentSender) req.intentSender).getPendingIntent()).getSavedIntent();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(
				Class.forName(screen.getComponent().getClassName()).asSubclass(Activity.class), screen).create();
		shadowOf(caller).callOnActivityResult(req.requestCode, shadowOf(c.get()).getResultCode(),
				shadowOf(c.get()).getResultIntent());
		c.destroy();
	}
}
