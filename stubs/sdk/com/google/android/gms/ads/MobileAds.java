package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

/** Stand-in for the Google Mobile Ads SDK entry point: initialization completes at once. */
public class MobileAds {
	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		AdapterStatus ready = new AdapterStatus() {
			@Override
			public String getDescription() {
				return "Ready";
			}

			@Override
			public int getLatency() {
				return 0;
			}
		};
		Map<String, AdapterStatus> map = Collections.singletonMap(MobileAds.class.getName(), ready);
		if (listener != null) {
			// Runs before initialize returns, unlike the SDK's first initialization, which
			// completes asynchronously.
			listener.onInitializationComplete(() -> map);
		}
	}
}
