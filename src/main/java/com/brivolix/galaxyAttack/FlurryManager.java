package com.brivolix.galaxyAttack;

import android.util.Log;

import com.brivolix.UserEventTracker;

/** The app's user event tracker: events go to logcat. */
public class FlurryManager implements UserEventTracker {
	private static final FlurryManager INSTANCE = new FlurryManager();

	public static FlurryManager getInstance() {
		return INSTANCE;
	}

	@Override
	public void logEvent(String event) {
		Log.d("UserEvent", event);
	}
}
