/*
 * Checks two libraries as the app's code meets them after HostApplication starts them: Remote
 * Config through RemoteConfigUtil, and the process lifecycle. The lifecycle test relies on
 * HostApplication resetting the process lifecycle's counters for each test, so the process begins
 * below STARTED.
 */
package mdr.stocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.time.Duration;

import mdr.commons.cofig.RemoteConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The libraries that the host's start-up step starts, as the app's code meets them. */
@RunWith(RobolectricTestRunner.class)
public class HostStartupTest {

	/** As Init does it: initiallize on a background thread, then the values are the XML defaults. */
	@Test
	public void remoteConfigReadsTheXmlDefaults() throws Exception {
		final ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
		// One-element array so the anonymous thread can hand back its result, since it may only
		// capture effectively final locals.
		final boolean[] done = new boolean[1];
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				done[0] = RemoteConfigUtil.initiallize(c.get());
			}
		});
		// The main looper is idled between 20 ms joins so any work initiallize posts to the main
		// thread can run; a plain join would block it.
		t.start();
		while (t.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			t.join(20);
		}
		assertTrue(done[0]);
		assertTrue(RemoteConfigUtil.isAd());
		assertTrue(RemoteConfigUtil.isIntAd());
		assertEquals("", RemoteConfigUtil.getBannerId());
		c.pause().stop().destroy();
	}

	@Test
	public void processLifecycleFollowsTheActivities() {
		Lifecycle process = ProcessLifecycleOwner.get().getLifecycle();
		assertFalse(process.getCurrentState().isAtLeast(Lifecycle.State.STARTED));
		ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
		// setup resumes the activity, which moves the process to at least STARTED.
		assertTrue(process.getCurrentState().isAtLeast(Lifecycle.State.STARTED));
		c.pause().stop();
		// After stop, the process lifecycle waits before dispatching: 600 ms in it is still
		// STARTED, and by 800 ms it has dropped to CREATED.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(process.getCurrentState().isAtLeast(Lifecycle.State.STARTED));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(Lifecycle.State.CREATED, process.getCurrentState());
		// restart starts the activity again, and the process returns to STARTED.
		c.restart();
		assertTrue(process.getCurrentState().isAtLeast(Lifecycle.State.STARTED));
		c.pause().stop().destroy();
	}
}
