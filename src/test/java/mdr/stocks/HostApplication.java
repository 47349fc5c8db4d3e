/*
 * The host's part of start-up, named in robolectric.properties so that it runs in every test and in
 * the start: what Android itself would do before the app's code runs. Android starts the libraries
 * from the content providers merged into the manifest; Robolectric starts none, so this does it:
 * lifecycle-process through its own provider, and Firebase's init provider's step (FirebaseApp gets
 * the Context).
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

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.firebase.FirebaseApp;

import java.lang.reflect.Field;

public class HostApplication extends Application {

	@Override
	public void onCreate() {
		// the web services the app reads: their stand-in server, once per JVM
		stubserver.StubServer.start();
		super.onCreate();
		newProcess();
		Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
		FirebaseApp.initializeApp(this);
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

	/**
	 * Each test is a new process start, but Robolectric keeps the libraries' static state between
	 * tests: put the process lifecycle's counters back to a fresh process's values.
	 */
	private static void newProcess() {
		try {
			Object owner = ProcessLifecycleOwner.get();
			set(owner, "mStartedCounter", 0);
			set(owner, "mResumedCounter", 0);
			set(owner, "mPauseSent", true);
			set(owner, "mStopSent", true);
			Field f = Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized");
			f.setAccessible(true);
			((java.util.concurrent.atomic.AtomicBoolean) f.get(null)).set(false);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void set(Object o, String field, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(o, value);
	}
}
