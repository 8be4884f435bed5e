package com.doodlemobile.helper;

/** Stand-in for the DoodleMobile helper SDK's ad network enum. */
public enum AdsType {
	Admob,
	Facebook
}
