/*
 * Stand-in for Audience Network's AdSettings: keeps the test device hashes it is given.
 */
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
	private static final Set<String> testDevices = new HashSet<String>();

	public static synchronized void addTestDevice(String deviceHash) {
		testDevices.add(deviceHash);
	}
}
