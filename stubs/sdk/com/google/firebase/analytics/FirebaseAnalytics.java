package com.google.firebase.analytics;

import android.content.Context;

/** Stand-in for the Firebase Analytics entry point: one instance, records nothing. */
public final class FirebaseAnalytics {
	private static FirebaseAnalytics instance;

	private FirebaseAnalytics() {
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}
}
