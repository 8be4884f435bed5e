package com.google.android.gms.common;

/** Stand-in for the Google Play services "repairable" checked exception. */
public class GooglePlayServicesRepairableException extends Exception {
	public GooglePlayServicesRepairableException(String message) {
		super(message);
	}
}
