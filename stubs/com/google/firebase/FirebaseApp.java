/*
 * Stand-in for Firebase's FirebaseApp: holds the application Context that Firebase's init provider
 * hands it at process start (here the host's start-up step calls initializeApp).
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
	private static FirebaseApp instance;
	private final Context context;

	private FirebaseApp(Context context) {
		this.context = context;
	}

	public static FirebaseApp initializeApp(Context context) {
		instance = new FirebaseApp(context.getApplicationContext());
		return instance;
	}

	public static FirebaseApp getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
		}
		return instance;
	}

	public Context getApplicationContext() {
		return context;
	}
}
