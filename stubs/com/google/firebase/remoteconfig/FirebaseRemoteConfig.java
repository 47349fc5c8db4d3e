/*
 * Stand-in for Firebase Remote Config (no remote service here): the values are the in-app defaults
 * read from an XML resource (<defaultsMap><entry><key/><value/></entry>...); a fetch finds nothing
 * new. Tasks are play-services Tasks.
 */
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
	private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
	private static FirebaseRemoteConfig instance;

	private final FirebaseApp app;
	private final Map<String, String> defaults = new HashMap<String, String>();

	private FirebaseRemoteConfig(FirebaseApp app) {
		this.app = app;
	}

	/** One instance per FirebaseApp, so a new process start gets a fresh config. */
	public static synchronized FirebaseRemoteConfig getInstance() {
		FirebaseApp app = FirebaseApp.getInstance();
		if (instance == null || instance.app != app) {
			instance = new FirebaseRemoteConfig(app);
		}
		return instance;
	}

	public Task<Void> setDefaultsAsync(int resourceId) {
		Map<String, String> read = new HashMap<String, String>();
		XmlResourceParser p = app.getApplicationContext().getResources().getXml(resourceId);
		try {
			String tag = null, key = null, value = null;
			for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
				if (e == XmlPullParser.START_TAG) {
					tag = p.getName();
				} else if (e == XmlPullParser.TEXT) {
					if ("key".equals(tag)) key = p.getText();
					else if ("value".equals(tag)) value = p.getText();
				} else if (e == XmlPullParser.END_TAG) {
					if ("entry".equals(p.getName()) && key != null) {
						read.put(key, value == null ? "" : value);
						key = null;
						value = null;
					}
					tag = null;
				}
			}
		} catch (Exception ex) {
			return Tasks.forException(ex);
		} finally {
			p.close();
		}
		synchronized (this) {
			defaults.clear();
			defaults.putAll(read);
		}
		return Tasks.forResult(null);
	}

	/** There is no remote side: the fetch completes and activates nothing new (result false). */
	public Task<Boolean> fetchAndActivate() {
		return Tasks.forResult(Boolean.FALSE);
	}

	public synchronized String getString(String key) {
		String v = defaults.get(key);
		return v == null ? "" : v;
	}

	public boolean getBoolean(String key) {
		return TRUE.matcher(getString(key)).matches();
	}
}
