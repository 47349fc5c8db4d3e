/*
 * The host's part of start-up, named in robolectric.properties so that it runs in every test and in
 * the start: what Android itself would do before the app's code runs. Android starts the libraries
 * from the content providers merged into the manifest; Robolectric starts none, so this does it:
 * lifecycle-process through its own provider, and Firebase's init provider's step (FirebaseApp gets
 * the Context).
 */
package mdr.stocks;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.firebase.FirebaseApp;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

public class HostApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		newProcess();
		Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
		FirebaseApp.initializeApp(this);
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
