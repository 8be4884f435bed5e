package com.facebook;

import android.content.Context;

/** Stand-in for the Facebook SDK entry point: keeps the app id and the initialized flag. */
public final class FacebookSdk {
	private static volatile String applicationId;
	private static volatile boolean initialized;

	public static void setApplicationId(String id) {
		applicationId = id;
	}

	public static String getApplicationId() {
		return applicationId;
	}

	public static void sdkInitialize(Context context) {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
