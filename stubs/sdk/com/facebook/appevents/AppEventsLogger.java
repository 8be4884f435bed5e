package com.facebook.appevents;

import android.app.Application;

/** Stand-in for the Facebook app events logger: activation is only counted. */
public class AppEventsLogger {
	public static volatile int activations;

	public static void activateApp(Application application) {
		activations++;
	}
}
