package com.google.android.gms.ads.initialization;

/** Stand-in for the Google Mobile Ads SDK's status of one mediation adapter. */
public interface AdapterStatus {
	String getDescription();

	int getLatency();
}
