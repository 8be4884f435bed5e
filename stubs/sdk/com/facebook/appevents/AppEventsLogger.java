package com.facebook.appevents;

import android.app.Application;

/** Stand-in for the Facebook app events logger: activation has nothing to do here. */
public class AppEventsLogger {
	public static void activateApp(Application application) {
	}
}
