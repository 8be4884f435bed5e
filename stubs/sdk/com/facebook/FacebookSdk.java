package com.facebook;

import android.content.Context;

/** Stand-in for the Facebook SDK entry point: start-up has nothing to do here. */
public final class FacebookSdk {
	public static void setApplicationId(String id) {
	}

	public static void sdkInitialize(Context context) {
	}
}
