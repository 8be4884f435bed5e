package com.google.android.gms.ads.initialization;

import java.util.Map;

/** Stand-in for the Google Mobile Ads SDK's initialization status: adapter class name to status. */
public interface InitializationStatus {
	Map<String, AdapterStatus> getAdapterStatusMap();
}
