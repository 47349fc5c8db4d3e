/*
 * The host's part of start-up, named in robolectric.properties so that it runs in every test and in
 * the start: what Android itself would do before the app's code runs.
 */
package mdr.stocks;

import android.app.Application;

public class HostApplication extends Application {

	@Override
	public void onCreate() {
		// the web services the app reads: their stand-in server, once per JVM
		stubserver.StubServer.start();
		super.onCreate();
	}
}
