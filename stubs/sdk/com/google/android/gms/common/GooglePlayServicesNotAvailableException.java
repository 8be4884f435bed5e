package com.google.android.gms.common;

/** Stand-in for the Google Play services "not available" checked exception. */
public class GooglePlayServicesNotAvailableException extends Exception {
	public GooglePlayServicesNotAvailableException(String message) {
		super(message);
	}
}
